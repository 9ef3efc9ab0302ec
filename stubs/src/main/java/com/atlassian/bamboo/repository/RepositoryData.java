// Stand-in for the host's legacy repository data; nothing here reads it.
package com.atlassian.bamboo.repository;

public class RepositoryData
{
}
