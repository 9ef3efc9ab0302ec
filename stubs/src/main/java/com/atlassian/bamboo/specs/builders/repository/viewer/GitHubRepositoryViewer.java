// Stand-in for the specs library's GitHub repository viewer.
package com.atlassian.bamboo.specs.builders.repository.viewer;

import com.atlassian.bamboo.specs.api.builders.repository.viewer.VcsRepositoryViewer;

public class GitHubRepositoryViewer extends VcsRepositoryViewer
{

}
