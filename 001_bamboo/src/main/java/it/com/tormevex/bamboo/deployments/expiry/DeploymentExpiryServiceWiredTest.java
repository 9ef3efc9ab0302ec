/*
 * Integration tests for the deployment expiry service, run inside a live Bamboo instance through
 * the Spring-aware runner. Each test clones a template plan and runs builds, creates a deployment
 * project with its environments and versions, and executes deployments. It then saves an expiry
 * config and the global enable flag into the administration configuration and triggers expiry.
 * Finally it checks version artifacts, result counts and log files on disk. The list plansToDelete
 * is cleared before each test, filled by createTestPlanAndBuildResults and drained after each
 * test. runExpiry must run after the flag is set, and it clears the Hibernate session so the
 * checks read fresh state.
 */
package it.com.tormevex.bamboo.deployments.expiry;

import com.atlassian.bamboo.ResultKey;
import com.atlassian.bamboo.artifact.Artifact;
import com.atlassian.bamboo.configuration.AdministrationConfiguration;
import com.atlassian.bamboo.configuration.AdministrationConfigurationAccessor;
import com.atlassian.bamboo.configuration.AdministrationConfigurationPersister;
import com.atlassian.bamboo.deployments.expiry.DeploymentExpiryConfig;
import com.atlassian.bamboo.deployments.expiry.DeploymentExpiryConfigBuilder;
import com.atlassian.bamboo.deployments.expiry.DeploymentExpiryResult;
import com.atlassian.bamboo.deployments.expiry.DeploymentExpiryService;
import com.atlassian.bamboo.deployments.expiry.DeploymentExpiryType;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.deployments.results.DeploymentResult;
import com.atlassian.bamboo.deployments.results.service.DeploymentResultService;
import com.atlassian.bamboo.deployments.versions.DeploymentVersion;
import com.atlassian.bamboo.deployments.versions.DeploymentVersionState;
import com.atlassian.bamboo.deployments.versions.DeploymentVersionStatus;
import com.atlassian.bamboo.deployments.versions.InternalDeploymentVersion;
import com.atlassian.bamboo.deployments.versions.service.DeploymentVersionService;
import com.atlassian.bamboo.persistence3.PluginHibernateSessionFactory;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plugins.testutils.deployments.DeploymentsTestService;
import com.atlassian.bamboo.plugins.testutils.junit.Impersonated;
import com.atlassian.bamboo.plugins.testutils.junit.rule.ImpersonationRule;
import com.atlassian.bamboo.storage.StorageLocationService;
import com.atlassian.bamboo.testutils.UniqueNameHelper;
import com.atlassian.bamboo.testutils.config.WiredTestEnvironmentData;
import com.atlassian.bamboo.testutils.junit.rule.BackdoorRule;
import com.atlassian.bamboo.testutils.matchers.FileMatcher;
import com.atlassian.bamboo.util.BambooFileUtils;
import com.atlassian.bamboo.util.BambooHibernateUtils;
import com.atlassian.bamboo.utils.NameProviderFunctions;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multimap;

import it.com.tormevex.bamboo.deployments.DeploymentsTestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.hamcrest.Matcher;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.atlassian.bamboo.deployments.expiry.DeploymentExpiryType.DEPLOYMENT_VERSION_ARTIFACTS_EXPIRY;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.junit.Assert.assertNotNull;

@RunWith(SpringAwareJUnit4ClassRunner.class)
public class DeploymentExpiryServiceWiredTest
{
    private static final Logger log = Logger.getLogger(DeploymentExpiryServiceWiredTest.class);

    /**
     * Version names the tests rely on: executeDeployment picks the version to deploy by one of
     * these, and verifyArtifactsExpired looks versions up by them after mapping the project's
     * versions by name.
     */
    private static final String DEPLOYMENT_VERSION_1_1 = "1.1";
    private static final String DEPLOYMENT_VERSION_1_2 = "1.2";
    private static final String DEPLOYMENT_VERSION_1_3 = "1.3";

