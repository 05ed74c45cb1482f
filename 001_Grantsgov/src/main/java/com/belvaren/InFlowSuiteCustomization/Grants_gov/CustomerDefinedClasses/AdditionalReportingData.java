/*
 * Extracts state, zip, country, total estimated amount and the application and applicant type
 * codes from one grant application XML stream into a TFormData. The constructor loads the XPath
 * expressions from a properties file under the system data directory. getData parses the stream
 * into a DOM and tries the SF424, RR and NIH expression sets in that order. The first set whose
 * state path gives a value decides the form type, and the rest of that set is evaluated through
 * getNodeTextByXPath. getData does not close the stream; the caller does.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.TFormData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * 
 * Use this class to populate Additional Reporting Data
 *
 */

public class AdditionalReportingData {

	// ------------------------------ FIELDS ------------------------------

	static Logger logger = Logger.getLogger(AdditionalReportingData.class.getName());
	/**
	 * Used only to set PROCESSID and to identify the application in error messages.
	 */
	String processID=null;
	InputStream inStream = null;
	
	/**
	 * Loaded once per instance in the constructor, so each instance reads the file again.
	 */
	public Properties props = null;
	public static String XpathPropFileName = "AddReportData.properties";
	/**
	 * Built at class load by plain concatenation, with no separator added between the directory
	 * and the file name.
	 */
	public static String XpathPropFile = ControlParameters.DATATOP +
	  SystemConfiguration.getString("SYSTEMDATA")+XpathPropFileName;
	
	/**
	 * A missing or unreadable properties file makes the constructor throw, so no instance is
	 * created.
	 */
	AdditionalReportingData(InputStream islobRef, String processID) throws Exception {
		inStream = islobRef;
		this.processID=processID;
		props = loadProperties();
	}	

	// -------------------------- OTHER METHODS --------------------------
	public TFormData getData() throws Exception{
		
		TFormData tf = new TFormData();
		Document doc = null;
		String strtmp = null;
		String formType = null;
		String tmpZip = null;
		String tmpCntry = null;
		String tmpReqAmt = null;
		String tmpApplicationType = null;
		String tmpApplicantType = null;
		//parsing the stream
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities of the application XML
		try{
			// If the parser rejects these features the failure is only logged, and parsing goes
			// ahead with its default settings.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(ParserConfigurationException e){
			logger.error("Could not disable external entities. "+e.getMessage());
		}
		try{
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(inStream);
			
			//get the propery data
			String xPath =getProperty("SF424State");  
			strtmp = this.getNodeTextByXPath(doc, xPath);
			// The alternate SF424 path is tried only when the first returns null or an empty
			// string.
			if(strtmp ==null || "".equals(strtmp)){
				xPath = getProperty("SF424StateAlt");  
				strtmp = this.getNodeTextByXPath(doc, xPath);		
			}
			
			// Only null counts as not found here, so an empty state from the alternate path still
			// selects SF424.
			if(strtmp !=null){
				formType = "SF424";
				
				//get the zipcode
				xPath = getProperty("SF424Zipcode");
				tmpZip = this.getNodeTextByXPath(doc, xPath);
				
				//get the country
				xPath = getProperty("SF424Country");
				tmpCntry = this.getNodeTextByXPath(doc, xPath);
				
				//get the total estimated amount
				xPath = getProperty("SF424TotalEstimatedAmount");
				tmpReqAmt = this.getNodeTextByXPath(doc, xPath);
				
				//get the Application Type
				xPath = getProperty("SF424ApplicationTypeCode");
				tmpApplicationType = this.getNodeTextByXPath(doc, xPath);
				
				//get the Applicant Type
				xPath = getProperty("SF424ApplicantTypeCode");
				tmpApplicantType = this.getNodeTextByXPath(doc, xPath);
			}
			else{
				// The RR set is tried only when both SF424 state paths returned null.
				xPath = getProperty("RRState");
				strtmp = this.getNodeTextByXPath(doc, xPath);
				if(strtmp !=null){
					formType = "RR_SF424";
					
					//get the zipcode
					xPath = getProperty("RRZipcode");
					tmpZip = this.getNodeTextByXPath(doc, xPath);

					//get the country
					xPath = getProperty("RRCountry");
					tmpCntry = this.getNodeTextByXPath(doc, xPath);
					
					//get the total estimated amount
					xPath = getProperty("RRTotalEstimatedAmount");
					tmpReqAmt = this.getNodeTextByXPath(doc, xPath);
					
					//get the ApplicationTypeCode
					xPath = getProperty("RRApplicationTypeCode");
					tmpApplicationType = this.getNodeTextByXPath(doc, xPath);
					
					//get the ApplicantTypeCode
					xPath = getProperty("RR424ApplicantTypeCode");
					tmpApplicantType = this.getNodeTextByXPath(doc, xPath);
				}
				else{
					xPath = getProperty("NIHState");
					strtmp = this.getNodeTextByXPath(doc, xPath);
					if(strtmp !=null){
						// The NIH set reads no application or applicant type, so those two stay
						// null.
						formType = "NIH_398";

						//get the zipcode
						xPath = getProperty("NIHZipcode");
						tmpZip = this.getNodeTextByXPath(doc, xPath);

						//get the country
						xPath = getProperty("NIHCountry");
						tmpCntry = this.getNodeTextByXPath(doc, xPath);

						//get the total estimated amount
						xPath = getProperty("NIHTotalEstimatedAmount");
						tmpReqAmt = this.getNodeTextByXPath(doc, xPath);

					}
				}
			}
			
			// When no form matches, formType and every field print as null.
			System.out.println("Application XML Type ="+formType);
			System.out.println("State="+strtmp);
			System.out.println("ZipCode="+tmpZip);
			System.out.println("Country="+tmpCntry);
			System.out.println("TotalEstimatedAmount="+tmpReqAmt);
			System.out.println("ApplicationTypeCode="+tmpApplicationType);
			System.out.println("ApplicantTypeCode="+tmpApplicantType);
			
			tf.setSTATE(strtmp);
		    tf.setZIP(tmpZip);
		    tf.setCOUNTRY(tmpCntry);
		    // new Double throws NullPointerException for a missing amount and
		    // NumberFormatException for text such as 1,000. Either one lands in the catch below,
		    // so getData returns null.
		    tf.setREQUESTEDAMOUNT(new Double(tmpReqAmt));
		    tf.setPROCESSID(processID);
		    tf.setAPPLICATIONTYPE(tmpApplicationType);
		    tf.setAPPLICANTTYPE(tmpApplicantType);
			
		}
		catch(Exception e) {
			logger.error("Failed parsing grantApplication.xml. "+e.getMessage());
			// Null tells the caller to save nothing for this application.
			tf = null;
		}
		
		return tf;
	
	}
	
