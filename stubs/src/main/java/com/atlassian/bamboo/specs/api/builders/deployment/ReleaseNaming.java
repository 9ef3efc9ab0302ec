// Stand-in for the specs library's release naming: the next version name and how it is incremented.
package com.atlassian.bamboo.specs.api.builders.deployment;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ReleaseNaming extends EntityPropertiesBuilder<EntityProperties>
{
    private final String nextVersionName;
    private boolean autoIncrement;
    private boolean applicableToBranches;
    private final List<String> variablesToAutoIncrement = new ArrayList<>();

    public ReleaseNaming(@NotNull final String nextVersionName)
    {
        this.nextVersionName = nextVersionName;
    }

    public ReleaseNaming autoIncrement(final boolean autoIncrement)
    {
        this.autoIncrement = autoIncrement;
        return this;
    }

    public ReleaseNaming applicableToBranches(final boolean applicableToBranches)
    {
        this.applicableToBranches = applicableToBranches;
        return this;
    }

    public ReleaseNaming variablesToAutoIncrement(@NotNull final String... variablesToAutoIncrement)
    {
        this.variablesToAutoIncrement.addAll(Arrays.asList(variablesToAutoIncrement));
        return this;
    }
}
