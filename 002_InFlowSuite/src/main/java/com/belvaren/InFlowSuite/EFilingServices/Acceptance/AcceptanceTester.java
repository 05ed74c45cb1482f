/*
 * Command-line harness that builds one sample submission chosen by a numeric argument, runs it
 * through the acceptance activity from AcceptanceActivityFactory and logs the processing errors
 * recorded on it. Test files for three sample id sets are read from one test data directory and
 * shared among the cases, and every case uses the same ReceiptID. After the switch, whatever case
 * ran, the harness loads a WorkItem by that id, updates and revalidates a document, and logs its
 * error level, URLs and COUNTRIES value, then logs receipt ids made from two scopes. Once inside
 * the try, the process ends with System.exit(0) whether or not a step failed.
 */
package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.UnstructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 This class is used to test the Acceptance processing.
 */
public class AcceptanceTester {
	//logging		
	private static Logger _log = Logger.getLogger(AcceptanceTester.class);
	
	/**
	 * Case selector for the switch in main, parsed from the first argument; 1 to 6 each build a
	 * submission, and any other number only logs an invalid choice but still runs the work-item
	 * steps after the switch.
	 */
	static int msgChoice;

	public static void main(String[] args) throws Exception{
		AcceptanceActivity rm = AcceptanceActivityFactory.createAcceptanceActivity();
		new SystemConfiguration();

		// With no argument the usage list goes only to the debug log, so it appears only if that
		// logger is enabled, and the process exits with status 0.
		if (args.length < 1) {
			_log.debug(
				" Usage: AcceptanceTester message ");
			_log.debug(" 1 = IRS - Good Submission  ");
			_log.debug(" 2 = IRS - Fraud Error Submission ");
			_log.debug(" 3 = IRS - Math Error Submission  ");
			_log.debug(" 4 = INS - Good Submission  ");
			_log.debug(" 5= INS - Error Submission  ");
			_log.debug(" 6= DTC - Simple DSP Submission  ");



			System.exit(0);
		}
		// A non-numeric argument throws NumberFormatException here, before the try, so it leaves
		// main instead of reaching the Throwable handler; arguments after the first are ignored.
		msgChoice = new Integer(args[0]).intValue(); 

		_log.debug("---------Kick off Acceptance Tester-----------");

		try{		

			// DATATOP and TESTDATA are read from SystemConfiguration inside the try, so a failure
			// here is handled by the Throwable catch at the end.
			String dataTop = SystemConfiguration.getString("DATATOP");

			// The three parts are joined with no separator added, so the configured values must
			// carry their own; for example DATATOP "/data/" and TESTDATA "test/" give
			// "/data/test/integrationtest".
			String testDataDir = dataTop + SystemConfiguration.getString("TESTDATA") + "integrationtest";

			//Sample files for integration testing, one set per id:
			// 123456789
			// 234567891
			// 345678912		

			//Create a valid COMMON Main Form 1120
			File irs1120File1 = new File(testDataDir, "IRS1120MAIN123456789.dat");
			// All three sample sets (ids 123456789, 234567891 and 345678912) are built here before
			// the switch, whichever case is chosen, so an exception from any of them skips the
			// switch and goes to the Throwable handler.
			EFileDocument irs1120Main1 = new StandardStructuredDocument(irs1120File1);

			//Create documents for fingerprint, signature and photo
			String fingerPrintString = new String("Fingerprint Image");
			String photoString = new String("Signature Image");
			String photoString1 = new String("Photo Image");
	
			// These three attachments are made from string bytes in the platform default charset
			// rather than from files; only cases 4 and 5 use them.
			UnstructuredDocument fingerdoc = new UnstructuredDocument("fingerprint.txt", fingerPrintString.getBytes());			
			UnstructuredDocument photodoc = new UnstructuredDocument("signature.txt", photoString.getBytes());
			UnstructuredDocument photodoc1 = new UnstructuredDocument("photograph.txt", photoString1.getBytes());
	
			//Create a valid COMMON Schedule A Form
			
			File irs1120FileA1 = new File(testDataDir, "IRS1120A123456789.dat");
			// Schedules A, C and e of each set are attached under that set's main form.
			StandardStructuredDocument irs1120AddDataA1 = new StandardStructuredDocument(irs1120FileA1);

			//Create a valid COMMON Schedule C Form
			File irs1120FileC1 = new File(testDataDir, "IRS1120C123456789.dat");
			EFileDocument irs1120AddDataC1 = new StandardStructuredDocument(irs1120FileC1);
			
			File irs1120FileE1 = new File(testDataDir, "IRS1120e123456789.dat");
			StandardStructuredDocument irs1120AddDataE1 = new StandardStructuredDocument(irs1120FileE1);

			
			//Create a valid COMMON Main Form 1120
			File irs1120File2 = new File(testDataDir, "IRS1120MAIN234567891.dat");
			EFileDocument irs1120Main2 = new StandardStructuredDocument(irs1120File2);
			
			//Create a valid COMMON Schedule A Form
			
			File irs1120FileA2 = new File(testDataDir, "IRS1120A234567891.dat");
			StandardStructuredDocument irs1120AddDataA2 = new StandardStructuredDocument(irs1120FileA2);

			//Create a valid COMMON Schedule C Form
			File irs1120FileC2 = new File(testDataDir, "IRS1120C234567891.dat");
			StandardStructuredDocument irs1120AddDataC2 = new StandardStructuredDocument(irs1120FileC2);
			
			File irs1120FileE2 = new File(testDataDir, "IRS1120e234567891.dat");
			StandardStructuredDocument irs1120AddDataE2 = new StandardStructuredDocument(irs1120FileE2);

			

			//Create a valid COMMON Main Form 1120
			File irs1120File3 = new File(testDataDir, "IRS1120MAIN345678912.dat");
			EFileDocument irs1120Main3 = new StandardStructuredDocument(irs1120File3);
			
			//Create a valid COMMON Schedule A Form
			
			File irs1120FileA3 = new File(testDataDir, "IRS1120A345678912.dat");
			StandardStructuredDocument irs1120AddDataA3 = new StandardStructuredDocument(irs1120FileA3);

			//Create a valid COMMON Schedule C Form
			File irs1120FileC3 = new File(testDataDir, "IRS1120C345678912.dat");
			StandardStructuredDocument irs1120AddDataC3 = new StandardStructuredDocument(irs1120FileC3);
			
			File irs1120FileE3 = new File(testDataDir, "IRS1120e345678912.dat");
			StandardStructuredDocument irs1120AddDataE3 = new StandardStructuredDocument(irs1120FileE3);

			
			
			//Create an associated MS Word doc
			File irs1040AddData6Word = new File(testDataDir, "simple.doc");
			// Shared Word attachment, added under the main form in each of cases 1 to 3.
			UnstructuredDocument irs1040AddData6 = new UnstructuredDocument(irs1040AddData6Word);


			//Create a ReceiptID, random for now
			String scope = new String("IRS");
			String scope2 = new String("INS");
			// One id serves every case and the WorkItem lookup after the switch, so that lookup
			// names the submission the chosen case processed.
			ReceiptID id = new ReceiptID();
			
			
			
			// Cases 1 to 3 use the IRS scope and differ only in type string and sample id set;
			// cases 4 and 5 use the INS scope; case 6 uses scope DSP5 and logs no errors. Each
			// case catches its own exceptions, so a failure there still lets the work-item steps
			// below run.
			switch (msgChoice) {
				case 1 :
					try {

						// 1) Create Submission
						Submission submission = new Submission(id, scope, new String("IRS:Good"));
						

						// 2) Add All the Attachments
						submission.addAttachment(irs1120Main1);
						// The main form is added first, then each schedule and the Word document
						// are attached by passing the main form's name as the target.
						submission.addAttachmentTo(irs1120Main1.getName(), irs1120AddDataA1);
						submission.addAttachmentTo(irs1120Main1.getName(), irs1120AddDataC1);
						submission.addAttachmentTo(irs1120Main1.getName(), irs1120AddDataE1);
						submission.addAttachmentTo(irs1120Main1.getName(), irs1040AddData6);
				
						// 3) Run Acceptance
						rm.processMessage(submission);
						
						//Print Results
						_log.debug("IRS - Good Submission ");
						// Errors are read back from the submission after processMessage; the raw
						// list is indexed and each entry cast to ProcessingError, and an entry of
						// another type throws ClassCastException into this case's catch.
						LinkedList pe = submission.getErrors();
						for (int x=0; x<pe.size(); x++) {
							com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError error = (com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError)pe.get(x);
							// Each error is logged as its index followed by its type, level and
							// extra information on separate lines.
							_log.debug("     Error: " + Integer.toString(x));
							_log.debug("      " + error.getErrorTypeString());
							_log.debug("      " + error.getErrorLevelString());
							_log.debug("      " + error.getExtraInfo());
						}
					}
					catch (Exception e) {
						// Failures in building, processing or the error dump stay inside this case
						// and are logged at error level.
						_log.error(e.getMessage(), e);
					}
					break;
				case 2 :
					try {

						// 1) Create Submission
						Submission submission2 = new Submission(id, scope, new String("IRS:Fraud"));
						

						// 2) Add All the Attachments
						submission2.addAttachment(irs1120Main2);
						submission2.addAttachmentTo(irs1120Main2.getName(), irs1120AddDataA2);
						submission2.addAttachmentTo(irs1120Main2.getName(), irs1120AddDataC2);
						submission2.addAttachmentTo(irs1120Main2.getName(), irs1120AddDataE2);
						submission2.addAttachmentTo(irs1120Main2.getName(), irs1040AddData6);
				
						// 3) Run Acceptance
						rm.processMessage(submission2);
						
						//Print Results
						_log.debug("IRS - Fraud Error Submission ");
						// Same error dump as case 1, for the second sample set.
						LinkedList pe2 = submission2.getErrors();
						for (int y=0; y<pe2.size(); y++) {
							com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError error2 = (com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError)pe2.get(y);
							_log.debug("     Error: " + Integer.toString(y));
							_log.debug("      " + error2.getErrorTypeString());
							_log.debug("      " + error2.getErrorLevelString());
							_log.debug("      " + error2.getExtraInfo());
						}
					}
					catch (Exception e) {
						_log.error(e.getMessage(), e);
					}
					break;		
			    case 3 :
			     try {

				    // 1) Create Submission
				    Submission submission3 = new Submission(id, scope, new String("IRS:Math"));
						

				    // 2) Add All the Attachments
				    submission3.addAttachment(irs1120Main3);
				    submission3.addAttachmentTo(irs1120Main3.getName(), irs1120AddDataA3);
				    submission3.addAttachmentTo(irs1120Main3.getName(), irs1120AddDataC3);
				    submission3.addAttachmentTo(irs1120Main3.getName(), irs1120AddDataE3);
				    submission3.addAttachmentTo(irs1120Main3.getName(), irs1040AddData6);

				    // 3) Run Acceptance
				    rm.processMessage(submission3);
						
				    //Print Results
				    _log.debug("IRS - Math Error Submission ");
				    LinkedList pe3 = submission3.getErrors();
				    for (int z=0; z<pe3.size(); z++) {
					    com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError error3 = (com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError)pe3.get(z);
					    _log.debug("     Error: " + Integer.toString(z));
					    _log.debug("      " + error3.getErrorTypeString());
					    _log.debug("      " + error3.getErrorLevelString());
					    _log.debug("      " + error3.getExtraInfo());
				    }
			    }
			    catch (Exception e) {
				    // Cases 3 and 5 also print the message to standard output, in addition to the
				    // error log.
				    System.out.println(e.getMessage());
				    _log.error(e.getMessage(), e);
			    } 
			    break;
			    
			    
			    	    						
			    case 4 :
			     try {

				    //Create a valid INS G28 Form
				    File irs1120_INS_File1 = new File(testDataDir, "INSG28123456789.dat");
				    StandardStructuredDocument ins_Main1 = new StandardStructuredDocument(irs1120_INS_File1);
			
				    //Create a valid INS I90 Main Form
				    File irs1120_INSI_File1 = new File(testDataDir, "INSI90123456789.dat");
				    EFileDocument insi_Main1 = new StandardStructuredDocument(irs1120_INSI_File1);

					// 1) Create Submission
				    Submission submission4 = new Submission(id, scope2, new String("INS:Good"));
						

				    // 2) Add All the Attachments
				    submission4.addAttachment(insi_Main1);
				    // Case 4 attaches the G28 form and the fingerprint, signature and photograph
				    // documents under the I90 main form.
				    submission4.addAttachmentTo(insi_Main1.getName(), ins_Main1);
				    submission4.addAttachmentTo(insi_Main1.getName(), fingerdoc);
				    submission4.addAttachmentTo(insi_Main1.getName(), photodoc);
				    submission4.addAttachmentTo(insi_Main1.getName(), photodoc1);

				    // 3) Run Acceptance
				    rm.processMessage(submission4);
						
				    //Print Results
				    _log.debug("INS - Good Submission ");
				    LinkedList pe4 = submission4.getErrors();
				    for (int q=0; q<pe4.size(); q++) {
					    com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError error4 = (com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError)pe4.get(q);
					    _log.debug("     Error: " + Integer.toString(q));
					    _log.debug("      " + error4.getErrorTypeString());
					    _log.debug("      " + error4.getErrorLevelString());
					    _log.debug("      " + error4.getExtraInfo());
				    }
			    }
			    catch (Exception e) {
					_log.error(e.getMessage(), e);
			    } 
			    break;
			    
			   case 5 :
			     try {
					//Create a valid INS G28 Form
				    File irs1120_INS_File2 = new File(testDataDir, "INSG28234567891.dat");
				    StandardStructuredDocument ins_Main2 = new StandardStructuredDocument(irs1120_INS_File2);
			
				    //Create a valid INS I90 Main Form
				    File irs1120_INSI_File2 = new File(testDataDir, "INSI90234567891.dat");
				    EFileDocument insi_Main2 = new StandardStructuredDocument(irs1120_INSI_File2);

					// 1) Create Submission
				    Submission submission5 = new Submission(id, scope2, new String("INS:Bad"));
						

				    // 2) Add All the Attachments
				    submission5.addAttachment(insi_Main2);
				    // Case 5 differs from case 4 by attaching only the G28 form and the
				    // photograph, leaving out the fingerprint and signature documents, under type
				    // INS:Bad.
				    submission5.addAttachmentTo(insi_Main2.getName(), ins_Main2);
				    submission5.addAttachmentTo(insi_Main2.getName(), photodoc1);
				

				    // 3) Run Acceptance
				    rm.processMessage(submission5);
						
				    //Print Results
				    _log.debug("INS - BAD Submission");
				    LinkedList pe5 = submission5.getErrors();
				    for (int q=0; q<pe5.size(); q++) {
					    com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError error5 = (com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError)pe5.get(q);
					    _log.debug("     Error: " + Integer.toString(q));
					    _log.debug("      " + error5.getErrorTypeString());
					    _log.debug("      " + error5.getErrorLevelString());
					    _log.debug("      " + error5.getExtraInfo());
				    }
			    }
			    catch (Exception e) {
				    System.out.println(e.getMessage());
					_log.error(e.getMessage(), e);
			    } 
			    break;	
			    
		case 6 :

			String scope6 = new String("D");
			String scope7 = new String("DSP5");
			
			try {
				
				String theTypeString = new String("Simple DSP5");
				
				//Create a valid DTC Schedule DSP 5 File
				File dsp5_File1 = new File(testDataDir, "dsp5simple.xml");
			    StandardStructuredDocument dsp5_Simple = new StandardStructuredDocument(dsp5_File1);
			

				// Case 6 builds its own document set from dsp5simple.xml plus Word, Excel and text
				// files; the submission's errors are not logged after processing.
				Submission dspSubmission = new Submission(id, scope7, theTypeString);
							
				 dspSubmission.addAttachment(dsp5_Simple);
	
				//Create some Associated Word and Excel docs

				//Create an unstructured doc with a Word Document
				UnstructuredDocument thedoc1 = new UnstructuredDocument(new File(testDataDir, "sampleWord.doc"));
				// Each unstructured file is attached by the DSP5 document's name, after that
				// document was added at the top level.
				dspSubmission.addAttachmentTo(dsp5_Simple.getName(), thedoc1);


				//Create an unstructured doc with a Excel Document
				UnstructuredDocument thedoc2 = new UnstructuredDocument(new File(testDataDir, "sampleExcel.xls"));
				dspSubmission.addAttachmentTo(dsp5_Simple.getName(), thedoc2);

				UnstructuredDocument thedoc3 = new UnstructuredDocument(new File(testDataDir, "sampleText.txt"));
				dspSubmission.addAttachmentTo(dsp5_Simple.getName(), thedoc3);

			
				rm.processMessage(dspSubmission);
								
		}catch (Exception e) {
					_log.error(e.getMessage(), e);
		}
		break;												

		
				
			    
				    
				    
				    
				// No submission is processed here, but control still continues to the work-item
				// steps after the switch.
				default :
			    System.out.println("Invalid message entered.");
			    _log.debug("Invalid message entered.");
			}
		    //testing working with the submission after acceptance has been run.
		    //Basically reload the XML Document and get back the original schemainstances.
			WorkItem workItem = new WorkItem(id.toString());
			// The content written is always schedule C of the first sample set, whatever case ran,
			// passed with the flag true.
			workItem.updateDocument(id.toString(), irs1120AddDataC1.getContent(), true); 
			// The error level is printed and logged before reValidate and logged again after it,
			// so the two values can be compared.
			System.out.println( workItem.getErrorLevel() );
			_log.debug( workItem.getErrorLevel() );
			workItem.reValidate ();
			_log.debug("from storage errorLevel: " + workItem.getErrorLevel());
			// Display and associated URLs are logged one per line; an empty array logs nothing.
			String [] displayURLs = workItem.getDisplayURLs();

			for ( int f = 0; f < displayURLs.length; f++)
				_log.debug(" URL getDisplayURLs: " + displayURLs[f]);
				
			String [] associatedURLs = workItem.getAssociatedURLs();
			for ( int f = 0; f < associatedURLs.length; f++)
				_log.debug(" URL getAssociatedURLs: " + associatedURLs[f]);				

			// The COUNTRIES value is read from the work item and logged as it is returned.
			String countries = workItem.getString(new String("COUNTRIES"));
			_log.debug("Countries:  " + countries);
			
			String mla_scope = new String("T");
			// Only the second value, M, is ever passed to fromScope.
			mla_scope = new String( "M" );
			String ds5_scope  = new String( "D" );
			
			ReceiptID mlaID = ReceiptID.fromScope(mla_scope);
			_log.debug("ReceiptID from Scope MLA: " + mlaID.toString());
			// fromScope is called twice with the same scope and both ids are logged, so successive
			// results for one scope can be compared.
			mlaID = ReceiptID.fromScope(mla_scope);
			_log.debug("ReceiptID from Scope MLA: " + mlaID.toString());
			ReceiptID ds5ID = ReceiptID.fromScope(ds5_scope);
			_log.debug("ReceiptID from Scope DS5: " + ds5ID.toString());
					
		}
		catch(Throwable tt) { 
			// Any failure in the try, including Error types, is printed here to standard error
			// rather than the log.
			tt.printStackTrace(); 
		}
		// Exit status is 0 whether or not a step above failed.
		System.exit(0);
	}
}
