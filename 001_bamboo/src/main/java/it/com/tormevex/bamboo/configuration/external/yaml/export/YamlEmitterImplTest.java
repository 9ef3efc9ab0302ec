/*
 * Round-trip tests for YAML export. Each case builds a Bamboo Specs plan or deployment, turns it
 * into entity properties and emits them as YAML with the injected YamlEmitter. That YAML is split
 * and parsed back with BambooYamlParser at VERSION_2, and BambooYamlToSpecsConverter rebuilds a
 * Specs entity from the parsed definition. The two test methods walk the fixture lists from
 * planEmitterParameters and deploymentEmitterParameters; each fixture pairs an entity with the
 * VcsRepositoryData handed to the converter. Every round trip ends in assertEntitiesEqual, which
 * builds properties from the source and the rebuilt entity and requires them to be equal. The
 * parser, emitter and converter are set once by the constructor and shared by all cases; the specs
 * service is created locally and only splits documents.
 */
package it.com.tormevex.bamboo.configuration.external.yaml.export;

import com.atlassian.bamboo.configuration.external.RssExecutionOutputHandler;
import com.atlassian.bamboo.configuration.external.yaml.BambooYamlParser;
import com.atlassian.bamboo.configuration.external.yaml.BambooYamlSpecsServiceImpl;
import com.atlassian.bamboo.configuration.external.yaml.BambooYamlToSpecsConverter;
import com.atlassian.bamboo.configuration.external.yaml.BambooYamlVersion;
import com.atlassian.bamboo.configuration.external.yaml.export.YamlEmitter;
import com.atlassian.bamboo.configuration.external.yaml.properties.BambooYamlDeploymentDefinition;
import com.atlassian.bamboo.configuration.external.yaml.properties.BambooYamlPlanDefinition;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.NotificationEvent;
import com.atlassian.bamboo.plugins.testutils.junit.rule.ImpersonationRule;
import com.atlassian.bamboo.specs.api.builders.AtlassianModule;
import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.builders.Variable;
import com.atlassian.bamboo.specs.api.builders.condition.AnyTaskCondition;
import com.atlassian.bamboo.specs.api.builders.condition.TaskCondition;
import com.atlassian.bamboo.specs.api.builders.deployment.Deployment;
import com.atlassian.bamboo.specs.api.builders.deployment.Environment;
import com.atlassian.bamboo.specs.api.builders.deployment.ReleaseNaming;
import com.atlassian.bamboo.specs.api.builders.docker.DockerConfiguration;
import com.atlassian.bamboo.specs.api.builders.notification.AnyNotificationType;
import com.atlassian.bamboo.specs.api.builders.notification.Notification;
import com.atlassian.bamboo.specs.api.builders.notification.NotificationRecipient;
import com.atlassian.bamboo.specs.api.builders.plan.Job;
import com.atlassian.bamboo.specs.api.builders.plan.Plan;
import com.atlassian.bamboo.specs.api.builders.plan.PlanIdentifier;
import com.atlassian.bamboo.specs.api.builders.plan.Stage;
import com.atlassian.bamboo.specs.api.builders.plan.artifact.Artifact;
import com.atlassian.bamboo.specs.api.builders.plan.artifact.ArtifactSubscription;
import com.atlassian.bamboo.specs.api.builders.plan.branches.BranchCleanup;
import com.atlassian.bamboo.specs.api.builders.plan.branches.BranchIntegration;
import com.atlassian.bamboo.specs.api.builders.plan.branches.PlanBranchManagement;
import com.atlassian.bamboo.specs.api.builders.plan.configuration.AllOtherPluginsConfiguration;
import com.atlassian.bamboo.specs.api.builders.plan.configuration.PluginConfiguration;
import com.atlassian.bamboo.specs.api.builders.plan.dependencies.Dependencies;
import com.atlassian.bamboo.specs.api.builders.plan.dependencies.DependenciesConfiguration;
import com.atlassian.bamboo.specs.api.builders.project.Project;
import com.atlassian.bamboo.specs.api.builders.repository.AnyVcsRepository;
import com.atlassian.bamboo.specs.api.builders.repository.VcsRepository;
import com.atlassian.bamboo.specs.api.builders.repository.VcsRepositoryIdentifier;
import com.atlassian.bamboo.specs.api.builders.repository.viewer.AnyVcsRepositoryViewer;
import com.atlassian.bamboo.specs.api.builders.requirement.Requirement;
import com.atlassian.bamboo.specs.api.builders.task.Task;
import com.atlassian.bamboo.specs.api.builders.trigger.AllOtherTriggerCondition;
import com.atlassian.bamboo.specs.api.builders.trigger.RepositoryBasedTrigger;
import com.atlassian.bamboo.specs.api.builders.trigger.Trigger;
import com.atlassian.bamboo.specs.api.builders.trigger.TriggerCondition;
import com.atlassian.bamboo.specs.api.codegen.CodeGenerationException;
import com.atlassian.bamboo.specs.api.model.EntityProperties;
import com.atlassian.bamboo.specs.api.model.deployment.DeploymentProperties;
import com.atlassian.bamboo.specs.api.model.plan.PlanProperties;
import com.atlassian.bamboo.specs.api.util.EntityPropertiesBuilders;
import com.atlassian.bamboo.specs.builders.notification.BuildErrorNotification;
import com.atlassian.bamboo.specs.builders.notification.EmailRecipient;
import com.atlassian.bamboo.specs.builders.notification.GroupRecipient;
import com.atlassian.bamboo.specs.builders.notification.JobWithoutAgentNotification;
import com.atlassian.bamboo.specs.builders.notification.UserRecipient;
import com.atlassian.bamboo.specs.builders.notification.XFailedChainsNotification;
import com.atlassian.bamboo.specs.builders.repository.bitbucket.cloud.BitbucketCloudRepository;
import com.atlassian.bamboo.specs.builders.repository.git.GitRepository;
import com.atlassian.bamboo.specs.builders.repository.viewer.BitbucketCloudRepositoryViewer;
import com.atlassian.bamboo.specs.builders.repository.viewer.FishEyeRepositoryViewer;
import com.atlassian.bamboo.specs.builders.repository.viewer.GenericRepositoryViewer;
import com.atlassian.bamboo.specs.builders.repository.viewer.GitHubRepositoryViewer;
import com.atlassian.bamboo.specs.builders.task.ArtifactDownloaderTask;
import com.atlassian.bamboo.specs.builders.task.CheckoutItem;
import com.atlassian.bamboo.specs.builders.task.CleanWorkingDirectoryTask;
import com.atlassian.bamboo.specs.builders.task.DownloadItem;
import com.atlassian.bamboo.specs.builders.task.InjectVariablesTask;
import com.atlassian.bamboo.specs.builders.task.ScriptTask;
import com.atlassian.bamboo.specs.builders.task.TestParserTask;
import com.atlassian.bamboo.specs.builders.task.VcsCheckoutTask;
import com.atlassian.bamboo.specs.builders.trigger.AfterSuccessfulBuildPlanTrigger;
import com.atlassian.bamboo.specs.builders.trigger.AfterSuccessfulDeploymentTrigger;
import com.atlassian.bamboo.specs.builders.trigger.AfterSuccessfulStageTrigger;
import com.atlassian.bamboo.specs.builders.trigger.BitbucketServerTrigger;
import com.atlassian.bamboo.specs.builders.trigger.PlansGreenTriggerCondition;
import com.atlassian.bamboo.specs.builders.trigger.RemoteTrigger;
import com.atlassian.bamboo.specs.builders.trigger.RepositoryPollingTrigger;
import com.atlassian.bamboo.specs.builders.trigger.ScheduledDeploymentTrigger;
import com.atlassian.bamboo.specs.builders.trigger.ScheduledTrigger;
import com.atlassian.bamboo.specs.model.task.ScriptTaskProperties;
import com.atlassian.bamboo.specs.model.task.TestParserTaskProperties;
import com.atlassian.bamboo.specs.util.BambooSpecSerializer;
import com.atlassian.bamboo.specs.util.MapBuilder;
import com.atlassian.bamboo.utils.Pair;
import com.atlassian.bamboo.vcs.configuration.VcsRepositoryData;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.hamcrest.MatcherAssert;
import org.hamcrest.Matchers;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Construction is left to this Spring-aware runner: the only constructor takes three arguments, so
 * the test instance depends on the runner supplying the parser, emitter and converter before any
 * test method runs.
 */
