// Stand-in for the host's starting data, made through its own services when the context starts: plan DPL-VRSTST with builds 1 and 2.
package com.atlassian.bamboo.setup;

import com.atlassian.bamboo.chains.Chain;
import com.atlassian.bamboo.configuration.external.PlanConfigImportService;
import com.atlassian.bamboo.configuration.external.RssPermissions;
import com.atlassian.bamboo.plan.PlanExecutionManager;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanManager;
import com.atlassian.bamboo.specs.api.builders.plan.Job;
import com.atlassian.bamboo.specs.api.builders.plan.Plan;
import com.atlassian.bamboo.specs.api.builders.plan.Stage;
import com.atlassian.bamboo.specs.api.builders.plan.artifact.Artifact;
import com.atlassian.bamboo.specs.api.builders.project.Project;
import com.atlassian.bamboo.specs.api.util.EntityPropertiesBuilders;
import com.atlassian.bamboo.specs.builders.task.ScriptTask;
import com.atlassian.bamboo.user.BambooUserManager;

import java.util.Collections;
import java.util.concurrent.ExecutionException;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.stereotype.Component;

@Component
public class SeedData implements SmartInitializingSingleton
{
    private final PlanConfigImportService planConfigImportService;
    private final PlanManager planManager;
    private final PlanExecutionManager planExecutionManager;
    private final BambooUserManager bambooUserManager;

    public SeedData(final PlanConfigImportService planConfigImportService, final PlanManager planManager, final PlanExecutionManager planExecutionManager,
                    final BambooUserManager bambooUserManager)
    {
        this.planConfigImportService = planConfigImportService;
        this.planManager = planManager;
        this.planExecutionManager = planExecutionManager;
        this.bambooUserManager = bambooUserManager;
    }

    @Override
    public void afterSingletonsInstantiated()
    {
        final PlanKey planKey = planConfigImportService.importPlan(EntityPropertiesBuilders.build(
                new Plan(new Project().key("DPL").name("Deployments"), "Versions test", "VRSTST").stages(new Stage("Default Stage").jobs(
                        new Job("Default Job", "JOB1")
                                .tasks(new ScriptTask().inlineBody("echo artifact > artifact.txt && echo report > report.txt"))
                                .artifacts(new Artifact("Artifacts").copyPatterns("artifact.txt").shared(true),
                                           new Artifact("Reports").copyPatterns("report.txt").shared(true))))), null, RssPermissions.FULL_ACCESS);
        try
        {
            for (int build = 1; build <= 2; build++)
            {
                planExecutionManager.startManualExecution(planManager.getPlanByKey(planKey, Chain.class), bambooUserManager.getUser("admin"),
                                                          Collections.emptyMap(), Collections.emptyMap()).get();
            }
        }
        catch (final InterruptedException | ExecutionException e)
        {
            throw new IllegalStateException("The seed builds failed", e);
        }
    }
}
