// Stand-in for the specs library's FishEye repository viewer: its address, repository name and path.
package com.atlassian.bamboo.specs.builders.repository.viewer;

import com.atlassian.bamboo.specs.api.builders.repository.viewer.VcsRepositoryViewer;

public class FishEyeRepositoryViewer extends VcsRepositoryViewer
{
    private String fishEyeUrl;
    private String repositoryName;
    private String repositoryPath;

    public FishEyeRepositoryViewer fishEyeUrl(final String fishEyeUrl)
    {
        this.fishEyeUrl = fishEyeUrl;
        return this;
    }

    public FishEyeRepositoryViewer repositoryName(final String repositoryName)
    {
        this.repositoryName = repositoryName;
        return this;
    }

    public FishEyeRepositoryViewer repositoryPath(final String repositoryPath)
    {
        this.repositoryPath = repositoryPath;
        return this;
    }
}
