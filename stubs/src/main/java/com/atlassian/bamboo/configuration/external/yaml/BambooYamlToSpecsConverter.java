// Stand-in for the host's YAML-to-specs converter: builds plan and deployment builders from parsed YAML definitions.
package com.atlassian.bamboo.configuration.external.yaml;

import com.atlassian.bamboo.configuration.external.yaml.properties.BambooYamlDeploymentDefinition;
import com.atlassian.bamboo.configuration.external.yaml.properties.BambooYamlPlanDefinition;
import com.atlassian.bamboo.configuration.external.yaml.properties.branch.BranchIntegrationSettings;
import com.atlassian.bamboo.configuration.external.yaml.properties.branch.BranchManagementConfiguration;
import com.atlassian.bamboo.configuration.external.yaml.properties.branch.CreatePlanBranchSettings;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.Docker;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.BasicNotificationEvent;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.JobErrorNotificationEvent;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.NotificationEvent;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications.PlanFailedNotificationEvent;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients.EmailNotificationRecipients;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients.GroupNotificationRecipients;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients.NotificationRecipients;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.recipients.UserNotificationRecipients;
import com.atlassian.bamboo.configuration.external.yaml.properties.common.triggers.PluginAwareTrigger;
import com.atlassian.bamboo.specs.api.builders.AtlassianModule;
import com.atlassian.bamboo.specs.api.builders.Variable;
import com.atlassian.bamboo.specs.api.builders.deployment.Deployment;
import com.atlassian.bamboo.specs.api.builders.deployment.Environment;
import com.atlassian.bamboo.specs.api.builders.deployment.ReleaseNaming;
import com.atlassian.bamboo.specs.api.builders.docker.DockerConfiguration;
import com.atlassian.bamboo.specs.api.builders.notification.AnyNotificationType;
import com.atlassian.bamboo.specs.api.builders.notification.Notification;
import com.atlassian.bamboo.specs.api.builders.notification.NotificationRecipient;
import com.atlassian.bamboo.specs.api.builders.notification.NotificationType;
import com.atlassian.bamboo.specs.api.builders.plan.Job;
import com.atlassian.bamboo.specs.api.builders.plan.Plan;
import com.atlassian.bamboo.specs.api.builders.plan.Stage;
import com.atlassian.bamboo.specs.api.builders.plan.artifact.Artifact;
import com.atlassian.bamboo.specs.api.builders.plan.artifact.ArtifactSubscription;
import com.atlassian.bamboo.specs.api.builders.plan.branches.BranchCleanup;
import com.atlassian.bamboo.specs.api.builders.plan.branches.BranchIntegration;
import com.atlassian.bamboo.specs.api.builders.plan.branches.PlanBranchManagement;
import com.atlassian.bamboo.specs.api.builders.plan.configuration.PluginConfiguration;
import com.atlassian.bamboo.specs.api.builders.project.Project;
import com.atlassian.bamboo.specs.api.builders.repository.VcsRepository;
import com.atlassian.bamboo.specs.api.builders.requirement.Requirement;
import com.atlassian.bamboo.specs.api.builders.task.Task;
import com.atlassian.bamboo.specs.api.builders.trigger.Trigger;
import com.atlassian.bamboo.specs.builders.notification.BuildErrorNotification;
import com.atlassian.bamboo.specs.builders.notification.EmailRecipient;
import com.atlassian.bamboo.specs.builders.notification.GroupRecipient;
import com.atlassian.bamboo.specs.builders.notification.JobWithoutAgentNotification;
import com.atlassian.bamboo.specs.builders.notification.UserRecipient;
import com.atlassian.bamboo.specs.builders.notification.XFailedChainsNotification;
import com.atlassian.bamboo.vcs.configuration.VcsRepositoryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class BambooYamlToSpecsConverter
{
    @NotNull
    public Plan createPlan(@NotNull final BambooYamlPlanDefinition definition, @NotNull final VcsRepositoryData repository)
    {
        final var header = definition.plan();
        final Plan plan = new Plan(new Project().key(header.projectKey()).name(header.projectName()), header.name(), header.key())
                .description(emptyToNull(header.description()))
                .stages(definition.stages().stream().map(stage -> new Stage(stage.name())
                        .description(emptyToNull(stage.description())).manual(stage.manual()).finalStage(stage.finalStage())
                        .jobs(stage.jobs().stream().map(job ->
                        {
                            final Job result = new Job(job.name(), job.key()).description(emptyToNull(job.description()))
                                    .tasks(array(job.tasks(), new Task[0])).finalTasks(array(job.finalTasks(), new Task[0]))
                                    .requirements(requirements(job.requirements())).dockerConfiguration(docker(job.docker()))
                                    .artifacts(job.artifacts().stream().map(artifact -> new Artifact(artifact.name())
                                            .copyPatterns(array(artifact.patterns(), new String[0])).location(artifact.location())
                                            .shared(artifact.shared()).required(artifact.required())).toArray(Artifact[]::new))
                                    .pluginConfigurations(array(job.pluginConfigurations(), new PluginConfiguration[0]));
                            return job.other() == null ? result : result.cleanWorkingDirectory(job.other().cleanWorkingDirectory()).artifactSubscriptions(
                                    job.other().artifactSubscriptions().stream().map(name -> new ArtifactSubscription().artifact(name)).toArray(ArtifactSubscription[]::new));
                        }).toArray(Job[]::new))).toArray(Stage[]::new))
                .notifications(notifications(definition.notifications()))
                .triggers(triggers(definition.triggers()))
                .variables(variables(definition.variables()))
                .labels(array(definition.labels(), new String[0]))
                .linkedRepositories(array(definition.repositories(), new String[0]))
                .planRepositories(array(definition.planRepositories(), new VcsRepository[0]))
                .pluginConfigurations(array(definition.pluginConfigurations(), new PluginConfiguration[0]))
                .planBranchManagement(branchManagement(definition.branches()));
        definition.dependencies().ifPresent(plan::dependencies);
        return plan;
    }

    @NotNull
    public Deployment createDeploymentProject(@NotNull final BambooYamlDeploymentDefinition definition, @NotNull final VcsRepositoryData repository)
    {
        final var project = definition.deploymentProject();
        final var naming = definition.releaseNaming();
        return new Deployment(BambooYamlParserImpl.planIdentifier(project.planKey()), project.name()).description(emptyToNull(project.description()))
                .releaseNaming(new ReleaseNaming(naming.nextVersionName()).autoIncrement(naming.autoIncrement())
                                       .applicableToBranches(naming.applicableToBranches())
                                       .variablesToAutoIncrement(array(naming.variablesToAutoIncrement(), new String[0])))
                .environments(definition.environments().stream().map(environment -> new Environment(environment.name())
                        .description(emptyToNull(environment.description())).triggers(triggers(environment.triggers()))
                        .tasks(array(environment.tasks(), new Task[0])).requirements(requirements(environment.requirements()))
                        .dockerConfiguration(docker(environment.docker())).variables(variables(environment.variables()))).toArray(Environment[]::new));
    }

    private static Notification[] notifications(final List<com.atlassian.bamboo.configuration.external.yaml.properties.common.Notification> notifications)
    {
        final List<Notification> result = new ArrayList<>();
        for (final var notification : notifications)
        {
            final NotificationRecipient[] recipients = notification.recipients().stream().flatMap(BambooYamlToSpecsConverter::recipients)
                    .toArray(NotificationRecipient[]::new);
            for (final NotificationEvent event : notification.events())
            {
                result.add(new Notification().type(notificationType(event)).recipients(recipients));
            }
        }
        return result.toArray(new Notification[0]);
    }

    private static NotificationType notificationType(final NotificationEvent event)
    {
        if (event instanceof PlanFailedNotificationEvent failed)
        {
            return new XFailedChainsNotification().numberOfFailures(failed.numberOfFailures());
        }
        if (event instanceof JobErrorNotificationEvent error)
        {
            return error.firstOccurrenceOnly() ? new BuildErrorNotification().sendForFirstOccurrenceOnly() : new BuildErrorNotification();
        }
        final NotificationEvent.NotificationEventType type = ((BasicNotificationEvent) event).type();
        return type == NotificationEvent.NotificationEventType.JOB_QUEUED_WITHOUT_CAPABLE_AGENTS ? new JobWithoutAgentNotification()
                : new AnyNotificationType(new AtlassianModule(type.getPluginKey())).conditionString("");
    }

    private static Stream<NotificationRecipient> recipients(final NotificationRecipients recipients)
    {
        if (recipients instanceof UserNotificationRecipients users)
        {
            return users.names().stream().<NotificationRecipient>map(UserRecipient::new);
        }
        if (recipients instanceof GroupNotificationRecipients groups)
        {
            return groups.names().stream().<NotificationRecipient>map(GroupRecipient::new);
        }
        if (recipients instanceof EmailNotificationRecipients emails)
        {
            return emails.names().stream().<NotificationRecipient>map(EmailRecipient::new);
        }
        throw new IllegalArgumentException("No recipient builder for " + recipients);
    }

    private static Trigger[] triggers(final List<? extends com.atlassian.bamboo.configuration.external.yaml.properties.common.Trigger> triggers)
    {
        return triggers.stream().filter(PluginAwareTrigger.class::isInstance).map(trigger -> ((PluginAwareTrigger) trigger).trigger()).toArray(Trigger[]::new);
    }

    private static Requirement[] requirements(final List<com.atlassian.bamboo.configuration.external.yaml.properties.common.Requirement> requirements)
    {
        return requirements.stream().map(requirement -> requirement.value() == null ? Requirement.exists(requirement.key())
                : Requirement.matches(requirement.key(), requirement.value())).toArray(Requirement[]::new);
    }

    private static PlanBranchManagement branchManagement(final BranchManagementConfiguration branches)
    {
        final PlanBranchManagement management = new PlanBranchManagement();
        if (branches.create().type() == CreatePlanBranchSettings.Type.PULL_REQUEST)
        {
            management.createForPullRequest();
        }
        else if (branches.create().type() == CreatePlanBranchSettings.Type.BRANCH)
        {
            if (branches.create().pattern() == null)
            {
                management.createForVcsBranch();
            }
            else
            {
                management.createForVcsBranchMatching(branches.create().pattern());
            }
        }
        if (branches.delete() != null)
        {
            final BranchCleanup cleanup = new BranchCleanup().whenRemovedFromRepository(branches.delete().afterDeleted());
            management.delete(branches.delete().afterInactiveDays() > 0 ? cleanup.whenInactiveInRepositoryAfterDays(branches.delete().afterInactiveDays()) : cleanup);
        }
        final BranchIntegrationSettings integration = branches.integration();
        if (integration != null)
        {
            management.branchIntegration(new BranchIntegration().integrationBranchKey(integration.branch()).pushOnSuccessfulBuild(integration.pushOnSuccess())
                                                 .gatekeeper(integration.strategy() == BranchIntegrationSettings.Strategy.GATEKEEPER));
        }
        return branches.notificationLikeParentPlan() ? management.notificationLikeParentPlan() : management;
    }

    @Nullable
    private static DockerConfiguration docker(@Nullable final Docker docker)
    {
        if (docker == null)
        {
            return null;
        }
        final DockerConfiguration configuration = new DockerConfiguration().image(docker.image()).enabled(docker.enabled());
        docker.volumes().forEach(configuration::volume);
        return configuration;
    }

    private static Variable[] variables(final Map<String, String> variables)
    {
        return variables.entrySet().stream().map(variable -> new Variable(variable.getKey(), variable.getValue())).toArray(Variable[]::new);
    }

    private static <T> T[] array(@Nullable final List<? extends T> list, final T[] empty)
    {
        return list == null ? empty : list.toArray(empty);
    }

    @Nullable
    private static String emptyToNull(@Nullable final String text)
    {
        return text == null || text.isEmpty() ? null : text;
    }
}
