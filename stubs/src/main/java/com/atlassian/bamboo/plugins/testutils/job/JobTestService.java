// Stand-in for the host's test helper that adds numbered jobs to a stage, each under a free key.
package com.atlassian.bamboo.plugins.testutils.job;

import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plan.PlanManager;
import com.atlassian.bamboo.plan.cache.ImmutableJob;
import com.atlassian.bamboo.plan.job.JobService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class JobTestService
{
    private final JobService jobService;
    private final PlanManager planManager;

    public JobTestService(final JobService jobService, final PlanManager planManager)
    {
        this.jobService = jobService;
        this.planManager = planManager;
    }

    public void createJobs(@NotNull final String chainKey, final long stageId, @Nullable final String namePrefix, @Nullable final String keyPrefix,
                           @Nullable final String script, final boolean suspended, final int numberOfJobs)
    {
        final PlanKey planKey = PlanKeys.getPlanKey(chainKey);
        final ImmutableChainStage stage = jobService.getStage(planKey, stageId);
        final String prefix = keyPrefix == null ? "JOB" : keyPrefix;
        int number = 1;
        for (int created = 0; created < numberOfJobs; created++)
        {
            while (planManager.getPlanByKey(PlanKeys.getPlanKey(chainKey + "-" + prefix + number)) != null)
            {
                number++;
            }
            final ImmutableJob job = planManager.addJob(stage, prefix + number, (namePrefix == null ? "Job" : namePrefix) + " " + number);
            job.setSuspended(suspended);
            if (script != null)
            {
                job.getScripts().add(script);
            }
        }
    }
}
