// Stand-in for the host's results manager: keeps results in memory; removing a chain result removes its job results, logs and artifacts.
package com.atlassian.bamboo.resultsummary;

import com.atlassian.bamboo.build.artifact.ArtifactLink;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plan.PlanResultKey;
import com.atlassian.bamboo.plan.cache.ImmutablePlan;
import com.atlassian.bamboo.storage.StorageLocationService;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class ResultsSummaryManager
{
    private final Map<PlanResultKey, ResultsSummary> results = new ConcurrentHashMap<>();
    private final StorageLocationService storageLocationService;

    public ResultsSummaryManager(final StorageLocationService storageLocationService)
    {
        this.storageLocationService = storageLocationService;
    }

    @Nullable
    public ResultsSummary getResultsSummary(@NotNull final PlanResultKey planResultKey)
    {
        return results.get(planResultKey);
    }

    public void addResultsSummary(@NotNull final ResultsSummary resultsSummary)
    {
        results.put(resultsSummary.getPlanResultKey(), resultsSummary);
    }

    @NotNull
    public List<ResultsSummary> getResultsSummaries(@NotNull final PlanKey planKey)
    {
        return results.values().stream().filter(result -> result.getPlanResultKey().getPlanKey().equals(planKey))
                .sorted(Comparator.comparingInt(result -> result.getPlanResultKey().getBuildNumber())).collect(Collectors.toList());
    }

    public void removeResultSummary(@NotNull final ImmutablePlan plan, final int buildNumber)
    {
        final ResultsSummary chainResult = results.get(PlanKeys.getPlanResultKey(plan.getPlanKey(), buildNumber));
        if (chainResult != null)
        {
            chainResult.getJobResults().forEach(this::remove);
            remove(chainResult);
        }
    }

    private void remove(final ResultsSummary result)
    {
        results.remove(result.getPlanResultKey());
        FileUtils.deleteQuietly(storageLocationService.getLogFile(result.getPlanResultKey()));
        for (final ArtifactLink link : result.getArtifactLinks())
        {
            FileUtils.deleteQuietly(storageLocationService.getDefaultArtifactDirectoryBuilder().getArtifactDirectory(link.getArtifact()));
        }
    }
}
