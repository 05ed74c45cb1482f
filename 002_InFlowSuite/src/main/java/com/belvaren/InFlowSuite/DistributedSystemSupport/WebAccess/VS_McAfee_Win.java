/*
 * Runs a command-line scanner on a file or directory and decides infection from the report the
 * scanner writes to a log file. isVirusInfected(File) builds the argument list from the
 * VIRUS_CMD_HEAD and VIRUS_CMD_TAIL settings with VS_Norton_Unix.toCmdArray and starts the
 * process. It drains the process output until the process ends, waits for the log file, and reads
 * it for the 'Possibly Infected' line. A missing target or report, an empty report, I/O errors and
 * interrupts are raised as ProcessingException with ErrorType.VIRUSDETECT.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**************************************************************************
 * <p>Title: VS_McAfee_Win </p>
 * <p>Description: This class is used to scan an individual target file for viruses
 * using McAfee on a Microsoft Windows platform.</p>.
 *************************************************************************/

public class VS_McAfee_Win implements VirusScanner
{



    /** Check whether there is a virus in the target file
     * input a File Object
     */

    public boolean isVirusInfected(File testFile)
        throws ProcessingException
        {
           try
            {
                if ( SystemConfiguration.getBoolean( "DEBUG" ) ) 
                    IFSLogger.debug( "VirusScanner: IsVirusInfected: Start"
                                        , "VS_McAfee_Win" );

               boolean returnValue = false;

               // A missing target is treated as an error, not as a clean result.
               if( !testFile.exists() )
                   throw new ProcessingException( ErrorType.VIRUSDETECT
                        , "VirusScanner: IsVirusInfected: Target File not found" );

               String tempFile, logFile;
               String   virusScanCmdStr;      

               // For a file, the report goes beside it in its parent directory; for a directory,
               // it goes inside that directory. For example, /in/a.doc gives
               // /in/<VIRUS_RSLT_FILE>, and /in/sub gives /in/sub/<VIRUS_RSLT_FILE>.
               if( testFile.isFile() )
               {
                   tempFile =   testFile.getAbsolutePath();
                   logFile  =   testFile.getParent()+File.separator+
                           SystemConfiguration.getString( "VIRUS_RSLT_FILE" );
               }
               else
               {
                   tempFile =   testFile.getAbsolutePath();
                   logFile  =   testFile.getAbsolutePath()+File.separator+
                   SystemConfiguration.getString( "VIRUS_RSLT_FILE" );
               }
    
               // This joined string is only written to the debug log; the process below gets a
               // separate argument array, so a path containing spaces stays one argument.
               virusScanCmdStr = 
                   SystemConfiguration.getString( "VIRUS_CMD_HEAD" )+" "+ tempFile+
                   " "+SystemConfiguration.getString( "VIRUS_CMD_TAIL" )+" "+logFile;

               if ( SystemConfiguration.getBoolean( "DEBUG" ) ) 
                   IFSLogger.debug( "VirusScanner: IsVirusInfected: "
                                    , "VS_McAfee_Win" );

               IFSLogger.debug( virusScanCmdStr, "VS_McAfee_Win" );

               List<String> cmdList = new ArrayList<String>( Arrays.asList( VS_Norton_Unix.toCmdArray(
                   SystemConfiguration.getString( "VIRUS_CMD_HEAD" ), tempFile, SystemConfiguration.getString( "VIRUS_CMD_TAIL" ) ) ) );
               // The log path is appended as its own final argument, after the tail words.
               cmdList.add( logFile );
               ProcessBuilder pb = new ProcessBuilder( cmdList );
               // Standard error is merged into standard output, and the loop below reads that
               // stream to its end before waitFor, so the scanner cannot stall on a full output
               // pipe.
               pb.redirectErrorStream( true );
               Process p = pb.start();
               InputStream out = p.getInputStream();
               byte[] buf = new byte[ 4096 ];
               while( out.read( buf ) != -1 )
               {
               }
               out.close();
               p.waitFor();
               Object item = null;
               File newFile = new File( logFile );
               // The report may appear after the process exits, so its existence is polled once a
               // second for up to ten seconds before giving up.
               for( int i = 0; i < 10 && !newFile.exists(); i++ )
               {
                    Thread.sleep( 1000 );
               }
               if( !newFile.exists() )
               {
                    throw new ProcessingException( ErrorType.VIRUSDETECT
                        , "VirusScanner: IsVirusInfected: Scan result file not found" );
               }
                InputStreamReader    is = new FileReader( newFile );
               try
               {
               // The same ten-second wait, in one-second steps, applies until the reader has data;
               // a report that is still not ready counts as empty.
               for( int i = 0; i < 10 && !is.ready(); i++ )
               {
                    Thread.sleep( 1000 );
               }
               if( !is.ready() )
               {
                    throw new ProcessingException( ErrorType.VIRUSDETECT
                        , "VirusScanner: IsVirusInfected: Scan result file is empty" );
               }
               BufferedReader br = new BufferedReader( is );
               while( !br.ready() )               
               {
                    Thread.sleep( 1000 );
               }
               String msg;

               while (true)
               {
                   msg = br.readLine();

                   if (msg == null) 
                       break;
                   // Only the first line starting with the blank-padded 'Possibly Infected' label
                   // decides the result. A line ending in ': 3' gives true, one ending in ': 0'
                   // gives false, and one ending in '10' gives true because it does not end with '
                   // 0'. Without such a line, the result stays false.
                   if (msg.startsWith("        Possibly Infected"))
                   {
                        if( msg.endsWith(" 0") == false )
                        {
                          returnValue = true;
                        }
                        else
                        {
                            returnValue = false;
                        }

                        break;
                   }
               }
             return returnValue;
               }
               finally
               {
                   // The report reader is closed on every exit from the parsing block, including
                   // when the empty-report exception is thrown.
                   is.close();
               }
            }
            catch( InterruptedException ie )
            {
                throw new ProcessingException( ErrorType.VIRUSDETECT
                    , "VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)" );
            }
            catch( IOException ioe )
            {
                throw new ProcessingException( ErrorType.VIRUSDETECT
                    , "VirusScanner: IsVirusInfected: Cannot execute virus scan (IO error)" );
            }
    }//end isVirusInfected()

    /** Check whether there is a virus in the target file
     * input a file path
     */

    public boolean isVirusInfected( String fileName )
        throws ProcessingException
        {    
        return false;
        }
 }
