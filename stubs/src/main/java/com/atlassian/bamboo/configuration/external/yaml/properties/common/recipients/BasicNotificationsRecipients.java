// Stand-in for the host's parsed YAML recipients of a plain type.
package com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients;

public record BasicNotificationsRecipients(NotificationRecipientType type) implements NotificationRecipients
{
}
