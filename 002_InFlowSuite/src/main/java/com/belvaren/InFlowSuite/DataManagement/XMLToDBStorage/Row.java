/*
 * Holds one table row as a map from column name to value, keeping only non-null values and
 * non-empty strings.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import java.util.HashMap;

public class Row
{

    private HashMap fields_;

    public Row()
    {
        fields_ = new HashMap();
    }

    /**
     * Adding an existing key replaces its value. Because skipped values are never stored,
     * getFieldCount counts only real data.
     */
    public void addField(String key, Object fieldValue)
    {
        if(fieldValue == null)
        {
            return;
        }
        if(fieldValue instanceof String)
        {
            int valueLength = ((String)fieldValue).length();
            if(valueLength > 0)
            {
                fields_.put(key, fieldValue);
            }
        } else
        {
            fields_.put(key, fieldValue);
        }
    }

    public int getFieldCount()
    {
        return fields_.size();
    }

    public HashMap getFields()
    {
        return fields_;
    }
}
