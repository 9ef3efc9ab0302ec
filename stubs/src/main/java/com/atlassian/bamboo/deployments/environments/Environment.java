// Stand-in for the host's environment: a named target of a deployment project.
package com.atlassian.bamboo.deployments.environments;

import com.atlassian.bamboo.core.BambooIdProvider;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;

import org.jetbrains.annotations.NotNull;

public class Environment implements BambooIdProvider
{
    private final long id;
    private final String name;
    private final DeploymentProject deploymentProject;

    public Environment(final long id, @NotNull final String name, @NotNull final DeploymentProject deploymentProject)
    {
        this.id = id;
        this.name = name;
        this.deploymentProject = deploymentProject;
    }

    @Override
    public long getId()
    {
        return id;
    }

    @NotNull
    public String getName()
    {
        return name;
    }

    @NotNull
    public DeploymentProject getDeploymentProject()
    {
        return deploymentProject;
    }
}
