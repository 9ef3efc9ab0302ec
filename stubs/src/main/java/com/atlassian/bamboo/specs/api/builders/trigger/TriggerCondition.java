// Stand-in for the specs library's trigger condition base.
package com.atlassian.bamboo.specs.api.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public abstract class TriggerCondition extends EntityPropertiesBuilder<EntityProperties>
{
}
