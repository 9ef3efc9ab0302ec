// Stand-in for the specs library's deployment trigger that fires after a successful deployment to another environment.
package com.atlassian.bamboo.specs.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.trigger.Trigger;

import org.jetbrains.annotations.NotNull;

public class AfterSuccessfulDeploymentTrigger extends Trigger<AfterSuccessfulDeploymentTrigger>
{
    private final String environment;

    public AfterSuccessfulDeploymentTrigger(@NotNull final String environment)
    {
        this.environment = environment;
    }
}
