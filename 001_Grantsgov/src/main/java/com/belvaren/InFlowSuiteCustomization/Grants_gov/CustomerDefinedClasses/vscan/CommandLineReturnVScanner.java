package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.vscan;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import org.apache.log4j.Logger;

/**
 * Virus Scanner which scans the output of Scan command executed on the command line by reading the return value passed back from the scan command
 */
public abstract class CommandLineReturnVScanner extends CommandLineVScanner {

	/** Category used for common logging */
	private static Logger _log = Logger.getLogger(CommandLineReturnVScanner.class);
	
	/**
	 * Wait for the scan process to complete and return the exit value (results of the scan)
	 */
	final boolean handleScanProcess(Process p) throws ProcessingException {
		int ret;
		try {
			// This blocks with no time limit. Only the exit code decides the verdict; the process
			// output is read and dropped.
			ret=waitFor(p);
		} catch (InterruptedException iex) {
			_log.warn("InterruptedException \"" + iex.getLocalizedMessage() + "\" caught while waiting for scan process to terminate: throwing ProcessingException.", iex);
			throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)");
		}
		
		// Mapping the exit code to clean or dirty is left entirely to the subclass.
		return handleScanReturnValue(ret);
	}

	/**
	 * Handle the return value (results) from the scan and pass back to the Scan service, indicating if the scanned file is dirty (infected by a virus) or clean.
	 */
	abstract boolean handleScanReturnValue(int rc);
}
