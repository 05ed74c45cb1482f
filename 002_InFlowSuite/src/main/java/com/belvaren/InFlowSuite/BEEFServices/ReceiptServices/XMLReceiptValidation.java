/*
 * Checks that a receipt's control file exists and parses as XML, returning true only when parsing
 * ends without a fatal error. The path is the receipt's temporary location, then File.separator,
 * then the configured control file name. Each failure is logged at debug level and becomes false
 * rather than an exception.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLReceiptValidation 
{
	
	/**
	*  This method control file which is XML and validate this file.
	*  It is valid if there is no problem. Otherwise, return false.
	* @param receiptID. It is the delivery name.
	* @return boolean
	*/
	
	public static boolean IsWellFormatted(String receiptID)
	{
		ReceiptStrage storageRoot = new ReceiptStrage();
		String control = storageRoot.getTempURL(receiptID) 
		+ File.separator + ReceiptServletConfiguration.getString("CONTROL_FILE");

		// A missing file is reported before any parser is built, so none of the catches below
		// handle this case.
		if(! (new File(control)).exists())
		{
			String msg =" XMLReceiptValidation: IsWellFormatted: " +
							receiptID + " : This package doesn't have \"submission.xml\"!!";
			IFSLogger.debug(msg,"XMLReceiptValidation");
			return false;
		}
			
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With validation on, DTD validity errors go to DefaultHandler.error, which does
			// nothing. Only fatal errors, such as malformed markup, throw and make the method
			// return false.
			factory.setValidating(true);    // ValidationOn
			// the DTD is still loaded for validation, only external general and parameter entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// If the factory does not recognize or support a feature, setFeature throws a
			// ParserConfigurationException or a SAXException subclass, and both are caught below.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			DefaultHandler handler = new DefaultHandler();
			saxParser.parse(new InputSource(control), handler);
		}
		catch(SAXParseException error)
		{
			// SAXParseException must be caught before its parent SAXException so that the line
			// number of the fault can be logged.
			String msg =" XMLReceiptValidation: IsWellFormatted: " +
						receiptID + " : SAXParserException - line : " +
						error.getLineNumber() + " as : " +
						error.getMessage();	
							
			IFSLogger.debug(msg,"XMLReceiptValidation");
			return false;
		}
		catch(SAXException e)
		{
			String msg =" XMLReceiptValidation: IsWellFormatted: " +
							receiptID + " : SAXException : " + e.getMessage();	
			IFSLogger.debug(msg,"XMLReceiptValidation");
			return false;
		}
		catch(ParserConfigurationException pce)
		{
			String msg = receiptID + " : ParserConfigurationException : " +
							pce.getMessage();	
			IFSLogger.debug(msg,"XMLReceiptValidation");
			return false;
		}
		catch(IOException ioe)
		{
			String msg =" XMLReceiptValidation: IsWellFormatted: " +
							receiptID + " : IOException ioe : " + ioe.getMessage();	
			IFSLogger.debug(msg,"XMLReceiptValidation");
			return false;
		}
			
		String msg =" XMLReceiptValidation: IsWellFormatted: " +
						receiptID + " : XMLReceiptValidation has been completed";
		IFSLogger.debug(msg,"XMLReceiptValidation");	
		return true;
	}
}
