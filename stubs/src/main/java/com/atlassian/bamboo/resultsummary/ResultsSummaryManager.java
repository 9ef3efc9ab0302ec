// Stand-in for the host's results manager: keeps results in memory; removing a chain result publishes, then removes, its job results with their logs and artifacts.
package com.atlassian.bamboo.resultsummary;

import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plan.PlanResultKey;
import com.atlassian.bamboo.plan.cache.ImmutablePlan;
import com.atlassian.bamboo.storage.StorageLocationService;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * This stub keeps results only in an in-memory map, so they are lost when the context stops,
 * unlike Bamboo, where ResultsSummaryManager is an interface over results stored in the database.
 */
@Component
public class ResultsSummaryManager
{
    private final Map<PlanResultKey, ResultsSummary> results = new ConcurrentHashMap<>();
    private final StorageLocationService storageLocationService;
    private final ApplicationEventPublisher eventPublisher;

    public ResultsSummaryManager(final StorageLocationService storageLocationService, final ApplicationEventPublisher eventPublisher)
    {
        this.storageLocationService = storageLocationService;
        this.eventPublisher = eventPublisher;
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
        final List<File> artifactDirectories = result.getArtifactLinks().stream()
                .map(link -> storageLocationService.getDefaultArtifactDirectoryBuilder().getArtifactDirectory(link.getArtifact())).collect(Collectors.toList());
        eventPublisher.publishEvent(result);
        artifactDirectories.forEach(FileUtils::deleteQuietly);
        FileUtils.deleteQuietly(storageLocationService.getLogFile(result.getPlanResultKey()));
    }
}
