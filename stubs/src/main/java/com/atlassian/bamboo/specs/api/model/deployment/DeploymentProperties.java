// Stand-in for the specs library's deployment properties.
package com.atlassian.bamboo.specs.api.model.deployment;

import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.Map;

public class DeploymentProperties extends EntityProperties
{
    public DeploymentProperties(final Class<?> builderClass, final Map<String, Object> values)
    {
        // The library's constructor takes typed fields instead.
        super(builderClass, values);
    }
}
