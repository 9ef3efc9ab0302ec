// Stand-in for the host's repository data: what a repository holds, as the YAML parser and converter receive it.
package com.atlassian.bamboo.vcs.configuration;

import com.atlassian.bamboo.core.BambooEntityOid;
import com.atlassian.bamboo.repository.RepositoryData;
import com.atlassian.bamboo.vcs.viewer.configuration.VcsRepositoryViewerDefinition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VcsRepositoryData
{
    long getId();

    BambooEntityOid getOid();

    @NotNull
    String getPluginKey();

    @NotNull
    String getName();

    @Nullable
    String getDescription();

    @NotNull
    VcsLocationDefinition getVcsLocation();

    @Nullable
    VcsBranchDefinition getBranch();

    @Nullable
    VcsChangeDetectionOptions getVcsChangeDetectionOptions();

    @Nullable
    VcsBranchDetectionOptions getVcsBranchDetectionOptions();

    @Nullable
    VcsRepositoryViewerDefinition getViewerConfiguration();

    @Nullable
    VcsBambooSpecsDetectionOptions getBambooSpecsDetectionOptions();

    boolean isMarkedForDeletion();

    boolean isLinked();

    boolean isShared();

    boolean isLegacyRepository();

    boolean isRootVcsProject();

    @Nullable
    Long getProjectId();

    @NotNull
    Long getVersion();

    @NotNull
    RepositoryData asLegacyData();

    @Nullable
    Long getParentId();

    @Nullable
    BambooEntityOid getParentOid();

    boolean isRootVcsLinked();

    long getRootVcsRepositoryId();

    boolean isRootVcsShared();
}
