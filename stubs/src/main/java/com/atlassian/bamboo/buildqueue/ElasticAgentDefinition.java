// Stand-in for the host's definition of an elastic agent: the image configuration it runs from.
package com.atlassian.bamboo.buildqueue;

public interface ElasticAgentDefinition extends PipelineDefinition
{
    long getElasticImageConfigurationId();
}
