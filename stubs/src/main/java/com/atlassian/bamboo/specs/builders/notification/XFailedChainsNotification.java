// Stand-in for the specs library's notification of a plan failing a number of times in a row.
package com.atlassian.bamboo.specs.builders.notification;

import com.atlassian.bamboo.specs.api.builders.notification.NotificationType;

public class XFailedChainsNotification extends NotificationType
{
    private int numberOfFailures = 1;

    public XFailedChainsNotification numberOfFailures(final int numberOfFailures)
    {
        this.numberOfFailures = numberOfFailures;
        return this;
    }
}
