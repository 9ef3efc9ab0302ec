// Stand-in for the host's chain as read: its stages in order.
package com.atlassian.bamboo.plan.cache;

import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.PlanKey;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Declared here as an abstract class, unlike Bamboo, where ImmutableChain is an interface.
 */
public abstract class ImmutableChain extends ImmutablePlan
{
    private final List<ImmutableChainStage> stages = new CopyOnWriteArrayList<>();

    protected ImmutableChain(@NotNull final PlanKey planKey, @NotNull final String name)
    {
        super(planKey, name);
    }

    @NotNull
    public List<ImmutableChainStage> getAllStages()
    {
        return stages;
    }
}
