package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class StdCertificate extends CAMUser
{

	public StdCertificate (X509Certificate newCert) { super(newCert); }

	/** Get the certificate information from the SerialNumber and Distinguished Name
	*
	*   @return the subject DN attributes keyed by name, plus the serial number
	*           under "CERTSERIALNUMBER"
	*/
	public Hashtable getCertInfo()
	{
		Hashtable certINFO = new Hashtable();
		String value = "";
		String key = "";
		String serialNumber="";
		int equalPos=0;

		Principal dn = this.cert.getSubjectDN();
		StringTokenizer st = new StringTokenizer (dn.toString(),",");

		while (st.hasMoreTokens())
		{
			value = st.nextToken();

			if (value.endsWith(","))
			{
				value = value.substring(0,value.length()-1);
			}

			equalPos = value.indexOf("=");

			if (equalPos > 0)
			{
				key = value.substring(0, equalPos).trim();
				certINFO.put(key, value.substring(equalPos + 1, value.length()).trim() );
			}
		}
		certINFO.put("CERTSERIALNUMBER", this.cert.getSerialNumber().toString() );
		return certINFO;
	}
	
}
