// Stand-in for the host's build agent: an agent as the server sees it, over its current definition.
package com.atlassian.bamboo.v2.build.agent;

import com.atlassian.bamboo.buildqueue.PipelineDefinition;

import org.jetbrains.annotations.NotNull;

public class BuildAgent
{
    private final PipelineDefinition definition;

    public BuildAgent(@NotNull final PipelineDefinition definition)
    {
        this.definition = definition;
    }

    @NotNull
    public PipelineDefinition getDefinition()
    {
        return definition;
    }
}
