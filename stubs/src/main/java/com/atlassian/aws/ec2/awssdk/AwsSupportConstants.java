// Stand-in for the host's EC2 constants: the states of an instance.
package com.atlassian.aws.ec2.awssdk;

public final class AwsSupportConstants
{
    private AwsSupportConstants()
    {
    }

    public enum InstanceStateName
    {
        Pending
    }
}
