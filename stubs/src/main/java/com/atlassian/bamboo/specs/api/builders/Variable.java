// Stand-in for the specs library's variable: a name and a value.
package com.atlassian.bamboo.specs.api.builders;

import com.atlassian.bamboo.specs.api.model.EntityProperties;

import org.jetbrains.annotations.NotNull;

public class Variable extends EntityPropertiesBuilder<EntityProperties>
{
    private final String name;
    private final String value;

    public Variable(@NotNull final String name, @NotNull final String value)
    {
        this.name = name;
        this.value = value;
    }
}
