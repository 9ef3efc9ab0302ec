// Stand-in for the specs library's stage: its name, jobs, and whether it is manual or final.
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
    private String description;
    private boolean manual;
    private boolean finalStage;
    private final List<Job> jobs = new ArrayList<>();

    public Stage(@NotNull final String name)
    {
        this.name = name;
    }

    public Stage description(final String description)
    {
        this.description = description;
        return this;
    }

    public Stage manual(final boolean manual)
    {
        this.manual = manual;
        return this;
    }

    public Stage finalStage(final boolean finalStage)
    {
        this.finalStage = finalStage;
        return this;
    }

    /**
     * Keeps the Job builders as given, whereas the specs library builds each job into its
     * properties when it is added.
     */
    public Stage jobs(@NotNull final Job... jobs)
    {
        this.jobs.addAll(Arrays.asList(jobs));
        return this;
    }
}
