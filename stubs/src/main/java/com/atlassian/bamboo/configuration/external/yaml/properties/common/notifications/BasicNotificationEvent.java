// Stand-in for the host's parsed YAML notification event: an event of a plain type.
package com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications;

public record BasicNotificationEvent(NotificationEventType type) implements NotificationEvent
{
}
