// Stand-in for the host's agent definition base: keeps the id; the name is taken and not kept.
package com.atlassian.bamboo.v2.build.agent;

import com.atlassian.bamboo.buildqueue.PipelineDefinition;

public abstract class AbstractPipelineDefinition implements PipelineDefinition
{
    private long id;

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
    public void setName(final String name)
    {
    }
}
