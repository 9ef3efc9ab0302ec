// Stand-in for the specs library's plan: its project, name, key, stages and everything set on it.
package com.atlassian.bamboo.specs.api.builders.plan;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.builders.Variable;
import com.atlassian.bamboo.specs.api.builders.notification.Notification;
import com.atlassian.bamboo.specs.api.builders.plan.branches.PlanBranchManagement;
import com.atlassian.bamboo.specs.api.builders.plan.configuration.PluginConfiguration;
import com.atlassian.bamboo.specs.api.builders.plan.dependencies.Dependencies;
import com.atlassian.bamboo.specs.api.builders.project.Project;
import com.atlassian.bamboo.specs.api.builders.repository.VcsRepository;
import com.atlassian.bamboo.specs.api.builders.trigger.Trigger;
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
    private final List<String> labels = new ArrayList<>();
    private final List<Variable> variables = new ArrayList<>();
    private final List<String> linkedRepositories = new ArrayList<>();
    private final List<VcsRepository> planRepositories = new ArrayList<>();
    private final List<Trigger> triggers = new ArrayList<>();
    private Dependencies dependencies;
    private final List<PluginConfiguration> pluginConfigurations = new ArrayList<>();
    private PlanBranchManagement planBranchManagement = new PlanBranchManagement();
    private final List<Notification> notifications = new ArrayList<>();

    /**
     * The name and key are stored as given, with no check. The library rejects a plan key that is
     * not a valid Bamboo key when the plan is built.
     */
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

    public Plan labels(@NotNull final String... labels)
    {
        this.labels.addAll(Arrays.asList(labels));
        return this;
    }

    public Plan variables(@NotNull final Variable... variables)
    {
        this.variables.addAll(Arrays.asList(variables));
        return this;
    }

    public Plan linkedRepositories(@NotNull final String... linkedRepositories)
    {
        this.linkedRepositories.addAll(Arrays.asList(linkedRepositories));
        return this;
    }

    public Plan planRepositories(@NotNull final VcsRepository... planRepositories)
    {
        this.planRepositories.addAll(Arrays.asList(planRepositories));
        return this;
    }

    public Plan triggers(@NotNull final Trigger... triggers)
    {
        this.triggers.addAll(Arrays.asList(triggers));
        return this;
    }

    public Plan dependencies(final Dependencies dependencies)
    {
        this.dependencies = dependencies;
        return this;
    }

    public Plan pluginConfigurations(@NotNull final PluginConfiguration... pluginConfigurations)
    {
        this.pluginConfigurations.addAll(Arrays.asList(pluginConfigurations));
        return this;
    }

    public Plan planBranchManagement(final PlanBranchManagement planBranchManagement)
    {
        this.planBranchManagement = planBranchManagement;
        return this;
    }

    public Plan notifications(@NotNull final Notification... notifications)
    {
        this.notifications.addAll(Arrays.asList(notifications));
        return this;
    }

    public Plan noLabels()
    {
        labels.clear();
        return this;
    }

    public Plan noNotifications()
    {
        notifications.clear();
        return this;
    }

    @NotNull
    @Override
    public PlanProperties build()
    {
        return new PlanProperties(getClass(), values());
    }
}
