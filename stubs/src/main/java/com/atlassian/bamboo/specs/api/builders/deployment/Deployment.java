// Stand-in for the specs library's deployment project: the plan it deploys, its release naming and environments.
package com.atlassian.bamboo.specs.api.builders.deployment;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.builders.plan.PlanIdentifier;
import com.atlassian.bamboo.specs.api.model.deployment.DeploymentProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Deployment extends EntityPropertiesBuilder<DeploymentProperties>
{
    private final PlanIdentifier plan;
    private final String name;
    private String description;
    private ReleaseNaming releaseNaming;
    private final List<Environment> environments = new ArrayList<>();

    public Deployment(@NotNull final PlanIdentifier plan, @NotNull final String name)
    {
        this.plan = plan;
        this.name = name;
    }

    public Deployment description(final String description)
    {
        this.description = description;
        return this;
    }

    public Deployment releaseNaming(final ReleaseNaming releaseNaming)
    {
        this.releaseNaming = releaseNaming;
        return this;
    }

    /**
     * Keeps the Environment builders as given, whereas the specs library builds each environment
     * into its properties when it is added.
     */
    public Deployment environments(@NotNull final Environment... environments)
    {
        this.environments.addAll(Arrays.asList(environments));
        return this;
    }

    @NotNull
    @Override
    public DeploymentProperties build()
    {
        return new DeploymentProperties(getClass(), values());
    }
}
