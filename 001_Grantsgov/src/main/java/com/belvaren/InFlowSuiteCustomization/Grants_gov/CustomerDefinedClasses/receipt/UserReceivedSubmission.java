package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.User;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * Class used to record the forensics producing a {@link ReceivedSubmission ReceivedSubmission}.
 * <br><br>
 */
public class UserReceivedSubmission
    implements Serializable
{

  /* Attribute(s): */

  private ReceivedSubmission receivedSubmission_ = null;
  /**
   * Both fields are serialized with this object. A User or ReceivedSubmission that is not
   * Serializable makes writing it fail with NotSerializableException.
   */
  private User submitter_ = null;

  /* Constructor(s): */

  /**
   * Package-private no-argument constructor.
   */
  UserReceivedSubmission()
  {
    /* Do nothing. */
  }

  /**
   * Constructor.
   *
   * @param submitter the {@link User User} who submitted this received data.
   * @param receivedSubmission the received submission being recorded.
   * @throws ReceiveSubmissionException for any problems occurring while creating this object.
   */
  public UserReceivedSubmission(
      User submitter,
      ReceivedSubmission receivedSubmission)
      throws ReceiveSubmissionException
  {
    // Calls an overridable method from the constructor. A subclass override runs before that
    // subclass's own fields are initialized.
    init(
        submitter,
        receivedSubmission);
  }

  protected void init(
      User submitter,
      ReceivedSubmission receivedSubmission)
      throws ReceiveSubmissionException
  {
    // Neither argument is checked. A null submission makes delete and every delegating getter
    // throw NullPointerException.
    setSubmitter(submitter);
    setReceivedSubmission(receivedSubmission);
  }


  /* Method(s): */

  /**
   * Deletes this user's received submission.
   *
   * @throws ReceivedSubmissionNotAvailableException If the underlying data is not available.
   * @throws CannotDeleteReceivedSubmissionException If the delete operation failed on the underlying system.
   */
  public void delete()
      throws ReceivedSubmissionNotAvailableException, CannotDeleteReceivedSubmissionException
  {
    // Acts on the wrapped submission only. This object keeps its reference afterwards.
    receivedSubmission_.delete();
  }

  /* Getter(s)/setter(s): */

  public ReceivedSubmission getReceivedSubmission()
  {
    return receivedSubmission_;
  }

  protected void setReceivedSubmission(ReceivedSubmission submission)
  {
    this.receivedSubmission_ = submission;
  }

  /**
   * Returns the {@link User User} who submitted this received data.
   *
   * @return the {@link User User} who submitted this received data.
   */
  public User getSubmitter()
  {
    return submitter_;
  }

  protected void setSubmitter(User submitter)
  {
    this.submitter_ = submitter;
  }

  /* Delegation to the underlying receivedSubmission_: */

  public ReceiptID getReceiptID()
  {
    // The delegates read through on each call and hold no copies, so they reflect the wrapped
    // submission's current state.
    return receivedSubmission_.getReceiptID();
  }

  public String getSubmissionName()
  {
    return receivedSubmission_.getSubmissionName();
  }

  public Date getSubmissionReceiptDate()
  {
    return receivedSubmission_.getSubmissionReceiptDate();
  }

  public SubmissionType getSubmissionType()
  {
    return receivedSubmission_.getSubmissionType();
  }

  public String getSubmissionTypeName()
  {
    return receivedSubmission_.getSubmissionTypeName();
  }

  public InputStream retrieveSubmissionData()
      throws ReceivedSubmissionNotAvailableException
  {
    return receivedSubmission_.retrieveSubmissionData();
  }
}
