// Stand-in for the host's parsed YAML recipients named by their users.
package com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients;

import java.util.List;

public record UserNotificationRecipients(List<String> names) implements NotificationRecipients
{
}
