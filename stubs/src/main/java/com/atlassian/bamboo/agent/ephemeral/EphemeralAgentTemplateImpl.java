// Stand-in for the host's ephemeral agent template: a named pod definition, accepted only if it is a pod with containers.
package com.atlassian.bamboo.agent.ephemeral;

import com.atlassian.bamboo.v2.build.agent.capability.EphemeralAgentTemplateCapabilitySetImpl;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class EphemeralAgentTemplateImpl implements EphemeralAgentTemplate
{
    private long id;
    private final String name;
    private final String template;
    private final boolean enabled;
    private EphemeralAgentTemplateCapabilitySetImpl capabilitySet;

    public EphemeralAgentTemplateImpl(@NotNull final String name, @NotNull final String template, final boolean enabled)
    {
        final Object pod = new Yaml(new SafeConstructor(new LoaderOptions())).load(template);
        if (!(pod instanceof Map) || !"Pod".equals(((Map<?, ?>) pod).get("kind")) || !(((Map<?, ?>) pod).get("spec") instanceof Map)
            || !(((Map<?, ?>) ((Map<?, ?>) pod).get("spec")).get("containers") instanceof List))
        {
            throw new IllegalArgumentException("Template " + name + " does not define a pod with containers");
        }
        this.name = name;
        this.template = template;
        this.enabled = enabled;
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public void setId(final long id)
    {
        this.id = id;
    }

    @Override
    public void setCapabilitySet(final EphemeralAgentTemplateCapabilitySetImpl capabilitySet)
    {
        this.capabilitySet = capabilitySet;
    }
}
