// Stand-in for the host's deployment result: one deployment of a version to an environment.
package com.atlassian.bamboo.deployments.results;

import com.atlassian.bamboo.ResultKey;
import com.atlassian.bamboo.deployments.environments.Environment;
import com.atlassian.bamboo.deployments.versions.DeploymentVersion;

import org.jetbrains.annotations.NotNull;

public class DeploymentResult
{
    private final long id;
    private final Environment environment;
    private final DeploymentVersion deploymentVersion;
    private volatile boolean successful;

    public DeploymentResult(final long id, @NotNull final Environment environment, @NotNull final DeploymentVersion deploymentVersion)
    {
        this.id = id;
        this.environment = environment;
        this.deploymentVersion = deploymentVersion;
    }

    public long getId()
    {
        return id;
    }

    @NotNull
    public ResultKey getKey()
    {
        return new ResultKey()
        {
            @NotNull
            @Override
            public String getKey()
            {
                return getEntityKey() + "-" + id;
            }

            @NotNull
            @Override
            public String getEntityKey()
            {
                return "ENV-" + environment.getId();
            }
        };
    }

    @NotNull
    public Environment getEnvironment()
    {
        return environment;
    }

    @NotNull
    public DeploymentVersion getDeploymentVersion()
    {
        return deploymentVersion;
    }

    public boolean isSuccessful()
    {
        return successful;
    }

    public void setSuccessful(final boolean successful)
    {
        this.successful = successful;
    }
}
