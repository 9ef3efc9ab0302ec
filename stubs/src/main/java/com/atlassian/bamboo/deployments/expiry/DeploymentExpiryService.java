// Stand-in for the host's deployment expiry: in the background, expires per environment what the newest kept results leave over.
package com.atlassian.bamboo.deployments.expiry;

import com.atlassian.bamboo.configuration.AdministrationConfiguration;
import com.atlassian.bamboo.configuration.AdministrationConfigurationAccessor;
import com.atlassian.bamboo.deployments.environments.Environment;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.deployments.projects.service.DeploymentProjectService;
import com.atlassian.bamboo.deployments.results.DeploymentResult;
import com.atlassian.bamboo.deployments.results.service.DeploymentResultService;
import com.atlassian.bamboo.deployments.versions.DeploymentVersion;
import com.atlassian.bamboo.deployments.versions.DeploymentVersionState;
import com.atlassian.bamboo.deployments.versions.DeploymentVersionStatus;
import com.atlassian.bamboo.deployments.versions.service.DeploymentVersionService;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class DeploymentExpiryService
{
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable ->
    {
        final Thread thread = new Thread(runnable, "deployment-expiry");
        thread.setDaemon(true);
        return thread;
    });
    private final AdministrationConfigurationAccessor administrationConfigurationAccessor;
    private final DeploymentProjectService deploymentProjectService;
    private final DeploymentVersionService deploymentVersionService;
    private final DeploymentResultService deploymentResultService;

    public DeploymentExpiryService(final AdministrationConfigurationAccessor administrationConfigurationAccessor,
                                   final DeploymentProjectService deploymentProjectService, final DeploymentVersionService deploymentVersionService,
                                   final DeploymentResultService deploymentResultService)
    {
        this.administrationConfigurationAccessor = administrationConfigurationAccessor;
        this.deploymentProjectService = deploymentProjectService;
        this.deploymentVersionService = deploymentVersionService;
        this.deploymentResultService = deploymentResultService;
    }

    // A run starts only when expiry is on for the server and the stored settings are enabled with something to expire.
    @NotNull
    public Optional<Future<DeploymentExpiryResult>> triggerDeploymentsExpiration()
    {
        final AdministrationConfiguration administrationConfiguration = administrationConfigurationAccessor.getAdministrationConfiguration();
        final DeploymentExpiryConfig config = administrationConfiguration.getDeploymentExpiryConfig();
        if (!administrationConfiguration.isDeploymentExpiryEnabled() || config == null || !config.expiryEnabled() || config.expiryTypes().isEmpty())
        {
            return Optional.empty();
        }
        return Optional.of(executor.submit(() -> expire(config)));
    }

    private DeploymentExpiryResult expire(final DeploymentExpiryConfig config)
    {
        for (final DeploymentProject project : new ArrayList<>(deploymentProjectService.getAllDeploymentProjects()))
        {
            final Set<Long> keptVersionIds = new HashSet<>();
            for (final Environment environment : project.getEnvironments())
            {
                final List<DeploymentResult> newestFirst = deploymentResultService.getDeploymentResultsForEnvironment(environment.getId()).stream()
                        .sorted(Comparator.comparingLong(DeploymentResult::getId).reversed()).collect(Collectors.toList());
                final Set<DeploymentResult> kept = newestFirst.stream().filter(DeploymentResult::isSuccessful).limit(config.deploymentsToKeep())
                        .collect(Collectors.toSet());
                kept.addAll(newestFirst.subList(0, Math.min(config.anyDeploymentsToKeep(), newestFirst.size())));
                kept.forEach(result -> keptVersionIds.add(result.getDeploymentVersion().getId()));
                for (final DeploymentResult result : newestFirst)
                {
                    final File log = deploymentResultService.getLogFile(result);
                    if (!kept.contains(result) && config.expiryTypes().contains(DeploymentExpiryType.DEPLOYMENT_RESULT_EXPIRY))
                    {
                        deploymentResultService.removeDeploymentResult(result);
                    }
                    else if (!kept.contains(result) && config.expiryTypes().contains(DeploymentExpiryType.DEPLOYMENT_RESULT_LOG_EXPIRY)
                             && log.length() > config.maxIgnoredLogSize())
                    {
                        log.delete();
                    }
                }
            }
            if (config.expiryTypes().contains(DeploymentExpiryType.DEPLOYMENT_VERSION_ARTIFACTS_EXPIRY))
            {
                for (final DeploymentVersion version : deploymentVersionService.getDeploymentProjectVersions(project.getId()))
                {
                    if (!keptVersionIds.contains(version.getId()) && !version.getItems().isEmpty())
                    {
                        deploymentVersionService.removeArtifacts(version);
                        version.setVersionStatus(new DeploymentVersionStatus(DeploymentVersionState.INCOMPLETE));
                    }
                }
            }
        }
        return new DeploymentExpiryResult();
    }
}
