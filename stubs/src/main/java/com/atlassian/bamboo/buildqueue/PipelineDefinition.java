// Stand-in for the host's agent definition: the id every kind of agent has, and a name it is given.
package com.atlassian.bamboo.buildqueue;

public interface PipelineDefinition
{
    long getId();

    void setId(long id);

    void setName(String name);
}
