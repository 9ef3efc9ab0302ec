/*
 * Builds fixture data that pairs YAML resource paths under /yaml/plan and /yaml/deployment with
 * Bamboo definition objects assembled by hand from Bamboo's YAML property classes and Specs
 * builders. validPlans returns twelve PlanTestData entries, each made of a path, a
 * BambooYamlVersion and a plan definition. validDeployments returns one DeploymentTestData for a
 * deployment project with three environments. simplePlan and dockerPlan build the one-stage plans
 * that most version 1 entries share, and dockerConfig maps a null image to no Docker setting.
 * Apart from the three static parser lists, each call creates every object anew, and the nested
 * holders are read only through getters.
 */
package it.com.tormevex.bamboo.configuration.external.yaml.export;

import com.atlassian.bamboo.configuration.external.yaml.BambooYamlParserImpl;
import com.atlassian.bamboo.configuration.external.yaml.BambooYamlVersion;
import com.atlassian.bamboo.configuration.external.yaml.properties.BambooYamlDeploymentDefinition;
import com.atlassian.bamboo.configuration.external.yaml.properties.BambooYamlPlanDefinition;
import com.atlassian.bamboo.configuration.external.yaml.properties.branch.BranchIntegrationSettings;
import com.atlassian.bamboo.configuration.external.yaml.properties.branch.BranchManagementConfiguration;
import com.atlassian.bamboo.configuration.external.yaml.properties.branch.CreatePlanBranchSettings;
import com.atlassian.bamboo.configuration.external.yaml.properties.branch.DeletePlanBranchSettings;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Docker;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Notification;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Requirement;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Trigger;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.BasicNotificationEvent;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.JobErrorNotificationEvent;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.NotificationEvent;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.PlanFailedNotificationEvent;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients.BasicNotificationsRecipients;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients.EmailNotificationRecipients;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients.GroupNotificationRecipients;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients.NotificationRecipients;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients.UserNotificationRecipients;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.triggers.DefaultTrigger;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.triggers.PluginAwareTrigger;
import com.atlassian.bamboo.configuration.external.yaml.properties.deployment.DeploymentProject;
import com.atlassian.bamboo.configuration.external.yaml.properties.deployment.Environment;
import com.atlassian.bamboo.configuration.external.yaml.properties.deployment.ReleaseNaming;
import com.atlassian.bamboo.configuration.external.yaml.properties.plan.Artifact;
import com.atlassian.bamboo.configuration.external.yaml.properties.plan.Job;
import com.atlassian.bamboo.configuration.external.yaml.properties.plan.Other;
import com.atlassian.bamboo.configuration.external.yaml.properties.plan.Plan;
import com.atlassian.bamboo.configuration.external.yaml.properties.plan.Stage;
import com.atlassian.bamboo.deployments.environments.ReleaseApprovalPrerequisite;
import com.atlassian.bamboo.specs.api.builders.AtlassianModule;
import com.atlassian.bamboo.specs.api.builders.condition.AnyTaskCondition;
import com.atlassian.bamboo.specs.api.builders.condition.TaskCondition;
import com.atlassian.bamboo.specs.api.builders.plan.PlanIdentifier;
import com.atlassian.bamboo.specs.api.builders.plan.configuration.ForceStopBuild;
import com.atlassian.bamboo.specs.api.builders.task.AnyTask;
import com.atlassian.bamboo.specs.api.builders.task.Task;
import com.atlassian.bamboo.specs.builders.task.ArtifactDownloaderTask;
import com.atlassian.bamboo.specs.builders.task.CheckoutItem;
import com.atlassian.bamboo.specs.builders.task.CleanWorkingDirectoryTask;
import com.atlassian.bamboo.specs.builders.task.CommandTask;
import com.atlassian.bamboo.specs.builders.task.DownloadItem;
import com.atlassian.bamboo.specs.builders.task.InjectVariablesTask;
import com.atlassian.bamboo.specs.builders.task.ScriptTask;
import com.atlassian.bamboo.specs.builders.task.TestParserTask;
import com.atlassian.bamboo.specs.builders.task.VcsCheckoutTask;
import com.atlassian.bamboo.specs.builders.trigger.AfterSuccessfulBuildPlanTrigger;
import com.atlassian.bamboo.specs.builders.trigger.AfterSuccessfulDeploymentTrigger;
import com.atlassian.bamboo.specs.builders.trigger.AfterSuccessfulStageTrigger;
import com.atlassian.bamboo.specs.builders.trigger.BitbucketServerTrigger;
import com.atlassian.bamboo.specs.builders.trigger.RemoteTrigger;
import com.atlassian.bamboo.specs.builders.trigger.RepositoryPollingTrigger;
import com.atlassian.bamboo.specs.builders.trigger.ScheduledDeploymentTrigger;
import com.atlassian.bamboo.specs.builders.trigger.ScheduledTrigger;
import com.atlassian.bamboo.specs.builders.trigger.TagTrigger;
import com.atlassian.bamboo.specs.model.task.ScriptTaskProperties;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static members and nested static holder types, and keeps no instance state. Callers
 * use it through validPlans, validDeployments and dockerPlan without creating an instance. Because
 * the nested TestData classes are static, the factory methods can construct them without any
 * enclosing YamlFromFile object.
 */
