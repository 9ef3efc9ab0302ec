// Stand-in for the host's artifact definition manager; the artifact definitions live on their jobs, and the tests call none of its members.
package com.atlassian.bamboo.plan.artifact;

import org.springframework.stereotype.Component;

@Component
public class ArtifactDefinitionManager
{
}
