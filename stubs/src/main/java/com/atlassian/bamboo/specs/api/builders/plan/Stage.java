// Stand-in for the specs library's stage: its name and jobs.
package com.atlassian.bamboo.specs.api.builders.plan;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Stage extends EntityPropertiesBuilder<EntityProperties>
{
    private final String name;
    private final List<Job> jobs = new ArrayList<>();

    public Stage(@NotNull final String name)
    {
        this.name = name;
    }

    public Stage jobs(@NotNull final Job... jobs)
    {
        this.jobs.addAll(Arrays.asList(jobs));
        return this;
    }
}
