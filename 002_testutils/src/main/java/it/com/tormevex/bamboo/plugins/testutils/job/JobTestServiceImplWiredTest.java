/*
 * Wired integration test for the job helper service. It builds a chain with the plan helper and
 * adds one stage with the stage service. It then asks the job helper to create a set number of
 * jobs in that stage and reads the stage back through the job service to check the count. All four
 * services arrive through the constructor, and the test method is marked with the admin username
 * for the impersonation rule.
 */
package it.com.tormevex.bamboo.plugins.testutils.job;

import com.atlassian.bamboo.chains.cache.ImmutableChainStage;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.job.JobService;
import com.atlassian.bamboo.plan.stage.StageService;
import com.atlassian.bamboo.plugins.testutils.job.JobTestService;
import com.atlassian.bamboo.plugins.testutils.junit.Impersonated;
import com.atlassian.bamboo.plugins.testutils.junit.rule.ImpersonationRule;
import com.atlassian.bamboo.plugins.testutils.plan.PlanTestService;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.hasSize;

@RunWith (SpringAwareJUnit4ClassRunner.class)
public class JobTestServiceImplWiredTest
{
    // JUnit applies @Rule only to public fields. The test method's @Impersonated annotation names
    // the user for this rule.
    @Rule public ImpersonationRule impersonationRule = new ImpersonationRule();
    private final JobService jobService;
    private final JobTestService jobTestService;
    private final PlanTestService planTestService;
    private final StageService stageService;

    @Autowired
    public JobTestServiceImplWiredTest (@ComponentImport final JobService jobService,
                                        @ComponentImport final JobTestService jobTestService,
                                        @ComponentImport final PlanTestService planTestService,
                                        @ComponentImport final StageService stageService)
    {
        this.planTestService = planTestService;
        this.jobTestService = jobTestService;
        this.stageService = stageService;
        this.jobService = jobService;
    }

    @Impersonated(username = "admin")
    @Test
    public void testCreateJobs() throws Exception
    {
        // given
        int numberOfJobs = 3;

        final PlanKey chainKey = planTestService.createSimpleChain();
        // Jobs are looked up by this stage's id, so any jobs that createSimpleChain places
        // elsewhere in the chain don't count. With numberOfJobs at 3, the stage must end with
        // exactly 3 jobs.
        final ImmutableChainStage stage = stageService.addStage(chainKey, "Stage", null, false, false);

        // when
        jobTestService.createJobs(chainKey.getKey(), stage.getId(), null, null, null, false, numberOfJobs);

        // then
        assertThat(jobService.getJobsForStage(chainKey, stage.getId()), hasSize(numberOfJobs));
    }
}
