// Stand-in for the specs library's notification of a job queued with no capable agent.
package com.atlassian.bamboo.specs.builders.notification;

import com.atlassian.bamboo.specs.api.builders.notification.NotificationType;

public class JobWithoutAgentNotification extends NotificationType
{

}
