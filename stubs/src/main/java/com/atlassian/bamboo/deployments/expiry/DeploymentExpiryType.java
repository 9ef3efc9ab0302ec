// Stand-in for the host's kinds of deployment expiry: results, their logs, and version artifacts.
package com.atlassian.bamboo.deployments.expiry;

public enum DeploymentExpiryType
{
    DEPLOYMENT_RESULT_EXPIRY, DEPLOYMENT_RESULT_LOG_EXPIRY, DEPLOYMENT_VERSION_ARTIFACTS_EXPIRY
}
