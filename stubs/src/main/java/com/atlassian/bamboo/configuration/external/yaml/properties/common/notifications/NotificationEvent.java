// Stand-in for the host's parsed YAML notification event and the event types, each a notification plugin module.
package com.atlassian.bamboo.configuration.external.yaml.properties.common.notifications;

public interface NotificationEvent
{
    enum NotificationEventType
    {
        PLAN_FAILED, PLAN_COMPLETED, PLAN_STATUS_CHANGED, PLAN_COMMENT_ADDED, PLAN_RESPONSIBILITY_CHANGED,
        JOB_ERROR, JOB_COMPLETED, JOB_STATUS_CHANGED, JOB_FAILED, JOB_FIRST_FAILED, JOB_HUNG, JOB_QUEUE_TIMEOUT, JOB_QUEUED_WITHOUT_CAPABLE_AGENTS,
        DEPLOYMENT_FAILED, DEPLOYMENT_FINISHED, DEPLOYMENT_STARTED_AND_FINISHED;

        public String getPluginKey()
        {
            return "com.atlassian.bamboo.plugin.system.notifications:" + name().toLowerCase();
        }
    }
}
