// Stand-in for the host's test environment of wired tests: reaches the host's components through the runner's context.
package com.atlassian.bamboo.testutils.config;

import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;

import org.jetbrains.annotations.NotNull;

public class WiredTestEnvironmentData
{
    @NotNull
    public <T> T getComponent(@NotNull final Class<T> type)
    {
        return SpringAwareJUnit4ClassRunner.getContext().getBean(type);
    }
}
