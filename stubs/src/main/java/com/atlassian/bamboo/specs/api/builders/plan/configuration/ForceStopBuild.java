// Stand-in for the specs library's force-stop configuration: whether hung builds are stopped.
package com.atlassian.bamboo.specs.api.builders.plan.configuration;

public class ForceStopBuild extends PluginConfiguration
{
    private boolean enabled;

    public ForceStopBuild enabled(final boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }
}
