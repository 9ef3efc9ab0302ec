// Stand-in for the specs library's recipient who is a user.
package com.atlassian.bamboo.specs.builders.notification;

import com.atlassian.bamboo.specs.api.builders.notification.NotificationRecipient;

import org.jetbrains.annotations.NotNull;

public class UserRecipient extends NotificationRecipient
{
    private final String userName;

    public UserRecipient(@NotNull final String userName)
    {
        this.userName = userName;
    }
}
