/*
 * Builds one CTR submission from an XFD test file with one person contact, stores it through
 * DataStorage, then builds a WorkItem from the same receipt id and logs its error level, first
 * contact, OWNER value and display URLs. The WorkItem is built from the id after storeSubmission.
 */
package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.DataStorage;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Used to test XFD submission, system contact report, data storage of both
 */
public class PEAcceptanceTester
{
  private static Logger _log = Logger.getLogger( PEAcceptanceTester.class );

    public static void main(String[] args) throws Exception
    {
      // The returned activity is not kept; the submission here is stored directly, not passed to
      // processMessage.
      AcceptanceActivityFactory.createAcceptanceActivity();
      String dataTop = SystemConfiguration.getString("DATATOP");

      // Unlike AcceptanceTester, no integrationtest suffix is added; the two values are still
      // joined with no separator.
      String testDataDir = dataTop + SystemConfiguration.getString("TESTDATA");
      File peFile = new File(testDataDir, "TESTCTR.xfd");
      // The document is built outside the try, so a failure here leaves main as an exception and
      // skips System.exit.
      XFDStructuredDocument sampleDocD = new XFDStructuredDocument(peFile);
	  sampleDocD.setName("submission.xfd");


    try
    {
      //Create a ReceiptID from the CTR scope
      ReceiptID id = ReceiptID.fromScope( "C02-" );
      Submission sub1 = new Submission(id, "CTR", "GoodCTR");
      sub1.addDocumentDefinition(sampleDocD);
      sub1.addContact(new ContactInfo("TestFiler1", "test.filer@mail.example", FieldNames.PERSON));

      DataStorage ds = new DataStorage();
      ds.storeSubmission(sub1);

      WorkItem w = new WorkItem( id.toString() );
      _log.debug( w.getErrorLevel() );

      // Assumes at least one contact came back; an empty list makes get(0) throw, which the catch
      // below logs.
      ContactInfo ci = ( ContactInfo ) w.getSubmission().getContacts().get(0);
      _log.debug( ci.id_ );
      _log.debug( ci.type_ );
      _log.debug( ci.emailAddress_ );

      _log.debug( w.getString( "OWNER") );
      String [] displayURLs = w.getDisplayURLs();
      for ( int f = 0; f < displayURLs.length; f++)
      {
        _log.debug(" URL getDisplayURLs: " + displayURLs[f]);
      }
    }
    catch( Exception e)
    {
      _log.error( e.getMessage(), e );
    }
		// Exit status is 0 whether or not the try failed.
		System.exit(0);
    }
}
