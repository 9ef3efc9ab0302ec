// Stand-in for the specs library's trigger condition that other plans are green.
package com.atlassian.bamboo.specs.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.plan.PlanIdentifier;
import com.atlassian.bamboo.specs.api.builders.trigger.TriggerCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlansGreenTriggerCondition extends TriggerCondition
{
    private final List<PlanIdentifier> plans = new ArrayList<>();

    public PlansGreenTriggerCondition plans(@NotNull final PlanIdentifier... plans)
    {
        this.plans.addAll(Arrays.asList(plans));
        return this;
    }
}
