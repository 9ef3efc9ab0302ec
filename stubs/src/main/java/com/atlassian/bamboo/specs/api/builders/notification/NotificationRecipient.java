// Stand-in for the specs library's notification recipient base.
package com.atlassian.bamboo.specs.api.builders.notification;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public abstract class NotificationRecipient extends EntityPropertiesBuilder<EntityProperties>
{

}
