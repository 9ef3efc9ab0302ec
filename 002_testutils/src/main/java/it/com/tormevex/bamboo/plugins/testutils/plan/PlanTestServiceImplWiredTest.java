/*
 * Wired integration test for the plan helper service. Running as admin, it creates a chain under
 * project key FOO and checks that the plan manager can then find a chain by the returned key.
 */
package it.com.tormevex.bamboo.plugins.testutils.plan;

import com.atlassian.bamboo.chains.Chain;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanManager;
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
import static org.hamcrest.Matchers.notNullValue;

@RunWith (SpringAwareJUnit4ClassRunner.class)
public class PlanTestServiceImplWiredTest
{
    @Rule public ImpersonationRule impersonationRule = new ImpersonationRule();
    private final PlanManager planManager;
    private final PlanTestService planTestService;

    // Each dependency is marked @ComponentImport so it is imported rather than defined by this
    // plugin. Spring supplies each one through this constructor.
    @Autowired
    public PlanTestServiceImplWiredTest (@ComponentImport final PlanManager planManager,
                                         @ComponentImport final PlanTestService planTestService)
    {
        this.planManager = planManager;
        this.planTestService = planTestService;
    }

    // The check only proves that the returned key resolves to a Chain. The name and description
    // passed in are not compared.
    @Impersonated(username = "admin")
    @Test
    public void testCreateChain() throws Exception
    {
        // given
        final String projectKey = "FOO";

        // when
        final PlanKey chainKey = planTestService.createChain(projectKey, "Some Chain name", "This the test chain");

        // then
        assertThat(planManager.getPlanByKey(chainKey, Chain.class), notNullValue());

    }
}
