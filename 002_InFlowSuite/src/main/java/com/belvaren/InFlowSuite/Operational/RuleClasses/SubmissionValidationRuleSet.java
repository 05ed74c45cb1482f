package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import org.apache.log4j.Category;

/************************************************************************
Class Name: SubmissionValidationRuleSet<BR>
Description:<P>
This class does valiation on the submission after submission
construction take place.  It looks for potential errors that
have spanned more than one document.
************************************************************************/
public class SubmissionValidationRuleSet extends ValidationRuleSet
{
	public SubmissionValidationRuleSet()
	{
		super("SubmissionValidationRules");
	}


	/**
	 * Each rule is given the whole submission; the rules for the submission decide the outcome.
	 */
	protected void checkDocument(Submission sub_,
										  EFileDocument doc_,
										  EFileDocument[] docsToCheck_)
	throws ProcessingException
	{
		// Nothing to check when no rules are registered.
		if(rulesForSubmission.size() == 0)
			return;

		String fType = "";
		String summary = "";

		for(int r = 0; r < rulesForSubmission.size(); r++)
		{
			SValidationRule thisRule = (SValidationRule)rulesForSubmission.get(r);
			((Category)IFSLogger.getLogger()).debug(" Checking rule : " + thisRule.getID());
			// A failed rule adds an error with that rule's own level, type and description, and
			// the loop goes on, so every failing rule is reported.
			if(!thisRule.checkRule(sub_))
			{
					sub_.addError(
						new ProcessingError(thisRule.getErrorLevel(),
							thisRule.getErrorType(), thisRule.getErrorDescription()));
			}
		}
	} // end checkDocument
}// end SubmissionValidationRuleSet