	/**
	 * Keeps the value of the last matching node, and prints the count when there are several
	 * matches. DOM getNodeValue is null for element nodes, so the expressions must select text or
	 * attribute nodes. An invalid or null expression is logged and yields null.
	 */
	private String getNodeTextByXPath(Document doc, String xPath) throws Exception {
		String tmpStr=null;
			try{
				NodeIterator it = XPathAPI.selectNodeIterator(doc.getDocumentElement(), xPath);
				int cnt=0;
				Node currentNode=null;
				while( (currentNode = it.nextNode()) != null){
					tmpStr=currentNode.getNodeValue();	
					cnt++;
				}
				if(cnt>1)
					System.out.println("There are "+cnt+" values at xPath: " +xPath);
			}catch(Exception e){
				logger.error("There are problems with xPath="+xPath+" and ProcessID="+processID);
				System.out.println("There are problems with xPath= "+xPath+" and ProcessID="+processID);
				e.printStackTrace();
			}
			return tmpStr;
		}
	
	private Properties loadProperties() throws IOException
	{
		Properties pr = new Properties();
		InputStream is = null;
		try
		{
		   is = new FileInputStream(new File(XpathPropFile));
		   pr.load(is);
		}
		catch(IOException e)
		{
		   // A missing or unreadable file is logged and the exception is passed on to the caller.
		   logger.error(e.getMessage());
		   e.printStackTrace();
		   throw e;
		}
		finally
		{
		   try
		   {
			  // If the FileInputStream could not be opened, is is null and close throws
			  // NullPointerException. The empty catch swallows it, so the original IOException
			  // still reaches the caller.
			  is.close();
		   }
		   catch(Exception ignore){;}
		 }
		return pr;
	}
	
	private String getProperty(String property) throws IOException
	{
		  // Returns null for a key that isn't in the file; getNodeTextByXPath then fails on that
		  // null and returns null.
		  return(props.getProperty(property));
	}

	
}
