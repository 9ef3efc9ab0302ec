// Stand-in for the host's EC2 launch configuration.
package com.atlassian.aws.ec2;

public interface InstanceLaunchConfiguration
{
}
