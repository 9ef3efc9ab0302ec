// Stand-in for the host's deployment version: a named release of a build result, holding its shared artifacts, with the status it was marked with.
package com.atlassian.bamboo.deployments.versions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentVersion implements InternalDeploymentVersion
{
    private final long id;
    private final String name;
    private final long deploymentProjectId;
    private final List<ArtifactDeploymentVersionItem> items = new CopyOnWriteArrayList<>();
    private volatile DeploymentVersionStatus versionStatus;

    public DeploymentVersion(final long id, @NotNull final String name, final long deploymentProjectId)
    {
        this.id = id;
        this.name = name;
        this.deploymentProjectId = deploymentProjectId;
    }

    public long getId()
    {
        return id;
    }

    @NotNull
    @Override
    public String getName()
    {
        return name;
    }

    public long getDeploymentProjectId()
    {
        return deploymentProjectId;
    }

    @NotNull
    public List<ArtifactDeploymentVersionItem> getItems()
    {
        return items;
    }

    @Nullable
    public DeploymentVersionStatus getVersionStatus()
    {
        return versionStatus;
    }

    public void setVersionStatus(@Nullable final DeploymentVersionStatus versionStatus)
    {
        this.versionStatus = versionStatus;
    }
}
