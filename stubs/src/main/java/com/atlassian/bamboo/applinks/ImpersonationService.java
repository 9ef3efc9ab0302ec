// Stand-in for the host's impersonation service: runs a callable as another user on acegi's security context.
package com.atlassian.bamboo.applinks;

import java.util.concurrent.Callable;

import org.acegisecurity.Authentication;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class ImpersonationService
{
    @NotNull
    public <T> Callable<T> runAsUser(@NotNull final String username, @NotNull final Callable<T> callable)
    {
        return () ->
        {
            final Authentication previous = SecurityContextHolder.getContext().getAuthentication();
            SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(username, null));
            try
            {
                return callable.call();
            }
            finally
            {
                SecurityContextHolder.getContext().setAuthentication(previous);
            }
        };
    }
}
