// Stand-in for the host's deployment project: the plan it deploys and its environments.
package com.atlassian.bamboo.deployments.projects;

import com.atlassian.bamboo.core.BambooIdProvider;
import com.atlassian.bamboo.deployments.environments.Environment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class DeploymentProject implements BambooIdProvider
{
    private final long id;
    private final String name;
    private final String planKey;
    /**
     * Environments are held only in this in-memory list, which EnvironmentService adds to and
     * removes from directly. Bamboo, by contrast, stores a project's environments in its database.
     */
    private final List<Environment> environments = new CopyOnWriteArrayList<>();

    public DeploymentProject(final long id, @NotNull final String name, @NotNull final String planKey)
    {
        this.id = id;
        this.name = name;
        this.planKey = planKey;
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
    public String getPlanKey()
    {
        return planKey;
    }

    @NotNull
    public List<Environment> getEnvironments()
    {
        return environments;
    }
}
