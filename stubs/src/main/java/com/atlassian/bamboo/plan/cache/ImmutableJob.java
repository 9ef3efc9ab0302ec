// Stand-in for the host's job: its stage, the scripts it runs and the artifacts it makes.
package com.atlassian.bamboo.plan.cache;

import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.artifact.ImmutableArtifactDefinition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Declared here as a concrete class whose script and artifact lists can be added to, unlike
 * Bamboo, where ImmutableJob is an interface.
 */
public class ImmutableJob extends ImmutablePlan
{
    private final ImmutableChainStage stage;
    private final List<String> scripts = new CopyOnWriteArrayList<>();
    private final List<ImmutableArtifactDefinition> artifactDefinitions = new CopyOnWriteArrayList<>();

    public ImmutableJob(@NotNull final PlanKey planKey, @NotNull final String name, @NotNull final ImmutableChainStage stage)
    {
        super(planKey, name);
        this.stage = stage;
    }

    @NotNull
    public ImmutableChainStage getStage()
    {
        return stage;
    }

    @NotNull
    public List<String> getScripts()
    {
        return scripts;
    }

    @NotNull
    public List<ImmutableArtifactDefinition> getArtifactDefinitions()
    {
        return artifactDefinitions;
    }
}
