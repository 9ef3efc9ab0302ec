// Stand-in for the specs library's recipient that is an e-mail address.
package com.atlassian.bamboo.specs.builders.notification;

import com.atlassian.bamboo.specs.api.builders.notification.NotificationRecipient;

import org.jetbrains.annotations.NotNull;

public class EmailRecipient extends NotificationRecipient
{
    private final String email;

    public EmailRecipient(@NotNull final String email)
    {
        this.email = email;
    }
}
