/*
 * Turns a stored grant application into a flat map of named values that callers read through
 * getAttributeValue. getHashMap loads the ApplicantsApplication by receipt ID when none is set,
 * runs its XML through the mining.xsl stylesheet, parses the transformed result with a SAX handler
 * that writes into the map, and then adds the owning agency found from the opportunity key. The
 * map is built once and cached, and a failed build clears the cache so the next call tries again.
 * setReceiptID or setApplicantsApplication must be called before the first lookup, because the
 * database load is keyed by receiptID.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SingleObjectHandlerIgnoringType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.belvaren.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLOutputHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.ApplicantsApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLLocalizationHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OpportunityInfo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys.OpportunityManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.GrantApplicationDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.GrantApplicationDAOFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;
import org.xml.sax.SAXException;

/**
 * A structured document whose submission type is always GRANT and whose attribute values come from
 * the parsed map.
 */
public class GGStructuredDocument extends DefinitionDocument {
  private static Logger _log = Logger.getLogger(GGStructuredDocument.class);
  /**
   * Marked transient so serialization skips the loaded application and the DAO; after
   * deserialization both are null and are loaded again on demand.
   */
  private transient ApplicantsApplication appl = null;
  private transient GrantApplicationDAO grantAppDAO = null;
  /**
   * Cache of parsed values; null means the document has not been parsed yet or the last parse
   * failed.
   */
  private HashMap hm = null;
  private String receiptID = null;
  /**
   * Returned for any name absent from the map.
   */
  private static String defaultValue = "";

  /**
   * Fetches the DAO from the factory; every constructor calls it, and the lazy loaders call it
   * again before loading the application.
   */
  private void initialize() throws ProcessingException {
    grantAppDAO = GrantApplicationDAOFactory.getGrantApplicationDAO();
  }

  public GGStructuredDocument(File in) throws ProcessingException {
    super(in);
    initialize();
  }

  public GGStructuredDocument(String s) throws ProcessingException {
    super(s);
    initialize();
  }


  public GGStructuredDocument(String s, String s2)
      throws ProcessingException {
    super(s, s2);
    initialize();
  }

  public GGStructuredDocument(String s, byte[] b)
      throws ProcessingException {
    super(s, b);
    initialize();
  }

  /**
   * Loads the application once by receiptID and caches it. On an AppSysProcessingException it logs
   * and returns null without caching, so a later call retries the load.
   */
  public ApplicantsApplication getApplicantsApplication() throws ProcessingException {
    if (appl == null) {
      if (grantAppDAO == null) {
        initialize();
      }
      try {
        _log.debug("grantAppDAO is: " + grantAppDAO);
        _log.debug("appl is: " + appl);
        // receiptID must already be set, since it is passed straight to the DAO.
        appl = grantAppDAO.getApplicantsApplication(receiptID);
        return appl;

      }
      catch (AppSysProcessingException ase) {
        _log.error("Error retrieving ApplicantsApplication from TFILE: " + ase.getMessage());
        return null;

      }
    }
    else {
      return appl;

    }
  }

  /**
   * Supplying the application here lets getHashMap skip the database load, but a map already built
   * from an earlier application is not cleared.
   */
  public void setApplicantsApplication(ApplicantsApplication a) throws ProcessingException {
    appl = a;
  }

  public boolean isStructured() {return true;}

  public SubmissionType getSubmissionType() {
    return new SubmissionType("GRANT");
  }

  /**
   * The form type follows getSubmissionType; the FormType built to log its mapping file is
   * discarded and a new one is returned.
   */
  public FormType getFormType() {
    SubmissionType st = getSubmissionType();
    _log.debug(st.getString());
    FormType ft = new FormType(st.getString());
    _log.debug(ft.getMappingFile());
    return new FormType(st.getString());
  }

  public String getAttributeValue(String source, String docType) {return getAttributeValue(source);}   //the document type is ignored
  /**
   * Always returns a one-element array holding the single mapped value, or the default when the
   * name is missing.
   */
  public String[] getAllAttributeValues(String source, String docType) {
    String theVal = getAttributeValue(source, docType);
    String[] retVal = new String[1];
    retVal[0] = theVal;
    return retVal;
  }
  /**
   * The first call parses the document through getHashMap.
   */
  public String getAttributeValue(String name) {
    HashMap map = getHashMap();
    if (map.containsKey(name)) {
      return (String)map.get(name);
    }
    else {
      return defaultValue;
    }
  }

  /**
   * Ignored, because values come only from the parsed map, so nothing added here is kept.
   */
  public void addElementValue(String source, String value) {}
  public void setAttributeValues(String name, String elementName, String values[]) {
    //not supported for this document
  }

  protected byte[] getContentsFromDocument() throws ProcessingException {
    return super.getContent();
  }