@RunWith(SpringAwareJUnit4ClassRunner.class)
public class YamlEmitterImplTest {

    @Rule
    public ImpersonationRule impersonationRule = new ImpersonationRule();

    /**
     * Created with new rather than injected, and kept for the life of the test instance. This
     * class calls only splitDocuments on it, to turn the emitted YAML string into documents that
     * the parser can take one at a time.
     */
    private final BambooYamlSpecsServiceImpl bambooYamlSpecsService = new BambooYamlSpecsServiceImpl();
    /**
     * Turns one split YAML document back into a plan or deployment definition. The same instance
     * serves every case of both tests, and it is called with BambooYamlVersion.VERSION_2 each
     * time.
     */
    private final BambooYamlParser parser;
    /**
     * Produces the YAML under test from a list of entity properties. Both round-trip helpers call
     * it with a single-element list, so each call covers exactly one plan or deployment.
     */
    private final YamlEmitter yamlEmitter;
    /**
     * Final step of each round trip: rebuilds a Specs Plan or Deployment from the parsed
     * definition, using the repository data that came with the fixture rather than the data given
     * to the parser.
     */
    private final BambooYamlToSpecsConverter yamlToSpecsConverter;

    @Inject
    public YamlEmitterImplTest(@ComponentImport BambooYamlParser parser, @ComponentImport YamlEmitter yamlEmitter,
                               @ComponentImport BambooYamlToSpecsConverter yamlToSpecsConverter) {
        // Stored without checks; if any collaborator were null, the first case that uses it would
        // fail with a NullPointerException instead of an assertion message.
        this.parser = parser;
        this.yamlEmitter = yamlEmitter;
        // Once this constructor returns, all three collaborators are in place and the specs
        // service field is already initialised, so either test can run its round trips straight
        // away.
        this.yamlToSpecsConverter = yamlToSpecsConverter;
    }

