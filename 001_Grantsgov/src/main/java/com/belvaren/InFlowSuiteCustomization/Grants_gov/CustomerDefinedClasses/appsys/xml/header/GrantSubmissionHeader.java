/*
 * Holds the envelope fields of a grant submission header as plain nullable properties and moves
 * them to and from XML through Castor's static Marshaller, Unmarshaller and Validator. The setters
 * store whatever they receive, including null, with no checks. Rules are enforced only when
 * validate or isValid is called. equals compares all eleven fields in declaration order and stops
 * at the first difference. A new instance starts with schema version "1.0" and every other field
 * null until a setter or unmarshalling fills it.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header;

import org.exolab.castor.types.Date;

/**
 * This class defines the information that goes on the envelope (header) of
 * all grant application documents which are submitted to Grants.gov
 *
 *
 *
 */
public class GrantSubmissionHeader
extends Object
implements java.io.Serializable
{
  
  /**
   * The constructor assigns "1.0" again through the setter. A header keeps this version unless
   * setSchemaVersion or unmarshalling replaces it.
   */
  private java.lang.String _schemaVersion = "1.0";
  
  /**
   * Stored by reference. equals compares it with HashValue.equals, so two headers match on this
   * field only when that method reports the two values equal.
   */
  private HashValue _hashValue;
 
  private java.lang.String _agencyName;
  
  private java.lang.String _CFDANumber;
  
  private java.lang.String _activityTitle;
 
  private java.lang.String _opportunityID;
 
  private java.lang.String _opportunityTitle;
    
  private java.lang.String _competitionID;  

  /**
   * A Castor date type, not java.util.Date. It stays null until a setter or unmarshalling supplies
   * one.
   */
  private Date _openingDate;
  
  private Date _closingDate;
 
  private java.lang.String _submissionTitle;  

  
      
  public GrantSubmissionHeader() {
      super();
      // Sets the default version through the setter, so a fresh header reports "1.0" even before
      // any other field is set.
      setSchemaVersion("1.0");
  } 
  
   public boolean equals(
     java.lang.Object obj)
   {
         // The same reference is equal without checking any field.
         if ( this == obj ) return true;
        
        // A null argument or any other type fails instanceof and falls through to the final false.
        if (obj instanceof GrantSubmissionHeader) {
            GrantSubmissionHeader temp = (GrantSubmissionHeader)obj;
            {
                // Each block applies the same null-safe rule. Two nulls match, one null fails, and
                // otherwise the field's own equals decides. For example, this version "1.0"
                // against another header's null returns false at once, before the hash or any
                // later field is examined.
                if (this._schemaVersion != null) {
                    if (temp._schemaVersion == null) return false;
                    else if (!(this._schemaVersion.equals(temp._schemaVersion))) 
                        return false;
                }
                else if (temp._schemaVersion != null)
                    return false;
            }
            {
                if (this._hashValue != null) {
                    if (temp._hashValue == null) return false;
                    else if (!(this._hashValue.equals(temp._hashValue))) 
                        return false;
                }
                else if (temp._hashValue != null)
                    return false;
            }
            {
                if (this._agencyName != null) {
                    if (temp._agencyName == null) return false;
                    else if (!(this._agencyName.equals(temp._agencyName))) 
                        return false;
                }
                else if (temp._agencyName != null)
                    return false;
            }
            {
                if (this._CFDANumber != null) {
                    if (temp._CFDANumber == null) return false;
                    else if (!(this._CFDANumber.equals(temp._CFDANumber))) 
                        return false;
                }
                else if (temp._CFDANumber != null)
                    return false;
            }        
            {
                if (this._activityTitle != null) {
                    if (temp._activityTitle == null) return false;
                    else if (!(this._activityTitle.equals(temp._activityTitle))) 
                        return false;
                }
                else if (temp._activityTitle != null)
                    return false;
            }
            {
                if (this._opportunityID != null) {
                    if (temp._opportunityID == null) return false;
                    else if (!(this._opportunityID.equals(temp._opportunityID))) 
                        return false;
                }
                else if (temp._opportunityID != null)
                    return false;
            }
            {
                if (this._opportunityTitle != null) {
                    if (temp._opportunityTitle == null) return false;
                    else if (!(this._opportunityTitle.equals(temp._opportunityTitle))) 
                        return false;
                }
                else if (temp._opportunityTitle != null)
                    return false;
            }
            {
                if (this._competitionID != null) {
                    if (temp._competitionID == null) return false;
                    else if (!(this._competitionID.equals(temp._competitionID))) 
                        return false;
                }
                else if (temp._competitionID != null)
                    return false;
            }
            {
                // Dates are compared with the Castor Date type's equals, so whether two dates
                // match depends on that type's comparison.
                if (this._openingDate != null) {
                    if (temp._openingDate == null) return false;
                    else if (!(this._openingDate.equals(temp._openingDate))) 
                        return false;
                }
                else if (temp._openingDate != null)
                    return false;
            }
            {
                if (this._closingDate != null) {
                    if (temp._closingDate == null) return false;
                    else if (!(this._closingDate.equals(temp._closingDate))) 
                        return false;
                }
                else if (temp._closingDate != null)
                    return false;
            }
            {
                if (this._submissionTitle != null) {
                    if (temp._submissionTitle == null) return false;
                    else if (!(this._submissionTitle.equals(temp._submissionTitle))) 
                        return false;
                }
                else if (temp._submissionTitle != null)
                    return false;
            }
           
            // Reached only when all eleven field blocks passed. A header compared with a freshly
            // constructed one is equal only if every field other than the version is still null.
            return true;
        }
        return false;
    }         
    
    public java.lang.String getActivityTitle(
     )
    {
        return this._activityTitle;
    }
    
    public java.lang.String getAgencyName(
     )
    {
        return this._agencyName;
    }
    
    public java.lang.String getCFDANumber(
     )
    {
        return this._CFDANumber;
    }
   
    public Date getClosingDate(
       
     )
    {
        return this._closingDate;
    } 
    
    public java.lang.String getCompetitionID(
     )
    {
        return this._competitionID;
    }
  
    public HashValue getHashValue(
       )
    {
        return this._hashValue;
    }
    
    public Date getOpeningDate(
       
     )
    {
        return this._openingDate;
    } 
    
    public java.lang.String getOpportunityID(
     )
    {
        return this._opportunityID;
    }
    
    public java.lang.String getOpportunityTitle(
     )
    {
        return this._opportunityTitle;
    }
    
    public java.lang.String getSchemaVersion(
       )
    {
        return this._schemaVersion;
    }
    
    public java.lang.String getSubmissionTitle(
     )
    {
        return this._submissionTitle;
    }
 
   /**
    * Turns the ValidationException from validate into false. Any other exception thrown during
    * validation is not caught and still reaches the caller.
    */
   public boolean isValid(
     )
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }
    
    public void marshal(
     java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        // Castor walks this object through its mapping and writes the XML to the writer. A
        // marshalling failure surfaces as MarshalException or ValidationException.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }
    
    public void marshal(
     org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        // Same as the Writer overload, but sends SAX events to the handler, so a caller can build
        // a tree from them instead of text.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }
    
    public void setActivityTitle(
     java.lang.String activityTitle)
    {
        this._activityTitle = activityTitle;
    }
    
    public void setAgencyName(
     java.lang.String agencyName)
    {
        this._agencyName = agencyName;
    }
    
    public void setCFDANumber(
     java.lang.String CFDANumber)
    {
        this._CFDANumber = CFDANumber;
    }
    
    /**
     * No copy and no null check. Passing null clears the date, and equals then treats the field as
     * unset.
     */
    public void setClosingDate(
     Date closingDate)
    {
        this._closingDate = closingDate;
    }
    
    public void setCompetitionID(
     java.lang.String competitionID)
    {
        this._competitionID = competitionID;
    }
    
   
    /**
     * Kept by reference, so later changes to the passed HashValue show through this header.
     */
    public void setHashValue(
     HashValue hashValue)
    {
        this._hashValue = hashValue;
    }
    
    public void setOpeningDate(
     Date openingDate)
    {
        this._openingDate = openingDate;
    }
    
   
    public void setOpportunityID(
     java.lang.String opportunityID)
    {
        this._opportunityID = opportunityID;
    }
   
    public void setOpportunityTitle(
     java.lang.String opportunityTitle)
    {
        this._opportunityTitle = opportunityTitle;
    }
    
    public void setSchemaVersion(
     java.lang.String schemaVersion) 
    {
        this._schemaVersion = schemaVersion;
    }
    
    public void setSubmissionTitle(
     java.lang.String submissionTitle)
    {
        this._submissionTitle = submissionTitle;
    }
    
    /**
     * Declared to return Object even though the value is cast to GrantSubmissionHeader, so callers
     * must cast again. Castor's parse and mapping errors come back as the declared exceptions.
     */
    public static java.lang.Object unmarshal(
     java.io.Reader in)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (GrantSubmissionHeader) org.exolab.castor.xml.Unmarshaller.unmarshal(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header.GrantSubmissionHeader.class, in);
    }
    
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is made on every call and checks this instance. A failure is thrown as
        // ValidationException, which isValid relies on to return false.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
    


  
}
