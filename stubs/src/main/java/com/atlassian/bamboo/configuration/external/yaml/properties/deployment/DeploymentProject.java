// Stand-in for the host's parsed YAML deployment project header.
package com.atlassian.bamboo.configuration.external.yaml.properties.deployment;

public record DeploymentProject(String name, String planKey, String description)
{
}
