/*
 * Supplies a fixed, mostly empty VcsRepositoryData for parser tests: every getter returns a
 * constant, null, zero or false, and the only state is one flag chosen at construction that
 * decides what getPluginKey reports. The YAML parser test builds its instances with the
 * no-argument constructor, so there the flag is false and the plugin key is null.
 */
package it.com.tormevex.bamboo.configuration.external.yaml.export;

import com.atlassian.bamboo.core.BambooEntityOid;
import com.atlassian.bamboo.repository.RepositoryData;
import com.atlassian.bamboo.vcs.configuration.VcsBambooSpecsDetectionOptions;
import com.atlassian.bamboo.vcs.configuration.VcsBranchDefinition;
import com.atlassian.bamboo.vcs.configuration.VcsBranchDetectionOptions;
import com.atlassian.bamboo.vcs.configuration.VcsChangeDetectionOptions;
import com.atlassian.bamboo.vcs.configuration.VcsLocationDefinition;
import com.atlassian.bamboo.vcs.configuration.VcsRepositoryData;
import com.atlassian.bamboo.vcs.viewer.configuration.VcsRepositoryViewerDefinition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MockVcsRepositoryData implements VcsRepositoryData {
    /**
     * Set once in a constructor; getPluginKey is the only method that reads it.
     */
    private final boolean isBBS;

    /**
     * Delegates with false, which makes getPluginKey return null.
     */
    public MockVcsRepositoryData() {
        this(false);
    }

    /**
     * Passing true switches getPluginKey to the fixed plugin key string; every other getter
     * answers the same either way.
     */
    public MockVcsRepositoryData(final boolean isBBSRepository) {
        isBBS = isBBSRepository;
    }

    @Override
    public long getId() {
        // Every instance reports id 0, so two mocks cannot be told apart by id or by
        // getRootVcsRepositoryId.
        return 0;
    }

    @Override
    public BambooEntityOid getOid() {
        return null;
    }

    @NotNull
    @Override
    public String getPluginKey() {
        // The only getter whose answer differs between instances, chosen by the flag fixed at
        // construction.
        if (isBBS) {
            return "com.atlassian.bamboo.plugins.stash.atlassian-bamboo-plugin-stash:bbserver";
        } else {
            return null;
        }
    }

    @NotNull
    @Override
    public String getName() {
        // Every instance reports the same name, whatever the flag.
        return "RSS";
    }

    @Nullable
    @Override
    public String getDescription() {
        return null;
    }

    @NotNull
    @Override
    public VcsLocationDefinition getVcsLocation() {
        return null;
    }

    @Nullable
    @Override
    public VcsBranchDefinition getBranch() {
        return null;
    }

    @Nullable
    @Override
    public VcsChangeDetectionOptions getVcsChangeDetectionOptions() {
        return null;
    }

    @Nullable
    @Override
    public VcsBranchDetectionOptions getVcsBranchDetectionOptions() {
        return null;
    }

    @Nullable
    @Override
    public VcsRepositoryViewerDefinition getViewerConfiguration() {
        return null;
    }

    @Nullable
    @Override
    public VcsBambooSpecsDetectionOptions getBambooSpecsDetectionOptions() {
        return null;
    }

    @Override
    public boolean isMarkedForDeletion() {
        return false;
    }

    @Override
    public boolean isLinked() {
        return false;
    }

    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public boolean isLegacyRepository() {
        return false;
    }

    @Override
    public boolean isRootVcsProject() {
        return false;
    }

    @Nullable
    @Override
    public Long getProjectId() {
        return null;
    }

    @NotNull
    @Override
    public Long getVersion() {
        // Version is always 0, boxed as a Long.
        return 0L;
    }

    @NotNull
    @Override
    public RepositoryData asLegacyData() {
        return null;
    }

    @Nullable
    @Override
    public Long getParentId() {
        return null;
    }

    @Nullable
    @Override
    public BambooEntityOid getParentOid() {
        return null;
    }

    @Override
    public boolean isRootVcsLinked() {
        return false;
    }

    @Override
    public long getRootVcsRepositoryId() {
        return 0;
    }

    @Override
    public boolean isRootVcsShared() {
        return false;
    }
}
