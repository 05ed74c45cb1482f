package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.vscan;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Virus Scanner which scans the output of Scan command executed on the command line by reading the output file created by the Scan process
 */
public abstract class CommandLineOutputFileVScanner extends CommandLineOutputVScanner {

	/** Category used for common logging */
	private static Logger _log = Logger.getLogger(CommandLineOutputFileVScanner.class);
	
	/**
	 * get the path for the file containing the scan output 
	 */
	abstract String getCommandOutputFilePath(File target);
	
	/**
	 * Get a buffered Reader for the file containing the output from the Scan
	 */
	BufferedReader getProcessOutputReader(Process p) throws ProcessingException {
		// This blocks until the scan process exits. The exit code is only logged; the verdict
		// comes from the output file.
		try {
			int ret = waitFor(p);
			if (_log.isDebugEnabled()) {
				_log.debug("Command Line Scanner terminated with code=" + ret);
			}
		} catch (InterruptedException iex) {
			_log.warn("InterruptedException \"" + iex.getLocalizedMessage() + "\" caught while waiting for scan process to terminate: throwing ProcessingException.", iex);
			// The interrupt is turned into a ProcessingException, so callers deal with a single
			// exception type.
			throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)");
		}
		
		// Order matters: the output file must exist and be readable before a reader is opened on
		// it.
		return getReadyReader(getReadyResultFile());
	}

    /**
	 * Get a BufferedReader for the given file, retrying until it is ready to be read
     * @param fResult the File to read
     */
    private BufferedReader getReadyReader(File fResult) throws ProcessingException {
		BufferedReader reader = null;
		try {
		    // The reader is opened once, and every retry below checks this same reader.
		    reader = new BufferedReader(new FileReader(fResult));
        } catch (FileNotFoundException e) {
            _log.error("Command line output file \"" + fResult.getAbsolutePath() + "\" cannot be found!", e);
        }
		
		// Attempts are counted from 1. With 10 retries and 500 ms, there are 10 checks and 10
		// pauses, about 5 s, before giving up.
		int cnt=1;
		boolean ready=false;
		do {
			// An empty output file never reports ready, so it ends in a ProcessingException after
			// all retries.
			try {
				// check if the scan results have been written out to the results file
				ready = reader.ready();
			} catch (IOException cause) {
				// something is wrong with the file (e.g. cannot open), just pause and retry
				ready = false;
				if (_log.isDebugEnabled()) {
					_log.debug("Caught IOException (" + cause.getLocalizedMessage() + ") while checking if output file is ready.", cause);
				}
			}
			if (!ready) {
				if (_log.isDebugEnabled()) {
					_log.debug("Command Output file \"" + fResult.getAbsolutePath() + "\" not ready after try " + cnt);
				}
				cnt++;
				pause();
			}
		} while ((cnt <= getRetries()) && (!ready));	
		
		// cnt is one past the last attempt here, for example 11 with 10 retries.
		if (!ready) {
			_log.warn("Command Output file \"" + fResult.getAbsolutePath() + "\" not ready for reading after try " + cnt + ": throwing ProcessingException");
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException closeEx) {
					_log.debug("Caught IOException (" + closeEx.getLocalizedMessage() + ") while closing output file reader.", closeEx);
				}
			}
			throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Cannot read virus scan output");
		}
        return reader;
	}

    /**
     * Get the File containing data from the scan process. As the scan process is executed, the file might not yet be available.
	 * Therefore, the method retries throughout the number of times specified (or until the file becomes available, whichever comes first).
	 * <BR> If the file is not ready after the retries specified, then a ProcessingException is thrown.
     */
    private File getReadyResultFile() throws ProcessingException {
        // get the file where the output of the scan commands is written to
        String cmdFileName = getCommandOutputFilePath(null);
        // The target passed is always null, so implementations must build this path without it.
        File fResult = new File(cmdFileName);

        // This uses the same retry scheme as getReadyReader. Existence and readability are both
        // re-checked on each attempt.
        int cnt = 1;
        boolean ready;
        do {
            // check that the scan results have been written out to the results file (must exist and be readable)
            ready = fResult.exists() && fResult.canRead();
            if (!ready) {
                if (_log.isDebugEnabled()) {
                    _log.debug("Command Output file \"" + cmdFileName + "\" not ready (exists=" + fResult.exists() + " readable=" + fResult.canRead() + ") after try " + cnt);
                }
                cnt++;
                pause();
            }
        } while ((cnt <= getRetries()) && !ready);

        if (!ready) {
            _log.warn("Command Output file \"" + cmdFileName + "\" not ready (exists=" + fResult.exists() + " readable=" + fResult.canRead() + ") after try " + cnt + ": throwing ProcessingException");
            throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Cannot read virus scan output");
        }
        return fResult;
    }

}
