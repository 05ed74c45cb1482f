package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.SubmissionType;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**General ReceivedSubmission; meant to represent any form of submission,
 * from screen capture to XML upload.
 */
public abstract class ReceivedSubmission implements Serializable {

    /**The ReceiptID of this <code>ReceivedSubmission</code>.*/
    private ReceiptID receiptID = null;

    /**The user supplied name of this <code>ReceivedSubmission</code>.*/
    private String submissionName = null;

    /**The name of this <code>ReceivedSubmission</code> form type.*/
    private String submissionTypeName = null;

    /**The Date of this submission.*/
    private Date submissionDate = null;

    /**The transient SubmissionType of this <code>ReceivedSubmission</code>. */
    private transient SubmissionType submisssionType = null;

    /**Empty constructor meant to allow inherited methods.*/
    ReceivedSubmission() {
    }

    //Retrieving interface, relies only on id
    public ReceivedSubmission(ReceiptID receiptID)
    throws ReceivedSubmissionNotAvailableException {
        init(receiptID);
    }

    void init(ReceiptID receiptID)
    throws ReceivedSubmissionNotAvailableException {
        setReceiptID(receiptID);
    }

    /**Default constructor for a new form. Actually just calls
     * <code>init(null, submissionName, submissionType, inputSubmission)</code>
     * .
     * @param submissionTypeName The name identifying the Grant.gov
     * <code>SubmissionType</code> of this file.
     * @param submissionName A user-supplied name for the submission.
     * @param inputSubmission The input submission.
     */
    public ReceivedSubmission(String submissionName, String submissionTypeName,
            InputStream inputSubmission) throws ReceiveSubmissionException {
        init(null, submissionName, submissionTypeName, inputSubmission);
    }

    /**Constructor for a version of a sent form on the server side.
     * @param submissionReceiptDate The date when the User made the intial
     * receipt.
     * @param submissionName A user-supplied name for the submission.
     * @param submissionTypeName The name identifying the Grant.gov
     * <code>SubmissionType</code> of this file.
     * @param inputSubmission The input submission.
     */
    public ReceivedSubmission(Date submissionReceiptDate,
            String submissionName, String submissionTypeName,
            InputStream inputSubmission) throws ReceiveSubmissionException {
        init(submissionReceiptDate, submissionName, submissionTypeName,
                inputSubmission);
    }

    /**Constructor for a version of a sent form on the server side.
     * @param submissionReceiptDate The date when the User made the intial
     * receipt.
     * @param submissionTypeName The name identifying the Grant.gov
     * <code>SubmissionType</code> of this file.
     * @param inputSubmissionXML The XML input submission.
     * @param inputAttachments A List of Files.
     */
    public ReceivedSubmission(Date submissionReceiptDate,
            String submissionTypeName, InputStream inputSubmissionXML,
            List inputAttachments) throws ReceiveSubmissionException {
        init(submissionReceiptDate, submissionTypeName, inputSubmissionXML,
                inputAttachments);
    }

    /**Performed initial constructor types of set up and receipt.
     * @param submissionReceiptDate The date when the User made the intial
     * receipt.
     * @param submissionName A user-supplied name for the submission.
     * @param submissionTypeOrTypeName Either the name identifying the Grant.gov
     * <code>SubmissionType</code> of this file or the
     * <code>SubmissionType</code> itself.
     * @param inputSubmission The input submission.
     */
    protected void init(Date submissionReceiptDate, String submissionName,
            Object submissionTypeOrTypeName, InputStream inputSubmission)
    throws ReceiveSubmissionException {
        if (submissionReceiptDate == null) {
            this.setSubmissionReceiptDate(new Date());
        } else {
            setSubmissionReceiptDate(submissionReceiptDate);
        }

        this.setSubmissionName(submissionName);

        if (submissionTypeOrTypeName instanceof String) {
            setSubmissionTypeName((String) submissionTypeOrTypeName);
        } else if (submissionTypeOrTypeName instanceof SubmissionType) {
            setSubmissionType((SubmissionType) submissionTypeOrTypeName);
        } else {
            throw new IllegalArgumentException(
                "The submissionTypeOrTypeName Object argument must be an instance of a String or a SubmissionType not a "
                    + submissionTypeOrTypeName.getClass());

        }

        receiveSubmission(inputSubmission);
    }

