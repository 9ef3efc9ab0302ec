// Stand-in for the host's parsed YAML stage.
package com.atlassian.bamboo.configuration.external.yaml.properties.plan;

import java.util.List;

public record Stage(String name, List<Job> jobs, String description, boolean manual, boolean finalStage)
{
}
