// Stand-in for the host's parsed YAML recipients named by their e-mail addresses.
package com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients;

import java.util.List;

public record EmailNotificationRecipients(List<String> names) implements NotificationRecipients
{
}
