// Stand-in for the specs library's Docker settings: the image, its volumes, and whether Docker is used.
package com.atlassian.bamboo.specs.api.builders.docker;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;
import com.atlassian.bamboo.specs.api.model.EntityProperties;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DockerConfiguration extends EntityPropertiesBuilder<EntityProperties>
{
    private boolean enabled = true;
    /**
     * Nothing here requires an image while Docker is enabled. The library's build fails for an
     * enabled configuration that has no image.
     */
    private String image;
    private Map<String, String> volumes = new LinkedHashMap<>();

    public DockerConfiguration enabled(final boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    public DockerConfiguration image(final String image)
    {
        this.image = image;
        return this;
    }

    public DockerConfiguration volume(@NotNull final String hostDirectory, @NotNull final String containerDirectory)
    {
        volumes.put(hostDirectory, containerDirectory);
        return this;
    }
}
