package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.ManageAgencyForms;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormIFSBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;

public class IFSxmltoGgxmlHandler {
	
	private static Logger _log = Logger.getLogger(IFSxmltoGgxmlHandler.class);

	/**
	 * Private Constructor, since class is all static methods
	 */
	private IFSxmltoGgxmlHandler() {
	}
	
	/**
	 * Converts a Map of IFS.xml structures (as JDom Elements) to GgFormsXML.
	 * @param keysToIFSxml a IFS.xml structure for each Form, keyed either
	 * by formid (Long) or by FormBean. Entries with other key types are skipped.
	 * @return Map of converted GgFormsXML structures using the same keys used in 
	 * keysToIFSxml; a value is null where the conversion failed.
	 */
	public static Map convertToGgFormsXML(Map keysToIFSxml) {
		HashMap results = new HashMap();
		Iterator keys = keysToIFSxml.keySet().iterator();
		Object key = null;
		while(keys.hasNext()) {
			key = keys.next();
			if(key instanceof Long) {
				// Long keys are used as the formid directly. FormBean keys go through getFormid.
				// Keys of any other type get no entry in the results map at all.
				results.put(key, IFSxmltoGgxmlHandler.convertToGgFormXML((Long)key,
				                     (Element)keysToIFSxml.get(key)));
			}
			else if(key instanceof FormBean) {
				results.put(key, IFSxmltoGgxmlHandler.convertToGgFormXML(((FormBean)key).getFormid(),
				                     (Element)keysToIFSxml.get(key)));
			}
		}
		
		return results;
	}
	
	/**
	 * Strips blank elements from the form's XML and converts it to 
	 * a JDom Element built according to Grants.gov AgencyFormsXML
	 * specification.
	 * @param formid the formid of the form whose xml is being converted.
	 * @param toConvert JDom Element formatted according to IFS.xml specification
	 * @return JDom Element formatted according to GgFormsXML specification.
	 */
	public static Element convertToGgFormXML(Long formid, Element toConvert) {
		
		// A null Transformer means no XSLT row was found or it could not be loaded or compiled.
		// The null is stored for this form's key in convertToGgFormsXML.
		Transformer transform = IFSxmltoGgxmlHandler.getTransformerForForm(formid);
		if(transform == null) {
			return null;
		}
		
		_log.info("Performing IFS to Gg XSL Transform for formid=" + formid);
		try {
			JDOMResult result = new JDOMResult();
			transform.transform(new JDOMSource(toConvert), result);
			// The root is detached so the returned Element has no parent document and can be added
			// into another JDOM tree.
			Element rootElement = result.getDocument().detachRootElement();
			clearBlanks(rootElement);
			return rootElement;
		} 
		catch (TransformerException e) {
			_log.error("XSLT Trandformation failed for formid=" + formid 
					+ "with exception " + e, e);
			
			// Dump the untransformed IFS element to a temp file for diagnosis
			try {
				// For formid 42 this gives a name like form42ifs-<random>xml. The suffix has no
				// leading dot, so the name does not end in ".xml".
				File saveFile = File.createTempFile("form" + formid + "ifs-", "xml", new File(ControlParameters.DATATOP));
				FileOutputStream fos = new FileOutputStream(saveFile);
				(new XMLOutputter()).output(toConvert, fos);
				fos.flush();
				fos.close();
				_log.error("Dumped IFS Element to " + saveFile.getAbsolutePath());
			} 
			catch (IOException e2) {
				_log.error("Error while saving erroring IFS.xml: " + e2, e2);
			} 
			
			return null;
		}
	}
	
	/**
	 * Clear all blank elements from an IFSxml DOM structure
	 * @param element the element to be cleared
	 */
	private static void clearBlanks(Element element) {
		
		// Blanks are collected in one pass and detached in a second. Detaching while walking the
		// live getContent list would break the iteration.
		List blanks = new ArrayList();
		IFSxmltoGgxmlHandler.findBlanks(element, blanks);
		
		if(blanks.size() > 0) {
			StringBuffer sb = null;
			
			// sb is only created when debug is on. Every use of sb below must stay behind the same
			// isDebugEnabled check.
			if(_log.isDebugEnabled()) {
				_log.debug("Deleting " + blanks.size() + " blank elements from " + element);
				sb = new StringBuffer("Deleted\n");
			}
			
			Iterator it = blanks.iterator();
			Element toDelete = null;
			while(it.hasNext()) {
				toDelete = (Element)it.next();
				if(_log.isDebugEnabled())
					sb.append(toDelete).append("\n");
				
				toDelete.detach();
			}
			
			if(_log.isDebugEnabled()) 
				_log.debug(sb);
		}
	}
	
