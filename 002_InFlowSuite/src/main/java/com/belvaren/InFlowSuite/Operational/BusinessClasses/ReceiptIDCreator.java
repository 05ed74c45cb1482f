package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.util.HashMap;

/**
 * Issues the receipt id of a new submission. The class named in RECEIPTIMPL (a subclass with a
 * public no-argument constructor) is used instead when it is set.
 */
public class ReceiptIDCreator
{
	public ReceiptIDCreator()
	{
	}

	/**
	 * The next id in the scope of the submission's type (FieldNames.PE_SUBMISSION_TYPE), as the
	 * SubmissionTypes configuration gives it.
	 */
	public ReceiptID getID(HashMap submissionInfo) throws ProcessingException
	{
		SubmissionType type = new SubmissionType((String) submissionInfo.get(FieldNames.PE_SUBMISSION_TYPE));
		return ReceiptID.fromScope(type.getScope());
	}
}
