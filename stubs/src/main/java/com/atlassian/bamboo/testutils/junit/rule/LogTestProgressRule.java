// Stand-in for the host's rule that logs the start and end of each test.
package com.atlassian.bamboo.testutils.junit.rule;

import com.atlassian.bamboo.testutils.config.WiredTestEnvironmentData;

import org.apache.log4j.Logger;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

public class LogTestProgressRule extends TestWatcher
{
    private static final Logger log = Logger.getLogger(LogTestProgressRule.class);

    public LogTestProgressRule(final WiredTestEnvironmentData environmentData)
    {
    }

    @Override
    protected void starting(final Description description)
    {
        log.info("Starting " + description.getDisplayName());
    }

    @Override
    protected void finished(final Description description)
    {
        log.info("Finished " + description.getDisplayName());
    }
}
