// Stand-in for the specs library's checkout item: a repository, or the default one, and the path to check it out to.
package com.atlassian.bamboo.specs.builders.task;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public class CheckoutItem extends EntityPropertiesBuilder<EntityProperties>
{
    private String repository;
    private String path;
    private boolean defaultRepository;

    public CheckoutItem repository(final String repository)
    {
        this.repository = repository;
        return this;
    }

    public CheckoutItem path(final String path)
    {
        this.path = path;
        return this;
    }

    public CheckoutItem defaultRepository()
    {
        defaultRepository = true;
        return this;
    }
}
