// Stand-in for the host's test users: the administrator admin and the user joe.
package com.atlassian.bamboo.testutils.user;

public enum TestUser
{
    ADMIN("admin"), JOE_USER("joe");

    public final String username;

    TestUser(final String username)
    {
        this.username = username;
    }
}
