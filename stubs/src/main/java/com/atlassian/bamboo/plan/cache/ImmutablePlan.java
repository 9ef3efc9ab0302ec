// Stand-in for the host's plan: a chain or a job, known by its key; a suspended plan does not build.
package com.atlassian.bamboo.plan.cache;

import com.atlassian.bamboo.plan.PlanKey;

import org.jetbrains.annotations.NotNull;

public abstract class ImmutablePlan
{
    private final PlanKey planKey;
    private final String name;
    private volatile boolean suspended;

    protected ImmutablePlan(@NotNull final PlanKey planKey, @NotNull final String name)
    {
        this.planKey = planKey;
        this.name = name;
    }

    @NotNull
    public PlanKey getPlanKey()
    {
        return planKey;
    }

    @NotNull
    public String getName()
    {
        return name;
    }

    public boolean isSuspended()
    {
        return suspended;
    }

    public void setSuspended(final boolean suspended)
    {
        this.suspended = suspended;
    }
}
