/*
 * Integration test that checks that disabling the built-in trigger plugin removes its scheduled
 * jobs and that re-enabling it restores them. It creates one schedule trigger on a plan and one on
 * a deployment environment, both from the same trigger module descriptor. It then reads job names
 * from one Quartz job group before the toggle, after disabling and after enabling. Each check
 * compares against a job name built from the trigger owner's internal key and the trigger id. Both
 * triggers are deleted at the end.
 */
package it.com.tormevex.bamboo.trigger;

import com.atlassian.bamboo.applinks.ImpersonationService;
import com.atlassian.bamboo.deployments.environments.Environment;
import com.atlassian.bamboo.deployments.environments.service.EnvironmentTriggerService;
import com.atlassian.bamboo.deployments.projects.DeploymentProject;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.plan.TriggerableInternalKeyImpl;
import com.atlassian.bamboo.plugins.testutils.deployments.DeploymentsTestService;
import com.atlassian.bamboo.plugins.testutils.junit.Impersonated;
import com.atlassian.bamboo.plugins.testutils.junit.rule.ImpersonationRule;
import com.atlassian.bamboo.testutils.user.TestUser;
import com.atlassian.bamboo.trigger.TriggerConfigurationService;
import com.atlassian.bamboo.trigger.TriggerDefinition;
import com.atlassian.bamboo.trigger.TriggerModuleDescriptor;
import com.atlassian.bamboo.trigger.TriggerTypeManager;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.PluginController;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.utils.Key;

/**
 * The runner builds the test through the injected constructor, so every collaborator comes from
 * the running application.
 */
@RunWith(SpringAwareJUnit4ClassRunner.class)
public class TestDisablingTriggerPlugin
{
    /**
     * Used as the owner of the chain trigger, as the plan the deployment project is created for,
     * and as both source plan and source branch in the environment trigger config.
     */
    public static final PlanKey PLAN_KEY = PlanKeys.getPlanKey("DPL", "VRSTST");

    private static final String builtInTriggerPluginKey = "com.atlassian.bamboo.triggers.atlassian-bamboo-triggers";
    /**
     * Module key of the schedule trigger type; the plugin itself is disabled by the key without
     * the ":schedule" suffix.
     */
    private static final String scheduledPluginKey = builtInTriggerPluginKey + ":schedule";

    @Rule
    public ImpersonationRule impersonationRule = new ImpersonationRule();

    private final DeploymentsTestService deploymentsTestService;
    private final EnvironmentTriggerService environmentTriggerService;
    private final ImpersonationService impersonationService;
    private final PluginController pluginController;
    private final Scheduler scheduler;
    private final TriggerConfigurationService triggerConfigurationService;
    private final TriggerTypeManager triggerTypeManager;

    @Inject
    public TestDisablingTriggerPlugin(@ComponentImport final DeploymentsTestService deploymentsTestService,
                                      @ComponentImport final EnvironmentTriggerService environmentTriggerService,
                                      @ComponentImport final ImpersonationService impersonationService,
                                      @ComponentImport final PluginController pluginController,
                                      @ComponentImport final Scheduler scheduler,
                                      @ComponentImport final TriggerConfigurationService triggerConfigurationService,
                                      @ComponentImport final TriggerTypeManager triggerTypeManager)
    {
        this.deploymentsTestService = deploymentsTestService;
        this.environmentTriggerService = environmentTriggerService;
        this.impersonationService = impersonationService;
        this.pluginController = pluginController;
        this.scheduler = scheduler;
        this.triggerConfigurationService = triggerConfigurationService;
        this.triggerTypeManager = triggerTypeManager;
    }

