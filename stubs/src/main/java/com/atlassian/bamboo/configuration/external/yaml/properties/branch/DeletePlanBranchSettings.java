// Stand-in for the host's parsed YAML branch cleanup: after the branch is deleted, and after days of inactivity (0 for never).
package com.atlassian.bamboo.configuration.external.yaml.properties.branch;

public record DeletePlanBranchSettings(boolean afterDeleted, int afterDeletedDays, int afterInactiveDays)
{
}
