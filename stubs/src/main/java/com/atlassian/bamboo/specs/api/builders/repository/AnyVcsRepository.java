// Stand-in for the specs library's plugin repository: a module with its server and branch configuration.
package com.atlassian.bamboo.specs.api.builders.repository;

import com.atlassian.bamboo.specs.api.builders.AtlassianModule;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AnyVcsRepository extends VcsRepository<AnyVcsRepository>
{
    private final AtlassianModule atlassianModule;
    private final Map<String, Object> serverConfiguration = new LinkedHashMap<>();
    private final Map<String, Object> branchConfiguration = new LinkedHashMap<>();

    public AnyVcsRepository(@NotNull final AtlassianModule atlassianModule)
    {
        this.atlassianModule = atlassianModule;
    }

    public AnyVcsRepository serverConfiguration(@NotNull final Map<String, Object> serverConfiguration)
    {
        this.serverConfiguration.putAll(serverConfiguration);
        return this;
    }

    public AnyVcsRepository branchConfiguration(@NotNull final Map<String, Object> branchConfiguration)
    {
        this.branchConfiguration.putAll(branchConfiguration);
        return this;
    }
}
