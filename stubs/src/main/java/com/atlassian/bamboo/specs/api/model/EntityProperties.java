// Stand-in for the specs library's entity properties: a builder's type and field values, compared by value.
package com.atlassian.bamboo.specs.api.model;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The library's EntityProperties is an interface, but here it is a class holding a type name and
 * values.
 */
public class EntityProperties
{
    private final String type;
    private final Map<String, Object> values;

    public EntityProperties(@NotNull final Class<?> builderClass, @NotNull final Map<String, Object> values)
    {
        this.type = builderClass.getSimpleName();
        this.values = values;
    }

    @NotNull
    public String getType()
    {
        return type;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(@NotNull final String name)
    {
        return (T) values.get(name);
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof EntityProperties && type.equals(((EntityProperties) o).type) && values.equals(((EntityProperties) o).values);
    }

    @Override
    public int hashCode()
    {
        return type.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString()
    {
        return type + values;
    }
}
