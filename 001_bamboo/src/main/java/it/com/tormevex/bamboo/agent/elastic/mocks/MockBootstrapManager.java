/*
 * Stub BootstrapManager whose only working state is the broker URI: the constructor stores it,
 * getBrokerURI returns it and setBrokerURI replaces it. Every other getter returns a fixed null,
 * false or 0, and every other setter, save and bootstrap method does nothing, so values written
 * through it are never read back.
 */
package it.com.tormevex.bamboo.agent.elastic.mocks;

import com.atlassian.bamboo.setup.BambooSharedProperties;
import com.atlassian.bamboo.setup.BootstrapManager;
import com.atlassian.bamboo.setup.ServerFingerprint;
import com.atlassian.config.ApplicationConfiguration;
import com.atlassian.config.ConfigurationException;
import com.atlassian.config.bootstrap.BootstrapException;
import com.atlassian.config.db.DatabaseDetails;
import com.atlassian.config.db.HibernateConfig;
import com.atlassian.config.db.HibernateConfigurator;
import com.atlassian.config.setup.SetupPersister;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class MockBootstrapManager implements BootstrapManager
{
    /**
     * Not final because setBrokerURI overwrites it; it holds null if the constructor was given
     * null.
     */
    private URI brokerUri;

    public MockBootstrapManager(final URI brokerUri)
    {
        this.brokerUri = brokerUri;
    }

    @Override
    public String getConfigDirectory()
    {
        // Fixed null; setConfigDirectory does not store its argument, so this stays null after any
        // call to it.
        return null;
    }

    @Override
    public void setConfigDirectory(final String configurationDirectory)
    {

    }

    @Override
    public String getBuildDirectory()
    {
        return null;
    }

    @Override
    public void setBuildDirectory(final String buildDirectory)
    {

    }

    @Override
    public String getBuildWorkingDirectory()
    {
        return null;
    }

    @Override
    public void setBuildWorkingDirectory(final String buildWorkingDirectory)
    {

    }

    @Override
    public String getArtifactsDirectory()
    {
        return null;
    }

    @Override
    public void setArtifactsDirectory(final String artifactsDir)
    {

    }

    @NotNull
    @Override
    public String getRepositoryLogsDirectory()
    {
        return null;
    }

    @Override
    public void setRepositoryLogsDirectory(final String repositoryLogsDirectory)
    {

    }

    @Override
    public String getServerID()
    {
        // Stays null even after setServerID, e.g. setServerID("a") followed by getServerID()
        // returns null.
        return null;
    }

    @Override
    public void setServerID(final String serverId)
    {

    }

    @Override
    public boolean initializeServerKey()
    {
        // Reports that no server key was initialised, in line with getServerKey returning 0.
        return false;
    }

    @Override
    public int getServerKey()
    {
        return 0;
    }

    @Override
    public void setServerKey(final int serverKey)
    {

    }

    @Override
    public URI getBrokerURI() throws URISyntaxException
    {
        // Returns the stored URI as it is; the declared URISyntaxException is never thrown here.
        return brokerUri;
    }

    @Override
    public void setBrokerURI(final URI brokerUri)
    {
        this.brokerUri = brokerUri;
    }

    @Override
    public URI getBrokerClientURI() throws URISyntaxException
    {
        // Independent of brokerUri: stays null even when a broker URI is set, because
        // setBrokerClientURI discards its argument.
        return null;
    }

    @Override
    public void setBrokerClientURI(final URI brokerURI)
    {

    }

    @NotNull
    @Override
    public ServerFingerprint getFingerprint()
    {
        return null;
    }

    @Override
    public boolean isBootstrapped()
    {
        // Reports not bootstrapped; isSetupComplete and isApplicationHomeValid also return false,
        // so code that branches on them sees an unconfigured server.
        return false;
    }

    @Override
    public Object getProperty(final String key)
    {
        // No properties are kept: setProperty and removeProperty do nothing, isPropertyTrue is
        // false for every key, and getString and getFilePathProperty return null.
        return null;
    }

    @Override
    public void setProperty(final String key, final Object value)
    {

    }

    @Override
    public boolean isPropertyTrue(final String key)
    {
        return false;
    }

    @Override
    public void removeProperty(final String key)
    {

    }

    @Override
    public String getString(final String key)
    {
        return null;
    }

    @Override
    public String getFilePathProperty(final String key)
    {
        return null;
    }

    @Override
    public Collection getPropertyKeys()
    {
        // Returns null rather than an empty collection, so callers must check for null before
        // iterating; getPropertiesWithPrefix does the same with its map.
        return null;
    }

    @Override
    public Map getPropertiesWithPrefix(final String prefix)
    {
        return null;
    }

    @Override
    public String getBuildNumber()
    {
        return null;
    }

    @Override
    public void setBuildNumber(final String buildNumber)
    {

    }

    @Override
    public boolean isApplicationHomeValid()
    {
        return false;
    }

    @Override
    public Properties getHibernateProperties()
    {
        return null;
    }

    /**
     * Writes nothing and never throws its declared ConfigurationException.
     */
    @Override
    public void save() throws ConfigurationException
    {

    }

    @Override
    public boolean isSetupComplete()
    {
        return false;
    }

    @Override
    public String getOperation()
    {
        return null;
    }

    @Override
    public void setOperation(final String operation)
    {

    }

    @Override
    public void setSetupComplete(final boolean setupComplete)
    {

    }

    /**
     * Touches no datasource and never throws BootstrapException; init and bootstrapDatabase behave
     * the same way.
     */
    @Override
    public void bootstrapDatasource(final String jndi, final String databaseConfigOperation) throws BootstrapException
    {

    }

    @Override
    public SetupPersister getSetupPersister()
    {
        return null;
    }

    @Override
    public ApplicationConfiguration getApplicationConfig()
    {
        return null;
    }

    @Override
    public String getApplicationHome()
    {
        return null;
    }

    @Override
    public String getConfiguredApplicationHome()
    {
        return null;
    }

    @Override
    public String getBootstrapFailureReason()
    {
        return null;
    }

    @Override
    public void init() throws BootstrapException
    {

    }

    @Override
    public void publishConfiguration()
    {

    }

    @Override
    public void bootstrapDatabase(final DatabaseDetails databaseDetails, final boolean allowDroppingTables)
            throws BootstrapException
    {

    }

    @Override
    public HibernateConfigurator getHibernateConfigurator()
    {
        return null;
    }

    @Override
    public void setHibernateConfigurator(final HibernateConfigurator hibernateConfigurator)
    {

    }

    @Override
    public HibernateConfig getHibernateConfig()
    {
        return null;
    }

    @Override
    public Connection getTestDatasourceConnection(final String jndiDatasourceName) throws BootstrapException
    {
        // Returns null instead of an opened test connection; getTestDatabaseConnection does the
        // same.
        return null;
    }

    @Override
    public boolean databaseContainsExistingData(final Connection connection)
    {
        // Always false, whatever connection is passed, null included.
        return false;
    }

    @Override
    public Connection getTestDatabaseConnection(final DatabaseDetails dbDetails) throws BootstrapException
    {
        return null;
    }

    @Override
    public String getH2VersionFromConfig()
    {
        return null;
    }

    @Override
    public boolean resetH2Version()
    {
        // Reports no reset; getH2VersionFromConfig stays null because setH2Version does nothing.
        return false;
    }

    @Override
    public void setH2Version(final String version)
    {

    }

    @Override
    public String getLocalHomePath()
    {
        return null;
    }

    @Override
    public String getSharedHomePath()
    {
        return null;
    }

    @Override
    public BambooSharedProperties getBambooSharedProperties()
    {
        return null;
    }

    @Override
    public boolean initializeBuildNumberIfRequired() throws ConfigurationException
    {
        // Reports that no build number was initialised and never throws ConfigurationException;
        // getBuildNumber stays null.
        return false;
    }
}
