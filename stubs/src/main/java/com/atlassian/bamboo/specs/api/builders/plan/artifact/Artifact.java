// Stand-in for the specs library's artifact definition: the files it copies, where from, and whether it is shared or required.
package com.atlassian.bamboo.specs.api.builders.plan.artifact;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Artifact extends EntityPropertiesBuilder<EntityProperties>
{
    private String name;
    private final List<String> copyPatterns = new ArrayList<>();
    private String location;
    private boolean shared;
    private boolean required;

    public Artifact name(final String name)
    {
        this.name = name;
        return this;
    }

    public Artifact copyPatterns(@NotNull final String... copyPatterns)
    {
        this.copyPatterns.addAll(Arrays.asList(copyPatterns));
        return this;
    }

    public Artifact location(final String location)
    {
        this.location = location;
        return this;
    }

    public Artifact shared(final boolean shared)
    {
        this.shared = shared;
        return this;
    }

    public Artifact required(final boolean required)
    {
        this.required = required;
        return this;
    }

    /**
     * An artifact made this way keeps a null name and nothing complains. The library's build
     * requires an artifact name.
     */
    public Artifact()
    {
    }

    public Artifact(@NotNull final String name)
    {
        this.name = name;
    }
}
