// Stand-in for the host's parsed YAML trigger that a trigger builder describes.
package com.atlassian.bamboo.configuration.external.yaml.properties.common.triggers;

import com.atlassian.bamboo.configuration.external.yaml.properties.common.Trigger;

public record PluginAwareTrigger(com.atlassian.bamboo.specs.api.builders.trigger.Trigger<?> trigger) implements Trigger
{
}
