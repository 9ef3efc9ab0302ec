// Stand-in for the host's environment service: environments live on their projects, each made with an ACL for its creator.
package com.atlassian.bamboo.deployments.environments.service;

import com.atlassian.bamboo.deployments.environments.Environment;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.deployments.projects.service.DeploymentProjectService;
import com.atlassian.bamboo.deployments.results.service.DeploymentResultService;
import com.atlassian.bamboo.security.acegi.acls.HibernateMutableAclService;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class EnvironmentService
{
    /**
     * Environment ids come from this in-memory counter, starting at 1. Environments exist only in
     * their project's list, so they are gone when the process ends. Bamboo, by contrast, stores
     * environments in its database.
     */
    private final AtomicLong ids = new AtomicLong();
    private final DeploymentProjectService deploymentProjectService;
    private final DeploymentResultService deploymentResultService;
    private final HibernateMutableAclService aclService;

    public EnvironmentService(final DeploymentProjectService deploymentProjectService, final DeploymentResultService deploymentResultService,
                              final HibernateMutableAclService aclService)
    {
        this.deploymentProjectService = deploymentProjectService;
        this.deploymentResultService = deploymentResultService;
        this.aclService = aclService;
    }

    @NotNull
    public List<Environment> getEnvironmentsForDeploymentProject(final long deploymentProjectId)
    {
        final DeploymentProject project = deploymentProjectService.getDeploymentProject(deploymentProjectId);
        return project == null ? Collections.emptyList() : project.getEnvironments();
    }

    @Nullable
    public Environment getEnvironment(final long environmentId)
    {
        return deploymentProjectService.getAllDeploymentProjects().stream().flatMap(project -> project.getEnvironments().stream())
                .filter(environment -> environment.getId() == environmentId).findFirst().orElse(null);
    }

    @NotNull
    public Environment addEnvironment(final long deploymentProjectId, @NotNull final String name)
    {
        final DeploymentProject project = Objects.requireNonNull(deploymentProjectService.getDeploymentProject(deploymentProjectId),
                                                                 () -> "No deployment project " + deploymentProjectId);
        final Environment environment = new Environment(ids.incrementAndGet(), name, project);
        project.getEnvironments().add(environment);
        aclService.createAcl(environment);
        return environment;
    }

    public void removeEnvironment(@NotNull final Environment environment)
    {
        deploymentResultService.getDeploymentResultsForEnvironment(environment.getId()).forEach(deploymentResultService::removeDeploymentResult);
        environment.getDeploymentProject().getEnvironments().remove(environment);
        aclService.deleteAcl(environment);
    }
}
