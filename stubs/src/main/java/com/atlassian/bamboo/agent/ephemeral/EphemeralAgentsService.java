// Stand-in for the host's ephemeral agents service: gives each new template an id.
package com.atlassian.bamboo.agent.ephemeral;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class EphemeralAgentsService
{
    private final AtomicLong ids = new AtomicLong();

    public void saveEphemeralAgentTemplate(@NotNull final EphemeralAgentTemplate template)
    {
        if (template.getId() == 0)
        {
            template.setId(ids.incrementAndGet());
        }
    }
}