    /**Sets up and receives a submission together with its attachments.
     * @param submissionReceiptDate The date when the User made the intial
     * receipt.
     * @param submissionTypeName The name identifying the Grant.gov
     * <code>SubmissionType</code> of this file.
     * @param inputSubmission The input submission xml.
     * @param inputAttachments A List of input Files.
     */
    protected void init(Date submissionReceiptDate, String submissionTypeName,
            InputStream inputSubmission, List inputAttachments)
    throws ReceiveSubmissionException {
        if (submissionReceiptDate == null) {
            this.setSubmissionReceiptDate(new Date());
        } else {
            setSubmissionReceiptDate(submissionReceiptDate);
        }

        this.setSubmissionName("");
        setSubmissionTypeName(submissionTypeName);
        receiveSubmission(inputSubmission, inputAttachments);
    }

    /**Constructor for a new submission of a known <code>SubmissionType</code>,
     * received at the current date.
     * @param submissionName A user-supplied name for the submission.
     * @param submisssionType The Grant.gov <code>SubmissionType</code> of this
     * file.
     * @param inputSubmission The input submission.
     */
    public ReceivedSubmission(String submissionName,
            SubmissionType submisssionType, InputStream inputSubmission)
    throws ReceiveSubmissionException {
        init(new Date(), submissionName, submisssionType, inputSubmission);
    }

    /**Convenience method that sets the <code>ReceiptID</code> of this
     * <code>ReceivedSubmission</code>.
     * @param receiptID The <code>ReceiptID</code> that identifies this
     * <code>ReceivedSumission</code>.
     */
    protected void setReceiptID(ReceiptID receiptID) {
        this.receiptID = receiptID;
    }

    /**Convenience method that retrieves the <code>ReceiptID</code> of this
     * <code>ReceivedSubmission</code>.
     *
     * @return The <code>ReceiptID</code> that identifies this
     * <code>ReceivedSumission</code>.
     */
    public ReceiptID getReceiptID() {
        return receiptID;
    }

    /**Convenience method that stores the user-defined name of this
     * <code>ReceivedSubmission</code> (as opposed to the
     * <code>SubmissionType</code>).
     * @param submissionName The user-submittedname for this
     * <code>ReceivedSubmission</code>.
     */
    protected void setSubmissionName(String submissionName) {
        this.submissionName = submissionName;
    }

    /**Retrieves the user-defined name of this
     * <code>ReceivedSubmission</code> (as opposed to the
     * <code>SubmissionType</code>).
     * @return The The user-submittedname for this
     * <code>ReceivedSubmission</code>.
     */
    public String getSubmissionName() {
        return submissionName;
    }

    /**Convenience method that stores the <code>SubmissionType</code> name of this
     * <code>ReceivedSubmission</code>..
     * @param submissionTypeName The name of Grant.gov
     * <code>SubmissionType</code> that applies to this
     * <code>ReceivedSubmission</code>.
     */
    protected void setSubmissionTypeName(String submissionTypeName) {
        this.submissionTypeName = submissionTypeName;
    }

    /**Retrieves the <code>SubmissionType</code> of this
     * <code>ReceivedSubmission</code>.
     * @return a String containing the name of of Grant.gov
     * <code>SubmissionType</code> that applies to this
     * <code>ReceivedSubmission</code>.
     */
    public String getSubmissionTypeName() {
        return submissionTypeName;
    }

    /**Sets the date of this received submission.
     *
     * @param submissionDate The submissionDate to set.
     */
    protected void setSubmissionReceiptDate(Date submissionDate) {
        this.submissionDate = submissionDate;
    }

    /**Returns the date the receipt made this submission.
     *
     * @return Returns the submissionDate.
     */
    public Date getSubmissionReceiptDate() {
        return submissionDate;
    }

