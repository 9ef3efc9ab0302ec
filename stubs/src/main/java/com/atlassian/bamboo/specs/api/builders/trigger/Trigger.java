// Stand-in for the specs library's trigger base: a description and the conditions the trigger fires under.
package com.atlassian.bamboo.specs.api.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the library's trigger, this stub has no name or enabled setting.
 */
@SuppressWarnings("unchecked")
public abstract class Trigger<T extends Trigger<T>> extends EntityPropertiesBuilder<EntityProperties>
{
    private String description;
    private final List<TriggerCondition> conditions = new ArrayList<>();

    public T description(final String description)
    {
        this.description = description;
        return (T) this;
    }

    public T conditions(final TriggerCondition... conditions)
    {
        this.conditions.addAll(Arrays.asList(conditions));
        return (T) this;
    }
}
