package com.ibm.workplace.db.persist;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This holds the rows a query read. Its cursor starts before the first row.
 * 
 */
public class ValueList
{

    private final List<Map<String, String>> _rows = new ArrayList<Map<String, String>>();

    private int _index = -1;

    ValueList(ResultSet resultSet) throws SQLException
    {
        final ResultSetMetaData metaData = resultSet.getMetaData();
        while (resultSet.next())
        {
            final Map<String, String> row = new HashMap<String, String>();
            for (int i = 1; i <= metaData.getColumnCount(); i++)
            {
                row.put(metaData.getColumnLabel(i).toUpperCase(),
                        resultSet.getString(i));
            }
            _rows.add(row);
        }
    }

    public int size()
    {
        return _rows.size();
    }

    /**
     * This moves the cursor to the next row.
     * 
     * @return This returns false when there is no next row.
     */

    public boolean next()
    {
        if (_index < _rows.size())
        {
            _index++;
        }
        return _index < _rows.size();
    }

    /**
     * This returns the value of the named column in the current row.
     * 
     * @param columnName
     *            This is the column name.
     * 
     * @return This returns the value as a string, or null for SQL NULL.
     */

    public String getString(String columnName)
    {
        return _rows.get(_index).get(columnName.toUpperCase());
    }
}
