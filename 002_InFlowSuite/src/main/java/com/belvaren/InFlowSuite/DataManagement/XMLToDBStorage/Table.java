/*
 * Keeps a table's rows in insertion order: getNewRow appends a row and getCurrentRow returns the
 * last one.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import java.util.Vector;

public class Table
{

    private Vector rows_;

    public Table()
    {
        rows_ = new Vector();
    }

    /**
     * On an empty table this creates and appends a first row rather than returning null.
     */
    public Row getCurrentRow()
    {
        if(rows_.size() > 0)
        {
            return (Row)rows_.lastElement();
        } else
        {
            return getNewRow();
        }
    }

    public Row getNewRow()
    {
        Row row = new Row();
        rows_.add(row);
        return row;
    }

    public Vector getRows()
    {
        return rows_;
    }
}
