// Stand-in for the host's administration configuration writer: saves the configuration the accessor then gives out.
package com.atlassian.bamboo.configuration;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class AdministrationConfigurationPersister
{
    private final AdministrationConfigurationAccessor accessor;

    public AdministrationConfigurationPersister(final AdministrationConfigurationAccessor accessor)
    {
        this.accessor = accessor;
    }

    public void saveAdministrationConfiguration(@NotNull final AdministrationConfiguration administrationConfiguration)
    {
        accessor.setAdministrationConfiguration(administrationConfiguration);
    }
}
