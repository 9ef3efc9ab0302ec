// Stand-in for the host's parsed YAML notification event: a job error, or only its first occurrence.
package com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications;

public record JobErrorNotificationEvent(boolean firstOccurrenceOnly) implements NotificationEvent
{
}
