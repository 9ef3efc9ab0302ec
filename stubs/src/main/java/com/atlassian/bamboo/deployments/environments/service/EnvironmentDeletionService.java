// Stand-in for the host's environment deletion: needs WRITE on each environment, and on the project to delete all of its environments.
package com.atlassian.bamboo.deployments.environments.service;

import com.atlassian.bamboo.deployments.environments.Environment;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.deployments.projects.service.DeploymentProjectService;
import com.atlassian.bamboo.security.acegi.acls.BambooPermission;
import com.atlassian.bamboo.security.acegi.acls.HibernateMutableAclService;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class EnvironmentDeletionService
{
    private final EnvironmentService environmentService;
    private final DeploymentProjectService deploymentProjectService;
    private final HibernateMutableAclService aclService;

    public EnvironmentDeletionService(final EnvironmentService environmentService, final DeploymentProjectService deploymentProjectService,
                                      final HibernateMutableAclService aclService)
    {
        this.environmentService = environmentService;
        this.deploymentProjectService = deploymentProjectService;
        this.aclService = aclService;
    }

    public void delete(final long environmentId)
    {
        final Environment environment = Objects.requireNonNull(environmentService.getEnvironment(environmentId), () -> "No environment " + environmentId);
        aclService.checkPermission(environment, BambooPermission.WRITE);
        environmentService.removeEnvironment(environment);
    }

    public void deleteForDeploymentProject(final long deploymentProjectId)
    {
        final DeploymentProject project = Objects.requireNonNull(deploymentProjectService.getDeploymentProject(deploymentProjectId),
                                                                 () -> "No deployment project " + deploymentProjectId);
        aclService.checkPermission(project, BambooPermission.WRITE);
        project.getEnvironments().forEach(environment -> aclService.checkPermission(environment, BambooPermission.WRITE));
        project.getEnvironments().forEach(environmentService::removeEnvironment);
    }
}
