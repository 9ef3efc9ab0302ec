// Stand-in for the host's outcome of an expiry run: how many results, logs and versions it expired.
package com.atlassian.bamboo.deployments.expiry;

public record DeploymentExpiryResult(int expiredResults, int expiredLogs, int expiredVersions)
{
}
