// Stand-in for the host's definition of an agent running on another machine.
package com.atlassian.bamboo.buildqueue;

public interface RemoteAgentDefinition extends PipelineDefinition
{
}
