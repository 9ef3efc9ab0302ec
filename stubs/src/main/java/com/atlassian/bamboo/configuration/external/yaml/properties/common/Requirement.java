// Stand-in for the host's parsed YAML requirement: a capability that must exist or match a pattern.
package com.atlassian.bamboo.configuration.external.yaml.properties.common;

public record Requirement(String key, String value, Type type)
{
    public enum Type
    {
        EXISTS, MATCHES
    }
}
