package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.ListHandler;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/** <p>Title: FieldType</p>
 *
 * <p>Purpose: Loads and maintains all the fields types needed by forms servlet</p>
 */

public class FieldType
{
 	/**
 	 * Set only after a successful parse, so a missing file or a failed parse is tried again on
 	 * every getList call.
 	 */
 	private static volatile boolean isInitialized = false;//set once the XML file has been loaded
 	private static HashMap fieldTypes = new HashMap();
    private static Logger _log = Logger.getLogger(FieldType.class);

    /** Constructor - not instantiable, all access is static
    */
    private FieldType()
    {
    }

    /** Returns the list holding possible values for the field
    *  Information is loaded from xml file
    */

    public static Vector getList(String fieldName)
    {
        if (isInitialized == false)
        {
            loadValues();
        }
        if (fieldTypes.containsKey(fieldName))
        {
            // The stored Vector itself is returned, so a caller's changes to it are seen by later
            // callers.
            return (Vector)fieldTypes.get(fieldName);
        }
        else
        {
            // An unknown name gives a new empty Vector rather than null.
            return new Vector();
        }
    }

    /** Searches for and then loads values from the xml document
    */
    private static synchronized void loadValues()
    {
        if (isInitialized)
        {
            return;
        }
        try
        {
             ListHandler handler = new ListHandler(fieldTypes);
             SAXParserFactory factory = SAXParserFactory.newInstance();
             factory.setValidating(false);
             SAXParser parser = factory.newSAXParser();
        
             String xmlFile = 
                new StringBuffer().append(SystemConfiguration.getString("DATATOP")).
                    append(SystemConfiguration.getString("SYSTEMDATA")).
                        append("FieldTypes.xml").toString();
            
             File fromConfigFile = new File(xmlFile);		// For getting initial data
             if (fromConfigFile.exists())
             {
                 FileReader reader = new FileReader(fromConfigFile);
                 try
                 {
                     parser.parse(new InputSource(reader), handler);
                     isInitialized = true;
                 }
                 finally
                 {
                     reader.close();
                 }
             }
             else
             {
                _log.debug("FieldType:loadValues():XML Unavaiable");
             }
        }
        catch(Exception e)
        {
            _log.error("FieldType:loadValues():Unable to Load",e);
            // The same exception is logged a second time under its localized message.
            _log.error(e.getLocalizedMessage(), e);
        }
    }
}
