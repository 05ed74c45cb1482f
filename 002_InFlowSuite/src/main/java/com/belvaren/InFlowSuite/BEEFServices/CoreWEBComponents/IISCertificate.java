/*
 * Turns the subject distinguished name of an X.509 certificate into a table that maps attribute
 * names to values, and adds the certificate's serial number.
 */
package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class IISCertificate extends CAMUser
{
	

	public IISCertificate(X509Certificate _cert)
	{
		super(_cert);
	}


	/*-----------------------------------------------------------------------------
	* Name:		getCertInfo()
	*
	******************************************************************************/
    public Hashtable getCertInfo()
	{
		Hashtable hashCert = new Hashtable();
		
		StringTokenizer st = null;

		String fname = "";
        String name  = "";
        String value = "";


    	Principal subject 		= null;
		
        
        subject = cert.getSubjectDN();

		// The subject is split on every comma. "CN=a, OU=b" gives {CN=a, OU=b}, but a value that
		// itself contains a comma is cut into pieces.
		st = new StringTokenizer(subject.toString(),",");
        while(st.hasMoreTokens())
        {
        	name = st.nextToken();

        	if ( name.endsWith(",") )
        	{
        		name = name.substring(0, (name.length()-1)); 	//Get rid of trailing comma
			}
		
            int indexEq = name.indexOf("=");
            // A piece is kept only if it has a non-empty name before its first '='. A repeated
            // name keeps the value that appears last.
            if( indexEq > 0)
            {
        		value = name.substring(indexEq+1,name.length());
                name = name.substring(0,indexEq);
                hashCert.put(name.trim(), value.trim());
            }
        }
		
		// The serial number is stored as a decimal string. It overwrites any subject attribute
		// that is also called CERTSERIALNUMBER.
		hashCert.put("CERTSERIALNUMBER", cert.getSerialNumber().toString() );

		return hashCert;
	}
}
