// Stand-in for the specs library's generic repository viewer: its address and repository path.
package com.atlassian.bamboo.specs.builders.repository.viewer;

import com.atlassian.bamboo.specs.api.builders.repository.viewer.VcsRepositoryViewer;

public class GenericRepositoryViewer extends VcsRepositoryViewer
{
    private String viewerUrl;
    private String repositoryPath;

    public GenericRepositoryViewer viewerUrl(final String viewerUrl)
    {
        this.viewerUrl = viewerUrl;
        return this;
    }

    public GenericRepositoryViewer repositoryPath(final String repositoryPath)
    {
        this.repositoryPath = repositoryPath;
        return this;
    }
}
