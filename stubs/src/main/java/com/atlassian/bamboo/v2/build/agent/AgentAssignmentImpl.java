// Stand-in for the host's agent assignment record.
package com.atlassian.bamboo.v2.build.agent;

import com.atlassian.bamboo.buildqueue.AgentAssignment;

public class AgentAssignmentImpl implements AgentAssignment
{
    private ExecutorType executorType;
    private long executorId;
    private ExecutableType executableType;
    private long executableId;

    @Override
    public ExecutorType getExecutorType()
    {
        return executorType;
    }

    public void setExecutorType(final ExecutorType executorType)
    {
        this.executorType = executorType;
    }

    @Override
    public long getExecutorId()
    {
        return executorId;
    }

    public void setExecutorId(final long executorId)
    {
        this.executorId = executorId;
    }

    @Override
    public ExecutableType getExecutableType()
    {
        return executableType;
    }

    public void setExecutableType(final ExecutableType executableType)
    {
        this.executableType = executableType;
    }

    @Override
    public long getExecutableId()
    {
        return executableId;
    }

    public void setExecutableId(final long executableId)
    {
        this.executableId = executableId;
    }
}
