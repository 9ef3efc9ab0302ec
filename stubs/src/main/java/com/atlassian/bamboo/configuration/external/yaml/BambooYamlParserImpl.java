// Stand-in for the host's YAML spec parser: reads plan and deployment documents into their definitions.
//
// Plan, version 1: project {key, plan {key, name}}; stages [{name, jobs [{name, key?, interpreter?, scripts [line],
//   test-parsers [type | {type: result pattern(s)}], requirements, artifacts, docker}]}]; docker; notifications; triggers.
//   A job's key defaults to its name in capitals without other characters; the triggers default to one DefaultTrigger.
// Plan, version 2: plan {project-key, key, name, description?, project-name?}; stages [{name, description?, manual?, final?,
//   jobs [{key, name, description?, tasks, final-tasks, requirements, artifacts, docker, other {clean-working-dir,
//   artifact-subscriptions}, plugin-configurations}]}]; notifications; triggers; variables; labels; docker; branches {create,
//   pattern, delete {after-deleted, after-deleted-days, after-inactive-days}, integration {strategy, branch, push-on-success},
//   notification-like-parent}; repositories [linked name]; plan-repositories [{git | bitbucket-cloud | any: {name, url, owner,
//   slug, branch, plugin-key, server, viewer}}]; dependencies {child-plans, configuration {blocking-strategy,
//   enabled-for-branches, require-all-stages-passing}}; plugin-configurations [{force-stop-build: enabled} | {all-other: map}].
//   A viewer is github, bitbucket-cloud, or {fisheye {url, repository-name, path} | generic {url, path} | any {plugin-key,
//   configuration}}.
// Deployment: deployment {name, source-plan, description?}; release-naming {next-version-name, auto-increment,
//   applies-to-branches, auto-increment-variables}; environments [{name, description?, release-approval, tasks, final-tasks,
//   variables, requirements, triggers, notifications, docker}].
// A task is {type: options}, or the type alone: checkout {items [{repository | default, path}], clean}, script {interpreter,
//   body | file, argument, environment, working-dir}, command {executable, argument, environment, working-dir}, clean,
//   inject-variables {file, namespace, scope}, artifact-download {source-plan, artifacts [{name?, path}]}, test-parser {type,
//   test-results, pick-up-outside-results}, any-task {plugin-key, configuration}; each may have description and conditions
//   [{plugin-key, configuration}]. A requirement is a capability, or {capability: pattern}. An artifact is {name, location,
//   patterns, exclusions, shared, required, http-compression}. Docker is an image, or {image, volumes, docker-run-arguments,
//   enabled}. A notification is {events [type | {plan-failed: failures} | {job-error: first only}], recipients [responsible |
//   watchers | committers | {users | groups | emails: [names]}]}. A trigger is {type: options}, or the type alone: polling
//   {period | cron}, scheduled {cron}, remote {ip}, tag {filter, check-branch}, bitbucket-server, build-success {branch},
//   stage-success {stage, branch}, environment-success {environment}, scheduled-deployment {cron, artifact-branch,
//   skip-if-deployed}; each may have description, conditions [{plans-green: [plan keys]} | {all-other: map}], and for
//   repository triggers repositories-type and repositories [name].
package com.atlassian.bamboo.configuration.external.yaml;

