// Stand-in for the host's test helper that makes deployment projects, versions and deployments through the host's services.
package com.atlassian.bamboo.plugins.testutils.deployments;

import com.atlassian.bamboo.deployments.environments.service.EnvironmentService;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.deployments.projects.service.DeploymentProjectService;
import com.atlassian.bamboo.deployments.results.DeploymentResult;
import com.atlassian.bamboo.deployments.results.service.DeploymentResultService;
import com.atlassian.bamboo.deployments.versions.DeploymentVersion;
import com.atlassian.bamboo.deployments.versions.service.DeploymentVersionService;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.resultsummary.ResultsSummary;
import com.atlassian.bamboo.resultsummary.ResultsSummaryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class DeploymentsTestService
{
    private final DeploymentProjectService deploymentProjectService;
    private final EnvironmentService environmentService;
    private final DeploymentVersionService deploymentVersionService;
    private final DeploymentResultService deploymentResultService;
    private final ResultsSummaryManager resultsSummaryManager;

    public DeploymentsTestService(final DeploymentProjectService deploymentProjectService, final EnvironmentService environmentService,
                                  final DeploymentVersionService deploymentVersionService, final DeploymentResultService deploymentResultService,
                                  final ResultsSummaryManager resultsSummaryManager)
    {
        this.deploymentProjectService = deploymentProjectService;
        this.environmentService = environmentService;
        this.deploymentVersionService = deploymentVersionService;
        this.deploymentResultService = deploymentResultService;
        this.resultsSummaryManager = resultsSummaryManager;
    }

    // One environment, one version of the plan's latest result, and one deployment of it to the environment.
    @NotNull
    public DeploymentProject createSimpleDeployment(@NotNull final PlanKey planKey)
    {
        final DeploymentProject project = createDeploymentProject(planKey, "Default Environment");
        final List<ResultsSummary> results = resultsSummaryManager.getResultsSummaries(planKey);
        if (results.isEmpty())
        {
            throw new IllegalStateException("Plan " + planKey + " has no results");
        }
        final DeploymentVersion version = deploymentVersionService.createDeploymentVersion(project.getId(), results.get(results.size() - 1).getPlanResultKey(),
                                                                                           null, "release-1", null);
        project.getEnvironments().forEach(environment -> deploymentResultService.executeDeployment(environment, version));
        return project;
    }

    @NotNull
    public DeploymentProject createDeploymentProjectWithEnvironments(@NotNull final PlanKey planKey)
    {
        return createDeploymentProject(planKey, "Dogfooding", "Staging");
    }

    // Versions 1.(offset + 1) to 1.(offset + count), each made from the build result of that number.
    @NotNull
    public List<DeploymentVersion> createDeploymentVersions(@NotNull final DeploymentProject project, final int offset, final int count)
    {
        final List<DeploymentVersion> versions = new ArrayList<>();
        for (int buildNumber = offset + 1; buildNumber <= offset + count; buildNumber++)
        {
            versions.add(deploymentVersionService.createDeploymentVersion(
                    project.getId(), PlanKeys.getPlanResultKey(PlanKeys.getPlanKey(project.getPlanKey()), buildNumber), null, "1." + buildNumber, null));
        }
        return versions;
    }

    @NotNull
    public DeploymentResult executeDeployment(@NotNull final DeploymentProject project, @NotNull final String environmentName, @NotNull final String versionName)
    {
        return deploymentResultService.executeDeployment(
                project.getEnvironments().stream().filter(environment -> environment.getName().equals(environmentName)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("No environment " + environmentName)),
                Objects.requireNonNull(deploymentVersionService.getDeploymentVersionByName(versionName, project.getId()), () -> "No version " + versionName));
    }

    private DeploymentProject createDeploymentProject(final PlanKey planKey, final String... environmentNames)
    {
        final DeploymentProject project = deploymentProjectService.addDeploymentProject("Deployment of " + planKey, null, planKey.getKey());
        for (final String environmentName : environmentNames)
        {
            environmentService.addEnvironment(project.getId(), environmentName);
        }
        return project;
    }
}
