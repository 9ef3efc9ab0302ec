// Stand-in for the specs library's command task: an executable with its argument, environment and folder.
package com.atlassian.bamboo.specs.builders.task;

import com.atlassian.bamboo.specs.api.builders.task.Task;

public class CommandTask extends Task<CommandTask>
{
    private String executable;
    private String argument;
    private String environmentVariables;
    private String workingSubdirectory;

    public CommandTask executable(final String executable)
    {
        this.executable = executable;
        return this;
    }

    public CommandTask argument(final String argument)
    {
        this.argument = argument;
        return this;
    }

    public CommandTask environmentVariables(final String environmentVariables)
    {
        this.environmentVariables = environmentVariables;
        return this;
    }

    public CommandTask workingSubdirectory(final String workingSubdirectory)
    {
        this.workingSubdirectory = workingSubdirectory;
        return this;
    }
}
