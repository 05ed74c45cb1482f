package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.CAM.CAMMessage;
import com.belvaren.InFlowSuite.DataManagement.CAM.CAMMessageCamAaValidate;
import com.belvaren.InFlowSuite.DataManagement.CAM.CAM_AAClient;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

/**
 * General implementation of an object that can be CAM validated
 * 
 */
public abstract class CAMUser implements IFSCertificate {
	X509Certificate cert;
	private String invalidReason = "";
	
	CAMUser (X509Certificate cert) {
		this.cert = cert;
	}

	/**
	 * Returns a dictionary containing certificate name/value pairs
	 * @return Hashtable 
	 */
	public Hashtable getCertInfo ()
	{
		//note: should be overridden to support specific cert. types.
		return(null);
	}

	/**
	 * Indicates whether the certificate can be identified as valid
	 * against remote certificate authority.
	 * @return boolean 
	 */
	public boolean validateCert() {
		CAMMessage tmpCAMMessage;
		boolean tmpResult = false;

		if (SystemConfiguration.getBoolean("CAMACTIVE") ) {
		CAM_AAClient tmpClient = new CAM_AAClient();
			try {
				tmpResult = tmpClient.validateCertificate(cert.getEncoded());
			}	catch (CertificateEncodingException ce ) {
				setInvalidReason(ce.getMessage());
				return(false);
			}
			if (! tmpResult) {
				tmpCAMMessage = tmpClient.getReturnedMessage();
				if  (tmpCAMMessage instanceof CAMMessageCamAaValidate) {
					setInvalidReason(tmpCAMMessage.toString() + "\n" + ((CAMMessageCamAaValidate)tmpCAMMessage).getCert_ascii() );
				}
				else
				{
					setInvalidReason(tmpCAMMessage.toString());
				}
			}
			return(tmpResult);
		}
		else
			return(true);
	}

	public String getInvalidReason() {
		return invalidReason;
	}
	private void setInvalidReason(String newInvalidReason) {
		invalidReason = newInvalidReason;
	}	
}
