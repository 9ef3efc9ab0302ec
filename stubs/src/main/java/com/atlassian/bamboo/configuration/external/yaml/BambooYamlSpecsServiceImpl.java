// Stand-in for the host's YAML specs service: splits a YAML text into its documents.
package com.atlassian.bamboo.configuration.external.yaml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class BambooYamlSpecsServiceImpl
{
    @SuppressWarnings("unchecked")
    @NotNull
    public List<Map<String, Object>> splitDocuments(@NotNull final String yaml, @Nullable final String fileName)
    {
        final List<Map<String, Object>> documents = new ArrayList<>();
        try
        {
            new Yaml(new SafeConstructor(new LoaderOptions())).loadAll(yaml).forEach(document -> documents.add((Map<String, Object>) document));
        }
        catch (final RuntimeException e)
        {
            throw new IllegalArgumentException("Cannot read YAML" + (fileName == null ? "" : " of " + fileName), e);
        }
        return documents;
    }
}
