// Stand-in for the host's agent manager: keeps agent definitions in memory, giving each new one an id.
package com.atlassian.bamboo.buildqueue.manager;

import com.atlassian.bamboo.buildqueue.ElasticAgentDefinition;
import com.atlassian.bamboo.buildqueue.EphemeralAgentDefinition;
import com.atlassian.bamboo.buildqueue.LocalAgentDefinition;
import com.atlassian.bamboo.buildqueue.PipelineDefinition;
import com.atlassian.bamboo.v2.build.agent.BuildAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class AgentManager
{
    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, PipelineDefinition> agents = new ConcurrentHashMap<>();

    public void createLocalAgent(@NotNull final LocalAgentDefinition definition)
    {
        savePipeline(definition);
    }

    public void saveElasticPipeline(@NotNull final ElasticAgentDefinition definition)
    {
        savePipeline(definition);
    }

    public void saveEphemeralPipeline(@NotNull final EphemeralAgentDefinition definition)
    {
        savePipeline(definition);
    }

    public void savePipeline(@NotNull final PipelineDefinition definition)
    {
        if (definition.getId() == 0)
        {
            definition.setId(ids.incrementAndGet());
        }
        agents.put(definition.getId(), definition);
    }

    @Nullable
    public BuildAgent getAgent(final long agentId)
    {
        final PipelineDefinition definition = agents.get(agentId);
        return definition == null ? null : new BuildAgent(definition);
    }
}
