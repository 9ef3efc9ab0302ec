// Stand-in for the host's chain: a plan of stages, numbering its builds from 1.
package com.atlassian.bamboo.chains;

import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.cache.ImmutableChain;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class Chain extends ImmutableChain
{
    private final AtomicInteger lastBuildNumber = new AtomicInteger();

    public Chain(@NotNull final PlanKey planKey, @NotNull final String name)
    {
        super(planKey, name);
    }

    public int nextBuildNumber()
    {
        return lastBuildNumber.incrementAndGet();
    }
}
