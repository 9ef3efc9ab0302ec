// Stand-in for the specs library's plan identifier: a project key and a plan key.
package com.atlassian.bamboo.specs.api.builders.plan;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import org.jetbrains.annotations.NotNull;

public class PlanIdentifier extends EntityPropertiesBuilder<EntityProperties>
{
    private final String projectKey;
    private final String planKey;

    public PlanIdentifier(@NotNull final String projectKey, @NotNull final String planKey)
    {
        this.projectKey = projectKey;
        this.planKey = planKey;
    }
}
