/*
 * Loads the test file dsp5.xml from the configured test data directory, wraps it as the only
 * attachment of a DSP5 submission, and runs the form validation rule set over it. Each error the
 * rules record on the submission is then logged with its type, level and extra info. Failures are
 * logged by message only, so main ends normally either way.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.File;
import java.util.LinkedList;

/************************************************************************
Class Name: TestStateRules<BR>
Description:<P>
Runs the form validation rules over a test document and logs the errors.
************************************************************************/
public class TestStateRules
{

	// get a structured document..
	// and validate it.

	public static void main(String args[])
	throws Exception
	{
		try
		{
			ValidationRuleSet vrs = new FormValidationRuleSet();
			IFSLogger.debug("AT BEGINNING OF STATE RULE TEST","TestStateRules");

			String DATATOP = SystemConfiguration.getString("DATATOP");
			String testData = SystemConfiguration.getString("TESTDATA");

			// The two configured values are joined with no separator, so DATATOP must end with one
			// or TESTDATA must start with one.
			String directory = DATATOP + testData;

			String fName = "dsp5.xml";


			File f = new File(directory,fName);
			StandardStructuredDocument ssd = new StandardStructuredDocument(f);

			IFSLogger.debug("CREATED A STRUCTURED DOCUMENT IN STATE RULE TEST","TestStateRules");

			String formType = new String("DSP5");
			ReceiptID recID = new ReceiptID();
			IFSLogger.debug("STARTING INTO THE TRY CODE IN STATE RULE TEST","TestStateRules");
			try
			{

				String state = "STATE:Good";
				Submission submission = new Submission(recID, formType, state);
				submission.addAttachment(ssd);

				// Rule failures are read back from the submission afterwards, so the loop below
				// shows only what this call added there.
				vrs.checkSubmission(submission);

				LinkedList errorList = submission.getErrors();

				for(int e = 0; e < errorList.size(); e++)
				{
					ProcessingError error = (ProcessingError)errorList.get(e);

					IFSLogger.debug("     Error: " + Integer.toString(e),"TestStateRules");
					IFSLogger.debug("      " + error.getErrorTypeString(),"TestStateRules");
					IFSLogger.debug("      " + error.getErrorLevelString(),"TestStateRules");
					IFSLogger.debug("      " + error.getExtraInfo(),"TestStateRules");

				}
				return;

			}
			catch(Exception e2)
			{
				// A failure while building the submission or validating it lands here; only its
				// message is logged.
				IFSLogger.debug(e2.getMessage(),"TestStateRules");
			}

		}
		catch(Throwable ex)
		{
			// This covers failures before the inner block, such as reading configuration or
			// parsing the file, including Errors.
			IFSLogger.debug(ex.getMessage(),"TestStateRules");
		}
	}


}// end TestStateRules
