// Stand-in for the specs library's notification type base.
package com.atlassian.bamboo.specs.api.builders.notification;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public abstract class NotificationType extends EntityPropertiesBuilder<EntityProperties>
{

}