 /**
  * Root element name handed to the SAX handler when the transformed output is parsed.
  */
 public String getTopLevelElementName() {return "ReportData";}

 public String getReceiptID() {return receiptID;}
 public void setReceiptID(String id) {receiptID = id;}


  public HashMap getHashMap() {
    if (hm == null) {  //a non-null map means the document has already been parsed
      hm = new HashMap();
      // Keeps a reference to the new map so it can still be returned after the finally block
      // clears the field; on failure the caller gets whatever was filled so far, possibly nothing.
      HashMap current = hm;
      boolean parsed = false;
      // Errors are reset on each parse attempt; only an IOException adds a ProcessingError, and
      // the other failures are only logged.
      this.errors = new LinkedList();
      try {
        JDOMResult tempNode = new JDOMResult();
        // The stylesheet path is the DATATOP and FORMS configuration values joined directly and
        // followed by mining.xsl, so the configured values need their own trailing separators. The
        // file passes through the localization handler before the transformer reads it.
        InputStream in = new ByteArrayInputStream(GgXMLLocalizationHandler.localizeToByteArray(new FileInputStream(new File(SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("FORMS") + "mining.xsl"))));
        TransformerFactory tFactory = TransformerFactory.newInstance();
        javax.xml.transform.Transformer transformer = tFactory.newTransformer(new StreamSource(in));
        // When no application was supplied, the DAO is refreshed and the application is loaded by
        // receiptID.
        if (appl == null) {
          initialize();

          _log.debug("Getting ApplicantsApplication from DB");

          appl = grantAppDAO.getApplicantsApplication(receiptID);
        }

        _log.debug("Output of AA: " + appl.outputToString());
        JDOMSource temp = new JDOMSource(appl.getDocument());
        transformer.transform(temp, tempNode);
        Element answer = tempNode.getDocument().detachRootElement();
        _log.debug(GgXMLOutputHandler.outputXMLtoString(answer));
        SAXParserFactory spf=  SAXParserFactory.newInstance();
        // Validation is off, so the transformed output is parsed without any DTD or schema check.
        spf.setValidating(false);
        SAXParser sp=  spf.newSAXParser();
        String tlel = getTopLevelElementName();
        // The handler receives hm, so the parse writes values straight into the cached map that
        // the opportunity lookup below reads.
        SingleObjectHandlerIgnoringType soh= new SingleObjectHandlerIgnoringType(getTopLevelElementName(), hm);
        // The transformed element is written to a string and read back as bytes in the platform
        // default charset for the SAX parse.
        InputStream answerStream = new ByteArrayInputStream(GgXMLOutputHandler.outputXMLtoString(answer).getBytes());
        sp.parse(answerStream, soh);


        //look up the opportunity from the parsed values to add the owning agency
        OpportunityKey oppKey = new OpportunityKey((String)hm.get("OpportunityNumber"),(String)hm.get("CFDANumber"), (String)hm.get("CompetitionID"));
        OpportunityManager oppMgr = new OpportunityManager();
        // The key is built from the parsed OpportunityNumber, CFDANumber and CompetitionID values.
        OpportunityInfo oi = oppMgr.getOpportunityInfo(oppKey);
        // Put after the parse, so AgencyName replaces any value of that name produced by the
        // stylesheet.
        hm.put("AgencyName", oi.getOwningAgency());

        _log.debug ("Items in HashMap: " + hm.size());
        // Set only after every step succeeds; any caught exception leaves it false, and the
        // finally block then discards the cache.
        parsed = true;
      }
      catch (TransformerConfigurationException te) {
        _log.error("Configuration error in creating Transformer: " + te.getMessage());
      }
      catch (FileNotFoundException fnf) {
        _log.fatal("File Not Found: " + fnf.getMessage());
      }
      catch (TransformerException e) {
        _log.fatal("Exception while transforming document: " + e.getMessage());
      }
      catch (ParserConfigurationException pe) {
        _log.fatal("Exception configuring parser: " + pe.getMessage());
      }
      catch (SAXException se) {
        _log.fatal("SAX Parse Error: " + se.getMessage());
      }
      catch (IOException ioe) {
        _log.fatal(ioe.getMessage());
        errors.add(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR, "ParsingError"));
      }
      catch (ProcessingException pre) {
        _log.fatal("Processing Error in getHashMap(): " + pre.getMessage());
      }
      catch (AppSysProcessingException ase) {
        _log.fatal("AppSys Processing error in getHashMap() "+ ase.getMessage());
      }
      catch (InFlowSuiteException ise) {
        _log.fatal("InFlowSuiteException in getHashMap(): " + ise.getMessage());
      }
      finally {
        if (!parsed) {
          hm = null;  //parse again on the next call
        }
      }
      return current;
    }
    return hm;
  }

}
