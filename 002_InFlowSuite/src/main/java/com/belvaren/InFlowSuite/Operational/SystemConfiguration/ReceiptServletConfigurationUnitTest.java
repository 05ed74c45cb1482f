/*
 * Runs as a standalone program with no assertions. It constructs ReceiptServletConfiguration,
 * which loads the receipt file if the shared map is not ready. It then logs readiness and a fixed
 * set of keys through IFSLogger.debug.
 */
package com.belvaren.InFlowSuite.Operational.SystemConfiguration;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

public class ReceiptServletConfigurationUnitTest {

	/** Creates a new instance of ReceiptServletConfigurationUnitTest */
	public ReceiptServletConfigurationUnitTest() {
	}
	
	public static void main(String[] args){
		  
		    try{
		    		
		    		// Construction is where parsing happens, so a bad or unreadable file surfaces
		    		// here and goes straight to the catch block.
		    		ReceiptServletConfiguration receiptConfig = new ReceiptServletConfiguration();
		    	    
		    	    // Static members are called through the instance, so they read the shared
		    	    // class-wide map.
		    	    IFSLogger.debug("Is Load XML ? : " + receiptConfig.isReady(), "ReceiptServletConfigurationUnitTest");
		    	    // getString returns an empty string for a missing key, so an absent entry logs
		    	    // as an empty value rather than raising an error.
		    	    IFSLogger.debug("ORIGINAL_MIME_FILE = " + receiptConfig.getString("ORIGINAL_MIME_FILE"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("SCAN_RSLT_FILE = " + receiptConfig.getString("SCAN_RSLT_FILE"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("RECEIPT_LOG_FILE = " + receiptConfig.getString("RECEIPT_LOG_FILE"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("CONTROL_FILE = " + receiptConfig.getString("CONTROL_FILE"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("TEMP_DIRECTORY = " + receiptConfig.getString("TEMP_DIRECTORY"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("BAD_DIRECTORY = " + receiptConfig.getString("BAD_DIRECTORY"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("RECEIPT_LOG_DIRECTORY = " + receiptConfig.getString("RECEIPT_LOG_DIRECTORY"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("RESP_MSG = " + receiptConfig.getString("RESP_MSG"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("ERR_MSG_DECODE = " + receiptConfig.getString("ERR_MSG_DECODE"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("ERR_MSG_VIRUS = " + receiptConfig.getString("ERR_MSG_VIRUS"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("ERR_MSG_XML = " + receiptConfig.getString("ERR_MSG_XML"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("NORMAL_JSP = " + receiptConfig.getString("NORMAL_JSP"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("ERROR_JSP = " + receiptConfig.getString("ERROR_JSP"), "ReceiptServletConfigurationUnitTest");
		    	    IFSLogger.debug("IPWORKS_KEY = " + receiptConfig.getString("IPWORKS_KEY"), "ReceiptServletConfigurationUnitTest");

		    }catch(Exception e){
		      // Only the localized message is logged; the exception type and stack trace are
		      // dropped.
		      IFSLogger.debug("Error happen : " + e.getLocalizedMessage(), "ReceiptServletConfigurationUnitTest");
		    }
		    
	}
}
