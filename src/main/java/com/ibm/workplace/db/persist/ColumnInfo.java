package com.ibm.workplace.db.persist;

/**
 * This is a column of a mapped table, written in SQL as TABLE.COLUMN.
 * 
 */
public class ColumnInfo
{

    private final String _tableName;

    private final String _columnName;

    ColumnInfo(String tableName, String columnName)
    {
        _tableName = tableName;
        _columnName = columnName;
    }

    String getTableName()
    {
        return _tableName;
    }

    public String toString()
    {
        return _tableName + "." + _columnName;
    }
}
