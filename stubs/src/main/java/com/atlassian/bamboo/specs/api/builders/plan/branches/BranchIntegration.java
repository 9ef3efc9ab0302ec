// Stand-in for the specs library's branch integration: the integration branch, push on success and gatekeeper merging.
package com.atlassian.bamboo.specs.api.builders.plan.branches;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public class BranchIntegration extends EntityPropertiesBuilder<EntityProperties>
{
    private String integrationBranchKey;
    private boolean pushOnSuccessfulBuild;
    private boolean gatekeeper;

    public BranchIntegration integrationBranchKey(final String integrationBranchKey)
    {
        this.integrationBranchKey = integrationBranchKey;
        return this;
    }

    public BranchIntegration pushOnSuccessfulBuild(final boolean pushOnSuccessfulBuild)
    {
        this.pushOnSuccessfulBuild = pushOnSuccessfulBuild;
        return this;
    }

    public BranchIntegration gatekeeper(final boolean gatekeeper)
    {
        this.gatekeeper = gatekeeper;
        return this;
    }
}
