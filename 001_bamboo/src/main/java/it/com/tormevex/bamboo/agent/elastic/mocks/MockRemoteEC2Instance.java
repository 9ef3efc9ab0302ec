package it.com.tormevex.bamboo.agent.elastic.mocks;

import com.amazonaws.services.ec2.model.Instance;
import com.amazonaws.services.ec2.model.InstanceType;
import com.atlassian.aws.ec2.InstanceLaunchConfiguration;
import com.atlassian.aws.ec2.InstanceReservationDescription;
import com.atlassian.aws.ec2.InstanceStatus;
import com.atlassian.aws.ec2.RemoteEC2Instance;
import com.atlassian.aws.ec2.awssdk.AwsSupportConstants;
import com.atlassian.aws.ec2.model.SubnetId;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MockRemoteEC2Instance implements RemoteEC2Instance
{
    /**
     * Static, so ids are unique across all mock instances in the JVM; the first instance gets 0
     * and the next gets 1.
     */
    private static final AtomicLong mockInstanceIdGenerator = new AtomicLong();

    /**
     * Taken once per construction, so getInstanceId is stable for one object, e.g. "MOCKEC2-0" for
     * the first.
     */
    private long instanceId = mockInstanceIdGenerator.getAndIncrement();
    private InstanceStatus instanceStatus;

    public MockRemoteEC2Instance()
    {
        instanceStatus = new InstanceStatus();
        instanceStatus.setAddressAndHostname(
                new InstanceReservationDescription()
                {
                    @Override
                    public String getInstanceId()
                    {
                        // The description's id is null, unlike the outer getInstanceId, so the two
                        // ids never match.
                        return null;
                    }

                    @Override
                    public String getAvailabilityZone()
                    {
                        return "";
                    }

                    @Nullable
                    @Override
                    public SubnetId getSubnet()
                    {
                        return null;
                    }

                    @NotNull
                    @Override
                    public String getAddress()
                    {
                        // Loopback address, so any connection made to this instance's address
                        // reaches the local machine.
                        return "127.0.0.1";
                    }

                    @Nullable
                    @Override
                    public InstanceType getInstanceType()
                    {
                        return InstanceType.C1Medium;
                    }

                    @NotNull
                    @Override
                    public String getHostname()
                    {
                        return "localhost";
                    }

                    @Override
                    public AwsSupportConstants.InstanceStateName getState()
                    {
                        // Fixed, so the state never advances, even after start.
                        return AwsSupportConstants.InstanceStateName.Pending;
                    }

                    @Override
                    public String getStateDescription()
                    {
                        return "";
                    }
                }
         );
    }

    @Override
    public String getInstanceId()
    {
        return "MOCKEC2-" + instanceId;
    }

    @Override
    public void asyncTerminate()
    {

    }

    @Override
    public boolean isBeingTerminated()
    {
        // Stays false after asyncTerminate, which does not record the call.
        return false;
    }

    @Override
    public void start()
    {

    }

    @Override
    public void addTag(final String key, final String value)
    {

    }

    @Override
    public InstanceStatus getInstanceStatus()
    {
        return instanceStatus;
    }

    @Override
    public InstanceLaunchConfiguration getInstanceConfiguration()
    {
        // No launch configuration is kept; callers get null.
        return null;
    }

    @Override
    public void reconnectToRunningInstance(@NotNull final Instance instance)
    {

    }
}
