/*
 * Declares access to certificate fields, a validity check and a failure reason.
 */
package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import java.util.Hashtable;

public interface IFSCertificate 
{

	Hashtable getCertInfo();

    String getInvalidReason();

	boolean validateCert(); 

}
