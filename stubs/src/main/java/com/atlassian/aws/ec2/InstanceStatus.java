// Stand-in for the host's EC2 instance status: keeps the address of the instance.
package com.atlassian.aws.ec2;

import org.jetbrains.annotations.NotNull;

public class InstanceStatus
{
    private String address;

    public void setAddressAndHostname(@NotNull final InstanceReservationDescription description)
    {
        address = description.getAddress();
    }

    public String getAddress()
    {
        return address;
    }
}
