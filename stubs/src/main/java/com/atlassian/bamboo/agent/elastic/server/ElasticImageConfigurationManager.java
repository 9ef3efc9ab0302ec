// Stand-in for the host's image configuration manager: gives each new image configuration an id.
package com.atlassian.bamboo.agent.elastic.server;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class ElasticImageConfigurationManager
{
    private final AtomicLong ids = new AtomicLong();

    public void saveElasticImageConfiguration(@NotNull final ElasticImageConfiguration configuration)
    {
        if (configuration.getId() == 0)
        {
            configuration.setId(ids.incrementAndGet());
        }
    }
}
