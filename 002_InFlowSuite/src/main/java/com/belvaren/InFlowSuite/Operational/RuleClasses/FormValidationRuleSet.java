package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;

import java.util.HashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Runs the form validation rules against a document and,
 * recursively, against its attachments.
 */
public class FormValidationRuleSet extends ValidationRuleSet
{

	private static Logger _log = Logger.getLogger(FormValidationRuleSet.class);
	/**
	 * Constructor.
	 */
	public FormValidationRuleSet()
	{
		// Rule set name used to select this set's rules.
		super("FormValidationRules");
	}

	/**
	 * (Re)checks the document. This method is called recursively
	 * to re-check all the attachments.
	 * @param someInfo the submission that collects the errors
	 * @param doc the document to check
	 * @param attachments the attachments of the document
	 * @see ValidationRuleSet#checkSubmission(Submission)
	 */
	protected void checkDocument(Submission someInfo, EFileDocument doc, EFileDocument[] attachments)
	{
		// With no rules the method returns before the recursion below, so no attachment is checked
		// either.
		if (rulesForSubmission.size() == 0) return;

		// Create a hashmaps from attachments
		String[] attachmentIDs = new String[attachments.length];
		// formValues and attachmentIDs are parallel by index.
		java.util.HashMap formValues[] = new java.util.HashMap[attachments.length];
		for (int anIndex = 0; anIndex < attachments.length; anIndex++)
		{
			attachmentIDs[anIndex] = attachments[anIndex].getFormType().getString();
			if (xfdsdClass.isInstance(attachments[anIndex]))
			{
				formValues[anIndex] = ((XFDStructuredDocument)attachments[anIndex]).getHashMap();
			}
			else if (sdClass.isInstance(attachments[anIndex]))
			{
				formValues[anIndex] = ((StructuredDocument)attachments[anIndex]).getHashMap();
			}
			else
			{
				// Other document types get an empty map so the indexes stay aligned.
				formValues[anIndex] = new HashMap();
			}
		}

		// Create a hashmap from the document
		String attachmentID = "";
		HashMap formValues2 = null;
		if (doc != null)
		{
			attachmentID = doc.getFormType().getString();
			if (xfdsdClass.isInstance(doc))
			{
				formValues2 = ((XFDStructuredDocument)doc).getHashMap();
				LinkedList lst = ((XFDStructuredDocument)doc).getErrors();
				// Errors collected while reading the document are copied into the submission's
				// errors.
				if (lst.size() > 0) someInfo.getErrors().addAll(lst);
			}
			else if (sdClass.isInstance(doc))
			{
				formValues2 = ((StructuredDocument)doc).getHashMap();
				LinkedList lst = ((StructuredDocument)doc).getErrors();
				if (lst.size() > 0) someInfo.getErrors().addAll(lst);
			}
		}

		for (int k=0; k<rulesForSubmission.size(); k++)
		{
			// When doc is null or not structured, the first attachment's map is used, or an empty
			// map when there are no attachments.
			if (formValues2 == null)
				formValues2 = attachments.length > 0 ? formValues[0] : new HashMap();

			FVRule aRule = (FVRule)rulesForSubmission.get(k);
			_log.debug(" Checking rule : " + aRule.getID());

			// Only rules whose parent equals this document's form type run; with doc null that
			// form type is the empty string.
			if (aRule.getParent().equals(attachmentID))
			{
				// Check rules that have the attachment ID of the parent
				try
				{
					if (! aRule.checkRule(attachmentID, formValues2, attachmentIDs, formValues) )
					{
						String errCode = "";
						// A failed rule adds one error with the rule's level, type and
						// description.
						someInfo.addError(new ProcessingError(aRule.getErrorLevel(), aRule.getErrorType(), aRule.getErrorDescription()));
					}
				}
				catch(Exception e)
				{
					// An exception from a rule is reported the same way as a failed rule.
					_log.debug(" Checking Rules Exception : "+e);
					String className = aRule.getClass().getName();
					String errCode = "";
					int errLoc = className.lastIndexOf('.');
					errLoc++;
					String errName = doc.getName();

					someInfo.addError(new ProcessingError(aRule.getErrorLevel(), aRule.getErrorType(), aRule.getErrorDescription()));
				}
			}
		}

		// Now check the subdocs
		for (int i = 1; i < attachments.length; i++)
		{
			try
			{
				// Recursion starts at index 1, so the first attachment is not checked as a
				// document here; an error getting an attachment's children is logged and the rest
				// continue.
				checkDocument(someInfo, attachments[i], someInfo.getAttachmentsOf(attachments[i].getName()));
			}
			catch(Exception ex)
			{
				_log.error("Processing Exception: Unable to get attachments for: " + attachments[i].getName(), ex);
			}
		}
	}
}
