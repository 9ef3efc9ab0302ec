// Stand-in for the specs library's plan properties.
package com.atlassian.bamboo.specs.api.model.plan;

import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.Map;

public class PlanProperties extends EntityProperties
{
    public PlanProperties(final Class<?> builderClass, final Map<String, Object> values)
    {
        super(builderClass, values);
    }
}
