// Stand-in for the host's artifact definition: the files a job copies into an artifact, and whether it is shared.
package com.atlassian.bamboo.plan.artifact;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declared here as a class with a public constructor, unlike Bamboo, where
 * ImmutableArtifactDefinition is an interface.
 */
public class ImmutableArtifactDefinition
{
    private final String name;
    private final String location;
    private final List<String> copyPatterns;
    private final boolean shared;

    public ImmutableArtifactDefinition(@NotNull final String name, @Nullable final String location, @NotNull final List<String> copyPatterns,
                                       final boolean shared)
    {
        this.name = name;
        this.location = location;
        this.copyPatterns = copyPatterns;
        this.shared = shared;
    }

    @NotNull
    public String getName()
    {
        return name;
    }

    @Nullable
    public String getLocation()
    {
        return location;
    }

    @NotNull
    public List<String> getCopyPatterns()
    {
        return copyPatterns;
    }

    public boolean isShared()
    {
        return shared;
    }
}
