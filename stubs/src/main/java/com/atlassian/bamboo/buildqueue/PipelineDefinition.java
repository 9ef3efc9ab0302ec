// Stand-in for the host's agent definition: the id and name every kind of agent has.
package com.atlassian.bamboo.buildqueue;

public interface PipelineDefinition
{
    long getId();

    void setId(long id);

    String getName();

    void setName(String name);
}
