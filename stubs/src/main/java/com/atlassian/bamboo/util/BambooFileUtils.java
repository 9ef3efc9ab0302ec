// Stand-in for the host's file helpers.
package com.atlassian.bamboo.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;

public final class BambooFileUtils
{
    private BambooFileUtils()
    {
    }

    public static void createFileWithSize(@NotNull final File file, final long size) throws IOException
    {
        Files.createDirectories(file.getParentFile().toPath());
        try (RandomAccessFile content = new RandomAccessFile(file, "rw"))
        {
            content.setLength(size);
        }
    }
}
