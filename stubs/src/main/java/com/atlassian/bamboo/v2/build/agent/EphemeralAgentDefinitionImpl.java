// Stand-in for the host's ephemeral agent definition: an agent made from a template.
package com.atlassian.bamboo.v2.build.agent;

import com.atlassian.bamboo.buildqueue.EphemeralAgentDefinition;

public class EphemeralAgentDefinitionImpl extends AbstractPipelineDefinition implements EphemeralAgentDefinition
{
    private long ephemeralAgentTemplateId;

    @Override
    public long getEphemeralAgentTemplateId()
    {
        return ephemeralAgentTemplateId;
    }

    public void setEphemeralAgentTemplateId(final long ephemeralAgentTemplateId)
    {
        this.ephemeralAgentTemplateId = ephemeralAgentTemplateId;
    }
}
