// Stand-in for the host's default trigger of a version 1 plan.
package com.atlassian.bamboo.configuration.external.yaml.properties.common.triggers;

import com.atlassian.bamboo.configuration.external.yaml.properties.common.Trigger;

public record DefaultTrigger() implements Trigger
{
}
