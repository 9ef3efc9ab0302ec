// Stand-in for the specs library's plan: its project, name, key and stages.
package com.atlassian.bamboo.specs.api.builders.plan;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.builders.project.Project;
import com.atlassian.bamboo.specs.api.model.plan.PlanProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Plan extends EntityPropertiesBuilder<PlanProperties>
{
    private final Project project;
    private final String name;
    private final String key;
    private String description;
    private final List<Stage> stages = new ArrayList<>();

    public Plan(@NotNull final Project project, @NotNull final String name, @NotNull final String key)
    {
        this.project = project;
        this.name = name;
        this.key = key;
    }

    public Plan description(final String description)
    {
        this.description = description;
        return this;
    }

    public Plan stages(@NotNull final Stage... stages)
    {
        this.stages.addAll(Arrays.asList(stages));
        return this;
    }

    @NotNull
    @Override
    public PlanProperties build()
    {
        return new PlanProperties(getClass(), values());
    }
}
