// Stand-in for the host's handle on a remote EC2 instance.
package com.atlassian.aws.ec2;

import com.amazonaws.services.ec2.model.Instance;

import org.jetbrains.annotations.NotNull;

public interface RemoteEC2Instance
{
    String getInstanceId();

    void asyncTerminate();

    boolean isBeingTerminated();

    void start();

    void addTag(String key, String value);

    InstanceStatus getInstanceStatus();

    InstanceLaunchConfiguration getInstanceConfiguration();

    void reconnectToRunningInstance(@NotNull Instance instance);
}
