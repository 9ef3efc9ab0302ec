// Stand-in for the host's parsed YAML artifact definition.
package com.atlassian.bamboo.configuration.external.yaml.properties.plan;

import java.util.List;

public record Artifact(String name, String location, List<String> patterns, List<String> exclusions, boolean shared, boolean required,
                       boolean httpCompression)
{
}
