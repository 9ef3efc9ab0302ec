// Stand-in for the host's result key: a plan key and a build number, as PROJ-PLAN-7.
package com.atlassian.bamboo.plan;

import com.atlassian.bamboo.ResultKey;

import org.jetbrains.annotations.NotNull;

public final class PlanResultKey implements ResultKey
{
    private final PlanKey planKey;
    private final int buildNumber;

    PlanResultKey(@NotNull final PlanKey planKey, final int buildNumber)
    {
        this.planKey = planKey;
        this.buildNumber = buildNumber;
    }

    @NotNull
    public PlanKey getPlanKey()
    {
        return planKey;
    }

    public int getBuildNumber()
    {
        return buildNumber;
    }

    @NotNull
    @Override
    public String getKey()
    {
        return planKey + "-" + buildNumber;
    }

    @NotNull
    @Override
    public String getEntityKey()
    {
        return planKey.getKey();
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof PlanResultKey && getKey().equals(((PlanResultKey) o).getKey());
    }

    @Override
    public int hashCode()
    {
        return getKey().hashCode();
    }

    @Override
    public String toString()
    {
        return getKey();
    }
}