    /**
     * Runs every plan fixture in sequence inside one test method. An assertion failure or
     * exception in one case ends the loop, so plans after the failing one are not checked in that
     * run.
     */
    @Test
    public void planEmitter() throws CodeGenerationException {
        // Builds the six plan fixtures fresh on each call. Each Pair holds the source Plan and the
        // repository data that createPlan receives.
        List<Pair<Plan, VcsRepositoryData>> params = planEmitterParameters();
        // Iterates in list order, plan1 through plan6, reading the public first and second fields
        // of Pair directly.
        for (Pair<Plan, VcsRepositoryData> data : params) {
            // Resolves to the private two-argument overload, which performs one complete emit,
            // parse, convert and compare cycle for this plan.
            planEmitter(data.first, data.second);
        }
    }

    /**
     * Same pattern as planEmitter, applied to the two deployment fixtures; any
     * CodeGenerationException or assertion failure propagates and stops the remaining cases.
     */
    @Test
    public void deploymentEmitter() throws CodeGenerationException {
        // Both deployment fixtures are built for plan ALA/MAKOTA and each carries repository data
        // created with getRepository(false).
        List<Pair<Deployment, VcsRepositoryData>> params = deploymentEmitterParameters();
        for (Pair<Deployment, VcsRepositoryData> data : params) {
            // Reads the pair through getFirst and getSecond, which give the same deployment and
            // repository data that planEmitter reads through the public fields.
            deploymentEmitter(data.getFirst(), data.getSecond());
        }
    }

    /**
     * One deployment round trip: Specs builder to DeploymentProperties, properties to YAML, YAML
     * to a parsed BambooYamlDeploymentDefinition, definition back to a Deployment, then a
     * properties comparison against the source deployment.
     */
    private void deploymentEmitter(Deployment deployment, VcsRepositoryData repository) throws CodeGenerationException {
        // EntityPropertiesBuilders.build turns the builder into its properties object. It is
        // wrapped in a singleton list because the emitter takes a list of entities, and this
        // helper emits exactly one per call.
        String yaml = yamlEmitter.emitYamlDocuments(Collections.singletonList(EntityPropertiesBuilders.build(deployment)));
        // splitDocuments is called with null as its second argument, and only the first document
        // it returns is parsed. If the split yielded no documents, next() would throw
        // NoSuchElementException and fail the test. The parser receives its own new
        // MockVcsRepositoryData, not the repository passed in for this case.
        BambooYamlDeploymentDefinition deploymentDefinition =
                parser.parseDeployment(
                        bambooYamlSpecsService.splitDocuments(yaml, null).iterator().next(),
                        BambooYamlVersion.VERSION_2,
                        new MockVcsRepositoryData());

        // The converter receives the fixture's repository data, so this object, not the one given
        // to the parser, is the one that varies between cases.
        Deployment finalDeployment = yamlToSpecsConverter.createDeploymentProject(deploymentDefinition, repository);

        // The emitted YAML is passed along only so that it can appear in the failure message. The
        // check itself compares properties built from deployment and from finalDeployment.
        assertEntitiesEqual(yaml, deployment, finalDeployment);
    }

