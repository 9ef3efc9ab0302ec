// Stand-in for the host's trigger scheduling: keeps the triggers of plans and environments, and a Quartz job for each enabled schedule trigger whose plugin is on.
package com.atlassian.bamboo.trigger;

import com.atlassian.bamboo.build.strategy.BuildStrategy;
import com.atlassian.bamboo.build.strategy.CronTriggerBuildStrategy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@Component
public class TriggerScheduler
{
    private static final String JOB_GROUP = "repository.change.jobs";

    public static class FiredTrigger implements Job
    {
        @Override
        public void execute(final JobExecutionContext context)
        {
            Logger.getLogger(TriggerScheduler.class).info("Trigger " + context.getJobDetail().getKey().getName() + " fired");
        }
    }

    private record Registered(String triggerableKey, TriggerDefinition definition)
    {
    }

    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, Registered> triggers = new ConcurrentHashMap<>();
    private final Set<String> disabledPlugins = ConcurrentHashMap.newKeySet();
    private final Scheduler scheduler;

    public TriggerScheduler() throws SchedulerException
    {
        scheduler = new StdSchedulerFactory().getScheduler();
        scheduler.start();
    }

    @Bean(destroyMethod = "shutdown")
    public Scheduler scheduler()
    {
        return scheduler;
    }

    @NotNull
    public TriggerDefinition addTrigger(@NotNull final String triggerableKey, @NotNull final TriggerModuleDescriptor descriptor, final boolean enabled,
                                        @NotNull final Set<Long> triggeringRepositories, @NotNull final Map<String, String> configuration) throws SchedulerException
    {
        final Registered trigger = new Registered(triggerableKey, new TriggerDefinition(ids.incrementAndGet(), enabled, descriptor.getCompleteKey(),
                                                                                        new HashSet<>(triggeringRepositories), new HashMap<>(configuration)));
        schedule(trigger);
        triggers.put(trigger.definition().getId(), trigger);
        return trigger.definition();
    }

    public void removeTrigger(@NotNull final String triggerableKey, final long triggerId) throws SchedulerException
    {
        final Registered trigger = triggers.get(triggerId);
        if (trigger == null || !trigger.triggerableKey().equals(triggerableKey))
        {
            throw new IllegalArgumentException("No trigger " + triggerId + " of " + triggerableKey);
        }
        triggers.remove(triggerId);
        scheduler.deleteJob(jobKey(trigger));
    }

    public void setPluginEnabled(@NotNull final String pluginKey, final boolean enabled) throws SchedulerException
    {
        if (enabled)
        {
            disabledPlugins.remove(pluginKey);
        }
        else
        {
            disabledPlugins.add(pluginKey);
        }
        for (final Registered trigger : triggers.values())
        {
            if (trigger.definition().getPluginKey().startsWith(pluginKey + ":"))
            {
                scheduler.deleteJob(jobKey(trigger));
                schedule(trigger);
            }
        }
    }

    private void schedule(final Registered trigger) throws SchedulerException
    {
        final TriggerDefinition definition = trigger.definition();
        final String pluginKey = definition.getPluginKey().substring(0, definition.getPluginKey().indexOf(':'));
        if (definition.isEnabled() && !disabledPlugins.contains(pluginKey) && definition.getPluginKey().startsWith(BuildStrategy.TRIGGER_PLUGIN)
            && TriggerDefinition2BuildStrategyConverter.triggerDefinition2BuildStrategy(definition) instanceof CronTriggerBuildStrategy cron)
        {
            scheduler.scheduleJob(JobBuilder.newJob(FiredTrigger.class).withIdentity(jobKey(trigger)).build(),
                                  TriggerBuilder.newTrigger().withSchedule(CronScheduleBuilder.cronSchedule(cron.getCronExpression())).build());
        }
    }

    private static JobKey jobKey(final Registered trigger)
    {
        return new JobKey(trigger.triggerableKey() + ":" + trigger.definition().getId(), JOB_GROUP);
    }
}
