/*
 * Exercises SendEmail's send forms by hand: plain text, then attachments given as file paths, as
 * in-memory byte maps, and as both mixed. Logging before and after each send shows which step was
 * reached, and the fixed local file paths must exist for the run to succeed.
 */
package com.belvaren.InFlowSuite.EFilingServices.Notification;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class is for testing the SendEmail procedures
 */
public class testMail {

private static String mailFrom = "test.sender@mail.example";
private static String mailSubject = "Test Subject";
private static String mailText = null;
private static String uid = "jsample";
private static String user = "JSample";
private static String role = "TESTROLE";
private static int emailCount=0;




public static void main(String[] args) {
	try{
		IFSLogger.debug ("Sending basic message", "testMail");
		SendEmail.doSend("test.sender@mail.example", "test.sender@mail.example",
				"Test basic mail", "The text of the e-mail message. Yay!");
		IFSLogger.debug ("Basic message sent", "testMail");
		
		IFSLogger.debug ("Sending message with attached file names", "testMail");
		Vector fileNameAttachments = new Vector();
		// For a plain String item, doSend attaches the file at that path and names the attachment
		// after the file.
		fileNameAttachments.add("C:\\WINNT\\Greenstone.bmp");
		fileNameAttachments.add("C:\\WINNT\\WIN.INI");
		SendEmail.doSend("test.sender@mail.example", "test.sender@mail.example",
			"message with attached file names", 
			"The text of the e-mail message. Yay!",
			fileNameAttachments);
		IFSLogger.debug ("Message with attached file names sent", "testMail");
		
		IFSLogger.debug ("Sending message with attached byte[]'s", "testMail");
		Vector byteAttachments = new Vector();
		// Each map needs all three keys, or doSend throws naming the index, for example
		// "Attachment #0 is missing the FileDataKey".
		HashMap fileInByteForm = new HashMap();
		File f = new File("C:\\WINNT\\Greenstone.bmp");
		fileInByteForm.put(SendEmail.FileNameKey, f.getName());
		fileInByteForm.put(SendEmail.MimeTypeKey, "image/bmp");
		// If the file can't be read, fileToByteArr returns null, so doSend rejects this attachment
		// as missing FileDataKey.
		fileInByteForm.put(SendEmail.FileDataKey, fileToByteArr(f));
		byteAttachments.add(fileInByteForm);
		
		HashMap fileInByteForm1 = new HashMap();
		File f1 = new File("C:\\WINNT\\WIN.INI");
		fileInByteForm1.put(SendEmail.FileNameKey, f1.getName());
		fileInByteForm1.put(SendEmail.MimeTypeKey, "application/text");
		fileInByteForm1.put(SendEmail.FileDataKey, fileToByteArr(f1));
		byteAttachments.add(fileInByteForm1);
		
		SendEmail.doSend("test.sender@mail.example", "test.sender@mail.example",
			"message with attached byte[]'s", 
			"The text of the e-mail message. Yay!",
			byteAttachments);
		IFSLogger.debug ("Message with attached byte[]'s sent", "testMail");
		
		IFSLogger.debug ("Sending message with attached byte[]'s and file names", "testMail");
		Vector mixedAttachments = new Vector();
		// Byte-map parts come first, then file-path parts, so the message has a text body followed
		// by four attachments.
		mixedAttachments.addAll(byteAttachments);
		mixedAttachments.addAll(fileNameAttachments);
		SendEmail.doSend("test.sender@mail.example", "test.sender@mail.example",
			"mixed message", 
			"The text of the e-mail message. Yay!",
			mixedAttachments);
		IFSLogger.debug ("Message with attached byte[]'s and file names sent", "testMail");
		
	} catch (Exception e) {
		// One try block covers all four sends, so the first failure skips the rest.
		IFSLogger.debug ("Error:"+e.getMessage(), "testMail");
	}
}

  /**
   * Method fileToByteArr.  This method is to read from a file into a byte array.
   * @param file
   * @return byte[]
   */
  public static byte[] fileToByteArr(File file)
  {
	// Any read error is printed and logged, and null is returned instead of an exception.
	try {
		FileInputStream fi = new FileInputStream(file);
		BufferedInputStream bi = new BufferedInputStream(fi);

		ByteArrayOutputStream bo = new ByteArrayOutputStream();

		int c;
		byte[] b = new byte[256];
		// read reports how many bytes it filled, at most 256, so only c bytes are copied; -1 ends
		// the loop.
		while ((c = bi.read(b)) != -1) {
			bo.write(b, 0, c);
		}
		bi.close();
		return bo.toByteArray();
	} catch (Exception e) {
		System.out.println("Exception caught while putting file in byte[]: " + e);
		IFSLogger.debug ("Exception caught while putting file in byte[]: " + e, "testMail");
		return null;
	}
  }
}