    /**
     * Mirror of deploymentEmitter for plans. The one extra input is an RssExecutionOutputHandler
     * passed to parsePlan, and the converter call is createPlan instead of
     * createDeploymentProject.
     */
    private void planEmitter(Plan plan, VcsRepositoryData repository) throws CodeGenerationException {
        // Builds the plan's properties and emits them as YAML in a one-element list, exactly as
        // the deployment path does.
        String yaml = yamlEmitter.emitYamlDocuments(Collections.singletonList(EntityPropertiesBuilders.build(plan)));
        // As with deployments, only the first split document is parsed, at VERSION_2 and with a
        // fresh MockVcsRepositoryData. A new RssExecutionOutputHandler is also created for every
        // parse, one per plan case.
        BambooYamlPlanDefinition planDefinition =
                parser.parsePlan(
                        bambooYamlSpecsService.splitDocuments(yaml, null).iterator().next(),
                        BambooYamlVersion.VERSION_2,
                        new MockVcsRepositoryData(),
                        new RssExecutionOutputHandler());

        // Rebuilds a Specs Plan from the parsed definition using the fixture's repository data.
        // For plan6 this is the data built with getRepository(true); every other plan gets the
        // false variant.
        Plan finalPlan = yamlToSpecsConverter.createPlan(planDefinition, repository);

        // Fails unless the rebuilt plan's properties equal the source plan's properties. Any field
        // the emitter drops or the parser and converter reshape therefore shows up here, with the
        // YAML attached to the message.
        assertEntitiesEqual(yaml, plan, finalPlan);


    }

