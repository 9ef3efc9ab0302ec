// Stand-in for the specs library's notification: its type and recipients.
package com.atlassian.bamboo.specs.api.builders.notification;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Notification extends EntityPropertiesBuilder<EntityProperties>
{
    private NotificationType type;
    private final List<NotificationRecipient> recipients = new ArrayList<>();

    public Notification type(final NotificationType type)
    {
        this.type = type;
        return this;
    }

    /**
     * Keeps the recipient builders as given, whereas the specs library builds each into its
     * properties when added.
     */
    public Notification recipients(@NotNull final NotificationRecipient... recipients)
    {
        this.recipients.addAll(Arrays.asList(recipients));
        return this;
    }
}
