// Stand-in for the host's result: a chain or job build's state, success and artifact links; a chain result holds its job results.
package com.atlassian.bamboo.resultsummary;

import com.atlassian.bamboo.build.artifact.ArtifactLink;
import com.atlassian.bamboo.builder.LifeCycleState;
import com.atlassian.bamboo.plan.PlanResultKey;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Declared here as a class that tests build and change directly, unlike Bamboo, where
 * ResultsSummary is an interface.
 */
public class ResultsSummary
{
    private final PlanResultKey planResultKey;
    private volatile LifeCycleState lifeCycleState = LifeCycleState.QUEUED;
    private volatile boolean successful;
    private final List<ResultsSummary> jobResults = new CopyOnWriteArrayList<>();
    private final List<ArtifactLink> artifactLinks = new CopyOnWriteArrayList<>();

    public ResultsSummary(@NotNull final PlanResultKey planResultKey)
    {
        this.planResultKey = planResultKey;
    }

    @NotNull
    public PlanResultKey getPlanResultKey()
    {
        return planResultKey;
    }

    @NotNull
    public LifeCycleState getLifeCycleState()
    {
        return lifeCycleState;
    }

    public void setLifeCycleState(@NotNull final LifeCycleState lifeCycleState)
    {
        this.lifeCycleState = lifeCycleState;
    }

    public boolean isSuccessful()
    {
        return successful;
    }

    public void finish(final boolean successful)
    {
        this.successful = successful;
        lifeCycleState = LifeCycleState.FINISHED;
    }

    @NotNull
    public List<ResultsSummary> getJobResults()
    {
        return jobResults;
    }

    @NotNull
    public List<ArtifactLink> getArtifactLinks()
    {
        return artifactLinks;
    }
}
