// Stand-in for the specs library's plugin repository viewer: a module and its configuration.
package com.atlassian.bamboo.specs.api.builders.repository.viewer;

import com.atlassian.bamboo.specs.api.builders.AtlassianModule;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AnyVcsRepositoryViewer extends VcsRepositoryViewer
{
    private final AtlassianModule atlassianModule;
    private final Map<String, Object> configuration = new LinkedHashMap<>();

    public AnyVcsRepositoryViewer(@NotNull final AtlassianModule atlassianModule)
    {
        this.atlassianModule = atlassianModule;
    }

    public AnyVcsRepositoryViewer configuration(@NotNull final Map<String, Object> configuration)
    {
        this.configuration.putAll(configuration);
        return this;
    }
}