import com.atlassian.bamboo.configuration.external.RssExecutionOutputHandler;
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
import com.atlassian.bamboo.specs.api.builders.plan.configuration.AllOtherPluginsConfiguration;
import com.atlassian.bamboo.specs.api.builders.plan.configuration.ForceStopBuild;
import com.atlassian.bamboo.specs.api.builders.plan.configuration.PluginConfiguration;
import com.atlassian.bamboo.specs.api.builders.plan.dependencies.Dependencies;
import com.atlassian.bamboo.specs.api.builders.plan.dependencies.DependenciesConfiguration;
import com.atlassian.bamboo.specs.api.builders.repository.AnyVcsRepository;
import com.atlassian.bamboo.specs.api.builders.repository.VcsRepository;
import com.atlassian.bamboo.specs.api.builders.repository.VcsRepositoryIdentifier;
import com.atlassian.bamboo.specs.api.builders.repository.viewer.AnyVcsRepositoryViewer;
import com.atlassian.bamboo.specs.api.builders.repository.viewer.VcsRepositoryViewer;
import com.atlassian.bamboo.specs.api.builders.task.AnyTask;
import com.atlassian.bamboo.specs.api.builders.task.Task;
import com.atlassian.bamboo.specs.api.builders.trigger.AllOtherTriggerCondition;
import com.atlassian.bamboo.specs.api.builders.trigger.RepositoryBasedTrigger;
import com.atlassian.bamboo.specs.builders.repository.bitbucket.cloud.BitbucketCloudRepository;
import com.atlassian.bamboo.specs.builders.repository.git.GitRepository;
import com.atlassian.bamboo.specs.builders.repository.viewer.BitbucketCloudRepositoryViewer;
import com.atlassian.bamboo.specs.builders.repository.viewer.FishEyeRepositoryViewer;
import com.atlassian.bamboo.specs.builders.repository.viewer.GenericRepositoryViewer;
import com.atlassian.bamboo.specs.builders.repository.viewer.GitHubRepositoryViewer;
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
import com.atlassian.bamboo.specs.builders.trigger.PlansGreenTriggerCondition;
import com.atlassian.bamboo.specs.builders.trigger.RemoteTrigger;
import com.atlassian.bamboo.specs.builders.trigger.RepositoryPollingTrigger;
import com.atlassian.bamboo.specs.builders.trigger.ScheduledDeploymentTrigger;
import com.atlassian.bamboo.specs.builders.trigger.ScheduledTrigger;
import com.atlassian.bamboo.specs.builders.trigger.TagTrigger;
import com.atlassian.bamboo.specs.model.task.ScriptTaskProperties;
import com.atlassian.bamboo.specs.model.task.TestParserTaskProperties;
import com.atlassian.bamboo.vcs.configuration.VcsRepositoryData;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class BambooYamlParserImpl implements BambooYamlParser
{
    @NotNull
    public static BranchManagementConfiguration getDefaultBranchManagementSettings()
    {
        return branches(Collections.emptyMap());
    }

    @Override
    public BambooYamlPlanDefinition parsePlan(final Map<String, Object> yaml, final BambooYamlVersion version, final VcsRepositoryData repository,
                                              final RssExecutionOutputHandler outputHandler)
    {
        final boolean version1 = version == BambooYamlVersion.VERSION_1;
        final Map<String, Object> project = version1 ? node(yaml, "project") : Collections.emptyMap();
        final Map<String, Object> header = version1 ? node(project, "plan") : node(yaml, "plan");
        final Plan plan = new Plan(version1 ? text(project, "key") : text(header, "project-key"), text(header, "key"), text(header, "name"),
                                   text(header, "description", ""), text(header, "project-name"));
        final List<Stage> stages = list(yaml.get("stages"), stage -> new Stage(
                text(stage, "name"), list(stage.get("jobs"), job -> version1 ? version1Job(job) : job(job)), text(stage, "description", ""),
                flag(stage, "manual", false), flag(stage, "final", false)));
        final List<? extends Trigger> triggers = yaml.containsKey("triggers") ? triggers(yaml.get("triggers"))
                : version1 ? Collections.singletonList(new DefaultTrigger()) : Collections.emptyList();
        return new BambooYamlPlanDefinition(plan, stages, notifications(yaml), triggers, variables(yaml), strings(yaml.get("labels")),
                                            docker(yaml.get("docker")), branches(node(yaml, "branches")), strings(yaml.get("repositories")),
                                            yaml.containsKey("plan-repositories") ? repositories(yaml.get("plan-repositories")) : null,
                                            pluginConfigurations(yaml.get("plugin-configurations")),
                                            Optional.ofNullable(yaml.get("dependencies")).map(BambooYamlParserImpl::dependencies));
    }

    @Override
    public BambooYamlDeploymentDefinition parseDeployment(final Map<String, Object> yaml, final BambooYamlVersion version, final VcsRepositoryData repository)
    {
        final Map<String, Object> header = node(yaml, "deployment");
        final Map<String, Object> naming = node(yaml, "release-naming");
        return new BambooYamlDeploymentDefinition(
                new DeploymentProject(text(header, "name"), text(header, "source-plan"), text(header, "description", "")),
                new ReleaseNaming(text(naming, "next-version-name"), flag(naming, "auto-increment", false), flag(naming, "applies-to-branches", false),
                                  strings(naming.getOrDefault("auto-increment-variables", Collections.emptyList()))),
                list(yaml.get("environments"), environment -> new Environment(
                        text(environment, "name"), text(environment, "description", ""),
                        ReleaseApprovalPrerequisite.valueOf(text(environment, "release-approval", ReleaseApprovalPrerequisite.NOT_BROKEN.name())),
                        tasks(environment.get("tasks")), tasks(environment.get("final-tasks")), variables(environment),
                        requirements(environment.get("requirements")), triggers(environment.get("triggers")),
                        list(environment.get("notifications"), BambooYamlParserImpl::notification), docker(environment.get("docker")),
                        pluginConfigurations(environment.get("plugin-configurations")))));
    }

    private static Job version1Job(final Map<String, Object> job)
    {
        final List<Task> tasks = new ArrayList<>();
        tasks.add(new ScriptTask().interpreter(ScriptTaskProperties.Interpreter.valueOf(text(job, "interpreter", "BINSH_OR_CMDEXE")))
                          .inlineBody(String.join("\n", strings(job.getOrDefault("scripts", Collections.emptyList())))));
        for (final Map.Entry<String, Object> parser : entries(job.get("test-parsers")))
        {
            final TestParserTask task = new TestParserTask(TestParserTaskProperties.TestType.valueOf(parser.getKey().toUpperCase()));
            tasks.add(parser.getValue() == null ? task.defaultResultDirectory() : task.resultDirectories(strings(parser.getValue()).toArray(new String[0])));
        }
        return new Job(text(job, "key", text(job, "name").toUpperCase().replaceAll("[^A-Z0-9]", "")), text(job, "name"), text(job, "description", ""),
                       tasks, Collections.emptyList(), requirements(job.get("requirements")), artifacts(job.get("artifacts")), docker(job.get("docker")),
                       null, null);
    }

    private static Job job(final Map<String, Object> job)
    {
        final Map<String, Object> other = node(job, "other");
        return new Job(text(job, "key"), text(job, "name"), text(job, "description", ""), tasks(job.get("tasks")), tasks(job.get("final-tasks")),
                       requirements(job.get("requirements")), artifacts(job.get("artifacts")), docker(job.get("docker")),
                       job.containsKey("other") ? new Other(flag(other, "clean-working-dir", false),
                                                           strings(other.getOrDefault("artifact-subscriptions", Collections.emptyList()))) : null,
                       pluginConfigurations(job.get("plugin-configurations")));
    }

    private static List<Task> tasks(final Object tasks)
    {
        final List<Task> result = new ArrayList<>();
        for (final Map.Entry<String, Object> entry : entries(tasks))
        {
            final Map<String, Object> options = node(entry.getValue());
            final Task<?> task;
            switch (entry.getKey())
            {
                case "checkout":
                    task = new VcsCheckoutTask().cleanCheckout(flag(options, "clean", false)).checkoutItems(list(options.get("items"), item ->
                    {
                        final CheckoutItem checkoutItem = new CheckoutItem().repository(text(item, "repository")).path(text(item, "path"));
                        return flag(item, "default", false) ? checkoutItem.defaultRepository() : checkoutItem;
                    }).toArray(new CheckoutItem[0]));
                    break;
                case "script":
                    task = new ScriptTask().interpreter(ScriptTaskProperties.Interpreter.valueOf(text(options, "interpreter", "BINSH_OR_CMDEXE")))
                            .inlineBody(text(options, "body")).fileFromPath(text(options, "file")).argument(text(options, "argument"))
                            .environmentVariables(text(options, "environment")).workingSubdirectory(text(options, "working-dir"));
                    break;
                case "command":
                    task = new CommandTask().executable(text(options, "executable")).argument(text(options, "argument"))
                            .environmentVariables(text(options, "environment")).workingSubdirectory(text(options, "working-dir"));
                    break;
                case "clean":
                    task = new CleanWorkingDirectoryTask();
                    break;
                case "inject-variables":
                    final InjectVariablesTask inject = new InjectVariablesTask().path(text(options, "file")).namespace(text(options, "namespace", "inject"));
                    task = "RESULT".equals(text(options, "scope")) ? inject.scopeResult() : inject.scopeLocal();
                    break;
                case "artifact-download":
                    final ArtifactDownloaderTask download = new ArtifactDownloaderTask().artifacts(list(options.get("artifacts"), item ->
                    {
                        final DownloadItem downloadItem = new DownloadItem().path(text(item, "path"));
                        return item.containsKey("name") ? downloadItem.artifact(text(item, "name")) : downloadItem.allArtifacts(true);
                    }).toArray(new DownloadItem[0]));
                    task = options.containsKey("source-plan") ? download.sourcePlan(planIdentifier(text(options, "source-plan"))) : download;
                    break;
                case "test-parser":
                    final TestParserTask parser = new TestParserTask(TestParserTaskProperties.TestType.valueOf(text(options, "type").toUpperCase()))
                            .pickUpTestResultsCreatedOutsideOfThisBuild(flag(options, "pick-up-outside-results", false));
                    task = options.containsKey("test-results") ? parser.resultDirectories(strings(options.get("test-results")).toArray(new String[0]))
                            : parser.defaultResultDirectory();
                    break;
                case "any-task":
                    task = new AnyTask(new AtlassianModule(text(options, "plugin-key"))).configuration(textMap(options.get("configuration")));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown task type " + entry.getKey());
            }
            result.add(task.description(text(options, "description")).conditions(list(options.get("conditions"), condition ->
                    new AnyTaskCondition(new AtlassianModule(text(condition, "plugin-key"))).configuration(textMap(condition.get("configuration"))))
                                                                                       .toArray(new TaskCondition[0])));
        }
        return result;
    }

    private static List<? extends Trigger> triggers(final Object triggers)
    {
        final List<PluginAwareTrigger> result = new ArrayList<>();
        for (final Map.Entry<String, Object> entry : entries(triggers))
        {
            final Map<String, Object> options = node(entry.getValue());
            final com.atlassian.bamboo.specs.api.builders.trigger.Trigger<?> trigger;
            switch (entry.getKey())
            {
                case "polling":
                    final RepositoryPollingTrigger polling = new RepositoryPollingTrigger();
                    trigger = options.containsKey("period") ? polling.pollEvery(Integer.parseInt(text(options, "period")), TimeUnit.SECONDS)
                            : polling.pollWithCronExpression(text(options, "cron"));
                    break;
                case "scheduled":
                    trigger = new ScheduledTrigger().cronExpression(text(options, "cron"));
                    break;
                case "remote":
                    trigger = new RemoteTrigger().triggerIPAddresses(text(options, "ip"));
                    break;
                case "tag":
                    trigger = new TagTrigger().filter(text(options, "filter")).checkingIfTagIsInBranch(flag(options, "check-branch", true));
                    break;
                case "bitbucket-server":
                    trigger = new BitbucketServerTrigger();
                    break;
                case "build-success":
                    trigger = new AfterSuccessfulBuildPlanTrigger().triggerByBranch(text(options, "branch"));
                    break;
                case "stage-success":
                    trigger = new AfterSuccessfulStageTrigger(text(options, "stage")).triggerByBranch(text(options, "branch"));
                    break;
                case "environment-success":
                    trigger = new AfterSuccessfulDeploymentTrigger(text(options, "environment"));
                    break;
                case "scheduled-deployment":
                    trigger = new ScheduledDeploymentTrigger().cronExpression(text(options, "cron")).artifactBranch(text(options, "artifact-branch"))
                            .skipIfLatestVersionAlreadyDeployed(flag(options, "skip-if-deployed", false));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown trigger type " + entry.getKey());
            }
            trigger.description(text(options, "description"));
            for (final Map.Entry<String, Object> condition : entries(options.get("conditions")))
            {
                trigger.conditions("plans-green".equals(condition.getKey())
                                           ? new PlansGreenTriggerCondition().plans(strings(condition.getValue()).stream().map(BambooYamlParserImpl::planIdentifier)
                                                                                            .toArray(PlanIdentifier[]::new))
                                           : new AllOtherTriggerCondition().configuration(textMap(condition.getValue())));
            }
            if (trigger instanceof RepositoryBasedTrigger<?> repositoryTrigger)
            {
                repositoryTrigger.triggeringRepositoriesType(constant(RepositoryBasedTrigger.TriggeringRepositoriesType.class, text(options, "repositories-type")))
                        .selectedTriggeringRepositories(strings(options.getOrDefault("repositories", Collections.emptyList())).stream()
                                                                .map(VcsRepositoryIdentifier::new).toArray(VcsRepositoryIdentifier[]::new));
            }
            result.add(new PluginAwareTrigger(trigger));
        }
        return result;
    }

    private static List<Notification> notifications(final Map<String, Object> yaml)
    {
        return yaml.containsKey("notifications") ? list(yaml.get("notifications"), BambooYamlParserImpl::notification)
                : Collections.singletonList(Notification.createDefaultNotification());
    }

    private static Notification notification(final Map<String, Object> notification)
    {
        final List<NotificationEvent> events = new ArrayList<>();
        for (final Map.Entry<String, Object> event : entries(notification.get("events")))
        {
            events.add("plan-failed".equals(event.getKey()) && event.getValue() != null ? new PlanFailedNotificationEvent(Integer.parseInt(event.getValue().toString()))
                    : "job-error".equals(event.getKey()) && event.getValue() != null ? new JobErrorNotificationEvent(Boolean.parseBoolean(event.getValue().toString()))
                    : new BasicNotificationEvent(constant(NotificationEvent.NotificationEventType.class, event.getKey())));
        }
        final List<NotificationRecipients> recipients = new ArrayList<>();
        for (final Map.Entry<String, Object> recipient : entries(notification.get("recipients")))
        {
            final List<String> names = strings(recipient.getValue());
            switch (recipient.getKey())
            {
                case "users":
                    recipients.add(new UserNotificationRecipients(names));
                    break;
                case "groups":
                    recipients.add(new GroupNotificationRecipients(names));
                    break;
                case "emails":
                    recipients.add(new EmailNotificationRecipients(names));
                    break;
                default:
                    recipients.add(new BasicNotificationsRecipients(constant(NotificationRecipients.NotificationRecipientType.class, recipient.getKey())));
            }
        }
        return new Notification(events, recipients);
    }

    private static BranchManagementConfiguration branches(final Map<String, Object> branches)
    {
        final Map<String, Object> delete = node(branches, "delete");
        final Map<String, Object> integration = node(branches, "integration");
        return new BranchManagementConfiguration(
                new CreatePlanBranchSettings(CreatePlanBranchSettings.Type.valueOf(text(branches, "create", "MANUALLY")), text(branches, "pattern")),
                branches.containsKey("delete") ? new DeletePlanBranchSettings(flag(delete, "after-deleted", false), number(delete, "after-deleted-days", 7),
                                                                              number(delete, "after-inactive-days", 0)) : null,
                branches.containsKey("integration") ? new BranchIntegrationSettings(
                        BranchIntegrationSettings.Strategy.valueOf(text(integration, "strategy", "BRANCH_UPDATER")), text(integration, "branch"),
                        flag(integration, "push-on-success", false)) : null,
                flag(branches, "notification-like-parent", false));
    }

    private static List<Requirement> requirements(final Object requirements)
    {
        final List<Requirement> result = new ArrayList<>();
        for (final Map.Entry<String, Object> entry : entries(requirements))
        {
            result.add(entry.getValue() == null ? new Requirement(entry.getKey(), null, Requirement.Type.EXISTS)
                               : new Requirement(entry.getKey(), entry.getValue().toString(), Requirement.Type.MATCHES));
        }
        return result;
    }

    private static List<Artifact> artifacts(final Object artifacts)
    {
        return list(artifacts, artifact -> new Artifact(text(artifact, "name"), text(artifact, "location"), strings(artifact.get("patterns")),
                                                        strings(artifact.getOrDefault("exclusions", Collections.emptyList())),
                                                        flag(artifact, "shared", false), flag(artifact, "required", false),
                                                        flag(artifact, "http-compression", true)));
    }

    @Nullable
    private static Docker docker(@Nullable final Object docker)
    {
        if (docker == null)
        {
            return null;
        }
        final Map<String, Object> options = docker instanceof Map ? node(docker) : Collections.singletonMap("image", docker);
        return new Docker(text(options, "image"), textMap(options.get("volumes")),
                          strings(options.getOrDefault("docker-run-arguments", Collections.emptyList())), flag(options, "enabled", true));
    }

    @Nullable
    private static List<PluginConfiguration> pluginConfigurations(@Nullable final Object configurations)
    {
        if (configurations == null)
        {
            return null;
        }
        final List<PluginConfiguration> result = new ArrayList<>();
        for (final Map.Entry<String, Object> entry : entries(configurations))
        {
            switch (entry.getKey())
            {
                case "force-stop-build":
                    result.add(new ForceStopBuild().enabled(Boolean.parseBoolean(String.valueOf(entry.getValue()))));
                    break;
                case "all-other":
                    result.add(new AllOtherPluginsConfiguration().configuration(node(entry.getValue())));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown plugin configuration " + entry.getKey());
            }
        }
        return result;
    }

    private static List<VcsRepository<?>> repositories(final Object repositories)
    {
        final List<VcsRepository<?>> result = new ArrayList<>();
        for (final Map.Entry<String, Object> entry : entries(repositories))
        {
            final Map<String, Object> options = node(entry.getValue());
            final VcsRepository<?> repository;
            switch (entry.getKey())
            {
                case "git":
                    repository = new GitRepository().url(text(options, "url")).branch(text(options, "branch"));
                    break;
                case "bitbucket-cloud":
                    repository = new BitbucketCloudRepository().repositorySlug(text(options, "owner"), text(options, "slug")).branch(text(options, "branch"));
                    break;
                case "any":
                    repository = new AnyVcsRepository(new AtlassianModule(text(options, "plugin-key"))).serverConfiguration(node(options, "server"))
                            .branchConfiguration(node(options, "branch"));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown repository type " + entry.getKey());
            }
            result.add(repository.name(text(options, "name")).repositoryViewer(options.containsKey("viewer") ? viewer(entry(options.get("viewer"))) : null));
        }
        return result;
    }

    private static VcsRepositoryViewer viewer(final Map.Entry<String, Object> viewer)
    {
        final Map<String, Object> options = node(viewer.getValue());
        switch (viewer.getKey())
        {
            case "any":
                return new AnyVcsRepositoryViewer(new AtlassianModule(text(options, "plugin-key"))).configuration(node(options, "configuration"));
            case "fisheye":
                return new FishEyeRepositoryViewer().fishEyeUrl(text(options, "url")).repositoryName(text(options, "repository-name"))
                        .repositoryPath(text(options, "path"));
            case "generic":
                return new GenericRepositoryViewer().viewerUrl(text(options, "url")).repositoryPath(text(options, "path"));
            case "github":
                return new GitHubRepositoryViewer();
            case "bitbucket-cloud":
                return new BitbucketCloudRepositoryViewer();
            default:
                throw new IllegalArgumentException("Unknown repository viewer " + viewer.getKey());
        }
    }

    private static Dependencies dependencies(final Object dependencies)
    {
        final Map<String, Object> options = node(dependencies);
        final Map<String, Object> configuration = node(options, "configuration");
        final Dependencies result = new Dependencies().childPlans(strings(options.getOrDefault("child-plans", Collections.emptyList())).stream()
                                                                          .map(BambooYamlParserImpl::planIdentifier).toArray(PlanIdentifier[]::new));
        return options.containsKey("configuration") ? result.configuration(new DependenciesConfiguration()
                .blockingStrategy(constant(DependenciesConfiguration.DependencyBlockingStrategy.class, text(configuration, "blocking-strategy")))
                .enabledForBranches(flag(configuration, "enabled-for-branches", false))
                .requireAllStagesPassing(flag(configuration, "require-all-stages-passing", false))) : result;
    }

    private static Map<String, String> variables(final Map<String, Object> yaml)
    {
        return textMap(yaml.get("variables"));
    }

    static PlanIdentifier planIdentifier(final String planKey)
    {
        final int dash = planKey.indexOf('-');
        return new PlanIdentifier(planKey.substring(0, dash), planKey.substring(dash + 1));
    }

    @Nullable
    private static <E extends Enum<E>> E constant(final Class<E> type, @Nullable final String name)
    {
        return name == null ? null : Enum.valueOf(type, name.toUpperCase().replace('-', '_'));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> node(final Object node)
    {
        return node == null ? Collections.emptyMap() : (Map<String, Object>) node;
    }

    private static Map<String, Object> node(final Map<String, Object> parent, final String key)
    {
        return node(parent.get(key));
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(final Object items, final Function<Map<String, Object>, T> parser)
    {
        return items == null ? new ArrayList<>() : ((List<Object>) items).stream().map(item -> parser.apply(node(item))).collect(Collectors.toList());
    }

    // An item is {type: value}, or the type alone with no value.
    @SuppressWarnings("unchecked")
    private static List<Map.Entry<String, Object>> entries(final Object items)
    {
        final List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (final Object item : items == null ? Collections.emptyList() : (List<Object>) items)
        {
            entries.add(entry(item));
        }
        return entries;
    }

    @SuppressWarnings("unchecked")
    private static Map.Entry<String, Object> entry(final Object item)
    {
        return item instanceof Map ? ((Map<String, Object>) item).entrySet().iterator().next() : new AbstractMap.SimpleEntry<>(item.toString(), null);
    }

    @Nullable
    private static List<String> strings(@Nullable final Object value)
    {
        return value == null ? null : value instanceof List ? ((List<?>) value).stream().map(String::valueOf).collect(Collectors.toList())
                : Collections.singletonList(value.toString());
    }

    private static Map<String, String> textMap(final Object map)
    {
        final Map<String, String> result = new LinkedHashMap<>();
        node(map).forEach((key, value) -> result.put(key, String.valueOf(value)));
        return result;
    }

    @Nullable
    private static String text(final Map<String, Object> node, final String key)
    {
        return text(node, key, null);
    }

    private static String text(final Map<String, Object> node, final String key, final String defaultValue)
    {
        final Object value = node.get(key);
        return value == null ? defaultValue : value.toString();
    }

    private static boolean flag(final Map<String, Object> node, final String key, final boolean defaultValue)
    {
        return Boolean.parseBoolean(text(node, key, String.valueOf(defaultValue)));
    }

    private static int number(final Map<String, Object> node, final String key, final int defaultValue)
    {
        return Integer.parseInt(text(node, key, String.valueOf(defaultValue)));
    }
}
