// Stand-in for the host's deployment result deletion: needs WRITE on the result's environment.
package com.atlassian.bamboo.deployments.results.service;

import com.atlassian.bamboo.deployments.results.DeploymentResult;
import com.atlassian.bamboo.security.acegi.acls.BambooPermission;
import com.atlassian.bamboo.security.acegi.acls.HibernateMutableAclService;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class DeploymentResultDeletionService
{
    private final DeploymentResultService deploymentResultService;
    private final HibernateMutableAclService aclService;

    public DeploymentResultDeletionService(final DeploymentResultService deploymentResultService, final HibernateMutableAclService aclService)
    {
        this.deploymentResultService = deploymentResultService;
        this.aclService = aclService;
    }

    public void delete(final long deploymentResultId)
    {
        final DeploymentResult result = Objects.requireNonNull(deploymentResultService.getDeploymentResult(deploymentResultId),
                                                               () -> "No deployment result " + deploymentResultId);
        aclService.checkPermission(result.getEnvironment(), BambooPermission.WRITE);
        deploymentResultService.removeDeploymentResult(result);
    }
}
