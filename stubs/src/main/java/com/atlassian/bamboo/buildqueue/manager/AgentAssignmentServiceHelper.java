// Stand-in for the host's assignment helper: the executors an agent's assignments are stored against.
package com.atlassian.bamboo.buildqueue.manager;

import com.atlassian.bamboo.buildqueue.AgentAssignment;
import com.atlassian.bamboo.buildqueue.ElasticAgentDefinition;
import com.atlassian.bamboo.buildqueue.EphemeralAgentDefinition;
import com.atlassian.bamboo.buildqueue.PipelineDefinition;
import com.atlassian.bamboo.v2.build.agent.BuildAgent;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class AgentAssignmentServiceHelper
{
    private AgentAssignmentServiceHelper()
    {
    }

    @NotNull
    public static Iterable<AgentAssignmentService.AgentAssignmentExecutor> asExecutors(@NotNull final BuildAgent agent)
    {
        final PipelineDefinition definition = agent.getDefinition();
        if (definition instanceof ElasticAgentDefinition elastic)
        {
            return Collections.singletonList(new AgentAssignmentService.AgentAssignmentExecutor(AgentAssignment.ExecutorType.IMAGE,
                                                                                                elastic.getElasticImageConfigurationId()));
        }
        if (definition instanceof EphemeralAgentDefinition ephemeral)
        {
            return Collections.singletonList(new AgentAssignmentService.AgentAssignmentExecutor(AgentAssignment.ExecutorType.EPHEMERAL,
                                                                                                ephemeral.getEphemeralAgentTemplateId()));
        }
        return Collections.singletonList(new AgentAssignmentService.AgentAssignmentExecutor(AgentAssignment.ExecutorType.AGENT, definition.getId()));
    }
}
