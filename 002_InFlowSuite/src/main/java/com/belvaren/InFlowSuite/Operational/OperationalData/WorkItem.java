package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.DataStorage;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.FormInfo;
import com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorage;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.RuleClasses.FormValidationRuleSet;
import com.belvaren.InFlowSuite.Operational.RuleClasses.SubmissionConstructionRuleSet;
import com.belvaren.InFlowSuite.Operational.RuleClasses.ValidationRuleSet;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class represents a Submission that is being processed by the system.
 */

public class WorkItem {

    private static Logger _log = Logger.getLogger(WorkItem.class);
    private static SimpleDateFormat sformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
    /**
     * Shared by every WorkItem and created by the first constructor call. Every other method
     * assumes at least one WorkItem has been constructed.
     */
    private static DataStorage dsstorer = null;
    private Submission initialSubmission;
    private DefinitionDocument defDoc = null;
    private String workItemID_ = null;
    private static String baseURL =
        new StringBuffer()
            .append("<")
            .append(SystemConfiguration.getString("BEGINNINGURL"))
            .append(SystemConfiguration.getString("DISPLAYSERVLET"))
            .append("?")
            .toString();
    private static String baseFileURL =
        new StringBuffer().append("<").append(SystemConfiguration.getString("BEGINNINGFILEURL")).toString();
    private static String endURL = SystemConfiguration.getString("ENDINGURL");

    /**
     * The position of each name in this array is the case index in getString's switch statements.
     * Reordering the array changes which value each key returns.
     */
    private static String[] submissionStrings =
        { FieldNames.PERSON, "NAME", "PROCESSID", "ERRORLEVEL", "SUBTYPE", "OWNER" };
    private static List submissionStringsList = Arrays.asList(submissionStrings);
    private static SimpleDateFormat displayformat =
        new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT"));
    private String formName_ = null;
    private static String submissionNameField = SystemConfiguration.getString("SUBMISSIONNAMEFIELD");
    private FormType formType_ = null;

    /**
     * Getter for property workItemID.
     *
     * @return Value of property workItemID.
     */
    public String getWorkItemID() {
        return workItemID_;
    }

    /**
     * This constructor takes a work item ID and fails if no such process exists in data storage.
     */
    public WorkItem(String iworkItemID_) throws ProcessingException {
        // The INVALID_PROCESS thrown below is also caught here and rethrown. A DataStorage that
        // fails to construct is reported as INVALID_PROCESS too.
        try {
            if (dsstorer == null) {
                dsstorer = new DataStorage();
            }
            workItemID_ = iworkItemID_;
            // An existing ID completes construction; any other ID throws.
            if (dsstorer.exists(workItemID_)) {
            } else {
                if (SystemConfiguration.getBoolean("DEBUG")) {
                    _log.warn("WorkItem: Invalid Process: " + workItemID_);
                }
                throw new ProcessingException(ErrorType.INVALID_PROCESS, workItemID_);
            }
        } catch (Exception e) {
            if (SystemConfiguration.getBoolean("DEBUG")) {
                _log.debug("WorkItem: Error constructing DataStorage " + workItemID_, e);
            }
            throw new ProcessingException(ErrorType.INVALID_PROCESS, workItemID_);
        }
    }

    /**
     * These are the urls used for all of the documents in the WorkItem.
     * @return An array of Strings giving allowed URLs for the forms and unstructured documents
     */
    public String[] getDisplayURLs() {
        // The work item ID is passed for both identifiers, as in the other single-submission
        // storage calls.
        return dsstorer.getAllDisplayURLs(workItemID_, workItemID_);
    }

    /**
     * @return the associated URLs of this WorkItem
     */
    public String[] getAssociatedURLs() {
        return dsstorer.getAssociatedURLs(workItemID_);
    }

    /**
     * This returns an EFileDocument, whose reference is the input documentName.
     */
    public EFileDocument getDocument(String documentName) {
        return dsstorer.getDocument(workItemID_, workItemID_, documentName);
    }

    public DocumentContent getDocumentContent(String documentName) {
        return dsstorer.getDocumentContent(workItemID_, workItemID_, documentName);
    }

    /**
     * This returns the Error Level for this work Item.
     */
    public String getErrorLevel() {
        return dsstorer.getErrorLevel(workItemID_, workItemID_);
    }

    /**
     * This returns the name to give this Item to someone.
     */
    public String getName() {
        return dsstorer.getName(workItemID_, workItemID_);
    }

    public String getSubmissionTimeStamp() {
        return dsstorer.getSubmissionTimeStamp(workItemID_, workItemID_);
    }

