// Stand-in for the host's builder of deployment expiry settings; by default expiry is off and keeps nothing.
package com.atlassian.bamboo.deployments.expiry;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DeploymentExpiryConfigBuilder
{
    private boolean expiryEnabled;
    private final Set<DeploymentExpiryType> expiryTypes = EnumSet.noneOf(DeploymentExpiryType.class);
    private int deploymentsToKeep;
    private int anyDeploymentsToKeep;
    private long maxIgnoredLogSize;

    public DeploymentExpiryConfigBuilder withExpiryEnabled()
    {
        expiryEnabled = true;
        return this;
    }

    public DeploymentExpiryConfigBuilder withExpiryDisabled()
    {
        expiryEnabled = false;
        return this;
    }

    public DeploymentExpiryConfigBuilder withExpiryType(@NotNull final DeploymentExpiryType expiryType)
    {
        expiryTypes.add(expiryType);
        return this;
    }

    public DeploymentExpiryConfigBuilder withExpiryTypes(@NotNull final Collection<DeploymentExpiryType> expiryTypes)
    {
        this.expiryTypes.addAll(expiryTypes);
        return this;
    }

    public DeploymentExpiryConfigBuilder withNoExpiryTypes()
    {
        expiryTypes.clear();
        return this;
    }

    public DeploymentExpiryConfigBuilder withDeploymentsToKeep(final int deploymentsToKeep)
    {
        this.deploymentsToKeep = deploymentsToKeep;
        return this;
    }

    public DeploymentExpiryConfigBuilder withAnyDeploymentsToKeep(final int anyDeploymentsToKeep)
    {
        this.anyDeploymentsToKeep = anyDeploymentsToKeep;
        return this;
    }

    public DeploymentExpiryConfigBuilder withMaxIgnoredLogSize(final long maxIgnoredLogSize)
    {
        this.maxIgnoredLogSize = maxIgnoredLogSize;
        return this;
    }

    @NotNull
    public DeploymentExpiryConfig build()
    {
        return new DeploymentExpiryConfig(expiryEnabled, EnumSet.copyOf(expiryTypes),
                                          deploymentsToKeep, anyDeploymentsToKeep, maxIgnoredLogSize);
    }
}
