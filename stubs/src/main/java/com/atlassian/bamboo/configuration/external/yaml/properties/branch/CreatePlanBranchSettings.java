// Stand-in for the host's parsed YAML branch creation: by hand, for each branch (matching a pattern), or for each pull request.
package com.atlassian.bamboo.configuration.external.yaml.properties.branch;

public record CreatePlanBranchSettings(Type type, String pattern)
{
    public enum Type
    {
        MANUALLY, BRANCH, PULL_REQUEST
    }
}
