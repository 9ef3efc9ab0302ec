// Stand-in for the host's YAML emitter: writes plan and deployment properties as version 2 documents in the parser's format.
package com.atlassian.bamboo.configuration.external.yaml.export;

import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.NotificationEvent;
import com.atlassian.bamboo.specs.api.codegen.CodeGenerationException;
import com.atlassian.bamboo.specs.api.model.EntityProperties;
import com.atlassian.bamboo.specs.api.model.deployment.DeploymentProperties;
import com.atlassian.bamboo.specs.api.model.plan.PlanProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@Component
public class YamlEmitter
{
    private interface Emitter
    {
        Object emit(EntityProperties properties) throws CodeGenerationException;
    }

    @NotNull
    public String emitYamlDocuments(@NotNull final List<EntityProperties> entities) throws CodeGenerationException
    {
        final List<Object> documents = new ArrayList<>();
        for (final EntityProperties entity : entities)
        {
            if (entity instanceof PlanProperties)
            {
                documents.add(plan(entity));
            }
            else if (entity instanceof DeploymentProperties)
            {
                documents.add(deployment(entity));
            }
            else
            {
                throw new CodeGenerationException("Cannot emit " + entity.getType());
            }
        }
        final DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dumpAll(documents.iterator());
    }

    private Map<String, Object> plan(final EntityProperties plan) throws CodeGenerationException
    {
        final EntityProperties project = plan.get("project");
        final EntityProperties branches = plan.get("planBranchManagement");
        final Map<String, Object> document = map(
                "version", 2,
                "plan", map("project-key", project.get("key"), "project-name", project.get("name"), "key", plan.get("key"), "name", plan.get("name"),
                            "description", plan.get("description")),
                "stages", list(plan.get("stages"), stage -> map(
                        "name", stage.get("name"), "description", stage.get("description"), "manual", stage.get("manual"), "final", stage.get("finalStage"),
                        "jobs", list(stage.get("jobs"), this::job))),
                "triggers", list(plan.get("triggers"), this::trigger),
                "variables", variables(plan.get("variables")),
                "labels", plan.get("labels"),
                "repositories", plan.get("linkedRepositories"),
                "plan-repositories", list(plan.get("planRepositories"), this::repository),
                "dependencies", nested(plan.get("dependencies"), dependencies -> map(
                        "child-plans", list(dependencies.get("childPlans"), YamlEmitter::planKey),
                        "configuration", nested(dependencies.get("configuration"), configuration -> map(
                                "blocking-strategy", configuration.get("blockingStrategy"), "enabled-for-branches", configuration.get("enabledForBranches"),
                                "require-all-stages-passing", configuration.get("requireAllStagesPassing"))))),
                "plugin-configurations", list(plan.get("pluginConfigurations"), this::pluginConfiguration),
                "branches", map("create", branches.get("branchCreation"), "pattern", branches.get("branchPattern"),
                                "delete", nested(branches.get("delete"), delete -> map(
                                        "after-deleted", delete.get("removedFromRepository"), "after-inactive-days", delete.get("inactiveInRepositoryDays"))),
                                "integration", nested(branches.get("branchIntegration"), integration -> map(
                                        "strategy", (Boolean) integration.get("gatekeeper") ? "GATEKEEPER" : "BRANCH_UPDATER",
                                        "branch", integration.get("integrationBranchKey"), "push-on-success", integration.get("pushOnSuccessfulBuild"))),
                                "notification-like-parent", branches.get("notificationLikeParentPlan")));
        document.put("notifications", list(plan.get("notifications"), this::notification));
        return document;
    }

    private Map<String, Object> deployment(final EntityProperties deployment) throws CodeGenerationException
    {
        return map("version", 2,
                   "deployment", map("name", deployment.get("name"), "source-plan", planKey(deployment.get("plan")), "description", deployment.get("description")),
                   "release-naming", nested(deployment.get("releaseNaming"), naming -> map(
                           "next-version-name", naming.get("nextVersionName"), "auto-increment", naming.get("autoIncrement"),
                           "applies-to-branches", naming.get("applicableToBranches"), "auto-increment-variables", naming.get("variablesToAutoIncrement"))),
                   "environments", list(deployment.get("environments"), environment -> map(
                           "name", environment.get("name"), "description", environment.get("description"),
                           "tasks", list(environment.get("tasks"), this::task), "requirements", list(environment.get("requirements"), this::requirement),
                           "triggers", list(environment.get("triggers"), this::trigger), "docker", docker(environment.get("dockerConfiguration")),
                           "variables", variables(environment.get("variables")))));
    }

