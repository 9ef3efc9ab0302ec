// Stand-in for the host's plan cache: reads the plans the plan manager keeps.
package com.atlassian.bamboo.plan.cache;

import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class CachedPlanManager
{
    private final PlanManager planManager;

    public CachedPlanManager(final PlanManager planManager)
    {
        this.planManager = planManager;
    }

    @Nullable
    public ImmutablePlan getPlanByKey(@NotNull final PlanKey planKey)
    {
        // No caching here, unlike Bamboo: reads go straight to the plan manager.
        return planManager.getPlanByKey(planKey);
    }

    @Nullable
    public <T extends ImmutablePlan> T getPlanByKey(@NotNull final PlanKey planKey, @NotNull final Class<T> type)
    {
        return planManager.getPlanByKey(planKey, type);
    }
}
