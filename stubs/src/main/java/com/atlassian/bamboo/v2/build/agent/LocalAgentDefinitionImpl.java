// Stand-in for the host's local agent definition.
package com.atlassian.bamboo.v2.build.agent;

import com.atlassian.bamboo.buildqueue.LocalAgentDefinition;

public class LocalAgentDefinitionImpl extends AbstractPipelineDefinition implements LocalAgentDefinition
{
}
