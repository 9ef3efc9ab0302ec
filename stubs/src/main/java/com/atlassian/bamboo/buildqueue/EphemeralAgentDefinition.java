// Stand-in for the host's definition of an ephemeral agent: the template it is made from.
package com.atlassian.bamboo.buildqueue;

public interface EphemeralAgentDefinition extends PipelineDefinition
{
    long getEphemeralAgentTemplateId();
}
