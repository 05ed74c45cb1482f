/*
 * Runs the validator client against a fixed list of certificate files, logging each result and,
 * for failures, a description built from the reply the client kept.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

public class TestCAA_AAClient {
	/**
	 * Must be assigned before testValidator runs, as main does first.
	 */
	static CAM_AAClient aac;

	public static void testValidator(String path) {
		boolean validation = aac.validateCertificate(path);
		IFSLogger.debug(path + ": Validation: " + validation, "TestCAA_AAClient");
		if (!validation) {
			// Read straight after validateCertificate, so it is the reply to that same request.
			CAMMessage rm = aac.getReturnedMessage();
			String mess = "Certificate is invalid because " + rm;
			if (rm.msg_type.equals(CAMMessage.valCAM_RESP_VALIDATE)) {
				CAMMessageCamAaValidate cam = (CAMMessageCamAaValidate) rm;
				// A nonzero check code is reported as a list of certificate fields that differ
				// from a good certificate.
				if (!cam.getAces_check_code().equals(0L)) {
					mess += "\nThe following fields of your certificate differ from those of a good certificate:\n" + cam.getAces_check_code();
				}
				mess += "\nYour cert is as follows\n" + ((CAMMessageCamAaValidate) rm).getCert_ascii();
			}
			IFSLogger.debug(mess, "TestCAA_AAClient");
		}
	}

	public static void main(String[] args) {
		aac = new CAM_AAClient();
		String s = new String();
		try {
			testValidator("c:\\testcerts\\test1.cer");
			testValidator("c:\\testcerts\\test11.cer");
			testValidator("c:\\testcerts\\test17.cer");
			testValidator("c:\\testcerts\\test51.cer");
			testValidator("c:\\testcerts\\test65.cer");
		} catch (Exception e) {
			IFSLogger.debug(e.toString(), "TestCAA_AAClient");
			e.printStackTrace();
		}
	}

}
