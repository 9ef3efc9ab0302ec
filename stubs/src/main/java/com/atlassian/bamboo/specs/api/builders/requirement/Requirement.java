// Stand-in for the specs library's requirement: a capability that must exist or match a value.
package com.atlassian.bamboo.specs.api.builders.requirement;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import org.jetbrains.annotations.NotNull;

public class Requirement extends EntityPropertiesBuilder<EntityProperties>
{
    private final String key;
    private String matchValue;
    private MatchType matchType = MatchType.EXISTS;

    public Requirement(@NotNull final String key)
    {
        this.key = key;
    }

    public static Requirement exists(@NotNull final String key)
    {
        return new Requirement(key);
    }

    public static Requirement matches(@NotNull final String key, @NotNull final String matchValue)
    {
        final Requirement requirement = new Requirement(key);
        requirement.matchValue = matchValue;
        requirement.matchType = MatchType.MATCHES;
        return requirement;
    }

    public enum MatchType
    {
        /**
         * The library also defines EQUALS, with a matching Requirement.equals factory, but this
         * stub has neither.
         */
        EXISTS, MATCHES
    }
}
