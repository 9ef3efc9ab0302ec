// Stand-in for the host's parsed YAML environment.
package com.atlassian.bamboo.configuration.external.yaml.properties.deployment;

import com.atlassian.bamboo.configuration.external.yaml.properties.common.Docker;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Notification;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Requirement;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Trigger;
import com.atlassian.bamboo.deployments.environments.ReleaseApprovalPrerequisite;
import com.atlassian.bamboo.specs.api.builders.plan.configuration.PluginConfiguration;
import com.atlassian.bamboo.specs.api.builders.task.Task;

import java.util.List;
import java.util.Map;

public record Environment(String name, String description, ReleaseApprovalPrerequisite releaseApprovalPrerequisite, List<? extends Task> tasks,
                          List<? extends Task> finalTasks, Map<String, String> variables, List<Requirement> requirements,
                          List<? extends Trigger> triggers, List<Notification> notifications, Docker docker,
                          List<? extends PluginConfiguration> pluginConfigurations)
{
}
