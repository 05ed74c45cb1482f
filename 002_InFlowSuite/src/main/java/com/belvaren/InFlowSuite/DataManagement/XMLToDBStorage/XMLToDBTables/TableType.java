/*
 * Describes one destination table's definition: its id, name, key columns, update flag, and the
 * process and receipt id column names.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBTables;

public interface TableType
{

    public abstract String getID();

    public abstract String getName();

    public abstract String getProcessIDColumn();

    public abstract String getReceiptIDColumn();

    public abstract String[] getKeys();

    public abstract String getUpdateFlag();
}
