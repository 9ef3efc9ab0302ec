/*
 * Checks that each kind of build strategy survives a round trip through
 * TriggerDefinition2BuildStrategyConverter. Each test builds a strategy, sets a few fields and
 * converts it to a TriggerDefinition with buildStrategy2TriggerDefinition. It then converts that
 * back with triggerDefinition2BuildStrategy, casts the result to the starting class and compares
 * the fields it set. Tests share no state and can run in any order. Fields a test does not set are
 * never compared.
 */
package it.com.tormevex.bamboo.trigger;

import com.atlassian.bamboo.build.strategy.AfterSuccessfulPlanTrigger;
import com.atlassian.bamboo.build.strategy.CronTriggerBuildStrategy;
import com.atlassian.bamboo.build.strategy.PollingBuildStrategy;
import com.atlassian.bamboo.build.strategy.SingleDailyBuildStrategy;
import com.atlassian.bamboo.build.strategy.StashBuildStrategy;
import com.atlassian.bamboo.build.strategy.TriggeredBuildStrategy;
import com.atlassian.bamboo.deployments.environments.DeploymentTriggerBranchSelectionMode;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;
import com.atlassian.bamboo.testutils.CronHelper;
import com.atlassian.bamboo.trigger.TriggerDefinition;
import com.atlassian.bamboo.trigger.TriggerDefinition2BuildStrategyConverter;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.google.common.collect.ImmutableSet;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The tests run under this Spring-aware runner rather than the default JUnit 4 runner.
 */
@RunWith(SpringAwareJUnit4ClassRunner.class)
public class TriggerDefinition2BuildStrategyConverterTest
{

    @Test
    public void testCronBuildStrategyRoundTrip() {
        // Only equality after the round trip is checked, so the exact schedule this helper
        // produces does not matter here.
        final String cronExpression = CronHelper.createCronExpression(88);
        final PlanKey planKey = PlanKeys.getPlanKey("PROJECT-PLAN123");
        // The branch key differs from the plan key, so a converter that swapped source plan and
        // source branch would fail the asserts below.
        final PlanKey branchKey = PlanKeys.getPlanKey("PROJECT-PLAN1230");

        CronTriggerBuildStrategy there = new CronTriggerBuildStrategy();
        // An explicit mode is set so the asserts check that the mode itself is carried through the
        // conversion.
        there.setBranchSelectionMode(DeploymentTriggerBranchSelectionMode.INHERITED);
        there.setCronExpression(cronExpression);
        there.setSourcePlan(planKey);
        there.setSourceBranch(branchKey);

        TriggerDefinition triggerDefinition = TriggerDefinition2BuildStrategyConverter.buildStrategy2TriggerDefinition(there);
        // The cast also checks the returned class: if the converter rebuilt a different strategy
        // type, a ClassCastException would fail the test.
        CronTriggerBuildStrategy back =
                (CronTriggerBuildStrategy) TriggerDefinition2BuildStrategyConverter.triggerDefinition2BuildStrategy(triggerDefinition);
        assertEquals(there.getBranchSelectionMode(), back.getBranchSelectionMode());
        assertEquals(there.getCronExpression(), back.getCronExpression());
        assertEquals(there.getSourcePlan(), back.getSourcePlan());
        assertEquals(there.getSourceBranch(), back.getSourceBranch());
    }

    @Test
    public void testDailyBuildStrategyRoundTrip() {
        SingleDailyBuildStrategy there = new SingleDailyBuildStrategy();
        // Hour and minute get different values (12 and 14), so mixing up the two fields during
        // conversion would be caught.
        there.setHour(12);
        there.setMinute(14);

        TriggerDefinition triggerDefinition = TriggerDefinition2BuildStrategyConverter.buildStrategy2TriggerDefinition(there);
        SingleDailyBuildStrategy back =
                (SingleDailyBuildStrategy) TriggerDefinition2BuildStrategyConverter.triggerDefinition2BuildStrategy(triggerDefinition);
        assertEquals(there.getHour(), back.getHour());
        assertEquals(there.getMinute(), back.getMinute());
    }

