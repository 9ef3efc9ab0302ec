// Stand-in for the host's plan key: the text key of a chain or job, as PROJ-PLAN or PROJ-PLAN-JOB1.
package com.atlassian.bamboo.plan;

import org.jetbrains.annotations.NotNull;

public final class PlanKey
{
    private final String key;

    PlanKey(@NotNull final String key)
    {
        this.key = key;
    }

    @NotNull
    public String getKey()
    {
        return key;
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof PlanKey && key.equals(((PlanKey) o).key);
    }

    @Override
    public int hashCode()
    {
        return key.hashCode();
    }

    @Override
    public String toString()
    {
        return key;
    }
}
