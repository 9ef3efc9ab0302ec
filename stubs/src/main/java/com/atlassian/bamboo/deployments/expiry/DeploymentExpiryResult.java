// Stand-in for the host's outcome of an expiry run: marks that the run has finished.
package com.atlassian.bamboo.deployments.expiry;

public class DeploymentExpiryResult
{
}
