// Stand-in for the host's user: a user name.
package com.atlassian.user;

import org.jetbrains.annotations.NotNull;

public class User
{
    private final String name;

    public User(@NotNull final String name)
    {
        this.name = name;
    }

    @NotNull
    public String getName()
    {
        return name;
    }
}
