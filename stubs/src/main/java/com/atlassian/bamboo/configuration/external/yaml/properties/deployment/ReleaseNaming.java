// Stand-in for the host's parsed YAML release naming.
package com.atlassian.bamboo.configuration.external.yaml.properties.deployment;

import java.util.List;

public record ReleaseNaming(String nextVersionName, boolean autoIncrement, boolean applicableToBranches, List<String> variablesToAutoIncrement)
{
}
