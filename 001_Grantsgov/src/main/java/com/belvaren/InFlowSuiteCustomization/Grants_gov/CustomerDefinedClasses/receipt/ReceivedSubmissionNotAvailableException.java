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
   * @param serviceAvailable <code>false</code> if the receipt service is not
   * available (see isServiceAvailable), otherwise <code>true</code>.
   *
   * @param errMsg the coherence (entity specific) error message to report.
   */
  public ReceivedSubmissionNotAvailableException(
      boolean serviceAvailable,
      String errMsg)
  {
    // Extends ReceiptException, so a caller that catches ReceiptException also catches this.
    super(serviceAvailable, errMsg);
  }

  /**
   * Constructor.
   *
   * @param serviceAvailable <code>false</code> if the receipt service is not
   * available (see isServiceAvailable), otherwise <code>true</code>.
   *
   * @param errMsg the coherence (entity specific) error message to report.
   *
   * @param cause the underlying exception that caused this exceptional condition.
   */
  public ReceivedSubmissionNotAvailableException(
      boolean serviceAvailable,
      String errMsg,
      Throwable cause)
  {
    // The cause is kept so the underlying failure stays in the exception chain.
    super(serviceAvailable, errMsg, cause);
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
