// Stand-in for the host's entity with an id.
package com.atlassian.bamboo.core;

public interface BambooIdProvider
{
    long getId();
}
