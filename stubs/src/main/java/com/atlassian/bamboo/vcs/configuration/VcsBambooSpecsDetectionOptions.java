// Stand-in for the host's options for finding specs in a repository; nothing here reads it.
package com.atlassian.bamboo.vcs.configuration;

public class VcsBambooSpecsDetectionOptions
{
}
