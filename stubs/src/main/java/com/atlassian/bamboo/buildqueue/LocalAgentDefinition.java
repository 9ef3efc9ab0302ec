// Stand-in for the host's definition of an agent running inside the server.
package com.atlassian.bamboo.buildqueue;

public interface LocalAgentDefinition extends PipelineDefinition
{
}