	/**
	 * Find the blank elements of an IFSxml DOM structure
	 * @param toSearch the element to be searched
	 * @param blanks List which holds the blanks found below (and including) the 
	 * given JDom Element toSearch
	 */
	private static void findBlanks(Element toSearch, List blanks) {
		List children = toSearch.getContent();
		
		// Any content, including whitespace-only text, makes an element non-blank. A parent whose
		// only children are blank is not removed, because it is not rechecked after they are
		// detached.
		boolean needsChecked = children == null || children.size() == 0;
		
		if(needsChecked) {
			List attrs = toSearch.getAttributes();
			
			// Empty elements that carry attributes are kept.
			if(attrs == null || attrs.size() == 0) {
				blanks.add(toSearch);
			}
			else if(_log.isDebugEnabled()) {
				_log.debug("Ignoring empty element with attributes: " + toSearch);
			}
		}
		else {
			Element child = null;
			Iterator it = children.iterator();
			while(it.hasNext()) {
				Object obj = it.next();
				if(obj instanceof Element) {
					child = (Element)obj;
					IFSxmltoGgxmlHandler.findBlanks(child, blanks);
				}
			}
		}
	}
	
	/**
	 * Retrieve an XSLT Transformer for a form for converting its IFSxml
	 * to GgFormsxml.
	 * @param formid the id of the form in the db.
	 * @return a Transformer which can be used to convert an IFSxml file
	 * for the given formid to GgFormsXML; null on failure (including
	 * if not XSLT can be found for the form).
	 */
	private static Transformer getTransformerForForm(Long formid) {
		FormIFSBean formBean = FormIFSBean.queryForFormid(formid);
		if(formBean == null) {
			_log.fatal("Could not find a IFS to Gg XSLT for formid=" + formid);
			return null;
		}
		
		InputStream inputXSLT = null;
		
		// When LOCALXSLS is false, the XSLT comes from the form's LOB in the DB. When it is true,
		// it is read from the form's file under ManageAgencyForms.
		if(!SystemConfiguration.getBoolean("LOCALXSLS")) {
			if(!formBean.retrieveLOB()) {
				_log.fatal("Could not retrieve a IFS to Gg XSLT from DB for formid=" + formid);
				return null;
			}
			
			inputXSLT = new ByteArrayInputStream(formBean.getXslt());
		}
		else {
			File xsl = ManageAgencyForms.getFile(FormBean.queryForFormId(formid), 
					ManageAgencyForms.IfsXsltExt);
			_log.info("Reading IFSxml to Ggxml XSLT from file: " 
					+ xsl.getAbsolutePath());
			
			try {
				inputXSLT = new FileInputStream(xsl);
			} 
			catch (FileNotFoundException e1) {
				_log.fatal("FileNotFound exception while loading IFSxml to Ggxml XSLT file: " 
						+ xsl.getAbsolutePath());
				e1.printStackTrace();
			}
		}
				
		try {
			// A new factory is created and the stylesheet is compiled again on every call. Nothing
			// is cached per formid.
			return (TransformerFactory.newInstance()).newTransformer(new StreamSource(inputXSLT));
		} 
		catch (TransformerConfigurationException e) {
			_log.fatal("TransformerConfigurationException " + e 
					+ " while configuring IFS to Gg XSLT for formid=" + formid, e);
		} 
		catch (TransformerFactoryConfigurationError e) {
			_log.fatal("TransformerFactoryConfigurationError " + e 
					+ " while configuring IFS to Gg XSLT for formid=" + formid, e);
		}
		finally {
			if(inputXSLT != null) {
				try {
					inputXSLT.close();
				}
				catch (IOException e) {
					_log.error("Error while closing IFS to Gg XSLT stream for formid=" + formid, e);
				}
			}
		}
		return null;	// Failure
	}	
}
