// Stand-in for the host's user directory: holds the administrator admin and the user joe.
package com.atlassian.bamboo.user;

import com.atlassian.user.User;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class BambooUserManager
{
    private final Map<String, User> users = Stream.of(new User("admin", true), new User("joe", false)).collect(Collectors.toMap(User::getName, Function.identity()));

    @Nullable
    public User getUser(@NotNull final String name)
    {
        return users.get(name);
    }
}
