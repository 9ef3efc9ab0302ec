// Stand-in for the specs library's plugin notification type: a module and its condition.
package com.atlassian.bamboo.specs.api.builders.notification;

import com.atlassian.bamboo.specs.api.builders.AtlassianModule;

import org.jetbrains.annotations.NotNull;

public class AnyNotificationType extends NotificationType
{
    private final AtlassianModule atlassianModule;
    private String conditionString;

    public AnyNotificationType(@NotNull final AtlassianModule atlassianModule)
    {
        this.atlassianModule = atlassianModule;
    }

    public AnyNotificationType conditionString(final String conditionString)
    {
        this.conditionString = conditionString;
        return this;
    }
}
