/*
 * Resets one in-memory H2 database to the shipped schema plus a test's own rows. It also points
 * the persistence settings at that database through the "jdbc.url" system property.
 */
package com.ibm.learning.lcms.metadata;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Points the service at an in-memory H2 database, made anew from the shipped
 * schema for each test.
 */
public final class TestDatabase
{

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so rows loaded
     * here are still there when the service opens its own connection.
     */
    private static final String URL = "jdbc:h2:mem:metadata-test;DB_CLOSE_DELAY=-1";

    /**
     * Runs when this class is first used, so a test must touch it before PMSettings first builds
     * its module; PMSettings keeps that first module.
     */
    static
    {
        System.setProperty("jdbc.url", URL);
    }

    private TestDatabase()
    {
    }

    public static void load(String... statements) throws SQLException
    {
        try (Connection connection = DriverManager.getConnection(URL, "sa", "");
                Statement statement = connection.createStatement())
        {
            // Drops whatever earlier tests created, so each load starts from the schema alone.
            statement.execute("DROP ALL OBJECTS");
            statement.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
            // Statements run in the given order after the schema, so inserts that refer to other
            // rows must come after those rows.
            for (String sql : statements)
            {
                statement.execute(sql);
            }
        }
    }
}
