// Stand-in for the specs library's plan branch management: how branches are made, cleaned up and integrated, and how they notify.
package com.atlassian.bamboo.specs.api.builders.plan.branches;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import org.jetbrains.annotations.NotNull;

public class PlanBranchManagement extends EntityPropertiesBuilder<EntityProperties>
{
    /**
     * Branch creation is held as a plain string here, where the library uses an enum of creation
     * modes.
     */
    private String branchCreation = "MANUALLY";
    private String branchPattern;
    private BranchCleanup delete;
    private BranchIntegration branchIntegration;
    private boolean notificationLikeParentPlan;

    public PlanBranchManagement delete(final BranchCleanup delete)
    {
        this.delete = delete;
        return this;
    }

    public PlanBranchManagement branchIntegration(final BranchIntegration branchIntegration)
    {
        this.branchIntegration = branchIntegration;
        return this;
    }

    public PlanBranchManagement createForVcsBranch()
    {
        branchCreation = "BRANCH";
        return this;
    }

    public PlanBranchManagement createForVcsBranchMatching(@NotNull final String branchPattern)
    {
        this.branchPattern = branchPattern;
        return createForVcsBranch();
    }

    public PlanBranchManagement createForPullRequest()
    {
        branchCreation = "PULL_REQUEST";
        return this;
    }

    public PlanBranchManagement notificationLikeParentPlan()
    {
        notificationLikeParentPlan = true;
        return this;
    }
}
