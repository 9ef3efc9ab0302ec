// Stand-in for the host's output handler of a repository-stored specs run; the parser hands it nothing.
package com.atlassian.bamboo.configuration.external;

public class RssExecutionOutputHandler
{
}
