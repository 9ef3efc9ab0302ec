// Stand-in for the specs library's job: its name and key, tasks and artifacts.
package com.atlassian.bamboo.specs.api.builders.plan;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.builders.plan.artifact.Artifact;
import com.atlassian.bamboo.specs.api.builders.task.Task;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Job extends EntityPropertiesBuilder<EntityProperties>
{
    private final String name;
    private final String key;
    private final List<Task> tasks = new ArrayList<>();
    private final List<Artifact> artifacts = new ArrayList<>();

    public Job(@NotNull final String name, @NotNull final String key)
    {
        this.name = name;
        this.key = key;
    }

    public Job tasks(@NotNull final Task... tasks)
    {
        this.tasks.addAll(Arrays.asList(tasks));
        return this;
    }

    public Job artifacts(@NotNull final Artifact... artifacts)
    {
        this.artifacts.addAll(Arrays.asList(artifacts));
        return this;
    }
}
