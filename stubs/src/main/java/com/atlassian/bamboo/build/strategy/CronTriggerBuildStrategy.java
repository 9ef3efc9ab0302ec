// Stand-in for the host's cron build strategy: a cron expression, with the source plan and branch of a deployment.
package com.atlassian.bamboo.build.strategy;

import com.atlassian.bamboo.deployments.environments.DeploymentTriggerBranchSelectionMode;
import com.atlassian.bamboo.plan.PlanKey;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CronTriggerBuildStrategy extends BuildStrategy
{
    private static final String CRON_EXPRESSION = "repository.change.schedule.cronExpression";
    private static final String SOURCE_PLAN = "deployment.trigger.schedule.sourcePlan";
    private static final String SOURCE_BRANCH = "deployment.trigger.schedule.sourceBranch";
    private static final String BRANCH_SELECTION_MODE = "deployment.trigger.schedule.branchSelectionMode";

    private DeploymentTriggerBranchSelectionMode branchSelectionMode;
    private String cronExpression;
    private PlanKey sourcePlan;
    private PlanKey sourceBranch;

    @NotNull
    @Override
    public String getPluginKey()
    {
        return TRIGGER_PLUGIN + "schedule";
    }

    @Override
    public void toConfiguration(@NotNull final Map<String, String> configuration)
    {
        put(configuration, CRON_EXPRESSION, cronExpression);
        put(configuration, SOURCE_PLAN, sourcePlan);
        put(configuration, SOURCE_BRANCH, sourceBranch);
        put(configuration, BRANCH_SELECTION_MODE, branchSelectionMode);
    }

    @Override
    public void fromConfiguration(@NotNull final Map<String, String> configuration)
    {
        cronExpression = configuration.get(CRON_EXPRESSION);
        sourcePlan = getPlanKey(configuration, SOURCE_PLAN);
        sourceBranch = getPlanKey(configuration, SOURCE_BRANCH);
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

    public String getCronExpression()
    {
        return cronExpression;
    }

    public void setCronExpression(final String cronExpression)
    {
        this.cronExpression = cronExpression;
    }

    public PlanKey getSourcePlan()
    {
        return sourcePlan;
    }

    public void setSourcePlan(final PlanKey sourcePlan)
    {
        this.sourcePlan = sourcePlan;
    }

    public PlanKey getSourceBranch()
    {
        return sourceBranch;
    }

    public void setSourceBranch(final PlanKey sourceBranch)
    {
        this.sourceBranch = sourceBranch;
    }
}
