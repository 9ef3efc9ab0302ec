/*
 * Wired tests for deleting deployment versions and their artifacts. The first three tests repeat
 * the permission pattern: deleting every version of a project as joe is denied without rights, and
 * allowed with write permission on the project or when joe created it. The fourth test runs as
 * admin. It clones a plan and builds it twice, then creates a deployment project with versions and
 * runs deployments. It then checks which artifact directories on disk survive when build results
 * and version artifacts are removed, in both orders. The backdoor rule drives plan setup and
 * supplies environment data to the progress-logging rule.
 */
package it.com.tormevex.bamboo.deployments.versions.service;

import com.atlassian.bamboo.applinks.ImpersonationService;
import com.atlassian.bamboo.artifact.Artifact;
import com.atlassian.bamboo.build.artifact.ArtifactLink;
import com.atlassian.bamboo.build.artifact.ArtifactLinkManager;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.deployments.versions.ArtifactDeploymentVersionItem;
import com.atlassian.bamboo.deployments.versions.DeploymentVersion;
import com.atlassian.bamboo.deployments.versions.InternalArtifactDeploymentVersionItem;
import com.atlassian.bamboo.deployments.versions.service.DeploymentVersionDeletionService;
import com.atlassian.bamboo.deployments.versions.service.DeploymentVersionService;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plan.PlanResultKey;
import com.atlassian.bamboo.plan.cache.CachedPlanManager;
import com.atlassian.bamboo.plan.cache.ImmutablePlan;
import com.atlassian.bamboo.plugins.testutils.deployments.DeploymentsTestService;
import com.atlassian.bamboo.plugins.testutils.junit.Impersonated;
import com.atlassian.bamboo.plugins.testutils.junit.rule.ImpersonationRule;
import com.atlassian.bamboo.resultsummary.ResultsSummaryManager;
import com.atlassian.bamboo.security.acegi.acls.HibernateMutableAclService;
import com.atlassian.bamboo.storage.ArtifactDirectoryBuilder;
import com.atlassian.bamboo.storage.StorageLocationService;
import com.atlassian.bamboo.testutils.UniqueNameHelper;
import com.atlassian.bamboo.testutils.config.WiredTestEnvironmentData;
import com.atlassian.bamboo.testutils.junit.rule.BackdoorRule;
import com.atlassian.bamboo.testutils.junit.rule.LogTestProgressRule;
import com.atlassian.bamboo.testutils.user.TestUser;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import java.io.File;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.acegisecurity.AccessDeniedException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.atlassian.bamboo.testutils.matchers.FileMatcher.exists;
import static com.google.common.base.Preconditions.checkNotNull;
import static it.com.tormevex.bamboo.deployments.DeploymentsTestHelper.PLAN_KEY;
import static it.com.tormevex.bamboo.deployments.DeploymentsTestHelper.addWritePermission;
import static java.util.stream.Collectors.toList;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.junit.Assert.assertFalse;

@RunWith (SpringAwareJUnit4ClassRunner.class)
public class DeploymentVersionDeletionServiceWiredTest {

    // Used by the artifact test to clone, enable and trigger builds of plans on the test instance.
    @Rule
    public BackdoorRule backdoorRule = new BackdoorRule(new WiredTestEnvironmentData());

    @Rule
    public ImpersonationRule impersonationRule = new ImpersonationRule();

    // Built from backdoorRule's environment data, so this field must stay declared after
    // backdoorRule. Java field initializers run in textual order, and moving it up would call
    // getEnvironmentData on a null field.
    @Rule
    public final LogTestProgressRule logTestProgressRule = new LogTestProgressRule(backdoorRule.getEnvironmentData());

    private final ArtifactLinkManager artifactLinkManager;
    private final CachedPlanManager cachedPlanManager;
    private final DeploymentVersionDeletionService deploymentVersionDeletionService;
    private final DeploymentVersionService deploymentVersionService;
    private final DeploymentsTestService deploymentsTestService;
    private final HibernateMutableAclService aclService;
    private final ImpersonationService impersonationService;
    private final ResultsSummaryManager resultsSummaryManager;
    private final StorageLocationService storageLocationService;

