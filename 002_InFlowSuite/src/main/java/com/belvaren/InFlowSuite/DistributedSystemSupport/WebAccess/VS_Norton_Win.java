/*
 * Runs an external command-line virus scanner on one file and reports whether the scanner's
 * summary says the file is infected. The command is built from configuration keys plus the file's
 * quoted absolute path, started with Runtime.exec, and its standard output is read line by line
 * until the summary line or end of stream. The String overload wraps the path in a File and
 * delegates to the File version. A missing file, an IOException or an InterruptedException all
 * surface as a ProcessingException of type VIRUSDETECT.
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

public class VS_Norton_Win implements VirusScanner
{
    public boolean isVirusInfected(File file) throws ProcessingException
    {
        String      path = null, command = null;
        Process     proc;
        byte []     data = new byte [1024*10];
        String      tempString = null;
        BufferedReader in;

        try {
            if ( SystemConfiguration.getBoolean("DEBUG")){
                IFSLogger.debug ("VirusScanner: IsVirusInfected: Start", "VS_Norton_Win");
            }
            // Stays false unless the summary line is found with a non-zero count, so output that
            // ends without that line reports the file as not infected.
            boolean b = false ;
            // A missing file is rejected before any process is started.
            if ( file.exists() == false )
            {
                throw new ProcessingException( ErrorType.VIRUSDETECT,
                    "VirusScanner: IsVirusInfected: Target File not found" );
            }
            else
            {

                path = file.getAbsolutePath() ;
                // The command is laid out as home/head, then " -c " with home/config file, then
                // the quoted path, then the tail, each part read from ReceiptServletConfiguration.
                if ( path != null && path != "" )
                {
                    // Norton Antivirus specific command line parameters
                    command = ReceiptServletConfiguration.getString("AVIRUS_NORTON_HOME") + File.separator +
                         ReceiptServletConfiguration.getString("VIRUS_CMD_HEAD") + " -c " +
                         ReceiptServletConfiguration.getString("AVIRUS_NORTON_HOME") + File.separator +
                         ReceiptServletConfiguration.getString("AVIRUS_NORTON_CFG_FILE") + " \"" +
                         path + "\" " + ReceiptServletConfiguration.getString("VIRUS_CMD_TAIL");

                    if ( SystemConfiguration.getBoolean("DEBUG")){
                        IFSLogger.debug ("VirusScanner: IsVirusInfected: ", "VS_Norton_Win");
                    }
                    // Runtime.exec(String) splits the command into arguments on whitespace.
                    proc = Runtime.getRuntime().exec( command );
                    in   = new BufferedReader( new InputStreamReader(proc.getInputStream()));

                    // Polls once per second until the scanner's output is ready to read or the scanner exits.
                    tempString = "";
                    while (!in.ready() && proc.isAlive()) Thread.sleep( 1000 );

                    // The scanner's summary contains a line "Files Infected" followed by the count;
                    // a count other than 0 means the file is infected.
                    do
                    {
                        // readLine returns null at end of stream, which ends the do-while loop.
                        tempString = in.readLine();
                        if ( SystemConfiguration.getBoolean("DEBUG")){
                            IFSLogger.debug ( tempString, "VS_Norton_Win" );
                        }
                        // The prefix includes the exact leading spaces, so the match depends on
                        // the scanner's column layout.
                        if (tempString != null && tempString.startsWith( "           Files Infected" ))
                        {
                            // Worked cases: a line ending in " 0" gives false; one ending in " 3"
                            // or " 10" gives true, because "10" does not end with a space followed
                            // by 0.
                            b = tempString.endsWith( " 0" ) ? false : true;
                            break;
                        }
                    }
                    while ( tempString != null );
                    // The streams are closed and the process destroyed before waitFor, so the
                    // method returns only after the scanner has ended; waitFor can throw
                    // InterruptedException, which is caught below.
                    in.close();
                    proc.getOutputStream().close();
                    proc.getErrorStream().close();
                    proc.destroy();
                    proc.waitFor();
                }
                else
                {
                    if ( SystemConfiguration.getBoolean("DEBUG")){
                        IFSLogger.debug ("VirusScanner: couldn't find path", "VS_Norton_Win");
                    }
                    throw new ProcessingException( ErrorType.VIRUSDETECT,
                                            "VirusScanner: VirusScanner: couldn't find path");

                }
            }

            return b;

        } catch (InterruptedException e) {
            // Both caught exceptions are printed and then rethrown as a ProcessingException whose
            // message names the kind of failure.
            e.printStackTrace();
            throw new ProcessingException( ErrorType.VIRUSDETECT,
                "VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)");
        } catch (IOException e) {
            e.printStackTrace();
            throw new ProcessingException( ErrorType.VIRUSDETECT,
                "VirusScanner: IsVirusInfected: Cannot execute virus scan (IO error)");
        }
    }



    public boolean isVirusInfected(String path) throws ProcessingException
    {
        return isVirusInfected( new File(path) );
    }
}
