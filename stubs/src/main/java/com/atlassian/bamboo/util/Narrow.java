// Stand-in for the host's narrowing cast: the object as the asked type, or null when it is not of that type.
package com.atlassian.bamboo.util;

import org.jetbrains.annotations.Nullable;

public final class Narrow
{
    private Narrow()
    {
    }

    @Nullable
    public static <T> T downTo(@Nullable final Object object, final Class<T> type)
    {
        return type.isInstance(object) ? type.cast(object) : null;
    }
}
