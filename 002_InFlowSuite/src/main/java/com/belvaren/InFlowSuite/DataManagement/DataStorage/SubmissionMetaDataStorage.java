package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;

import java.util.Vector;

/**
 * Implemented by classes to store form and submission information.
 */

public interface SubmissionMetaDataStorage
{
  /**
   * Delete some submission. Returns true if some evidence of a submission
   * with the  processID was found, whether or not deletion was still successful.
   * Delete here means delete all information about the processID. If partial delete
   * succeeds (e.g. all text successfully deleted, but not biometrics), return false.
   *
   * @param processID String containing id of submission to be deleted
   * @param receiptID String containing the receipt ID of the submission
   * @return true if some evidence of a submission with the processID was found,
   * even if deletion is not completely successful. If no evidence of such a submission
   * is found, return false.
   */
  public boolean deleteSubmission( String processID, String receiptID );


  /**
   * Does information exist for some submission?
   *
   * @param processID String containing the id of the submission
   * @param receiptID String containing the receipt ID of the submission
   *
   * @return  true If information exists for the process ID
   */
  public boolean exists(  String processID,
                          String receiptID );

  /**
   * Get the submission error level. The error level will be:
   * <UL>
   * <LI> NO_ERROR
   * <LI> WARNING
   * <LI> ERROR
   * </UL>
   * The error level can be upgraded from NO_ERROR to WARNING, WARNING to ERROR
   * via setErrorLevel().
   *
   * @param processID String containing the id of the submission for which this information
   * is requested
   * @param receiptID String containing the receipt ID of the submission for which this
   * information is requested
   *
   * @return String containing error level information
   *
   * @see SubmissionMetaDataStorage#setErrorLevel(String,String,String)
   * @see SubmissionMetaDataStorage#storeSubmissionInfo(Submission)
   * @see SubmissionMetaData#ERROR
   */
  public String getErrorLevel( String processID,
                               String receiptID );

  /**
   * Get the name of the top-level filing.
   *
   * @param processID String containing the id of the submission for which this information
   * is requested
   * @param receiptID String containing the receipt ID of the submission for which this
   * information is requested
   *
   * @return FilingName of the top-level filing
   *
   * @see SubmissionMetaData#getName
   */
  public String getName( String processID,
                         String receiptID );

  /**
   * Get the top-level submission type (1degree subtype). Submission type is either
   * IT or HT.
   *
   * Does not return the subtype of the forms contained in an HTTP submission
   *
   * @param processID String containing the id of the submission for which this information
   * is requested
   * @param receiptID String containing the receipt ID of the submission for which this
   * information is requested
   *
   * @return SubmissionType of the top-level filing
   *
   * @see SubmissionMetaData#getSubmissionType()
   */
  public String getSubmissionType( String processID,
                                   String receiptID );

  /**
   * Get the time stamp of the submission.
   *
   * @param processID String identifying the process whose time stamp is being requested
   * @param receiptID String containing the receipt ID of the submission for which this
   * information is requested
   *
   * @return String containing time stamp information
   *
   * @see SubmissionMetaData#getSubmissionTimeStamp
   */
  public String getSubmissionTimeStamp( String processID,
                                        String receiptID );

  /**
   * Get the next identifier associated with a name. Since this storage is not
   * thread aware, concurrently running processes should lock on the namespace
   * before this call, then unlock the namespace afterwards.
   *
   * @param namespace The namespace for which the next id is requested.
   *
   * @return ScopeIDInfo holding the next id in the namespace.
   */
  ScopeIDInfo getScopeID( String namespace );

  /**
   * Get all the material attached to some PureEdge submission.
   *
   * NOTE: Don't call getSubmissionInfo() in a PureEdge update hierarchy, as that
   * will attempt to store the SubmissionInfo in the database, and that won't work if
   * some component (i.e. the HTML portion) has not yet been created.
   *
   * @param processID String containing the id of the submission for which this information
   * is requested
   * @param receiptID String containing the receipt ID of the submission for which this
   * information is requested
   *
   * @return SubmissionInfo containing the information about submission for which this information
   * is requested
   */
  public SubmissionInfo getSubmissionInfo( String processID,
                                           String receiptID );

  /**
   * Set the submission error level. If the submission already has an error level, implement the rule
   * that error level can only be upgraded.
   *
   * @param processID String containing the id of the submission for which this information
   * is requested
   * @param receiptID String containing the receipt ID of the submission for which this
   * information is requested
   * @param level The level to which the Submission is set
   *
   * @see SubmissionMetaDataStorage#getErrorLevel(String, String)
   */
  public boolean setErrorLevel( String processID,
                                String receiptID,
                                String level );

