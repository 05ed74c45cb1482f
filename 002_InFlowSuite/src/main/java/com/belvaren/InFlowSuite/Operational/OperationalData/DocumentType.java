/*
 * Maps document-type names to positions in one static list shared by all instances. The list is
 * filled once, from DocumentTypes.xml under the configured system data folder, by the first
 * constructor call. Each instance stores only an index. An out-of-range index or an unknown name
 * falls back to index 0, which is "Undefined" only when nothing was loaded from the file.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.MessageType;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/** 
 * This class represents a document type
 */
public class DocumentType {
	
	private int index_;
	
	private static String UNDEFINED = "Undefined";
	private static String ATTACHMENT = "Attachment";
	
	static private boolean needToInitialize = true;
	static private Vector types = new Vector();
	static private HashMap temp = new HashMap();
	
	private static Logger _log = 
    	Logger.getLogger(DocumentType.class);
	
	/**
	 * Constructor from an index into the known types
	 */
	public DocumentType(int value) {
		if(needToInitialize)
		{
			initialize();
			// The flag is cleared only after initialize returns, so a failed load still counts as
			// done and is not retried.
			needToInitialize = false;
		}
		
		index_ = value;
		
		if(index_ < 0 || index_ >= types.size())
			index_ = 0;
	}
	
	public DocumentType(String value) {
		if(needToInitialize)
		{
			initialize();
			needToInitialize = false;
		}
		
		// indexOf matches with equals, so a name must match exactly, including case.
		index_ = types.indexOf(value);
		
		if(index_ < 0 || index_ >= types.size())
			index_ = 0;
	}
	
	public DocumentType(MessageType messageType)
	{
		this(messageType.getString());
	}
	
	public MessageType getMessageType()
	{
		return new MessageType(getString());
	}
	
	public static void initialize()
	{
		try
		{
			String inputFile =
				SystemConfiguration.getString("DATATOP") +
				SystemConfiguration.getString("SYSTEMDATA") +
			    "DocumentTypes.xml";
			
			File t = new File(inputFile);
			if(t.exists())
			{
			    SimpleXMLReader xmlReader = new SimpleXMLReader ();
			    FileReader reader = new FileReader(t);
			    try
			    {
			    	xmlReader.readObjects(
			    		new InputSource(reader), "DocumentType", types, temp);
			    }
			    finally
			    {
			    	reader.close();
			    }
			}
			else
			    _log.debug("No DocumentTypes define");
		} // end try
		catch(Exception e)
		{
			_log.error("Cannot load DocumentTypes", e);
		} // end catch
		
		// "Undefined" and "Attachment" are always appended after any loaded types unless already
		// present. With an empty file they sit at indexes 0 and 1.
		if(!types.contains(UNDEFINED))
			types.addElement(UNDEFINED);
		if(!types.contains(ATTACHMENT))
			types.addElement(ATTACHMENT);
	} // end initialize
	
	
	public String getString() {
		// The stored element's toString gives the name.
		return types.elementAt(index_).toString();
	}
}
