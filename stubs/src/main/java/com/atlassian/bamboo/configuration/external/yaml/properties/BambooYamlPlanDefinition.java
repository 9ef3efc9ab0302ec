// Stand-in for the host's parsed YAML plan: every part of a plan document, compared by value.
package com.atlassian.bamboo.configuration.external.yaml.properties;

import com.atlassian.bamboo.configuration.external.yaml.properties.branch.BranchManagementConfiguration;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Docker;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Notification;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Trigger;
import com.atlassian.bamboo.configuration.external.yaml.properties.plan.Plan;
import com.atlassian.bamboo.configuration.external.yaml.properties.plan.Stage;
import com.atlassian.bamboo.specs.api.builders.plan.configuration.PluginConfiguration;
import com.atlassian.bamboo.specs.api.builders.plan.dependencies.Dependencies;
import com.atlassian.bamboo.specs.api.builders.repository.VcsRepository;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public record BambooYamlPlanDefinition(Plan plan, List<Stage> stages, List<Notification> notifications, List<? extends Trigger> triggers,
                                       Map<String, String> variables, List<String> labels, Docker docker, BranchManagementConfiguration branches,
                                       List<String> repositories, List<? extends VcsRepository<?>> planRepositories,
                                       List<? extends PluginConfiguration> pluginConfigurations, Optional<Dependencies> dependencies)
{
}
