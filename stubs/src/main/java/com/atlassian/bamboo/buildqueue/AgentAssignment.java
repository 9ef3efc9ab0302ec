// Stand-in for the host's agent assignment: an executor (agent, image or template) dedicated to an executable.
package com.atlassian.bamboo.buildqueue;

public interface AgentAssignment
{
    enum ExecutorType
    {
        AGENT, IMAGE, EPHEMERAL
    }

    enum ExecutableType
    {
        ENVIRONMENT
    }

    ExecutorType getExecutorType();

    long getExecutorId();

    ExecutableType getExecutableType();

    long getExecutableId();
}
