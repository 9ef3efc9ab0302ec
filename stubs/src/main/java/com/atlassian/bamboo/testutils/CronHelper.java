// Stand-in for the host's cron helper: makes a daily Quartz cron expression from a number of minutes.
package com.atlassian.bamboo.testutils;

import org.jetbrains.annotations.NotNull;

public final class CronHelper
{
    private CronHelper()
    {
    }

    @NotNull
    public static String createCronExpression(final int minutes)
    {
        return "0 " + minutes % 60 + " " + minutes / 60 % 24 + " ? * *";
    }
}
