package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.vscan;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Virus Scanner which scans the output of Scan command executed on the command line by reading the output piped by the Scan process
 */
public abstract class CommandLinePipeVScanner extends CommandLineOutputVScanner {

    /** Category used for common logging */
    private static Logger _log = Logger.getLogger(CommandLinePipeVScanner.class);

    /**
     * Get a BufferedReader to read the pipe by the scan process from.
     */
    BufferedReader getProcessOutputReader(Process p) throws ProcessingException {
        // This reads the process's standard output without waiting for the process to exit, so
        // parsing may start while the scan is still running.
        BufferedReader is = new BufferedReader(new InputStreamReader(p.getInputStream()));

        boolean ready = false;
        int cnt = 1;
        // ready() stays false until the process writes something. An IOException counts as not
        // ready and is retried after a pause.
        do {
            try {
                // check if the scan results have been written out to the pipe
                ready = is.ready();
            } catch (IOException ioex) {
                if (_log.isDebugEnabled()) {
                    _log.debug("Scan Process not ready on try " + cnt + ": Caught IOException " + ioex.getLocalizedMessage() + " pausing for " + getPauseTime() + " ms", ioex);
                }
            }
            if (!ready) {
                cnt++;
                pause();
            }
        } while ((cnt <= getRetries()) && (!ready));

        // With the defaults (10 retries, 500 ms), giving up takes about 5 s of pauses.
        if (!ready) {
            _log.warn("Process output reader ready after " + getRetries() + " attempts (with " + getPauseTime() + " ms between each).");
            p.destroy();
            try {
                is.close();
            } catch (IOException ioex) {
                _log.debug("Could not close scan process output reader", ioex);
            }
            throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Cannot read virus scan output");
        }

        return is;
    }
}
