// Stand-in for the host's parsed YAML trigger.
package com.atlassian.bamboo.configuration.external.yaml.properties.common;

public interface Trigger
{
}
