package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts every file whose name does not end with "xml".
 */
public class SubmissionFileFilter implements java.io.FilenameFilter {

	public SubmissionFileFilter() {
	}

	public boolean accept (File directory, String filename) {
		if(filename.endsWith("xml"))
			return false;
		else
			return true;
	} // end of accept()
} // end of class
