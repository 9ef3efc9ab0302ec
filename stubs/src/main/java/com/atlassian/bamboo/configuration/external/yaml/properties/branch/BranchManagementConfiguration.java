// Stand-in for the host's parsed YAML plan branch management.
package com.atlassian.bamboo.configuration.external.yaml.properties.branch;

public record BranchManagementConfiguration(CreatePlanBranchSettings create, DeletePlanBranchSettings delete, BranchIntegrationSettings integration,
                                            boolean notificationLikeParentPlan)
{
}
