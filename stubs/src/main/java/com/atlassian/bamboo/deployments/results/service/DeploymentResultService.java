// Stand-in for the host's deployment result service: runs deployments, writing a log for each, and keeps their results in memory.
package com.atlassian.bamboo.deployments.results.service;

import com.atlassian.bamboo.ResultKey;
import com.atlassian.bamboo.deployments.environments.Environment;
import com.atlassian.bamboo.deployments.results.DeploymentResult;
import com.atlassian.bamboo.deployments.versions.DeploymentVersion;
import com.atlassian.bamboo.storage.StorageLocationService;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class DeploymentResultService
{
    private final AtomicLong ids = new AtomicLong();
    /**
     * Results live only in this map and are lost with the instance, unlike Bamboo, which keeps
     * deployment results in its database.
     */
    private final Map<Long, DeploymentResult> results = new ConcurrentHashMap<>();
    private final StorageLocationService storageLocationService;

    public DeploymentResultService(final StorageLocationService storageLocationService)
    {
        this.storageLocationService = storageLocationService;
    }

    @NotNull
    public List<DeploymentResult> getDeploymentResultsForEnvironment(final long environmentId)
    {
        return find(result -> result.getEnvironment().getId() == environmentId);
    }

    @NotNull
    public List<DeploymentResult> getDeploymentResultsForDeploymentVersion(final long deploymentVersionId)
    {
        return find(result -> result.getDeploymentVersion().getId() == deploymentVersionId);
    }

    @Nullable
    public DeploymentResult getDeploymentResult(final long deploymentResultId)
    {
        return results.get(deploymentResultId);
    }

    @NotNull
    public DeploymentResult executeDeployment(@NotNull final Environment environment, @NotNull final DeploymentVersion version)
    {
        // Nothing is run here: the log only lists the version's artifacts and the result is always
        // marked successful, unlike Bamboo, where a deployment runs the environment's tasks and
        // can fail.
        final DeploymentResult result = new DeploymentResult(ids.incrementAndGet(), environment, version);
        final StringBuilder log = new StringBuilder("Deploying version ").append(version.getName()).append(" of ")
                .append(environment.getDeploymentProject().getName()).append(" to environment ").append(environment.getName()).append('\n');
        version.getItems().forEach(item -> log.append("Artifact ").append(item.getName()).append(" from ").append(item.getArtifact().getPlanResultKey()).append('\n'));
        log.append("Deployment ").append(result.getKey().getKey()).append(" finished successfully\n");
        try
        {
            FileUtils.writeStringToFile(getLogFile(result), log.toString(), StandardCharsets.UTF_8);
        }
        catch (final IOException e)
        {
            throw new UncheckedIOException(e);
        }
        result.setSuccessful(true);
        results.put(result.getId(), result);
        return result;
    }

    @NotNull
    public File getLogFile(@NotNull final DeploymentResult result)
    {
        final ResultKey key = result.getKey();
        return new File(storageLocationService.getBuildLogsDirectory(key.getEntityKey()), storageLocationService.getLogFileName(key));
    }

    public void removeDeploymentResult(@NotNull final DeploymentResult result)
    {
        results.remove(result.getId());
        FileUtils.deleteQuietly(getLogFile(result));
    }

    private List<DeploymentResult> find(final Predicate<DeploymentResult> predicate)
    {
        return results.values().stream().filter(predicate).sorted(Comparator.comparingLong(DeploymentResult::getId)).collect(Collectors.toList());
    }
}
