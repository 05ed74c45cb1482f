/*
 * Runs a manual check of the XML readers and of several configuration-backed business types,
 * writing what it gets to the debug log instead of asserting anything. It builds file paths from
 * the DATATOP, SYSTEMDATA and TESTDATA configuration values, and for each file that exists it
 * hands a reader, a root or group element name and fresh result containers to SimpleXMLReader,
 * then logs those containers. Missing files are skipped silently, so a run with no data files
 * still reaches the later steps. Those steps construct FormType, MessageType and ReceiptID values
 * from names, numbers and scope letters and log what each reports.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.MessageType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.InputSource;

/**
 * <p>Title: testDataManagement class</p>
 * <p>Description: Test the XML document readers.</p>
 */
public class testDataManagement
{


  /**
   * Takes no arguments and reports only through the debug log; any exception thrown by the calls
   * below ends the run, since nothing here catches and main declares throws Exception.
   */
  public static void main(String[] argv) throws Exception
  {
        //  Open configurations for this application
    SystemConfiguration   SysConf             = new SystemConfiguration();
    // One reader instance serves every read below, so any state it keeps between calls is shared
    // by all of them.
    SimpleXMLReader       XMLReader           = new SimpleXMLReader();
    // Paths are joined by plain concatenation, so DATATOP and SYSTEMDATA must each end with a
    // separator; for example "/data/" plus "system/" gives "/data/system/", and then
    // "/data/system/SystemConfiguration.xml".
    String                baseDirectory       = SystemConfiguration.getString( "DATATOP" ) +
                                                SystemConfiguration.getString( "SYSTEMDATA" );
    // The test tree adds "unittests/", so TESTDATA must also end with a separator.
    String                testBaseDirectory   = SystemConfiguration.getString( "DATATOP" ) +
                                                SystemConfiguration.getString( "TESTDATA" ) +
                                                "unittests/";
    String                systemConfigFile    = baseDirectory + "SystemConfiguration.xml";
    File                  objFile1            = new File( systemConfigFile );
    // Reassigning the path string does not affect objFile1, because a File takes its path when it
    // is constructed; objFile1 keeps the system-data path and objFile2 gets the test-tree path.
    systemConfigFile                          = testBaseDirectory + "SystemConfigurationInGroup.xml";
    File                  objFile2            = new File( systemConfigFile );

    String                errorTypesFile      = baseDirectory + "ErrorTypes.xml";
    File                  objFile3            = new File( errorTypesFile );
    // Same pattern as above: objFile3 is the system-data ErrorTypes.xml and objFile4 the variant
    // from the test tree.
    errorTypesFile                            = testBaseDirectory + "ErrorTypesInGroup.xml";
    File                  objFile4            = new File( errorTypesFile );

    String                msgTypesFile        = baseDirectory + "MessageTypes.xml";
    File                  objFile5            = new File( msgTypesFile );

    String                docTypesFile        = baseDirectory + "DocumentTypes.xml";
    File                  objFile6            = new File( docTypesFile );

    String                testTypeFile        = testBaseDirectory + "TestFormData.xml";
    File                  objFile7            = new File( testTypeFile );
    // Both test-form files feed the readObjectByType checks further down; the second is also read
    // again with readObjectIgnoringType.
    testTypeFile                              = testBaseDirectory + "TestFormDataWithDTD.xml";
    File                  objFile8            = new File( testTypeFile );


        //  Test reading SimpleXMLData configuration file, single object at root
    HashMap                   xmlData             = new HashMap();

    // Each block runs only when its file exists, and a missing file produces no log line at all,
    // so an absent file shows up only as a missing heading.
    if( objFile1.exists() )
    {
            //  Read the base systemwide configuration from file
      XMLReader.readObject( new InputSource( new java.io.FileReader( objFile1 ) ), "SystemConfiguration", xmlData );

            //  Output the configuration items obtained from the file
      IFSLogger.debug( "SystemConfiguration:  ", "testDataManagement" );
      // The map passed into readObject is what gets logged here, so this shows whatever the reader
      // put into it; an empty HashMap prints as {}.
      IFSLogger.debug( xmlData.toString(), "testDataManagement" );

    }

    if( objFile2.exists() )
    {
      // The grouped read passes an extra outer element name, EFile, ahead of the object name, and
      // uses its own map so its result is not mixed with the one logged above.
      HashMap               xmlData2            = new HashMap();

            //  Read the base systemwide configuration from file
      XMLReader.readObject( new InputSource( new java.io.FileReader( objFile2 ) ), "EFile",
                            "SystemConfiguration", xmlData2 );

            //  Output the configuration items obtained from the file
      IFSLogger.debug( "SystemConfiguration in group:  ", "testDataManagement" );
      IFSLogger.debug( xmlData2.toString(), "testDataManagement" );
    }

    if( objFile3.exists() )
    {
      // readObjects takes both a list and a map; the two are logged one after the other so both
      // outputs can be compared for the same file.
      Vector                xmlList             = new Vector();
      HashMap                 xmlData2            = new HashMap();

            //  Read the configuration from file
      XMLReader.readObjects( new InputSource( new java.io.FileReader( objFile3 ) ), "ErrorType", xmlList, xmlData2 );

            //  Output the configuration items obtained from the file
      IFSLogger.debug( "ErrorTypes:  ", "testDataManagement" );
      IFSLogger.debug( xmlList.toString(), "testDataManagement" );
      IFSLogger.debug( xmlData2.toString(), "testDataManagement" );

    }

    // Same list-and-map read as the block above, with the EFile outer name added, mirroring the
    // grouped single-object case.
    if( objFile4.exists() )
    {
      Vector                xmlList             = new Vector();
      HashMap                 xmlData2            = new HashMap();

            //  Read the configuration from file
      XMLReader.readObjects( new InputSource( new java.io.FileReader( objFile4 ) ), "EFile",
                            "ErrorType", xmlList, xmlData2 );
      IFSLogger.debug( "ErrorTypesInGroup:  ", "testDataManagement" );
      IFSLogger.debug( xmlList.toString(), "testDataManagement" );
      IFSLogger.debug( xmlData2.toString(), "testDataManagement" );
    }

    if( objFile5.exists() )
    {
      // Every block builds fresh containers, which keeps entries read from earlier files out of
      // this file's log lines.
      Vector                xmlList             = new Vector();
      HashMap                 xmlData2            = new HashMap();

            //  Read the configuration from file
      XMLReader.readObjects( new InputSource( new java.io.FileReader( objFile5 ) ), "MessageType", xmlList, xmlData2 );
      IFSLogger.debug( "MessageTypes:  ", "testDataManagement" );
      IFSLogger.debug( xmlList.toString(), "testDataManagement" );
      IFSLogger.debug( xmlData2.toString(), "testDataManagement" );
    }

    // The DocumentTypes file is read with FormType as the element name, so its log heading and the
    // element it asks for differ.
    if( objFile6.exists() )
    {
      Vector                xmlList             = new Vector();
      HashMap                 xmlData2            = new HashMap();

            //  Read the configuration from file
      XMLReader.readObjects( new InputSource( new java.io.FileReader( objFile6 ) ), "FormType", xmlList, xmlData2 );
      IFSLogger.debug( "DocumentTypes:  ", "testDataManagement" );
      IFSLogger.debug( xmlList.toString(), "testDataManagement" );
      IFSLogger.debug( xmlData2.toString(), "testDataManagement" );
    }

    // The error list is created outside the block, so it exists even when TestFormData.xml is
    // missing, but it is only filled and logged inside.
    LinkedList                errorList           = new LinkedList();
    if( objFile7.exists() )
    {
      HashMap               xmlData2            = new HashMap();

            //  Read the configuration from file
      XMLReader.readObjectByType( new InputSource( new java.io.FileReader( objFile7 ) ), "TestType",
                                  xmlData2, errorList );
      IFSLogger.debug( "TestType:  ", "testDataManagement" );
      IFSLogger.debug( xmlData2.toString(), "testDataManagement" );
      IFSLogger.debug( "Errors for readObjectByType", "testDataManagement" );
      // Each entry is cast to ProcessingError; an entry of any other class would throw
      // ClassCastException here and end the run.
      for( int i = 0; i < errorList.size(); ++i )
      {
        ProcessingError     error             = (ProcessingError)errorList.get( i );
        IFSLogger.debug( error.getErrorType() + " : : " + error.getExtraInfo(), "testDataManagement" );
      }
      // After the per-entry lines, the whole list is logged again through each element's toString.
      IFSLogger.debug( errorList.toString(), "testDataManagement" );
    }

    if( objFile8.exists() )
    {
      HashMap               xmlData2            = new HashMap();
      // A separate error list keeps the DTD file's errors apart from the first form file's, so the
      // two sets can be compared in the log.
      LinkedList              errorList2          = new LinkedList();

            //  Read the configuration from file
      XMLReader.readObjectByType( new InputSource( new java.io.FileReader( objFile8 ) ), "TestType",
                                  xmlData2, errorList2 );
      IFSLogger.debug( "TestType:  ", "testDataManagement" );
      IFSLogger.debug( xmlData2.toString(), "testDataManagement" );
      IFSLogger.debug( "Errors for readObjectByType with external DTD", "testDataManagement" );
      for( int i = 0; i < errorList2.size(); ++i )
      {
        ProcessingError     error             = (ProcessingError)errorList2.get( i );
        IFSLogger.debug( error.getErrorType() + " : : " + error.getExtraInfo(), "testDataManagement" );
      }
      IFSLogger.debug( errorList2.toString(), "testDataManagement" );

            //  Now test handling ignoring validation requirements
      HashMap               xmlData3            = new HashMap();

            //  Read the configuration from file
      XMLReader.readObjectIgnoringType( new InputSource( new java.io.FileReader( objFile8 ) ), "TestType", xmlData3 );
      // The type-ignoring read opens objFile8 again with its own FileReader and map and takes no
      // error list, so its output sits next to the typed read above for comparison.
      IFSLogger.debug( "TestType: Ignoring Type ", "testDataManagement" );
      IFSLogger.debug( xmlData3.toString(), "testDataManagement" );
    }

    // Two blank entries separate the XML results from the type checks that follow.
    IFSLogger.debug( " ", "testDataManagement" );
    IFSLogger.debug( " ", "testDataManagement" );

        //Test getting the IPWorks API key from ReceiptServletConfiguration; only its presence is logged
    String              ipworksKey          = ReceiptServletConfiguration.getString( "IPWORKS_KEY" );
    // Any non-null value, even an empty string, is reported as loaded; only null counts as not
    // set, and the value itself is never written out.
    IFSLogger.debug( ipworksKey == null ? "IPWORKS_KEY not set" : "IPWORKS_KEY loaded", "testDataManagement" );

        //  Test getting the various form types
    FormType            Form1               = new FormType( "notification" );
    // Forms are built both from names and from numbers, so both ways of constructing a FormType
    // are exercised; the numbers 4 and 54 are passed as they stand.
    FormType            Form2               = new FormType( "HUD424M" );
    FormType            Form3               = new FormType( 4 );
    FormType            Form4               = new FormType( 54 );

    // The separator puts each form's four values on one line, in the order name : table :
    // transform file : definition file.
    String              sep                 = new String( " : " );
    IFSLogger.debug( Form1.getString() + sep + Form1.getTableName() + sep +
                           Form1.getTransformFileName() + sep + Form1.getDefinitionFileName(), "testDataManagement" );

    IFSLogger.debug( Form2.getString() + sep + Form2.getTableName() + sep +
                           Form2.getTransformFileName() + sep + Form2.getDefinitionFileName(), "testDataManagement" );

    IFSLogger.debug( Form3.getString() + sep + Form3.getTableName() + sep +
                           Form3.getTransformFileName() + sep + Form3.getDefinitionFileName(), "testDataManagement" );

    IFSLogger.debug( Form4.getString() + sep + Form4.getTableName() + sep +
                           Form4.getTransformFileName() + sep + Form4.getDefinitionFileName(), "testDataManagement" );

        //  Test getting the various message types
    MessageType           MsgType1          = new MessageType( "notification" );
    // Like FormType, MessageType is built from both names and a number here, with each result
    // logged through getString.
    MessageType           MsgType2          = new MessageType( 3 );
    MessageType           MsgType3          = new MessageType( "Grant" );
    MessageType           MsgType4          = new MessageType( "Attachment" );

    IFSLogger.debug( MsgType1.getString(), "testDataManagement" );
    IFSLogger.debug( MsgType2.getString(), "testDataManagement" );
    IFSLogger.debug( MsgType3.getString(), "testDataManagement" );
    IFSLogger.debug( MsgType4.getString(), "testDataManagement" );

      // Reaching the final log line means this DataStorage construction did not throw.
      DataStorage db_tester = new DataStorage();

      String       datatype = new String( "T" );
      String       id_m     = new String( "M" );
      String       id_d     = new String( "D" );
      ReceiptID    MLA      = ReceiptID.fromScope( id_m );
      IFSLogger.debug( "ReceiptID from Scope MLA: " + MLA.toString(), "testDataManagement" );
      // The same scope letter is asked for a second time and both results are logged, which shows
      // whether successive calls for one scope give different IDs.
      MLA = ReceiptID.fromScope( id_m );
      IFSLogger.debug( "ReceiptID from Scope MLA: " + MLA.toString(), "testDataManagement" );
      ReceiptID    DS5      = ReceiptID.fromScope( id_d );
      IFSLogger.debug( "ReceiptID from Scope DS5: " + DS5.toString(), "testDataManagement" );
      IFSLogger.debug( " Data Storer Constructed", "testDataManagement" );

 } // end of main

} // end of testDataManagement