    @Inject
    public DeploymentVersionDeletionServiceWiredTest(@ComponentImport final ArtifactLinkManager artifactLinkManager,
                                                     @ComponentImport final CachedPlanManager cachedPlanManager,
                                                     @ComponentImport final DeploymentVersionDeletionService deploymentVersionDeletionService,
                                                     @ComponentImport final DeploymentVersionService deploymentVersionService,
                                                     @ComponentImport final DeploymentsTestService deploymentsTestService,
                                                     @ComponentImport final HibernateMutableAclService aclService,
                                                     @ComponentImport final ImpersonationService impersonationService,
                                                     @ComponentImport final ResultsSummaryManager resultsSummaryManager,
                                                     @ComponentImport final StorageLocationService storageLocationService) {
        this.artifactLinkManager = artifactLinkManager;
        this.cachedPlanManager = cachedPlanManager;
        this.deploymentVersionDeletionService = deploymentVersionDeletionService;
        this.deploymentVersionService = deploymentVersionService;
        this.deploymentsTestService = deploymentsTestService;
        this.aclService = aclService;
        this.impersonationService = impersonationService;
        this.resultsSummaryManager = resultsSummaryManager;
        this.storageLocationService = storageLocationService;
    }


    // The version list is checked first as the current user and again as joe. An empty list then
    // fails with a clear assertion instead of silently skipping the loop. The check made as joe
    // also requires that joe can list the versions even though he may not delete them.
    @Test(expected = AccessDeniedException.class)
    public void testJoeIsNotAllowedToDeleteDeploymentVersion() throws Exception {
        final DeploymentProject deploymentProject = createDeploymentProjectAsAdmin();
        assertFalse(deploymentVersionService.getDeploymentProjectVersions(deploymentProject.getId()).isEmpty());
        impersonationService.runAsUser(TestUser.JOE_USER.username, () -> {
            assertFalse(deploymentVersionService.getDeploymentProjectVersions(deploymentProject.getId()).isEmpty());
            // The first delete is expected to throw, which ends the loop and the lambda. call()
            // then passes the exception out to the test.
            for (final DeploymentVersion deploymentVersion : deploymentVersionService.getDeploymentProjectVersions(deploymentProject.getId())) {
                deploymentVersionDeletionService.delete(deploymentVersion.getId());
            }
            return null;
        }).call();
    }

    @Test
    public void testJoeIsAllowedToDeleteDeploymentVersionWhenHeWasGrantedPermissions() throws Exception {
        final DeploymentProject deploymentProject = createDeploymentProjectAsAdmin();
        // Unlike results, versions hang off the project, so write permission goes on the project
        // itself.
        addWritePermission(aclService, deploymentProject, TestUser.JOE_USER);
        impersonationService.runAsUser(TestUser.JOE_USER.username, () -> {
            assertFalse(deploymentVersionService.getDeploymentProjectVersions(deploymentProject.getId()).isEmpty());
            for (final DeploymentVersion deploymentVersion : deploymentVersionService.getDeploymentProjectVersions(deploymentProject.getId())) {
                deploymentVersionDeletionService.delete(deploymentVersion.getId());
            }
            return null;
        }).call();
    }

    // The project is created while already acting as joe, so his ownership alone must allow every
    // version to be deleted.
    @Impersonated (username = "joe")
    @Test
    public void testJoeIsIsAllowedToDeleteHisOwnDeploymentVersion() throws Exception {
        final DeploymentProject deploymentProject = deploymentsTestService.createSimpleDeployment(PLAN_KEY);

        final List<DeploymentVersion> deploymentVersions = deploymentVersionService.getDeploymentProjectVersions(deploymentProject.getId());
        // Guards against the test passing with nothing deleted.
        assertFalse(deploymentVersions.isEmpty());
        for (final DeploymentVersion deploymentVersion : deploymentVersions) {
            deploymentVersionDeletionService.delete(deploymentVersion.getId());
        }
    }

