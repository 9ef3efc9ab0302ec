// Stand-in for the host's key helpers: makes plan and result keys from their parts.
package com.atlassian.bamboo.plan;

import org.jetbrains.annotations.NotNull;

public final class PlanKeys
{
    private PlanKeys()
    {
    }

    @NotNull
    public static PlanKey getPlanKey(@NotNull final String key)
    {
        return new PlanKey(key);
    }

    @NotNull
    public static PlanKey getPlanKey(@NotNull final String projectKey, @NotNull final String planKey)
    {
        return new PlanKey(projectKey + "-" + planKey);
    }

    @NotNull
    public static PlanResultKey getPlanResultKey(@NotNull final PlanKey planKey, final int buildNumber)
    {
        return new PlanResultKey(planKey, buildNumber);
    }
}
