/*
 * Exercises WFDatabaseConnection against a live database: it opens the connection, logs driver
 * metadata, runs each read method with keys expected to be present and absent, then writes,
 * archives and updates rows. Each read follows one pattern: call the static read method, step the
 * ResultSet once with next, log found or not found, and close the set before rs is reused. Nothing
 * is asserted, so results are judged from the log. An SQLException stops the run after its chain
 * is logged, and the finally block tries to close the shared connection whenever it is set.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

  public class testWFDatabaseConnection
  {
        /**
         * Assigned once in main; the queries themselves go through WFDatabaseConnection's static
         * members rather than through this reference.
         */
        private static WFDatabaseConnection db                      = null;
        /**
         * Reused for every query in turn; each set is closed in both branches before rs is pointed
         * at the next one.
         */
        private static ResultSet            rs                      = null;

        /**
         * The arguments are ignored; keys, process types and activities are fixed literals, so
         * changing what is tested means editing them.
         */
        public static void main (String args[])
        {
                // processType and activity are reused across the TPROCESS and TMSGPROCESS calls,
                // and taskID across the TINSTANCE reads and the final update.
                String                      processType             = null;
                String                      activity                = null;
                String                      taskID                  = null;

                // This banner goes to standard output, while every later message goes through
                // IFSLogger.debug, so the two may appear in different places.
                System.out.println( "Connect to the Workflow Database");

              try
                {
  //   Set up the database connection
                  db                              = new WFDatabaseConnection();
          // Metadata is read from the static con after the constructor runs, so construction must
          // come first; an SQLException from here lands in the first catch below.
          DatabaseMetaData            dbData                  = WFDatabaseConnection.con.getMetaData();
          IFSLogger.debug( "", "testWFDatabaseConnection" );
          IFSLogger.debug( ( "Connected to " + dbData.getURL()), "testWFDatabaseConnection" );
          IFSLogger.debug( ( "Driver: " + dbData.getDriverName()), "testWFDatabaseConnection" );
          IFSLogger.debug( ( "Version: " + dbData.getDriverVersion()), "testWFDatabaseConnection" );
          IFSLogger.debug( "", "testWFDatabaseConnection" );

IFSLogger.debug( "Test Read of TINSTANCE - record found", "testWFDatabaseConnection" );
  // Call the readInstanceTable method to read the TINSTANCE table.
  // Use 1234 for a record that was found and 6013 for a record that
  // was not found.
                  taskID                          = new String( "1234" );
IFSLogger.debug( "Read TINSTANCE Table for PROCESSID " + taskID, "testWFDatabaseConnection" );
                  rs                              = WFDatabaseConnection.readInstanceTable( taskID );
                  // next moves to the first row and returns false on an empty set, so one call
                  // tells found from not found and no column is read; closing in both branches
                  // frees the set before rs is reassigned.
                  if( rs.next()  == true )
                      {
IFSLogger.debug( ( "Row: " + taskID + " found in TINSTANCE Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }
                  else{
IFSLogger.debug( ( "Row: " + taskID + " not found in TINSTANCE Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }
  // 6013 is the key the comment above names as absent, so the expected line here is not found; a
  // found line means the table's data has changed.
  taskID = new String( "6013" );
IFSLogger.debug( "Test Read of TINSTANCE - record not found", "testWFDatabaseConnection" );
IFSLogger.debug( ( "Read the TINSTANCE Table for PROCESSID " + taskID), "testWFDatabaseConnection" );
                  rs                              = WFDatabaseConnection.readInstanceTable( taskID );
                  if( rs.next()  == true )
                      {
IFSLogger.debug( ( "Row: " + taskID + " found in TINSTANCE Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }
                  else{
IFSLogger.debug( ( "Row: " + taskID + " not found in TINSTANCE Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }

IFSLogger.debug( "Read TPROCESS Table - record found", "testWFDatabaseConnection" );
  // Call the readProcessTable method to read the TPROCESS table.
  // Use ProcessType = Grant and MessageType = "Acceptance Complete"
  // for a record that was found and ProcessType = Test and
  // MessageType = "Acceptance Test"
  // for a record that was not found.
                  processType                     = new String( "Grant" );
IFSLogger.debug( "Read the TPROCESS Table for PROCESSTYPE " + processType + "\n", "testWFDatabaseConnection" );
IFSLogger.debug( "and MESSAGETYPE", "testWFDatabaseConnection" );
  // activity carries the message type, passed second to readProcessTable after the process type.
  activity = new String( "Acceptance Complete" );
                  rs                              = WFDatabaseConnection.readProcessTable( processType, activity );
                  if( rs.next()  == true )
                      {
IFSLogger.debug( ( "Row found in TPROCESS Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }
                  else{
IFSLogger.debug( ( "Row not found in TPROCESS Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }

IFSLogger.debug( "Read TPROCESS Table - record not found", "testWFDatabaseConnection" );
                  processType                     = new String( "Test" );
IFSLogger.debug( "Read the TPROCESS Table for PROCESSTYPE = " + processType + "\n", "testWFDatabaseConnection" );
IFSLogger.debug( "and MESSAGETYPE = Acceptance Test", "testWFDatabaseConnection" );
  // For the not-found case both values change together, Test with Acceptance Test, so neither half
  // matches the Grant row.
  activity = new String( "Acceptance Test" );
                 rs                               = WFDatabaseConnection.readProcessTable( processType, activity );
                  if( rs.next()  == true )
                      {
IFSLogger.debug( ( "Row found in TPROCESS Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }
                  else{
IFSLogger.debug( ( "Row not found in TPROCESS Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }

IFSLogger.debug( "Read TMSGPROCESS Table - record found", "testWFDatabaseConnection" );
  // Call the readMessageProcessTable method to read the TMSGPROCESS table.
  // Use PROCESSTYPE = Grant for a record that was found and PROCESSTYPE = Test for
  // a record that was not found
                  processType                     = new String( "Grant" );
IFSLogger.debug( "Read the TMSGPROCESS Table", "testWFDatabaseConnection" );
IFSLogger.debug( "with PROCESSTYPE = Grant", "testWFDatabaseConnection" );
                  // readMessageProcessTable filters on process type alone, so only Grant versus
                  // Test decides found or not found.
                  rs                              = WFDatabaseConnection.readMessageProcessTable( processType );
                  if( rs.next()  == true )
                      {
IFSLogger.debug( ( "Row found in TMSGPROCESS Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }
                  else{
IFSLogger.debug( ( "Row not found in TMSGPROCESS Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }

IFSLogger.debug( "Read TMSGPROCESS Table - record not found", "testWFDatabaseConnection" );
                  processType                     = new String( "Test" );
IFSLogger.debug( "Read the TMSGPROCESS Table", "testWFDatabaseConnection" );
IFSLogger.debug( ( "with PROCESS = Test"), "testWFDatabaseConnection" );
                  rs                              = WFDatabaseConnection.readMessageProcessTable( processType );
                  if( rs.next()  == true )
                      {
IFSLogger.debug( ( "Row found in TMSGPROCESS Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }
                  else{
IFSLogger.debug( ( "Row not found in TMSGPROCESS Table\n"), "testWFDatabaseConnection" );
                          rs.close();
                      }

IFSLogger.debug( "Write a row in the TINSTANCE Table", "testWFDatabaseConnection" );
  // Call the writeInstanceTable method to write a row in the TINSTANCE table.
IFSLogger.debug( ( "Row values are: \n" +
                         "PROCESSID = 13579, \n" +
                         "PROCESSTYPE = Test,"), "testWFDatabaseConnection" );
IFSLogger.debug( ( "CURRENTACTIVITY = Test Complete,\n"), "testWFDatabaseConnection" );
IFSLogger.debug( ( "ROLE = null,\n" +
                         "Name = null,\n" +
                         "LASTDATEREF = current timestamp,\n"), "testWFDatabaseConnection" );
IFSLogger.debug( ( "INWORK = false\n"), "testWFDatabaseConnection" );
                  // Six values are passed in the order the log lists them, with no LASTDATEREF
                  // argument: key, process type, activity, two empty strings, and false for
                  // INWORK.
                  WFDatabaseConnection.writeInstanceTable( "13579", "Test", "Test Complete",
                                                               "", "", false );
IFSLogger.debug( ( "Row inserted in the TINSTANCE Table\n"), "testWFDatabaseConnection" );

IFSLogger.debug( "Write a row in the TARCHIVE Table", "testWFDatabaseConnection" );
  // Call the writeArchiveTable method to write a row in the TARCHIVE table.
IFSLogger.debug( ( "Row values are: \n" +
                         "PROCESSID = 13579, \n" +
                         "PROCESSTYPE = Test,"), "testWFDatabaseConnection" );
IFSLogger.debug( ( "CURRENTACTIVITY = Test Complete,\n"), "testWFDatabaseConnection" );
IFSLogger.debug( ( "ROLE = null,\n" +
                         "NAME = null,\n" +
                         "LASTDATEREF = current timestamp,\n"), "testWFDatabaseConnection" );
IFSLogger.debug( ( "INWORK = false\n"), "testWFDatabaseConnection" );
                  // The archive row gets the same six values as the instance row just written, so
                  // both tables receive a 13579 entry.
                  WFDatabaseConnection.writeArchiveTable( "13579", "Test", "Test Complete",
                                                              "", "", false );
IFSLogger.debug( ( "Row inserted in the TARCHIVE Table\n"), "testWFDatabaseConnection" );

  // Call the writeInstanceTable method to write an existing row in the TINSTANCE table.
                  taskID                          = new String( "2468" );
                  // 2468 is written first and then updated, so the update targets a row written
                  // just before it.
                  WFDatabaseConnection.writeInstanceTable( taskID, "Test", "Test Complete",
                                                               "", "", false );
IFSLogger.debug( ( "Update a row in the TINSTANCE Table\n"), "testWFDatabaseConnection" );
IFSLogger.debug( ( "Row values are PROCESSID = 2468, PROCESSTYPE = Test,"), "testWFDatabaseConnection" );
IFSLogger.debug( ( "CURRENTACTIVITY = Test Updated\n"), "testWFDatabaseConnection" );
                 activity                         = "Test Updated";
                  // updateInstanceTable takes the new activity first and the key second, the
                  // reverse of the key-first order used by the write methods.
                  WFDatabaseConnection.updateInstanceTable( activity, taskID);
IFSLogger.debug( ( "Row updated in the TINSTANCE Table\n"), "testWFDatabaseConnection" );


  //   Disconnect from the database
          WFDatabaseConnection.con.close();
                }
          catch( SQLException e )
                {
                  IFSLogger.debug( "\n*** SQLException caught ***\n", "testWFDatabaseConnection" );
          // SQLExceptions can be chained; the loop logs state, message and vendor code for each,
          // following getNextException until it returns null.
          while( e != null )
                        {
                          IFSLogger.debug( ( "SQLState: " + e.getSQLState()), "testWFDatabaseConnection" );
                          IFSLogger.debug( ( "Message: " + e.getMessage()), "testWFDatabaseConnection" );
                          IFSLogger.debug( ( "Vendor: " + e.getErrorCode()), "testWFDatabaseConnection" );
                          e                   = e.getNextException();
                             IFSLogger.debug( "", "testWFDatabaseConnection" );
                         }
                        // The return still runs the finally block, so the connection is closed on
                        // this path too.
                        return;
                    }
           catch (Exception f)
                    {
                         // Any other exception, runtime ones included, is printed to standard
                         // error, and execution then continues into the finally block.
                         f.printStackTrace();
                     }
           finally
                    {
                         try
                             {
                               // On the normal path con was already closed above, and closing an
                               // already closed JDBC connection is a no-op, so this close matters
                               // only when an exception skipped the earlier one; the null check
                               // covers a con that was never set.
                               if( WFDatabaseConnection.con != null )
                                   WFDatabaseConnection.con.close();
                             }
                         catch( SQLException g )
                             {
                               // A failure while closing is logged rather than thrown, so it does
                               // not escape main.
                               IFSLogger.debug( ( "Close failed: " + g.getMessage()), "testWFDatabaseConnection" );
                             }
                     }
            }
   }