public class YamlFromFile {
    /**
     * Test parsers with no explicit directory: each calls defaultResultDirectory, so the tasks
     * carry whatever default directory the Specs builder applies. Being static, these same two
     * task objects are placed into every plan that simplePlan builds with this list, across all
     * calls of validPlans. unmodifiableList stops elements from being added or removed, but a
     * change made to one of the shared task objects would show in every such plan. The order,
     * Mocha then JUnit, is the order in which the tasks follow the script task in JOB1.
     */
    static final List<Task> MINIMAL_TEST_PARSERS = Collections.unmodifiableList(
            Arrays.asList(
                    TestParserTask.createMochaParserTask().defaultResultDirectory(),
                    TestParserTask.createJUnitParserTask().defaultResultDirectory()
            ));

    static final List<Task> SIMPLE_TEST_PARSERS = Collections.unmodifiableList(
            Arrays.asList(
                    TestParserTask.createMochaParserTask().resultDirectories("**/mocha/*.json"),
                    TestParserTask.createJUnitParserTask().resultDirectories("**/junit/*.xml")
            ));

    /**
     * Widest parser variant. Mocha gets a single literal name with no glob, while JUnit receives
     * two patterns in one resultDirectories call, so that task carries two directories in the
     * order given. With three parser lists side by side, the minimal, simple and full version 1
     * entries build plans that are identical except for the tasks appended after the script task.
     */
    static final List<Task> FULL_TEST_PARSERS = Collections.unmodifiableList(
            Arrays.asList(
                    TestParserTask.createMochaParserTask().resultDirectories("xxx.json"),
                    TestParserTask.createJUnitParserTask().resultDirectories("**/test-reports/*.xml", "**/custom-test-reports/*.xml")
            ));

