// Stand-in for the specs library's repository base: its name and viewer.
package com.atlassian.bamboo.specs.api.builders.repository;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.builders.repository.viewer.VcsRepositoryViewer;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

@SuppressWarnings("unchecked")
public abstract class VcsRepository<T extends VcsRepository<T>> extends EntityPropertiesBuilder<EntityProperties>
{
    private String name;
    private VcsRepositoryViewer repositoryViewer;

    public T name(final String name)
    {
        this.name = name;
        return (T) this;
    }

    public T repositoryViewer(final VcsRepositoryViewer repositoryViewer)
    {
        this.repositoryViewer = repositoryViewer;
        return (T) this;
    }
}
