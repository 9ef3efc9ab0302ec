/*
 * Wired integration test for the stage helper service. It creates a chain as admin and asks the
 * stage helper to add a fixed number of stages, with the job count per stage given as a range. It
 * then reads the chain's stages back and checks the stage count and each stage's job count.
 */
package it.com.tormevex.bamboo.plugins.testutils.stage;

import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.stage.StageService;
import com.atlassian.bamboo.plugins.testutils.junit.Impersonated;
import com.atlassian.bamboo.plugins.testutils.junit.rule.ImpersonationRule;
import com.atlassian.bamboo.plugins.testutils.plan.PlanTestService;
import com.atlassian.bamboo.plugins.testutils.stage.StageTestService;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.both;
import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.lessThanOrEqualTo;

@RunWith (SpringAwareJUnit4ClassRunner.class)
public class StageTestServiceImplWiredTest
{
    @Rule public ImpersonationRule impersonationRule = new ImpersonationRule();
    private final PlanTestService planTestService;
    private final StageService stageService;
    private final StageTestService stageTestService;

    @Autowired
    public StageTestServiceImplWiredTest (@ComponentImport final PlanTestService planTestService,
                                          @ComponentImport final StageService stageService,
                                          @ComponentImport final StageTestService stageTestService)
    {
        this.planTestService = planTestService;
        this.stageService = stageService;
        this.stageTestService = stageTestService;
    }

    @Impersonated(username = "admin")
    @Test
    public void testCreateStages() throws Exception
    {
        // given
        final String projectKey = "FOO";
        // With 3 stages of 2 to 5 jobs each, the chain ends up with between 6 and 15 jobs. Only
        // the per-stage bounds are checked, not the total.
        final int numberOfStages = 3;
        final int minNumberOfJobsPerStage = 2;
        final int maxNumberOfJobsPerStage = 5;

        // when
        final PlanKey chainKey = planTestService.createChain(projectKey, "Some Chain name", "This the test chain");

        // Only the stage count and the job bounds are given. The remaining arguments are passed as
        // null or false.
        stageTestService.createStages(chainKey.getKey(), null, null, false,
                numberOfStages, null, null, null,false,
                minNumberOfJobsPerStage, maxNumberOfJobsPerStage);

        // then
        // validate number of stages
        final List<ImmutableChainStage> stages = stageService.getStagesForPlan(chainKey);
        // This counts every stage of the plan, not only the ones just added. It passes only if
        // createChain leaves the chain without stages of its own.
        assertThat(stages, hasSize(numberOfStages));

        // validate number of jobs per stage
        for (final ImmutableChainStage stage : stages)
        {
            // Both bounds are inclusive, so a stage with 2 or 5 jobs passes, while one with 1 or 6
            // fails. The exact count within the range is not fixed by the test.
            assertThat(stage.getJobs().size(), both(greaterThanOrEqualTo(minNumberOfJobsPerStage))
                    .and(lessThanOrEqualTo(maxNumberOfJobsPerStage)));
        }
    }
}
