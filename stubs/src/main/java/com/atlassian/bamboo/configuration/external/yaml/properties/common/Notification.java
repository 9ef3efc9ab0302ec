// Stand-in for the host's parsed YAML notification: events and who hears of them; by default the responsible users hear of failed plans.
package com.atlassian.bamboo.configuration.external.yaml.properties.common;

import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.BasicNotificationEvent;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.NotificationEvent;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients.BasicNotificationsRecipients;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients.NotificationRecipients;

import java.util.Collections;
import java.util.List;

public record Notification(List<? extends NotificationEvent> events, List<? extends NotificationRecipients> recipients)
{
    public static Notification createDefaultNotification()
    {
        return new Notification(Collections.singletonList(new BasicNotificationEvent(NotificationEvent.NotificationEventType.PLAN_FAILED)),
                                Collections.singletonList(new BasicNotificationsRecipients(NotificationRecipients.NotificationRecipientType.RESPONSIBLE)));
    }
}
