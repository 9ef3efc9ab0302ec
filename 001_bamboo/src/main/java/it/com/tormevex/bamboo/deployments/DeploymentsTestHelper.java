/*
 * Holds the project and plan keys shared by the deployment tests and grants a test user WRITE on
 * an entity by editing that entity's access control list through the ACL service.
 */
package it.com.tormevex.bamboo.deployments;

import com.atlassian.bamboo.core.BambooIdProvider;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.security.acegi.acls.BambooPermission;
import com.atlassian.bamboo.security.acegi.acls.HibernateMutableAclService;
import com.atlassian.bamboo.security.acegi.acls.HibernateObjectIdentityImpl;
import com.atlassian.bamboo.testutils.user.TestUser;

import org.acegisecurity.acls.MutableAcl;
import org.acegisecurity.acls.sid.PrincipalSid;
import org.jetbrains.annotations.NotNull;

public class DeploymentsTestHelper {

    /**
     * PLAN_KEY below is built from this key with the plan part VRSTST.
     */
    public static final String PROJECT_KEY = "DPL";
    public static final PlanKey PLAN_KEY = PlanKeys.getPlanKey(PROJECT_KEY, "VRSTST");

    /**
     * Reads the entity's mutable ACL by its object identity, inserts a granting WRITE entry for
     * the user's name, then saves it with updateAcl; the entry must be inserted before the update
     * for the saved ACL to carry it.
     */
    public static void addWritePermission(@NotNull final HibernateMutableAclService aclService,
                                          final BambooIdProvider object, @NotNull final TestUser testUser) {
        MutableAcl acl = aclService.readMutableAclById(new HibernateObjectIdentityImpl(object));
        acl.insertAce(null, BambooPermission.WRITE, new PrincipalSid(testUser.username), true);
        aclService.updateAcl(acl);
    }

}
