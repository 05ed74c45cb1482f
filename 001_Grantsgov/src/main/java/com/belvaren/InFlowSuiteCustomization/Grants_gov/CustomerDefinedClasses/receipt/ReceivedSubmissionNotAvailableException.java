package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

/**
 * Class used to report that the desired {@link ReceivedSubmission ReceivedSubmission}
 * is not currently available, at this time.
 * <br><br>
 */
public class ReceivedSubmissionNotAvailableException
    extends ReceiptException
{
  /* Constructor(s): */

  /**
   * Constructor.
   *
   * @param showStackTrace <code>true</code> if the stack trace is to be
   * printed via the error logging mechanism, otherwise <code>false</code>.
   *
   * @param errMsg the coherence (entity specific) error message to report.
   */
  public ReceivedSubmissionNotAvailableException(
      boolean showStackTrace,
      String errMsg)
  {
    // Extends ReceiptException, so a caller that catches ReceiptException also catches this.
    super(showStackTrace, errMsg);
  }

  /**
   * Constructor.
   *
   * @param showStackTrace <code>true</code> if the stack trace is to be
   * printed via the error logging mechanism, otherwise <code>false</code>.
   *
   * @param errMsg the coherence (entity specific) error message to report.
   *
   * @param cause the underlying exception that caused this exceptional condition.
   */
  public ReceivedSubmissionNotAvailableException(
      boolean showStackTrace,
      String errMsg,
      Throwable cause)
  {
    // The cause is kept so the underlying failure stays in the exception chain.
    super(showStackTrace, errMsg, cause);
  }

  /**
   * Constructor.
   *
   * @param errMsg the coherence (entity specific) error message to report.
   */
  public ReceivedSubmissionNotAvailableException(
      String errMsg)
  {
    // No stack-trace flag is given, so ReceiptException's own default applies.
    super(errMsg);
  }

  /**
   * Constructor.
   *
   * @param errMsg the coherence (entity specific) error message to report.
   *
   * @param cause the underlying exception that caused this exceptional condition.
   */
  public ReceivedSubmissionNotAvailableException(
      String errMsg,
      Throwable cause)
  {
    super(errMsg, cause);
  }
}
