package com.ibm.workplace.db.persist;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This is a select of columns from the tables named by the columns and the
 * criteria.
 * 
 */
public class SQLQuery
{

    private final Criteria _criteria;

    private final List<ColumnInfo> _selects = new ArrayList<ColumnInfo>();

    public SQLQuery(Criteria criteria)
    {
        _criteria = criteria;
    }

    /**
     * This adds a column to the select; its values are read back under the
     * column's own name.
     * 
     * @param column
     *            This is the column.
     */

    public void addSelect(ColumnInfo column)
    {
        _selects.add(column);
    }

    String getSql()
    {
        final Set<String> tableNames = new LinkedHashSet<String>();
        final List<String> selects = new ArrayList<String>();
        for (ColumnInfo column : _selects)
        {
            tableNames.add(column.getTableName());
            selects.add(column.toString());
        }
        tableNames.addAll(_criteria.getTableNames());
        final StringBuilder sql = new StringBuilder("SELECT ")
                .append(String.join(", ", selects)).append(" FROM ")
                .append(String.join(", ", tableNames));
        if (!_criteria.getConditions().isEmpty())
        {
            sql.append(" WHERE ").append(
                    String.join(" AND ", _criteria.getConditions()));
        }
        return sql.toString();
    }

    List<Object> getParameters()
    {
        return _criteria.getParameters();
    }
}
