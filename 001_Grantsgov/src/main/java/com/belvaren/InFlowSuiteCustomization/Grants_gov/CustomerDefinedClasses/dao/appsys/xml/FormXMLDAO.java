package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.xml;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.DialectManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionProcessingDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionRenderer;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionSampleXML;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FullFormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.XFDL22FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.XFDL23FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * This class is used as a DAO Service that interfaces with the LocalForms data in XML format.
 * The FormList is loaded into a Document when the DAO is constructed.
 * No data is written back to the XML resource.
 * NOTE this DAO "name" is redundant as it describes the format used on disk and not the functionality provided.
 */
public class FormXMLDAO implements FormDAO {
	private static Logger _log = Logger.getLogger(FormXMLDAO.class);
	
	//TODO use a generic Cache system to improve this
	private Document formList;
	
	//Some very basic Directory/Extension Caching
	public static String AgencyFormsDir				= new StringBuffer().append(ControlParameters.DATATOP).append(SystemConfiguration.getString("FORMS")).append(SystemConfiguration.getString("AGENCYFORMSDIR")).toString();
	/**
	 * XFDL 2.2 files sit directly in the agency forms directory, while XFDL 2.3 files sit in its
	 * "XFDL2.3" subdirectory. These paths are built once, when the class loads, so later
	 * configuration changes are not picked up.
	 */
	public static String XFDL22Dir					= AgencyFormsDir; //XFDL22 forms are stored in the top-level Agency Forms Dir
	public static String XFDL23Dir					= new StringBuffer().append(AgencyFormsDir).append("XFDL2.3").append(File.separator).toString();

	//Some Very Basic File Extension Caching
	public static String IfsXsltExt					= SystemConfiguration.getString("FORMIFSXSLTEXTENSION");
	public static String FOXsltExt					= SystemConfiguration.getString("FORMFOXSLTEXTENSION");
	public static String PeFormExt					= SystemConfiguration.getString("FORMPEPAGESEXTENSION");
	public static String SchemaExt					= SystemConfiguration.getString("FORMSCHEMAEXTENSION");
	public static String SmplXmlExt					= SystemConfiguration.getString("FORMSAMPLEXMLEXTENSION");
	
	/**
	 * Defaults to false. The flag is copied into the schema, sample XML and publication dialect
	 * objects when they are created, so changing it affects only objects created afterwards.
	 */
	private boolean checkFormParts = false;

	/**
	 * Default Constructor
	 */
	public FormXMLDAO() throws AppSysException {
		// The form list is parsed once, here. A missing or malformed file makes construction fail
		// with AppSysException, so every instance holds a parsed document.
		loadFormList();
	}

	/**
	 * This method loads the FormList File into a Document Object to support searching without Reopening File.
	 */
	public void loadFormList() throws AppSysException {
		// Calling this again re-reads the file and replaces the cached document that all searches
		// use.
		String file = new StringBuffer().append(ControlParameters.DATATOP).append(SystemConfiguration.getString("FORMS")).append(SystemConfiguration.getString("FORMLIST")).toString();

		SAXBuilder createBuilder = new SAXBuilder();
		// External general and parameter entities are not resolved, so the parsed list contains
		// only what is written in this file.
		createBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		createBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		try {
			formList = createBuilder.build(file);
		} catch (JDOMException jdomE) {
			throw new AppSysException("JDOMException " + jdomE.getLocalizedMessage() + " while generating Document for Footer", jdomE);
		} catch (IOException iE){
			throw new AppSysException("IOException " + iE.getLocalizedMessage() + " while generating Document for Footer at " + file, iE);
		}

	}
	
	/**
	 * If a {@link FormVersionSampleXML Sample XML} is encountered with an invalid
	 * {@link FormVersionPart FormPart} should an exception be thrown
	 * @param checkFormParts true=throw exception if invalid
	 */
	public void setCheckFormParts(boolean checkFormParts) {
		// Takes effect only for schema, sample XML and publication dialect objects obtained after
		// this call.
		this.checkFormParts = checkFormParts;
	}
	
