// Stand-in for the host's repository branch; nothing here reads it.
package com.atlassian.bamboo.vcs.configuration;

public class VcsBranchDefinition
{
}
