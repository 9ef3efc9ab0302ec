// Stand-in for the specs library's plugin module reference: the module's complete key.
package com.atlassian.bamboo.specs.api.builders;

import com.atlassian.bamboo.specs.api.model.EntityProperties;

import org.jetbrains.annotations.NotNull;

public class AtlassianModule extends EntityPropertiesBuilder<EntityProperties>
{
    private final String completeModuleKey;

    public AtlassianModule(@NotNull final String completeModuleKey)
    {
        this.completeModuleKey = completeModuleKey;
    }
}