	/**
	 * Check for Exception Enforcement on {@link FormVersionPart FormPart} 
	 * Validation regarding {@link FormVersionSampleXML Sample XML} FormVersions 
	 * @return true=enforced
	 */
	public boolean isCheckFormParts() {
		return checkFormParts;
	}
	
	/**
	 * Performs a search against the Loaded Document and Return the Result as a List of XPath Selected Elements
	 * @param xPath The XPath String to search for
	 * @return A List of Elements that match the XPath search
	 * @throws AppSysRuntimeException If the XPath search fails
	 */
	@SuppressWarnings("unchecked") //Required little control over API return Type of Object List, thus cast to List<Element> at runtime.
	private List searchForElements(String xPath) throws AppSysRuntimeException {
		try {
			//TODO more robust xpath search: multiple Elements, Attributes, and Text
			
			XPath xPathFinder = XPath.newInstance(xPath);

			_log.debug("Searching for Elements with XPath expression: '" + xPath + "'");

			// The cast is unchecked. An expression that selects attributes or text gives
			// non-Element items, and these fail later when callers cast to Element, so only
			// element-selecting paths belong here.
			return (List<Element>) xPathFinder.selectNodes(formList);

		} catch (JDOMException jdomE) {
			// A malformed expression surfaces as an unchecked exception through every public
			// lookup that builds one.
			throw new AppSysRuntimeException("While performing XPath search \"" + xPath + "\" Caught JDOMException: " + jdomE, jdomE);
		} 

	}

	/**
	 * Performs a search against the Loaded Document and Returns the first matching search Element.
	 * If no Element is found, or multiple elements are found null is returned.
	 * @param xPath		The XPath String to search for
	 * @return The first FormVersion Element that matches the xPath or null if failure occurs.
	 */
	private Element searchForElement(String xPath) throws AppSysRuntimeException {
		//Pass through, maintaining original search Element List for logging
		List xPathResult = searchForElements(xPath);
		// Exactly one match is required. Zero matches or duplicates, such as two forms with the
		// same name and verNum, both give null.
		if (xPathResult.size() != 1){
			_log.debug("XPath expression \"" + xPath + "\" found " + xPathResult.size() + " nodes. Returning Null");
			return null;
		}

		return (Element) xPathResult.get(0);
	}

	/**
	 * Converts XML representation to a FormVersion Object
	 * If unable to convert returns null
	 * @param vE The version Element to Convert
	 * @return The converted FormVersion Object
	 */
	private FormVersion versionElementToFormVersion(Element vE){
		try{

			// The form name comes from the parent form element and the version from the verNum
			// attribute. Both are needed to build the key.
			String name = ((Element) vE.getParent()).getChildText("name");
			String version = vE.getAttributeValue("verNum");
			FormVersionKey fVKey = new FormVersionKey(name, version);

			FormVersion fV = new FormVersion(fVKey);

			// A missing "active" attribute or a non-boolean value throws. The general catch below
			// turns that into a null result.
			if (vE.getAttribute("active").getBooleanValue()){
				fV.setActive(1L);
			} else {
				fV.setActive(0L);
			}

			// An absent or empty version description falls back to the form-level description.
			String desc = vE.getChildText("description");
			if (desc == null || "".equals(desc)){
				desc = ((Element) vE.getParent()).getChildText("description");
			}

			fV.setDescription(desc);

			// formid must parse as a long, otherwise the conversion yields null.
			fV.setFormId(vE.getAttribute("formid").getLongValue());

			// The sample XML file must exist and be readable for every converted version. If it is
			// not, an exception propagates instead of null.
			try {
				//The XML root is taken from the sample XML file on disk, a relation not captured in the FormList
				fV.setXmlRoot(getFormVersionSampleXML(fVKey).getRootElement());
			} catch (AppSysRuntimeException appsysRe){
				throw new AppSysRuntimeException("Unable to obtain XMLRoot for " + fVKey + " due to problem creating FormVersionSampleXML: " + appsysRe, appsysRe);
			}

			return fV;
		}
		catch (AppSysRuntimeException appsysRe){
			throw appsysRe;
		} catch (Exception e){
			// Any other failure ends here, including a null element passed in from
			// searchForElement, and gives null with an error log.
			_log.error("Unable to create FormVersion Object due to Exception " + e.getLocalizedMessage() + ". Returning null.", e);
			return null;
		}
	}

	
	/**
	 * Converts a List of XML versionElement to a List of FormVersions
	 * @param versionElements The Element List to Convert
	 * @return The converted List of FormVersion Objects, or null if any Element fails to convert
	 */
	private List versionElementListToFormVersionList(List versionElements){
		// All or nothing: one unconvertible element makes the whole result null, and an empty
		// input gives an empty list.
		List fVs = new ArrayList(versionElements.size());

		for (Iterator i = versionElements.iterator(); i.hasNext();){
			Element vE = (Element) i.next();
			FormVersion fV = versionElementToFormVersion(vE);
			if (fV == null){
				_log.error("Unable to convert " + vE + " to a FormVersion Object. Returning null for FormVersion List");
				return null;
			}
			fVs.add(fV);
		}

		return fVs;
	}

