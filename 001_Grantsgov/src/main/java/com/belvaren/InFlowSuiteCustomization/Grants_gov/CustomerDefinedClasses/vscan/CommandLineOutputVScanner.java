package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.vscan;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.BufferedReader;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Virus Scanner which scans the output of Scan command executed on the command line by reading the output produced by the Scan process
 */
public abstract class CommandLineOutputVScanner extends CommandLineVScanner {

	/** Category used for common logging */
	private static Logger _log = Logger.getLogger(CommandLineOutputVScanner.class);

	/**
	 * Handle the Scan process. Gets a buffered reader for the scan results and delegates reading to a specific implementation.
	 * 
	 * @see CommandLineOutputVScanner#readCommandOutput(BufferedReader)
	 */
	final boolean handleScanProcess(Process p) throws ProcessingException {
		
		// Subclasses choose where the output comes from. A ProcessingException raised while
		// getting the reader passes through unchanged.
		BufferedReader is = getProcessOutputReader(p);
		boolean dirty;

		try {
			// An IOException while reading is reported as a VIRUSDETECT ProcessingException, never
			// as a clean result.
			dirty = readCommandOutput(is);
		} catch (IOException ioex) {
			_log.warn("Caught IOException (" + ioex.getLocalizedMessage() + ") while reading command output", ioex);
			throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)");
		} finally {
			try {
				is.close();
			} catch (IOException ignore) {
			}
		}

		return dirty;
	}
	
	/**
	 * Get a reader to read the results of the Scan from.
	 */
	abstract BufferedReader getProcessOutputReader(Process p) throws ProcessingException;

	/**
	 * Read the results of the Scan from the given reader.
	 * The results indicate if the file that was scanned is infected by a virus (true) or not (false).
	 */
	abstract boolean readCommandOutput(BufferedReader is) throws ProcessingException, IOException;
	

}