    private Object job(final EntityProperties job) throws CodeGenerationException
    {
        return map("key", job.get("key"), "name", job.get("name"), "description", job.get("description"),
                   "tasks", list(job.get("tasks"), this::task), "final-tasks", list(job.get("finalTasks"), this::task),
                   "requirements", list(job.get("requirements"), this::requirement),
                   "artifacts", list(job.get("artifacts"), artifact -> map(
                           "name", artifact.get("name"), "location", artifact.get("location"), "patterns", artifact.get("copyPatterns"),
                           "shared", artifact.get("shared"), "required", artifact.get("required"))),
                   "docker", docker(job.get("dockerConfiguration")),
                   "other", map("clean-working-dir", job.get("cleanWorkingDirectory"),
                                "artifact-subscriptions", list(job.get("artifactSubscriptions"), subscription -> subscription.get("artifact"))),
                   "plugin-configurations", list(job.get("pluginConfigurations"), this::pluginConfiguration));
    }

    private Object task(final EntityProperties task) throws CodeGenerationException
    {
        final Map<String, Object> options;
        final String type;
        switch (task.getType())
        {
            case "VcsCheckoutTask":
                type = "checkout";
                options = map("clean", task.get("cleanCheckout"), "items", list(task.get("checkoutItems"), item -> map(
                        "repository", item.get("repository"), "default", item.get("defaultRepository"), "path", item.get("path"))));
                break;
            case "ScriptTask":
                type = "script";
                options = map("interpreter", task.get("interpreter"), "body", task.get("inlineBody"), "file", task.get("fileFromPath"),
                              "argument", task.get("argument"), "environment", task.get("environmentVariables"), "working-dir", task.get("workingSubdirectory"));
                break;
            case "CommandTask":
                type = "command";
                options = map("executable", task.get("executable"), "argument", task.get("argument"), "environment", task.get("environmentVariables"),
                              "working-dir", task.get("workingSubdirectory"));
                break;
            case "CleanWorkingDirectoryTask":
                type = "clean";
                options = map();
                break;
            case "InjectVariablesTask":
                type = "inject-variables";
                options = map("file", task.get("path"), "namespace", task.get("namespace"), "scope", task.get("scope"));
                break;
            case "ArtifactDownloaderTask":
                type = "artifact-download";
                options = map("source-plan", nested(task.get("sourcePlan"), YamlEmitter::planKey),
                              "artifacts", list(task.get("artifacts"), item -> map("name", item.get("artifact"), "path", item.get("path"))));
                break;
            case "TestParserTask":
                type = "test-parser";
                options = map("type", task.get("testType").toString().toLowerCase(), "test-results", task.get("resultDirectories"),
                              "pick-up-outside-results", task.get("pickUpTestResultsCreatedOutsideOfThisBuild"));
                break;
            case "AnyTask":
                type = "any-task";
                options = map("plugin-key", module(task), "configuration", task.get("configuration"));
                break;
            default:
                throw new CodeGenerationException("Cannot emit task " + task.getType());
        }
        options.putAll(map("description", task.get("description"), "conditions", list(task.get("conditions"), condition -> map(
                "plugin-key", module(condition), "configuration", condition.get("configuration")))));
        return item(type, options);
    }

