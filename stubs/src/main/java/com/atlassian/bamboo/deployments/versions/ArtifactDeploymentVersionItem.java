// Stand-in for the host's version item: one shared artifact of the build result the version was made from.
package com.atlassian.bamboo.deployments.versions;

import com.atlassian.bamboo.artifact.Artifact;

import org.jetbrains.annotations.NotNull;

public class ArtifactDeploymentVersionItem implements InternalArtifactDeploymentVersionItem
{
    private final Artifact artifact;

    public ArtifactDeploymentVersionItem(@NotNull final Artifact artifact)
    {
        this.artifact = artifact;
    }

    @NotNull
    public String getName()
    {
        return artifact.getLabel();
    }

    @NotNull
    @Override
    public Artifact getArtifact()
    {
        return artifact;
    }
}
