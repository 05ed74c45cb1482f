/*
 * Checks a catalogue of agency forms read from an XML formlist, and can load each form version's
 * files into database tables. main reads command-line flags: -c unmarshals the formlist with
 * Castor and checks each form name, version number and the five files each version needs, and -i
 * runs that same check and then inserts every form. An insert saves one FormBean row per version,
 * then PureEdge pages, sample XML, schema and two XSLT files as separate LOB rows keyed by that
 * version's formid. Every file path is built from directory and extension settings read once in
 * the static initializer. Loops over forms and over versions stop at the first failure.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormFOBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormIFSBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormPEBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormSampleXMLBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormSchemaBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLLocalizationHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.PropertyConfigurator;
import org.apache.oro.text.perl.Perl5Util;
import org.exolab.castor.xml.CastorException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

// This class looks at forms resources, validates them
// and, if directed, will load them into the database tables.
public class ManageAgencyForms {
	/**
	 * Read from the LogConfigFile system property when the class loads; it is passed to log4j
	 * before any other setting is read.
	 */
	public static String logConfigFile = System.getProperty("LogConfigFile");
	/**
	 * Form, "-V" and version are appended directly to this value, so the configured FORMS and
	 * AGENCYFORMSDIR parts must end with a path separator for the files to resolve inside the
	 * directory.
	 */
	public static String AgencyFormsDir=null;
	/**
	 * Each extension below is appended after "<form>-V<version>" to name one of the five files a
	 * version needs.
	 */
	public static String IfsXsltExt=null;
	public static String FOXsltExt=null;
	public static String PeFormExt=null;
	public static String SchemaExt=null;
	public static String SmplXmlExt=null;

	static {
		// Runs once per class load, so later changes to SystemConfiguration are not seen by the
		// path helpers.
		PropertyConfigurator.configure(logConfigFile);
		AgencyFormsDir=
			ControlParameters.DATATOP +
			SystemConfiguration.getString("FORMS") +
			SystemConfiguration.getString("AGENCYFORMSDIR");
		IfsXsltExt=SystemConfiguration.getString("FORMIFSXSLTEXTENSION");
		FOXsltExt=SystemConfiguration.getString("FORMFOXSLTEXTENSION");
		PeFormExt=SystemConfiguration.getString("FORMPEPAGESEXTENSION");
		SchemaExt=SystemConfiguration.getString("FORMSCHEMAEXTENSION");
		SmplXmlExt=SystemConfiguration.getString("FORMSAMPLEXMLEXTENSION");
	}
	
	/**
	 * Returns the unmarshalled and validated formlist, or null when the file cannot be opened,
	 * unmarshalling fails or validation fails; errors are printed, never thrown.
	 */
	public static Formlist buildFormlist() {
		Formlist fl=null;
		
		String formlistLocation=
			ControlParameters.DATATOP +
			SystemConfiguration.getString("FORMS") +
			SystemConfiguration.getString("FORMLIST");
		
		try {
			FileReader rdr = new FileReader(formlistLocation);
			try {
				// The finally block closes the reader even when unmarshal throws.
				fl = (Formlist) Formlist.unmarshal(rdr);
			} finally {
				rdr.close();
			}
			
			// validate the data
			fl.validate();
			
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} catch(MarshalException m) {
			System.out.println("Marshaling Exception while reading: " + formlistLocation + "\n" +
					"Code: " + ((CastorException)m).getErrorCode() + " Message: " + ((CastorException)m).getMessage());
			((XMLException)m).printStackTrace();
		} catch(ValidationException v) {
			System.out.println("Validation Exception while reading: " + formlistLocation + "\n" + 
					"Code: " + ((CastorException)v).getErrorCode() + " Message: " + ((CastorException)v).getMessage());
			((Exception)v).printStackTrace();
			// Dropping the object means a list that parsed but failed validation is never handed
			// to callers, who treat null as failure.
			fl=null;
		}
		return fl;
	}
	
	/**
	 * The caller must pass a non-null list; an empty list passes, and the first failing form ends
	 * the loop, so later forms are not checked.
	 */
	public static boolean checkFormList(Formlist fl) {
		boolean result=true;
		System.out.println("Checking Formlist");
		Enumeration forms=fl.enumerateForm();
		Form f=null;
		while(forms.hasMoreElements()) {
			f=(Form)forms.nextElement();
			if(!checkForm(f)) {
				result=false;
				System.out.println("Failure in Form "+f.getName());
				break;
			}
		}
		return result;	
	}

	// Check that the form name matches the required pattern,
	// then check all of the versions
	public static boolean checkForm(Form f) {
		System.out.println("Checking Form "+f.getName());
		Perl5Util perlMatch=new Perl5Util();
		boolean result=true;
		// The configured pattern is placed inside /^...$/ for Perl5Util, so the whole name must
		// match, not just part of it.
		String reqPat=SystemConfiguration.getString("FORMNAMEPATTERN");
		String formName=f.getName();
		if(!perlMatch.match("/^"+reqPat+"$/",formName)) {
			System.out.println("Form name: "+formName+" does not match required Pattern: "+reqPat);
			result=false;
		} else {
			result=checkFormVersions(f);
		}
		return result;
	}
	
	// Check that each version conforms to the required pattern
	// then check the files associated to each version
	public static boolean checkFormVersions(Form f) {
		System.out.println("Checking Form "+f.getName()+" versions.");
		boolean result=true;
		Version[] versions=f.getVersion();
		int count=0;
		// Zero versions yields true; the loop ends at the first failing version, so later versions
		// are neither checked nor reported.
		while((count<versions.length) && result) {
			result&=checkFormVersion(f,versions[count]);
			count++;
		}
		return result;
	}
	
	/**
	 * Builds the shared stem for all five files; form "ABC" with verNum "2.1" gives AgencyFormsDir
	 * + "ABC-V2.1".
	 */
	public static String getFilePathBase(Form f, Version v) {
		return AgencyFormsDir + 
			   f.getName() + 
			   "-V" +
			   v.getVerNum();
	}
	
	public static String getFilePath(Form f, Version v, String ext) {
		return getFilePathBase(f, v) + ext;
	}
	
	public static File getFile(Form f, Version v, String ext) {
		return new File(getFilePath(f, v, ext));
	}
	
	/**
	 * The bean overloads use formname and version, which insertFormVersionInDB copies from the
	 * Form and Version, so both overload families resolve to the same files.
	 */
	public static String getFilePathBase(FormBean fb) {
		return AgencyFormsDir + 
			   fb.getFormname() + 
			   "-V" +
			   fb.getVersion();
	}
	
	/**
	 * Must stay equal to getFilePathBase(fb) + ext, since the check phase uses the Form/Version
	 * overloads and the insert phase uses these.
	 */
	public static String getFilePath(FormBean fb, String ext) {
		return AgencyFormsDir + 
			   fb.getFormname() + 
			   "-V" +
			   fb.getVersion() +
			   ext;
	}
	
	public static File getFile(FormBean fb, String ext) {
		return new File(getFilePath(fb, ext));
	}
	
	
	// Check if the version matches the pattern then
	// check each file associated with the version:
	// Pure Edge, IFS to Gg, Gg to FO, Schema, and Sample XML
	public static boolean checkFormVersion(Form f, Version v) {
		System.out.println("Checking Form "+f.getName()+" version "+v.getVerNum());
		boolean result=true;
		String reqPat=SystemConfiguration.getString("VERSIONPATTERN");
		Perl5Util perlMatch=new Perl5Util();
		String verNum=v.getVerNum();
		// Each check runs even after an earlier one failed, because &= still evaluates its right
		// side; every missing file for this version is reported in one pass.
		if(perlMatch.match("/^"+reqPat+"$/",verNum)) {
			result&=checkFormVersionPE(f, v);
			result&=checkFormVersionIFStoGgxslt(f, v);
			result&=checkFormVersionGgtoFOxslt(f, v);
			result&=checkFormVersionSchema(f, v);
			result&=checkFormVersionSampleXML(f, v);
		} else {
			result=false;
			System.out.println("Form "+f.getName()+" Version number "+verNum+" must be of the form "+reqPat);
		}
		
		return result;
	}


	/**
	 * Checks existence first, then loads the file through XFDReader and requires three nodes in
	 * turn, reporting only the first that is missing.
	 */
	private static boolean checkFormVersionPE(Form f, Version v) {
		System.out.println("Checking Form "+f.getName()+" version "+v.getVerNum()+" PureEdge.");
		File peForm=getFile(f, v, PeFormExt);
		if(!peForm.exists()) {
			System.err.println("No Pure Edge for form "+f.getName()+
					           " version "+v.getVerNum() + 
					           " at \""+peForm.getAbsolutePath()+"\"");
			return false;
		}
		boolean result=true;
		XFDReader xfdr= new XFDReader();
		try {
			// The PE API is initialised with the configured version before any data is loaded into
			// the reader.
			xfdr.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
			xfdr.loadData(new FileInputStream(peForm));
			
			// For form "ABC" the node ids checked are "ABC.NextPage", then "ABC.PreviousPage",
			// then "ABC.Mandatory".
			String sidId = f.getName() + ".NextPage";
			if(!xfdr.doesNodeExist(sidId)) {
				result = false;
				System.out.println("Form "+f.getName()+" version "+v.getVerNum()+
						           " PureEdge does not contain a page with sid=\""+
						           f.getName()+"\" that contains a NextPage field:"+
						           sidId);
			} else {
				sidId = f.getName() + ".PreviousPage";
				if(!xfdr.doesNodeExist(sidId)) {
					result = false;
					System.out.println("Form "+f.getName()+" version "+v.getVerNum()+
							           " PureEdge does not contain a page with sid=\""+
							           f.getName()+"\" that contains a PreviousPage field"+
							           sidId);
				} else {
					sidId = f.getName() + ".Mandatory";
					if(!xfdr.doesNodeExist(sidId)) {
						result = false;
						System.out.println("Form "+f.getName()+" version "+v.getVerNum()+
								           " PureEdge does not contain a page with sid=\""+
								           f.getName()+"\" that contains a Mandatory field:"+
								           sidId);
					}
				}
			}
		} catch (ProcessingException e) {
			System.out.println("Processing exception while loading PE for for form "+f.getName()+" version "+v.getVerNum() + 
					   		   " at \""+peForm.getAbsolutePath()+"\"");
			e.printStackTrace();
			result=false;
		} catch (FileNotFoundException e) {
			System.out.println("File Not Found exception while loading PE for for form "+f.getName()+" version "+v.getVerNum() + 
			   		           " at \""+peForm.getAbsolutePath()+"\"");
			e.printStackTrace();
			result=false;
		}
		return result;
	}


	/**
	 * Only existence is checked; the XSLT is not parsed until insert, and even then it is only
	 * localized.
	 */
	private static boolean checkFormVersionIFStoGgxslt(Form f, Version v) {
		System.out.println("Checking Form "+f.getName()+" version "+v.getVerNum()+" IFS.xml to Gg.xml XSLT");
		File ifsForm=getFile(f, v, IfsXsltExt);
		if(!ifsForm.exists()) {
			System.err.println("No XSLT to convert from IFS xml to Gg xml for form "+f.getName()+
							   " version "+v.getVerNum() + 
							   " at \""+ifsForm.getAbsolutePath()+"\"");
			return false;
		}
		return true;
	}


	/**
	 * Existence-only check, like the IFS-to-Gg check above.
	 */
	private static boolean checkFormVersionGgtoFOxslt(Form f, Version v) {
		System.out.println("Checking Form "+f.getName()+" version "+v.getVerNum()+" Gg.xml to FO.xml XSLT");
		File foForm=getFile(f, v, FOXsltExt);
		if(!foForm.exists()) {
			System.err.println("No XSLT to convert from Gg xml to Formatting Objects for form "+f.getName()+
							   " version "+v.getVerNum() + 
							   " at \""+foForm.getAbsolutePath()+"\"");
			return false;
		}
		return true;
	}


	/**
	 * Existence-only; the schema is not validated against anything here.
	 */
	private static boolean checkFormVersionSchema(Form f, Version v) {
		System.out.println("Checking Form "+f.getName()+" version "+v.getVerNum()+" schema.");
		File schemaForm=getFile(f, v, SchemaExt);
		if(!schemaForm.exists()) {
			System.err.println("No schema for form "+f.getName()+
					           " version "+v.getVerNum() + 
					           " at \""+schemaForm.getAbsolutePath()+"\"");
			return false;
		}
		return true;
	}


	/**
	 * Existence-only here, but insert later parses this file to find the form's XML root name, so
	 * a malformed sample fails at insert time.
	 */
	private static boolean checkFormVersionSampleXML(Form f, Version v) {
		System.out.println("Checking Form "+f.getName()+" version "+v.getVerNum()+" Sample XML.");
		File sampleXMLForm=getFile(f, v, SmplXmlExt);
		if(!sampleXMLForm.exists()) {
			System.err.println("No Sample XML for form "+f.getName()+
	           			       " version "+v.getVerNum() + 
					           " at \""+sampleXMLForm.getAbsolutePath()+"\"");
			return false;
		}
		return true;
	}

	
	/**
	 * Reads the whole file with a single read call into a buffer sized from the file length.
	 * Returns null on open or read errors. An empty file gives an empty array rather than null.
	 */
	private static byte[] fileToByteArr(File f) {
		byte[] result=new byte[(int)f.length()];
		try {
			FileInputStream fis=new FileInputStream(f);
			try {
				long bytesRead=fis.read(result);
				// A short read is treated as failure rather than retried, so the caller gets
				// either every byte or null.
				if(bytesRead!=f.length()) {
					System.out.println("File Read Byte[] Error: Only read "+bytesRead+" of "+f.length()+" total bytes.");
					result=null;
				}
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
			System.out.println("File Read Byte[] Error: "+e.getMessage());
			e.printStackTrace();
			result=null;
		} catch (IOException e) {
			System.out.println("File Read Byte[] Error: "+e.getMessage());
			e.printStackTrace();
			result=null;
		}
		return result;
	}


	// Drives the insert into the DB for each version
	// of the form.  This assumes the data has been validated.
	public static boolean insertFormInDB(Form f) {
		System.out.println("Inserting Form "+f.getName()+" in database");
		Version[] versions=f.getVersion();
		boolean result=true;
		int verCount=0;
		// Versions already inserted before a failing version are not removed here; an empty
		// version array returns true.
		while((verCount<versions.length)&&result) {
			result&=insertFormVersionInDB(f,versions[verCount]);
			verCount++;
		}
		return result;
	}

	
	// Inserts all of the pieces into the DB for a form
	// version pair.
	// The flow is FormBean (insertFormVersionInDB), then
	// a helper function for each table in turn.
	public static boolean insertFormVersionInDB(Form f, Version v) {
		System.out.println("Inserting Form "+f.getName()+" version "+v.getVerNum()+" in database");
		boolean result;
		FormBean formBean=null;
		formBean=new FormBean();
		// The version's formid becomes the key of the main row and the id of every child row
		// written below.
		formBean.setFormid(new Long(v.getFormid()));
		formBean.setFormname(f.getName());
		formBean.setVersion(v.getVerNum());
		// Set active base on Version level setting.
		if(v.getActive()) {
			formBean.setActive(new Integer(1));
		} else {
			formBean.setActive(new Integer(0));
		}
		// Use Version level description, if null use Form level description
		if(v.getDescription()==null || "".equals(v.getDescription())) {
			formBean.setDescription(f.getDescription());
		} else {
			formBean.setDescription(v.getDescription());
		}
		// The sample XML is parsed before anything is saved, so an unparsable sample aborts this
		// version without writing any row.
		String xmlRoot=getRootFromSample(f, v);
		if(xmlRoot==null) {
			return false;
		}
		formBean.setXmlroot(xmlRoot);
		// The main row is saved before the child rows, which all carry this formid.
		result=formBean.save();
		FormPEBean pe=null;
		FormSampleXMLBean smplXML=null;
		FormIFSBean ifs=null;
		FormFOBean fo=null;
		FormSchemaBean schema=null;
		if(result) {
			// All five helpers run even if an earlier one returns null, so some child rows can be
			// saved for a version that is then reported as failed.
			pe=insertFormVersionPEInDB(formBean);
			smplXML=insertFormVersionSampleXMLInDB(formBean);
			schema=insertFormVersionSchemaInDB(formBean);
			ifs=insertFormVersionIFStoGgxsltInDB(formBean);
			fo=insertFormVersionGgtoFOxsltInDB(formBean);
		} else {
			System.err.println("Unable to save form "+f.getName()+
					           " version "+v.getVerNum() + 
					           " to main forms table!");
			return false;
		}
		// Success needs every child insert to have returned a bean; one null makes the whole
		// version fail.
		if(pe!=null && smplXML!=null && schema!=null && ifs!=null && fo!=null) {
			result=true;
		} else {
			result=false;
		}
		return result;
	}
	
	
	/**
	 * Parses the whole sample with JDOM and returns the root element's local name, so a root
	 * <ns:Foo> gives "Foo"; returns null on any parse or IO error.
	 */
	private static String getRootFromSample(Form f, Version v) {
		File sampleXML=getFile(f, v, SmplXmlExt);
		SAXBuilder jdomBuilder = new SAXBuilder();
		Document jdomDocument=null;
		try {
			jdomDocument=jdomBuilder.build(sampleXML);
			return jdomDocument.getRootElement().getName();
		} catch (JDOMException e) {
			System.out.println("JDOMException "+e+" while obtaining the XML root tag of form "+f.getName()+" version "+v.getVerNum());
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("IOException "+e+" while obtaining the XML root tag of form "+f.getName()+" version "+v.getVerNum());
			e.printStackTrace();
		}
		return null;
	}


	// Only the pages from the Pure Edge file are used:
	// /XFDL/page
	private static byte[] getPEPagesBytes(File peForm) {
		// Filter out PureEdge forms/packets/whatever from forms
		SAXBuilder jdomBuilder = new SAXBuilder();
		Document jdomDocument=null;
		XMLOutputter strmr=null;
		List nodes;
		try {
			jdomDocument=jdomBuilder.build(peForm);
			// The absolute XPath names carry no prefix, so they only match XFDL and page elements
			// in no namespace; a file whose elements sit in a default namespace selects nothing.
			nodes=XPath.newInstance("/XFDL/page").selectNodes(jdomDocument);
			// No pages yields null, which the PE insert reports as a failure.
			if(nodes.size()<1) {
				System.err.println("Unable to find any pages in "+peForm.getAbsolutePath());
				return null;
			}
			strmr=new XMLOutputter();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Element e=null;
			// Pages are written one after another into the same stream, so the bytes are a run of
			// <page> fragments with no single enclosing root element.
			for(Object node: nodes) {
				if(node instanceof Element) {
					e=(Element)node;
					strmr.output(e, bos);
				} else {
					System.out.println("XPath returned "+node.getClass().getName()+" type rather than Element. Ignoring this node");
				}
			}
			return bos.toByteArray();
		} catch (JDOMException e) {
			System.out.println("JDOM Exception "+e+" while parsing "+peForm.getAbsolutePath());
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("IO Exception "+e+" while parsing "+peForm.getAbsolutePath());
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Stores only the page elements, not the whole PureEdge file.
	 */
	private static FormPEBean insertFormVersionPEInDB(FormBean formBean) {
		System.out.println("Inserting Form "+formBean.getFormname()+
							" version "+formBean.getVersion()+
							" Pure Edge in database");
		File peFormFile=getFile(formBean, PeFormExt);
		byte[] peFormBytes=getPEPagesBytes(peFormFile);
		if(peFormBytes==null) {
			System.err.println("Unable to obtain PE pages for "+formBean.getFormname()+
							   " version "+formBean.getVersion());
			return null;
		}
		System.out.println("PE Pages length="+peFormBytes.length);
		FormPEBean peForm;
		peForm = new FormPEBean();
		// Both ids take the form's formid, tying this row to the main form row.
		peForm.setFormblobid(formBean.getFormid());
		peForm.setBlobid_formid(formBean.getFormid());
		// The row is saved before the LOB is set and written, so updateLOB acts on an existing
		// row; if updateLOB fails, the saved row stays.
		if(!peForm.save()) {
			System.err.println("Unable to save PureEdge Form for form "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" in form Sample table!");
			return null;
		}
		peForm.setXfd(peFormBytes);
		if(!peForm.updateLOB()) {
			System.err.println("Failed to insert PureEdge Form LOB for form "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" into its table in the DB");
			return null;
		}
		return peForm;
	}

	/**
	 * Unlike schema and XSLT, an empty sample file is not rejected here, because only a null array
	 * is checked.
	 */
	private static FormSampleXMLBean insertFormVersionSampleXMLInDB(FormBean formBean) {
		String tempString;
		System.out.println("Inserting Form "+formBean.getFormname()+
							" version "+formBean.getVersion()+
							" Sample XML in database");
		File smplXmlFile=getFile(formBean, SmplXmlExt);
		byte[] smplXmlBytes=fileToByteArr(smplXmlFile);
		if(smplXmlBytes==null) {
			System.out.println("Failed to load Sample XML file for form "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" at "+smplXmlFile.getAbsolutePath());
			return null;
		}
		try {
			// The bytes pass through GgXMLLocalizationHandler before storage; a localization
			// failure aborts before any row for this file is saved.
			smplXmlBytes=GgXMLLocalizationHandler.localizeGgXML(smplXmlBytes);
		} catch (ProcessingException e) {
			tempString=
				"ProcessingException while localizing Sample XML for form "+
				formBean.getFormname()+
				" version "+formBean.getVersion()+": "+
				e.getLocalizedMessage();
			System.err.println(tempString);
			return null;
		}
		FormSampleXMLBean sampleXML;
		sampleXML = new FormSampleXMLBean();
		// Same save-then-updateLOB order as the PE insert, with both ids taken from the form's
		// formid.
		sampleXML.setXmlid(formBean.getFormid());
		sampleXML.setXml_formid(formBean.getFormid());
		if(!sampleXML.save()) {
			System.err.println("Unable to save Sample XML for form "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" in form Sample table!");
			return null;
		}
		sampleXML.setSamplexml(smplXmlBytes);
		if(!sampleXML.updateLOB()) {
			System.err.println("Failed to insert Sample XML LOB for form "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" into its table in the DB");
			return null;
		}
		return sampleXML;
	}

	
	private static FormSchemaBean insertFormVersionSchemaInDB(FormBean formBean) {
		String tempString;
		System.out.println("Inserting Form "+formBean.getFormname()+
							" version "+formBean.getVersion()+
							" Schema in database");
		File schemaFile=getFile(formBean, SchemaExt);
		byte[] schemaBytes=fileToByteArr(schemaFile);
		
		// Both a read failure (null) and an empty file are rejected.
		if((schemaBytes==null) || (schemaBytes.length==0)) {
			System.err.println("Failed to load Schema for form  "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" at "+schemaFile.getAbsolutePath());
			return null;
		}
		try {
			// The schema is localized the same way as the sample XML before it is stored.
			schemaBytes=GgXMLLocalizationHandler.localizeGgXML(schemaBytes);
		} catch (ProcessingException e) {
			tempString=
				"ProcessingException while localizing Schema for form "+
				formBean.getFormname()+
				" version "+formBean.getVersion()+": "+
				e.getLocalizedMessage();
			System.err.println(tempString);
			return null;
		}
		FormSchemaBean formSchema;
		formSchema = new FormSchemaBean();
		formSchema.setSchemaid(formBean.getFormid());
		formSchema.setSchema_formid(formBean.getFormid());
		// The row is saved first and its LOB written second, so a LOB failure leaves the saved row
		// behind.
		if(!formSchema.save()) {
			System.err.println("Unable to save Schema for form "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" in form Schema table!");
			return null;
		}
		formSchema.setSchemaform(schemaBytes);
		if(!formSchema.updateLOB()) {
			System.err.println("Failed to insert Schema LOB for form "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" into its table in the DB");
			return null;
		}
		return formSchema;
	}


	private static FormIFSBean insertFormVersionIFStoGgxsltInDB(FormBean formBean) {
		String tempString;
		System.out.println("Inserting Form "+formBean.getFormname()+
							" version "+formBean.getVersion()+
							" IFS.xml to Gg.xml XSLT in database");
		File xsltFile=getFile(formBean, IfsXsltExt);
		byte[] xsltBytes=fileToByteArr(xsltFile);
		
		// A null or empty XSLT file ends this insert before localization or any database write.
		if((xsltBytes==null) || (xsltBytes.length==0)) {
			System.err.println("Failed to load IFS.xml to Gg.xml XSLT file for form "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" at "+xsltFile.getAbsolutePath());
			return null;
		}
		try {
			xsltBytes=GgXMLLocalizationHandler.localizeGgXML(xsltBytes);
		} catch (ProcessingException e) {
			tempString=
				"ProcessingException while localizing IFS.xml to Gg.xml XSLT for form "+
				formBean.getFormname()+
				" version "+formBean.getVersion()+": "+
				e.getLocalizedMessage();
			System.err.println(tempString);
			return null;
		}
		FormIFSBean formIFS=new FormIFSBean();
		// The XSLT id and its form reference both reuse the form's formid.
		formIFS.setXsltid(formBean.getFormid());
		formIFS.setXslt_formid(formBean.getFormid());
		if(!formIFS.save()) {
			System.err.println("Unable to save form IFS.xml to Gg.xml XSLT "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" in form IFS table!");
			return null;
		}
		formIFS.setXslt(xsltBytes);
		if(!formIFS.updateLOB()) {
			System.err.println("Failed to insert IFS.xml to Gg.xml XSLT LOB for form "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" into its table in the DB");
			return null;
		}
		return formIFS;
	}


	private static FormFOBean insertFormVersionGgtoFOxsltInDB(FormBean formBean) {
		String tempString;
		System.out.println("Inserting Form "+formBean.getFormname()+
							" version "+formBean.getVersion()+
							" Gg.xml to FO XSLT in database");
		File xsltFile=getFile(formBean, FOXsltExt);
		byte[] xsltBytes=fileToByteArr(xsltFile);
		
		// Same null-or-empty rejection as the IFS XSLT insert.
		if((xsltBytes==null) || (xsltBytes.length==0)) {
			System.err.println("Failed to load Gg.xml to FO XSLT file for form "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" at "+xsltFile.getAbsolutePath());
			return null;
		}
		try {
			xsltBytes=GgXMLLocalizationHandler.localizeGgXML(xsltBytes);
		} catch (ProcessingException e) {
			tempString=
				"ProcessingException while localizing Gg.xml to FO XSLT for form "+
				formBean.getFormname()+
				" version "+formBean.getVersion()+": "+
				e.getLocalizedMessage();
			System.err.println(tempString);
			return null;
		}
		FormFOBean formFO=new FormFOBean();
		// The FO row id and its form reference both take the form's formid; the LOB is set only
		// after save succeeds.
		formFO.setFobid(formBean.getFormid());
		formFO.setFob_formid(formBean.getFormid());
		if(!formFO.save()) {
			System.err.println("Unable to save Gg.xml to FO XSLT "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" in form FO table!");
			return null;
		}
		formFO.setFormatobjects(xsltBytes);
		if(!formFO.updateLOB()) {
			System.err.println("Failed to insert Gg.xml to FO XSLT LOB for form "+formBean.getFormname()+
							   " version "+formBean.getVersion()+" into its table in the DB");
			return null;
		}
		return formFO;
	}
	

	// Driver for form insert.  Match up a single form
	// from the formlist and load it in the database.
	public static boolean insertFormInDB(Formlist fl, String formName) {
		Form f=null;
		// An unknown name returns false without printing anything.
		f=findFormByName(fl,formName);
		if(f!=null) {
			return insertFormInDB(f);
		}
		return false;
	}


	/**
	 * Exact, case-sensitive match; with duplicate names the first in list order wins, and a null
	 * formName throws NullPointerException.
	 */
	private static Form findFormByName(Formlist fl, String formName) {
		Enumeration formEnum=fl.enumerateForm();
		Form f;
		while(formEnum.hasMoreElements()) {
			f=(Form)formEnum.nextElement();
			if(formName.equals(f.getName())) {
				return f;
			}
		}
		return null;
	}


	/**
	 * Stops at the first failing form; forms inserted before it remain, and an empty list returns
	 * true.
	 */
	public static boolean insertFormlistInDB(Formlist fl) {
		System.out.println("\nInserting formlist in database.");
		boolean result=true;
		Enumeration forms=fl.enumerateForm();
		while(forms.hasMoreElements() && result) {
			result&=insertFormInDB((Form)forms.nextElement());
		}
		return result;
	}

	public static void printFormList(Formlist forms, OutputStream os) 
	throws MarshalException, ValidationException {
		// Castor writes the formlist as XML through a PrintWriter wrapped around the caller's
		// stream.
		PrintWriter pw = new PrintWriter(os);
		forms.marshal(pw);
	}
	
	// Setup the command line options
	private static Options setupOptions() {
		// Three flags, none of which takes an argument.
		Options result=new Options();
		result.addOption("h",false,"Show this Help Message");
		result.addOption("c",false,"Check formlist.xml");
		result.addOption("i",false,"Insert all the forms in the formlist.xml into DB");
		return result;
	}


	public static void main(String[] args)
	throws MarshalException, ValidationException {
		CommandLine cmds=null;
		Options defOpts=setupOptions();
		CommandLineParser parser = new PosixParser();
		Formlist fl=null;
		
		try {
		  // parse the command line arguments
		  cmds = parser.parse( defOpts, args );
		}
		catch( ParseException exp ) {
		  // oops, something went wrong
		  System.err.println( "Parsing failed.  Reason: " + exp.getMessage() );
		  return;
		}
		
		// Help wins: no flags, or -h alongside -c or -i, prints usage and exits without doing
		// anything else.
		if((cmds.getOptions().length==0)||cmds.hasOption("h")) {
			HelpFormatter helpF=new HelpFormatter();
			helpF.printHelp("ManageAgencyForms",defOpts);
			return;
		}
		
		// -c and -i are independent; giving both reads and checks the formlist twice.
		if(cmds.hasOption("c")) {
			fl=buildFormlist();
			if(fl==null) {
				System.out.println("Open formlist failed");
				return;
			}
			// Check the forms
			if(!checkFormList(fl)) {
				System.out.println("Bad form list");
				return;
			}
			System.out.println("Command Completed");
		}
		
		// Insert always runs the full check first, so a bad formlist stops before any database
		// write, matching the validated-data assumption of insertFormInDB.
		if(cmds.hasOption("i")) {
			fl=buildFormlist();
			if(fl==null) {
				System.out.println("Open formlist failed");
				return;
			}
			// Check the forms
			if(!checkFormList(fl)) {
				System.out.println("Bad form list");
				return;
			}
			// Insert the forms
			if(!insertFormlistInDB(fl)) {
				System.out.println("Insert of formlist failed");
				return;
			}
			System.out.println("Command Completed");
		}
	}
}
