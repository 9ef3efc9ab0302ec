// Stand-in for the specs library's helper that builds a builder's properties.
package com.atlassian.bamboo.specs.api.util;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import org.jetbrains.annotations.NotNull;

public final class EntityPropertiesBuilders
{
    private EntityPropertiesBuilders()
    {
    }

    @NotNull
    public static <P extends EntityProperties> P build(@NotNull final EntityPropertiesBuilder<P> builder)
    {
        return builder.build();
    }
}
