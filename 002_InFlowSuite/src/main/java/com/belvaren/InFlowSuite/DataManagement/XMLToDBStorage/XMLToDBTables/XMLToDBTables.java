/*
 * Loads and caches, for each form type name, the destination table definitions listed in that form
 * type's tables file. getInstance builds an instance on the first request and keeps it in a static
 * map for the life of the class, so each form type's file is parsed once. Definitions are stored
 * by id through addTable and looked up with getTable.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBTables;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing.ObjectModelHandler;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class XMLToDBTables
{

    private HashMap tables_;
    private static HashMap instances_ = new HashMap();
    private static Logger _log = Logger.getLogger(XMLToDBTables.class);

    private XMLToDBTables(String formTypeName)
        throws ProcessingException
    {
        tables_ = new HashMap();
        FormType formType = new FormType(formTypeName);
        String fileName = formType.getTablesFile();
        // A form type without a tables file name fails here, and getInstance then caches nothing,
        // so a later call tries again.
        if(fileName == null || fileName.equals(""))
        {
            throw new ProcessingException("No mapping tables file", "No mapping tables file could be found for Form Type: " + formTypeName);
        } else
        {
            // The parts are joined without adding separators, so the configured directory values
            // must end with one.
            String tablesFilePath = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA") + fileName;
            // The handler parses the file and registers each table through addTable
            new ObjectModelHandler(tablesFilePath, this, "XMLToDBTables", "com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBTables.Impl");
            return;
        }
    }

    /**
     * Synchronized so two threads asking for the same new form type do not both load the file,
     * because the check and the put happen under the same lock.
     */
    public static synchronized XMLToDBTables getInstance(String formTypeName)
        throws ProcessingException
    {
        XMLToDBTables xmlToDBTables = (XMLToDBTables)instances_.get(formTypeName);
        if(xmlToDBTables == null)
        {
            xmlToDBTables = new XMLToDBTables(formTypeName);
            instances_.put(formTypeName, xmlToDBTables);
        }
        return xmlToDBTables;
    }

    public synchronized void addTable(TableType tableType)
    {
        tables_.put(tableType.getID(), tableType);
    }

    /**
     * An unknown id gives null rather than an exception.
     */
    public TableType getTable(String id)
    {
        if(tables_.containsKey(id))
        {
            return (TableType)tables_.get(id);
        } else
        {
            return null;
        }
    }

    public int getNumberOfTables()
    {
        return tables_.size();
    }

    public static void main(String args[])
    {
        test();
    }

    /**
     * Loads a fixed form type and logs each table's name, update flag and keys. It looks up ids
     * "1" up to the table count, so it assumes consecutive numeric ids. Any exception is logged
     * rather than thrown.
     */
    private static void test()
    {
        try
        {
            XMLToDBTables xmlToDBTables = getInstance("DSP-5");
            if(xmlToDBTables != null)
            {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                for(int i = 1; i <= xmlToDBTables.getNumberOfTables(); i++)
                {
                    TableType tableType = xmlToDBTables.getTable(new Integer(i).toString());
                    printWriter.println("table name " + i + " " + tableType.getName());
                    printWriter.println("update flag" + i + " " + tableType.getUpdateFlag());
                    String keys[] = tableType.getKeys();
                    if(keys != null)
                    {
                        for(int j = 0; j < keys.length; j++)
                        {
                            printWriter.println("key " + j + " " + keys[j]);
                        }

                    }
                }

                _log.info(stringWriter.getBuffer());
            }
        }
        catch(Exception ex)
        {
            _log.error("Message: " + ex.getMessage(), ex);
        }
    }

}
