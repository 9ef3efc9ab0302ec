// Stand-in for the host's plan manager: keeps chains, their stages and jobs in memory.
package com.atlassian.bamboo.plan;

import com.atlassian.bamboo.chains.Chain;
import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.cache.ImmutableJob;
import com.atlassian.bamboo.plan.cache.ImmutablePlan;
import com.atlassian.bamboo.util.Narrow;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class PlanManager
{
    /**
     * Chains and jobs live only in this map, unlike Bamboo, which stores plans in its database.
     */
    private final Map<PlanKey, ImmutablePlan> plans = new ConcurrentHashMap<>();
    private final AtomicLong stageIds = new AtomicLong();

    @Nullable
    public ImmutablePlan getPlanByKey(@NotNull final PlanKey planKey)
    {
        return plans.get(planKey);
    }

    @Nullable
    public <T extends ImmutablePlan> T getPlanByKey(@NotNull final PlanKey planKey, @NotNull final Class<T> type)
    {
        return Narrow.downTo(plans.get(planKey), type);
    }

    @NotNull
    public Chain createChain(@NotNull final PlanKey planKey, @NotNull final String name)
    {
        final Chain chain = new Chain(planKey, name);
        if (plans.putIfAbsent(planKey, chain) != null)
        {
            throw new IllegalArgumentException("Plan " + planKey + " already exists");
        }
        return chain;
    }

    @NotNull
    public ImmutableChainStage addStage(@NotNull final Chain chain, @NotNull final String name, @Nullable final String description, final boolean manual,
                                        final boolean finalStage)
    {
        final ImmutableChainStage stage = new ImmutableChainStage(stageIds.incrementAndGet(), chain, name, description, manual, finalStage);
        chain.getAllStages().add(stage);
        return stage;
    }

    @NotNull
    public ImmutableJob addJob(@NotNull final ImmutableChainStage stage, @NotNull final String key, @NotNull final String name)
    {
        final ImmutableJob job = new ImmutableJob(PlanKeys.getPlanKey(stage.getChain().getPlanKey() + "-" + key), name, stage);
        if (plans.putIfAbsent(job.getPlanKey(), job) != null)
        {
            throw new IllegalArgumentException("Plan " + job.getPlanKey() + " already exists");
        }
        stage.getJobs().add(job);
        return job;
    }

    public void removeStage(@NotNull final ImmutableChainStage stage)
    {
        stage.getChain().getAllStages().remove(stage);
        stage.getJobs().forEach(job -> plans.remove(job.getPlanKey()));
    }

    public void removePlan(@NotNull final ImmutablePlan plan)
    {
        plans.remove(plan.getPlanKey());
        if (plan instanceof ImmutableJob job)
        {
            job.getStage().getJobs().remove(job);
        }
        else
        {
            ((Chain) plan).getAllStages().forEach(this::removeStage);
        }
    }
}
