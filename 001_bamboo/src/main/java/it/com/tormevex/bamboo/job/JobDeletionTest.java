/*
 * Integration test checking that deleting a job, and then a stage, leaves that job's stored
 * results, build log and artifact directories in place. It also checks that they disappear once
 * the chain result is removed or the whole plan is deleted. A two-stage plan is imported through
 * Bamboo Specs and run twice, giving builds 1 and 2. Delayed deletion, result removal and result
 * lookups run on new threads that impersonate "admin" and are joined, so each step has finished
 * before its assertions run. File paths that should vanish are worked out before the deletion that
 * removes them, while the job's artifact definitions are still known.
 */
package it.com.tormevex.bamboo.job;

import com.atlassian.bamboo.applinks.ImpersonationService;
import com.atlassian.bamboo.build.artifact.ArtifactLinkManager;
import com.atlassian.bamboo.builder.LifeCycleState;
import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.configuration.external.PlanConfigImportService;
import com.atlassian.bamboo.configuration.external.RssPermissions;
import com.atlassian.bamboo.deletion.DeletionService;
import com.atlassian.bamboo.plan.PlanExecutionManager;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plan.PlanManager;
import com.atlassian.bamboo.plan.PlanResultKey;
import com.atlassian.bamboo.plan.artifact.ArtifactDefinitionManager;
import com.atlassian.bamboo.plan.artifact.ImmutableArtifactDefinition;
import com.atlassian.bamboo.plan.cache.CachedPlanManager;
import com.atlassian.bamboo.plan.cache.ImmutableChain;
import com.atlassian.bamboo.plan.cache.ImmutableJob;
import com.atlassian.bamboo.plugins.testutils.junit.Impersonated;
import com.atlassian.bamboo.plugins.testutils.junit.rule.ImpersonationRule;
import com.atlassian.bamboo.resultsummary.ResultsSummary;
import com.atlassian.bamboo.resultsummary.ResultsSummaryManager;
import com.atlassian.bamboo.specs.api.builders.plan.Job;
import com.atlassian.bamboo.specs.api.builders.plan.Plan;
import com.atlassian.bamboo.specs.api.builders.plan.Stage;
import com.atlassian.bamboo.specs.api.builders.plan.artifact.Artifact;
import com.atlassian.bamboo.specs.api.builders.project.Project;
import com.atlassian.bamboo.specs.api.util.EntityPropertiesBuilders;
import com.atlassian.bamboo.specs.builders.task.ScriptTask;
import com.atlassian.bamboo.storage.ArtifactDirectoryBuilder;
import com.atlassian.bamboo.storage.StorageLocationService;
import com.atlassian.bamboo.user.BambooUserManager;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.util.CollectionUtils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith (SpringAwareJUnit4ClassRunner.class)
public class JobDeletionTest
{
    private final static Logger log = Logger.getLogger(JobDeletionTest.class);


    // Together with @Impersonated on the test method, this rule runs the test as "admin"; worker
    // threads started by the helpers below set their own identity through impersonationService.
    @Rule
    public ImpersonationRule impersonationRule = new ImpersonationRule();

    private final PlanConfigImportService planConfigImportService;

    private final DeletionService deletionService;

    private final ResultsSummaryManager resultsSummaryManager;

    private final StorageLocationService storageLocationService;

    private final CachedPlanManager cachedPlanManager;

    private final PlanExecutionManager planExecutionManager;

    private final BambooUserManager bambooUserManager;

    private final ArtifactDefinitionManager artifactDefinitionManager;

    private final ArtifactLinkManager artifactLinkManager;

    private final PlanManager planManager;

    private final ImpersonationService impersonationService;

