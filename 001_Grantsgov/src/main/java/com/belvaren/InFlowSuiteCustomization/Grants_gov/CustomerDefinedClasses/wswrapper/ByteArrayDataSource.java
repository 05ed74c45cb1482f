/*
 * Holds content in memory as a JavaBeans Activation DataSource, along with a content type and
 * content id. Each constructor copies its input (a byte array, an InputStream or a String) into
 * one ByteArrayOutputStream. getInputStream returns a fresh stream over a copy of that buffer on
 * each call. getOutputStream exposes the buffer itself, so bytes written there appear in later
 * reads and in toByteArray.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource
{
	private ByteArrayOutputStream baos = null;
	private String contentType = null;
	private String contentID = null;
	private String name = null;

	ByteArrayDataSource(byte[] bytes, String ctype, String cid)
	{
		baos = new ByteArrayOutputStream(bytes.length);
		baos.write(bytes, 0, bytes.length);
		contentType = ctype;
		contentID = cid;
	}

	/**
	 * Reads the stream in 8192-byte chunks until end of stream and leaves it open. An IOException
	 * is rethrown unchecked, with the original as its cause.
	 */
	ByteArrayDataSource(InputStream is, String ctype, String cid)
	{
		baos = new ByteArrayOutputStream();
		try
		{
			byte[] bytes = new byte[8192];
			int numRead;
			int total = 0;
			while ((numRead = is.read(bytes, 0, bytes.length)) != -1)
			{
				baos.write(bytes, 0, numRead);
				total += numRead;
			}
			System.out.println("Read " + total + " bytes from InputStream");
		}
		catch(IOException ex)
		{
			throw new RuntimeException("IOException in Constructor: " + ex.getMessage(), ex);
		}

		contentType = ctype;
		contentID = cid;
	}

	ByteArrayDataSource(String s, String ctype, String cid)
	{
		// Encodes with the platform default charset.
		byte[] bytes = s.getBytes();
		baos = new ByteArrayOutputStream(bytes.length);
		baos.write(bytes, 0, bytes.length);
		contentType = ctype;
		contentID = cid;
	}

	public byte[] toByteArray()	{ return baos.toByteArray(); }

	public InputStream getInputStream()
	{ return new ByteArrayInputStream(baos.toByteArray()); }

	public OutputStream getOutputStream() { return baos; }

	public void setName(String name) { this.name = name; }

	public String getName() { return name; }

	public String getContentType() { return contentType; }

	public String getContentId() { return contentID; }

	public void setContentId(String contentId) { contentID = contentId; }

}
