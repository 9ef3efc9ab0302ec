// Stand-in for the specs library's notification of job errors, or only of their first occurrence.
package com.atlassian.bamboo.specs.builders.notification;

import com.atlassian.bamboo.specs.api.builders.notification.NotificationType;

public class BuildErrorNotification extends NotificationType
{
    private boolean firstOccurrenceOnly;

    public BuildErrorNotification sendForFirstOccurrenceOnly()
    {
        firstOccurrenceOnly = true;
        return this;
    }
}
