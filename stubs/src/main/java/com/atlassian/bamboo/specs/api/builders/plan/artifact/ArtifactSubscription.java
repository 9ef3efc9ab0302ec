// Stand-in for the specs library's artifact subscription: the artifact a job takes from earlier stages.
package com.atlassian.bamboo.specs.api.builders.plan.artifact;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public class ArtifactSubscription extends EntityPropertiesBuilder<EntityProperties>
{
    private String artifact;

    public ArtifactSubscription artifact(final String artifact)
    {
        this.artifact = artifact;
        return this;
    }
}