    @Test
    public void testPollingBuildStrategyRoundTrip() {
        PollingBuildStrategy there = new PollingBuildStrategy();
        String cronExpression = CronHelper.createCronExpression(88);
        // The polling strategy is stored as the enum's name string, and it is compared back as
        // that string.
        there.setPollingStrategy(PollingBuildStrategy.PollingStrategy.CRON.name());
        there.setPollingCronExpression(cronExpression);
        // Three distinct ids are used, and Set equality ignores order, so only which ids are
        // present is checked.
        there.setTriggeringRepositories(ImmutableSet.<Long>of(123L, 124L, 125L));

        TriggerDefinition triggerDefinition = TriggerDefinition2BuildStrategyConverter.buildStrategy2TriggerDefinition(there);
        PollingBuildStrategy back =
                (PollingBuildStrategy) TriggerDefinition2BuildStrategyConverter.triggerDefinition2BuildStrategy(triggerDefinition);
        assertEquals(there.getPollingStrategy(), back.getPollingStrategy());
        assertEquals(there.getPollingCronExpression(), back.getPollingCronExpression());
        assertEquals(there.getTriggeringRepositories(), back.getTriggeringRepositories());
    }

    @Test
    public void testAfterSuccessfulBuildRoundTrip() {
        final PlanKey planKey = PlanKeys.getPlanKey("PROJECT-PLAN123");
        final PlanKey branchKey = PlanKeys.getPlanKey("PROJECT-PLAN1230");

        AfterSuccessfulPlanTrigger there = new AfterSuccessfulPlanTrigger();
        there.setBranchSelectionMode(DeploymentTriggerBranchSelectionMode.INHERITED);
        // The plan and branch keys are distinct, as in the cron test, so swapping the triggering
        // plan and branch is detected.
        there.setTriggeringPlanKey(planKey);
        there.setTriggeringBranchKey(branchKey);

        TriggerDefinition triggerDefinition = TriggerDefinition2BuildStrategyConverter.buildStrategy2TriggerDefinition(there);
        AfterSuccessfulPlanTrigger back =
                (AfterSuccessfulPlanTrigger) TriggerDefinition2BuildStrategyConverter.triggerDefinition2BuildStrategy(triggerDefinition);

        assertEquals(there.getBranchSelectionMode(), back.getBranchSelectionMode());
        assertEquals(there.getTriggeringBranchKey(), back.getTriggeringBranchKey());
        assertEquals(there.getTriggeringPlanKey(), back.getTriggeringPlanKey());
    }

    @Test
    public void testTriggeredBuildStrategyRoundTrip() {
        TriggeredBuildStrategy there = new TriggeredBuildStrategy();
        there.setTriggeringRepositories(ImmutableSet.<Long>of(123L, 124L, 125L));
        // The addresses are given as one comma-separated string with a space after the comma. The
        // test compares the array returned by getAllowedTriggerIpAddresses, not this raw string.
        there.setTriggerIpAddresses("0.0.0.1, 128.123.123.123");

        TriggerDefinition triggerDefinition = TriggerDefinition2BuildStrategyConverter.buildStrategy2TriggerDefinition(there);
        TriggeredBuildStrategy back =
                (TriggeredBuildStrategy) TriggerDefinition2BuildStrategyConverter.triggerDefinition2BuildStrategy(triggerDefinition);

        assertEquals(there.getTriggeringRepositories(), back.getTriggeringRepositories());
        // assertArrayEquals compares the arrays element by element in order; assertEquals on two
        // arrays would only compare references.
        assertArrayEquals(there.getAllowedTriggerIpAddresses(), back.getAllowedTriggerIpAddresses());
    }

    @Test
    public void testStashBuildStrategyRoundTrip() {
        StashBuildStrategy there = new StashBuildStrategy();
        // Only the triggering repositories are set on this strategy, so only they are compared.
        there.setTriggeringRepositories(ImmutableSet.<Long>of(123L, 124L, 125L));

        TriggerDefinition triggerDefinition = TriggerDefinition2BuildStrategyConverter.buildStrategy2TriggerDefinition(there);
        StashBuildStrategy back =
                (StashBuildStrategy) TriggerDefinition2BuildStrategyConverter.triggerDefinition2BuildStrategy(triggerDefinition);

        // The test passes when the same set of repository ids comes back, in any order.
        assertEquals(there.getTriggeringRepositories(), back.getTriggeringRepositories());
    }

}
