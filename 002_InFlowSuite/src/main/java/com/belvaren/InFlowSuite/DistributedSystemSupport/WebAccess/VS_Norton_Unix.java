/*
 * Runs a Norton command-line scanner on one path and reads its printed summary to decide whether
 * the file is infected. isVirusInfected(File) builds the command from AVIRUS_NORTON_HOME,
 * VIRUS_CMD_HEAD, AVIRUS_NORTON_CFG_FILE and VIRUS_CMD_TAIL, then splits it into arguments with
 * toCmdArray. It waits until output is ready or hasExited reports that the process ended, then
 * scans the lines for 'Files Infected'. The String overload wraps its argument in a File, and
 * toCmdArray is also used by VS_McAfee_Win.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**************************************************************************
 * <p>Title: VS_Norton_Unix </p>
 * <p>Description: This class is used to scan an individual target file for viruses
 * using Norton Anti-Virus on a Unix platform.
 *************************************************************************/

public class VS_Norton_Unix implements VirusScanner
{
    /** construct
     */
    public VS_Norton_Unix()
    {
    }

    /** Check whether there is a virus in the target file
     * input a File Object
     */

    public boolean isVirusInfected(File testFile)
    throws ProcessingException
    {
       byte[] buff = new byte[1024 * 10];
       Process p = null;
       try
       {
           if ( SystemConfiguration.getBoolean( "DEBUG" ) ) 
               IFSLogger.debug( "VirusScanner: IsVirusInfected: Start"
                                , "VS_Norton_Unix" );

           // The result starts as true, so when no 'Files Infected' line appears the file is
           // reported as infected.
           boolean returnValue = true;

           if( !testFile.exists() )
               throw new ProcessingException( ErrorType.VIRUSDETECT
                    , "VirusScanner: IsVirusInfected: Target File not found" );

           String tempFile;
           String   virusScanCmdStr;
           String   cmdHeadStr = null;
           String   cmdTailStr = null;
           tempFile =   testFile.getAbsolutePath();

           if(tempFile != null && tempFile != "")
           {
               // The head becomes '<home>/<VIRUS_CMD_HEAD> -c <home>/<AVIRUS_NORTON_CFG_FILE>'.
               // For example, home /opt/nav and head 'scan' give '/opt/nav/scan -c
               // /opt/nav/<cfg>', which toCmdArray later splits at blanks.
               cmdHeadStr =
                ReceiptServletConfiguration.getString("AVIRUS_NORTON_HOME")+File.separator+
                ReceiptServletConfiguration.getString("VIRUS_CMD_HEAD")+" -c "+
                ReceiptServletConfiguration.getString("AVIRUS_NORTON_HOME")+File.separator+
                ReceiptServletConfiguration.getString("AVIRUS_NORTON_CFG_FILE");
               cmdTailStr = ReceiptServletConfiguration.getString( "VIRUS_CMD_TAIL" );
               virusScanCmdStr = cmdHeadStr + " "+ tempFile+" "+cmdTailStr;
           }
           else{
               if ( SystemConfiguration.getBoolean( "DEBUG" ) ) 
                   IFSLogger.debug( "VirusScanner: couldn't find path"
                                    , "VS_Norton_Unix" );

               throw new ProcessingException( ErrorType.VIRUSDETECT
                    , "VirusScanner: VirusScanner: couldn't find path" );           
           }

           if ( SystemConfiguration.getBoolean( "DEBUG" ) ) 
               IFSLogger.debug( "VirusScanner: IsVirusInfected: "
                                , "VS_Norton_Unix" );
           //executes and get result
           p = Runtime.getRuntime().exec( toCmdArray( cmdHeadStr, tempFile, cmdTailStr ) );
           BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

           // Polls once a second until output is readable or the process has ended, so a scanner
           // that exits without printing does not keep this loop waiting.
           while( !br.ready() && !hasExited( p ) )
           {
                Thread.sleep( 1000 );
           }
           String msg = "";

           while( true )
           {
               msg = br.readLine();
               if ( SystemConfiguration.getBoolean( "DEBUG" ) ) 
                   IFSLogger.debug( msg, "VS_Norton_Unix" );

              if (msg == null)
                  break;              
               // The first line beginning with the blank-padded 'Files Infected' label ends the
               // scan. The result is false only when that line ends with ' 0': '... Files
               // Infected: 0' gives false and '... Files Infected: 2' gives true.
               if( msg.startsWith("           Files Infected") )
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
       catch( InterruptedException ie )
       {
           ie.printStackTrace();
           // Both caught exception types print their stack trace and are rethrown as
           // ProcessingException with ErrorType.VIRUSDETECT.
           throw new ProcessingException( ErrorType.VIRUSDETECT
                , "VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)" );
       }
       catch( IOException ioe )
       {
          ioe.printStackTrace();
          throw new ProcessingException( ErrorType.VIRUSDETECT
               , "VirusScanner: IsVirusInfected: Cannot execute virus scan (IO error)" );
       }
       finally
       {
           // On every exit, including errors, the process's three streams are closed and the
           // process is destroyed, so a scanner that is still running is not left behind.
           if( p != null )
           {
               try
               {
                   p.getOutputStream().close();
                   p.getInputStream().close();
                   p.getErrorStream().close();
               }
               catch( IOException e )
               {
               }
               p.destroy();
           }
       }
    }//end isVirusInfected()

    /** Check whether there is a virus in the target file
     * input a file path
     */

    public boolean isVirusInfected( String fileName )
    throws ProcessingException
    {
        File testFile = new File( fileName );
        return isVirusInfected( testFile );
    }//end isVirusInfected()

    /**
     * The blank-separated words of head, then path as one argument, then the words of tail.
     */
    public static String[] toCmdArray( String head, String path, String tail )
    {
        // StringTokenizer splits head and tail on spaces, tabs and line breaks and skips empty
        // words, while path is added whole. For example, head 'scan -a', path '/tmp/my file' and
        // tail '-q' give [scan, -a, /tmp/my file, -q]; an empty head or tail adds no words.
        List args = new ArrayList();
        StringTokenizer st = new StringTokenizer( head );
        while( st.hasMoreTokens() )
            args.add( st.nextToken() );
        args.add( path );
        st = new StringTokenizer( tail );
        while( st.hasMoreTokens() )
            args.add( st.nextToken() );
        return (String[]) args.toArray( new String[ args.size() ] );
    }

    /**
     * exitValue throws IllegalThreadStateException while the process is still running, and this
     * method maps that case to false.
     */
    private static boolean hasExited( Process p )
    {
        try
        {
            p.exitValue();
            return true;
        }
        catch( IllegalThreadStateException e )
        {
            return false;
        }
    }

}//end Class
