/*
 * Plain holder for one attached file: a content id, a file name, a MIME type and the raw bytes,
 * kept by reference in public fields. The three-argument constructor leaves contentId null.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline;

/**
 * A Java representation of an attached file
 */
public class Attachment {

	public String contentId;
	public String fileName;
	public String mimetype;
	public byte[] fileData;

	public Attachment() {}

	public Attachment(String filename, String mimetype, byte[] fileData) {
		this.fileName = filename;
		this.mimetype = mimetype;
		this.fileData = fileData;
	}

	public Attachment(String contentId, String filename, String mimetype, byte[] fileData) {
		this.contentId = contentId;
		this.fileName = filename;
		this.mimetype = mimetype;
		this.fileData = fileData;
	}

}
