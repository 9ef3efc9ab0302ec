// Stand-in for the host's elastic image configuration: the image elastic agents start from, known by its id.
package com.atlassian.bamboo.agent.elastic.server;

public class ElasticImageConfigurationImpl implements ElasticImageConfiguration
{
    private long id;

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
}