    /**
     * Six plan fixtures, each exercising a different part of the YAML format. Every plan is in
     * project PROJ with key PLAN, links the RSS repository, sets an empty
     * AllOtherPluginsConfiguration at plan and job level, and has branch notifications like the
     * parent plan. plan1 is the broad case: labels, three variables, two linked repositories, a
     * normal stage and a manual final stage, Docker and requirements on a job, and a shared
     * required art1 artifact that job3 subscribes to in stage3.
     */
    private List<Pair<Plan, VcsRepositoryData>> planEmitterParameters() {
        // plan1 also mixes checkout, artifact-download, inject-variables, clean and script tasks,
        // some under variable conditions, with final tasks, four triggers and a child-plan
        // dependency. The others keep one job: plan2 omits the checkout path and tests
        // pull-request branches and five notifications; plan3 tests branch matching with cleanup
        // after 5 inactive days; plan4 tests push-on-success integration plus a job plugin map;
        // plan5 tests five repository and viewer kinds; plan6 tests a BitbucketServerTrigger.
        return Arrays.asList(
                Pair.make(new Plan(
                                new Project().key("PROJ"),
                                "plan1",
                                "PLAN")
                                .description("my plan")
                                .labels("aa", "bb")
                                .variables(new Variable("vk1", "vv1"), new Variable("vk2vk", "vv2vv"),
                                        new Variable("key", "value"))
                                .linkedRepositories("RSS", "repo2")
                                .stages(new Stage("stage1")
                                                .description("my stage")
                                                .jobs(new Job("job11", "JOB11")
                                                        .description("my job")
                                                        .dockerConfiguration(new DockerConfiguration()
                                                                .image("oracle")
                                                                .volume("/usr/data", "/var/data"))
                                                        .requirements(
                                                                Requirement.matches("os", "linux"),
                                                                Requirement.exists("docker"))
                                                        .artifacts(new Artifact("art1")
                                                                .copyPatterns("**/test.txt")
                                                                .location("data")
                                                                .shared(true)
                                                                .required(true))
                                                        .tasks(new VcsCheckoutTask()
                                                                        .description("my checkout task")
                                                                        .checkoutItems(new CheckoutItem()
                                                                                .repository("RSS")
                                                                                .path("rss")),
                                                                new VcsCheckoutTask()
                                                                        .checkoutItems(new CheckoutItem()
                                                                                .repository("repo2")
                                                                                .path("repo2")),
                                                                new ArtifactDownloaderTask()
                                                                        .artifacts(new DownloadItem()
                                                                                .allArtifacts(true))
                                                                        .sourcePlan(
                                                                                new PlanIdentifier("PROJ", "PLAN")),
                                                                new ArtifactDownloaderTask()
                                                                        .artifacts(new DownloadItem()
                                                                                .allArtifacts(true)
                                                                                .path("src"))
                                                                        .sourcePlan(
                                                                                new PlanIdentifier("PROJ", "PLAN")),
                                                                new ArtifactDownloaderTask()
                                                                        .artifacts(new DownloadItem()
                                                                                .artifact("art1"))
                                                                        .sourcePlan(
                                                                                new PlanIdentifier("PROJ", "PLAN")),
                                                                new InjectVariablesTask()
                                                                        .path("."),
                                                                new CleanWorkingDirectoryTask(),
                                                                new CleanWorkingDirectoryTask()
                                                                        .conditions(new AnyTaskCondition(new AtlassianModule(
                                                                                "com.atlassian.bamboo.plugins.bamboo-conditional-tasks:variableCondition"))
                                                                                .configuration(ImmutableMap.of("variable", "planRepository.branch",
                                                                                        "operation", "matches",
                                                                                        "value", "branch-.*")
                                                                                )
                                                                        ),
                                                                new ScriptTask()
                                                                        .interpreter(ScriptTaskProperties.Interpreter.WINDOWS_POWER_SHELL)
                                                                        .inlineBody("echo test\necho test2\necho test3"
                                                                        )
                                                                        .conditions(new AnyTaskCondition(new AtlassianModule(
                                                                                "com.atlassian.bamboo.plugins.bamboo-conditional-tasks:variableCondition"))
                                                                                .configuration(ImmutableMap.of("variable", "my.variable",
                                                                                        "operation", "exists")
                                                                                )
                                                                        )
                                                        )
                                                        .finalTasks(new ScriptTask()
                                                                        .inlineBody("echo final task")
                                                                        .workingSubdirectory("my-dir"),
                                                                new TestParserTask(TestParserTaskProperties.TestType.JUNIT)
                                                                        .resultDirectories("."),
                                                                new ScriptTask().fileFromPath("/it/my/path")
                                                                        .environmentVariables("JAVA_OPTS=\"-Xmx1024m\"")
                                                                        .argument("my arg")
                                                        )
                                                        .pluginConfigurations(new AllOtherPluginsConfiguration())
                                        ),
                                new Stage("stage3")
                                        .manual(true)
                                        .finalStage(true)
                                        .jobs(
                                                new Job("job3", "JOB3")
                                                        .tasks(new VcsCheckoutTask()
                                                                .checkoutItems(new CheckoutItem()
                                                                        .repository("RSS")
                                                                        .path("rss")
                                                                )
                                                        )
                                                        .pluginConfigurations(new AllOtherPluginsConfiguration())
                                                        .artifactSubscriptions(new ArtifactSubscription().artifact("art1")),
                                                new Job("job4", "JOB4")
                                                        .tasks(new VcsCheckoutTask()
                                                                .checkoutItems(new CheckoutItem()
                                                                        .repository("RSS")
                                                                        .path("rss")
                                                                )
                                                        )
                                                        .pluginConfigurations(new AllOtherPluginsConfiguration())
                                        )
                        )
                        .triggers(new RepositoryPollingTrigger()
                                        .pollEvery(45, TimeUnit.SECONDS)
                                        .selectedTriggeringRepositories(new VcsRepositoryIdentifier("repo2")),
                                new ScheduledTrigger()
                                        .cronExpression("0 0 */1 ? * 2,3")
                                        .conditions(new PlansGreenTriggerCondition()
                                                .plans(new PlanIdentifier("TEST", "PLAN"))),
                                new RemoteTrigger()
                                        .description("remote trigger description")
                                        .triggeringRepositoriesType(RepositoryBasedTrigger.TriggeringRepositoriesType.SELECTED)
                                        .conditions(new AllOtherTriggerCondition()
                                                .configuration(ImmutableMap.of("key", "value"))),
                                new RemoteTrigger().triggerIPAddresses("192.168.0.175")
                        )
                        .dependencies(new Dependencies()
                                .childPlans(new PlanIdentifier("TEST", "TEST"))
                                .configuration(new DependenciesConfiguration()
                                        .blockingStrategy(DependenciesConfiguration.DependencyBlockingStrategy.BLOCK_IF_PARENT_HAS_CHANGES)
                                        .enabledForBranches(true)
                                        .requireAllStagesPassing(true)
                                )
                        )
                        .pluginConfigurations(new AllOtherPluginsConfiguration())
                        .planBranchManagement(new PlanBranchManagement()
                                .notificationLikeParentPlan()
                        )
                        .noNotifications(),
                        getRepository(false)
                ),
                Pair.make(new Plan(
                                new Project().key("PROJ"),
                                "plan2",
                                "PLAN")
                                .stages(new Stage("Stage")
                                                .jobs(new Job("Job", "JOB")
                                                        .tasks(new VcsCheckoutTask()
                                                                .checkoutItems(new CheckoutItem()
                                                                        .repository("RSS")
                                                                ))
                                                        .pluginConfigurations(new AllOtherPluginsConfiguration())
                                                )
                                )
                                .linkedRepositories("RSS")
                                .pluginConfigurations(new AllOtherPluginsConfiguration())
                                .planBranchManagement(new PlanBranchManagement()
                                        .createForPullRequest()
                                        .delete(new BranchCleanup().whenRemovedFromRepository(true))
                                        .notificationLikeParentPlan()
                                )
                                .noLabels()

                                .notifications(
                                        new Notification().recipients(new UserRecipient("test-user")).type(new BuildErrorNotification().sendForFirstOccurrenceOnly()),
                                        new Notification().recipients(new GroupRecipient("bamboo-team")).type(new BuildErrorNotification()),
                                        new Notification().recipients(new EmailRecipient("notify-group@example.com")).type(new XFailedChainsNotification().numberOfFailures(2)),
                                        new Notification().recipients(new EmailRecipient("notify-group@example.com")).type(new AnyNotificationType(new AtlassianModule(NotificationEvent.NotificationEventType.PLAN_FAILED.getPluginKey())).conditionString("")),
                                        new Notification().recipients(new UserRecipient("bamboo")).type(new JobWithoutAgentNotification())
                                )
                        ,
                        getRepository(false)
                ),
                Pair.make(new Plan(
                                new Project().key("PROJ"),
                                "plan3",
                                "PLAN")
                                .stages(new Stage("Stage")
                                                .jobs(new Job("Job", "JOB")
                                                        .tasks(new VcsCheckoutTask()
                                                                .checkoutItems(new CheckoutItem()
                                                                        .repository("RSS")
                                                                        .path("rss")
                                                                ))
                                                        .pluginConfigurations(new AllOtherPluginsConfiguration())
                                                )
                                )
                                .linkedRepositories("RSS")
                                .pluginConfigurations(new AllOtherPluginsConfiguration())
                                .planBranchManagement(new PlanBranchManagement()
                                        .createForVcsBranchMatching("/issue*")
                                        .delete(new BranchCleanup().whenInactiveInRepositoryAfterDays(5))
                                        .notificationLikeParentPlan()
                                )
                                .noLabels()
                                .noNotifications()
                        ,
                        getRepository(false)
                ),
                Pair.make(new Plan(
                                new Project().key("PROJ"),
                                "plan4",
                                "PLAN")
                                .stages(new Stage("Stage")
                                                .jobs(new Job("Job", "JOB")
                                                        .tasks(new VcsCheckoutTask()
                                                                .checkoutItems(new CheckoutItem()
                                                                        .repository("RSS")
                                                                        .path("rss")
                                                                ))
                                                        .cleanWorkingDirectory(true)
                                                        .pluginConfigurations(new AllOtherPluginsConfiguration()
                                                                        .configuration(ImmutableMap.of("key", "value"))
                                                        )

                                                )
                                )
                                .linkedRepositories("RSS")
                                .pluginConfigurations(new AllOtherPluginsConfiguration())
                                .planBranchManagement(new PlanBranchManagement()
                                        .createForVcsBranch()
                                        .branchIntegration(new BranchIntegration()
                                                .integrationBranchKey("PLAN")
                                                .pushOnSuccessfulBuild(true))
                                        .notificationLikeParentPlan()
                                )
                                .noLabels()
                                .noNotifications()
                        ,
                        getRepository(false)
                ),
                Pair.make(new Plan(
                                new Project().key("PROJ"),
                                "plan5",
                                "PLAN")
                                .stages(new Stage("Stage")
                                                .jobs(
                                                        new Job("Job", "JOB")
                                                                .tasks(new VcsCheckoutTask()
                                                                        .checkoutItems(new CheckoutItem()
                                                                                .repository("RSS")
                                                                                .path("rss")
                                                                        ))
                                                                .pluginConfigurations(new AllOtherPluginsConfiguration())
                                                )
                                )
                                .linkedRepositories("RSS")
                                .planRepositories(
                                        new GitRepository()
                                                .repositoryViewer(
                                                        new AnyVcsRepositoryViewer(new AtlassianModule("com.atlassian.bamboo.webRepositoryViewer.stash:stashRepositoryViewer"))
                                                                .configuration(new MapBuilder().put("webRepository.stash", new MapBuilder()
                                                                        .put("project", "BAM")
                                                                        .put("repositoryName","test")
                                                                        .put("url", "http://localhost:7990").build())
                                                                        .build())
                                                )
                                                .name("Bamboo Specs git 1")
                                                .url("https://bitbucket.org/example-owner/demo-repo.git")
                                                .branch("master"),
                                        new GitRepository()
                                                .repositoryViewer(
                                                        new FishEyeRepositoryViewer()
                                                                .fishEyeUrl("https://fisheye.example:8060/")
                                                                .repositoryName("repository-name-in-fisheye")
                                                                .repositoryPath("path")
                                                )
                                                .name("Bamboo Specs git 2")
                                                .url("https://bitbucket.org/example-owner/demo-repo.git")
                                                .branch("master"),
                                        new GitRepository()
                                                .repositoryViewer(new GitHubRepositoryViewer())
                                                .name("Bamboo Specs git 3")
                                                .url("https://bitbucket.org/example-owner/demo-repo.git")
                                                .branch("master"),
                                        new BitbucketCloudRepository()
                                                .repositoryViewer(new BitbucketCloudRepositoryViewer())
                                                .name("BB cloud")
                                                .repositorySlug("example-owner", "demo-repo")
                                                .branch("master"),
                                        new AnyVcsRepository(new AtlassianModule("com.atlassian.bamboo.plugin.system.repository:svnv2"))
                                                .repositoryViewer(new GenericRepositoryViewer()
                                                        .viewerUrl("http://web-url.example")
                                                        .repositoryPath("module")
                                                )
                                                .name("SVN")
                                                .serverConfiguration(new MapBuilder()
                                                        .put("repository.svn.useExternals", "false")
                                                        .put("repository.svn.tag.create.autodetectPath", "true")
                                                        .put("repository.svn.authType", "password")
                                                        .put("repository.svn.username", "admin")
                                                        .put("repository.svn.branch.create.autodetectPath", "true")
                                                        .put("repository.svn.useExport", "false")
                                                        .put("repository.svn.repositoryRoot", "http://localhost/my/svn")
                                                        .build()
                                                )
                                                .branchConfiguration(new MapBuilder()
                                                        .put("repository.svn.branch.displayName", "svn")
                                                        .put("repository.svn.branch.path", "branch")
                                                        .build()
                                                )

                                )
                                .pluginConfigurations(new AllOtherPluginsConfiguration())
                                .planBranchManagement(new PlanBranchManagement()
                                        .createForVcsBranch()
                                        .branchIntegration(new BranchIntegration()
                                                .integrationBranchKey("PLAN")
                                                .gatekeeper(true))
                                        .notificationLikeParentPlan()
                                )
                                .noLabels()
                                .noNotifications()
                        ,
                        getRepository(false)
                ),
                Pair.make(new Plan(
                                new Project().key("PROJ"),
                                "plan6",
                                "PLAN")
                                .stages(new Stage("Stage")
                                                .jobs(
                                                        new Job("Job", "JOB")
                                                                .tasks(new VcsCheckoutTask()
                                                                        .checkoutItems(new CheckoutItem()
                                                                                .repository("RSS")
                                                                                .path("rss")
                                                                        ))
                                                                .pluginConfigurations(new AllOtherPluginsConfiguration())
                                                )
                                )
                                .linkedRepositories("RSS")
                                .pluginConfigurations(new AllOtherPluginsConfiguration())
                                .planBranchManagement(new PlanBranchManagement()
                                        .notificationLikeParentPlan()
                                )
                        .triggers(new BitbucketServerTrigger())
                                .noLabels()
                                .noNotifications()
                        ,
                        getRepository(true)
                )
        );
    }


