// Stand-in for the host's permissions of a specs import.
package com.atlassian.bamboo.configuration.external;

public enum RssPermissions
{
    FULL_ACCESS
}
