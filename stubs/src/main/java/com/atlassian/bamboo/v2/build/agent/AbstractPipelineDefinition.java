// Stand-in for the host's agent definition base: keeps the id and name.
package com.atlassian.bamboo.v2.build.agent;

import com.atlassian.bamboo.buildqueue.PipelineDefinition;

public abstract class AbstractPipelineDefinition implements PipelineDefinition
{
    private long id;
    private String name;

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public void setId(final long id)
    {
        this.id = id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(final String name)
    {
        this.name = name;
    }
}
