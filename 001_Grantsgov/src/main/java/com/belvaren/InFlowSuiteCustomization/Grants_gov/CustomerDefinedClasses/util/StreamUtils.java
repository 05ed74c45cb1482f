/*
 * Copies one stream to another in chunks, and closes streams while logging and discarding close
 * failures.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class StreamUtils {

	private static Logger _log = Logger.getLogger(StreamUtils.class);
	
	/**
	 * Shared by all callers; a change through setBufferSize applies to every later copy.
	 */
	static private int _bufferSize = 32000;

	public static int getBufferSize() {
		return _bufferSize;
	}

	public static void setBufferSize(int bufferSize) {
		StreamUtils._bufferSize = bufferSize;
	}

	/**
	 * Reads chunks of up to the buffer size until read returns -1, writes each, flushes, and
	 * returns the byte count. Both streams are closed in finally, through their buffered wrappers,
	 * even when a read or write throws.
	 */
	public static int writeInputToOutputStream(InputStream input, OutputStream output) throws IOException {
		BufferedInputStream bufferedInput = new BufferedInputStream(input);
		BufferedOutputStream bufferedOutput = new BufferedOutputStream(output);
		
		int lastBytesRead = 0;
		int totalBytesRead = 0;
		byte[] buffer = new byte[ _bufferSize ];
		
		try {
			while (lastBytesRead != -1) {
				lastBytesRead = bufferedInput.read(buffer, 0, buffer.length);
				if (lastBytesRead != -1) {
					bufferedOutput.write(buffer, 0, lastBytesRead);
					totalBytesRead += lastBytesRead;
				}
			}
			bufferedOutput.flush();
		} finally {
			closeInputStream(bufferedInput);
			closeOutputStream(bufferedOutput);
		}
		
		return totalBytesRead;
	}

	public static void closeInputStream(InputStream stream) {
		// Null is ignored, and an IOException from close is logged as a warning, not thrown.
		if (stream == null)
			return;

		try {
			stream.close();
		} catch (IOException e) {
			_log.warn("Caught IOException while trying to close an Input Stream: " + e.getLocalizedMessage() + ". Eating the exception.", e);
		}
	}

	public static void closeOutputStream(OutputStream stream) {
		if (stream == null)
			return;

		try {
			stream.close();
		} catch (IOException e) {
			_log.warn("Caught IOException while trying to close an Output Stream: " + e.getLocalizedMessage() + ". Eating the exception.", e);
		}
	}
}
