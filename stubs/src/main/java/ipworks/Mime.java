/*
 * Stand-in for ipworks.Mime of the IP*Works! MIME component (proprietary, from no registry).
 * Written from its caller (MessageDecoder); the MIME parsing is handed on to JavaMail.
 * setMessage takes the message itself or, when the bytes name an existing file, that file.
 * Actions: 1 decodes the message into its parts, 2 does the same and also writes each part's
 * decoded body to a temporary file (getPartDecodedFile), 5 resets the component.
 * A message that is not multipart is one part. setOK takes the caller's runtime key; nothing is
 * checked with it.
 */
package ipworks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public class Mime
{
	private byte[] message;
	private final List parts = new ArrayList();
	private final List headers = new ArrayList();
	private final List decodedFiles = new ArrayList();

	public void setOK(String key)
	{
	}

	public void setMessage(byte[] message)
	{
		this.message = message;
	}

	public void setAction(int action) throws IPWorksException
	{
		if (action == 5)
		{
			message = null;
			parts.clear();
			headers.clear();
			decodedFiles.clear();
		}
		else if (action == 1 || action == 2)
		{
			decode(action == 2);
		}
	}

	private void decode(boolean toFiles) throws IPWorksException
	{
		try
		{
			byte[] data = message;
			File file = new File(new String(message));
			if (message.length < 1024 && file.isFile())
				data = Files.readAllBytes(file.toPath());
			MimeMessage msg = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(data));
			parts.clear();
			if (msg.isMimeType("multipart/*"))
			{
				Multipart mp = (Multipart) msg.getContent();
				for (int i = 0; i < mp.getCount(); i++)
					parts.add(mp.getBodyPart(i));
			}
			else
				parts.add(msg);
			headers.clear();
			decodedFiles.clear();
			for (int i = 0; i < parts.size(); i++)
			{
				StringBuffer sb = new StringBuffer();
				for (Enumeration e = ((Part) parts.get(i)).getAllHeaders(); e.hasMoreElements(); )
				{
					javax.mail.Header h = (javax.mail.Header) e.nextElement();
					sb.append(h.getName()).append(": ").append(h.getValue()).append("\r\n");
				}
				headers.add(sb.toString());
				if (toFiles)
				{
					File tmp = File.createTempFile("mimepart", ".dat");
					FileOutputStream out = new FileOutputStream(tmp);
					out.write(getPartDecodedString(i));
					out.close();
					decodedFiles.add(tmp.getPath());
				}
			}
		}
		catch (MessagingException e)
		{
			throw new IPWorksException("Cannot decode the MIME message: " + e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new IPWorksException("Cannot decode the MIME message: " + e.getMessage(), e);
		}
	}

	public int getPartCount()
	{
		return parts.size();
	}

	public String getPartHeaders(int i) throws IPWorksException
	{
		part(i);
		return (String) headers.get(i);
	}

	/** The part's file name, "" when it has none. */
	public String getPartFilename(int i) throws IPWorksException
	{
		try
		{
			String name = part(i).getFileName();
			return name == null ? "" : name;
		}
		catch (MessagingException e)
		{
			throw new IPWorksException("Cannot read the part's file name: " + e.getMessage(), e);
		}
	}

	/** The part's body with its transfer encoding undone. */
	public byte[] getPartDecodedString(int i) throws IPWorksException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			part(i).getDataHandler().writeTo(out);
			return out.toByteArray();
		}
		catch (MessagingException e)
		{
			throw new IPWorksException("Cannot decode the part: " + e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new IPWorksException("Cannot decode the part: " + e.getMessage(), e);
		}
	}

	public String getPartDecodedFile(int i) throws IPWorksException
	{
		part(i);
		return i < decodedFiles.size() ? (String) decodedFiles.get(i) : "";
	}

	private Part part(int i) throws IPWorksException
	{
		if (i < 0 || i >= parts.size())
			throw new IPWorksException("No part " + i + " in a message of " + parts.size() + " parts", null);
		return (Part) parts.get(i);
	}
}
