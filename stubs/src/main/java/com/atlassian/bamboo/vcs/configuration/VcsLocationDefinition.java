// Stand-in for the host's repository location; nothing here reads it.
package com.atlassian.bamboo.vcs.configuration;

public class VcsLocationDefinition
{
}