    /**
     * Gives the plan operations used by the helpers and tearDown: clone, enable, trigger a build
     * and wait, delete a build result, and delete a plan.
     */
    @Rule public BackdoorRule backdoorRule = new BackdoorRule(new WiredTestEnvironmentData());
    @Rule public ImpersonationRule impersonationRule = new ImpersonationRule();

    /**
     * Keys of the plans cloned by the current test, collected so tearDown can remove them whatever
     * the test outcome.
     */
    private final List<PlanKey> plansToDelete = new ArrayList<>();

    private final AdministrationConfigurationAccessor administrationConfigurationAccessor;
    private final AdministrationConfigurationPersister administrationConfigurationPersister;
    private final DeploymentExpiryService deploymentExpiryService;
    private final DeploymentsTestService deploymentsTestService;
    private final DeploymentVersionService deploymentVersionService;
    private final DeploymentResultService deploymentResultService;
    private final PluginHibernateSessionFactory pluginHibernateSessionFactory;
    private final StorageLocationService storageLocationService;

    @Inject
    public DeploymentExpiryServiceWiredTest(@ComponentImport AdministrationConfigurationAccessor administrationConfigurationAccessor,
                                            @ComponentImport AdministrationConfigurationPersister administrationConfigurationPersister,
                                            @ComponentImport DeploymentExpiryService deploymentExpiryService,
                                            @ComponentImport DeploymentsTestService deploymentsTestService,
                                            @ComponentImport DeploymentVersionService deploymentVersionService,
                                            @ComponentImport DeploymentResultService deploymentResultService,
                                            @ComponentImport PluginHibernateSessionFactory pluginHibernateSessionFactory,
                                            @ComponentImport StorageLocationService storageLocationService)
    {
        this.administrationConfigurationAccessor = administrationConfigurationAccessor;
        this.administrationConfigurationPersister = administrationConfigurationPersister;
        this.deploymentExpiryService = deploymentExpiryService;
        this.deploymentsTestService = deploymentsTestService;
        this.deploymentVersionService = deploymentVersionService;
        this.deploymentResultService = deploymentResultService;
        this.pluginHibernateSessionFactory = pluginHibernateSessionFactory;
        this.storageLocationService = storageLocationService;
    }

    @Before
    public void setUp()
    {
        // Drops keys left by an earlier test so tearDown deletes only the plans cloned in the
        // current one.
        plansToDelete.clear();
    }

    @After
    public void tearDown()
    {
        // Runs after every test, failing ones included, so cloned plans do not pile up across
        // runs.
        for (PlanKey planKey : plansToDelete)
        {
            backdoorRule.plans().deletePlanQuietly(planKey);
        }
    }

