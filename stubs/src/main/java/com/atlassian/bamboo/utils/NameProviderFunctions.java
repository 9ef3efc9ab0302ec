// Stand-in for the host's name predicates.
package com.atlassian.bamboo.utils;

import com.atlassian.bamboo.deployments.versions.InternalDeploymentVersion;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class NameProviderFunctions
{
    private NameProviderFunctions()
    {
    }

    @NotNull
    public static Predicate<InternalDeploymentVersion> isNameEqual(@NotNull final String name)
    {
        return named -> name.equals(named.getName());
    }
}
