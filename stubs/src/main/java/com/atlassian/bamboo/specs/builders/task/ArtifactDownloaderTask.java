// Stand-in for the specs library's artifact download task: the plan to download from and the items to download.
package com.atlassian.bamboo.specs.builders.task;

import com.atlassian.bamboo.specs.api.builders.plan.PlanIdentifier;
import com.atlassian.bamboo.specs.api.builders.task.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ArtifactDownloaderTask extends Task<ArtifactDownloaderTask>
{
    private PlanIdentifier sourcePlan;
    private final List<DownloadItem> artifacts = new ArrayList<>();

    public ArtifactDownloaderTask sourcePlan(final PlanIdentifier sourcePlan)
    {
        this.sourcePlan = sourcePlan;
        return this;
    }

    public ArtifactDownloaderTask artifacts(@NotNull final DownloadItem... artifacts)
    {
        this.artifacts.addAll(Arrays.asList(artifacts));
        return this;
    }
}
