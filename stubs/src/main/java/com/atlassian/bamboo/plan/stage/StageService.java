// Stand-in for the host's stage service: adds stages to chains and lists them.
package com.atlassian.bamboo.plan.stage;

import com.atlassian.bamboo.chains.Chain;
import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanManager;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class StageService
{
    private final PlanManager planManager;

    public StageService(final PlanManager planManager)
    {
        this.planManager = planManager;
    }

    @NotNull
    public ImmutableChainStage addStage(@NotNull final PlanKey chainKey, @NotNull final String name, @Nullable final String description, final boolean manual,
                                        final boolean finalStage)
    {
        return planManager.addStage(chain(chainKey), name, description, manual, finalStage);
    }

    @NotNull
    public List<ImmutableChainStage> getStagesForPlan(@NotNull final PlanKey chainKey)
    {
        return chain(chainKey).getAllStages();
    }

    private Chain chain(final PlanKey chainKey)
    {
        return Objects.requireNonNull(planManager.getPlanByKey(chainKey, Chain.class), () -> "No chain " + chainKey);
    }
}
