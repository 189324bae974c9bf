package com.ibm.workplace.db.persist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This is the set of conditions of a query, all of which must hold. Values
 * are bound as statement parameters.
 * 
 */
public class Criteria
{

    private final List<String> _conditions = new ArrayList<String>();

    private final List<Object> _parameters = new ArrayList<Object>();

    private final Set<String> _tableNames = new LinkedHashSet<String>();

    /**
     * This adds a condition comparing the column with a value. A collection
     * value is compared as a list, as with the "IN" operator.
     * 
     * @param column
     *            This is the column.
     * 
     * @param operator
     *            This is the SQL operator, such as "=", "<>" or "IN".
     * 
     * @param value
     *            This is the value, or a collection of values.
     */

    public void addElement(ColumnInfo column, String operator, Object value)
    {
        Collection<?> values = Collections.singletonList(value);
        String placeholders = "?";
        if (value instanceof Collection)
        {
            values = (Collection<?>) value;
            placeholders = "(" + String.join(", ",
                    Collections.nCopies(values.size(), "?")) + ")";
        }
        _conditions.add(column + " " + operator + " " + placeholders);
        _parameters.addAll(values);
        _tableNames.add(column.getTableName());
    }

    /**
     * This adds a join condition: the two columns are equal.
     * 
     * @param column
     *            This is the column.
     * 
     * @param otherColumn
     *            This is the column it must equal.
     */

    public void addElement(ColumnInfo column, ColumnInfo otherColumn)
    {
        _conditions.add(column + " = " + otherColumn);
        _tableNames.add(column.getTableName());
        _tableNames.add(otherColumn.getTableName());
    }

    List<String> getConditions()
    {
        return _conditions;
    }

    List<Object> getParameters()
    {
        return _parameters;
    }

    Set<String> getTableNames()
    {
        return _tableNames;
    }
}
