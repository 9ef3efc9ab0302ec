// Stand-in for the host's repository viewer settings; nothing here reads it.
package com.atlassian.bamboo.vcs.viewer.configuration;

public class VcsRepositoryViewerDefinition
{
}
