// Stand-in for the host's build runner: builds a chain's stages in order, up to the first that fails, on one background thread, running each job's scripts with /bin/sh.
package com.atlassian.bamboo.plan;

import com.atlassian.bamboo.artifact.Artifact;
import com.atlassian.bamboo.build.artifact.ArtifactLink;
import com.atlassian.bamboo.builder.LifeCycleState;
import com.atlassian.bamboo.chains.Chain;
import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.artifact.ImmutableArtifactDefinition;
import com.atlassian.bamboo.plan.cache.ImmutableChain;
import com.atlassian.bamboo.plan.cache.ImmutableJob;
import com.atlassian.bamboo.resultsummary.ResultsSummary;
import com.atlassian.bamboo.resultsummary.ResultsSummaryManager;
import com.atlassian.bamboo.storage.StorageLocationService;
import com.atlassian.user.User;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class PlanExecutionManager
{
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable ->
    {
        final Thread thread = new Thread(runnable, "build-runner");
        thread.setDaemon(true);
        return thread;
    });
    private final ResultsSummaryManager resultsSummaryManager;
    private final StorageLocationService storageLocationService;

    public PlanExecutionManager(final ResultsSummaryManager resultsSummaryManager, final StorageLocationService storageLocationService)
    {
        this.resultsSummaryManager = resultsSummaryManager;
        this.storageLocationService = storageLocationService;
    }

    @NotNull
    public Future<ResultsSummary> startManualExecution(@NotNull final ImmutableChain chain, @NotNull final User user, @NotNull final Map<String, String> parameters,
                                                       @NotNull final Map<String, String> variables)
    {
        if (chain.isSuspended())
        {
            throw new IllegalStateException("Plan " + chain.getPlanKey() + " is suspended");
        }
        final ResultsSummary chainResult = new ResultsSummary(PlanKeys.getPlanResultKey(chain.getPlanKey(), ((Chain) chain).nextBuildNumber()));
        resultsSummaryManager.addResultsSummary(chainResult);
        return executor.submit(() ->
        {
            chainResult.setLifeCycleState(LifeCycleState.IN_PROGRESS);
            boolean successful = false;
            try
            {
                successful = build(chain, chainResult);
            }
            finally
            {
                chainResult.finish(successful);
            }
            return chainResult;
        });
    }

    public boolean isBusy(@NotNull final PlanKey planKey)
    {
        return resultsSummaryManager.getResultsSummaries(planKey).stream().anyMatch(result -> !LifeCycleState.isFinalized(result.getLifeCycleState()));
    }

    private boolean build(final ImmutableChain chain, final ResultsSummary chainResult) throws IOException, InterruptedException
    {
        boolean successful = true;
        for (final ImmutableChainStage stage : chain.getAllStages())
        {
            // Jobs of a stage run one after another on this single thread, unlike Bamboo, which
            // can run them in parallel on agents.
            for (final ImmutableJob job : stage.getJobs())
            {
                successful &= job.isSuspended() || build(job, chainResult);
            }
            if (!successful)
            {
                break;
            }
        }
        return successful;
    }

    private boolean build(final ImmutableJob job, final ResultsSummary chainResult) throws IOException, InterruptedException
    {
        final PlanResultKey resultKey = PlanKeys.getPlanResultKey(job.getPlanKey(), chainResult.getPlanResultKey().getBuildNumber());
        final ResultsSummary jobResult = new ResultsSummary(resultKey);
        jobResult.setLifeCycleState(LifeCycleState.IN_PROGRESS);
        chainResult.getJobResults().add(jobResult);
        resultsSummaryManager.addResultsSummary(jobResult);
        final File workingDirectory = storageLocationService.getWorkingDirectory(job.getPlanKey().getKey());
        final File log = storageLocationService.getLogFile(resultKey);
        FileUtils.touch(log);
        boolean successful = true;
        for (final String script : job.getScripts())
        {
            // Each script runs locally through /bin/sh, whereas Bamboo runs a job's tasks on a
            // build agent.
            final Process process = new ProcessBuilder("/bin/sh", "-c", script).directory(workingDirectory).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
            if (process.waitFor() != 0)
            {
                successful = false;
                break;
            }
        }
        for (final ImmutableArtifactDefinition definition : job.getArtifactDefinitions())
        {
            copy(definition, workingDirectory, storageLocationService.getDefaultArtifactDirectoryBuilder().getPlanOrientedArtifactDirectory(resultKey, definition));
            jobResult.getArtifactLinks().add(new ArtifactLink(new Artifact(definition.getName(), resultKey, definition.isShared())));
        }
        jobResult.finish(successful);
        return successful;
    }

    private static void copy(final ImmutableArtifactDefinition definition, final File workingDirectory, final File artifactDirectory) throws IOException
    {
        Files.createDirectories(artifactDirectory.toPath());
        final Path base = (definition.getLocation() == null ? workingDirectory : new File(workingDirectory, definition.getLocation())).toPath();
        if (!Files.isDirectory(base))
        {
            return;
        }
        final List<Path> files;
        try (Stream<Path> walk = Files.walk(base))
        {
            files = walk.filter(Files::isRegularFile).map(base::relativize).collect(Collectors.toList());
        }
        for (final Path file : files)
        {
            if (definition.getCopyPatterns().stream().anyMatch(pattern -> FileSystems.getDefault().getPathMatcher("glob:" + pattern).matches(file)))
            {
                FileUtils.copyFile(base.resolve(file).toFile(), artifactDirectory.toPath().resolve(file).toFile());
            }
        }
    }
}
