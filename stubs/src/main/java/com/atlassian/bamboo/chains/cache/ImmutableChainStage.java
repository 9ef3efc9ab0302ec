// Stand-in for the host's stage: its chain, name, whether it is manual or final, and its jobs.
package com.atlassian.bamboo.chains.cache;

import com.atlassian.bamboo.plan.cache.ImmutableChain;
import com.atlassian.bamboo.plan.cache.ImmutableJob;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImmutableChainStage
{
    private final long id;
    private final ImmutableChain chain;
    private final String name;
    private final String description;
    private final boolean manual;
    private final boolean finalStage;
    private final List<ImmutableJob> jobs = new CopyOnWriteArrayList<>();

    public ImmutableChainStage(final long id, @NotNull final ImmutableChain chain, @NotNull final String name, @Nullable final String description,
                               final boolean manual, final boolean finalStage)
    {
        this.id = id;
        this.chain = chain;
        this.name = name;
        this.description = description;
        this.manual = manual;
        this.finalStage = finalStage;
    }

    public long getId()
    {
        return id;
    }

    @NotNull
    public ImmutableChain getChain()
    {
        return chain;
    }

    @NotNull
    public String getName()
    {
        return name;
    }

    @Nullable
    public String getDescription()
    {
        return description;
    }

    public boolean isManual()
    {
        return manual;
    }

    public boolean isFinalStage()
    {
        return finalStage;
    }

    @NotNull
    public List<ImmutableJob> getJobs()
    {
        return jobs;
    }
}
