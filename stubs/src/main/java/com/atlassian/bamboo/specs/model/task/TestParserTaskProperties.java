// Stand-in for the specs library's test parser model: the test result formats.
package com.atlassian.bamboo.specs.model.task;

public final class TestParserTaskProperties
{
    private TestParserTaskProperties()
    {
    }

    public enum TestType
    {
        JUNIT, MOCHA, TESTNG, MSTEST
    }
}