	/**
	 * This method returns all FormVersions in the FormList.
	 * @return All FormVersion Objects found in the FormList
	 * @throws AppSysRuntimeException If any errors occur
	 */
	public List getAllFormVersions()  throws AppSysRuntimeException {
		// Each version converted reads its sample XML file from disk, so one missing file makes
		// this whole call throw.
		List versionElements = searchForElements("/formlist/form/version");

		return versionElementListToFormVersionList(versionElements);
	}

	/**
	 * This method returns the newest FormVersion found
	 * @return A possible FormVersion Object
	 */
	public FormVersion getNewestFormVersion(FormKey key){
		// last() picks the final version element in file order, not the highest verNum. If no form
		// matches, or several forms share the name, the result is null.
		return versionElementToFormVersion(searchForElement("/formlist/form[name=\"" + key.getFormName() + "\"]/version[last()]"));
	}

	/**
	 * Returns A Collection of possible FormVersion Objects
	 * @return FormVersion List for the specified FormKey
	 */
	public List getFormVersions(FormKey key){
		// If no form matches, the result is an empty list, not null.
		List versionElements = searchForElements("/formlist/form[name=\"" + key.getFormName() + "\"]/version");

		return versionElementListToFormVersionList(versionElements);
	}

	/**
	 * Returns a FormVersionKey Object found for the given ID
	 * @return FormVersionKey for the specified Form ID or Null if unable to find valid FormVersion
	 */
	public FormVersionKey getFormVersionKey(long id){
		// The id is compared as text, so 42 matches formid="42" but not formid="0042". Duplicate
		// formids give null.
		Element vE = searchForElement("/formlist/form/version[@formid=\"" + id + "\"]");
		// Builds the key directly from the list without reading the sample XML, unlike
		// getFormVersion.
		if (vE == null) return null;
		else return new FormVersionKey(((Element) vE.getParent()).getChildText("name"), vE.getAttributeValue("verNum"));
	}

	/**
	 * @return FormVersion Object for a FormVersionKey
	 */
	public FormVersion getFormVersion(FormVersionKey formVKey){
		Element vE = searchForElement("/formlist/form[name=\"" + formVKey.getFormName() + "\"]/version[@verNum=\"" + formVKey.getVersion() + "\"]");
		if (vE == null) return null;

		return versionElementToFormVersion(vE);
	}

	/**
	 * CURRENTLY UNSUPPORTED
	 * @return null
	 */
	public FullFormVersion getFullFormVersion(FormVersionKey formVKey){
		return null;
	}

