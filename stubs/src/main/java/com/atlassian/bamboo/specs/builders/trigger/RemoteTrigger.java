// Stand-in for the specs library's trigger that fires when one of the allowed addresses calls.
package com.atlassian.bamboo.specs.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.trigger.RepositoryBasedTrigger;

public class RemoteTrigger extends RepositoryBasedTrigger<RemoteTrigger>
{
    private String triggerIPAddresses;

    public RemoteTrigger triggerIPAddresses(final String triggerIPAddresses)
    {
        this.triggerIPAddresses = triggerIPAddresses;
        return this;
    }
}
