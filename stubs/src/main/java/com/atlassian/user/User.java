// Stand-in for the host's user: a user name, and whether the user is an administrator.
package com.atlassian.user;

import org.jetbrains.annotations.NotNull;

public class User
{
    private final String name;
    private final boolean administrator;

    public User(@NotNull final String name, final boolean administrator)
    {
        this.name = name;
        this.administrator = administrator;
    }

    @NotNull
    public String getName()
    {
        return name;
    }

    public boolean isAdministrator()
    {
        return administrator;
    }
}
