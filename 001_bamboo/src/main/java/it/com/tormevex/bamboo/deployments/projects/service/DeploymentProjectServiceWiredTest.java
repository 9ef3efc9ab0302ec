/*
 * Wired tests for who may delete a deployment project through the deletion service. Each test
 * creates a simple deployment project for PLAN_KEY and then deletes it while acting as joe. The
 * project is created either as admin, through the impersonation service, or as joe himself, when
 * the test carries @Impersonated. Without a grant, joe's delete must end in an
 * AccessDeniedException. It succeeds when joe was given write permission on the project through
 * the ACL service, or when he created the project. The Spring-aware runner supplies the services
 * through the constructor.
 */
package it.com.tormevex.bamboo.deployments.projects.service;

import com.atlassian.bamboo.applinks.ImpersonationService;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.deployments.projects.service.DeploymentProjectDeletionService;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plugins.testutils.deployments.DeploymentsTestService;
import com.atlassian.bamboo.plugins.testutils.junit.Impersonated;
import com.atlassian.bamboo.plugins.testutils.junit.rule.ImpersonationRule;
import com.atlassian.bamboo.security.acegi.acls.HibernateMutableAclService;
import com.atlassian.bamboo.testutils.user.TestUser;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import javax.inject.Inject;

import org.acegisecurity.AccessDeniedException;
import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import static it.com.tormevex.bamboo.deployments.DeploymentsTestHelper.addWritePermission;

@RunWith (SpringAwareJUnit4ClassRunner.class)
public class DeploymentProjectServiceWiredTest {
    private static final Logger log = Logger.getLogger(DeploymentProjectServiceWiredTest.class);

    // All three tests build their deployment project from this plan.
    public static final PlanKey PLAN_KEY = PlanKeys.getPlanKey("DPL", "VRSTST");

    // Paired with @Impersonated on the third test, which sets the user that test runs as.
    @Rule
    public ImpersonationRule impersonationRule = new ImpersonationRule();

    private final DeploymentProjectDeletionService deploymentProjectDeletionService;
    private final DeploymentsTestService deploymentsTestService;
    private final HibernateMutableAclService aclService;
    private final ImpersonationService impersonationService;

    @Inject
    public DeploymentProjectServiceWiredTest(@ComponentImport final DeploymentProjectDeletionService deploymentProjectDeletionService,
                                             @ComponentImport final DeploymentsTestService deploymentsTestService,
                                             @ComponentImport final HibernateMutableAclService aclService,
                                             @ComponentImport final ImpersonationService impersonationService) {
        this.deploymentProjectDeletionService = deploymentProjectDeletionService;
        this.deploymentsTestService = deploymentsTestService;
        this.aclService = aclService;
        this.impersonationService = impersonationService;
    }


    // Passes only if the delete throws AccessDeniedException. Any other outcome, including a
    // successful delete, fails the test.
    @Test(expected = AccessDeniedException.class)
    public void testJoeIsNotAllowedToDeleteDeploymentProject() throws Exception {
        final DeploymentProject deploymentProject = createDeploymentProjectAsAdmin();
        // runAsUser only wraps the lambda, and the trailing call() runs it at once as joe. Without
        // call() nothing would be deleted and the expected exception would never come. The lambda
        // returns null because the wrapped callable must yield a value.
        impersonationService.runAsUser(TestUser.JOE_USER.username, () -> {
            deploymentProjectDeletionService.deleteDeploymentProject(deploymentProject.getId());
            return null;
        }).call();
    }

    @Test
    public void testJoeIsAllowedToDeleteDeploymentProjectWhenHeWasGrantedPermissions() throws Exception {
        final DeploymentProject deploymentProject = createDeploymentProjectAsAdmin();
        // Write permission on the project itself is granted to joe before switching user, so the
        // same delete that fails in the first test now has to complete without an exception.
        addWritePermission(aclService, deploymentProject, TestUser.JOE_USER);
        impersonationService.runAsUser(TestUser.JOE_USER.username, () -> {
            deploymentProjectDeletionService.deleteDeploymentProject(deploymentProject.getId());
            return null;
        }).call();
    }

    // There is no admin step here. The project is created while already acting as joe, so the
    // delete relies only on joe being its creator, with no explicit grant.
    @Impersonated (username = "joe")
    @Test
    public void testJoeIsIsAllowedToDeleteHisOwnDeploymentProject() throws Exception {
        DeploymentProject deploymentProject = deploymentsTestService.createSimpleDeployment(PLAN_KEY);
        deploymentProjectDeletionService.deleteDeploymentProject(deploymentProject.getId());
    }

    // The project is created as admin so that joe has no rights on it from creating it. The
    // callable's result is the new project, which call() hands back to the caller.
    private DeploymentProject createDeploymentProjectAsAdmin() throws Exception {
        return impersonationService.runAsUser(TestUser.ADMIN.username, () -> deploymentsTestService.createSimpleDeployment(PLAN_KEY)).call();
    }


}
