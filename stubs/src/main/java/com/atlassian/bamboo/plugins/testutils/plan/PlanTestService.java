// Stand-in for the host's test helper that makes chains through the specs import, each under a free key.
package com.atlassian.bamboo.plugins.testutils.plan;

import com.atlassian.bamboo.configuration.external.PlanConfigImportService;
import com.atlassian.bamboo.configuration.external.RssPermissions;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanManager;
import com.atlassian.bamboo.specs.api.builders.plan.Job;
import com.atlassian.bamboo.specs.api.builders.plan.Plan;
import com.atlassian.bamboo.specs.api.builders.plan.Stage;
import com.atlassian.bamboo.specs.api.builders.project.Project;
import com.atlassian.bamboo.specs.api.util.EntityPropertiesBuilders;
import com.atlassian.bamboo.specs.builders.task.ScriptTask;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class PlanTestService
{
    private final PlanConfigImportService planConfigImportService;
    private final PlanManager planManager;

    public PlanTestService(final PlanConfigImportService planConfigImportService, final PlanManager planManager)
    {
        this.planConfigImportService = planConfigImportService;
        this.planManager = planManager;
    }

    @NotNull
    public PlanKey createSimpleChain()
    {
        return importPlan(newPlan("TEST", "Simple chain").stages(new Stage("Default Stage").jobs(
                new Job("Default Job", "JOB1").tasks(new ScriptTask().inlineBody("echo Hello")))));
    }

    @NotNull
    public PlanKey createChain(@NotNull final String projectKey, @NotNull final String name, @NotNull final String description)
    {
        return importPlan(newPlan(projectKey, name).description(description));
    }

    private Plan newPlan(final String projectKey, final String name)
    {
        int number = 1;
        while (planManager.getPlanByKey(PlanKeys.getPlanKey(projectKey, "PLAN" + number)) != null)
        {
            number++;
        }
        return new Plan(new Project().key(projectKey), name, "PLAN" + number);
    }

    private PlanKey importPlan(final Plan plan)
    {
        return planConfigImportService.importPlan(EntityPropertiesBuilders.build(plan), null, RssPermissions.FULL_ACCESS);
    }
}
