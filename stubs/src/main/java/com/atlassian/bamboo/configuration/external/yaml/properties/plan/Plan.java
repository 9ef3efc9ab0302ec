// Stand-in for the host's parsed YAML plan header.
package com.atlassian.bamboo.configuration.external.yaml.properties.plan;

public record Plan(String projectKey, String key, String name, String description, String projectName)
{
}
