// Stand-in for the host's parsed YAML job options: cleaning the working folder and the artifacts the job subscribes to.
package com.atlassian.bamboo.configuration.external.yaml.properties.plan;

import java.util.List;

public record Other(boolean cleanWorkingDirectory, List<String> artifactSubscriptions)
{
}
