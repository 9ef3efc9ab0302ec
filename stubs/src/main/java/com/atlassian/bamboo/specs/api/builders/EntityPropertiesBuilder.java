// Stand-in for the specs library's builder base: builds properties from the builder's fields, and compares, hashes and prints by them.
package com.atlassian.bamboo.specs.api.builders;

import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

/**
 * Here, build is public and makes properties for every builder by reflection over its own instance
 * fields. In the library, build is protected and each builder constructs its own properties class.
 */
public abstract class EntityPropertiesBuilder<P extends EntityProperties>
{
    @SuppressWarnings("unchecked")
    @NotNull
    public P build()
    {
        return (P) new EntityProperties(getClass(), values());
    }

    @NotNull
    protected Map<String, Object> values()
    {
        final Map<String, Object> values = new TreeMap<>();
        for (Class<?> type = getClass(); type != EntityPropertiesBuilder.class; type = type.getSuperclass())
        {
            for (final Field field : type.getDeclaredFields())
            {
                if (!Modifier.isStatic(field.getModifiers()))
                {
                    field.setAccessible(true);
                    try
                    {
                        values.put(field.getName(), toProperty(field.get(this)));
                    }
                    catch (final IllegalAccessException e)
                    {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return values;
    }

    private static Object toProperty(final Object value)
    {
        if (value instanceof EntityPropertiesBuilder)
        {
            return ((EntityPropertiesBuilder<?>) value).build();
        }
        if (value instanceof Collection)
        {
            final List<Object> list = new ArrayList<>();
            ((Collection<?>) value).forEach(item -> list.add(toProperty(item)));
            return list;
        }
        if (value instanceof Map)
        {
            final Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, item) -> map.put(key, toProperty(item)));
            return map;
        }
        return value;
    }

    @Override
    public boolean equals(final Object o)
    {
        return o != null && o.getClass() == getClass() && build().equals(((EntityPropertiesBuilder<?>) o).build());
    }

    @Override
    public int hashCode()
    {
        return build().hashCode();
    }

    @Override
    public String toString()
    {
        return build().toString();
    }
}
