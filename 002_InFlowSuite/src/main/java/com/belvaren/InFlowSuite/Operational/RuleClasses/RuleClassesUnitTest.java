/*
 * Command-line test that builds one sample submission from XML and other files, chosen by a number
 * from 0 to 6. It runs the construction and form validation rule sets on it, which add their
 * errors to the submission, and then logs those errors. After that it stores the submission and
 * logs the assignee found for its receipt ID. main sets the choice before it calls performTask,
 * which reads it.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.DataStorage;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.UnstructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Routine to check rule evalation.
 */
public class RuleClassesUnitTest
{
/**
 * Set by main from the first argument and read by the switch in performTask; values outside 0 to 6
 * reach the default branch.
 */
static int msgChoice=0;
	/**
	 * Main routine for rules testing.
	 * @param args first argument is the message choice
	 */
	public static void main(String args[]) throws IOException, Exception
	{
		// With no argument, only the usage text is logged and the program exits with status 0.
		if (args.length < 1)
		{
			IFSLogger.debug("Usage: msgChoice", "RuleClassesUnitTest");
			IFSLogger.debug(" msgChoice range (0,6)", "RuleClassesUnitTest");
			System.exit(0);
		}

		// A non-numeric argument throws NumberFormatException here, before performTask runs, and
		// it propagates out of main.
		msgChoice = new Integer(args[0]).intValue();
		performTask();
		System.exit(0);
	}
	/**
	 * Go to work. 
	 * @exception Exception
	 */
	public static void performTask() throws Exception
	{

		IFSLogger.debug("---------Kick off Testing Submission-----------", "RuleClassesUnitTest");

		try
		{
			Submission aSubmission = null;
			// This one receipt ID is used for every case, for the error heading and for the
			// assignee lookup.
			ReceiptID theReceiptId = new ReceiptID();
			SystemConfiguration.getString("DATATOP");
			String dataTopDirString = SystemConfiguration.getString("DATATOP");
			// The parts are joined without a separator, so the DATATOP and TESTDATA settings must
			// end with one for the folder path to resolve.
			String integrationDirString = dataTopDirString + SystemConfiguration.getString("TESTDATA") + "integrationtest";

			String dsp5DID = new String("D");
			String dsp5DTSID = new String("M");
			String dsp5TID = new String("T");

			String dsp5Msgid;
			String mlaMsgid;
			String taaMsgid;

			// These IDs become the submission type: DSP5 for cases 0 to 2, MLA for 3 and 4, TAA
			// for 5 and 6.
			dsp5Msgid = new String("DSP5");
			mlaMsgid = new String("MLA");
			taaMsgid = new String("TAA");

			File theDSP5File;
			File theDSP83File;
			File theMLAFile;
			File theTAAFile;
			EFileDocument docInfo;

			/* 0, 1, and 2 for dsp5, 3 and  4 for mla, 5 and 6 for taa */
			switch (msgChoice)
			{
			case 0: // all attachments, just a simple example
				try
				{
					
					aSubmission = new Submission(theReceiptId, dsp5Msgid);

					theDSP5File = new File(integrationDirString, "dsp5simple.xml");
					docInfo = new StandardStructuredDocument(theDSP5File);
					aSubmission.addAttachment(docInfo);

					// try an unstructured doc
					File aWordFile = new File(integrationDirString, "sampleWord.doc");					
					UnstructuredDocument doc = new UnstructuredDocument(aWordFile);					
					// Attachments are nested under the top-level document by its name, so that
					// document must be added to the submission before this call.
					aSubmission.addAttachmentTo(docInfo.getName(), doc);
										
					// try an unstructured doc
					File anExcelFile = new File(integrationDirString, "sampleExcel.xls");
					UnstructuredDocument doc2 = new UnstructuredDocument(anExcelFile);					
					aSubmission.addAttachmentTo(docInfo.getName(), doc2);

					// try a text file
					File aTextFile = new File(integrationDirString, "sampleText.txt");					
					UnstructuredDocument doc3 = new UnstructuredDocument(aTextFile);					
					aSubmission.addAttachmentTo(docInfo.getName(), doc3);
					
				}
				catch (Exception e)
				{
					// A failure while building is logged and ends the test before any
					// checking.
					IFSLogger.debug(e.getMessage(), "RuleClassesUnitTest");
					// Rethrowing sends the failure to the outer Throwable catch, so neither rule
					// set runs for a submission that failed to build.
					throw e;
				}
				break;
			case 1: // no dsp83
				try
				{
					aSubmission = new Submission(theReceiptId, dsp5Msgid);

					theDSP5File = new File(integrationDirString, "dsp5.1.xml");
					aSubmission.addAttachment(new StandardStructuredDocument(theDSP5File));

					theDSP83File = new File(integrationDirString, "dsp83.1.xml");

				}
				catch (Exception e)
				{
					IFSLogger.debug(e.getMessage(), "RuleClassesUnitTest");
					throw e;
				}
				break;

			case 2: // no attachments
				try
				{
					aSubmission = new Submission(theReceiptId, dsp5Msgid);

					theDSP5File = new File(integrationDirString, "dsp5.2.xml");
					aSubmission.addAttachment(new StandardStructuredDocument(theDSP5File));
				}
				catch (Exception e)
				{
					IFSLogger.debug(e.getMessage(), "RuleClassesUnitTest");
					throw e;
				}
				break;

			case 3:// one dsp83 one mla

				try
				{
					aSubmission = new Submission(theReceiptId, mlaMsgid);

					theMLAFile = new File(integrationDirString, "mla.1.xml");
					docInfo = new StandardStructuredDocument(theMLAFile);
					aSubmission.addAttachment(docInfo);

					theDSP83File = new File(integrationDirString, "dsp83.1.xml");
					StandardStructuredDocument dsp83Doc = new StandardStructuredDocument(theDSP83File);
					// The DSP83 document is nested under the MLA document rather than added at the
					// top level.
					aSubmission.addAttachmentTo(docInfo.getName(), dsp83Doc);

				}
				catch (Exception e)
				{
					IFSLogger.debug(e.getMessage(), "RuleClassesUnitTest");
					throw e;
				}
				break;

			case 4:// no dsp83
				try
				{
					aSubmission = new Submission(theReceiptId, mlaMsgid);

					theMLAFile = new File(integrationDirString, "mla.2.xml");
					aSubmission.addAttachment(new StandardStructuredDocument(theMLAFile));
				}
				catch (Exception e)
				{
					IFSLogger.debug(e.getMessage(), "RuleClassesUnitTest");
					throw e;
				}

				break;

			case 5:// one dsp83 one taa
				try
				{
					aSubmission = new Submission(theReceiptId, taaMsgid);

					theTAAFile = new File(integrationDirString, "taa.1.xml");
					docInfo = new StandardStructuredDocument(theTAAFile);
					aSubmission.addAttachment(docInfo);

					theDSP83File = new File(integrationDirString, "dsp83.1.xml");
					StandardStructuredDocument dsp83Doc = new StandardStructuredDocument(theDSP83File);
					aSubmission.addAttachmentTo(docInfo.getName(), dsp83Doc);

				}
				catch (Exception e)
				{
					IFSLogger.debug(e.getMessage(), "RuleClassesUnitTest");
					throw e;
				}

				break;

			case 6:// taa does not have dsp83

				try
				{
					aSubmission = new Submission(theReceiptId, taaMsgid);

					theTAAFile = new File(integrationDirString, "taa.2.xml");
					docInfo = new StandardStructuredDocument(theTAAFile);
					aSubmission.addAttachment(docInfo);
				}
				catch (Exception e)
				{
					IFSLogger.debug(e.getMessage(), "RuleClassesUnitTest");
					throw e;
				}
				break;
				// An out-of-range choice is logged and the test ends without running the
				// rule sets below.
				default:
					IFSLogger.debug("Invalid message entered.", "RuleClassesUnitTest");
				return;
			}

			// Both rule sets add errors to the same submission, so construction errors come before
			// form validation errors in the list printed below.
			ValidationRuleSet rulesetissu = new SubmissionConstructionRuleSet();
			ValidationRuleSet rulesissu = new FormValidationRuleSet();

			rulesetissu.checkSubmission(aSubmission);
			rulesissu.checkSubmission(aSubmission);

			IFSLogger.debug(" Errors for ReceiptID " + theReceiptId.toString(), "RuleClassesUnitTest");
			
			ProcessingError errorInfo;
			LinkedList theErrors = aSubmission.getErrors(); 
			
			for (int ct = 0; ct < theErrors.size(); ct++)
			{
				errorInfo = (ProcessingError)theErrors.get(ct);

				// Each error is printed on one line as its type, its level and its extra
				// information.
				IFSLogger.debug(errorInfo.getErrorTypeString() + " " + errorInfo.getErrorLevelString() + " " + errorInfo.getExtraInfo(), "RuleClassesUnitTest");		
			}
			
			// rule set used to find the assignee
			AssignmentRuleSet setA = new AssignmentRuleSet();

			// store the submission
			DataStorage data = new DataStorage();
			// The submission is stored before the lookup, and the lookup is given only the receipt
			// ID string, not the submission object.
			data.storeSubmission(aSubmission);

			// look up the assignee for the submission
			String assigneeVal = setA.getAssignee(theReceiptId.toString());
			// A null result means no assignee was found, and nothing is logged.
			if (assigneeVal != null)
			{
				IFSLogger.debug("assignee: " + assigneeVal, "RuleClassesUnitTest" );
			}		
		}
		catch (Throwable e)
		{
			// Any Throwable from building, checking, storing or lookup ends here, and performTask
			// returns normally, so main still exits with status 0.
			e.printStackTrace();
		}
	}
}
