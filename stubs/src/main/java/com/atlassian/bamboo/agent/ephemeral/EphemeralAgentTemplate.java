// Stand-in for the host's ephemeral agent template.
package com.atlassian.bamboo.agent.ephemeral;

import com.atlassian.bamboo.v2.build.agent.capability.EphemeralAgentTemplateCapabilitySetImpl;

public interface EphemeralAgentTemplate
{
    long getId();

    void setId(long id);

    void setCapabilitySet(EphemeralAgentTemplateCapabilitySetImpl capabilitySet);
}
