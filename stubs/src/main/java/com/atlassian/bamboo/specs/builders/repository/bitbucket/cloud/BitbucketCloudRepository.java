// Stand-in for the specs library's cloud repository: its owner, slug and branch.
package com.atlassian.bamboo.specs.builders.repository.bitbucket.cloud;

import com.atlassian.bamboo.specs.api.builders.repository.VcsRepository;

import org.jetbrains.annotations.NotNull;

public class BitbucketCloudRepository extends VcsRepository<BitbucketCloudRepository>
{
    private String repositoryOwner;
    private String repositorySlug;
    private String branch;

    public BitbucketCloudRepository branch(final String branch)
    {
        this.branch = branch;
        return this;
    }

    public BitbucketCloudRepository repositorySlug(@NotNull final String repositoryOwner, @NotNull final String repositorySlug)
    {
        this.repositoryOwner = repositoryOwner;
        this.repositorySlug = repositorySlug;
        return this;
    }
}
