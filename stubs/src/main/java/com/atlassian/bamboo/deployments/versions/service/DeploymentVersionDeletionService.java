// Stand-in for the host's version deletion: needs WRITE on the version's project.
package com.atlassian.bamboo.deployments.versions.service;

import com.atlassian.bamboo.deployments.projects.service.DeploymentProjectService;
import com.atlassian.bamboo.deployments.versions.DeploymentVersion;
import com.atlassian.bamboo.security.acegi.acls.BambooPermission;
import com.atlassian.bamboo.security.acegi.acls.HibernateMutableAclService;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class DeploymentVersionDeletionService
{
    private final DeploymentVersionService deploymentVersionService;
    private final DeploymentProjectService deploymentProjectService;
    private final HibernateMutableAclService aclService;

    public DeploymentVersionDeletionService(final DeploymentVersionService deploymentVersionService, final DeploymentProjectService deploymentProjectService,
                                            final HibernateMutableAclService aclService)
    {
        this.deploymentVersionService = deploymentVersionService;
        this.deploymentProjectService = deploymentProjectService;
        this.aclService = aclService;
    }

    public void delete(final long deploymentVersionId)
    {
        deploymentVersionService.removeDeploymentVersion(writableVersion(deploymentVersionId));
    }

    public void removeArtifacts(final long deploymentVersionId)
    {
        deploymentVersionService.removeArtifacts(writableVersion(deploymentVersionId));
    }

    private DeploymentVersion writableVersion(final long deploymentVersionId)
    {
        final DeploymentVersion version = Objects.requireNonNull(deploymentVersionService.getDeploymentVersion(deploymentVersionId),
                                                                 () -> "No deployment version " + deploymentVersionId);
        aclService.checkPermission(Objects.requireNonNull(deploymentProjectService.getDeploymentProject(version.getDeploymentProjectId())), BambooPermission.WRITE);
        return version;
    }
}
