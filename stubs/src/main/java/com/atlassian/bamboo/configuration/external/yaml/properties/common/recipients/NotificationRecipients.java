// Stand-in for the host's parsed YAML notification recipients and the plain recipient types.
package com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients;

public interface NotificationRecipients
{
    enum NotificationRecipientType
    {
        RESPONSIBLE, WATCHERS, COMMITTERS
    }
}
