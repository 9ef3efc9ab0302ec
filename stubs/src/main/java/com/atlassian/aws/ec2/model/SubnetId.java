// Stand-in for the host's EC2 subnet id.
package com.atlassian.aws.ec2.model;

public class SubnetId
{
}
