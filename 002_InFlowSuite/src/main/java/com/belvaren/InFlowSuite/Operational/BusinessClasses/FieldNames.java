package com.belvaren.InFlowSuite.Operational.BusinessClasses;

/** <p>FieldNames</p>
 *
 * <p>Description: This class provides any string values that are used for information
 *    returned from an XML Document. These names are returned in two ways
 * 	  1) for xml documents stored in the data base.
 * 	  2) for xml documents in their native packaged form </p>
 */

public final class FieldNames
{
    //constants for the names of nodes inside document
    //defined document nodes
    public static String DEFDOC_ST_ELEMENT = "SUBMISSION";
    /**
     * These fields are public static and not final, so any class can reassign them at run time.
     */
    public static String DEFDOC_ST_ATTRIBUTE = "subType";   //submission subtype
    /**
     * Same value as REF_NUM below; changing one does not change the other.
     */
    public static String STDOC_PID_ELEMENT = "REF_NUM"; //Process Identifier
    /**
     * A null attribute name is kept for elements that carry no attribute of their own here.
     */
    public static String STDOC_PID_ATTRIBUTE = null;
    public static String DEFDOC_URL_ELEMENT = "DOCUMENT";
    public static String DEFDOC_URL_ATTRIBUTE = "docID";  //submission doc url
    public static String STDOC_MT_ELEMENT = "formname";   //mail type
    public static String STDOC_MT_ATTRIBUTE = null;
    public static String STDOC_TL_ELEMENT = "FORM";
    public static String JFDOC_TL_ELEMENT = "Page2";
    public static String MSGDOC_TL_ELEMENT = "MESSAGE";
    /**
     * Same element name as DEFDOC_ST_ELEMENT.
     */
    public static String DEFDOC_TL_ELEMENT = "SUBMISSION";
    public static String JFDOC_MT_ELEMENT = "jfxpf:Resource";
    public static String JFDOC_MT_ATTRIBUTE = "Location";
    public static String DEFDOC_CONTACT_ELEMENT =  "SUB_CONTACT";
    public static String DEFDOC_CONTACT_ATTRIBUTE =  null;
    
    //message doc mail type constants, element and attribute.
    public static String MSGDOC_MT_ELEMENT = "MESSAGE";
    public static String MSGDOC_MT_ATTRIBUTE = "type";

    //common element names
    public static String EMAILADDRESS = "EMAILADDRESS";
    public static String PERSON = "SUBMITTER";
    public static String ROLE = "ROLE";
    public static String CONTENT = "CONTENT";
    public static String SUBJECT = "SUBJECT";
    public static String REF_NUM = "REF_NUM";
    public static String VERSION = "VersionNumber"; 

    //Receipt doc
    public static String RECIPIENT_EMAIL = "RECIPIENT_EMAIL";
    public static String RECIPIENT_NAME = "RECIPIENT_NAME";

    // stored_form table Field Names definitions
    public static String DB_PROCESSNUMBER="PROCESSID";   // varchar Process
    public static String DB_RECEIPTNUMBER="RECEIPTID";   // varchar Receipt
    public static String DB_TIMESTAMP="DATERECEIVED";    // date data type
    public static String DB_OWNER="OWNER";   // varchar Owner
        
    // Process Engine Definitions:
    public static String PE_SUBMISSION_PAGE_SID = "SubmissionDef";
    public static String PE_SUBMISSION_NAME = "SUBMISSION_NAME";
    public static String PE_SUBMISSION_TYPE = "SUBMISSION_TYPE";
    public static String PE_SIGNATURE_COUNT = "SIGNATURE_COUNT";
    public static String PE_SIGNATURE_PREFIX = "SIGNATURE_";
    public static String PE_ATTACHMENT_COUNT = "ATTACHMENT_COUNT";
    public static String PE_ATTACHMENT_PREFIX = "ATTACHMENT_";
    public static String PE_VALID_FORMAT = "ValidFormat";
    public static String PE_WORKITEMID = "WORKITEMID";
    public static String PE_WORKFLOWID = "WORKFLOWID";
 
    //session field names
    public static String SESSION_USERID = "UserID";
    public static String SESSION_EMAIL = "UserEMAIL";
    //this needs to be a different class of its own
    public static String SUBMISSION_OBJECT_CLASS = "com.belvaren.InFlowSuite.Operational.OperationalData.Submission";
    public static String MESSAGE_OBJECT_CLASS = "com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument";

    //Backend Properties
    public static String PE_ROLES = "Roles";
    public static String PE_USERS = "Users";


}
