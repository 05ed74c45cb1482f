package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmission;

/**
 * Processes one UserReceivedSubmission. The delete flag decides whether process() removes it
 * afterwards or the caller must do so.
 */
public interface UserReceivedSubmissionProcessor {

	/** Set if the UserReceivedSubmission will be deleted after a processing run.  If it isn't deleted it MUST be deleted manually afterwards. */
	public void setDeleteOnProcessCompletion(boolean deleteOnProcess);
	/** Get whether or not the UserReceivedSubmission will be deleted after a processing run.  
	 * If it isn't deleted it MUST be deleted manually afterwards.  
	 */
	public boolean getDeleteOnProcessCompletion();

	/** Processes the given UserReceivedSubmission */
	public void process(UserReceivedSubmission userRecSub) throws ReceivedSubmissionProcessingException;
}
