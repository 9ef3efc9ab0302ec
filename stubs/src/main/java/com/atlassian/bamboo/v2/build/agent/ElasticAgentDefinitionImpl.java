// Stand-in for the host's elastic agent definition: an agent started from an image configuration.
package com.atlassian.bamboo.v2.build.agent;

import com.atlassian.bamboo.buildqueue.ElasticAgentDefinition;

public class ElasticAgentDefinitionImpl extends AbstractPipelineDefinition implements ElasticAgentDefinition
{
    private long elasticImageConfigurationId;

    @Override
    public long getElasticImageConfigurationId()
    {
        return elasticImageConfigurationId;
    }

    public void setElasticImageConfigurationId(final long elasticImageConfigurationId)
    {
        this.elasticImageConfigurationId = elasticImageConfigurationId;
    }
}
