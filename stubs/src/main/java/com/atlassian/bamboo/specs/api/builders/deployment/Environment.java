// Stand-in for the specs library's environment: its tasks, triggers, requirements, Docker settings and variables.
package com.atlassian.bamboo.specs.api.builders.deployment;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.builders.Variable;
import com.atlassian.bamboo.specs.api.builders.docker.DockerConfiguration;
import com.atlassian.bamboo.specs.api.builders.requirement.Requirement;
import com.atlassian.bamboo.specs.api.builders.task.Task;
import com.atlassian.bamboo.specs.api.builders.trigger.Trigger;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Environment extends EntityPropertiesBuilder<EntityProperties>
{
    private final String name;
    private String description;
    private final List<Trigger> triggers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Requirement> requirements = new ArrayList<>();
    private DockerConfiguration dockerConfiguration;
    private final List<Variable> variables = new ArrayList<>();

    public Environment(@NotNull final String name)
    {
        this.name = name;
    }

    public Environment description(final String description)
    {
        this.description = description;
        return this;
    }

    /**
     * Keeps these trigger builders as given, and tasks, requirements and variables below do the
     * same, whereas the specs library builds each into its properties when it is added.
     */
    public Environment triggers(@NotNull final Trigger... triggers)
    {
        this.triggers.addAll(Arrays.asList(triggers));
        return this;
    }

    public Environment tasks(@NotNull final Task... tasks)
    {
        this.tasks.addAll(Arrays.asList(tasks));
        return this;
    }

    public Environment requirements(@NotNull final Requirement... requirements)
    {
        this.requirements.addAll(Arrays.asList(requirements));
        return this;
    }

    public Environment dockerConfiguration(final DockerConfiguration dockerConfiguration)
    {
        this.dockerConfiguration = dockerConfiguration;
        return this;
    }

    public Environment variables(@NotNull final Variable... variables)
    {
        this.variables.addAll(Arrays.asList(variables));
        return this;
    }
}
