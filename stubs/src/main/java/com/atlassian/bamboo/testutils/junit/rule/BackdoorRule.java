// Stand-in for the host's test backdoor: gives tests direct, administrator access to plans and builds through the host's services.
package com.atlassian.bamboo.testutils.junit.rule;

import com.atlassian.bamboo.builder.LifeCycleState;
import com.atlassian.bamboo.chains.Chain;
import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.deletion.DeletionService;
import com.atlassian.bamboo.plan.PlanExecutionManager;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plan.PlanManager;
import com.atlassian.bamboo.plan.PlanResultKey;
import com.atlassian.bamboo.plan.cache.ImmutableJob;
import com.atlassian.bamboo.plan.cache.ImmutablePlan;
import com.atlassian.bamboo.resultsummary.ResultsSummary;
import com.atlassian.bamboo.resultsummary.ResultsSummaryManager;
import com.atlassian.bamboo.testutils.config.WiredTestEnvironmentData;
import com.atlassian.bamboo.testutils.user.TestUser;
import com.atlassian.bamboo.user.BambooUserManager;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.junit.rules.ExternalResource;

public class BackdoorRule extends ExternalResource
{
    private final WiredTestEnvironmentData environmentData;

    public BackdoorRule(@NotNull final WiredTestEnvironmentData environmentData)
    {
        this.environmentData = environmentData;
    }

    @NotNull
    public WiredTestEnvironmentData getEnvironmentData()
    {
        return environmentData;
    }

    @NotNull
    public Plans plans()
    {
        return new Plans();
    }

    public class Plans
    {
        private final PlanManager planManager = environmentData.getComponent(PlanManager.class);
        private final ResultsSummaryManager resultsSummaryManager = environmentData.getComponent(ResultsSummaryManager.class);

        // The clone starts suspended, as a copy of every stage and job of the source.
        public void clonePlan(@NotNull final PlanKey sourceKey, @NotNull final PlanKey cloneKey)
        {
            final Chain source = Objects.requireNonNull(planManager.getPlanByKey(sourceKey, Chain.class), () -> "No chain " + sourceKey);
            final Chain clone = planManager.createChain(cloneKey, source.getName());
            clone.setSuspended(true);
            for (final ImmutableChainStage stage : source.getAllStages())
            {
                final ImmutableChainStage stageClone = planManager.addStage(clone, stage.getName(), stage.getDescription(), stage.isManual(), stage.isFinalStage());
                for (final ImmutableJob job : stage.getJobs())
                {
                    final ImmutableJob jobClone = planManager.addJob(stageClone, job.getPlanKey().getKey().substring(sourceKey.getKey().length() + 1), job.getName());
                    jobClone.setSuspended(job.isSuspended());
                    jobClone.getScripts().addAll(job.getScripts());
                    jobClone.getArtifactDefinitions().addAll(job.getArtifactDefinitions());
                }
            }
        }

        public void enablePlan(@NotNull final PlanKey planKey)
        {
            plan(planKey).setSuspended(false);
        }

        @NotNull
        public Plans triggerBuild(@NotNull final PlanKey planKey)
        {
            start(planKey);
            return this;
        }

        @NotNull
        public Plans waitForSuccessfulBuild(@NotNull final PlanKey planKey, final int buildNumber) throws InterruptedException
        {
            final PlanResultKey resultKey = PlanKeys.getPlanResultKey(planKey, buildNumber);
            for (int poll = 0; poll < 600; poll++)
            {
                final ResultsSummary result = resultsSummaryManager.getResultsSummary(resultKey);
                if (result != null && LifeCycleState.isFinalized(result.getLifeCycleState()))
                {
                    if (!result.isSuccessful())
                    {
                        throw new AssertionError("Build " + resultKey + " failed");
                    }
                    return this;
                }
                Thread.sleep(100);
            }
            throw new AssertionError("Build " + resultKey + " did not finish");
        }

        public void triggerBuildAndAwaitCompletion(@NotNull final PlanKey planKey) throws InterruptedException, ExecutionException
        {
            start(planKey).get();
        }

        public void deleteBuildResult(@NotNull final PlanResultKey planResultKey)
        {
            resultsSummaryManager.removeResultSummary(plan(planResultKey.getPlanKey()), planResultKey.getBuildNumber());
        }

        public void deletePlanQuietly(@NotNull final PlanKey planKey)
        {
            final ImmutablePlan plan = planManager.getPlanByKey(planKey);
            if (plan != null)
            {
                final DeletionService deletionService = environmentData.getComponent(DeletionService.class);
                deletionService.deletePlan(plan);
                deletionService.executeDelayedDeletionBlocking();
            }
        }

        private ImmutablePlan plan(final PlanKey planKey)
        {
            return Objects.requireNonNull(planManager.getPlanByKey(planKey), () -> "No plan " + planKey);
        }

        private Future<ResultsSummary> start(final PlanKey planKey)
        {
            return environmentData.getComponent(PlanExecutionManager.class).startManualExecution(
                    Objects.requireNonNull(planManager.getPlanByKey(planKey, Chain.class), () -> "No chain " + planKey),
                    Objects.requireNonNull(environmentData.getComponent(BambooUserManager.class).getUser(TestUser.ADMIN.username)),
                    Collections.emptyMap(), Collections.emptyMap());
        }
    }
}