    @Impersonated (username = "admin")
    @Test
    public void testExpireArtifactsAndLogsOnVariousEnvironments() throws Exception
    {
        // Used three ways: as the number of builds run, as the last argument to
        // createDeploymentVersions, and as the upper bound of the build results deleted below.
        final int numberOfBuilds = 3;

        PlanKey planKey = createTestPlanAndBuildResults(numberOfBuilds);

        DeploymentProject deploymentProject = deploymentsTestService.createDeploymentProjectWithEnvironments(planKey);

        // Combines log expiry and artifact expiry in one run, so a single trigger covers both
        // kinds of check below.
        final DeploymentExpiryConfig expiryConfig = new DeploymentExpiryConfigBuilder()
                .withExpiryEnabled()
                .withExpiryType(DeploymentExpiryType.DEPLOYMENT_RESULT_LOG_EXPIRY)
                .withExpiryType(DEPLOYMENT_VERSION_ARTIFACTS_EXPIRY)
                .withDeploymentsToKeep(1) // keeps only the newest deployment on each environment
                .build();

        deploymentsTestService.createDeploymentVersions(deploymentProject, 0, numberOfBuilds);
        // Deployment layout: Dogfooding gets 1.1, 1.2 and 1.3 in that order, while Staging gets
        // 1.1 and 1.3. With one deployment kept per environment, the newest on both environments
        // is 1.3. Results for 1.1 and 1.2 therefore lose their logs, and only version 1.3 keeps
        // its artifacts.
        final DeploymentResult result1Dogfooding = deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_1);
        final DeploymentResult result1Staging = deploymentsTestService.executeDeployment(deploymentProject, "Staging", DEPLOYMENT_VERSION_1_1);
        final DeploymentResult result2Dogfooding = deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_2);
        final DeploymentResult result3Dogfooding = deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_3);
        final DeploymentResult result3Staging = deploymentsTestService.executeDeployment(deploymentProject, "Staging", DEPLOYMENT_VERSION_1_3);

        // Deletes the plan's build results numbered 1 to numberOfBuilds before expiry runs. The
        // baseline check right after this shows that version artifacts are still present once the
        // build results are gone.
        for (int i = 1; i <= numberOfBuilds; ++i)
        {
            backdoorRule.plans().deleteBuildResult(PlanKeys.getPlanResultKey(planKey, i));
        }

        // Baseline: before expiry, all three versions must still hold artifacts, or the later
        // checks would prove nothing.
        verifyArtifactsExpired(deploymentProject, false, false, false);

        // The global flag is set before triggering. testRunDisabledExpiry shows that with it off,
        // nothing is expired even when the config is enabled.
        setDeploymentExpiryEnabled(true);
        runExpiry(expiryConfig);

        // expect all but the newest version to be expired
        verifyArtifactsExpired(deploymentProject, true, true, false);
        // Both results for 1.1 and Dogfooding's 1.2 result are older than the newest deployment on
        // their environment, so their log files must be gone. Both 1.3 results are the newest, so
        // their logs must remain.
        verifyLogsExpired(result1Dogfooding, true);
        verifyLogsExpired(result1Staging, true);
        verifyLogsExpired(result2Dogfooding, true);
        verifyLogsExpired(result3Dogfooding, false);
        verifyLogsExpired(result3Staging, false);
    }

    /**
     * Loads the project's versions without variables and indexes them by name. Collectors.toMap
     * throws IllegalStateException if two versions share a name. Each named version is then
     * checked against its expected flag.
     */
    private void verifyArtifactsExpired(final DeploymentProject deploymentProject, final boolean expectVersion1Expired, final boolean expectVersion2Expired, final boolean expectVersion3Expired)
    {
        List<DeploymentVersion> deploymentVersions = deploymentVersionService.getDeploymentProjectVersionsNoVariables(deploymentProject);
        Map<String, DeploymentVersion> versionsByName = deploymentVersions.stream().collect(Collectors.toMap(InternalDeploymentVersion::getName, Function.<DeploymentVersion>identity()));
        final DeploymentVersion deploymentVersion1 = versionsByName.get(DEPLOYMENT_VERSION_1_1);
        final DeploymentVersion deploymentVersion2 = versionsByName.get(DEPLOYMENT_VERSION_1_2);
        final DeploymentVersion deploymentVersion3 = versionsByName.get(DEPLOYMENT_VERSION_1_3);

        verifyArtifactsExpired(deploymentVersion1, expectVersion1Expired);
        verifyArtifactsExpired(deploymentVersion2, expectVersion2Expired);
        verifyArtifactsExpired(deploymentVersion3, expectVersion3Expired);
    }

    @Impersonated (username = "admin")
    @Test
    public void testExpireResults() throws Exception
    {
        // One build and one version (1.1) are enough here, because only the count of results kept
        // for that version is checked.
        final PlanKey planKey = createTestPlanAndBuildResults(1);

        final DeploymentProject deploymentProject = deploymentsTestService.createDeploymentProjectWithEnvironments(planKey);

        // Keeps two deployment results. Three deployments of 1.1 to Dogfooding follow, so expiry
        // should remove one: 3 results minus 2 kept leaves 1 deleted, and 2 remain.
        final DeploymentExpiryConfig expiryConfig = new DeploymentExpiryConfigBuilder()
                .withExpiryEnabled()
                .withExpiryType(DeploymentExpiryType.DEPLOYMENT_RESULT_EXPIRY)
                .withDeploymentsToKeep(2)
                .build();

        List<DeploymentVersion> allDeploymentVersions = deploymentsTestService.createDeploymentVersions(deploymentProject, 0, 1);
        // Picks version 1.1 from the created list so its id can be used after expiry. Optional.get
        // throws NoSuchElementException if no version has that name.
        DeploymentVersion deploymentVersion1 = allDeploymentVersions.stream().filter(NameProviderFunctions.isNameEqual(DEPLOYMENT_VERSION_1_1)).findFirst().get();

        deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_1);
        deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_1);
        deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_1);

        setDeploymentExpiryEnabled(true);
        runExpiry(expiryConfig);

        // Queries by version id after runExpiry has cleared the session, so the count reflects
        // what is stored and not cached entities.
        final List<DeploymentResult> resultsAfterExpiry = deploymentResultService.getDeploymentResultsForDeploymentVersion(deploymentVersion1.getId());
        assertThat(resultsAfterExpiry, hasSize(2));
    }

    @Impersonated (username = "admin")
    @Test
    public void testExpireResultsWithAnyResultsToKeep() throws Exception
    {
        final PlanKey planKey = createTestPlanAndBuildResults(1);

        final DeploymentProject deploymentProject = deploymentsTestService.createDeploymentProjectWithEnvironments(planKey);

        // The per-deployment limit is zero and only the "any" limit is set to two. The same three
        // deployments must still leave two results, which shows the "any" limit alone holds back
        // expiry.
        final DeploymentExpiryConfig expiryConfig = new DeploymentExpiryConfigBuilder()
            .withExpiryEnabled()
            .withExpiryType(DeploymentExpiryType.DEPLOYMENT_RESULT_EXPIRY)
            .withDeploymentsToKeep(0)
            .withAnyDeploymentsToKeep(2)
            .build();

        List<DeploymentVersion> allDeploymentVersions = deploymentsTestService.createDeploymentVersions(deploymentProject, 0, 1);
        DeploymentVersion deploymentVersion1 = allDeploymentVersions.stream().filter(NameProviderFunctions.isNameEqual(DEPLOYMENT_VERSION_1_1)).findFirst().get();

        deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_1);
        deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_1);
        deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_1);

        setDeploymentExpiryEnabled(true);
        runExpiry(expiryConfig);

        final List<DeploymentResult> resultsAfterExpiry = deploymentResultService.getDeploymentResultsForDeploymentVersion(deploymentVersion1.getId());
        assertThat(resultsAfterExpiry, hasSize(2));
    }

    @Impersonated (username = "admin")
    @Test
    public void testRunExpiryWithNoExpiryTypes() throws Exception
    {
        // The config is disabled and has no expiry types, while the global flag is on. The shared
        // helper expects every version, result and log to survive.
        final DeploymentExpiryConfig expiryConfig = new DeploymentExpiryConfigBuilder()
                .withExpiryDisabled()
                .withNoExpiryTypes()
                .build();

        setDeploymentExpiryEnabled(true);
        executeExpiryAndExpectNoChanges(expiryConfig);
    }

    @Impersonated (username = "admin")
    @Test
    public void testRunDisabledExpiry() throws Exception
    {
        // The opposite case: the config is enabled with every expiry type, but the global flag is
        // turned off. The helper again expects no change, so the global flag gates expiry
        // regardless of the config.
        final DeploymentExpiryConfig expiryConfig = new DeploymentExpiryConfigBuilder()
                .withExpiryEnabled()
                .withExpiryTypes(ImmutableList.copyOf(DeploymentExpiryType.values()))
                .build();

        setDeploymentExpiryEnabled(false);
        executeExpiryAndExpectNoChanges(expiryConfig);
    }

    @Impersonated (username = "admin")
    @Test
    public void testExpireLogsWithLogSizeThreshold() throws Exception
    {
        final PlanKey planKey = createTestPlanAndBuildResults(1);

        final DeploymentProject deploymentProject = deploymentsTestService.createDeploymentProjectWithEnvironments(planKey);

        // Logs of at most this many bytes are meant to be skipped by log expiry. The config keeps
        // zero deployments, so only the size rule can save a log.
        final long logSizeThreshold = 100L;
        final DeploymentExpiryConfig expiryConfig = new DeploymentExpiryConfigBuilder()
                .withExpiryEnabled()
                .withDeploymentsToKeep(0) // keep no deployments so all will be expired
                .withExpiryType(DeploymentExpiryType.DEPLOYMENT_RESULT_LOG_EXPIRY)
                .withMaxIgnoredLogSize(logSizeThreshold)
                .build();

        deploymentsTestService.createDeploymentVersions(deploymentProject, 0, 1);
        final DeploymentResult result1 = deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_1);
        final DeploymentResult result2 = deploymentsTestService.executeDeployment(deploymentProject, "Staging", DEPLOYMENT_VERSION_1_1);

        // Rewrites result2's log file to 50 bytes, half of the 100-byte threshold, so it falls
        // under withMaxIgnoredLogSize. result1's log is left as the deployment wrote it.
        BambooFileUtils.createFileWithSize(getDeploymentResultLogFile(result2.getKey()), logSizeThreshold / 2);

        setDeploymentExpiryEnabled(true);
        runExpiry(expiryConfig);

        // only logs larger than the threshold were expired
        verifyLogsExpired(result1, true);
        verifyLogsExpired(result2, false);
    }

    /**
     * Shared body of the no-change tests: two builds, versions created with arguments 0 and 2, and
     * five deployments (1.1 three times, 1.2 twice). It then runs expiry with the given config. It
     * does not touch the global enable flag, so callers set it first.
     */
    private void executeExpiryAndExpectNoChanges(final @NotNull DeploymentExpiryConfig deploymentExpiryConfig) throws Exception
    {
        final PlanKey planKey = createTestPlanAndBuildResults(2);

        final DeploymentProject deploymentProject = deploymentsTestService.createDeploymentProjectWithEnvironments(planKey);

        deploymentsTestService.createDeploymentVersions(deploymentProject, 0, 2);
        deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_1);
        deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_1);
        deploymentsTestService.executeDeployment(deploymentProject, "Staging", DEPLOYMENT_VERSION_1_1);
        deploymentsTestService.executeDeployment(deploymentProject, "Dogfooding", DEPLOYMENT_VERSION_1_2);
        deploymentsTestService.executeDeployment(deploymentProject, "Staging", DEPLOYMENT_VERSION_1_2);

        // The returned result is ignored; the assertions below go only by stored state.
        runExpiry(deploymentExpiryConfig);

        final List<DeploymentVersion> versionsAfterExpiry = deploymentVersionService.getDeploymentProjectVersions(deploymentProject.getId());

        final List<DeploymentResult> resultsAfterExpiry = new ArrayList<>();
        for (DeploymentVersion deploymentVersion : versionsAfterExpiry)
        {
            // Every remaining version must still hold artifacts, and every result's log file must
            // still exist on disk.
            assertThat(deploymentVersionService.getVersionArtifacts(deploymentVersion).values(), is(not(empty())));
            List<DeploymentResult> deploymentResults = deploymentResultService.getDeploymentResultsForDeploymentVersion(deploymentVersion.getId());
            for (DeploymentResult deploymentResult : deploymentResults)
            {
                resultsAfterExpiry.add(deploymentResult);
                assertThat(getDeploymentResultLogFile(deploymentResult.getKey()), FileMatcher.exists());
            }
        }

        // Expected counts match what was created above: two versions and five executed
        // deployments, so nothing was deleted.
        assertThat(versionsAfterExpiry, hasSize(2));
        assertThat(resultsAfterExpiry, hasSize(5));
    }

    @NotNull
    private Optional<DeploymentExpiryResult> runExpiry(final @NotNull DeploymentExpiryConfig expiryConfig) throws ExecutionException, InterruptedException, HibernateException
    {
        // Read-modify-write of the administration configuration: only the expiry config is
        // replaced, so the enable flag saved earlier by setDeploymentExpiryEnabled is kept.
        final AdministrationConfiguration administrationConfiguration = administrationConfigurationAccessor.getAdministrationConfiguration();
        administrationConfiguration.setDeploymentExpiryConfig(expiryConfig);
        administrationConfigurationPersister.saveAdministrationConfiguration(administrationConfiguration);

        // The trigger may return no future. In that case the method returns empty without waiting,
        // and callers still check state as it stands.
        final Optional<Future<DeploymentExpiryResult>> result = deploymentExpiryService.triggerDeploymentsExpiration();
        if (result.isPresent())
        {
            // Blocks until expiry finishes; an exception thrown inside the expiry task surfaces
            // here as ExecutionException.
            final DeploymentExpiryResult expiryResult = result.get().get();
            final Session session = pluginHibernateSessionFactory.getSession();
            // Pending changes are flushed and the session is then cleared. Later reads in the test
            // therefore load entities from the database and not from the session cache, which may
            // still hold deleted versions or results.
            BambooHibernateUtils.flushIfNeeded(session);
            session.clear(); // make sure we don't see cached entities

            return Optional.of(expiryResult);
        }

        return Optional.empty();
    }

    @NotNull
    private PlanKey createTestPlanAndBuildResults(final int numberOfBuilds) throws Exception
    {
        // A unique key in the DPL project, so tests running against the same instance do not
        // collide on plan keys.
        final PlanKey clonedPlanKey = PlanKeys.getPlanKey("DPL", UniqueNameHelper.makeUniqueName("CLONED"));
        // Copies the template plan from DeploymentsTestHelper, and the key is recorded straight
        // after cloning so cleanup happens even if later steps fail.
        backdoorRule.plans().clonePlan(DeploymentsTestHelper.PLAN_KEY, clonedPlanKey);
        // this will make sure this plan gets deleted after test
        plansToDelete.add(clonedPlanKey);
        // Enabled before any build is triggered on the clone.
        backdoorRule.plans().enablePlan(clonedPlanKey);

        // Builds run one after another and each is awaited, so results 1 to numberOfBuilds all
        // exist before the deployment project is created from the plan.
        for (int i = 1; i <= numberOfBuilds; ++i)
        {
            backdoorRule.plans().triggerBuildAndAwaitCompletion(clonedPlanKey);
        }
        return clonedPlanKey;
    }

    @NotNull
    private File getDeploymentResultLogFile(@NotNull ResultKey resultKey) throws Exception
    {
        // The log path is the build logs directory for the result's entity key joined with the log
        // file name for the result key. Existence checks and the size-threshold test both use this
        // same location.
        return new File(storageLocationService.getBuildLogsDirectory(resultKey.getEntityKey()), storageLocationService.getLogFileName(resultKey));
    }

    private void verifyLogsExpired(final @NotNull DeploymentResult deploymentResult, final boolean expectLogsExpired) throws Exception
    {
        // An expired log means the file no longer exists; a kept log must still exist.
        Matcher<File> logFileMatcher = expectLogsExpired ? not(FileMatcher.exists()) : FileMatcher.exists();
        assertThat(getDeploymentResultLogFile(deploymentResult.getKey()), logFileMatcher);
    }

    private void verifyArtifactsExpired(final @NotNull DeploymentVersion deploymentVersion, final boolean expectArtifactsExpired)
    {
        // Expired means the version has no artifacts left in any of its multimap groups; kept
        // means at least one remains.
        Matcher<Collection<?>> artifactsMatcher = expectArtifactsExpired ? is(empty()) : is(not(empty()));
        Multimap<String, Artifact> versionArtifacts = deploymentVersionService.getVersionArtifacts(deploymentVersion);
        assertThat(versionArtifacts.values(), artifactsMatcher);

        // Only expired versions get a status check: their status must be present and marked
        // INCOMPLETE. Kept versions are checked for artifacts only.
        if (expectArtifactsExpired)
        {
            DeploymentVersionStatus versionStatus = deploymentVersion.getVersionStatus();
            assertNotNull(versionStatus);
            assertThat(versionStatus.getVersionState(), is(DeploymentVersionState.INCOMPLETE));
        }
    }

    /**
     * Sets the global enable flag with a read-modify-write of the administration configuration,
     * apart from the expiry config object. runExpiry re-reads the configuration before saving, so
     * the flag set here survives its save.
     */
    private void setDeploymentExpiryEnabled(final boolean enabled)
    {
        final AdministrationConfiguration administrationConfiguration = administrationConfigurationAccessor.getAdministrationConfiguration();
        administrationConfiguration.setDeploymentExpiryEnabled(enabled);
        administrationConfigurationPersister.saveAdministrationConfiguration(administrationConfiguration);
    }
}
