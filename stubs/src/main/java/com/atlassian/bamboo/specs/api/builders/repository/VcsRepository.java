// Stand-in for the specs library's repository base.
package com.atlassian.bamboo.specs.api.builders.repository;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public abstract class VcsRepository<T extends VcsRepository<T>> extends EntityPropertiesBuilder<EntityProperties>
{
}
