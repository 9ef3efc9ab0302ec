// Stand-in for the host's parsed YAML deployment: the project, its release naming and environments, compared by value.
package com.atlassian.bamboo.configuration.external.yaml.properties;

import com.atlassian.bamboo.configuration.external.yaml.properties.deployment.DeploymentProject;
import com.atlassian.bamboo.configuration.external.yaml.properties.deployment.Environment;
import com.atlassian.bamboo.configuration.external.yaml.properties.deployment.ReleaseNaming;

import java.util.List;

public record BambooYamlDeploymentDefinition(DeploymentProject deploymentProject, ReleaseNaming releaseNaming, List<Environment> environments)
{
}