    private Object trigger(final EntityProperties trigger) throws CodeGenerationException
    {
        final Map<String, Object> options;
        final String type;
        switch (trigger.getType())
        {
            case "RepositoryPollingTrigger":
                type = "polling";
                options = map("period", trigger.get("pollingPeriodSeconds"), "cron", trigger.get("cronExpression"));
                break;
            case "ScheduledTrigger":
                type = "scheduled";
                options = map("cron", trigger.get("cronExpression"));
                break;
            case "RemoteTrigger":
                type = "remote";
                options = map("ip", trigger.get("triggerIPAddresses"));
                break;
            case "TagTrigger":
                type = "tag";
                options = map("filter", trigger.get("filter"), "check-branch", trigger.get("checkingIfTagIsInBranch"));
                break;
            case "BitbucketServerTrigger":
                type = "bitbucket-server";
                options = map();
                break;
            case "AfterSuccessfulBuildPlanTrigger":
                type = "build-success";
                options = map("branch", trigger.get("triggerByBranch"));
                break;
            case "AfterSuccessfulStageTrigger":
                type = "stage-success";
                options = map("stage", trigger.get("stage"), "branch", trigger.get("triggerByBranch"));
                break;
            case "AfterSuccessfulDeploymentTrigger":
                type = "environment-success";
                options = map("environment", trigger.get("environment"));
                break;
            case "ScheduledDeploymentTrigger":
                type = "scheduled-deployment";
                options = map("cron", trigger.get("cronExpression"), "artifact-branch", trigger.get("artifactBranch"),
                              "skip-if-deployed", trigger.get("skipIfLatestVersionAlreadyDeployed"));
                break;
            default:
                throw new CodeGenerationException("Cannot emit trigger " + trigger.getType());
        }
        options.putAll(map("description", trigger.get("description"),
                           "conditions", list(trigger.get("conditions"), condition -> "PlansGreenTriggerCondition".equals(condition.getType())
                                   ? Collections.singletonMap("plans-green", list(condition.get("plans"), YamlEmitter::planKey))
                                   : Collections.singletonMap("all-other", condition.get("configuration"))),
                           "repositories-type", trigger.get("triggeringRepositoriesType"),
                           "repositories", list(trigger.get("selectedTriggeringRepositories"), repository -> repository.get("name"))));
        return item(type, options);
    }

    private Object notification(final EntityProperties notification) throws CodeGenerationException
    {
        final EntityProperties type = notification.get("type");
        final Object event;
        switch (type.getType())
        {
            case "BuildErrorNotification":
                event = Collections.singletonMap("job-error", type.get("firstOccurrenceOnly"));
                break;
            case "XFailedChainsNotification":
                event = Collections.singletonMap("plan-failed", type.get("numberOfFailures"));
                break;
            case "JobWithoutAgentNotification":
                event = name(NotificationEvent.NotificationEventType.JOB_QUEUED_WITHOUT_CAPABLE_AGENTS);
                break;
            case "AnyNotificationType":
                final String conditionString = type.get("conditionString");
                if (conditionString != null && !conditionString.isEmpty())
                {
                    throw new CodeGenerationException("Cannot emit the condition of notification type " + module(type));
                }
                event = name(Arrays.stream(NotificationEvent.NotificationEventType.values())
                                     .filter(eventType -> eventType.getPluginKey().equals(module(type)))
                                     .findFirst()
                                     .orElseThrow(() -> new CodeGenerationException("Cannot emit notification type " + module(type))));
                break;
            default:
                throw new CodeGenerationException("Cannot emit notification type " + type.getType());
        }
        return map("events", Collections.singletonList(event), "recipients", list(notification.get("recipients"), this::recipient));
    }

    private Object recipient(final EntityProperties recipient) throws CodeGenerationException
    {
        switch (recipient.getType())
        {
            case "UserRecipient":
                return Collections.singletonMap("users", Collections.singletonList(recipient.get("userName")));
            case "GroupRecipient":
                return Collections.singletonMap("groups", Collections.singletonList(recipient.get("groupName")));
            case "EmailRecipient":
                return Collections.singletonMap("emails", Collections.singletonList(recipient.get("email")));
            default:
                throw new CodeGenerationException("Cannot emit recipient " + recipient.getType());
        }
    }

