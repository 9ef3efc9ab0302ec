// Stand-in for the host's daily build strategy: one build a day at an hour and minute.
package com.atlassian.bamboo.build.strategy;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SingleDailyBuildStrategy extends BuildStrategy
{
    private static final String BUILD_TIME = "repository.change.daily.buildTime";

    private int hour;
    private int minute;

    @NotNull
    @Override
    public String getPluginKey()
    {
        return TRIGGER_PLUGIN + "daily";
    }

    @Override
    public void toConfiguration(@NotNull final Map<String, String> configuration)
    {
        configuration.put(BUILD_TIME, String.format("%02d:%02d", hour, minute));
    }

    @Override
    public void fromConfiguration(@NotNull final Map<String, String> configuration)
    {
        final String[] time = configuration.get(BUILD_TIME).split(":");
        hour = Integer.parseInt(time[0]);
        minute = Integer.parseInt(time[1]);
    }

    public int getHour()
    {
        return hour;
    }

    public void setHour(final int hour)
    {
        this.hour = hour;
    }

    public int getMinute()
    {
        return minute;
    }

    public void setMinute(final int minute)
    {
        this.minute = minute;
    }
}
