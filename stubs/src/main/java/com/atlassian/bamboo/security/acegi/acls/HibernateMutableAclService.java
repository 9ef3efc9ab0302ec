// Stand-in for the host's ACL service: one acegi ACL per entity, its creator granted WRITE; changes to an entity or its ACL need WRITE unless made by an administrator or by the server itself.
package com.atlassian.bamboo.security.acegi.acls;

import com.atlassian.bamboo.core.BambooIdProvider;
import com.atlassian.bamboo.user.BambooUserManager;
import com.atlassian.user.User;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.Authentication;
import org.acegisecurity.acls.MutableAcl;
import org.acegisecurity.acls.NotFoundException;
import org.acegisecurity.acls.Permission;
import org.acegisecurity.acls.domain.AclImpl;
import org.acegisecurity.acls.objectidentity.ObjectIdentity;
import org.acegisecurity.acls.sid.PrincipalSid;
import org.acegisecurity.acls.sid.Sid;
import org.acegisecurity.context.SecurityContextHolder;
import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class HibernateMutableAclService
{
    private final Map<ObjectIdentity, MutableAcl> acls = new ConcurrentHashMap<>();
    private final BambooUserManager bambooUserManager;

    public HibernateMutableAclService(final BambooUserManager bambooUserManager)
    {
        this.bambooUserManager = bambooUserManager;
    }

    @NotNull
    public MutableAcl readMutableAclById(@NotNull final ObjectIdentity identity)
    {
        final MutableAcl acl = acls.get(identity);
        if (acl == null)
        {
            throw new NotFoundException("No ACL for " + identity);
        }
        return acl;
    }

    @NotNull
    public MutableAcl updateAcl(@NotNull final MutableAcl acl)
    {
        acls.put(acl.getObjectIdentity(), acl);
        return acl;
    }

    public void createAcl(@NotNull final BambooIdProvider entity)
    {
        final ObjectIdentity identity = new HibernateObjectIdentityImpl(entity);
        final MutableAcl acl = new AclImpl(identity, identity.getIdentifier(), (changedAcl, changeType) ->
        {
            if (acls.containsKey(identity))
            {
                checkPermission(entity, BambooPermission.WRITE);
            }
        }, (granted, entry) -> { });
        final Authentication creator = SecurityContextHolder.getContext().getAuthentication();
        if (creator != null)
        {
            acl.insertAce(null, BambooPermission.WRITE, new PrincipalSid(creator.getName()), true);
        }
        updateAcl(acl);
    }

    public void deleteAcl(@NotNull final BambooIdProvider entity)
    {
        acls.remove(new HibernateObjectIdentityImpl(entity));
    }

    public void checkPermission(@NotNull final BambooIdProvider entity, @NotNull final Permission permission)
    {
        final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null)
        {
            return;
        }
        final User user = bambooUserManager.getUser(authentication.getName());
        if (user != null && user.isAdministrator())
        {
            return;
        }
        try
        {
            if (readMutableAclById(new HibernateObjectIdentityImpl(entity)).isGranted(new Permission[]{permission},
                                                                                     new Sid[]{new PrincipalSid(authentication.getName())}, false))
            {
                return;
            }
        }
        catch (final NotFoundException e)
        {
            // no entry grants the permission
        }
        throw new AccessDeniedException(authentication.getName() + " may not change " + entity);
    }
}
