// Stand-in for the specs library's download item: one artifact or all of them, and where they go.
package com.atlassian.bamboo.specs.builders.task;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

public class DownloadItem extends EntityPropertiesBuilder<EntityProperties>
{
    private boolean allArtifacts;
    private String artifact;
    private String path;

    public DownloadItem allArtifacts(final boolean allArtifacts)
    {
        this.allArtifacts = allArtifacts;
        return this;
    }

    public DownloadItem artifact(final String artifact)
    {
        this.artifact = artifact;
        return this;
    }

    public DownloadItem path(final String path)
    {
        this.path = path;
        return this;
    }
}
