// Stand-in for the specs library's trigger that fires when the repository server tells of a push.
package com.atlassian.bamboo.specs.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.trigger.RepositoryBasedTrigger;

public class BitbucketServerTrigger extends RepositoryBasedTrigger<BitbucketServerTrigger>
{

}
