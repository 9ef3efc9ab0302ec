// Stand-in for the host's artifact link manager: the links of a job result, or of all the job results of a chain result.
package com.atlassian.bamboo.build.artifact;

import com.atlassian.bamboo.resultsummary.ResultsSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class ArtifactLinkManager
{
    @NotNull
    public Collection<ArtifactLink> getArtifactLinks(@NotNull final ResultsSummary resultsSummary, @Nullable final String label)
    {
        final List<ArtifactLink> links = new ArrayList<>(resultsSummary.getArtifactLinks());
        resultsSummary.getJobResults().forEach(jobResult -> links.addAll(jobResult.getArtifactLinks()));
        links.removeIf(link -> label != null && !label.equals(link.getArtifact().getLabel()));
        return links;
    }
}
