package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;

public class UserReceivedSubmissionHolder
    extends MessageObj
{

  /* Attribute(s): */

  private UserReceivedSubmission userSub = null;

  /* Constructor(s): */

  /**
   * Sole constructor.
   *
   * @param sub the {@link UserReceivedSubmission UserReceivedSubmission} object
   * held by this <code>UserReceivedSubmissionHolder</code>.
   */
  public UserReceivedSubmissionHolder(UserReceivedSubmission sub)
  {
    super();
    userSub = sub;
  }

  public UserReceivedSubmission getUserReceivedSubmission()
  {
    return userSub;
  }

  /**
   * pack and unpack are empty, so the held object is carried only by reference and is never
   * converted.
   */
  public void pack()
  {
    /* Do nothing. */
  }

  public void unpack()
  {
    /* Do nothing. */
  }
}
