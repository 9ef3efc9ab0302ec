// Stand-in for the host's result life cycle: queued, in progress, finished.
package com.atlassian.bamboo.builder;

import org.jetbrains.annotations.Nullable;

public enum LifeCycleState
{
    QUEUED, IN_PROGRESS, FINISHED;

    public static boolean isFinalized(@Nullable final LifeCycleState state)
    {
        return state == FINISHED;
    }
}
