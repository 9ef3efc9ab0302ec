// Stand-in for the host's file matchers.
package com.atlassian.bamboo.testutils.matchers;

import java.io.File;

import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeMatcher;

public final class FileMatcher
{
    private FileMatcher()
    {
    }

    public static Matcher<File> exists()
    {
        return new TypeSafeMatcher<File>()
        {
            @Override
            protected boolean matchesSafely(final File file)
            {
                return file.exists();
            }

            @Override
            public void describeTo(final Description description)
            {
                description.appendText("an existing file");
            }
        };
    }
}
