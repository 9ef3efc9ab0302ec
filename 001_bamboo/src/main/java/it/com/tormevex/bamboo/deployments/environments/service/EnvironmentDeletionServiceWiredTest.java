/*
 * Checks who may delete deployment environments: each test creates a simple deployment project for
 * one plan key, either as admin or under the impersonation rule, then tries a single-environment
 * delete or a whole-project delete as joe. Deleting admin-made data without rights must throw
 * AccessDeniedException; it must succeed once WRITE is granted through the ACL helper, or when joe
 * made the project himself. The tests only check whether an exception is thrown, not what is left
 * afterwards.
 */
package it.com.tormevex.bamboo.deployments.environments.service;

import com.atlassian.bamboo.applinks.ImpersonationService;
import com.atlassian.bamboo.deployments.environments.Environment;
import com.atlassian.bamboo.deployments.environments.service.EnvironmentDeletionService;
import com.atlassian.bamboo.deployments.environments.service.EnvironmentService;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plugins.testutils.deployments.DeploymentsTestService;
import com.atlassian.bamboo.plugins.testutils.junit.Impersonated;
import com.atlassian.bamboo.plugins.testutils.junit.rule.ImpersonationRule;
import com.atlassian.bamboo.security.acegi.acls.HibernateMutableAclService;
import com.atlassian.bamboo.testutils.user.TestUser;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import it.com.tormevex.bamboo.deployments.DeploymentsTestHelper;

import java.util.List;

import javax.inject.Inject;

import org.acegisecurity.AccessDeniedException;
import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SpringAwareJUnit4ClassRunner.class)
public class EnvironmentDeletionServiceWiredTest {
    private static final Logger log = Logger.getLogger(EnvironmentDeletionServiceWiredTest.class);
    /**
     * Same value as DeploymentsTestHelper.PLAN_KEY: the shared project key with plan part VRSTST.
     */
    public static final PlanKey PLAN_KEY = PlanKeys.getPlanKey(DeploymentsTestHelper.PROJECT_KEY, "VRSTST");

    @Rule
    public ImpersonationRule impersonationRule = new ImpersonationRule();

    private final DeploymentsTestService deploymentsTestService;
    private final EnvironmentDeletionService environmentDeletionService;
    private final EnvironmentService environmentService;
    private final HibernateMutableAclService aclService;
    private final ImpersonationService impersonationService;

    @Inject
    public EnvironmentDeletionServiceWiredTest(
            @ComponentImport DeploymentsTestService deploymentsTestService,
            @ComponentImport EnvironmentDeletionService environmentDeletionService,
            @ComponentImport EnvironmentService environmentService,
            @ComponentImport HibernateMutableAclService aclService,
            @ComponentImport ImpersonationService impersonationService) {
        this.deploymentsTestService = deploymentsTestService;
        this.environmentDeletionService = environmentDeletionService;
        this.environmentService = environmentService;
        this.aclService = aclService;
        this.impersonationService = impersonationService;
    }

    /**
     * Any AccessDeniedException satisfies this, so the admin-run setup must not throw one first or
     * the test would pass for the wrong reason.
     */
    @Test(expected = AccessDeniedException.class)
    public void testJoeIsNotAllowedToDeleteEnvironment() throws Exception {
        final DeploymentProject deploymentProject = createDeploymentProjectAsAdmin();
        final List<Environment> environments = environmentService.getEnvironmentsForDeploymentProject(deploymentProject.getId());
        // Guards get(0) below; createSimpleDeployment has to give the project at least one
        // environment.
        Assert.assertFalse(environments.isEmpty());
        final Environment environment = environments.get(0);

        // runAsUser only returns a Callable; the trailing call() runs it, so without call() no
        // delete happens and the expected exception never arrives.
        impersonationService.runAsUser(TestUser.JOE_USER.username, () -> {
            environmentDeletionService.delete(environment.getId());
            return null;
        }).call();
    }

    @Test
    public void testJoeIsAllowedToDeleteEnvironmentWhenHeWasGrantedPermissions() throws Exception {
        final DeploymentProject deploymentProject = createDeploymentProjectAsAdmin();
        final List<Environment> environments = environmentService.getEnvironmentsForDeploymentProject(deploymentProject.getId());
        Assert.assertFalse(environments.isEmpty());
        final Environment environment = environments.get(0);
        // The grant runs in the test's own context before switching to joe, and covers only this
        // one environment.
        DeploymentsTestHelper.addWritePermission(aclService, environment, TestUser.JOE_USER);

        impersonationService.runAsUser(TestUser.JOE_USER.username, () -> {
            environmentDeletionService.delete(environment.getId());
            return null;
        }).call();
    }

    @Impersonated(username = "joe")
    @Test
    public void testJoeIsAllowedToDeleteHisOwnEnvironment() throws Exception {
        // No runAsUser here: the project is created under the impersonated user from the
        // annotation, so joe is its creator.
        final DeploymentProject deploymentProject = deploymentsTestService.createSimpleDeployment(PLAN_KEY);
        final List<Environment> environments = environmentService.getEnvironmentsForDeploymentProject(deploymentProject.getId());
        Assert.assertFalse(environments.isEmpty());
        final Environment environment = environments.get(0);
        environmentDeletionService.delete(environment.getId());
    }

    @Test(expected = AccessDeniedException.class)
    public void testJoeIsNotAllowedToDeleteEnvironmentsForDeploymentProject() throws Exception {
        // Nothing is granted, so joe's whole-project delete has to be refused.
        final DeploymentProject deploymentProject = createDeploymentProjectAsAdmin();

        impersonationService.runAsUser(TestUser.JOE_USER.username, () -> {
            environmentDeletionService.deleteForDeploymentProject(deploymentProject.getId());
            return null;
        }).call();
    }

    @Test
    public void testJoeIsAllowedToDeleteEnvironmentsForDeploymentProjectWhenHeWasGrantedPermissions() throws Exception {
        final DeploymentProject deploymentProject = createDeploymentProjectAsAdmin();
        // WRITE is granted on the project and then on each of its environments, all before
        // switching to joe.
        DeploymentsTestHelper.addWritePermission(aclService, deploymentProject, TestUser.JOE_USER);
        for (final Environment environment : environmentService.getEnvironmentsForDeploymentProject(
                deploymentProject.getId())) {
            DeploymentsTestHelper.addWritePermission(aclService, environment, TestUser.JOE_USER);
        }

        impersonationService.runAsUser(TestUser.JOE_USER.username, () -> {
            environmentDeletionService.deleteForDeploymentProject(deploymentProject.getId());
            return null;
        }).call();
    }

    @Impersonated(username = "joe")
    @Test
    public void testJoeIsIsAllowedToDeleteEnvironmentsForHisOwnDeploymentProject() throws Exception {
        // Created under the impersonated joe, then deleted by the same user with no grants.
        final DeploymentProject deploymentProject = deploymentsTestService.createSimpleDeployment(PLAN_KEY);
        environmentDeletionService.deleteForDeploymentProject(deploymentProject.getId());
    }

    /**
     * Creating as admin keeps joe from holding any rights through creation; call() runs the
     * Callable and returns the new project.
     */
    private DeploymentProject createDeploymentProjectAsAdmin() throws Exception {
        return impersonationService.runAsUser(TestUser.ADMIN.username, () -> deploymentsTestService.createSimpleDeployment(
                PLAN_KEY)).call();
    }
}
