// Stand-in for the host's capability set of an ephemeral agent template; it holds no capabilities here.
package com.atlassian.bamboo.v2.build.agent.capability;

public class EphemeralAgentTemplateCapabilitySetImpl
{
}
