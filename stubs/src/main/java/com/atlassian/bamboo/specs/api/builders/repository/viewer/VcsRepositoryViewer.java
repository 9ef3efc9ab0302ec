// Stand-in for the specs library's repository viewer base.
package com.atlassian.bamboo.specs.api.builders.repository.viewer;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public abstract class VcsRepositoryViewer extends EntityPropertiesBuilder<EntityProperties>
{

}
