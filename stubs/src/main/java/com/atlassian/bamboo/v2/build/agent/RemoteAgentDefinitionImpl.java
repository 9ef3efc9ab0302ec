// Stand-in for the host's remote agent definition.
package com.atlassian.bamboo.v2.build.agent;

import com.atlassian.bamboo.buildqueue.RemoteAgentDefinition;

public class RemoteAgentDefinitionImpl extends AbstractPipelineDefinition implements RemoteAgentDefinition
{
}
