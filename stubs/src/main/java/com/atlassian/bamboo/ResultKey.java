// Stand-in for the host's result key: the key of a result and of the entity (plan or environment) it belongs to.
package com.atlassian.bamboo;

import org.jetbrains.annotations.NotNull;

public interface ResultKey
{
    @NotNull
    String getKey();

    @NotNull
    String getEntityKey();
}
