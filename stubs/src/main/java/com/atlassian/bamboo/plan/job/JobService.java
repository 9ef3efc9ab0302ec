// Stand-in for the host's job service: lists the jobs of a stage.
package com.atlassian.bamboo.plan.job;

import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.cache.ImmutableJob;
import com.atlassian.bamboo.plan.stage.StageService;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class JobService
{
    private final StageService stageService;

    public JobService(final StageService stageService)
    {
        this.stageService = stageService;
    }

    @NotNull
    public List<ImmutableJob> getJobsForStage(@NotNull final PlanKey chainKey, final long stageId)
    {
        return getStage(chainKey, stageId).getJobs();
    }

    @NotNull
    public ImmutableChainStage getStage(@NotNull final PlanKey chainKey, final long stageId)
    {
        return stageService.getStagesForPlan(chainKey).stream().filter(stage -> stage.getId() == stageId).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No stage " + stageId + " in " + chainKey));
    }
}
