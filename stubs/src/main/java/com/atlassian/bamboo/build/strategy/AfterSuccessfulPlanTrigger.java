// Stand-in for the host's after-successful-plan trigger: the triggering plan and branch of a deployment.
package com.atlassian.bamboo.build.strategy;

import com.atlassian.bamboo.deployments.environments.DeploymentTriggerBranchSelectionMode;
import com.atlassian.bamboo.plan.PlanKey;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AfterSuccessfulPlanTrigger extends BuildStrategy
{
    private static final String TRIGGERING_PLAN = "deployment.trigger.afterSuccessfulPlan.triggeringPlan";
    private static final String TRIGGERING_BRANCH = "deployment.trigger.afterSuccessfulPlan.triggeringBranch";
    private static final String BRANCH_SELECTION_MODE = "deployment.trigger.afterSuccessfulPlan.branchSelectionMode";

    private DeploymentTriggerBranchSelectionMode branchSelectionMode;
    private PlanKey triggeringPlanKey;
    private PlanKey triggeringBranchKey;

    @NotNull
    @Override
    public String getPluginKey()
    {
        return TRIGGER_PLUGIN + "afterSuccessfulPlan";
    }

    @Override
    public void toConfiguration(@NotNull final Map<String, String> configuration)
    {
        put(configuration, TRIGGERING_PLAN, triggeringPlanKey);
        put(configuration, TRIGGERING_BRANCH, triggeringBranchKey);
        put(configuration, BRANCH_SELECTION_MODE, branchSelectionMode);
    }

    @Override
    public void fromConfiguration(@NotNull final Map<String, String> configuration)
    {
        triggeringPlanKey = getPlanKey(configuration, TRIGGERING_PLAN);
        triggeringBranchKey = getPlanKey(configuration, TRIGGERING_BRANCH);
        branchSelectionMode = getBranchSelectionMode(configuration, BRANCH_SELECTION_MODE);
    }

    public DeploymentTriggerBranchSelectionMode getBranchSelectionMode()
    {
        return branchSelectionMode;
    }

    public void setBranchSelectionMode(final DeploymentTriggerBranchSelectionMode branchSelectionMode)
    {
        this.branchSelectionMode = branchSelectionMode;
    }

    public PlanKey getTriggeringPlanKey()
    {
        return triggeringPlanKey;
    }

    public void setTriggeringPlanKey(final PlanKey triggeringPlanKey)
    {
        this.triggeringPlanKey = triggeringPlanKey;
    }

    public PlanKey getTriggeringBranchKey()
    {
        return triggeringBranchKey;
    }

    public void setTriggeringBranchKey(final PlanKey triggeringBranchKey)
    {
        this.triggeringBranchKey = triggeringBranchKey;
    }
}