    @Inject
    public JobDeletionTest(
            @ComponentImport PlanConfigImportService planConfigImportService,
            @ComponentImport DeletionService deletionService,
            @ComponentImport ResultsSummaryManager resultsSummaryManager,
            @ComponentImport StorageLocationService storageLocationService,
            @ComponentImport CachedPlanManager cachedPlanManager,
            @ComponentImport PlanExecutionManager planExecutionManager,
            @ComponentImport BambooUserManager bambooUserManager,
            @ComponentImport ArtifactDefinitionManager artifactDefinitionManager,
            @ComponentImport ArtifactLinkManager artifactLinkManager,
            @ComponentImport PlanManager planManager,
            @ComponentImport ImpersonationService impersonationService
    )
    {
        this.planConfigImportService = planConfigImportService;
        this.deletionService = deletionService;
        this.resultsSummaryManager = resultsSummaryManager;
        this.storageLocationService = storageLocationService;
        this.cachedPlanManager = cachedPlanManager;
        this.planExecutionManager = planExecutionManager;
        this.bambooUserManager = bambooUserManager;
        this.artifactDefinitionManager = artifactDefinitionManager;
        this.artifactLinkManager = artifactLinkManager;
        this.planManager = planManager;
        this.impersonationService = impersonationService;
    }

    @Impersonated(username = "admin")
    @Test
    public void testJobDeletion() throws Exception
    {
        // After this call, builds 1 and 2 of the chain exist, each with results for JOB1 and JOB2.
        preparePlanWithResults();

        // The job key joins the project key, plan key and the job key given in makeJob.
        final PlanKey jobKey = PlanKeys.getPlanKey("JDTP-JDTP-JOB1");
        ImmutableJob job = cachedPlanManager.getPlanByKey(jobKey, ImmutableJob.class);
        // Artifact definitions are captured now because once the job is deleted they can no longer
        // be read from the job, yet the verifiers need them to find the artifact directories.
        final List<? extends ImmutableArtifactDefinition> artifactDefinitionList = job.getArtifactDefinitions();

        //delete job which still keeps results
        deletionService.deletePlan(cachedPlanManager.getPlanByKey(jobKey));
        // The delayed-deletion pass is run explicitly so the job's removal has finished before the
        // checks below.
        executeDelayedDeletion();
        verifyJobResultsIntact(jobKey, artifactDefinitionList);


        final ImmutableChain immutableChain = cachedPlanManager.getPlanByKey(PlanKeys.getPlanKey("JDTP-JDTP"), ImmutableChain.class);
        // Picks the stage named SECOND, which holds JOB2; get() throws if no stage has that name.
        ImmutableChainStage stageToDelete = immutableChain.getAllStages().stream().filter(s -> s.getName().equals("SECOND")).findAny().get();

        final PlanKey job2Key = PlanKeys.getPlanKey("JDTP-JDTP-JOB2");
        ImmutableJob job2 = cachedPlanManager.getPlanByKey(job2Key, ImmutableJob.class);
        final List<? extends ImmutableArtifactDefinition> artifactDefinitionList2 = job2.getArtifactDefinitions();

        //delete stage which still keeps results
        deletionService.deleteStage(stageToDelete);
        executeDelayedDeletion();
        executeDelayedDeletion();
        verifyJobResultsIntact(job2Key, artifactDefinitionList2);



        // Removing chain result 1 must also tear down result 1 of both jobs, even though neither
        // job still exists in the plan.
        runInSeparateThread(() -> resultsSummaryManager.removeResultSummary(immutableChain, 1));
        verifyJobResultsTornDown(jobKey, 1, getFilesToRemove(jobKey, artifactDefinitionList, 1));
        verifyJobResultsTornDown(job2Key, 1, getFilesToRemove(job2Key, artifactDefinitionList2, 1));

        //last results which we do not have job on the list anymore
        List<File> filesOfJob1 = getFilesToRemove(jobKey, artifactDefinitionList, 2);
        // Paths for build 2 are collected before the plan is deleted, while the job keys and
        // definitions still resolve to directories.
        List<File> filesOfJob2 = getFilesToRemove(job2Key, artifactDefinitionList2, 2);
        // Deleting the whole chain must remove the remaining build 2 results of both deleted jobs.
        deletionService.deletePlan(cachedPlanManager.getPlanByKey(PlanKeys.getPlanKey("JDTP-JDTP")));
        executeDelayedDeletion();
        executeDelayedDeletion();
        verifyJobResultsTornDown(jobKey, 2, filesOfJob1);
        verifyJobResultsTornDown(job2Key, 2, filesOfJob2);
    }

