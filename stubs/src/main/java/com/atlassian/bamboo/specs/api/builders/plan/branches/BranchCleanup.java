// Stand-in for the specs library's branch cleanup: after the branch is removed, and after days of inactivity.
package com.atlassian.bamboo.specs.api.builders.plan.branches;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public class BranchCleanup extends EntityPropertiesBuilder<EntityProperties>
{
    private boolean removedFromRepository;
    private Integer inactiveInRepositoryDays;

    public BranchCleanup whenRemovedFromRepository(final boolean removedFromRepository)
    {
        this.removedFromRepository = removedFromRepository;
        return this;
    }

    public BranchCleanup whenInactiveInRepositoryAfterDays(final int inactiveInRepositoryDays)
    {
        this.inactiveInRepositoryDays = inactiveInRepositoryDays;
        return this;
    }
}
