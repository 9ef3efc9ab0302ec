// Stand-in for the host's parsed YAML notification event: a plan failing a number of times in a row.
package com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications;

public record PlanFailedNotificationEvent(int numberOfFailures) implements NotificationEvent
{
}
