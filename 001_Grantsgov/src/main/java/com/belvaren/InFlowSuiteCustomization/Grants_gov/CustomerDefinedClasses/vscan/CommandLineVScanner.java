package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.vscan;

import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.VS_Norton_Unix;
import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.VirusScanner;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * Abstract Virus Scanner for InFlowSuite which calls a command line program to scan a target file for viruses.
 * Note that implementations need to define the way the command line program is called and how the scan results are interpreted.
 */
public abstract class CommandLineVScanner implements VirusScanner {

	/** Category used for common logging */
	private static Logger _log = Logger.getLogger(CommandLineVScanner.class);
	
	/** Number of times to retry accessing the scan results before failing/returning */
	private int retries = 10;
	
	/** PauseTime to wait between each retry for the scan process to be ready */
	private int pauseTime = 500;

	/**
	 * Get the number of times to retry after waiting for the PauseTime
	 */
	public int getRetries() {
		return retries;
	}
	
	/**
	 * Set the number of times to retry after waiting for the PauseTime
	 */
	public void setRetries(int retries) {
		// There is no lower bound. The retry loops are do-while, so a value below 1 still allows
		// exactly one attempt.
		this.retries = retries;
	}

	/**
	 * Get the time to wait between retries for the scan process to get ready
	 */
	public int getPauseTime() {
		return pauseTime;
	}
	
	/**
	 * Set the time to wait between retries for the scan process to get ready
	 */
	public void setPauseTime(int pauseTime) {
		// The value is in milliseconds and goes straight to Thread.sleep, which throws
		// IllegalArgumentException if it is negative.
		this.pauseTime = pauseTime;
	}
	
	/**
	 * Gets the command to use in order to scan the given target for viruses
	 */
	abstract String getScanCommandForTarget(File target);


	/**
	 * Pause for a while (as indicated by PauseTime), as the scanner might still be busy writing out its result
	 */
	void pause() throws ProcessingException {
		// wait for a while to let the other process write its output
		try {
			// Each failed attempt costs one pause, so the worst case is roughly retries ×
			// pauseTime (10 × 500 = 5000 ms by default).
			Thread.sleep(getPauseTime());
		} catch (InterruptedException iex) {
			_log.warn("InterruptedException \"" + iex.getLocalizedMessage() + "\" caught while pausing for " + getPauseTime() + " ms: throwing ProcessingException.", iex);
			// An interrupt ends the scan as a failure and never as a clean result.
			throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)");
		}		
	}
	
	/**
	 * Scan a File for viruses
	 * @see VirusScanner#isVirusInfected(File)
	 */
	public boolean isVirusInfected(File target) throws ProcessingException {
		// A null target fails here, before the NDC context is pushed.
		String path = target.getAbsolutePath();
		// The push sits before the try and the pop is in finally, so the NDC stack stays balanced
		// on every exit path.
		NDC.push("Virus Scan");
		boolean dirty;
		_log.info("Starting Scan of \"" + path + "\"");
		// The existence and readability checks run before the command, so a missing target is
		// reported as not found rather than through scanner output.
		try {		
			// check that the target file exists
			if (!target.exists()) {
				_log.warn("Scan Target \"" + path + "\" does not exist: throwing ProcessingException.");
				throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Target File (" + path + ") not found");
			}		
			// check that the target file is readable
			if (!target.canRead()) {
				_log.warn("Scan Target \"" + path + "\" cannot be read: throwing ProcessingException.");
				throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Target File (" + path + ") cannot be read");
			}
			
			// get command string for scanner including the parameters for the scan and the target for the virus scan to check
			String scanCommand = getScanCommandForTarget(target);
			
			// Runtime.exec(String) splits the command on whitespace, so the command string must
			// tokenise correctly under that split. Only the target path, where it stands between
			// blanks, is kept as one argument even if it holds blanks itself.
			if (_log.isDebugEnabled()) {
				_log.debug("Executing Virus Scanner: \"" + scanCommand + "\"");	
			}
			
			// start the command line scanner process (on file to check)
			int at = scanCommand.indexOf(" " + path + " ");
			Process scanProcess = (at < 0) ? Runtime.getRuntime().exec(scanCommand)
				: Runtime.getRuntime().exec(VS_Norton_Unix.toCmdArray(scanCommand.substring(0, at), path, scanCommand.substring(at + path.length() + 2)));
		
			// handle the scanning process and decide if the file is Clean or Dirty (infected by a virus)
			try {
				dirty = handleScanProcess(scanProcess);
			} finally {
				StreamUtils.closeOutputStream(scanProcess.getOutputStream());
				StreamUtils.closeInputStream(scanProcess.getInputStream());
				StreamUtils.closeInputStream(scanProcess.getErrorStream());
				scanProcess.destroy();
			}
		} catch (IOException ioex) {
			// Only exec throws IOException here. A ProcessingException from handleScanProcess
			// passes through untouched.
			_log.warn("IOException \"" + ioex.getLocalizedMessage() + "\" caught while running Scan: throwing ProcessingException.", ioex);
			throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Cannot execute virus scan (IO error)");		
		} finally {
			_log.info("Finished Scan");
			NDC.pop();
		}
		
		// true means infected. dirty is always assigned when control reaches this point.
		return dirty;
	}
	
	/**
	 * Waits for the scanner to exit while its output and error are read and dropped, so that a
	 * scanner writing more than a pipe holds cannot block before it exits.
	 */
	static int waitFor(final Process p) throws InterruptedException {
		Thread error = new Thread() {
			public void run() {
				try {
					StreamUtils.writeInputToOutputStream(p.getErrorStream(), new ByteArrayOutputStream());
				} catch (IOException ignore) {
				}
			}
		};
		error.setDaemon(true);
		error.start();
		try {
			StreamUtils.writeInputToOutputStream(p.getInputStream(), new ByteArrayOutputStream());
		} catch (IOException ignore) {
		}
		return p.waitFor();
	}

	/**
	 * Watch the given scanner process until it finishes and then interpret the results of the scan, indicating if the file was clean or dirty (infected by a virus).
	 */
	abstract boolean handleScanProcess(Process p) throws ProcessingException;
		
	/**
	 * Scan the path for viruses
	 * @see VirusScanner#isVirusInfected(String)
	 */
	public boolean isVirusInfected(String path) throws ProcessingException {
		// A relative path is resolved against the JVM's working directory.
		return isVirusInfected(new File(path));
	}
	
}
