/*
 * Wired tests for who may delete deployment results, following the same pattern as the project
 * deletion tests. A simple deployment project for PLAN_KEY is created either by admin or by joe.
 * deleteDeploymentResults then walks every environment of the project and deletes each of its
 * results, acting as whoever is current at that moment. Without rights, joe must hit an
 * AccessDeniedException. Here permission is granted on each environment rather than on the
 * project. Joe is also allowed to delete results of a project he created himself.
 */
package it.com.tormevex.bamboo.deployments.results.service;

import com.atlassian.bamboo.applinks.ImpersonationService;
import com.atlassian.bamboo.deployments.environments.Environment;
import com.atlassian.bamboo.deployments.environments.service.EnvironmentService;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.deployments.results.DeploymentResult;
import com.atlassian.bamboo.deployments.results.service.DeploymentResultDeletionService;
import com.atlassian.bamboo.deployments.results.service.DeploymentResultService;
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
import org.jetbrains.annotations.NotNull;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import static it.com.tormevex.bamboo.deployments.DeploymentsTestHelper.addWritePermission;

@RunWith (SpringAwareJUnit4ClassRunner.class)
public class DeploymentResultDeletionServiceWiredTest {

    private static final Logger log = Logger.getLogger(DeploymentResultDeletionServiceWiredTest.class);

    // Every project in these tests is created from this plan.
    public static final PlanKey PLAN_KEY = PlanKeys.getPlanKey("DPL", "VRSTST");

    // Gives the @Impersonated annotation on the third test its effect of running that test as the
    // named user.
    @Rule
    public ImpersonationRule impersonationRule = new ImpersonationRule();

    private final DeploymentResultDeletionService deploymentResultDeletionService;
    private final DeploymentResultService deploymentResultService;
    private final DeploymentsTestService deploymentsTestService;
    private final EnvironmentService environmentService;
    private final HibernateMutableAclService aclService;
    private final ImpersonationService impersonationService;


    @Inject
    public DeploymentResultDeletionServiceWiredTest(@ComponentImport final DeploymentResultDeletionService deploymentResultDeletionService,
                                                    @ComponentImport final DeploymentResultService deploymentResultService,
                                                    @ComponentImport final DeploymentsTestService deploymentsTestService,
                                                    @ComponentImport final EnvironmentService environmentService,
                                                    @ComponentImport final HibernateMutableAclService aclService,
                                                    @ComponentImport final ImpersonationService impersonationService) {
        this.deploymentResultDeletionService = deploymentResultDeletionService;
        this.deploymentResultService = deploymentResultService;
        this.deploymentsTestService = deploymentsTestService;
        this.environmentService = environmentService;
        this.aclService = aclService;
        this.impersonationService = impersonationService;
    }


    // The exception can only come from a delete call inside deleteDeploymentResults. If the
    // project had no environments, or its environments had no results, no delete would run and the
    // test would fail for lack of the expected exception.
    @Test(expected = AccessDeniedException.class)
    public void testJoeIsNotAllowedToDeleteDeploymentResult() throws Exception {
        final DeploymentProject deploymentProject = createDeploymentProjectAsAdmin();
        impersonationService.runAsUser(TestUser.JOE_USER.username, () -> {
            deleteDeploymentResults(deploymentProject);
            return null;
        }).call();
    }

    // Results belong to environments, so write permission is added on each environment of the
    // project instead of on the project itself.
    @Test
    public void testJoeIsAllowedToDeleteDeploymentResultWhenHeWasGrantedPermissions() throws Exception {
        final DeploymentProject deploymentProject = createDeploymentProjectAsAdmin();
        // Every environment gets the grant. An environment left out would make deleting its
        // results fail for joe.
        for (final Environment environment : environmentService.getEnvironmentsForDeploymentProject(deploymentProject.getId())) {
            addWritePermission(aclService, environment, TestUser.JOE_USER);
        }
        // call() runs the wrapped lambda right away as joe. The null return only satisfies the
        // callable's need for a value.
        impersonationService.runAsUser(TestUser.JOE_USER.username, () -> {
            deleteDeploymentResults(deploymentProject);
            return null;
        }).call();
    }

    // The project is created while acting as joe, so only his ownership lets the deletes go
    // through.
    @Impersonated (username = "joe")
    @Test
    public void testJoeIsIsAllowedToDeleteHisOwnDeploymentResult() throws Exception {
        final DeploymentProject deploymentProject = deploymentsTestService.createSimpleDeployment(PLAN_KEY);
        deleteDeploymentResults(deploymentProject);
    }

    // Admin creates the project so that joe starts with no rights on it. The new project is
    // returned through call().
    private DeploymentProject createDeploymentProjectAsAdmin() throws Exception {
        return impersonationService.runAsUser(TestUser.ADMIN.username, () -> deploymentsTestService.createSimpleDeployment(PLAN_KEY)).call();
    }

    // Environments are fetched by project id, and each environment's results by environment id.
    // Every result is then deleted by its id, one at a time. Nothing switches user here, so each
    // call runs as the caller's current user. An exception on any result stops the walk there. If
    // there are no environments or results, the method does nothing.
    private void deleteDeploymentResults(@NotNull final DeploymentProject deploymentProject) {
        for (final Environment environment : environmentService.getEnvironmentsForDeploymentProject(deploymentProject.getId())) {
            for (final DeploymentResult deploymentResult : deploymentResultService.getDeploymentResultsForEnvironment(environment.getId())) {
                deploymentResultDeletionService.delete(deploymentResult.getId());
            }
        }
    }

}
