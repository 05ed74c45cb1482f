package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLSchemaProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/* Documentation
 *  - This class specifies that the inheriting classes can use a String of XML Schema as a source for the InputSource of the XML Schema.
 *  - The inheriting classes define how the String of XML Schema is generated.
 * 
 * Implements the XMLSchemaProvider interface.  This provider can give an InputStream and a InputSource.
 * 
 */
class TemplatedSchema implements XMLSchemaProvider {
  
  /**
   * All subclasses share one template instance, created when this class loads.
   */
  private static Logger _log = Logger.getLogger(TemplatedSchema.class);

	/**
	 * Each subclass constructor sets this. It stays null if the constructor has not assigned it.
	 */
	protected String schemaString;
	
	protected static OpportunitySchemaTemplate template = new OpportunitySchemaTemplate();

	public InputStream getInputStream() {
		// A new stream is returned on every call, so each reader starts at the beginning.
		return new ByteArrayInputStream(getByteArray());
	}

	public byte[] getByteArray() {
		byte[] byteArray;
		try {
			byteArray = schemaString.getBytes("UTF-8");
		} catch (UnsupportedEncodingException uee) {
		  String s = "Caught UnsupportedEncodingException: " + uee.getLocalizedMessage();
		  _log.warn(s, uee);
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			throw new AppSysRuntimeException(s, uee);
		}
		return byteArray;
	}
	
	public String getString() {
		return schemaString;
	}
	
	public InputSource getSchemaInputSource() {
		return new InputSource(getInputStream());
	}

}
