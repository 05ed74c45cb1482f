/*
 * Turns a form's input XML into two outputs. A per-form stylesheet produces an XML document, and a
 * second per-form stylesheet applied to that XML feeds FOP's PDF renderer. Compiled stylesheets
 * are cached in two static maps keyed by form name. The shared transformer factory is created
 * lazily by parseIFS_XML, and both template getters use it, so they only work after that call has
 * run. Transformer and I/O errors are logged at debug level and not rethrown, so failures show up
 * only as missing or partial output.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.logger.Log4JLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.messaging.MessageHandler;
import org.apache.log4j.Logger;

public class IFS_GG_XML_Handler {
	
	private static Logger _log = Logger.getLogger(IFS_GG_XML_Handler.class);
    /**
     * Stays null until parseIFS_XML first runs.
     */
    private static SAXTransformerFactory transFactory = null;
    /**
     * Maps a form name to its compiled Templates, so each stylesheet is parsed once and reused
     * across calls.
     */
    private static HashMap formIFS_XML_Templates = new HashMap();
    private static HashMap formXML_FO_Templates = new HashMap();
    
    private static Transformer getIFS_XML_Transformer (String form) {
    	Transformer trans = null;
    	
    	try {
            Templates templates = (Templates) formIFS_XML_Templates.get(form);
    		if (templates == null) {
    			// For form "SF424" this is DATATOP, then the FORMS setting, then "SF424.xsl".
    			String templateFilename = ControlParameters.DATATOP + SystemConfiguration.getString("FORMS") + form + ".xsl";

    			templates = transFactory.newTemplates(new StreamSource(templateFilename));

    			formIFS_XML_Templates.put(form,templates);
    		}
    		// A fresh Transformer is made on each call from the shared Templates, since a JAXP
    		// Transformer is not meant to be shared across threads.
    		return templates.newTransformer();
    	} catch (TransformerConfigurationException tce) {
    		_log.debug("Transformer Configuration Error while loading transformer for " + form + " : " + tce, tce);
    	}
    	// Reached only when the stylesheet fails to compile; nothing is cached for the form, so
    	// the next call tries again.
    	return null;
    }
    private static Transformer getXML_FO_Transformer (String form) {
    	Transformer trans = null;
    	
    	try {
            Templates templates = (Templates) formXML_FO_Templates.get(form);
    		if (templates == null) {
    			// For form "SF424" this reads "SF424fo.xsl" from the same folder as the first
    			// stylesheet.
    			String templateFilename = ControlParameters.DATATOP + SystemConfiguration.getString("FORMS") + form + "fo.xsl";

    			templates = transFactory.newTemplates(new StreamSource(templateFilename));

    			formXML_FO_Templates.put(form,templates);
    		}
    		return templates.newTransformer();
    	} catch (TransformerConfigurationException tce) {
    		_log.debug("Transformer Configuration Error while loading transformer for " + form + " : " + tce, tce);
    	}
    	return null;
    }

    /**
     * The xml output is written before the FO stylesheet is looked up, so when that stylesheet is
     * missing, xml is filled and pdf gets nothing. None of the streams are closed here; the caller
     * owns them.
     */
    public static void parseIFS_XML(String form, InputStream is, OutputStream xml, OutputStream pdf) {
        if (transFactory == null) {
            transFactory = (SAXTransformerFactory)TransformerFactory.newInstance();
        }
    	Driver driver = new Driver();
        Log4JLogger logger = new Log4JLogger(_log);
        driver.setLogger(logger);
        // setScreenLogger is static, so every call resets FOP's shared screen logger.
        MessageHandler.setScreenLogger(logger);
        // PDF renderer
        driver.setRenderer(Driver.RENDER_PDF);
       
        try {
        	Transformer ifs_XML = getIFS_XML_Transformer(form);
        	if (ifs_XML == null) {
        		_log.debug("No XML transformer available for " + form);
        		return;
        	}
        	// The intermediate XML is buffered in memory because it is needed twice: once for the
        	// xml stream and once as input to the FO stylesheet.
        	ByteArrayOutputStream wrx = new ByteArrayOutputStream();
        	ifs_XML.transform(new StreamSource(is),new StreamResult(wrx));
        	xml.write(wrx.toByteArray());
    	
        	Transformer xml_fo = getXML_FO_Transformer(form);
        	if (xml_fo == null) {
        		_log.debug("No FO transformer available for " + form);
        		return;
        	}
            // The output stream must be set before the transform, because the content handler's
            // events are rendered into it as they arrive.
            driver.setOutputStream(pdf);
	        xml_fo.transform(new StreamSource(new ByteArrayInputStream(wrx.toByteArray())), new SAXResult(driver.getContentHandler()));

        } catch (TransformerException te) {
    		_log.debug("Transformer Exception while parsing: " + te, te);
        } catch (IOException ioe) {
            _log.debug("Input Exception while parsing: " + ioe, ioe);
        }
    }

    /**
     * Renders the SF424 sample DATATOP + CustomerForms/cfSF424FinalData.xml into out.xml and out.pdf
     * in the working folder.
     */
    public static void main (String[] args) throws IOException {
    	System.out.println("Testing");

    	File in = new File(ControlParameters.DATATOP + "CustomerForms/cfSF424FinalData.xml");
    	String filePDF = "out.pdf";
    	FileOutputStream pdf = new FileOutputStream(filePDF);
    	String fileXML = "out.xml";
    	FileOutputStream xml = new FileOutputStream(fileXML);

    	// The nested finally blocks close the input, pdf and xml streams even if parsing or an
    	// earlier close throws. The output files are opened first, so a missing sample file still
    	// leaves empty out.pdf and out.xml.
    	try {
    		FileInputStream is = new FileInputStream(in);
    		try {
    			IFS_GG_XML_Handler.parseIFS_XML("SF424", is, xml, pdf);
    		} finally {
    			is.close();
    		}
    	} finally {
    		try {
    			pdf.close();
    		} finally {
    			xml.close();
    		}
    	}

    	System.out.println("Wrote " + filePDF + " and " + fileXML);
    	System.out.println("Done");
    }
 }
