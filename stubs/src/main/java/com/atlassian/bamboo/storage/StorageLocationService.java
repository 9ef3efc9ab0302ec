// Stand-in for the host's storage locations: everything lies under one home folder, the system property host.home or a fresh temporary folder.
package com.atlassian.bamboo.storage;

import com.atlassian.bamboo.ResultKey;
import com.atlassian.bamboo.plan.PlanResultKey;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class StorageLocationService
{
    private final File home;
    private final ArtifactDirectoryBuilder artifactDirectoryBuilder;

    public StorageLocationService() throws IOException
    {
        final String configured = System.getProperty("host.home");
        // The host's own service takes its home from its configured home folder, not from this
        // property or a temporary folder.
        home = configured == null ? Files.createTempDirectory("host-home").toFile() : new File(configured);
        artifactDirectoryBuilder = new ArtifactDirectoryBuilder(new File(home, "artifacts"));
    }

    @NotNull
    public File getBuildLogsDirectory(@NotNull final String entityKey)
    {
        return new File(new File(home, "logs"), entityKey);
    }

    @NotNull
    public String getLogFileName(@NotNull final ResultKey resultKey)
    {
        return resultKey.getKey() + ".log";
    }

    @NotNull
    public File getLogFile(@NotNull final PlanResultKey planResultKey)
    {
        return new File(getBuildLogsDirectory(planResultKey.getEntityKey()), getLogFileName(planResultKey));
    }

    @NotNull
    public File getWorkingDirectory(@NotNull final String entityKey)
    {
        final File directory = new File(new File(home, "build-dir"), entityKey);
        try
        {
            FileUtils.deleteDirectory(directory);
            Files.createDirectories(directory.toPath());
        }
        catch (final IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return directory;
    }

    @NotNull
    public ArtifactDirectoryBuilder getDefaultArtifactDirectoryBuilder()
    {
        return artifactDirectoryBuilder;
    }
}
