// Stand-in for the specs library's plan dependencies.
package com.atlassian.bamboo.specs.api.builders.plan.dependencies;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public class Dependencies extends EntityPropertiesBuilder<EntityProperties>
{
}
