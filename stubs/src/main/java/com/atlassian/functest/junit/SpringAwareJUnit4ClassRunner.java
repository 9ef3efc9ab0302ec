// Stand-in for the host's test runner: one Spring context per JVM, test instances made by constructor injection.
package com.atlassian.functest.junit;

import java.util.List;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class SpringAwareJUnit4ClassRunner extends BlockJUnit4ClassRunner
{
    private static ApplicationContext context;

    public SpringAwareJUnit4ClassRunner(final Class<?> testClass) throws InitializationError
    {
        super(testClass);
    }

    public static synchronized ApplicationContext getContext()
    {
        if (context == null)
        {
            context = new AnnotationConfigApplicationContext("com.atlassian");
        }
        return context;
    }

    /**
     * Empty body, so unlike JUnit's own check, a test class here may have a constructor that takes
     * arguments.
     */
    @Override
    protected void validateZeroArgConstructor(final List<Throwable> errors)
    {
    }

    @Override
    protected Object createTest()
    {
        return getContext().getAutowireCapableBeanFactory().createBean(getTestClass().getJavaClass());
    }
}
