// Stand-in for the host's YAML spec versions.
package com.atlassian.bamboo.configuration.external.yaml;

public enum BambooYamlVersion
{
    VERSION_1, VERSION_2
}