	/**
	 * @return FormVersionSchema Object read from the schema file of the FormVersion, or null if the
	 * file does not exist or cannot be read
	 */
	public FormVersionSchema getFormVersionSchema(FormVersionKey formVKey) throws AppSysRuntimeException {
		// The schema, sample XML and renderer files are all resolved from the key's full name plus
		// a configured extension in the agency forms directory. If the sample XML file is missing
		// or unreadable, its lookup throws; the schema and renderer lookups return null.
		File schemaFile = new File(AgencyFormsDir + File.separator + formVKey.getFullName() + SchemaExt);

		if (!schemaFile.exists() || !schemaFile.canRead()){
			_log.error("Unable to read FormVersion " + formVKey + " Schema from \"" + schemaFile.getAbsolutePath() + "\". Returning null.");
			return null;
		}
		
		return new FormVersionSchema(formVKey, schemaFile, checkFormParts);
	}

	/**
	 * @return FormVersionSampleXML Object read from the sample XML file of the FormVersion
	 * @throws AppSysRuntimeException If the file does not exist or cannot be read
	 */
	public FormVersionSampleXML getFormVersionSampleXML(FormVersionKey formVKey) throws AppSysRuntimeException {
		File sampleXMLFile = new File(AgencyFormsDir + File.separator + formVKey.getFullName() + SmplXmlExt);

		if (!sampleXMLFile.exists() || !sampleXMLFile.canRead()){
			throw new AppSysRuntimeException("Unable to read FormVersion " + formVKey + " SampleXML from \"" + sampleXMLFile.getAbsolutePath() + "\"");
		}

		return new FormVersionSampleXML(formVKey, sampleXMLFile, checkFormParts);
	}

	/**
	 * @return FormVersionRenderer Object read from the FO XSLT file of the FormVersion, or null if
	 * the file does not exist or cannot be read
	 */
	public FormVersionRenderer getFormVersionRenderer(FormVersionKey formKey) throws AppSysRuntimeException {
		File renderFile = new File(AgencyFormsDir + File.separator + formKey.getFullName() + FOXsltExt);

		if (!renderFile.exists() || !renderFile.canRead()){
			_log.error("Unable to read FormVersion " + formKey + " renderer from \"" + renderFile.getAbsolutePath() + "\". Returning null.");
			return null;
		}

		return new FormVersionRenderer(formKey, renderFile);
	}

	//TODO verify FormList instantiated
	
	/**
	 * Dialects named in the FormList for the given FormVersion
	 * @param formV Form Version Key
	 * @return A Collection of Dialects, or an empty Collection if none are found
	 */
	public Collection getFormVersionDialects(FormVersionKey formV){
		List dialectElements = searchForElements("/formlist/form[name=\"" + formV.getFormName() + "\"]/version[@verNum=\"" + formV.getVersion() + "\"]/dialect");

		if (dialectElements == null || dialectElements.size() == 0){
			_log.error("No Dialects (" + dialectElements + ") found for " + formV + "! Returning Empty Collection.");
			// Collections.EMPTY_LIST is immutable, so callers must not add to the result.
			return Collections.EMPTY_LIST;
		}

		List dialects = new ArrayList(dialectElements.size());

		for (int i = 0 ; i < dialectElements.size(); i++){
			// Dialects keep the order of their dialect elements in the list.
			dialects.add(i, DialectManager.getDialect(((Element) dialectElements.get(i)).getAttributeValue("name")));
		}

		return dialects;
	}

	/**
	 * @return Form PublicationDialect Object for specified formVersion and Dialect, or null if unreadable or unrecognized
	 */
	public FormVersionPublicationDialect getFormVersionPublicationDialect(FormVersionKey formVersion, Dialect dialect) throws AppSysRuntimeException {
		//Circumstantial Redirection for Dialect Type Difference
		//TODO could be setup via Properties file
		if (DialectManager.XFDL22_DIALECT.equals(dialect)){
			// The file name uses the key's string form, not getFullName(), which the schema,
			// sample and renderer lookups use.
			File pe22FormFile = new File(XFDL22Dir + File.separator + formVersion + PeFormExt);

			// canRead() is false for a missing file too. Here, unlike the schema lookup, that
			// gives null rather than an exception.
			if (!pe22FormFile.canRead()){
				_log.error("Unable to read " + formVersion + " " + dialect + " PublicationDialect from file: \"" + pe22FormFile.getAbsolutePath() + "\". Returning null.");
				return null;
			}

			return new XFDL22FormVersionPublicationDialect(formVersion, pe22FormFile, checkFormParts);
		}
		
		else if (DialectManager.XFDL23_DIALECT.equals(dialect)){
			File pe23FormFile = new File(XFDL23Dir + File.separator + formVersion + PeFormExt);

			if (!pe23FormFile.canRead()){
				_log.error("Unable to read " + formVersion + " " + dialect + " PublicationDialect from file: \"" + pe23FormFile.getAbsolutePath() + "\". Returning null.");
				return null;
			}

			return new XFDL23FormVersionPublicationDialect(formVersion, pe23FormFile, checkFormParts);
		}

		// A null dialect matches neither branch and also ends here.
		_log.error("Unrecognized dialect (" + dialect + ") supplied. Returning null.");
		return null;
		
	}

