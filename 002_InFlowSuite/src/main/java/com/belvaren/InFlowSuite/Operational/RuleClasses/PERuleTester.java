package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Command line tester that loads a sample XFD submission, runs the
 * construction, submission and form validation rule sets on it and
 * logs the resulting errors.
 */
public class PERuleTester
{
static int  msgChoice;

	public static void main (String[] args) throws Exception
	{
		Submission submission = null;
		ReceiptID receiptID = null;
		String formFileName = null;
		XFDStructuredDocument sd = null;
		ErrorType e = null;

		// Without an argument only the usage is logged and the program exits.
		if (args.length < 1)
		{
			IFSLogger.debug(" Usage: PEAcceptanceTester message ", "PERuleTester");
			IFSLogger.debug(" 1 = FinCEN - Good Submission  ", "PERuleTester");
			IFSLogger.debug(" 2 = FinCEN - Invalid form version number ", "PERuleTester");
			IFSLogger.debug(" 3 = FinCEN - User submitted unauthorized form  ", "PERuleTester");
		
			System.exit(0);
		}

		// A non-numeric argument throws here and ends main with the exception.
		msgChoice = new Integer(args[0]).intValue();
		IFSLogger.debug("THE CHOICE MADE WAS = " + msgChoice, "PERuleTester");
		String dataPath = SystemConfiguration.getString("DATATOP");

		String sentXFDDocPath = dataPath + SystemConfiguration.getString("TESTDATA");

		try
		{
			// Every choice differs only in the sample file; an unknown choice leaves formFileName
			// null, so loading fails and the outer catch logs it.
			switch (msgChoice)
			{
				case 1:
				try
				{
					formFileName = "goodCTR.xfd";
					// All three choices use the same receipt scope.
					receiptID = ReceiptID.fromScope("C02-");
				}
				catch (Exception exp1)
				{
					IFSLogger.debug(exp1.getMessage(), "PERuleTester");
				}
				break;
				
				case 2:
				try
				{
					formFileName = "versionErrorCTR.xfd";
					receiptID = ReceiptID.fromScope("C02-");
				}
				catch (Exception exp1)
				{
					IFSLogger.debug(exp1.getMessage(), "PERuleTester");
				}
				break;
				
				case 3:
				try
				{
					formFileName = "userErrorCTR.xfd";
					receiptID = ReceiptID.fromScope("C02-");
				}
				catch (Exception exp1)
				{
					IFSLogger.debug(exp1.getMessage(), "PERuleTester");
				}
				break;
				
				default:
				IFSLogger.debug("Invalid selection, try again.", "PERuleTester");
			}

			// Create an XFDReader based on the file we want to load and use it to load
			// the pdf bytes.
			XFDReader submissionXFD = new XFDReader();
	
			// Initialize the Read-enabled PEAPI api
			submissionXFD.initializePEAPI("4.6.0");
	
			// Vector used to hold errors that result from our getHashMap call.
			java.util.Vector readerErrors = new java.util.Vector();
	
			// Load the file bytes from disk into our XFDReader.
			/** LOAD METHOD */
			submissionXFD.loadData(new DataInputStream(new BufferedInputStream(new FileInputStream(sentXFDDocPath + formFileName))));
	
			// Use the XFDReader to grab data from our file using get methods.
			HashMap xfdInfoHM = submissionXFD.getHashMap( FieldNames.PE_SUBMISSION_PAGE_SID, readerErrors);
	
			// Submission type and name are read from the submission page map and passed to the
			// Submission below.
			String submissionType = (String) xfdInfoHM.get(FieldNames.PE_SUBMISSION_TYPE);
			String submissionName = (String) xfdInfoHM.get(FieldNames.PE_SUBMISSION_NAME);
	
			/** SAVE METHOD */
			// Save the loaded form into a byte stream, write the bytes out to a
			// temporary file and then delete that file.
			File tempFile = File.createTempFile("submission", ".xfd");
			// This stream writes to a temporary file; it is filled with the saved bytes and
			// then deleted, so the sample file is left untouched.
			FileOutputStream fos = new FileOutputStream( tempFile );
			java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
	
			// "Save" (copy) the loaded PDF data into our Byte Array output Stream
			submissionXFD.saveForm(byteStream);
	
			// Destroy (free up PEAPI resources)
			submissionXFD.destroy();
	
			// Write the PDF file bytes to the file.
			byteStream.writeTo( fos );
			fos.close();
			// From here on only the bytes in byteStream hold the form.
			tempFile.delete();

			// The document is built from the in-memory bytes, not from the deleted file.
			sd = new XFDStructuredDocument(formFileName, byteStream.toByteArray());
			sd.setName("submission.xfd");			
			
			submission = new Submission(receiptID, submissionType, submissionName, sd);
			submission.addDocumentDefinition(sd);
			
			// Set up the contact
			submission.addContact(new ContactInfo( "FCCTRTester", "anyone@tester.example", FieldNames.PERSON));

			ContactInfo contact = (ContactInfo)(submission.getContacts().get(0));
			String subType = submission.getSubmissionType().getString();

			ValidationRuleSet constructionRuleSet = new SubmissionConstructionRuleSet();
			ValidationRuleSet validationRuleSet = new SubmissionValidationRuleSet();
			ValidationRuleSet formRuleSet = new FormValidationRuleSet();
			RuleSet statusRuleSet = new StatusChangeRuleSet();
	
			// The three rule sets run in this order and all add their errors to the same
			// submission.
			constructionRuleSet.checkSubmission(submission);
			validationRuleSet.checkSubmission(submission);
			formRuleSet.checkSubmission(submission);

			ProcessingError err;
			LinkedList theErrors = submission.getErrors();
			for (int ct = 0; ct < theErrors.size(); ct++)
			{
				err = (ProcessingError)theErrors.get(ct);
				IFSLogger.debug("     Error: " + Integer.toString(ct), "PERuleTester");
				IFSLogger.debug("      " + err.getErrorTypeString(), "PERuleTester");
				IFSLogger.debug("      " + err.getErrorLevelString(), "PERuleTester");
	 			// ErrorType is looked up from the type string to log its descriptions.
	 			e = new ErrorType(err.getErrorTypeString());
				IFSLogger.debug("      " + e.getDescription() , "PERuleTester");
				IFSLogger.debug("      " + e.getLongDescription() , "PERuleTester");
				
			}
			
			if (theErrors.size() == 0)
			{
				IFSLogger.debug("THIS SUBMISSION WAS RECIEVED WITHOUT ERRORS", "PERuleTester");
			}
		}
		catch(Exception e2)
		{
			// Exceptions are logged, and the program exits with status 1.
			IFSLogger.debug(e2.getMessage(), "PERuleTester");
			System.exit(1);
		}

		System.exit(0);
	}
}
