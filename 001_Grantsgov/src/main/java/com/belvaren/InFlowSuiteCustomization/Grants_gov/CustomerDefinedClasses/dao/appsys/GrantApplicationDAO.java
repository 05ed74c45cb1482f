/*
 * Declares how grant applications are stored and fetched in three forms: the applicant's
 * application and the submitted application with its attachments, both keyed by a service request
 * ID string, and zipped applications keyed by a zip ID. Every method may throw the checked
 * AppSysProcessingException. GrantApplicationDAOFactory chooses the implementation from
 * configuration.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.ApplicantsApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.SubmittedApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.ZippedApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLAttachment;

import java.util.Set;

public interface GrantApplicationDAO {

  public void insertApplicantsApplication ( String aServiceRequestID, ApplicantsApplication anApplicantsApplication )
    throws AppSysProcessingException;
  public ApplicantsApplication getApplicantsApplication ( String aServiceRequestID )
    throws AppSysProcessingException;
  public void deleteApplicantsApplication ( String aServiceRequestID )
    throws AppSysProcessingException;

  public void insertSubmittedApplication ( SubmittedApplication aSubmittedApplication )
    throws AppSysProcessingException;
  /**
   * Attachments are stored apart from insertSubmittedApplication under the same service request
   * ID; the Set is untyped, so its element type is a matter of agreement with the implementation.
   */
  public void insertApplicationAttachments ( String aServiceRequestID, Set anAttachments )
    throws AppSysProcessingException;

  public SubmittedApplication getSubmittedApplication ( String aServiceRequestID )
    throws AppSysProcessingException;
  public Set getApplicationAttachmentSet ( String aServiceRequestID )
    throws AppSysProcessingException;
  /**
   * Returns a Set like getApplicationAttachmentSet, while getApplicationAttachment fetches a
   * single XMLAttachment by its ID within the request.
   */
  public Set getApplicationAttachmentMetaDataSet ( String aServiceRequestID )
    throws AppSysProcessingException;
  public XMLAttachment getApplicationAttachment ( String aServiceRequestID, String anAttachmentID )
    throws AppSysProcessingException;

  public void insertZippedApplication ( ZippedApplication aZippedApplication )
    throws AppSysProcessingException;
  public ZippedApplication getZippedApplication ( String aZipID )
    throws AppSysProcessingException;
}
