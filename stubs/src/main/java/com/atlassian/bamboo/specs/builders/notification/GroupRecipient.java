// Stand-in for the specs library's recipient that is a group.
package com.atlassian.bamboo.specs.builders.notification;

import com.atlassian.bamboo.specs.api.builders.notification.NotificationRecipient;

import org.jetbrains.annotations.NotNull;

public class GroupRecipient extends NotificationRecipient
{
    private final String groupName;

    public GroupRecipient(@NotNull final String groupName)
    {
        this.groupName = groupName;
    }
}
