/*
 * Turns the subject distinguished name of the held X.509 certificate into a table of attribute
 * names and values. Commas inside quoted values are removed first, so the split on commas gives
 * one name=value pair per token. Each pair is cut at its first '=', stripped of surrounding quotes
 * and trimmed, and the serial number is added under CERTSERIALNUMBER.
 */
package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Certificate object class for ACES certificates.
 */
public class ACESCertificate extends CAMUser {
	public ACESCertificate (X509Certificate cert)
	{
		// CAMUser keeps the certificate in the cert field that getCertInfo reads.
		super(cert);
	}

	/**
	 * Returns a dictionary containing certificate name/value pairs
	 * @return Hashtable 
	 */
	public Hashtable getCertInfo ()
	{
		int loc;
		int insideQuotes = 0;
		Hashtable certInfo1 = new Hashtable();
		String tmpComponent = "";
		int idx = 0;	
		int begQuotes = -1;

		String fullCert = cert.getSubjectDN().toString();
		int endQuote = -1;
		// drop commas that appear inside quoted values so they don't split the tokens below
		endQuote = fullCert.indexOf("\"");
		while (endQuote > 0) {
			if (insideQuotes == 0) 
				insideQuotes = 1;
			else
				insideQuotes = 0;
			if (insideQuotes == 1) {
				begQuotes = endQuote;
			}
			else
			{
				int nstLoc = 0;
				String inside = fullCert.substring(begQuotes,endQuote+1);
				nstLoc = inside.indexOf(",");
				while (nstLoc > 0) {
					// Example: in CN="Doe, John" the quotes sit at 3 and 13, so the comma at 7 is
					// cut out, giving CN="Doe John" with the closing quote now at 12.
					String childCert = fullCert.substring(0,begQuotes+nstLoc);
					String sibCert = fullCert.substring(begQuotes+nstLoc+1);
					fullCert = childCert + sibCert;
					// Each removed comma moves the closing quote one place left, so endQuote is
					// shifted with it before the next search.
					endQuote--;
					nstLoc = fullCert.substring(begQuotes,endQuote+1).indexOf(",");
				}
			}
			endQuote = fullCert.indexOf("\"",endQuote+1);
		}

		StringTokenizer dirPart = new StringTokenizer(fullCert, ",");
		while (dirPart.hasMoreTokens()) {
			String nextDirPart = dirPart.nextToken();
			if (nextDirPart.endsWith(",") )
				nextDirPart = nextDirPart.substring(0, nextDirPart.length() -1 );

			loc = nextDirPart.indexOf("=");
			if (loc > 0) {
				String din = nextDirPart.substring(0,loc).trim();
				String di = nextDirPart.substring(loc+1,nextDirPart.length());
				if (di.startsWith("\"") )
					di = di.substring(1);
				if (di.endsWith("\"") )
					di = di.substring(0, di.length() -1 );
				if (din.equalsIgnoreCase("OU")) {
					if ( di.startsWith("Optional") ) {
						din = "USERTYPE";
					}
				}
				// A repeated attribute name replaces the earlier value, so the last one in the DN
				// is kept.
				certInfo1.put(din,di.trim());
			}
		}
		certInfo1.put("CERTSERIALNUMBER", cert.getSerialNumber().toString());
		return(certInfo1);
	}
}
