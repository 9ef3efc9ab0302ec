// Stand-in for the specs library's task condition base.
package com.atlassian.bamboo.specs.api.builders.condition;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public abstract class TaskCondition extends EntityPropertiesBuilder<EntityProperties>
{
}
