// Stand-in for the host's artifact: what a job result made under an artifact's name, kept with that result or in global storage.
package com.atlassian.bamboo.artifact;

import com.atlassian.bamboo.plan.PlanResultKey;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public class Artifact
{
    private static final AtomicLong IDS = new AtomicLong();

    private final long id = IDS.incrementAndGet();
    private final String label;
    private final PlanResultKey planResultKey;
    private final boolean shared;
    private volatile boolean globallyStored;

    public Artifact(@NotNull final String label, @NotNull final PlanResultKey planResultKey, final boolean shared)
    {
        this.label = label;
        this.planResultKey = planResultKey;
        this.shared = shared;
    }

    public long getId()
    {
        return id;
    }

    @NotNull
    public String getLabel()
    {
        return label;
    }

    @NotNull
    public PlanResultKey getPlanResultKey()
    {
        return planResultKey;
    }

    public boolean isShared()
    {
        return shared;
    }

    public boolean isGloballyStored()
    {
        return globallyStored;
    }

    public void setGloballyStored(final boolean globallyStored)
    {
        this.globallyStored = globallyStored;
    }
}
