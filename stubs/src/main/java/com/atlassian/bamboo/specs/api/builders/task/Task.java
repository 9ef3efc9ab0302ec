// Stand-in for the specs library's task base: a description and the conditions the task runs under.
package com.atlassian.bamboo.specs.api.builders.task;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.builders.condition.TaskCondition;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class Task<T extends Task<T>> extends EntityPropertiesBuilder<EntityProperties>
{
    private String description;
    private final List<TaskCondition> conditions = new ArrayList<>();

    public T description(final String description)
    {
        this.description = description;
        return (T) this;
    }

    /**
     * Keeps the condition builders as given, whereas the specs library builds each into its
     * properties when added.
     */
    public T conditions(final TaskCondition... conditions)
    {
        this.conditions.addAll(Arrays.asList(conditions));
        return (T) this;
    }
}
