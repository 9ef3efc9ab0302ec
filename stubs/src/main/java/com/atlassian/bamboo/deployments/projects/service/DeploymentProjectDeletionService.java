// Stand-in for the host's deployment project deletion: needs WRITE on the project, and removes its environments, versions and results.
package com.atlassian.bamboo.deployments.projects.service;

import com.atlassian.bamboo.deployments.environments.service.EnvironmentService;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.deployments.versions.service.DeploymentVersionService;
import com.atlassian.bamboo.security.acegi.acls.BambooPermission;
import com.atlassian.bamboo.security.acegi.acls.HibernateMutableAclService;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class DeploymentProjectDeletionService
{
    private final DeploymentProjectService deploymentProjectService;
    private final EnvironmentService environmentService;
    private final DeploymentVersionService deploymentVersionService;
    private final HibernateMutableAclService aclService;

    public DeploymentProjectDeletionService(final DeploymentProjectService deploymentProjectService, final EnvironmentService environmentService,
                                            final DeploymentVersionService deploymentVersionService, final HibernateMutableAclService aclService)
    {
        this.deploymentProjectService = deploymentProjectService;
        this.environmentService = environmentService;
        this.deploymentVersionService = deploymentVersionService;
        this.aclService = aclService;
    }

    public void deleteDeploymentProject(final long deploymentProjectId)
    {
        final DeploymentProject project = Objects.requireNonNull(deploymentProjectService.getDeploymentProject(deploymentProjectId),
                                                                 () -> "No deployment project " + deploymentProjectId);
        aclService.checkPermission(project, BambooPermission.WRITE);
        project.getEnvironments().forEach(environmentService::removeEnvironment);
        deploymentVersionService.getDeploymentProjectVersions(deploymentProjectId).forEach(deploymentVersionService::removeDeploymentVersion);
        deploymentProjectService.removeDeploymentProject(project);
    }
}
