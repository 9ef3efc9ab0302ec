// Stand-in for the host's Hibernate sessions: one session per thread, over an in-memory H2 database.
package com.atlassian.bamboo.persistence3;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;
import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class PluginHibernateSessionFactory
{
    private final ThreadLocal<Session> sessions;

    public PluginHibernateSessionFactory()
    {
        // Sessions here open on an in-memory H2 database, not on the database Bamboo itself is
        // configured with.
        final SessionFactory sessionFactory = new Configuration()
                .setProperty(AvailableSettings.URL, "jdbc:h2:mem:host;DB_CLOSE_DELAY=-1")
                .setProperty(AvailableSettings.USER, "sa")
                .setProperty(AvailableSettings.DIALECT, "org.hibernate.dialect.H2Dialect")
                .buildSessionFactory();
        sessions = ThreadLocal.withInitial(sessionFactory::openSession);
    }

    @NotNull
    public Session getSession()
    {
        return sessions.get();
    }
}