    /**
     * Builds the plan fixtures anew on each call, so changes to the returned array or its
     * definitions do not carry into later calls, except through the shared static parser lists.
     * There are twelve entries: two for VERSION_2 built inline, and ten for VERSION_1. Of those
     * ten, seven come from simplePlan, two from dockerPlan, and v1_complex is built inline. The
     * minimalistic, with-version and with-empty-collections files all map to one identical
     * simplePlan result. In the artifact-download entry, the third and fourth download tasks are
     * equal, yet both are kept because a list preserves duplicates and order.
     */
    static PlanTestData[] validPlans() {
        // The first entry is the fullest plan: four stages, three notifications, fourteen
        // triggers, a plan-level Docker setting and explicit branch management instead of the
        // defaults. Every constructor here is positional, so each value must stay in its slot; the
        // oracle Docker, for instance, occupies the slot that dockerPlan fills through
        // dockerConfig. Java escapes apply in these literals: "folder\\file.txt" is
        // folder\file.txt with one backslash, and each "\n" in an inlineBody splits the script
        // into separate lines. The empty HashMap in the second entry equals Collections.emptyMap()
        // under Map.equals, since map equality compares entries only.
        return new PlanTestData[]{
                new PlanTestData(
                        "/yaml/plan/v2_complex.yaml",
                        BambooYamlVersion.VERSION_2,
                        new BambooYamlPlanDefinition(
                                new Plan("PROJ", "PLAN", "My Plan", "my plan", null),
                                Arrays.asList(
                                        new Stage("Build binaries", Collections.singletonList(
                                                new Job("BB", "Build binaries", "build all binaries",
                                                        Arrays.asList(
                                                                new VcsCheckoutTask().addCheckoutOfDefaultRepository(),
                                                                new ScriptTask()
                                                                        .interpreter(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE)
                                                                        .inlineBody("echo 'echo success' > script.sh\necho 'success' > output.log")
                                                                        .conditions(new AnyTaskCondition(new AtlassianModule("com.atlassian.bamboo.plugins.bamboo-conditional-tasks:variableCondition"))
                                                                                .configuration(ImmutableMap.of(
                                                                                        "variable", "planRepository.branch",
                                                                                        "operation", "matches",
                                                                                        "value", "branch-.*")
                                                                                )
                                                                        ),
                                                                new InjectVariablesTask()
                                                                        .description("inject variables")
                                                                        .path("folder\\file.txt")
                                                                        .namespace("myspace")
                                                                        .scopeResult()
                                                                        .conditions(new AnyTaskCondition(new AtlassianModule("com.atlassian.bamboo.plugins.bamboo-conditional-tasks:variableCondition"))
                                                                                .configuration(ImmutableMap.of(
                                                                                        "variable", "my.variable",
                                                                                        "operation", "exists")
                                                                                )
                                                                        ),
                                                                new AnyTask(new AtlassianModule("com.atlassian.bamboo.plugins.bamboo-conditional-tasks:stopExecutionTask"))
                                                                        .configuration(ImmutableMap.of(
                                                                                "stop.execution.is_success", "true")),
                                                                new CommandTask()
                                                                        .executable("my_exec")),
                                                Collections.emptyList(),
                                                Arrays.asList(
                                                        new Requirement("hasDocker", null, Requirement.Type.EXISTS),
                                                        new Requirement("os", "Linux", Requirement.Type.MATCHES),
                                                        new Requirement("system", "[Ll]inux", Requirement.Type.MATCHES)
                                                ),
                                                Arrays.asList(
                                                        new Artifact("Binaries", ".", Collections.singletonList("script.sh"), Collections.emptyList(), true, true, false),
                                                        new Artifact("Logs", null, Collections.singletonList("**/*.log"), Collections.emptyList(), false, false, true),
                                                        new Artifact("All", null, Collections.singletonList("**/*"), Collections.emptyList(), true, true, false)
                                                ),
                                                new Docker("ubuntu", Collections.emptyMap(), Collections.emptyList(), true),
                                                new Other(true, new ArrayList<String>()),
                                                null)
                                        ), "", false, false
                                        ),
                                        new Stage("Run tests", Arrays.asList(
                                                new Job("UT", "Unit tests", "",
                                                        Arrays.asList(
                                                                new VcsCheckoutTask().checkoutItems(new CheckoutItem().repository("repo")),
                                                                new ScriptTask()
                                                                        .interpreter(ScriptTaskProperties.Interpreter.SHELL)
                                                                        .inlineBody("touch report.xml")),
                                                        Arrays.asList(
                                                                new CommandTask()
                                                                        .executable("executable")
                                                                        .argument("my arg")
                                                                        .workingSubdirectory("temp")
                                                                        .environmentVariables("JAVA_ARGS=\"-Xmx1024m\""),
                                                                TestParserTask.createJUnitParserTask().resultDirectories("report.xml").pickUpTestResultsCreatedOutsideOfThisBuild(true)
                                                        ),
                                                        Collections.emptyList(),
                                                        Collections.emptyList(),
                                                        null,
                                                        null,
                                                        null),
                                                new Job("IT", "Integration tests", "",
                                                        Arrays.asList(
                                                                new CleanWorkingDirectoryTask(),
                                                                new ScriptTask()
                                                                        .interpreter(ScriptTaskProperties.Interpreter.SHELL)
                                                                        .inlineBody("touch report.xml"),
                                                                new VcsCheckoutTask().checkoutItems(
                                                                        new CheckoutItem().repository("repo1").path("my-path"))
                                                                        .cleanCheckout(true)),
                                                        Arrays.asList(
                                                                TestParserTask.createTestNGParserTask().defaultResultDirectory(),
                                                                TestParserTask.createMochaParserTask().resultDirectories("mocha-1.json", "mocha-2.json"),
                                                                TestParserTask.createMSTestParserTask().resultDirectories("tests1\\results.trx", "tests2\\results.trx"),
                                                                new InjectVariablesTask().path("tests.txt").namespace("inject").scopeLocal(),
                                                                new VcsCheckoutTask().checkoutItems(
                                                                        new CheckoutItem().path("dest-dir").defaultRepository())
                                                        ),
                                                        Collections.emptyList(),
                                                        Collections.emptyList(),
                                                        new Docker("postgres", Collections.emptyMap(), Collections.emptyList(), true),
                                                        null,
                                                        null)
                                        ), "run all tests", false, false
                                        ),
                                        new Stage("Deploy", Collections.singletonList(
                                                new Job("JOB1", "Deploy", "", Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null, new Other(false, new ArrayList<String>()), null)
                                        ), "", true, false
                                        ),
                                        new Stage("Cleanup", Collections.singletonList(
                                                new Job("CLEAN", "Cleanup", "", Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null, null, null)
                                        ), "", false, true
                                        )
                                ),
                                Arrays.asList(
                                        new Notification(
                                                Arrays.asList(
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.PLAN_FAILED),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.JOB_ERROR)),
                                                Arrays.asList(
                                                        new UserNotificationRecipients(Collections.singletonList("admin")),
                                                        new EmailNotificationRecipients(Collections.singletonList("admin@example.com"))
                                                )
                                        ),
                                        new Notification(
                                                Arrays.asList(
                                                        new PlanFailedNotificationEvent(3),
                                                        new JobErrorNotificationEvent(false)
                                                ),
                                                Arrays.asList(
                                                        new BasicNotificationsRecipients(NotificationRecipients.NotificationRecipientType.RESPONSIBLE),
                                                        new BasicNotificationsRecipients(NotificationRecipients.NotificationRecipientType.WATCHERS)
                                                )
                                        ),
                                        new Notification(
                                                Arrays.asList(
                                                        new PlanFailedNotificationEvent(2),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.PLAN_COMPLETED),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.PLAN_STATUS_CHANGED),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.PLAN_COMMENT_ADDED),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.PLAN_RESPONSIBILITY_CHANGED),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.JOB_COMPLETED),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.JOB_STATUS_CHANGED),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.JOB_FAILED),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.JOB_FIRST_FAILED),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.JOB_HUNG),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.JOB_QUEUE_TIMEOUT),
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.JOB_QUEUED_WITHOUT_CAPABLE_AGENTS)
                                                ),
                                                Collections.singletonList(new BasicNotificationsRecipients(NotificationRecipients.NotificationRecipientType.COMMITTERS))
                                        )),
                                Arrays.asList(
                                        new PluginAwareTrigger(new RepositoryPollingTrigger().pollEvery(130, TimeUnit.SECONDS)),
                                        new PluginAwareTrigger(new RepositoryPollingTrigger().pollEvery(150, TimeUnit.SECONDS)),
                                        new PluginAwareTrigger(new RepositoryPollingTrigger().pollWithCronExpression("0 0/30 9-19 ? * MON-FRI")),
                                        new PluginAwareTrigger(new ScheduledTrigger().cronExpression("0 * * * ? *")),
                                        new PluginAwareTrigger(new ScheduledTrigger().cronExpression("0 0 * * ? *")),
                                        new PluginAwareTrigger(new RemoteTrigger()),
                                        new PluginAwareTrigger(new RemoteTrigger().triggerIPAddresses("192.168.0.1")),
                                        new PluginAwareTrigger(new RemoteTrigger().triggerIPAddresses("192.168.0.2")),
                                        new PluginAwareTrigger(new TagTrigger()),
                                        new PluginAwareTrigger(new TagTrigger().filter("^one-line-.*")),
                                        new PluginAwareTrigger(new TagTrigger().filter("^only-filter-.*")),
                                        new PluginAwareTrigger(new TagTrigger().checkingIfTagIsInBranch(false)),
                                        new PluginAwareTrigger(new TagTrigger().filter("^full-.*").checkingIfTagIsInBranch(false)),
                                        new PluginAwareTrigger(new BitbucketServerTrigger())
                                ),
                                ImmutableMap.of("password", "admin", "username", "admin"),
                                Arrays.asList("greendex", "plan_templates"),
                                new Docker(
                                        "oracle",
                                        ImmutableMap.of("/home/user", "/home/user",
                                                "/opt", "/opt"),
                                        ImmutableList.of("--net=host",
                                                "-eINDOCKER=value"),
                                        false),
                                new BranchManagementConfiguration(
                                        new CreatePlanBranchSettings(CreatePlanBranchSettings.Type.BRANCH, "issue.*"),
                                        new DeletePlanBranchSettings(true, 7, 30),
                                        new BranchIntegrationSettings(BranchIntegrationSettings.Strategy.GATEKEEPER, "release", true),
                                        false
                                ),
                                null,
                                null,
                                Collections.singletonList(new ForceStopBuild().enabled(false)),
                                Optional.empty()
                        )),
                new PlanTestData(
                        "/yaml/plan/v2_valid-artifact-download.yaml",
                        BambooYamlVersion.VERSION_2,
                        new BambooYamlPlanDefinition(
                                new Plan("PROJ", "PLAN", "My Plan", "", null),
                                Collections.singletonList(new Stage("Stage", Collections.singletonList(
                                        new Job("JOB1", "Job", "", Arrays.asList(
                                                new ArtifactDownloaderTask()
                                                        .sourcePlan(new PlanIdentifier("TEST", "TEST"))
                                                        .artifacts(new DownloadItem().allArtifacts(true)),
                                                new ArtifactDownloaderTask()
                                                        .sourcePlan(new PlanIdentifier("TEST", "TEST"))
                                                        .artifacts(new DownloadItem().artifact("gits")),
                                                new ArtifactDownloaderTask()
                                                        .sourcePlan(new PlanIdentifier("TEST", "TEST"))
                                                        .artifacts(new DownloadItem().artifact("gits").path("/gits")),
                                                new ArtifactDownloaderTask()
                                                        .sourcePlan(new PlanIdentifier("TEST", "TEST"))
                                                        .artifacts(new DownloadItem().artifact("gits").path("/gits")),
                                                new ArtifactDownloaderTask()
                                                        .sourcePlan(new PlanIdentifier("TEST", "TEST"))
                                                        .artifacts(new DownloadItem().artifact("gits").path("/gits"),
                                                                new DownloadItem().artifact("svns").path("/svns"))
                                        ), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null, null, null)
                                        ), "", false, false)
                                ),
                                Collections.singletonList(Notification.createDefaultNotification()),
                                Collections.emptyList(),
                                new HashMap<>(),
                                null,
                                null,
                                BambooYamlParserImpl.getDefaultBranchManagementSettings(),
                                null,
                                null,
                                null,
                                Optional.empty()
                        )
                ),
                new PlanTestData("/yaml/plan/v1_minimalistic.yaml", BambooYamlVersion.VERSION_1,
                        simplePlan(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE, Collections.emptyList())),
                new PlanTestData("/yaml/plan/v1_minimalistic-with-version.yaml", BambooYamlVersion.VERSION_1,
                        simplePlan(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE, Collections.emptyList())),
                new PlanTestData("/yaml/plan/v1_minimalistic-with-empty-collections.yaml", BambooYamlVersion.VERSION_1,
                        simplePlan(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE, Collections.emptyList())),
                new PlanTestData("/yaml/plan/v1_test-parsers-minimal.yaml", BambooYamlVersion.VERSION_1,
                        simplePlan(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE, MINIMAL_TEST_PARSERS)),
                new PlanTestData("/yaml/plan/v1_test-parsers-simple.yaml", BambooYamlVersion.VERSION_1,
                        simplePlan(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE, SIMPLE_TEST_PARSERS)),
                new PlanTestData("/yaml/plan/v1_test-parsers-full.yaml", BambooYamlVersion.VERSION_1,
                        simplePlan(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE, FULL_TEST_PARSERS)),
                new PlanTestData("/yaml/plan/v1_script-interpreter.yaml", BambooYamlVersion.VERSION_1,
                        simplePlan(ScriptTaskProperties.Interpreter.WINDOWS_POWER_SHELL, Collections.emptyList())),
                new PlanTestData("/yaml/plan/v1_complex.yaml", BambooYamlVersion.VERSION_1, new BambooYamlPlanDefinition(
                        new Plan("DRAGON", "SLAYER", "Dragon Slayer Quest", "", null),
                        Arrays.asList(
                                new Stage("Stage 1", Arrays.asList(
                                        new Job("JOB1", "Job 1", "",
                                                Collections.singletonList(new ScriptTask()
                                                        .interpreter(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE)
                                                        .inlineBody("echo 'Going to kill the red dragon, watch me'\nsleep 1\necho 'Nailed it'")),
                                                Collections.emptyList(),
                                                Collections.singletonList(new Requirement("isDragonLazy", null, Requirement.Type.EXISTS)),
                                                Collections.singletonList(new Artifact("Red dragon's head", null, Collections.singletonList("dragon/red/head"), Collections.emptyList(), true, true, true)),
                                                null,
                                                null,
                                                null
                                        ),
                                        new Job("JOB2", "Job 2", "",
                                                Collections.singletonList(new ScriptTask().interpreter(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE).inlineBody("echo 'Going to slay the blue dragon, you just watch'\nsleep 1\necho 'Piece of cake'")),
                                                Collections.emptyList(),
                                                Arrays.asList(
                                                        new Requirement("isDragonAsleep", null, Requirement.Type.EXISTS),
                                                        new Requirement("isCaveDeep", null, Requirement.Type.EXISTS)),
                                                Arrays.asList(
                                                        new Artifact("Blue dragon's head", null, Collections.singletonList("dragon/blue/head"), Collections.emptyList(), true, true, true),
                                                        new Artifact("Blue dragon's claw", null, Collections.singletonList("dragon/blue/claw"), Collections.emptyList(), true, true, true)),
                                                null,
                                                null,
                                                null
                                        )
                                ), "", false, false
                                ),
                                new Stage("Stage 2", Collections.singletonList(
                                        new Job("JOB3", "Job 3", "",
                                                Collections.singletonList(new ScriptTask()
                                                        .interpreter(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE)
                                                        .inlineBody("echo 'I am here to claim my reward'\nsleep 1\necho 'Thank you, your highness'")),
                                                Collections.emptyList(),
                                                Collections.singletonList(new Requirement("isKingPresent", null, Requirement.Type.EXISTS)),
                                                Arrays.asList(
                                                        new Artifact("Gold coins", null, Collections.singletonList("pocket/money"), Collections.emptyList(), true, true, true),
                                                        new Artifact("Medal of courage", null, Collections.singletonList("pocket/medal"), Collections.emptyList(), true, true, true)),
                                                null,
                                                null,
                                                null)
                                ), "", false, false
                                )
                        ),
                        Collections.singletonList(
                                Notification.createDefaultNotification()
                        ),
                        Collections.singletonList(new DefaultTrigger()),
                        Collections.emptyMap(), null, null, BambooYamlParserImpl.getDefaultBranchManagementSettings(), null, null, null, Optional.empty())),
                new PlanTestData("/yaml/plan/v1_with-plan-image.yaml", BambooYamlVersion.VERSION_1,
                        dockerPlan("postgres", null)),
                new PlanTestData("/yaml/plan/v1_with-job-image.yaml", BambooYamlVersion.VERSION_1,
                        dockerPlan("ubuntu", "mysql")),
        };
    }

    /**
     * Builds the deployment fixtures anew on every call: an array with exactly one
     * DeploymentTestData, for /yaml/deployment/complex.yaml. Unlike PlanTestData, no
     * BambooYamlVersion is stored, so each entry carries only a path and a definition. The
     * definition has a DeploymentProject, a ReleaseNaming whose pattern embeds two ${bamboo...}
     * variable references, and three environments named QA, Staging and Production. Each
     * environment has its own tasks, variables, triggers, notifications and Docker setting.
     */
    public static DeploymentTestData[] validDeployments() {
        return new DeploymentTestData[]{new DeploymentTestData(
                "/yaml/deployment/complex.yaml",
                new BambooYamlDeploymentDefinition(
                        new DeploymentProject("Deployment project name", "PLAN-KEY", "my deployment"),
                        new ReleaseNaming(
                                "0.${bamboo.buildNumber}.${bamboo.quickCompileMavenGoals.experimental}",
                                true,
                                true,
                                Collections.singletonList("quickCompileMavenGoals.experimental")
                        ),
                        Arrays.asList(
                                // QA
                                new Environment(
                                        "QA",
                                        "my environment",
                                        ReleaseApprovalPrerequisite.NOT_BROKEN,
                                        Arrays.asList(
                                                new CleanWorkingDirectoryTask(),
                                                new ArtifactDownloaderTask().artifacts(new DownloadItem().allArtifacts(true).path("/workdir")),
                                                new ScriptTask()
                                                        .interpreter(ScriptTaskProperties.Interpreter.SHELL)
                                                        .inlineBody("echo 'hello world'\necho \"I’m done\""),
                                                new ArtifactDownloaderTask()
                                                        .artifacts(new DownloadItem().artifact("my-artifacts").path("/my-artifacts"))
                                        ),
                                        Arrays.asList(
                                                new ScriptTask()
                                                        .interpreter(ScriptTaskProperties.Interpreter.SHELL)
                                                        .inlineBody("echo \"let's clean it up\""),
                                                new ArtifactDownloaderTask().artifacts(
                                                        new DownloadItem().artifact("my-artifacts").path("/my-artifacts"),
                                                        new DownloadItem().artifact("their-artifacts")
                                                )
                                        ),
                                        ImmutableMap.of("variableName", "variableValue"),
                                        Collections.singletonList(new Requirement("isDragonLazy", null, Requirement.Type.EXISTS)),
                                        Arrays.asList(
                                                new PluginAwareTrigger(new AfterSuccessfulBuildPlanTrigger()),
                                                new PluginAwareTrigger(new AfterSuccessfulStageTrigger("Stage 2")),
                                                new PluginAwareTrigger(new AfterSuccessfulStageTrigger("Stage 3").triggerByBranch("develop-branch"))
                                        ),
                                        Arrays.asList(
                                                new Notification(
                                                        Collections.singletonList(new BasicNotificationEvent(NotificationEvent.NotificationEventType.DEPLOYMENT_STARTED_AND_FINISHED)),
                                                        Arrays.asList(
                                                                new UserNotificationRecipients(Arrays.asList("admin", "joe")),
                                                                new GroupNotificationRecipients(Collections.singletonList("bamboo-admin"))
                                                        )),
                                                new Notification(
                                                        Arrays.asList(
                                                                new BasicNotificationEvent(NotificationEvent.NotificationEventType.DEPLOYMENT_FAILED),
                                                                new BasicNotificationEvent(NotificationEvent.NotificationEventType.DEPLOYMENT_FINISHED)
                                                        ),
                                                        Collections.singletonList(new EmailNotificationRecipients(Arrays.asList("admin@gmail.com", "joe@gmai.com")))
                                                )
                                        ),
                                        new Docker(
                                                "docker-image-name",
                                                new HashMap<>(),
                                                Collections.emptyList(),
                                                true
                                        ),
                                        null),
                                // Staging
                                new Environment(
                                        "Staging",
                                        "",
                                        ReleaseApprovalPrerequisite.APPROVED,
                                        Arrays.asList(
                                                new CleanWorkingDirectoryTask(),
                                                new VcsCheckoutTask().checkoutItems(new CheckoutItem().repository("repo1")),
                                                new ArtifactDownloaderTask().artifacts(new DownloadItem().allArtifacts(true).path("/workdir")),
                                                new ScriptTask()
                                                        .interpreter(ScriptTaskProperties.Interpreter.SHELL)
                                                        .inlineBody("echo 'hello world'\necho \"I’m done\""),
                                                new ArtifactDownloaderTask().artifacts(new DownloadItem().allArtifacts(true))
                                        ),
                                        Collections.emptyList(),
                                        ImmutableMap.of("variableName", "variableValue"),
                                        Collections.emptyList(),
                                        Arrays.asList(
                                                new PluginAwareTrigger(new AfterSuccessfulStageTrigger("dragons stage")),
                                                new PluginAwareTrigger(new AfterSuccessfulBuildPlanTrigger().triggerByBranch("stage-ready-branch")),
                                                new PluginAwareTrigger(new AfterSuccessfulDeploymentTrigger("QA"))
                                        ),
                                        Collections.singletonList(
                                                new Notification(
                                                        Arrays.asList(
                                                                new BasicNotificationEvent(NotificationEvent.NotificationEventType.DEPLOYMENT_FAILED),
                                                                new BasicNotificationEvent(NotificationEvent.NotificationEventType.DEPLOYMENT_FINISHED),
                                                                new BasicNotificationEvent(NotificationEvent.NotificationEventType.DEPLOYMENT_STARTED_AND_FINISHED)),
                                                        Arrays.asList(
                                                                new UserNotificationRecipients(Arrays.asList("admin", "joe")),
                                                                new GroupNotificationRecipients(Arrays.asList("bamboo-admin", "bamboo-users")),
                                                                new EmailNotificationRecipients(Arrays.asList("admin@gmail.com", "joe@gmai.com"))
                                                        )
                                                )
                                        ),
                                        new Docker(
                                                "docker-image-name",
                                                ImmutableMap.of("${bamboo.working.directory}", "${bamboo.working.directory}",
                                                        "${bamboo.tmp.directory}", "${bamboo.tmp.directory}"
                                                ),
                                                Collections.emptyList(),
                                                false
                                        ),
                                        null),
                                // Production
                                new Environment(
                                        "Production",
                                        "",
                                        ReleaseApprovalPrerequisite.NOT_BROKEN,
                                        Arrays.asList(
                                                new CleanWorkingDirectoryTask(),
                                                new ArtifactDownloaderTask().artifacts(
                                                        new DownloadItem().artifact("AllPackages").path("/workdir")
                                                ),
                                                new ScriptTask()
                                                        .interpreter(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE)
                                                        .inlineBody("echo 'hello world'\necho \"I’m done\"")
                                        ),
                                        Collections.emptyList(),
                                        ImmutableMap.of("variableName", "variableValue"),
                                        Collections.emptyList(),
                                        Arrays.asList(
                                                new PluginAwareTrigger(new AfterSuccessfulDeploymentTrigger("Staging")),
                                                new PluginAwareTrigger(new ScheduledDeploymentTrigger().cronExpression("0 0 0 ? * *")),
                                                new PluginAwareTrigger(new ScheduledDeploymentTrigger().cronExpression("1 2 3 ? * *").artifactBranch("stage-ready-branch").skipIfLatestVersionAlreadyDeployed(true))
                                        ),
                                        Collections.singletonList(new Notification(
                                                Collections.singletonList(
                                                        new BasicNotificationEvent(NotificationEvent.NotificationEventType.DEPLOYMENT_FAILED)
                                                ),
                                                Arrays.asList(
                                                        new GroupNotificationRecipients(Arrays.asList("bamboo-admin", "bamboo-users")),
                                                        new GroupNotificationRecipients(Collections.singletonList("bamboo-devs"))
                                                )
                                        )),
                                        new Docker(
                                                "ubuntu",
                                                Collections.emptyMap(),
                                                Collections.emptyList(),
                                                true
                                        ),
                                        null)
                        )
                )
        )};
    }

    /**
     * Builds the one-stage, one-job plan that seven version 1 fixtures share, varying only the
     * script interpreter and the tasks appended after the script. The project key, plan key and
     * name are fixed as PROJ, PLAN and My Plan. Every other part takes the same values as the
     * inline v1_complex entry: the default notification, a single DefaultTrigger, an empty map and
     * BambooYamlParserImpl's default branch management settings. For example, WINDOWS_POWER_SHELL
     * with an empty list gives JOB1 exactly one task: the echo script with that interpreter.
     */
    private static BambooYamlPlanDefinition simplePlan(ScriptTaskProperties.Interpreter scriptInterpreter, List<Task> testParserTasks) {
        // Iterables.concat returns a combined view rather than a copy, so JOB1's main tasks read
        // as the script task followed by testParserTasks in order. With MINIMAL_TEST_PARSERS that
        // gives three tasks: script, Mocha, JUnit. The view reads the given list each time it is
        // iterated, and every caller shown passes either a static unmodifiable list or
        // Collections.emptyList(). An empty list leaves the script as the only task. The Job
        // therefore receives an Iterable, not a List, in that slot.
        return new BambooYamlPlanDefinition(
                new Plan("PROJ", "PLAN", "My Plan", "", null),
                Collections.singletonList(
                        new Stage("Stage 1", Collections.singletonList(
                                new Job("JOB1", "Job 1", "", Iterables.concat(Collections.singletonList(
                                        new ScriptTask()
                                                .interpreter(scriptInterpreter)
                                                .inlineBody("echo 'Hello, World'")), testParserTasks), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null, null, null)
                        ), "", false, false
                        )
                ),
                Collections.singletonList(
                        Notification.createDefaultNotification()
                ),
                Collections.singletonList(new DefaultTrigger()),
                Collections.emptyMap(), null, null, BambooYamlParserImpl.getDefaultBranchManagementSettings(), null, null, null, Optional.empty());
    }

    /**
     * Builds a one-stage, two-job plan in which a Docker image can be set at plan level and at job
     * level. planDockerImage goes to the plan's Docker slot and jobDockerImage to JOB1, while JOB2
     * is always given dockerConfig(null). Either image may be null, which means no Docker setting.
     * For example, dockerPlan("ubuntu", "mysql") gives the plan ubuntu, JOB1 mysql and JOB2 none,
     * and dockerPlan("postgres", null) gives the plan postgres and neither job an image. Package
     * access lets other classes in this package build the same shape with other images.
     */
    static BambooYamlPlanDefinition dockerPlan(String planDockerImage, String jobDockerImage) {
        // Apart from Docker, the other parts take simplePlan's values: the default notification, a
        // single DefaultTrigger, an empty map and default branch management.
        // dockerConfig(planDockerImage) sits in the seventh constructor argument, the slot where
        // the complex version 2 plan puts its oracle Docker. Moving it into a neighbouring null
        // slot would change which part of the definition carries the image. Each job's script
        // echoes its own job name, so JOB1 and JOB2 differ in key, name and script body, and
        // possibly in Docker.
        return new BambooYamlPlanDefinition(
                new Plan("PROJ", "PLAN", "My Plan", "", null),
                Collections.singletonList(
                        new Stage("Stage 1", Arrays.asList(
                                new Job("JOB1", "Job 1", "",
                                        Collections.singletonList(new ScriptTask().interpreter(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE).inlineBody("echo 'Job 1'")),
                                        Collections.emptyList(),
                                        Collections.emptyList(),
                                        Collections.emptyList(),
                                        dockerConfig(jobDockerImage), null, null),
                                new Job("JOB2", "Job 2", "",
                                        Collections.singletonList(new ScriptTask().interpreter(ScriptTaskProperties.Interpreter.BINSH_OR_CMDEXE).inlineBody("echo 'Job 2'")),
                                        Collections.emptyList(),
                                        Collections.emptyList(),
                                        Collections.emptyList(),
                                        dockerConfig(null), null, null)
                        ), "", false, false)
                ),
                Collections.singletonList(
                        Notification.createDefaultNotification()
                ),
                Collections.singletonList(new DefaultTrigger()),
                Collections.emptyMap(), null, dockerConfig(planDockerImage), BambooYamlParserImpl.getDefaultBranchManagementSettings(), null, null, null, Optional.empty());
    }

    /**
     * Maps an image name to the Docker setting used by dockerPlan, or to null when no image is
     * given. A null argument therefore means the plan or job has no Docker configuration at all,
     * rather than an empty one.
     */
    private static Docker dockerConfig(String dockerImage) {
        // A non-null image always gets the same fixed extras: no map entries, no extra arguments
        // and the boolean true. For example, dockerConfig("mysql") yields Docker("mysql", empty
        // map, empty list, true), while dockerConfig(null) yields null. Only null counts as
        // missing; an empty string would still produce a Docker object.
        return dockerImage == null ? null : new Docker(dockerImage, Collections.emptyMap(), Collections.emptyList(), true);
    }

    /**
     * Base holder for the resource path that both fixture kinds share. It is private, so code
     * outside YamlFromFile reaches the path only through the public subclasses and their inherited
     * getFileName.
     */
    private static class TestData {
        /**
         * Path of the YAML resource, assigned once by the constructor. Every fixture path here
         * starts with a slash, as in /yaml/plan/v1_complex.yaml. It has package access, so classes
         * in the same package can read it directly as well as through getFileName.
         */
        final String fileName;

        /**
         * Stores the path exactly as given, without checking it for null or for a matching file.
         */
        public TestData(String fileName) {
            // The field is final, so this is its only assignment.
            this.fileName = fileName;
        }

        /**
         * Returns the stored path unchanged. Both public subclasses inherit it, and outside this
         * package it is their only way to expose the path.
         */
        public String getFileName() {
            return fileName;
        }
    }

    /**
     * Fixture for one plan file: the path inherited from TestData, the BambooYamlVersion the file
     * is paired with, and the plan definition held as expected. All three fields are final and set
     * only in the constructor, so an instance never switches to other objects, though anyone who
     * reads the definition shares that same object. The class is final, so no other fixture kind
     * derives from it.
     */
    public final static class PlanTestData extends YamlFromFile.TestData {
        /**
         * Version paired with the file: in validPlans the v2_ paths carry VERSION_2 and the v1_
         * paths carry VERSION_1. Package access lets code in this package read it without
         * getVersion.
         */
        final BambooYamlVersion version;
        /**
         * Hand-built plan definition for the file, returned by getExpected as the same object.
         */
        private final BambooYamlPlanDefinition expected;

        /**
         * Passes the path to TestData first, as Java requires before the subclass fields are
         * assigned. None of the three arguments is checked for null.
         */
        public PlanTestData(String fileName, BambooYamlVersion version, BambooYamlPlanDefinition expected) {
            super(fileName);
            this.version = version;
            this.expected = expected;
        }

        /**
         * Returns the stored BambooYamlVersion, for example VERSION_1 for
         * /yaml/plan/v1_with-job-image.yaml.
         */
        public BambooYamlVersion getVersion() {
            return version;
        }

        /**
         * Returns the definition object held by this fixture, not a copy, so changes made through
         * it stay visible on this instance only; a fresh validPlans call builds new ones.
         */
        public BambooYamlPlanDefinition getExpected() {
            return expected;
        }
    }

    /**
     * Fixture for one deployment file: the inherited path and a deployment definition, with no
     * version field, unlike PlanTestData. It is final, and its field is set once in the
     * constructor.
     */
    public final static class DeploymentTestData extends YamlFromFile.TestData {
        /**
         * Hand-built deployment definition, private and final, reached only through getExpected.
         */
        private final BambooYamlDeploymentDefinition expected;

        /**
         * Hands the path to TestData before storing the definition; neither argument is checked.
         */
        public DeploymentTestData(String fileName, BambooYamlDeploymentDefinition expected) {
            super(fileName);
            this.expected = expected;
        }

        /**
         * Returns the stored definition itself rather than a copy, so every caller of this
         * instance sees the same object.
         */
        public BambooYamlDeploymentDefinition getExpected() {
            return expected;
        }
    }
}
