// Stand-in for the host's object identity: an entity's type and id.
package com.atlassian.bamboo.security.acegi.acls;

import com.atlassian.bamboo.core.BambooIdProvider;

import java.io.Serializable;

import org.acegisecurity.acls.objectidentity.ObjectIdentity;
import org.jetbrains.annotations.NotNull;

public record HibernateObjectIdentityImpl(Class<?> javaType, Serializable identifier) implements ObjectIdentity
{
    public HibernateObjectIdentityImpl(@NotNull final BambooIdProvider entity)
    {
        this(entity.getClass(), entity.getId());
    }

    @Override
    public Class<?> getJavaType()
    {
        return javaType;
    }

    @Override
    public Serializable getIdentifier()
    {
        return identifier;
    }
}
