// Stand-in for the specs library's plugin configuration base.
package com.atlassian.bamboo.specs.api.builders.plan.configuration;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public abstract class PluginConfiguration extends EntityPropertiesBuilder<EntityProperties>
{
}
