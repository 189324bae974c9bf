package com.ibm.workplace.db.persist;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

/**
 * This runs queries over JDBC and maps bean classes to tables. The settings
 * name the JDBC driver, URL, user and password ("jdbc.driver", "jdbc.url",
 * "jdbc.user", "jdbc.password") and the table of each bean class ("table."
 * followed by the class name).
 * 
 */
public class PersistenceModule
{

    private final Properties _settings;

    public PersistenceModule(Properties settings)
    {
        _settings = settings;
        try
        {
            // Registers the driver with DriverManager, which a web
            // application's class loader does not do by itself.
            Class.forName(settings.getProperty("jdbc.driver"));
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException("JDBC driver not found", e);
        }
    }

    /**
     * This returns the table of the supplied bean class.
     * 
     * @param beanClass
     *            This is the bean class.
     * 
     * @return This returns the table the class is mapped to.
     * 
     * @exception MappingException
     *                This exception occurs when no table is mapped to the
     *                class.
     */

    public TableInfo getTableInfo(Class beanClass) throws MappingException
    {
        final String tableName = _settings.getProperty("table."
                + beanClass.getName());
        if (tableName == null)
        {
            throw new MappingException("No table is mapped to "
                    + beanClass.getName());
        }
        return new TableInfo(tableName);
    }

    /**
     * This runs the query and returns the rows it reads.
     * 
     * @param query
     *            This is the query.
     * 
     * @return This returns the rows.
     * 
     * @exception SQLException
     *                This exception occurs on low-level SQL exception.
     */

    public ValueList getListOfValues(SQLQuery query) throws SQLException
    {
        try (Connection connection = DriverManager.getConnection(
                _settings.getProperty("jdbc.url"),
                _settings.getProperty("jdbc.user"),
                _settings.getProperty("jdbc.password"));
                PreparedStatement statement = connection
                        .prepareStatement(query.getSql()))
        {
            final List<Object> parameters = query.getParameters();
            for (int i = 0; i < parameters.size(); i++)
            {
                statement.setObject(i + 1, parameters.get(i));
            }
            try (ResultSet resultSet = statement.executeQuery())
            {
                return new ValueList(resultSet);
            }
        }
    }
}