    /**
     * Verifies that the first result of a deleted job, its log and its artifacts are still present.
     */
    private void verifyJobResultsIntact(PlanKey jobKey, List<? extends ImmutableArtifactDefinition> artifactDefinitionList) throws Exception
    {
        PlanResultKey jobResultKey = PlanKeys.getPlanResultKey(jobKey, 1);

        // The result is read on a worker thread running as "admin"; null here would mean the job
        // deletion also removed its results.
        ResultsSummary jobResultSummary = getResultUsingThread(jobResultKey);
        assertNotNull(jobResultSummary);
        assertTrue(jobResultSummary.isSuccessful());
        // The job itself must be gone from the plan manager while its result still exists.
        assertNull(planManager.getPlanByKey(jobKey));


        File logFile = storageLocationService.getLogFile(jobResultKey);
        assertTrue(logFile.exists());

        // The result must still have at least one artifact link recorded.
        assertFalse(CollectionUtils.isEmpty(artifactLinkManager.getArtifactLinks(jobResultSummary, null)));

        final ArtifactDirectoryBuilder artifactDirectoryBuilder = storageLocationService.getDefaultArtifactDirectoryBuilder();
        for (ImmutableArtifactDefinition artifactDefinition : artifactDefinitionList)
        {
            // One directory per definition, so both the shared and the private artifact are
            // checked, and each must still contain the file.txt the script task wrote.
            final File artifactDirectory = artifactDirectoryBuilder.getPlanOrientedArtifactDirectory(jobResultKey, artifactDefinition);
            assertTrue(artifactDirectory.exists());
            assertTrue(artifactDirectory.isDirectory());
            assertTrue(new File(artifactDirectory, "file.txt").exists());
        }
    }

    // Returns, for one build number, the job's log file followed by one plan-oriented artifact
    // directory per definition; with the two definitions from makeJob that is three paths. It only
    // builds paths and does not check whether they exist.
    private List<File> getFilesToRemove(PlanKey jobKey, List<? extends ImmutableArtifactDefinition> artifactDefinitionList, int buildNumber)
    {
        PlanResultKey jobResultKey = PlanKeys.getPlanResultKey(jobKey, buildNumber);
        List<File> files = new ArrayList<>();
        files.add(storageLocationService.getLogFile(jobResultKey));

        final ArtifactDirectoryBuilder artifactDirectoryBuilder = storageLocationService.getDefaultArtifactDirectoryBuilder();
        for (ImmutableArtifactDefinition artifactDefinition : artifactDefinitionList)
        {
            final File artifactDirectory = artifactDirectoryBuilder.getPlanOrientedArtifactDirectory(jobResultKey, artifactDefinition);
            files.add(artifactDirectory);
        }
        return files;
    }

    /**
     * Verifies that the job result and the given files have been removed.
     */
    private void verifyJobResultsTornDown(PlanKey jobKey, int buildNumber, List<File> filesThatShouldHaveBeenRemoved) throws Exception
    {
        PlanResultKey jobResultKey = PlanKeys.getPlanResultKey(jobKey, buildNumber);
        ResultsSummary jobResultSummary = getResultUsingThread(jobResultKey);
        // A null summary means the result record for this build number has been removed.
        assertNull(jobResultSummary);

        for (File file : filesThatShouldHaveBeenRemoved)
        {
            // Each path, the log file and every artifact directory alike, must no longer exist on
            // disk.
            assertFalse(file.exists());
        }
    }

    private void preparePlanWithResults() throws Exception
    {
        // Project JDTP with plan JDTP: stage FIRST holds JOB1 and stage SECOND holds JOB2, the
        // split the stage deletion in the test depends on.
        final Plan plan = new Plan(new Project().name("Job Deletion Test").key("JDTP"), "JobDeletionTestPlan", "JDTP")
                .stages(new Stage("FIRST").jobs(makeJob("Job1", "JOB1")), new Stage("SECOND").jobs(makeJob("Job2", "JOB2")));

        // The plan is imported from its Specs properties with full access.
        planConfigImportService.importPlan(EntityPropertiesBuilders.build(plan), null, RssPermissions.FULL_ACCESS);


        final User adminUser = bambooUserManager.getUser("admin");
        // Runs the chain twice as admin, in order, so the build numbers passed in (1, then 2)
        // match the runs that are started.
        executeAndWaitForResult(cachedPlanManager.getPlanByKey(PlanKeys.getPlanKey("JDTP-JDTP"), ImmutableChain.class), adminUser, 1);
        executeAndWaitForResult(cachedPlanManager.getPlanByKey(PlanKeys.getPlanKey("JDTP-JDTP"), ImmutableChain.class), adminUser, 2);
    }

