package com.ibm.workplace.elearn.settings;

import com.ibm.workplace.db.persist.PersistenceModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This holds the one persistence module, set up from the settings file
 * persistence.properties on the class path. A "jdbc.url" system property
 * takes the place of the file's JDBC URL.
 * 
 */
public final class PMSettings
{

    private static final String SETTINGS_RESOURCE = "/persistence.properties";

    private static PersistenceModule persistenceModule;

    private PMSettings()
    {
    }

    public static synchronized PersistenceModule getPersistenceModule()
    {
        if (persistenceModule == null)
        {
            final Properties settings = new Properties();
            try (InputStream in = PMSettings.class
                    .getResourceAsStream(SETTINGS_RESOURCE))
            {
                settings.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Cannot read "
                        + SETTINGS_RESOURCE, e);
            }
            settings.setProperty("jdbc.url", System.getProperty("jdbc.url",
                    settings.getProperty("jdbc.url")));
            persistenceModule = new PersistenceModule(settings);
        }
        return persistenceModule;
    }
}
