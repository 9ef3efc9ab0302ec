// Stand-in for the host's administration configuration reader: holds the one configuration last saved.
package com.atlassian.bamboo.configuration;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class AdministrationConfigurationAccessor
{
    private volatile AdministrationConfiguration administrationConfiguration = new AdministrationConfiguration();

    @NotNull
    public AdministrationConfiguration getAdministrationConfiguration()
    {
        return administrationConfiguration;
    }

    void setAdministrationConfiguration(@NotNull final AdministrationConfiguration administrationConfiguration)
    {
        this.administrationConfiguration = administrationConfiguration;
    }
}
