// Stand-in for the host's elastic image configuration.
package com.atlassian.bamboo.agent.elastic.server;

public interface ElasticImageConfiguration
{
    long getId();

    void setId(long id);
}
