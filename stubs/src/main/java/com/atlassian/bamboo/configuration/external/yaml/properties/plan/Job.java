// Stand-in for the host's parsed YAML job; its tasks, given as any iterable, are kept as a list.
package com.atlassian.bamboo.configuration.external.yaml.properties.plan;

import com.atlassian.bamboo.configuration.external.yaml.properties.common.Docker;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Requirement;
import com.atlassian.bamboo.specs.api.builders.plan.configuration.PluginConfiguration;
import com.atlassian.bamboo.specs.api.builders.task.Task;
import com.google.common.collect.Lists;

import java.util.List;

public record Job(String key, String name, String description, List<? extends Task> tasks, List<? extends Task> finalTasks,
                  List<Requirement> requirements, List<Artifact> artifacts, Docker docker, Other other,
                  List<? extends PluginConfiguration> pluginConfigurations)
{
    public Job(final String key, final String name, final String description, final Iterable<? extends Task> tasks, final List<? extends Task> finalTasks,
               final List<Requirement> requirements, final List<Artifact> artifacts, final Docker docker, final Other other,
               final List<? extends PluginConfiguration> pluginConfigurations)
    {
        this(key, name, description, Lists.newArrayList(tasks), finalTasks, requirements, artifacts, docker, other, pluginConfigurations);
    }
}