    @Impersonated (username = "admin")
    @Test
    public void testRemoveDeploymentVersionArtifacts() throws Exception {
        // A unique key lets each run work on a fresh clone, separate from clones made by earlier
        // runs.
        final PlanKey clonedPlanKey = PlanKeys.getPlanKey("DPL", UniqueNameHelper.makeUniqueName("CLONED"));
        backdoorRule.plans().clonePlan(PLAN_KEY, clonedPlanKey);
        backdoorRule.plans().enablePlan(clonedPlanKey);

        // The builds are triggered one after the other, waiting for success each time, so they
        // become build numbers 1 and 2. Later steps look up those results and remove them by
        // exactly these numbers.
        backdoorRule.plans().triggerBuild(clonedPlanKey).waitForSuccessfulBuild(clonedPlanKey, 1)
                .triggerBuild(clonedPlanKey).waitForSuccessfulBuild(clonedPlanKey, 2);

        final DeploymentProject deploymentProject = deploymentsTestService.createDeploymentProjectWithEnvironments(clonedPlanKey);
        // The versions created here are looked up further on by the names 1.1 and 1.2.
        deploymentsTestService.createDeploymentVersions(deploymentProject, 0, 2);

        // Both versions are deployed to the Dogfooding environment before the artifact checks.
        deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", "1.1");
        deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", "1.2");

        // One directory builder maps the artifacts of both versions and of both build results to
        // File paths, so the two sides can be compared directly.
        final ArtifactDirectoryBuilder artifactDirectoryBuilder = storageLocationService.getDefaultArtifactDirectoryBuilder();
        // checkNotNull makes the test fail at once if the clone is missing from the plan cache.
        // plan1 is needed to remove build results by number.
        final ImmutablePlan plan1 = checkNotNull(cachedPlanManager.getPlanByKey(clonedPlanKey));

        final DeploymentVersion deploymentVersionA = deploymentVersionService.getDeploymentVersionByName("1.1", deploymentProject.getId());
        final List<Artifact> deploymentVersionAArtifacts = getDeploymentVersionArtifacts(deploymentVersionA);
        // While build 1 still exists, none of version 1.1's artifacts are globally stored. The
        // next lines show their directories are exactly those of build 1, so the version and the
        // build share files on disk.
        for (final Artifact artifact : deploymentVersionAArtifacts) {
            assertThat(artifact.isGloballyStored(), is(false));
        }
        final List<File> deploymentVersionAArtifactDirectories = deploymentVersionAArtifacts.stream().map(artifactDirectoryBuilder::getArtifactDirectory).collect(toList());

        final List<File> buildResultArtifactDirectories = getBuildResultArtifacts(PlanKeys.getPlanResultKey(clonedPlanKey, 1)).stream().map(artifactDirectoryBuilder::getArtifactDirectory).collect(toList());
        assertThat(deploymentVersionAArtifactDirectories, containsInAnyOrder(buildResultArtifactDirectories.toArray()));

        // Removing build 1 is expected to delete its artifact directories, even though version 1.1
        // pointed at them.
        resultsSummaryManager.removeResultSummary(plan1, 1);
        for (final File buildResultArtifactDirectory : buildResultArtifactDirectories) {
            assertThat(buildResultArtifactDirectory, not(exists()));
        }

        // test deleting deployment version artifacts after build artifacts
        final DeploymentVersion deploymentVersionB = checkNotNull(deploymentVersionService.getDeploymentVersionByName("1.1", deploymentProject.getId()));
        // Version 1.1 is read again by name so its artifacts reflect the state after build 1 was
        // removed, since deploymentVersionA still holds the earlier state. Its artifacts must now
        // report being globally stored, and their newly computed directories must exist. Because
        // build 1's directories are gone, these must be different locations.
        final List<Artifact> deploymentVersionBArtifacts = getDeploymentVersionArtifacts(deploymentVersionB);
        for (final Artifact artifact : deploymentVersionBArtifacts) {
            assertThat(artifact.isGloballyStored(), is(true));
        }
        final List<File> deploymentVersionBArtifactDirectories = deploymentVersionBArtifacts.stream().map(artifactDirectoryBuilder::getArtifactDirectory).collect(toList());
        for (final File deploymentVersionBArtifactDirectory : deploymentVersionBArtifactDirectories) {
            assertThat(deploymentVersionBArtifactDirectory, exists());
        }

        // With the version now the only holder of its globally stored artifacts, removing them
        // must delete those directories.
        deploymentVersionDeletionService.removeArtifacts(deploymentVersionB.getId());

        for (final File deploymentVersionBArtifactDirectory : deploymentVersionBArtifactDirectories) {
            assertThat(deploymentVersionBArtifactDirectory, not(exists()));
        }

        // test deleting deployment version artifacts before build artifacts
        final DeploymentVersion deploymentVersion = deploymentVersionService.getDeploymentVersionByName("1.2", deploymentProject.getId());
        // Version 1.2 is checked while build 2 still exists. Its artifacts are not globally stored
        // and share their directories with build 2, the same setup 1.1 started from.
        final List<Artifact> deploymentVersionArtifacts = getDeploymentVersionArtifacts(deploymentVersion);
        for (final Artifact artifact : deploymentVersionArtifacts) {
            assertThat(artifact.isGloballyStored(), is(false));
        }
        final List<File> deploymentVersionArtifactDirectories = deploymentVersionArtifacts.stream().map(artifactDirectoryBuilder::getArtifactDirectory).collect(toList());

        final List<File> buildResultArtifactDirectories1 = getBuildResultArtifacts(PlanKeys.getPlanResultKey(clonedPlanKey, 2)).stream().map(artifactDirectoryBuilder::getArtifactDirectory).collect(toList());
        assertThat(deploymentVersionArtifactDirectories, containsInAnyOrder(buildResultArtifactDirectories1.toArray()));

        // This is the opposite order to the 1.1 case. Removing the version's artifacts first must
        // leave the directories in place, because build 2 still refers to them.
        deploymentVersionDeletionService.removeArtifacts(deploymentVersion.getId());

        for (final File deploymentVersionBArtifactDirectory : deploymentVersionArtifactDirectories) {
            assertThat(deploymentVersionBArtifactDirectory, exists());
        }

        // Only after build 2 itself is removed are the shared directories expected to disappear.
        resultsSummaryManager.removeResultSummary(plan1, 2);

        for (final File buildResultArtifactDirectory : buildResultArtifactDirectories1) {
            assertThat(buildResultArtifactDirectory, not(exists()));
        }
    }

