// Stand-in for the host's deployment version service: keeps versions in memory, and moves the artifacts they hold to global storage before a build result that owns them goes.
package com.atlassian.bamboo.deployments.versions.service;

import com.atlassian.bamboo.artifact.Artifact;
import com.atlassian.bamboo.build.artifact.ArtifactLink;
import com.atlassian.bamboo.build.artifact.ArtifactLinkManager;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.deployments.results.service.DeploymentResultService;
import com.atlassian.bamboo.deployments.versions.ArtifactDeploymentVersionItem;
import com.atlassian.bamboo.deployments.versions.DeploymentVersion;
import com.atlassian.bamboo.plan.PlanResultKey;
import com.atlassian.bamboo.resultsummary.ResultsSummary;
import com.atlassian.bamboo.resultsummary.ResultsSummaryManager;
import com.atlassian.bamboo.storage.ArtifactDirectoryBuilder;
import com.atlassian.bamboo.storage.StorageLocationService;
import com.atlassian.user.User;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class DeploymentVersionService
{
    private final AtomicLong ids = new AtomicLong();
    /**
     * Versions live only in this map, unlike Bamboo, which keeps them in its database.
     */
    private final Map<Long, DeploymentVersion> versions = new ConcurrentHashMap<>();
    private final ResultsSummaryManager resultsSummaryManager;
    private final ArtifactLinkManager artifactLinkManager;
    private final DeploymentResultService deploymentResultService;
    private final ArtifactDirectoryBuilder artifactDirectoryBuilder;

    public DeploymentVersionService(final ResultsSummaryManager resultsSummaryManager, final ArtifactLinkManager artifactLinkManager,
                                    final DeploymentResultService deploymentResultService, final StorageLocationService storageLocationService)
    {
        this.resultsSummaryManager = resultsSummaryManager;
        this.artifactLinkManager = artifactLinkManager;
        this.deploymentResultService = deploymentResultService;
        this.artifactDirectoryBuilder = storageLocationService.getDefaultArtifactDirectoryBuilder();
    }

    /**
     * The user and branchName arguments are ignored in this stub, while Bamboo records who created
     * a version.
     */
    @NotNull
    public DeploymentVersion createDeploymentVersion(final long deploymentProjectId, @NotNull final PlanResultKey planResultKey, @Nullable final User user,
                                                     @NotNull final String name, @Nullable final String branchName)
    {
        final ResultsSummary result = Objects.requireNonNull(resultsSummaryManager.getResultsSummary(planResultKey), () -> "No result " + planResultKey);
        final DeploymentVersion version = new DeploymentVersion(ids.incrementAndGet(), name, deploymentProjectId);
        artifactLinkManager.getArtifactLinks(result, null).stream().map(ArtifactLink::getArtifact).filter(Artifact::isShared)
                .forEach(artifact -> version.getItems().add(new ArtifactDeploymentVersionItem(artifact)));
        versions.put(version.getId(), version);
        return version;
    }

    @NotNull
    public List<DeploymentVersion> getDeploymentProjectVersions(final long deploymentProjectId)
    {
        return versions.values().stream().filter(version -> version.getDeploymentProjectId() == deploymentProjectId)
                .sorted(Comparator.comparingLong(DeploymentVersion::getId)).collect(Collectors.toList());
    }

    @NotNull
    public List<DeploymentVersion> getDeploymentProjectVersionsNoVariables(@NotNull final DeploymentProject deploymentProject)
    {
        return getDeploymentProjectVersions(deploymentProject.getId());
    }

    @Nullable
    public DeploymentVersion getDeploymentVersionByName(@NotNull final String name, final long deploymentProjectId)
    {
        return getDeploymentProjectVersions(deploymentProjectId).stream().filter(version -> version.getName().equals(name)).findFirst().orElse(null);
    }

    @Nullable
    public DeploymentVersion getDeploymentVersion(final long deploymentVersionId)
    {
        return versions.get(deploymentVersionId);
    }

    @NotNull
    public Multimap<String, Artifact> getVersionArtifacts(@NotNull final DeploymentVersion version)
    {
        final Multimap<String, Artifact> artifacts = ArrayListMultimap.create();
        version.getItems().forEach(item -> artifacts.put(item.getName(), item.getArtifact()));
        return artifacts;
    }

    public void removeArtifacts(@NotNull final DeploymentVersion version)
    {
        version.getItems().stream().map(ArtifactDeploymentVersionItem::getArtifact)
                .filter(artifact -> artifact.isGloballyStored() && !isHeld(artifact, version))
                .forEach(artifact -> FileUtils.deleteQuietly(artifactDirectoryBuilder.getArtifactDirectory(artifact)));
        version.getItems().clear();
    }

    public void removeDeploymentVersion(@NotNull final DeploymentVersion version)
    {
        removeArtifacts(version);
        deploymentResultService.getDeploymentResultsForDeploymentVersion(version.getId()).forEach(deploymentResultService::removeDeploymentResult);
        versions.remove(version.getId());
    }

    @EventListener
    public void storeHeldArtifactsGlobally(@NotNull final ResultsSummary removedResult)
    {
        for (final ArtifactLink link : removedResult.getArtifactLinks())
        {
            final Artifact artifact = link.getArtifact();
            if (!artifact.isGloballyStored() && isHeld(artifact, null))
            {
                final File source = artifactDirectoryBuilder.getArtifactDirectory(artifact);
                artifact.setGloballyStored(true);
                try
                {
                    FileUtils.copyDirectory(source, artifactDirectoryBuilder.getArtifactDirectory(artifact));
                }
                catch (final IOException e)
                {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    private boolean isHeld(final Artifact artifact, @Nullable final DeploymentVersion exceptVersion)
    {
        return versions.values().stream()
                .anyMatch(version -> version != exceptVersion && version.getItems().stream().anyMatch(item -> item.getArtifact() == artifact));
    }
}
