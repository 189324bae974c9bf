package com.ibm.workplace.db.persist;

/**
 * This is the table a bean class is mapped to.
 * 
 */
public class TableInfo
{

    private final String _tableName;

    TableInfo(String tableName)
    {
        _tableName = tableName;
    }

    /**
     * This returns the named column of this table.
     * 
     * @param columnName
     *            This is the column name.
     * 
     * @return This returns the column.
     */

    public ColumnInfo getColumn(String columnName)
    {
        return new ColumnInfo(_tableName, columnName);
    }
}
