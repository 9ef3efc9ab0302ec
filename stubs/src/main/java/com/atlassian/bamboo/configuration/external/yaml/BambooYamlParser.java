// Stand-in for the host's YAML spec parser.
package com.atlassian.bamboo.configuration.external.yaml;

import com.atlassian.bamboo.configuration.external.RssExecutionOutputHandler;
import com.atlassian.bamboo.configuration.external.yaml.properties.BambooYamlDeploymentDefinition;
import com.atlassian.bamboo.configuration.external.yaml.properties.BambooYamlPlanDefinition;
import com.atlassian.bamboo.vcs.configuration.VcsRepositoryData;

import java.util.Map;

public interface BambooYamlParser
{
    BambooYamlPlanDefinition parsePlan(Map<String, Object> yaml, BambooYamlVersion version, VcsRepositoryData repository, RssExecutionOutputHandler outputHandler);

    BambooYamlDeploymentDefinition parseDeployment(Map<String, Object> yaml, BambooYamlVersion version, VcsRepositoryData repository);
}