    /**
     * Two deployment fixtures, both for plan ALA/MAKOTA with a single environment named
     * environment1. Both environments list the same six triggers: scheduled, after-build with and
     * without a branch, after-deployment, and after-stage with and without a branch.
     */
    private List<Pair<Deployment, VcsRepositoryData>> deploymentEmitterParameters() {
        // The first fixture uses a release name built from the avariable variable,
        // auto-incremented and applied to branches. It also has descriptions on the deployment,
        // environment and one stage trigger, enabled Docker, and a download of all artifacts. The
        // second uses the fixed name 0.1 with auto-increment off, no descriptions or Docker, and
        // downloads one named artifact to a path.
        return Arrays.asList(
                Pair.make(new Deployment(
                                new PlanIdentifier("ALA", "MAKOTA"),
                                "my deployment")
                                .description("my deployment description")
                                .releaseNaming(new ReleaseNaming("${bamboo.avariable}-0.1")
                                        .autoIncrement(true)
                                        .applicableToBranches(true)
                                        .variablesToAutoIncrement("avariable")
                                )
                                .environments(new Environment("environment1")
                                        .description("my environment")
                                        .triggers(
                                                new ScheduledDeploymentTrigger().cronExpression("0 0 */1 ? * 2,3"),
                                                new AfterSuccessfulBuildPlanTrigger().triggerByBranch("uuuk"),
                                                new AfterSuccessfulBuildPlanTrigger(),
                                                new AfterSuccessfulDeploymentTrigger("environment2"),
                                                new AfterSuccessfulStageTrigger("astage").description("after success stage").triggerByBranch("uuuk"),
                                                new AfterSuccessfulStageTrigger("astage")
                                                )
                                        .tasks(new CleanWorkingDirectoryTask(),
                                                new ArtifactDownloaderTask().artifacts(new DownloadItem().allArtifacts(true)))
                                        .requirements(new Requirement("java"))
                                        .dockerConfiguration(new DockerConfiguration().enabled(true).volume("aaa", "bbb").image("animage"))
                                        .variables(new Variable("lalalal", "lulululu"))
                                )
                        ,
                        getRepository(false)
                ),
                Pair.make(new Deployment(new PlanIdentifier("ALA", "MAKOTA"), "simplified release naming")
                                .releaseNaming(new ReleaseNaming("0.1").autoIncrement(false))
                                .environments(new Environment("environment1")
                                        .triggers(
                                                new ScheduledDeploymentTrigger().cronExpression("0 0 */1 ? * 2,3"),
                                                new AfterSuccessfulBuildPlanTrigger().triggerByBranch("uuuk"),
                                                new AfterSuccessfulBuildPlanTrigger(),
                                                new AfterSuccessfulDeploymentTrigger("environment2"),
                                                new AfterSuccessfulStageTrigger("astage").triggerByBranch("uuuk"),
                                                new AfterSuccessfulStageTrigger("astage")
                                        )
                                        .tasks(new CleanWorkingDirectoryTask(),
                                                new ArtifactDownloaderTask().artifacts(new DownloadItem().artifact("artifact").path("/path")))
                                        .requirements(new Requirement("java"))
                                        .variables(new Variable("lalalal", "lulululu"))
                                )
                        ,
                        getRepository(false)
                )
        );
    }

