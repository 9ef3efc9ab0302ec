// Stand-in for the host's deployment expiry settings: whether expiry is on, what it expires, and what each environment keeps.
package com.atlassian.bamboo.deployments.expiry;

import java.util.Set;

public record DeploymentExpiryConfig(boolean expiryEnabled, Set<DeploymentExpiryType> expiryTypes, int deploymentsToKeep, int anyDeploymentsToKeep,
                                     long maxIgnoredLogSize)
{
}
