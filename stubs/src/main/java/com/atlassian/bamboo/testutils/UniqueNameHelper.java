// Stand-in for the host's test helper that makes names no other name in the run shares.
package com.atlassian.bamboo.testutils;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public final class UniqueNameHelper
{
    private static final AtomicLong COUNTER = new AtomicLong();

    private UniqueNameHelper()
    {
    }

    @NotNull
    public static String makeUniqueName(@NotNull final String prefix)
    {
        return prefix + Long.toString(System.currentTimeMillis(), 36).toUpperCase() + COUNTER.incrementAndGet();
    }
}
