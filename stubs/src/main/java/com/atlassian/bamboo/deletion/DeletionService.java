// Stand-in for the host's deletion service: queues plan and stage deletions and runs them when asked; a deleted chain loses its results too.
package com.atlassian.bamboo.deletion;

import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.PlanManager;
import com.atlassian.bamboo.plan.cache.ImmutableChain;
import com.atlassian.bamboo.plan.cache.ImmutablePlan;
import com.atlassian.bamboo.resultsummary.ResultsSummaryManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class DeletionService
{
    private final Queue<Runnable> delayedDeletions = new ConcurrentLinkedQueue<>();
    private final PlanManager planManager;
    private final ResultsSummaryManager resultsSummaryManager;

    public DeletionService(final PlanManager planManager, final ResultsSummaryManager resultsSummaryManager)
    {
        this.planManager = planManager;
        this.resultsSummaryManager = resultsSummaryManager;
    }

    public void deletePlan(@NotNull final ImmutablePlan plan)
    {
        delayedDeletions.add(() ->
        {
            planManager.removePlan(plan);
            if (plan instanceof ImmutableChain)
            {
                resultsSummaryManager.getResultsSummaries(plan.getPlanKey())
                        .forEach(result -> resultsSummaryManager.removeResultSummary(plan, result.getPlanResultKey().getBuildNumber()));
            }
        });
    }

    public void deleteStage(@NotNull final ImmutableChainStage stage)
    {
        delayedDeletions.add(() -> planManager.removeStage(stage));
    }

    public void executeDelayedDeletionBlocking()
    {
        for (Runnable deletion = delayedDeletions.poll(); deletion != null; deletion = delayedDeletions.poll())
        {
            deletion.run();
        }
    }
}
