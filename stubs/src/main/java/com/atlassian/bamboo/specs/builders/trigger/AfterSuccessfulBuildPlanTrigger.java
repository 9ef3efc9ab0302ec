// Stand-in for the specs library's deployment trigger that fires after a successful build of the plan, or of one branch.
package com.atlassian.bamboo.specs.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.trigger.Trigger;

public class AfterSuccessfulBuildPlanTrigger extends Trigger<AfterSuccessfulBuildPlanTrigger>
{
    private String triggerByBranch;

    public AfterSuccessfulBuildPlanTrigger triggerByBranch(final String triggerByBranch)
    {
        this.triggerByBranch = triggerByBranch;
        return this;
    }
}
