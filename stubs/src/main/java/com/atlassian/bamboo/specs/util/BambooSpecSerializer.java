// Stand-in for the specs library's serializer: writes a builder's properties as text.
package com.atlassian.bamboo.specs.util;

import com.atlassian.bamboo.specs.api.builders.EntityPropertiesBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

public final class BambooSpecSerializer
{
    private BambooSpecSerializer()
    {
    }

    public static void dump(@NotNull final EntityPropertiesBuilder<?> builder, @NotNull final Writer writer)
    {
        try
        {
            // The built properties are written as their toString text, whereas the library's
            // serializer writes YAML.
            writer.write(builder.build().toString());
        }
        catch (final IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