    /**Convenience method that stores the <code>SubmissionType</code> of this
     * <code>ReceivedSubmission</code>.
     * @param submissionType The Grant.gov
     * <code>SubmissionType</code> that applies to this
     * <code>ReceivedSubmission</code>.
     */
    protected void setSubmissionType(SubmissionType submissionType) {
        setSubmissionTypeName(submissionType.getString());
        this.submisssionType = submissionType;
    }

    /**Retrieves the <code>SubmissionType</code> of this
     * <code>ReceivedSubmission</code>.
     * @return The Grant.gov
     * <code>SubmissionType</code> that applies to this
     * <code>ReceivedSubmission</code>.
     */
    public SubmissionType getSubmissionType() {
        // We know we can assume submissionTypeName is not null
        // otherwise it is a programming error

        if (submissionTypeName == null) {
            throw new IllegalStateException(
                    "The submission type name must be set first");
        }

        if (submisssionType == null) {
            submisssionType = new SubmissionType(submissionTypeName);
        }

        return submisssionType;
    }

    /**Generates a new ReceiptID for this submission.
     * @return a new ReceiptID for this submission
     * @throws ReceiveSubmissionException Thrown to indicate that there was an
     * error when trying to obtain a ReceiptID.
     */
    protected ReceiptID generateReceiptID() throws ReceiveSubmissionException {
        String scope = getSubmissionType().getScope();

        try {
            receiptID = ReceiptID.fromScope(scope);

            return receiptID;
        } catch (ProcessingException e) {
            throw new ReceiveSubmissionException(
                    "Cannot Obtain Receipt ID for submission", e);
        }
    }

    /**Performs the work necessary for this <code>ReceivedSubmission</code> to
     * out lasting and retrievable retained by the system.
     * @param inputSubmission The InputStream of the content of this
     * <code>ReceivedSubmission</code>.
     * @throws ReceiveSubmissionException Thrown in case of an error.
     *
     */
    protected void receiveSubmission(InputStream inputSubmission)
    throws ReceiveSubmissionException {
        setReceiptID(generateReceiptID());
        saveSubmissionData(inputSubmission);
    }

    /**Performs the work necessary for this <code>ReceivedSubmission</code> and
     * its attachments to be lasting and retrievable retained by the system.
     * @param inputSubmission The InputStream of the content of this
     * <code>ReceivedSubmission</code>.
     * @param inputAttachments The attachments of this submission.
     * @throws ReceiveSubmissionException Thrown in case of an error.
     *
     */
    protected void receiveSubmission(InputStream inputSubmission,
            List inputAttachments) throws ReceiveSubmissionException {
        setReceiptID(generateReceiptID());
        saveSubmissionData(inputSubmission);
        saveSubmissionAttachments(inputAttachments);
    }

    /**Performs the work necessary to hold on to the submission data and
     * accesses <code>inputSubmission</code> to <code>ReceivedSubmission</code>.
     * @param inputSubmission The InputStream of the content of this
     * <code>ReceivedSubmission</code>.
     * @return The number of bytes saved.
     * @throws ReceiveSubmissionException Thrown in case of an error.
     *
     */
    protected abstract int saveSubmissionData(InputStream inputSubmission)
    throws ReceiveSubmissionException;

    /**Performs the work necessary to hold on to the attachments of this
     * <code>ReceivedSubmission</code>.
     * @param inputAttachments a List of the attachments for this <code>ReceivedSubmission</code>.
     * @throws ReceiveSubmissionException Thrown in case of an error.
     *
     */
    protected abstract void saveSubmissionAttachments(List inputAttachments)
    throws ReceiveSubmissionException;

    /**Retrieves the submission as a stream for processing.
     * @return the InputStream of this
     * <code>ReceivedSubmission</code>.
     * @throws ReceivedSubmissionNotAvailableException Thrown if there was a
     * problem retrieving the content.
     */
    public abstract InputStream retrieveSubmissionData()
    throws ReceivedSubmissionNotAvailableException;

    /**Invoked to permanently delete the received submission.
     */
    public abstract void delete() throws ReceivedSubmissionNotAvailableException,
            CannotDeleteReceivedSubmissionException;
}
