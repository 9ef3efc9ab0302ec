// Stand-in for the specs library's task that cleans the working directory.
package com.atlassian.bamboo.specs.builders.task;

import com.atlassian.bamboo.specs.api.builders.task.Task;

public class CleanWorkingDirectoryTask extends Task<CleanWorkingDirectoryTask>
{

}
