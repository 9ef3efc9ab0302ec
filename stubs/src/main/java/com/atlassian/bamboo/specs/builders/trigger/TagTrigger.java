// Stand-in for the specs library's trigger that fires on new tags that match a filter, optionally only those in the branch.
package com.atlassian.bamboo.specs.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.trigger.Trigger;

public class TagTrigger extends Trigger<TagTrigger>
{
    private String filter;
    private boolean checkingIfTagIsInBranch = true;

    public TagTrigger filter(final String filter)
    {
        this.filter = filter;
        return this;
    }

    public TagTrigger checkingIfTagIsInBranch(final boolean checkingIfTagIsInBranch)
    {
        this.checkingIfTagIsInBranch = checkingIfTagIsInBranch;
        return this;
    }
}
