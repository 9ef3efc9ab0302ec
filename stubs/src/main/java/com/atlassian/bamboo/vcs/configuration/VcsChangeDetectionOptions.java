// Stand-in for the host's change detection options of a repository; nothing here reads it.
package com.atlassian.bamboo.vcs.configuration;

public class VcsChangeDetectionOptions
{
}
