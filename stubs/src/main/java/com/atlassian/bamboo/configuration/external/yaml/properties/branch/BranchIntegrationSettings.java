// Stand-in for the host's parsed YAML branch integration: merge strategy, integration branch and push on success.
package com.atlassian.bamboo.configuration.external.yaml.properties.branch;

public record BranchIntegrationSettings(Strategy strategy, String branch, boolean pushOnSuccess)
{
    public enum Strategy
    {
        BRANCH_UPDATER, GATEKEEPER
    }
}
