// Stand-in for the host's impersonation rule: runs a test method marked @Impersonated as that user.
package com.atlassian.bamboo.plugins.testutils.junit.rule;

import com.atlassian.bamboo.applinks.ImpersonationService;
import com.atlassian.bamboo.plugins.testutils.junit.Impersonated;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public class ImpersonationRule implements TestRule
{
    @Override
    public Statement apply(final Statement base, final Description description)
    {
        final Impersonated impersonated = description.getAnnotation(Impersonated.class);
        if (impersonated == null)
        {
            return base;
        }
        return new Statement()
        {
            @Override
            public void evaluate() throws Throwable
            {
                final Throwable[] failure = new Throwable[1];
                SpringAwareJUnit4ClassRunner.getContext().getBean(ImpersonationService.class).runAsUser(impersonated.username(), () ->
                {
                    try
                    {
                        base.evaluate();
                    }
                    catch (final Throwable t)
                    {
                        failure[0] = t;
                    }
                    return null;
                }).call();
                if (failure[0] != null)
                {
                    throw failure[0];
                }
            }
        };
    }
}
