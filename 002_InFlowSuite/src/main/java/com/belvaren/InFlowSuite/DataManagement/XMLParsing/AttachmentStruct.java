/*
 * Plain mutable record of one attachment: file name, MIME type, raw bytes, and optional group, id
 * and page strings.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

public class AttachmentStruct{

	public String	fileName;
	public String	mimeType;   // anyMIMEtype
	public byte[]	attachmentData;
	public String dataGroup;
	public String id;
	public String page;


	/**
	 * Leaves dataGroup, id and page null; attachmentData starts as a zero-length array, not null.
	 */
	public AttachmentStruct()				 { fileName = ""; mimeType = ""; attachmentData = new byte[0];}
	public AttachmentStruct(String fileName, String mimeType, byte[] data)
	{
		this.fileName = fileName;
		this.mimeType = mimeType;
		attachmentData = data;
	}
}
