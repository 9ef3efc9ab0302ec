// Stand-in for the host's EC2 instance status: keeps the address and host name of the instance.
package com.atlassian.aws.ec2;

import org.jetbrains.annotations.NotNull;

public class InstanceStatus
{
    private String address;
    private String hostname;

    public void setAddressAndHostname(@NotNull final InstanceReservationDescription description)
    {
        address = description.getAddress();
        hostname = description.getHostname();
    }

    public String getAddress()
    {
        return address;
    }

    public String getHostname()
    {
        return hostname;
    }
}
