// Stand-in for the host's test annotation: names the user a test method runs as.
package com.atlassian.bamboo.plugins.testutils.junit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Impersonated
{
    String username();
}
