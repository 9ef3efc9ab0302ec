// Stand-in for the host's description of a reserved EC2 instance.
package com.atlassian.aws.ec2;

import com.amazonaws.services.ec2.model.InstanceType;
import com.atlassian.aws.ec2.awssdk.AwsSupportConstants;
import com.atlassian.aws.ec2.model.SubnetId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InstanceReservationDescription
{
    String getInstanceId();

    String getAvailabilityZone();

    @Nullable
    SubnetId getSubnet();

    @NotNull
    String getAddress();

    @Nullable
    InstanceType getInstanceType();

    @NotNull
    String getHostname();

    AwsSupportConstants.InstanceStateName getState();

    String getStateDescription();
}
