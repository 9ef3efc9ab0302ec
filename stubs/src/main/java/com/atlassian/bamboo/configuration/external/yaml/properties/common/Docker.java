// Stand-in for the host's parsed YAML Docker settings.
package com.atlassian.bamboo.configuration.external.yaml.properties.common;

import java.util.List;
import java.util.Map;

public record Docker(String image, Map<String, String> volumes, List<String> dockerRunArguments, boolean enabled)
{
}