    private Job makeJob(String name, String key)
    {
        // Each job writes file.txt and publishes it twice, as a shared artifact named after the
        // job and as a non-shared one with "private" appended, giving two artifact definitions per
        // job.
        return new Job(name, key)
                .tasks(new ScriptTask().inlineBody("echo Hello > file.txt"))
                .artifacts(
                        new Artifact().copyPatterns("file.txt").name(name).shared(true),
                        new Artifact().copyPatterns("file.txt").name(name + "private").shared(false));

    }

    // Starts a manual run with empty variable maps, waits until the plan is no longer busy, then
    // waits until the result for buildNumber reaches a finalized lifecycle state and asserts it
    // succeeded. buildNumber must be the number of the run this call starts.
    private void executeAndWaitForResult(final ImmutableChain plan, final User user, int buildNumber) throws InterruptedException
    {
        planExecutionManager.startManualExecution(plan,
                user,
                Collections.emptyMap(),
                Collections.emptyMap());

        // The do-while sleeps at least once before the first isBusy check; an interrupted sleep is
        // only logged and polling goes on.
        do
        {
            log.info("Plan " + plan.getPlanKey() + " is executing...");
            try
            {
                TimeUnit.SECONDS.sleep(1);
            }
            catch (InterruptedException exc)
            {
                log.warn("", exc);
            }
        }
        while (planExecutionManager.isBusy(plan.getPlanKey()));

        // A one-element array lets the lambda below replace the summary, because a captured local
        // must be effectively final.
        final ResultsSummary[] rs = new ResultsSummary[1];
        rs[0] = resultsSummaryManager.getResultsSummary(PlanKeys.getPlanResultKey(plan.getPlanKey(), buildNumber));

        assertNotNull(rs[0]);

        // Polls once a second, re-reading the summary each time, until its lifecycle state is
        // finalized; the thread is joined, so rs[0] holds the latest summary afterwards.
        runInSeparateThread(() ->
        {
            while (!LifeCycleState.isFinalized(rs[0].getLifeCycleState()))
            {
                try
                {
                    TimeUnit.SECONDS.sleep(1);
                }
                catch (InterruptedException exc)
                {
                    log.warn("", exc);
                }
                rs[0] = resultsSummaryManager.getResultsSummary(PlanKeys.getPlanResultKey(plan.getPlanKey(), buildNumber));
            }
        });

        // The success check is made on the refreshed, finalized summary.
        assertTrue(rs[0].isSuccessful());
    }

    private void executeDelayedDeletion() throws InterruptedException
    {
        // The blocking variant is run so that the join in runInSeparateThread waits for the whole
        // deletion pass.
        runInSeparateThread(deletionService::executeDelayedDeletionBlocking);
    }

    private void runInSeparateThread(Runnable runnable) throws InterruptedException
    {
        // The runnable is wrapped in a callable that runs as "admin" and returns null, so
        // runAsUser can be used for work that has no result.
        Thread thread = new Thread(() -> {
            try
            {
                impersonationService.runAsUser("admin", () -> {
                    runnable.run();
                    return null;
                }).call();
            }
            catch (Exception e)
            {
                log.error(e.toString());
                log.debug(null, e);
            }
        });
        thread.start();
        // join blocks the caller until the work is done, which keeps the steps strictly in order.
        thread.join();
    }

    // Looks up a result summary as "admin" on a new thread and returns it. It returns null both
    // when no such result exists and when the lookup threw, since the exception is only logged.
    private ResultsSummary getResultUsingThread(PlanResultKey resultKey) throws InterruptedException
    {
        final ResultsSummary[] rs = new ResultsSummary[1];

        Thread thread = new Thread(() -> {
            try
            {
                impersonationService.runAsUser("admin", () -> {
                    rs[0] = resultsSummaryManager.getResultsSummary(resultKey);
                    return null;
                }).call();
            }
            catch (Exception e)
            {
                log.error(e.toString());
                log.debug(null, e);
            }
        });
        thread.start();
        thread.join();
        return rs[0];
    }
}
