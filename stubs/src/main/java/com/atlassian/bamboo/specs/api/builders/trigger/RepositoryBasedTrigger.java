// Stand-in for the specs library's repository trigger base: which repositories the trigger watches.
package com.atlassian.bamboo.specs.api.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.repository.VcsRepositoryIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class RepositoryBasedTrigger<T extends RepositoryBasedTrigger<T>> extends Trigger<T>
{
    public enum TriggeringRepositoriesType
    {
        ALL, SELECTED
    }

    private TriggeringRepositoriesType triggeringRepositoriesType;
    private final List<VcsRepositoryIdentifier> selectedTriggeringRepositories = new ArrayList<>();

    public T triggeringRepositoriesType(final TriggeringRepositoriesType triggeringRepositoriesType)
    {
        this.triggeringRepositoriesType = triggeringRepositoriesType;
        return (T) this;
    }

    /**
     * Keeps the repository identifier builders as given, whereas the specs library builds each
     * into its properties when added.
     */
    public T selectedTriggeringRepositories(final VcsRepositoryIdentifier... repositories)
    {
        selectedTriggeringRepositories.addAll(Arrays.asList(repositories));
        return (T) this;
    }
}