    /**
     * Only plan6, the fixture with a BitbucketServerTrigger, passes true. Every other plan and
     * both deployments pass false, so this flag is the only repository difference between cases.
     */
    private VcsRepositoryData getRepository(boolean isBBSRepository){
        // Each call builds a new instance, so no fixture shares its repository data object with
        // another.
        return new MockVcsRepositoryData(isBBSRepository);
    }

    /**
     * Both entities share the type parameter T, which ties them to one builder type, so a Plan is
     * compared only with a Plan and a Deployment with a Deployment. Equality rests on the equals
     * of the properties objects that EntityPropertiesBuilders.build returns.
     */
    private <T extends EntityPropertiesBuilder<P>, P extends EntityProperties> void assertEntitiesEqual(String yaml, T entity, T finalEntity) {
        // The two writers hold readable serializations of the rebuilt and the source entity. They
        // are used only in the failure message and take no part in the comparison.
        StringWriter finalPlanYaml = new StringWriter();
        StringWriter planYaml = new StringWriter();

        // Both entities are dumped before the assertion, so the serializations are produced on
        // every call, even when the entities turn out equal.
        BambooSpecSerializer.dump(finalEntity, finalPlanYaml);
        BambooSpecSerializer.dump(entity, planYaml);


        // On mismatch the message starts with the YAML the emitter produced, then a header line
        // and the rebuilt entity's dump, then a second header line and the source entity's dump,
        // all joined with newlines. Joiner renders the two StringWriters through their toString.
        // The actual value is the rebuilt entity's properties, matched against the source entity's
        // properties.
        MatcherAssert.assertThat(Joiner.on("\n").join(
                yaml,
                "===== Expected YAML =====",
                finalPlanYaml,
                "===== Actual YAML =====",
                planYaml),
                EntityPropertiesBuilders.build(finalEntity),
                Matchers.equalTo(EntityPropertiesBuilders.build(entity)));
    }

}
