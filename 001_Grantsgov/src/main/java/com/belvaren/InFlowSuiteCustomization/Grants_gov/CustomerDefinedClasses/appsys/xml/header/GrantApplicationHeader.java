package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.CFDAProgram;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.IOpportunity;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKeyed;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.DataHash;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLAttachment;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLwithAttachments;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXHandler;
import org.jdom.output.DOMOutputter;

/**
 * This serves as the SystemData element of all Grants.gov Applications
 *
 * Note, however, that this class is actually a wrapper for 
 * GrantSubmission Header
 * 
 *  @see GrantSubmissionHeader for formal XMLSchema definition of the Header
 *
 *
 */
public class GrantApplicationHeader 
extends Object
implements XMLwithAttachments, OpportunityKeyed, IOpportunity
{
  
  ////////////////////////////////////////////////////////////
  // CONSTANTS

  /**
   * The Schema Version of this Header
   */
  public static final String SCHEMA_VERSION
    = "1.0";

  ////////////////////////////////////////////////////////////
  // VARIABLES

  private GrantSubmissionHeader header;


  ////////////////////////////////////////////////////////////
  // CONSTRUCTORS


  /**
   * This constructor builds a GrantSubmissionHeader object from an Opportunity,
   * a data hash and a submission title
   */

  public GrantApplicationHeader(IOpportunity opp, DataHash dh, String title) {
    // opp and dh must be non-null, since both are dereferenced below.
    super();
    this.header = new GrantSubmissionHeader();

    {
      OpportunityKey key = opp.getOpportunityKey();
      this.header.setCompetitionID(key.getCompetitionId());
      this.header.setOpportunityID(key.getOpportunityNumber());
    }

    // setCFDAProgram and setOwningAgency dereference their arguments, so the opportunity must
    // supply a CFDA program and an owning agency. Null dates are skipped and leave those header
    // fields unset.
    this.setCFDAProgram(opp.getCFDAProgram());
    this.setOwningAgency(opp.getOwningAgency());
    this.setClosing(opp.getClosing());
    this.setOpening(opp.getOpening());
    this.setOpportunityTitle(opp.getOpportunityTitle());

    {
      // getDataHash later rebuilds a DataHash from these two values.
      HashValue hashValue = new HashValue();
      hashValue.setHashAlgorithm(dh.getAlgorithm());
      hashValue.setContent(dh.getBytesValue());
      this.header.setHashValue(hashValue);
    } 


    this.header.setSubmissionTitle(title);

    // The GrantSubmissionHeader constructor already sets "1.0"; this keeps the header in step with
    // SCHEMA_VERSION if either one changes.
    this.header.setSchemaVersion(SCHEMA_VERSION);
  }




  /**
   * This constructor builds a GrantSubmissionHeader object from an XML input source
   */

  public GrantApplicationHeader(org.xml.sax.InputSource isrc) 
  throws AppSysXMLException
  {
    try {
      // Any failure, including a failed cast, is wrapped in AppSysXMLException with the cause
      // kept.
      this.header  = (GrantSubmissionHeader) Unmarshaller.unmarshal(GrantSubmissionHeader.class, isrc);
    } catch (Exception e) {
      throw new AppSysXMLException(
        "While Creating an XML Header Object Caught Exception: "+ e.getLocalizedMessage(),
        e);
    }

  }

  /**
   * This constructor builds a GrantSubmissionHeader object from a DOM Node
   */

  public GrantApplicationHeader(org.w3c.dom.Node src) 
  throws AppSysXMLException
  {
    try {
      this.header  = (GrantSubmissionHeader) Unmarshaller.unmarshal(GrantSubmissionHeader.class, src);
    } catch (Exception e) {
      throw new AppSysXMLException(
        "While Creating an XML Header Object Caught Exception: "+ e.getLocalizedMessage(),
        e);
    }

  }

  /**
   * This constructor builds a GrantSubmissionHeader object from a JDOM Element
   */

  public GrantApplicationHeader(org.jdom.Element src) 
  throws AppSysXMLException
  {
    // Castor's Unmarshaller takes a W3C DOM node, so the JDOM element is converted first.
    try {
      // Convert to (s)'DOM' Element from JDOM
      org.w3c.dom.Element _src
        = (new DOMOutputter()).output(new Document((Element) src.clone())).getDocumentElement();

      // Unmarshall
      this.header  = (GrantSubmissionHeader) Unmarshaller.unmarshal(GrantSubmissionHeader.class, _src);
    } catch (Exception e) {
      throw new AppSysXMLException(
        "While Creating an XML Header Object Caught Exception: "+ e.getLocalizedMessage(),
        e);
    }

  }




  ////////////////////////////////////////////////////////////
  // ACCESSORS

  public String getSubmissionTitle() {
    return this.header.getSubmissionTitle();
  }


  /**
   * Needs a HashValue in the header. For one unmarshalled without it, getHashAlgorithm and
   * getHashValue throw NullPointerException.
   */
  public DataHash getDataHash() {
    return new DataHash(getHashAlgorithm(), getHashValue());
  }

  public String getHashAlgorithm()
  {
    return this.header.getHashValue().getHashAlgorithm();
  }


  public byte[] getHashValue() {
    return this.header.getHashValue().getContent(); 
  }



  /**
   * This method returns this GrantSubmissionHeader instance as a JDOM Document
   */
  public Document getDocument() 
  throws AppSysRuntimeException
  {
      try {
        SAXHandler handler = new SAXHandler();
	// This system property is JVM-wide. It is set only when absent, so a parser chosen elsewhere
	// is kept, but once set here it affects any other code in the process that reads it.
	if (System.getProperty("org.xml.sax.parser") == null) {
            System.setProperty(
                "org.xml.sax.parser", 
                org.apache.xerces.parsers.SAXParser.class.getName() );
		}
	  // Castor emits SAX events into the handler, which builds the JDOM Document returned below.
	  Marshaller.marshal(this.header, handler);
	  return handler.getDocument();
      } catch (Exception e) {
          // Failures become the unchecked AppSysRuntimeException, so callers need no catch.
          throw new AppSysRuntimeException( 
           "While Marshalling GrantSubmissionHeader to JDOM Document Caught Exception: "+ 
                e.getLocalizedMessage(), 
            e);
      }
   
  }

  public Element getRootElement() 
  throws AppSysRuntimeException
  {
    // Marshals the whole header again on every call; nothing is cached.
    return getDocument().getRootElement();
  }

  /**
   * This member implements the XMLwithAttachments interface
   */
  public Set getAttachments() {
    // Collections.EMPTY_SET is immutable, so callers cannot add to it.
    return Collections.EMPTY_SET;
  }


  /**
   * This object does not store attachments, so no attachment is ever found
   * and 'null' is always returned.
   */
   public Element findAttachment(XMLAttachment attachment) 
   throws UnsupportedOperationException, XMLException
   {
       return null;
  }






  /**
   * This member provides the Opportunity Key information which binds the
   * Application to an Opportunity
   */
  public OpportunityKey getOpportunityKey() {
      // Argument order is opportunity ID, CFDA number, competition ID. The first constructor reads
      // the key's competition ID and opportunity number back into the header.
      return new OpportunityKey(
          this.header.getOpportunityID(), 
          this.header.getCFDANumber(), 
          this.header.getCompetitionID());
  }

  /**
   * This member provides the opportunity Title
   */
  public String getOpportunityTitle() {
    return this.header.getOpportunityTitle();
  }
  
  public void setOpportunityTitle(String title) {
		this.header.setOpportunityTitle(title);  
  }


  /**
   * This member provides the Opportunity's deadline
   */
  public Date getClosing() {
    // Returns null when the header has no closing date, for example one unmarshalled without it.
    org.exolab.castor.types.Date cd = this.header.getClosingDate();
      
    // The Castor Date value type can be null
    if (cd!=null)
        return cd.toDate();
    else
        return null;
  }

  /**
   * This member sets the Opportunity's deadline
   */
  public void setClosing(Date date)  {
      // A null date leaves any stored closing date unchanged rather than clearing it.
      if (date!=null)
          this.header.setClosingDate(
            new org.exolab.castor.types.Date(date));
  }

  /**
   * This member provides the Opportunity's opening (ie. start) Date
   */
  public Date getOpening() {
    org.exolab.castor.types.Date od = this.header.getOpeningDate();
      
    // The Castor Date value type can be null
    if (od!=null)
        return od.toDate();
    else
        return null;
  }

  /**
   * This member sets the Opportunity's opening (ie. start) Date
   */
  public void setOpening(Date date)  {
      // As in setClosing, null never clears a stored opening date.
      if (date!=null)
          this.header.setOpeningDate(
            new org.exolab.castor.types.Date(date));

  }

  /**
   * This member sets the Opportunity's cognizant agency
   * (Not a true Agency - only the name is known
   * to an Application Header)
   */
  public void setOwningAgency(Agency agency)  {
    // agency must be non-null. Only the name is kept, which is why getOwningAgency throws.
    this.header.setAgencyName( agency.getName() );
  }

  /**
   * This member provides the CFDA Program details
   */

  public CFDAProgram getCFDAProgram()  {

    // Built fresh on each call, so changing the returned object does not change the header; use
    // setCFDAProgram for that.
    CFDAProgram cfdaProgram
        = new CFDAProgram();

    cfdaProgram.setCFDANumber(
        this.header.getCFDANumber());
    cfdaProgram.setProgramTitle(
        this.header.getActivityTitle());

    return cfdaProgram;
  }


  /**
   * This member sets the CFDA Program details
   */
  public void setCFDAProgram(CFDAProgram cfdaProgram)  {
      // cfdaProgram must be non-null. Both fields are overwritten, null values included.
      this.header.setCFDANumber(
        cfdaProgram.getCFDANumber());

      this.header.setActivityTitle(
        cfdaProgram.getProgramTitle());
  }

  /**
   * This member function is used to get the Id (in the Database)
   * Provided for the Opportunity Key/Opportunity Schema entity.
   * Not supported by GrantApplicationHeader
   */
  public long getId()  throws UnsupportedOperationException {
    // The header stores no database ID, so this and setId always throw.
    throw new UnsupportedOperationException(
     "The Opportunity Id property is not known by the GrantApplicationHeader");
  }

  /**
   * This member function is used to set the Id (in the Database)
   * Provided for the Opportunity Key/Opportunity Schema entity.
   * Not supported by GrantApplicationHeader
   */
  public void setId(long id)   throws UnsupportedOperationException {
     throw new UnsupportedOperationException(
     "The Opportunity Id property is not known by the GrantApplicationHeader");
  }

  /**
   * This member provides the Opportunity's contact info  *
   * Not supported by GrantApplicationHeader
   */
  public String getContactInfo()  throws UnsupportedOperationException {
    throw new UnsupportedOperationException(
     "The ContactInfo property is not known by the GrantApplicationHeader");
  }

  /**
   * This member sets the Opportunity's contact info  *
   * Not supported by GrantApplicationHeader
   */
  public void setContactInfo(String s)  throws UnsupportedOperationException  {
    throw new UnsupportedOperationException(
     "The ContactInfo property is not known by the GrantApplicationHeader");

  }

  /**
   * This member provides the Opportunity's Owning Agency
   * Not supported by GrantApplicationHeader (Only the Agency Name set)
   */
  public Agency getOwningAgency()  throws UnsupportedOperationException  {
    throw new UnsupportedOperationException(
     "Only the OwningAgency's Name is known to the GrantApplicationHeader");

  }

  /**
   * This member retrieves the Opportunity's Retention Period (in **days**)
   * Not supported by GrantApplicationHeader
   */
  public int getRetentionPeriod() throws UnsupportedOperationException  {
    throw new UnsupportedOperationException(
     "The RetentionPeriod property is not known by the GrantApplicationHeader");
  }

  /**
   * This member sets the Opportunity's Retention Period (in **days**)
   * Not supported by GrantApplicationHeader
   */
  public void setRetentionPeriod(int days) throws UnsupportedOperationException {
    throw new UnsupportedOperationException(
     "The RetentionPeriod property is not known by the GrantApplicationHeader");
  }


   /**
   * This member indicates whether this Opportunity is Open on the given date
   * Not supported by GrantApplicationHeader
   */
  public boolean isOpenOn(Date when)  throws UnsupportedOperationException {

	  // Throws for every date, null included, since the header lacks the data to decide.
	  throw new UnsupportedOperationException(
     "The isOpenOn Property cannot be calculated as the RetentionPeriod property is not known by the GrantApplicationHeader");

  }


  /**
   * This member indicates whether an Opportunity is Available any time after the given date
   * Not supported by GrantApplicationHeader
   */
  public boolean isAvailableOn(Date when) throws UnsupportedOperationException {
	  throw new UnsupportedOperationException(
     "The isAvailableOn Property cannot be calculated as the RetentionPeriod property is not known by the GrantApplicationHeader");
  }


  /**
   * This method is used to set whether an Opportunity
   * is Open to Organizations
   * Not supported by GrantApplicationHeader
   */
  public void setOpenToOrganizations(boolean flag)  throws UnsupportedOperationException {
     // The open-to flags always throw, in setters as well as getters, so code using this as a
     // general IOpportunity must avoid them.
     throw new UnsupportedOperationException(
     "The OpenToOrganizations property is not known by the GrantApplicationHeader");
  }

  /**
   * This member provides the Opportunity domain information -whether the
   * Opportunity is Open to Organizations.
   * Not supported by GrantApplicationHeader
   */
  public boolean isOpenToOrganizations()  throws UnsupportedOperationException {
      throw new UnsupportedOperationException(
       "The OpenToOrganizations property is not known by the GrantApplicationHeader");

  }


 /**
   * This member is used to set whether an Opportunity
   * is Open to Individuals
   * Not supported by GrantApplicationHeader
   */
 public void setOpenToIndividuals(boolean flag)  throws UnsupportedOperationException {
    throw new UnsupportedOperationException(
       "The OpenToIndividuals property is not known by the GrantApplicationHeader");
 }

 /**
    * This member provides the Opportunity domain information -whether the
    * Opportunity is Open to Individuals.
    * Not supported by GrantApplicationHeader
    */
 public boolean isOpenToIndividuals()   throws UnsupportedOperationException {
     throw new UnsupportedOperationException(
      "The OpenToIndividuals property is not known by the GrantApplicationHeader");
 }


} //-- GrantApplicationHeader
