/*
 * Validates a certificate by sending a validate request, carrying the configured agency ID, to a
 * validator server over a new TCP connection per request and reading one reply. The path, file
 * stream and buffer overloads each reduce to the byte-array form. The last request and reply are
 * kept in fields for callers to inspect. Exceptions caught along the way become CAMMessageError
 * replies, and the boolean result is true only when the reply is a validate response whose isValid
 * is true.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * 	This class provides methods to allow the user to determine whether a filer's certificate is valid.
 * 	It asks the certificate validator at CAMADDRESS and reports failures as error messages.
 */

public class CAM_AAClient extends CAM {

	/**
	 * Both start as placeholder error messages from init, so the getters return non-null before
	 * the first request.
	 */
	private CAMMessage sentMessage_;
	private CAMMessage returnedMessage_;

	private BinString aa_id_;
	private String camAddress_;
	private int camPort_;
	private Socket camSocket_;

	private static Logger _log = Logger.getLogger(CAM_AAClient.class.getName());

	public CAM_AAClient() {
		super();
		init();
	}

	public CAMMessage getReturnedMessage() {
		return returnedMessage_;
	}

	public final CAMMessage getSentMessage() {
		return sentMessage_;
	}

	private void init() {
		// getBytes() without a charset uses the platform default encoding to turn the configured
		// ID into request bytes.
		byte[] caa_id = SystemConfiguration.getString("CAMAGENCYID").getBytes();
		aa_id_ = new BinString(caa_id);
		camAddress_ = SystemConfiguration.getString("CAMADDRESS");
		// The port comes from CAMAA_port, not from configuration, unlike the address.
		camPort_ = CAMAA_port;
		returnedMessage_ = new CAMMessageError("No Message Activity");
		sentMessage_ = new CAMMessageError("No Message Activity");
	}

	/**
	 * Dumps bytes as hex and then as characters, in bracketed groups of four. Integer.toHexString
	 * sign-extends negative bytes, so (byte)0xF0 prints as fffffff0. Codes up to 33, which
	 * includes '!', print as a blank.
	 */
	public void printMessage(ByteArrayOutputStream Output) {
		debugStream.println("Output size=" + Output.size());
		byte[] b = Output.toByteArray();
		debugStream.print("[");
		for (int i = 0; i < b.length; i++) {
			debugStream.print(Integer.toHexString(b[i]) + " ");
			if ((i + 1) % 4 == 0)
				debugStream.print("] [");
		}
		debugStream.println("]");
		debugStream.print("[");
		for (int i = 0; i < b.length; i++) {
			char c = (char) b[i];
			if (c <= 33)
				c = ' ';
			debugStream.print(c + " ");
			if ((i + 1) % 4 == 0)
				debugStream.print("] [");
		}
		debugStream.println("]");

	}

	/**
	 * Each call opens its own socket, writes the request, blocks until CAMMessageReader has read
	 * the whole reply, and closes the streams and socket.
	 */
	public CAMMessage sendMessage(CAMMessage m) {
		CAMMessage ret = null;
		try {
			camSocket_ = new Socket(camAddress_, camPort_);
			OutputStream camOut = camSocket_.getOutputStream();
			InputStream camIn = camSocket_.getInputStream();
			CAMMessageReader camReader = new CAMMessageReader(camIn);
			ByteArrayOutputStream msgBuf = new ByteArrayOutputStream();
			m.writeTo(msgBuf);
			m.writeTo(camOut);

			ret = camReader.getMessage();

			camIn.close();
			camOut.close();
			camSocket_.close();
		} catch (UnknownHostException e) {
			debugStream.println("Unknown Certificate Validator Host: " + camAddress_);
			// ret is non-null here only if the reply was read and a later close threw; that reply
			// is then kept instead of being replaced by an error.
			if (ret == null)
				ret = new CAMMessageError("Unknown Certificate Validator Host: " + camAddress_);
		} catch (IOException e) {
			_log.error("I/O error in connection to Certificate Validtor at " + camAddress_ + "," + camPort_ + ":\n" + e, e);
			if (ret == null)
				ret = new CAMMessageError("I/O error in connection to Certificate Validtor at " + camAddress_ + "," + camPort_ + ":\n" + e);
		} catch (Exception e) {
			debugStream.println("Unknown error validating certificate: \n" + e);
			if (ret == null)
				ret = new CAMMessageError("Unknown Error Exception: " + e);
		} finally {
			// Closing a java.net.Socket that is already closed has no effect, so this repeat close
			// after the success path is harmless.
			if (camSocket_ != null) {
				try {
					camSocket_.close();
				} catch (IOException e) {
				}
			}
		}

		return ret;
	}

	/**
	 * Records the request before sending, so getSentMessage reflects it even when sending fails.
	 * Any reply type other than the validate response, such as an error message, falls through to
	 * false.
	 */
	public boolean validateCertificate(byte[] cert) {
		CAMMessageAaCamValidate m = new CAMMessageAaCamValidate();
		m.setAa_id(aa_id_);
		try {
			m.setCert(new BinString(cert));
			sentMessage_ = m;
			returnedMessage_ = sendMessage(m);
			if (returnedMessage_ == null) {
				returnedMessage_ = new CAMMessageError("Null Returned Message");
				return false;
			} else if (returnedMessage_.msg_type.value == CAMMessage.valCAM_RESP_VALIDATE) {
				return ((CAMMessageCamAaValidate) returnedMessage_).isValid();
			}
		} catch (Exception e) {
			debugStream.println("Certificate Validation Error: " + e);
			returnedMessage_ = new CAMMessageError("Certificate Validation Error: " + e);
		}
		return false;
	}

	public boolean validateCertificate(ByteArrayOutputStream b) {
		return validateCertificate(b.toByteArray());
	}

	/**
	 * Reads in 1024-byte chunks until read returns -1; the stream is left open for the caller, as
	 * the path overload does.
	 */
	public boolean validateCertificate(FileInputStream fin) {
		byte[] c = new byte[1024];
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			int n;
			while ((n = fin.read(c)) != -1) {
				b.write(c, 0, n);
			}
			return validateCertificate(b);
		} catch (Exception e) {
			debugStream.println("Certificate Validation Error: " + e);
			returnedMessage_ = new CAMMessageError("Certificate Validation Error: " + e);
			return false;

		}
	}

	/**
	 * A missing or unreadable file surfaces as an exception here, giving false and an error reply;
	 * the stream is closed in finally in every case.
	 */
	public boolean validateCertificate(String path) {
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(path);
			return validateCertificate(fin);
		} catch (Exception e) {
			debugStream.println("Certificate Validation Error: " + e);
			returnedMessage_ = new CAMMessageError("Certificate Validation Error: " + e);
			return false;

		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
