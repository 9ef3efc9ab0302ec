// Stand-in for the host's entity id that stays the same across servers; nothing here reads it.
package com.atlassian.bamboo.core;

public class BambooEntityOid
{
}
