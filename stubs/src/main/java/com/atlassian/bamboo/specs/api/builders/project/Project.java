// Stand-in for the specs library's project: its key and name.
package com.atlassian.bamboo.specs.api.builders.project;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public class Project extends EntityPropertiesBuilder<EntityProperties>
{
    private String key;
    private String name;

    public Project key(final String key)
    {
        this.key = key;
        return this;
    }

    public Project name(final String name)
    {
        this.name = name;
        return this;
    }
}