	/**
	 * @return Form ProcessingDialect Object for specified formVersion and Dialect
	 * TODO The conversion of a PanelPublication Dialect to a ProcessingDialect 
	 */
	public FormVersionProcessingDialect getFormVersionProcessingDialect(FormVersionKey formVersion, Dialect dialect){
		//Circumstantial Redirection for Dialect Type Difference
		//TODO could be setup via Properties file
		File ifsXsltFile = null;	

		// Only the two XFDL dialects map to a directory. Any other value returns null before the
		// file check is reached.
		if (DialectManager.XFDL22_DIALECT.equals(dialect)){
			ifsXsltFile = new File(XFDL22Dir  + File.separator + formVersion + IfsXsltExt);
		} else if (DialectManager.XFDL23_DIALECT.equals(dialect)){
			ifsXsltFile = new File(XFDL23Dir + File.separator + formVersion + IfsXsltExt);
		} else {
			_log.error("Unrecognized dialect (" + dialect + ") supplied. Returning null.");
			return null;
		}

		if (!ifsXsltFile.canRead()){
			_log.error("Unable to read " + formVersion + " " + dialect + " PublicationDialect from file: \"" + ifsXsltFile.getAbsolutePath() + "\". Returning null.");
			return null;
		}

		return new FormVersionProcessingDialect(formVersion, dialect, ifsXsltFile);
	}

	/**
	 * UNSUPPORTED
	 * @throws UnsupportedOperationException Operation Not Supported
	 */
	public void insertForm(FormKey formKey){
		// The form list is read-only. Every modification method throws, and nothing is written
		// back to the file.
		throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time");
	}

	/**
	 * UNSUPPORTED
	 * @throws UnsupportedOperationException Operation Not Supported
	 */
	public void deleteForm(FormKey formKey){
		throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time");
	}

	/**
	 * UNSUPPORTED
	 * @throws UnsupportedOperationException Operation Not Supported
	 */
	public void insertFullFormVersion(FullFormVersion fullFVersion){
		throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time");
	}

	/**
	 * UNSUPPORTED
	 * @throws UnsupportedOperationException Operation Not Supported
	 */
	public void updateFullFormVersion(FullFormVersion fullFVersion){
		throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time");
	}
	
	/**
	 * UNSUPPORTED
	 * @throws UnsupportedOperationException Operation Not Supported
	 */
	public void updateFormVersion(FormVersion formV){	
		throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time");
	}

	/**
	 * UNSUPPORTED
	 * @throws UnsupportedOperationException Operation Not Supported
	 */
	public void updateFormVersionSampleXML(FormVersionSampleXML sampleXML){	
		throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time");
	}

	/**
	 * UNSUPPORTED
	 * @throws UnsupportedOperationException Operation Not Supported
	 */
	public void updateFormVersionSchema(FormVersionSchema schema){	
		throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time");
	}
	
	/**
	 * UNSUPPORTED
	 * @throws UnsupportedOperationException Operation Not Supported
	 */
	public void updateFormVersionRenderer(FormVersionRenderer renderer){	
		throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time");
	}

	/**
	 * UNSUPPORTED
	 * @throws UnsupportedOperationException Operation Not Supported
	 */
	public void deleteFormVersion(FormVersionKey formV){
		throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time");
	}
}
