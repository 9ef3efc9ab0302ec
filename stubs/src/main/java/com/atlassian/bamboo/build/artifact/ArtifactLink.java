// Stand-in for the host's artifact link: ties an artifact to the result that made it.
package com.atlassian.bamboo.build.artifact;

import com.atlassian.bamboo.artifact.Artifact;

import org.jetbrains.annotations.NotNull;

public class ArtifactLink
{
    private final Artifact artifact;

    public ArtifactLink(@NotNull final Artifact artifact)
    {
        this.artifact = artifact;
    }

    @NotNull
    public Artifact getArtifact()
    {
        return artifact;
    }
}
