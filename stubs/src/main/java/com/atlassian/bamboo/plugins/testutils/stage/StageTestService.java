// Stand-in for the host's test helper that adds stages to a chain, each with a random number of jobs between two bounds.
package com.atlassian.bamboo.plugins.testutils.stage;

import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plan.stage.StageService;
import com.atlassian.bamboo.plugins.testutils.job.JobTestService;

import java.util.concurrent.ThreadLocalRandom;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class StageTestService
{
    private final StageService stageService;
    private final JobTestService jobTestService;

    public StageTestService(final StageService stageService, final JobTestService jobTestService)
    {
        this.stageService = stageService;
        this.jobTestService = jobTestService;
    }

    public void createStages(@NotNull final String chainKey, @Nullable final String namePrefix, @Nullable final String description, final boolean manual,
                             final int numberOfStages, @Nullable final String jobNamePrefix, @Nullable final String jobKeyPrefix,
                             @Nullable final String jobScript, final boolean jobsSuspended, final int minJobsPerStage, final int maxJobsPerStage)
    {
        for (int number = 1; number <= numberOfStages; number++)
        {
            final ImmutableChainStage stage = stageService.addStage(PlanKeys.getPlanKey(chainKey), (namePrefix == null ? "Stage" : namePrefix) + " " + number,
                                                                    description, manual, false);
            jobTestService.createJobs(chainKey, stage.getId(), jobNamePrefix, jobKeyPrefix, jobScript, jobsSuspended,
                                      ThreadLocalRandom.current().nextInt(minJobsPerStage, maxJobsPerStage + 1));
        }
    }
}
