// Stand-in for the specs library's script task: an inline body or a file, run by an interpreter.
package com.atlassian.bamboo.specs.builders.task;

import com.atlassian.bamboo.specs.api.builders.task.Task;
import com.atlassian.bamboo.specs.model.task.ScriptTaskProperties;

public class ScriptTask extends Task<ScriptTask>
{
    private ScriptTaskProperties.Interpreter interpreter = ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE;
    private String inlineBody;
    private String fileFromPath;
    private String argument;
    private String environmentVariables;
    private String workingSubdirectory;

    public ScriptTask interpreter(final ScriptTaskProperties.Interpreter interpreter)
    {
        this.interpreter = interpreter;
        return this;
    }

    /**
     * The library's inlineBody and fileFromPath also set the script's location, but this stub only
     * stores the two strings.
     */
    public ScriptTask inlineBody(final String inlineBody)
    {
        this.inlineBody = inlineBody;
        return this;
    }

    public ScriptTask fileFromPath(final String fileFromPath)
    {
        this.fileFromPath = fileFromPath;
        return this;
    }

    public ScriptTask argument(final String argument)
    {
        this.argument = argument;
        return this;
    }

    public ScriptTask environmentVariables(final String environmentVariables)
    {
        this.environmentVariables = environmentVariables;
        return this;
    }

    public ScriptTask workingSubdirectory(final String workingSubdirectory)
    {
        this.workingSubdirectory = workingSubdirectory;
        return this;
    }
}
