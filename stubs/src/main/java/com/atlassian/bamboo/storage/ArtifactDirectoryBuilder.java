// Stand-in for the host's artifact folders: one per job result and artifact name, or one per artifact in global storage.
package com.atlassian.bamboo.storage;

import com.atlassian.bamboo.artifact.Artifact;
import com.atlassian.bamboo.plan.PlanResultKey;
import com.atlassian.bamboo.plan.artifact.ImmutableArtifactDefinition;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class ArtifactDirectoryBuilder
{
    private final File root;

    ArtifactDirectoryBuilder(@NotNull final File root)
    {
        this.root = root;
    }

    @NotNull
    public File getPlanOrientedArtifactDirectory(@NotNull final PlanResultKey jobResultKey, @NotNull final ImmutableArtifactDefinition artifactDefinition)
    {
        return getPlanOrientedArtifactDirectory(jobResultKey, artifactDefinition.getName());
    }

    @NotNull
    public File getArtifactDirectory(@NotNull final Artifact artifact)
    {
        return artifact.isGloballyStored() ? new File(new File(root, "global"), String.valueOf(artifact.getId()))
                : getPlanOrientedArtifactDirectory(artifact.getPlanResultKey(), artifact.getLabel());
    }

    private File getPlanOrientedArtifactDirectory(final PlanResultKey jobResultKey, final String name)
    {
        return new File(new File(new File(new File(root, "plan"), jobResultKey.getPlanKey().getKey()), String.valueOf(jobResultKey.getBuildNumber())), name);
    }
}
