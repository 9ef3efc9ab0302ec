// Stand-in for the specs library's job: its name and key, tasks, artifacts, requirements and settings.
package com.atlassian.bamboo.specs.api.builders.plan;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.builders.docker.DockerConfiguration;
import com.atlassian.bamboo.specs.api.builders.plan.artifact.Artifact;
import com.atlassian.bamboo.specs.api.builders.plan.artifact.ArtifactSubscription;
import com.atlassian.bamboo.specs.api.builders.plan.configuration.PluginConfiguration;
import com.atlassian.bamboo.specs.api.builders.requirement.Requirement;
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
    private String description;
    private final List<Task> tasks = new ArrayList<>();
    private final List<Task> finalTasks = new ArrayList<>();
    private final List<Artifact> artifacts = new ArrayList<>();
    private final List<ArtifactSubscription> artifactSubscriptions = new ArrayList<>();
    private final List<Requirement> requirements = new ArrayList<>();
    private DockerConfiguration dockerConfiguration;
    private boolean cleanWorkingDirectory;
    private final List<PluginConfiguration> pluginConfigurations = new ArrayList<>();

    /**
     * The name and key are stored as given, with no check. The library rejects a key that is not a
     * valid Bamboo key when the job is built.
     */
    public Job(@NotNull final String name, @NotNull final String key)
    {
        this.name = name;
        this.key = key;
    }

    public Job description(final String description)
    {
        this.description = description;
        return this;
    }

    public Job tasks(@NotNull final Task... tasks)
    {
        this.tasks.addAll(Arrays.asList(tasks));
        return this;
    }

    public Job finalTasks(@NotNull final Task... finalTasks)
    {
        this.finalTasks.addAll(Arrays.asList(finalTasks));
        return this;
    }

    public Job artifacts(@NotNull final Artifact... artifacts)
    {
        this.artifacts.addAll(Arrays.asList(artifacts));
        return this;
    }

    public Job artifactSubscriptions(@NotNull final ArtifactSubscription... artifactSubscriptions)
    {
        this.artifactSubscriptions.addAll(Arrays.asList(artifactSubscriptions));
        return this;
    }

    public Job requirements(@NotNull final Requirement... requirements)
    {
        this.requirements.addAll(Arrays.asList(requirements));
        return this;
    }

    public Job dockerConfiguration(final DockerConfiguration dockerConfiguration)
    {
        this.dockerConfiguration = dockerConfiguration;
        return this;
    }

    public Job cleanWorkingDirectory(final boolean cleanWorkingDirectory)
    {
        this.cleanWorkingDirectory = cleanWorkingDirectory;
        return this;
    }

    public Job pluginConfigurations(@NotNull final PluginConfiguration... pluginConfigurations)
    {
        this.pluginConfigurations.addAll(Arrays.asList(pluginConfigurations));
        return this;
    }
}
