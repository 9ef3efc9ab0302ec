// Stand-in for the specs library's repository reference by name.
package com.atlassian.bamboo.specs.api.builders.repository;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import org.jetbrains.annotations.NotNull;

public class VcsRepositoryIdentifier extends EntityPropertiesBuilder<EntityProperties>
{
    private final String name;

    public VcsRepositoryIdentifier(@NotNull final String name)
    {
        this.name = name;
    }
}