    @Test
    @Impersonated(username = "admin")
    public void testDisablingBuiltInTriggerPlugin() throws Exception
    {
        // Need to create at least one deployment project
        final DeploymentProject deploymentProject = createDeploymentProjectAsAdmin();
        final TriggerModuleDescriptor triggerModuleDescriptor = triggerTypeManager.getTriggerDescriptor(scheduledPluginKey);

        // Takes the first environment of the new project; get(0) throws if the project has none.
        final Environment environment = deploymentProject.getEnvironments().get(0);
        Map<String, String> cfgMap = new HashMap<>();
        // Quartz cron fields read seconds, minutes, hours, day-of-month, month, day-of-week, so
        // this fires daily at midnight.
        cfgMap.put("repository.change.schedule.cronExpression", "0 0 0 ? * *");
        final TriggerDefinition chainTrigger = triggerConfigurationService.createTrigger(PLAN_KEY, triggerModuleDescriptor, "lalala", true, Collections.emptySet(), cfgMap, new HashMap<>());

        // The same map is extended after the chain trigger was created, so the environment trigger
        // gets the cron expression plus the source plan and branch entries.
        cfgMap.put("deployment.trigger.schedule.sourcePlan", TestDisablingTriggerPlugin.PLAN_KEY.toString());
        cfgMap.put("deployment.trigger.schedule.sourceBranch", TestDisablingTriggerPlugin.PLAN_KEY.toString());
        final TriggerDefinition envTrigger = environmentTriggerService.createEnvironmentTrigger(environment.getId(), triggerModuleDescriptor, "olololo", true, cfgMap);

        // Expected job names take the form internal key, colon, trigger id; for a key "K" and id 7
        // this is "K:7".
        final String chainTriggerId = new TriggerableInternalKeyImpl(TestDisablingTriggerPlugin.PLAN_KEY).getKey() + ":" + chainTrigger.getId();
        final String envTriggerId = new TriggerableInternalKeyImpl(environment).getKey() + ":" + envTrigger.getId();
        // Confirms both triggers were scheduled before the plugin is toggled.
        List<String> scheduledJobs = getJobNames();
        Assert.assertTrue("should contain chain trigger", scheduledJobs.contains(chainTriggerId));
        Assert.assertTrue("should contain env trigger", scheduledJobs.contains(envTriggerId));

        // Disabling the whole plugin, not just the schedule module, must unschedule jobs for both
        // the chain and the environment trigger.
        pluginController.disablePlugin(builtInTriggerPluginKey);
        scheduledJobs = getJobNames();
        Assert.assertFalse("should not contain chain trigger", scheduledJobs.contains(chainTriggerId));
        Assert.assertFalse("should not contain env trigger", scheduledJobs.contains(envTriggerId));

        // Re-enabling must reschedule both jobs without the triggers being created again.
        pluginController.enablePlugins(builtInTriggerPluginKey);
        scheduledJobs = getJobNames();
        Assert.assertTrue("should contain chain trigger", scheduledJobs.contains(chainTriggerId));
        Assert.assertTrue("should contain env trigger", scheduledJobs.contains(envTriggerId));

        // Deletes the triggers once all assertions have passed.
        triggerConfigurationService.deleteTrigger(PLAN_KEY, chainTrigger.getId());
        environmentTriggerService.deleteEnvironmentTrigger(environment.getId(), envTrigger.getId());
    }

    /**
     * Returns only the name part of each job key in the "repository.change.jobs" group; the group
     * name is dropped, so matches rely on names alone.
     */
    private List<String> getJobNames() throws SchedulerException
    {
        return scheduler.getJobKeys(GroupMatcher.groupEquals("repository.change.jobs")).stream()
                .map(Key::getName)
                .collect(Collectors.toList());
    }

    private DeploymentProject createDeploymentProjectAsAdmin() throws Exception
    {
        // runAsUser wraps the creation in a Callable that runs as admin; call() executes it
        // immediately, and any exception propagates to the test.
        return impersonationService.runAsUser(TestUser.ADMIN.username, () -> deploymentsTestService.createSimpleDeployment(PLAN_KEY)).call();
    }

}
