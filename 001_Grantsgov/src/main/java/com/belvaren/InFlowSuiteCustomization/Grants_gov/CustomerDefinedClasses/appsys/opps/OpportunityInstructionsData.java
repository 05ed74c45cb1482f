/*
 * Holds a document's bytes alongside the inherited instruction fields, filled either directly or
 * by draining a stream, and hands out a new stream over them on each read.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * OpportunityInstructionsData.java
 * 
 * Data bearing equivalent of OpportunityInstructions.
 */

public class OpportunityInstructionsData extends OpportunityInstructions {
	private byte[] _document;

	/**
	 * Each call wraps the same array in a new stream, so readers never share a read position.
	 */
	public InputStream getDocumentInputStream() {
		return new ByteArrayInputStream(_document);
	}

	/**
	 * The whole stream is copied into memory first, so if the copy throws, _document keeps its
	 * earlier value.
	 */
	public void setDocument(InputStream document) throws IOException {
		ByteArrayOutputStream documentOutputStream = new ByteArrayOutputStream();
		StreamUtils.writeInputToOutputStream(document, documentOutputStream);
		_document = documentOutputStream.toByteArray();
	}

	public byte[] getDocument() {
		return _document;
	}

	public void setDocument(byte[] document) {
		_document = document;
	}
}
