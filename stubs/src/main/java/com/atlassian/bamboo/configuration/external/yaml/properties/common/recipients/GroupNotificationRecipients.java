// Stand-in for the host's parsed YAML recipients named by their groups.
package com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients;

import java.util.List;

public record GroupNotificationRecipients(List<String> names) implements NotificationRecipients
{
}
