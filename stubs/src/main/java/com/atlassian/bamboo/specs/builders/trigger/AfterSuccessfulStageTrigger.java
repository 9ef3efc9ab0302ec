// Stand-in for the specs library's deployment trigger that fires after a successful stage of the plan, or of one branch.
package com.atlassian.bamboo.specs.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.trigger.Trigger;

import org.jetbrains.annotations.NotNull;

public class AfterSuccessfulStageTrigger extends Trigger<AfterSuccessfulStageTrigger>
{
    private final String stage;
    private String triggerByBranch;

    public AfterSuccessfulStageTrigger(@NotNull final String stage)
    {
        this.stage = stage;
    }

    public AfterSuccessfulStageTrigger triggerByBranch(final String triggerByBranch)
    {
        this.triggerByBranch = triggerByBranch;
        return this;
    }
}
