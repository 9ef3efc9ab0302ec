// Stand-in for the specs library's plan dependencies: the child plans and how they are triggered.
package com.atlassian.bamboo.specs.api.builders.plan.dependencies;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.builders.plan.PlanIdentifier;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Dependencies extends EntityPropertiesBuilder<EntityProperties>
{
    private final List<PlanIdentifier> childPlans = new ArrayList<>();
    private DependenciesConfiguration configuration;

    /**
     * Keeps the plan identifier builders as given, whereas the specs library builds each into its
     * properties when it is added.
     */
    public Dependencies childPlans(@NotNull final PlanIdentifier... childPlans)
    {
        this.childPlans.addAll(Arrays.asList(childPlans));
        return this;
    }

    public Dependencies configuration(final DependenciesConfiguration configuration)
    {
        this.configuration = configuration;
        return this;
    }
}
