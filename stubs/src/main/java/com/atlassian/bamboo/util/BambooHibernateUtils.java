// Stand-in for the host's Hibernate helpers.
package com.atlassian.bamboo.util;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.jetbrains.annotations.NotNull;

public final class BambooHibernateUtils
{
    private BambooHibernateUtils()
    {
    }

    public static void flushIfNeeded(@NotNull final Session session) throws HibernateException
    {
        if (session.isDirty())
        {
            session.flush();
        }
    }
}
