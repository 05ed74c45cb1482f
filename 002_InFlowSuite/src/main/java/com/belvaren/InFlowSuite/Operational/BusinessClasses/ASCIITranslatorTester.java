/*
 * Runs the digits 0 to 9 through ASCIITranslator to EBCDIC and back, first as strings and then as
 * byte arrays, and logs each stage at debug level so the results can be compared with the
 * original.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import org.apache.log4j.Logger;

public class ASCIITranslatorTester {
	
	private static Logger _log = Logger.getLogger(ASCIITranslatorTester.class);

	public ASCIITranslatorTester() {
		super();
	}

	public static void main(String[] args){
		new ASCIITranslatorTester();
		String test = "0123456789";
		String trans = ASCIITranslator.toEBCDIC(test);
		String back = ASCIITranslator.toASCII(trans);
		_log.debug("Original String:" + test);
		_log.debug("In EBCDIC: " + trans);
		_log.debug("Back to ASCII: "+back);
		
		// getBytes and new String use the platform default charset, so the byte-array pass depends
		// on that encoding.
		byte[] bTest = back.getBytes();
		_log.debug("ASCII: "+ new String(bTest));
		byte[] bOut = ASCIITranslator.toEBCDIC(bTest);
		_log.debug("In EBCDIC (byte array): "+new String(bOut));
		byte[] bIn = ASCIITranslator.toASCII(bOut);
		_log.debug("Back to ASCII(byte array): "+new String(bIn));

	}
}
