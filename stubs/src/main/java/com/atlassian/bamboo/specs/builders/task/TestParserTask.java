// Stand-in for the specs library's test parser task: a result format and where its results lie.
package com.atlassian.bamboo.specs.builders.task;

import com.atlassian.bamboo.specs.api.builders.task.Task;
import com.atlassian.bamboo.specs.model.task.TestParserTaskProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TestParserTask extends Task<TestParserTask>
{
    private final TestParserTaskProperties.TestType testType;
    private final List<String> resultDirectories = new ArrayList<>();
    private boolean pickUpTestResultsCreatedOutsideOfThisBuild;

    public TestParserTask(@NotNull final TestParserTaskProperties.TestType testType)
    {
        this.testType = testType;
    }

    public TestParserTask resultDirectories(@NotNull final String... resultDirectories)
    {
        this.resultDirectories.addAll(Arrays.asList(resultDirectories));
        return this;
    }

    public TestParserTask pickUpTestResultsCreatedOutsideOfThisBuild(final boolean pickUpTestResultsCreatedOutsideOfThisBuild)
    {
        this.pickUpTestResultsCreatedOutsideOfThisBuild = pickUpTestResultsCreatedOutsideOfThisBuild;
        return this;
    }

    public static TestParserTask createJUnitParserTask()
    {
        return new TestParserTask(TestParserTaskProperties.TestType.JUNIT);
    }

    public static TestParserTask createMochaParserTask()
    {
        return new TestParserTask(TestParserTaskProperties.TestType.MOCHA);
    }

    public static TestParserTask createTestNGParserTask()
    {
        return new TestParserTask(TestParserTaskProperties.TestType.TESTNG);
    }

    public static TestParserTask createMSTestParserTask()
    {
        return new TestParserTask(TestParserTaskProperties.TestType.MSTEST);
    }

    public TestParserTask defaultResultDirectory()
    {
        return resultDirectories("**/test-reports/*.xml");
    }
}
