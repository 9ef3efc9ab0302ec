// Stand-in for the specs library's dependency settings: the blocking strategy, branches, and whether all stages must pass.
package com.atlassian.bamboo.specs.api.builders.plan.dependencies;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public class DependenciesConfiguration extends EntityPropertiesBuilder<EntityProperties>
{
    private DependencyBlockingStrategy blockingStrategy;
    private boolean enabledForBranches;
    private boolean requireAllStagesPassing;

    public DependenciesConfiguration blockingStrategy(final DependencyBlockingStrategy blockingStrategy)
    {
        this.blockingStrategy = blockingStrategy;
        return this;
    }

    public DependenciesConfiguration enabledForBranches(final boolean enabledForBranches)
    {
        this.enabledForBranches = enabledForBranches;
        return this;
    }

    public DependenciesConfiguration requireAllStagesPassing(final boolean requireAllStagesPassing)
    {
        this.requireAllStagesPassing = requireAllStagesPassing;
        return this;
    }

    public enum DependencyBlockingStrategy
    {
        /**
         * The library's enum also has NONE and BLOCK_IF_PARENT_IN_PROGRESS, but this stub keeps
         * only this one value.
         */
        BLOCK_IF_PARENT_HAS_CHANGES
    }
}
