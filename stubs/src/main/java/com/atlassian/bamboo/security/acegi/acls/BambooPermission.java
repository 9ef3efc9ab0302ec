// Stand-in for the host's permissions.
package com.atlassian.bamboo.security.acegi.acls;

import org.acegisecurity.acls.Permission;
import org.acegisecurity.acls.domain.BasePermission;

public final class BambooPermission
{
    public static final Permission WRITE = BasePermission.WRITE;

    private BambooPermission()
    {
    }
}