  /**
   * Store a description of some submission.
   *
   * @param meta Submission object containing a submission received from the external agent
   * @return true if the submission information was stored
   *
   * @see SubmissionMetaDataStorage#getSubmissionInfo( String, String )
   */
  public boolean storeSubmissionInfo( Submission meta );


  /**
   * Get the original material submitted by the client for some form. If
   * there is no match, then null is returned.
   *
   * @param formName String containing the name of the form whose saved copy is requested
   * @param processID String identifying the process for which the form content is requested
   * @return EFileDocument containing a clean form and attachments, null if the content is not found
   *
   * @see EFileDocument
   * @see SubmissionMetaDataStorage#storeForm(String, StructuredDocument)
   */
  public abstract EFileDocument getForm( String processID, String formName);

  /**
   * Get the original material submitted by the client for some form. If
   * there is no match, then null is returned.
   *
   * @param formName String containing the name of the form for which the binary content is requested
   * @param processID String identifying the process for which the form content is requested
   * @return byte[] Contents of the form
   *
   * @see EFileDocument
   * @see SubmissionMetaDataStorage#storeForm(String, StructuredDocument)
   */
  public abstract byte[] getFormContent( String processID, String formName);
  
  /**
   * Get the type of a form submitted by the client. If
   * there is no match, then null is returned.
   *
   * @param processID String identifying the process for which the form content is requested
   * @param formName String containing the name of form whose of the saved copy is requested
   * @return String containing the form type
   *
   * @see EFileDocument
   * @see SubmissionMetaDataStorage#storeForm(String, StructuredDocument)
   */
  public abstract String getFormType( String processID, String formName );

  /**
   * Store the original form submitted by the client to the DOIT platform, i.e., retrieve the submission XML,
   * parse it, retrieve the form XML
   *
   * @param formDoc Message containing the structured document to be saved.
   * @param processID String containing the id of the submission for which this information
   * is requested
   * @return boolean true if the form was saved successfully, false on error
   *
   * @see EFileDocument
   * @see SubmissionMetaDataStorage#getForm( String, String )
   */
  public abstract boolean storeForm( String processID, StructuredDocument formDoc );

  /**
   * Get information for all original forms submitted by the client to the DOIT platform. The processID
   * to which the original submission applies is provied to restrict our search to a single submission.
   *
   * @param processID String containing the id of the form submission for which this information
   * is requested
   * @return FormInfo[] Contains metadata for all forms saved for the submission identified
   * by processID
   *
   * @see EFileDocument
   * @see SubmissionMetaDataStorage#getForm( String, String )
   */
  public FormInfo[] getSavedForms( String processID );

  /**
   * Get information for all original forms submitted by the client to the DOIT platform where the 
   * type of the forms (the root level form ID) is equal to the value submitted.
   * The processID to which the original submission applies is provided to restrict our search to a 
   * single submission.
   *
   * @param processID String containing the id of the form submission for which this information
   * is requested
   * @param formType Specifies what form ID we should search for in this query
   * @return FormInfo[] Containing the FormInfo information if any is found, 
   * null if there is no information to return.
   *
   * @see EFileDocument
   * @see SubmissionMetaData#getForm( String, String )
   */
  public FormInfo[] getFormInfoByType( String processID, String formType );  
  
    
  /**
   * Get the forms submitted by client matching the given form type.
   * @param processID String containing the id of the form submission for which this information
   * is requested
   * @param formType Specifies what form ID we should search for in this query
   * @return Vector Containing instances of EFileDocument objects if any are found, 
   * null if there is no information to return.
   *
   * @see EFileDocument
   * @see SubmissionMetaData#getForm( String, String )
   */
  public Vector getFormByType( String processID, String formType );
  
  
  /**
   * Get the most recently submitted form identified by <b>formName</b>. If
   * there is no match, then null is returned.
   *
   * @param formName String containing the ID of the form which we wish to retrieve
   * @param processID String identifying the process for which the form content is requested
   * @return EFileDocument containing a clean form and attachments, null if the content is not found
   *
   * @see EFileDocument
   * @see SubmissionMetaDataStorage#storeForm(String, StructuredDocument)
   */
  public abstract EFileDocument getLatestForm( String processID, String formName );

}