    private Object repository(final EntityProperties repository) throws CodeGenerationException
    {
        final Map<String, Object> options = map("name", repository.get("name"), "branch", repository.get("branch"),
                                                "viewer", nested(repository.get("repositoryViewer"), this::viewer));
        switch (repository.getType())
        {
            case "GitRepository":
                options.putAll(map("url", repository.get("url")));
                return item("git", options);
            case "BitbucketCloudRepository":
                options.putAll(map("owner", repository.get("repositoryOwner"), "slug", repository.get("repositorySlug")));
                return item("bitbucket-cloud", options);
            case "AnyVcsRepository":
                options.putAll(map("plugin-key", module(repository), "server", repository.get("serverConfiguration"),
                                   "branch", repository.get("branchConfiguration")));
                return item("any", options);
            default:
                throw new CodeGenerationException("Cannot emit repository " + repository.getType());
        }
    }

    private Object viewer(final EntityProperties viewer) throws CodeGenerationException
    {
        switch (viewer.getType())
        {
            case "AnyVcsRepositoryViewer":
                return item("any", map("plugin-key", module(viewer), "configuration", viewer.get("configuration")));
            case "FishEyeRepositoryViewer":
                return item("fisheye", map("url", viewer.get("fishEyeUrl"), "repository-name", viewer.get("repositoryName"), "path", viewer.get("repositoryPath")));
            case "GenericRepositoryViewer":
                return item("generic", map("url", viewer.get("viewerUrl"), "path", viewer.get("repositoryPath")));
            case "GitHubRepositoryViewer":
                return "github";
            case "BitbucketCloudRepositoryViewer":
                return "bitbucket-cloud";
            default:
                throw new CodeGenerationException("Cannot emit repository viewer " + viewer.getType());
        }
    }

    private Object pluginConfiguration(final EntityProperties configuration) throws CodeGenerationException
    {
        switch (configuration.getType())
        {
            case "AllOtherPluginsConfiguration":
                return Collections.singletonMap("all-other", configuration.get("configuration"));
            case "ForceStopBuild":
                return Collections.singletonMap("force-stop-build", configuration.get("enabled"));
            default:
                throw new CodeGenerationException("Cannot emit plugin configuration " + configuration.getType());
        }
    }

    private Object requirement(final EntityProperties requirement)
    {
        return requirement.get("matchValue") == null ? requirement.get("key") : Collections.singletonMap(requirement.get("key"), requirement.get("matchValue"));
    }

    @Nullable
    private Object docker(@Nullable final EntityProperties docker)
    {
        return docker == null ? null : map("image", docker.get("image"), "volumes", docker.get("volumes"), "enabled", docker.get("enabled"));
    }

    private static Map<String, Object> variables(final List<EntityProperties> variables)
    {
        final Map<String, Object> result = new LinkedHashMap<>();
        variables.forEach(variable -> result.put(variable.get("name"), variable.get("value")));
        return result;
    }

    private static String planKey(final EntityProperties plan)
    {
        return plan.get("projectKey") + "-" + plan.get("planKey");
    }

    private static String module(final EntityProperties properties)
    {
        return ((EntityProperties) properties.get("atlassianModule")).get("completeModuleKey");
    }

    private static String name(final Enum<?> constant)
    {
        return constant.name().toLowerCase().replace('_', '-');
    }

    private static Object item(final String type, final Map<String, Object> options)
    {
        return options.isEmpty() ? type : Collections.singletonMap(type, options);
    }

    @Nullable
    private static Object nested(@Nullable final EntityProperties properties, final Emitter emitter) throws CodeGenerationException
    {
        return properties == null ? null : emitter.emit(properties);
    }

    private static List<Object> list(@Nullable final List<EntityProperties> items, final Emitter emitter) throws CodeGenerationException
    {
        final List<Object> result = new ArrayList<>();
        for (final EntityProperties item : items == null ? Collections.<EntityProperties>emptyList() : items)
        {
            result.add(emitter.emit(item));
        }
        return result;
    }

    // Leaves out what is not set: nulls and empty collections.
    private static Map<String, Object> map(final Object... keysAndValues)
    {
        final Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            final Object value = keysAndValues[i + 1];
            if (value != null && !(value instanceof Collection && ((Collection<?>) value).isEmpty()) && !(value instanceof Map && ((Map<?, ?>) value).isEmpty()))
            {
                map.put((String) keysAndValues[i], value instanceof Enum ? ((Enum<?>) value).name() : value);
            }
        }
        return map;
    }
}
