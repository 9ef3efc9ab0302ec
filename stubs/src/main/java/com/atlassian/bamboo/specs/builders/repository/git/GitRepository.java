// Stand-in for the specs library's git repository: its address and branch.
package com.atlassian.bamboo.specs.builders.repository.git;

import com.atlassian.bamboo.specs.api.builders.repository.VcsRepository;

public class GitRepository extends VcsRepository<GitRepository>
{
    private String url;
    private String branch;

    public GitRepository url(final String url)
    {
        this.url = url;
        return this;
    }

    public GitRepository branch(final String branch)
    {
        this.branch = branch;
        return this;
    }
}
