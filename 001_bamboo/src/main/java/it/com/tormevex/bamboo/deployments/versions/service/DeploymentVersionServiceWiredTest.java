/*
 * Integration tests, run by SpringAwareJUnit4ClassRunner with container services injected, that
 * add a deployment project for PLAN_KEY and create deployment versions from build results 1 and 2
 * of that plan. Each version is expected to carry two items, and each version is removed again
 * through the deletion service. Both tests carry @Ignore, so JUnit skips them.
 */
package it.com.tormevex.bamboo.deployments.versions.service;

import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.deployments.projects.service.DeploymentProjectService;
import com.atlassian.bamboo.deployments.versions.DeploymentVersion;
import com.atlassian.bamboo.deployments.versions.service.DeploymentVersionDeletionService;
import com.atlassian.bamboo.deployments.versions.service.DeploymentVersionService;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plan.PlanResultKey;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith (SpringAwareJUnit4ClassRunner.class)
public class DeploymentVersionServiceWiredTest
{
    private static final Logger log = Logger.getLogger(DeploymentVersionServiceWiredTest.class);
    // The plan key is built from a project part and a plan part; the two result keys name build
    // numbers 1 and 2 of that same plan, so both versions come from one plan's history.
    public static final PlanKey PLAN_KEY = PlanKeys.getPlanKey("DPL", "VRSTST");
    public static final PlanResultKey PLAN_RESULT_KEY_1 = PlanKeys.getPlanResultKey(PLAN_KEY, 1);
    public static final PlanResultKey PLAN_RESULT_KEY_2 = PlanKeys.getPlanResultKey(PLAN_KEY, 2);

    private final DeploymentProjectService deploymentProjectService;
    private final DeploymentVersionService deploymentVersionService;
    private final DeploymentVersionDeletionService deploymentVersionDeletionService;

    // Constructor injection: each @ComponentImport parameter is a service imported from the host
    // application.
    @Inject
    public DeploymentVersionServiceWiredTest(@ComponentImport DeploymentProjectService deploymentProjectService,
                                             @ComponentImport DeploymentVersionService deploymentVersionService,
                                             @ComponentImport DeploymentVersionDeletionService deploymentVersionDeletionService)
    {
        this.deploymentProjectService = deploymentProjectService;
        this.deploymentVersionService = deploymentVersionService;
        this.deploymentVersionDeletionService = deploymentVersionDeletionService;
    }

    @Test
    @Ignore
    public void testVersionItemsAreCascadeDeleted() throws Exception
    {
        final DeploymentProject project = deploymentProjectService.addDeploymentProject("Deployment Project", "Deployment Project Description", PLAN_KEY.getKey());
        // The version is built from build result 1 of PLAN_KEY, so that result must already exist
        // for the item count below to hold.
        final DeploymentVersion version1 = deploymentVersionService.createDeploymentVersion(project.getId(), PLAN_RESULT_KEY_1, null, "NAME", null);
        Assert.assertEquals(version1.getItems().size(), 2);

        // The id is kept in a local so the version can be looked up again after deletion.
        final long deploymentVersionId = version1.getId();
        deploymentVersionDeletionService.delete(deploymentVersionId);
        // A lookup of the deleted id must return null, which shows the version is gone and not
        // merely emptied.
        Assert.assertEquals(deploymentVersionService.getDeploymentVersion(deploymentVersionId), null);
    }

    @Test
    @Ignore
    public void testVersionsAreCreated() throws Exception
    {
        // Declared outside the try so the finally block can delete whatever was created even if a
        // later step or assertion throws; null means that creation never completed.
        DeploymentVersion version1 = null;
        DeploymentVersion version2 = null;

        try
        {
            final DeploymentProject project = deploymentProjectService.addDeploymentProject("First deployment Project", "some description", PLAN_KEY.getKey());
            version1 = deploymentVersionService.createDeploymentVersion(project.getId(), PLAN_RESULT_KEY_1, null, "NAME", null);
            version2 = deploymentVersionService.createDeploymentVersion(project.getId(), PLAN_RESULT_KEY_2, null, "NAME", null);

            Assert.assertEquals(version1.getItems().size(), 2);
            // The first item in the list is expected to be named "Artifacts".
            Assert.assertEquals(version1.getItems().get(0).getName(), "Artifacts");
            Assert.assertEquals(version2.getItems().size(), 2);
        }
        finally
        {
            // The null checks skip versions whose creation threw before assignment, so cleanup
            // does not add a second failure on top of the first.
            if (version1 != null)
            {
                deploymentVersionDeletionService.delete(version1.getId());
            }
            if (version2 != null)
            {
                deploymentVersionDeletionService.delete(version2.getId());
            }
        }
    }

}