    /**
     * This returns the full Submission representation.
     */
    public Submission getSubmission() {
        return dsstorer.getSubmission(workItemID_, workItemID_);
    }

    /**
     * This returns the type of the submission.
     */
    public String getSubmissionType() {
        return dsstorer.getSubmissionType(workItemID_, workItemID_);
    }


   /**
    * Run the Rule Checking part again.
    * <P>This is needed when one of the underlying forms has been changed and its associated rules have to be reran.
    * <p>The errors are logged into the Database.
    */

    public void reValidate() {
        // Rules run on a fresh copy loaded from storage, so they see the latest checked-in forms.
        Submission submission = dsstorer.getSubmission(workItemID_, workItemID_);
        try {
            ValidationRuleSet ruleSet = new SubmissionConstructionRuleSet();
            ValidationRuleSet formRuleSet = new FormValidationRuleSet();
            ruleSet.checkSubmission(submission);
            formRuleSet.checkSubmission(submission);
        } catch (Exception e) {
            // A rule failure is recorded as a WARNING on the submission rather than thrown, so the
            // errors are still written below.
            submission.addError(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR, "Unknown Exception in rule checking"));
        }

        // Stays empty when the submission has no error level; the empty text is what gets stored.
        String levelText = new String("");
        ErrorLevel errorLevel = submission.getErrorLevel();
        if (errorLevel != null) {
            levelText = errorLevel.getString();
        }
        dsstorer.setErrors(workItemID_, workItemID_, levelText, submission.getErrors());
    }

    /**
     * Add update the indicated document (which is presumed to be contained within this <Code>WorkItem</Code>)
     * with the information provided
     *
     * @param filename the name of the document to update.
     * @param content the new content to be associated with this file name.
     * @param isStructured if this document is structured or not
     */

    public void updateDocument(String filename, byte[] content, boolean isStructured) {
        // The flag only chooses the document class; both kinds are checked in under the same work
        // item ID.
        if (isStructured) {
            StandardStructuredDocument document = new StandardStructuredDocument(filename, content);
            dsstorer.checkInDocument(workItemID_, workItemID_, document);
        } else {
            UnstructuredDocument document = new UnstructuredDocument(filename, content);
            dsstorer.checkInDocument(workItemID_, workItemID_, document);
        }
    }

    /**
     * This returns a String representation of the various requested fields.
     * <P>The passed in string is either one of the Standard Items (PERSON, NAME, PROCESSID, ERRORLEVEL, SUBTYPE, OWNER), otherwise it is looked up in the form metadata or the definition document
     */
    public String getString(String key) {
        // There are two lookup paths: form metadata storage when it exists, otherwise the stored
        // submission and its definition document.
        String formName = getFormName();
        XMLToDBStorage metaStorer = dsstorer.getMetaStorer();
        if (metaStorer != null) {
            if (submissionStringsList.contains(key)) {
                // PERSON and OWNER both read the OWNER metadata field.
                switch (submissionStringsList.indexOf(key)) {
                    case 0 : //PERSON
                    case 5 : //OWNER
                        return metaStorer.getString(workItemID_, workItemID_, "OWNER", formName);
                    case 1 : //"NAME"
                        // The name comes from the configured field, or "SUBMISSIONNAME" when none
                        // is configured.
                        return metaStorer.getString(workItemID_, workItemID_, getSubmissionNameField(), formName);
                    case 2 : //"PROCESSID"
                        return workItemID_;
                    case 3 : //"ERRORLEVEL"
                        return getErrorLevel();
                    case 4 : //"SUBTYPE"
                        return getSubmissionType();
                    default :
                        return new String("");
                }
            } else {
                // Values are trimmed, and a missing value becomes an empty string.
                String retval = metaStorer.getString(workItemID_, workItemID_, key, formName);
                if (retval != null) {
                    return retval.trim();
                }
                return new String("");
            }
        } else {
            // The submission and its definition document are loaded once and reused by later
            // calls, even if the stored submission changes afterwards.
            if (initialSubmission == null) {
                initialSubmission = dsstorer.getSubmission(workItemID_, workItemID_);
                defDoc = initialSubmission.getDocumentDefinition();
            }

            if (submissionStringsList.contains(key)) {
                switch (submissionStringsList.indexOf(key)) {
                    case 0 : //PERSON
                    case 5 : //OWNER
                        String personId = new String("");
                        Vector contacts = initialSubmission.getContacts();
                        // The first contact whose type is PERSON wins. The result is an empty
                        // string when there is none.
                        for (int i = 0; i < contacts.size(); i++) {
                            ContactInfo cinfo = (ContactInfo) contacts.get(i);
                            if (FieldNames.PERSON.equals(cinfo.type_)) {
                                personId = cinfo.id_;
                                break;
                            }
                        }
                        return personId;
                    case 1 : //"NAME"
                        return getName();
                    case 2 : //"PROCESSID"
                        // Read from the submission itself, unlike the metadata path, which returns
                        // workItemID_.
                        return initialSubmission.getProcessID().toString();
                    case 3 : //"ERRORLEVEL"
                        return getErrorLevel();
                    case 4 : //"SUBTYPE"
                        return getSubmissionType();
                    default :
                        return new String("");
                }
            } else {
                // Returned as given by the definition document, without trimming.
                return defDoc.getAttributeValue(key);
            }
        }
    }

    /**
     * Get back a <Code>Vector</Code> of forms of the given type saved on this work item
     */
    public Vector getFormsByType(String formType) {
        return dsstorer.getFormsByType(workItemID_, formType);
    }

    /**
     * This returns compact information on the forms of the given type saved on this work item
     */
    public FormInfo[] getFormInfoByType(String formType) {
        return dsstorer.getFormInfoByType(workItemID_, formType);
    }

    /**
     * This is a direct call to Data storage to get the latest form of the given type
     */
    public EFileDocument getLatestForm(String formType) {
        return dsstorer.getLatestForm(workItemID_, formType);
    }

    /**
     * This goes to Data storage to get a compact list of all the savedForms on this workItem
     */
    public FormInfo[] getSavedForms() {
        return dsstorer.getSavedForms(workItemID_);
    }

    /**
     * Get the fields from the form metadata; an empty Vector if there is no metadata storage.
     **/
    public Vector getFields(String startingTable, String columnNames) {
        // Returns an empty Vector, never null, when there is no metadata storage.
        String formName = getFormName();
        XMLToDBStorage metaStorer = dsstorer.getMetaStorer();
        if (metaStorer != null) {
            return metaStorer.getFields(workItemID_, workItemID_, startingTable, columnNames, formName);
        }
        return new Vector();
    }

    /**
     * Computed once from the submission type and cached for the life of this object.
     */
    public String getFormName() {
        if (formName_ == null) {
            formName_ = new FormType(getSubmissionType()).getString();
        }
        return formName_;
    }

    private String getSubmissionNameField() {
        // A missing or empty configured field falls back to "SUBMISSIONNAME". The fallback is
        // written back to the static field, so it applies to every WorkItem.
        if (submissionNameField == null || submissionNameField.length() < 1) {
            submissionNameField = "SUBMISSIONNAME";
        }
        return submissionNameField;
    }

    /**
     * Manual run against a fixed work item ID. The constructor throws unless that ID exists in
     * data storage.
     */
    public static void main(String[] args) {
        try {
            _log.debug("Statring main");
            String xml =
                "<?xml version=\"1.0\" standalone=\"no\"?>"
                    + "<FORM><formname>InternalComment</formname><LICENSEID></LICENSEID><INTERNALCOMMENT></INTERNALCOMMENT>"
                    + "<token1 type=\"String\" length=\"\" origname=\"token1\"></token1>"
                    + "</FORM>";
            WorkItem getter = new WorkItem("050873200");
            xml.getBytes();

            _log.debug(
                "NAME: "
                    + getter.getString("NAME")
                    + "\n"
                    + "PREPAREDDATE: "
                    + getter.getString("PREPAREDDATE"));
            _log.debug("Test getFields");
            Vector outvec = getter.getFields("COMMODITYCODE", "TCOMMODITY");
            if (outvec != null) {
                for (int i = 0; i < outvec.size(); i++) {
                    _log.debug("field: " + outvec.get(i));
                }
            }
            System.out.println("Test getRows");
            _log.debug("Test getRows");

            outvec = getter.getRows("TCOMMODITY");
            if (outvec != null) {
                for (int i = 0; i < outvec.size(); i++) {
                    _log.debug("row: " + outvec.get(i));
                }
            }
            _log.debug("Ending main");
        } catch (ProcessingException ex) {
            _log.debug(ex.getMessage(), ex);
        }
    }

    /**
     * Cached after the first call, like the form name.
     */
    public FormType getFormType() {
        if (formType_ == null) {
            formType_ = new FormType(getSubmissionType());
        }
        return formType_;
    }

    /**
     * return all the rows in the given table
     */
    public Vector getRows(String tableName) {
        // Returns an empty Vector, never null, when there is no metadata storage.
        String formName = getFormName();
        XMLToDBStorage metaStorer = dsstorer.getMetaStorer();
        if (metaStorer != null) {
            return metaStorer.getRows(workItemID_, workItemID_, tableName, formName);
        }
        return new Vector();
    }

}
