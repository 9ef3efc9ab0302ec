// Stand-in for the host's specs import: makes a chain with its stages, jobs, script tasks and artifact definitions from plan properties.
package com.atlassian.bamboo.configuration.external;

import com.atlassian.bamboo.chains.Chain;
import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plan.PlanManager;
import com.atlassian.bamboo.plan.artifact.ImmutableArtifactDefinition;
import com.atlassian.bamboo.plan.cache.ImmutableJob;
import com.atlassian.bamboo.specs.api.model.EntityProperties;
import com.atlassian.bamboo.specs.api.model.plan.PlanProperties;
import com.atlassian.bamboo.vcs.configuration.VcsRepositoryData;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class PlanConfigImportService
{
    private final PlanManager planManager;

    public PlanConfigImportService(final PlanManager planManager)
    {
        this.planManager = planManager;
    }

    @NotNull
    public PlanKey importPlan(@NotNull final PlanProperties plan, @Nullable final VcsRepositoryData repository, @NotNull final RssPermissions permissions)
    {
        final EntityProperties project = plan.get("project");
        final Chain chain = planManager.createChain(PlanKeys.getPlanKey(project.get("key"), plan.get("key")), plan.get("name"));
        for (final EntityProperties stageProperties : plan.<List<EntityProperties>>get("stages"))
        {
            final ImmutableChainStage stage = planManager.addStage(chain, stageProperties.get("name"), stageProperties.get("description"),
                                                                   stageProperties.get("manual"), stageProperties.get("finalStage"));
            for (final EntityProperties jobProperties : stageProperties.<List<EntityProperties>>get("jobs"))
            {
                final ImmutableJob job = planManager.addJob(stage, jobProperties.get("key"), jobProperties.get("name"));
                for (final EntityProperties task : jobProperties.<List<EntityProperties>>get("tasks"))
                {
                    if ("ScriptTask".equals(task.getType()))
                    {
                        job.getScripts().add(task.get("inlineBody") != null ? task.get("inlineBody") : task.get("fileFromPath"));
                    }
                }
                for (final EntityProperties artifact : jobProperties.<List<EntityProperties>>get("artifacts"))
                {
                    job.getArtifactDefinitions().add(new ImmutableArtifactDefinition(artifact.get("name"), artifact.get("location"),
                                                                                     artifact.get("copyPatterns"), artifact.get("shared")));
                }
            }
        }
        return chain.getPlanKey();
    }
}
