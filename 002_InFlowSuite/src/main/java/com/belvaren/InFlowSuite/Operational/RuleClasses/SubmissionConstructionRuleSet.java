package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;

import java.util.HashMap;

/************************************************************************
Class Name: SubmissionConstructionRuleSet<BR>
Description:<P>
This class does valiation on the submission after submission items
have been parsed.
************************************************************************/
public class SubmissionConstructionRuleSet extends ValidationRuleSet
{
	public SubmissionConstructionRuleSet()
	{
		super("SubmissionConstructionRules");
	}


	/**
	 * Checks the documents attached to doc_ against the SCRules whose parent is doc_'s form type,
	 * then repeats the check for each attached document with its own attachments. A null doc_
	 * leaves fType as "", so only rules whose parent equals "" apply.
	 */
	protected void checkDocument(Submission sub_,
										  EFileDocument doc_,
										  EFileDocument[] docsToCheck_)
	throws ProcessingException
	{
		// collect the form types of the documents attached to the parent
		String[] children = new String[docsToCheck_.length];
		for(int j = 0; j < docsToCheck_.length; j++)
		{
			// children[j] lines up by index with docsToCheck_[j], and the loops below rely on
			// that.
			children[j] = docsToCheck_[j].getFormType().getString();
		}

		HashMap hm = null;
		String fType = "";
		try
		{

			if(doc_!=null)
			{
				fType = doc_.getFormType().getString();
				// hm stays null unless doc_ passes sdClass.isInstance; checkRule then receives
				// null.
				if(sdClass.isInstance(doc_))
					hm = ((StructuredDocument)doc_).getHashMap();
			}
		}
		catch(Exception ex)
		{
			// could not read the form type or data of the parent
			throw new ProcessingException(ErrorType.RULEERROR,"Class Name");
		}

		// check to see if forms being attached are legal
		for(int j = 0; j < docsToCheck_.length; j++)
		{
			// Counts matches across every rule for this parent; any nonzero count allows the
			// child, so a child listed by two rules is still allowed.
			int ok = 0;
			for(int r = 0; r < rulesForSubmission.size(); r++)
			{
				SCRule thisRule = (SCRule)rulesForSubmission.get(r);
				if(thisRule.getParent().equals(fType))
				{
					String[] children2 = thisRule.getChildren();

					// check to see if this child is allowable
					for(int i = 0; i < children2.length; i++)
					{
						if(children2[i].equals(children[j]))
						{
							ok++;
						}
					}
				}
			}
			// A child that no rule allows is only a WARNING; the remaining checks still run.
			if(ok==0)
			{

				sub_.addError(
					new ProcessingError("WARNING",
						"SUBMISSION_CONSTRUCTION",
						children[j] + " Not Allowed"));
			}
		}

		// now check the rules
		for(int r = 0; r < rulesForSubmission.size(); r++)
		{
			SCRule thisRule = (SCRule)rulesForSubmission.get(r);
			if(thisRule.getParent().equals(fType))
			{
				if(!thisRule.checkRule(fType,hm,children))
				{
					String message = "";
					String children3 = "";
					// add an error
					String className = thisRule.getClass().getName();
					// The match is on the exact class name, so a subclass of SCChildLimitRule
					// takes the single-form message. With children {"A","B"} the list reads "A, B,
					// ".
					if(className.equals("com.belvaren.InFlowSuite.Operational.RuleClasses.SCChildLimitRule"))
					{
						String[] childArray = thisRule.getChildren();
						for(int i = 0; i < childArray.length; i++)
						{
							children3 = children3 + childArray[i] + ", ";
						}
						message = "At least one of the following forms is missing from this submission " + children3;
					}
					else
					{
						// Only the first listed child is named in this message.
						children3 = thisRule.getChildren()[0];
						message = "Mandatory form " + children3 + " is missing from this submission";
					}



					sub_.addError(
						new ProcessingError(thisRule.getErrorLevel(),
							thisRule.getErrorType(), message));
				}
			}
		}

		// now check each attached document against its own attachments
		for(int doc = 0; doc < docsToCheck_.length; doc++)
		{
			// Recurses one level deeper, so the whole attachment tree under the submission is
			// checked.
			checkDocument(
				sub_,
				docsToCheck_[doc],
				sub_.getAttachmentsOf(docsToCheck_[doc].getName()));
		}
	} // end checkDocument
}// end SubmissionConstructionRuleSet
