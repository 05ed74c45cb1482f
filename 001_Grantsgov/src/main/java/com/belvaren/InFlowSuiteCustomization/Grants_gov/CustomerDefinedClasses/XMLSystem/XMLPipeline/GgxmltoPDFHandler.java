/*
 * Renders PDFs from a grant application XML element, one per form, by running each form's XSLT to
 * XSL-FO and feeding the result straight into an FOP driver. generateGgPDFs walks the list and
 * calls convertToGgFormXML for each form. That method asks getTransformerForForm for a freshly
 * compiled transformer, read from the database or from a local file depending on the LOCALXSLS
 * setting. Failures at any step are logged and turn into a null result, so a failing form is left
 * out of the returned map. A failed transform also writes the input XML to a temporary file.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.ManageAgencyForms;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormFOBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.logger.Log4JLogger;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMSource;

public class GgxmltoPDFHandler {
	
	private static Logger _log = Logger.getLogger(GgxmltoPDFHandler.class);

	private GgxmltoPDFHandler() { }


	/**
	 * Entries may be Long form ids or FormBean objects. The map is keyed by the list entry itself,
	 * so callers look up results with the same object they passed in, and each value holds the PDF
	 * bytes. Duplicate entries collapse into one key.
	 */
	public static Map generateGgPDFs(List formidsFormBeans, Element GrantApplication) {

		_log.info("Starting generation of "+formidsFormBeans.size()+" PDF's from GrantApplication XML.");

		Map PDFformidstopdf = new HashMap();

		Object obj;
		Long formid = null;
		byte[] pdfBytes = null;
		for (Iterator formidsFormBeansIter = formidsFormBeans.iterator(); formidsFormBeansIter.hasNext(); ) {
			obj = formidsFormBeansIter.next();
			if (obj instanceof Long)
				formid = (Long)obj;
			else if (obj instanceof FormBean)
				formid = ((FormBean)obj).getFormid();
			else {
				_log.fatal("Received formObj of unknown type: "+obj.getClass()+" about to NPE");
			}

			pdfBytes = convertToGgFormXML(formid, GrantApplication);
			// only forms whose PDF was generated are put to PDFformidstopdf
			if (pdfBytes != null) 
				PDFformidstopdf.put(obj,pdfBytes);
		}

		_log.info("Completed generation of "+PDFformidstopdf.size()+" of "+formidsFormBeans.size()+" PDF's from GrantApplication XML.");
		// Any form without a PDF, or any duplicate entry, makes the counts differ. This only logs
		// an error, and the partial map is still returned.
		if ( PDFformidstopdf.size() != formidsFormBeans.size() )
				_log.error("For this Grant Application XML "+formidsFormBeans.size()+" PDF's should have been generated "+" but only "+PDFformidstopdf.size()+" actually were!");

		return PDFformidstopdf;

	}

	public static byte[] convertToGgFormXML(Long formid, Element GrantApplication)  {

		// The XSLT is loaded and compiled again on every call, so forms share no transformer
		// state.
		Transformer Gg2foTransformer = getTransformerForForm(formid);

		if (Gg2foTransformer == null) {
			_log.error("Failed to retrieve GGtoFO transformer for formid="+formid);
			return null;
		}

		_log.info("Starting to generate PDF for formid="+formid+" of GrantApplication");

		// Setup XSL-FO driver.
		org.apache.fop.apps.Driver driver = new org.apache.fop.apps.Driver();
		// FOP messages go to this class's log4j logger. The screen logger is set through a static
		// call, so it reaches beyond this driver.
		Log4JLogger avalonLogger = new Log4JLogger(_log);
		driver.setLogger(avalonLogger);
		org.apache.fop.messaging.MessageHandler.setScreenLogger(avalonLogger);
		driver.setRenderer(org.apache.fop.apps.Driver.RENDER_PDF);
		try {
			// Setup to capture FOP PDF ouptut
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			driver.setOutputStream(out);

			// Run XSLT transformation.
			Gg2foTransformer.transform(new JDOMSource(GrantApplication), new SAXResult(driver.getContentHandler()));
			// flush and close declare IOException, which is why the second catch exists. Reading
			// the bytes after closing is allowed for a ByteArrayOutputStream.
			out.flush();
			out.close();
			byte[] pdfBytes = out.toByteArray();
			_log.info("Completed generating PDF for formid="+formid+" of GrantApplication: Size of PDF="+pdfBytes.length);
			return pdfBytes;
		} catch (TransformerException e) {
			String msg = "Failed to generate a PDF for formid="+formid+"with exception "+e;
			_log.error(msg,e);

			try {
				// Error so dump XML to folder on disk.
				File ggFormXMLfile = File.createTempFile("GgToform"+formid+"pdf",".xml",new File(ControlParameters.DATATOP));
				FileOutputStream ggFormXMLfos = new FileOutputStream(ggFormXMLfile);
				try {
					XMLOutputter xmlout = new org.jdom.output.XMLOutputter();
					xmlout.output(GrantApplication,ggFormXMLfos);
					ggFormXMLfos.flush();
				} finally {
					ggFormXMLfos.close();
				}
				_log.error("Dumped GrantApplication XML to "+ggFormXMLfile.getAbsolutePath());
			} catch (IOException e1) {
				_log.error( "Error while saving erroring IFS.xml: "+e1, e1);
			}

		} catch (IOException e2) {
			_log.debug("IOException "+e2+" while flushing PDF ByteArrayOutputStream",e2);
		}
		// Reached only through one of the catch blocks; null tells generateGgPDFs to leave this
		// form out.
		_log.fatal("Fatal errors occured while generating PDF for formid="+formid);
		return null;
		}
	
	/**
	 * Returns null when no FO record exists for the form, when the database copy cannot be read,
	 * or when the XSLT cannot be compiled.
	 */
	private static Transformer getTransformerForForm(Long formid) {

		// Load FormGGtoFO
		FormFOBean formGGtoFO = FormFOBean.queryForFormid(formid);
		if (formGGtoFO == null) {
			_log.fatal("Could not find a Gg to FO XSLT for formid="+formid);
			return null;
		}

		// Get the XSLT input stream, from the DB or from a local file
		InputStream ggtofoIS = null;
		// When LOCALXSLS is true, the XSLT is read from a file resolved from the form record with
		// the FO XSLT extension. Otherwise the stylesheet bytes come from the record's LOB.
		if (! SystemConfiguration.getBoolean("LOCALXSLS")) {
			if (formGGtoFO.retrieveLOB()) { 
				ggtofoIS = new ByteArrayInputStream(formGGtoFO.getFormatobjects());
			} else {
				_log.fatal("Could not retrieve a Gg to FO XSLT from DB for formid="+formid);
				return null;
			}
		} else {
			File reolvedFOXslt = ManageAgencyForms.getFile(FormBean.queryForFormId(formid),ManageAgencyForms.FOXsltExt);			
			_log.info("Reading Gg to FO XSLT from file: "+reolvedFOXslt.getAbsolutePath());
			try {
				ggtofoIS = new FileInputStream(reolvedFOXslt);
			} catch (FileNotFoundException fne) {
				_log.fatal("FileNotFound exception while loading Gg to FO XSLT XSLT file: "+reolvedFOXslt.getAbsolutePath(),fne);
			}
		}

		// Prepare transformer
		try {				
		    // Setup XSLT
		    TransformerFactory factory = TransformerFactory.newInstance();
		    Transformer Gg2foTransformer = factory.newTransformer(new StreamSource(ggtofoIS));
		    StreamUtils.closeInputStream(ggtofoIS);
		    // Nulling the variable means the finally block gets null instead of the already-closed
		    // stream. On the exception paths, the finally block does the closing.
		    ggtofoIS = null;				
		    return Gg2foTransformer;
		} catch (TransformerConfigurationException e) {
			_log.fatal("TransformerConfigurationException "+e+" while configuring Gg to FO XSLT from DB for formid="+formid,e);
		} catch (TransformerFactoryConfigurationError e) {
			_log.fatal("TransformerFactoryConfigurationError "+e+" while configuring Gg to FO XSLT from DB for formid="+formid,e);
		} finally {
			StreamUtils.closeInputStream(ggtofoIS);
		}
			return null;
	}		

}
