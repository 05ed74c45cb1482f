/*
 * Looks up one attachment row by a fixed process id and attachment name, reads a text column as a
 * Blob, and writes its bytes as text to the debug log. One shared JDBC helper runs the query, and
 * main only calls viewTextBlob. SQL errors are logged and printed rather than thrown, and a
 * closing message is logged afterwards.
 */
package com.belvaren.InFlowSuite.TestSupport;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * View a Blob field.
 */
public class ViewBlob
{
  /**
   * This class variable provides access to the database. 
   */
  private static JDBC jdbc = new JDBC();


  /**
   * Constructor for the ViewBlob object
   */
  public ViewBlob()
  {
  }
  
  /**
   * Starting point for running the class.
   *
   * @param args  The command line arguments.
   */
  public static void main( String[] args )
  {
    ViewBlob.viewTextBlob();
  }
  
  /**
   * View a text Blob object.
   */
  public static void viewTextBlob()
  {
    // Here all the data is entered manually.
    String column_name = "PROCESSID";
    // These values are fixed in the code, so other rows can only be viewed by editing them here.
    String column_value = "D000000055--";
    String name = "Message_Log.xml";
    String table = "TATTACHMENTS";
    String col = "XMLOBJ";


    // Build the qualifying criteria.
    String condition = new StringBuffer()
      .append( column_name ).append( " = " )
      .append( "'" ).append( column_value ).append( "'" ).toString();

    // This part is appended to the first criterion, giving PROCESSID = 'D000000055--' AND NAME =
    // 'Message_Log.xml'.
    String addcondition = new StringBuffer().append(" AND ")
      .append( "NAME" ).append( " = " )
      .append( "'" ).append( name ).append( "'" ).toString();

    condition = new StringBuffer()
      .append( condition ).append( addcondition ).toString();

    String stmt = condition;
    IFSLogger.debug ( new StringBuffer()
                      .append( "Excecuting query: ")
                      .append( stmt ).toString(),"ViewBlob");
    try
    {
      // Run the query against the table.
      ResultSet rs = jdbc.query( table, stmt );

      // If the helper returns null, nothing is read or closed.
      if( rs != null )
      {
        try
        {
        // Only the first matching row is shown, and any further matches are skipped.
        if( rs.next() )
        {
          Blob blob = rs.getBlob( col );

          // Blob positions start at 1, so this reads the whole value in one array.
          byte[] blob_as_bytes = blob.getBytes( 1l, (int)blob.length() );
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          try
          {
            out.write( blob_as_bytes );

            // toString decodes the bytes with the platform's default charset.
            IFSLogger.debug( out.toString(),"ViewBlob" );
          }
          catch( IOException err )
          {
            IFSLogger.debug ( new StringBuffer()
                           .append( "IOException message: " )
                           .append( err.getMessage() ).toString(),
                           "ViewBlowb" ); 
            err.printStackTrace();
          }

        }
        }
        finally
        {
          // The statement is taken before the result set closes, because a closed result set can
          // no longer hand it back.
          Statement st = rs.getStatement();
          rs.close();
          if( st != null )
          {
            st.close();
          }
        }
      }
    }
    catch( SQLException err )
    {
      IFSLogger.debug ( new StringBuffer()
          .append( "SQLException message: " )
          .append( err.getMessage() ).toString(),
          "ViewBlowb" ); 
      err.printStackTrace();
    }
    IFSLogger.debug ( "Finished","ViewBlowb" );        
  }
}