    // Keeps only the artifact items of a version, dropping any other item kinds, and returns each
    // item's artifact. A version with no artifact items yields an empty list.
    private List<Artifact> getDeploymentVersionArtifacts(final DeploymentVersion deploymentVersion) {
        return deploymentVersion.getItems().stream()
                .filter(ArtifactDeploymentVersionItem.class::isInstance)
                .map(ArtifactDeploymentVersionItem.class::cast)
                .map(InternalArtifactDeploymentVersionItem::getArtifact)
                .collect(toList());
    }

    // Looks up the build result's summary by its key and lists the artifact of each artifact link
    // attached to it.
    private List<Artifact> getBuildResultArtifacts(final PlanResultKey planResultKey) {
        final Collection<ArtifactLink> artifactLinks = artifactLinkManager.getArtifactLinks(resultsSummaryManager.getResultsSummary(planResultKey), null);
        return artifactLinks.stream().map(ArtifactLink::getArtifact).collect(toList());
    }

    // Admin creates the project so that joe holds no rights on it from having created it. The new
    // project comes back through call().
    private DeploymentProject createDeploymentProjectAsAdmin() throws Exception {
        return impersonationService.runAsUser(TestUser.ADMIN.username, () -> deploymentsTestService.createSimpleDeployment(PLAN_KEY)).call();
    }

}
