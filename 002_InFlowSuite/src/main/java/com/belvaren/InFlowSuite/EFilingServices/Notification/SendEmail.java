package com.belvaren.InFlowSuite.EFilingServices.Notification;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * This class handles the physical sending of an email message
 */

public class SendEmail {

public SendEmail() { }

    /**
     * Send a message in an email.
     * @param String - toAddr: When sending to an individual you will need to specify a to
     * @param String - fromAddr: the from is simply the ifs  RETURNMAIL address
     * @param String - subject: the subject is the subject of the message
     * @param String - text: the text is the text of the message in plain text
     * @throws ProcessingException.
     */
	public static void doSend (String toAddr, String fromAddr, String subject, String text) throws ProcessingException{

		//create properties for the mail message & send message
		Properties prop = new Properties();
		prop.put("mail.smtp.host",SystemConfiguration.getString("MAILHOST"));

		// The default session is created on the first call in the JVM and reused afterwards, so a
		// MAILHOST change after that first send is not picked up.
		javax.mail.Session mailSess=javax.mail.Session.getDefaultInstance(prop,null);
		try{
			javax.mail.Message msg = new javax.mail.internet.MimeMessage(mailSess);
			InternetAddress from= new InternetAddress (fromAddr);
			msg.setFrom (from);

			// One recipient per call. An address that fails to parse ends the call as a
			// ProcessingException before anything is sent.
			InternetAddress [] to= {new InternetAddress (toAddr)};
			msg.setRecipients(Message.RecipientType.TO,to);

			msg.setSubject(subject);
			msg.setSentDate(new java.util.Date ());
			msg.setText(text);

			Transport.send(msg);
		} catch(Exception e){
			// Every failure, from address parsing to the SMTP transfer, is reported as
			// MESSAGINGEXCEPTION carrying only the cause's message.
			throw new ProcessingException(ErrorType.MESSAGINGEXCEPTION,e.getMessage());
		}
	}

    /**
     * Send a message in an email.
     * @param String - toAddr: When sending to an individual you will need to specify a to
     * @param String - fromAddr: the from is simply the ifs  RETURNMAIL address
     * @param String - subject: the subject is the subject of the message
     * @param String - text: the text is the text of the message in plain text
     * @param Vector - attachments: A vector containing one item for each attachment to be
     *                              added to the email message.
     *
     *                              Each item may be simply a String containing the name of the
     *                              file to attach.
     *
     *                              The other option for the items in attachments is to supply
     *                              HashMap objects as described below.
     *
     *                              A HashMap for an attachment must have a FileNameKey entry,
     *                              a MimeTypeKey entry and a FileDataKey entry (byte[]).
     *
     * @throws ProcessingException.
     */
    public static void doSend(String toAddr, String fromAddr, String subject,
                              String text, Vector attachments) throws
            ProcessingException {

        //create properties for the mail message & send message
        Properties prop = new Properties();
        prop.put("mail.smtp.host", SystemConfiguration.getString("MAILHOST"));

        // Same default session as the plain-text send, so only the first MAILHOST read in the JVM
        // takes effect.
        javax.mail.Session mailSess = javax.mail.Session.getDefaultInstance(prop, null);
        try {
            javax.mail.Message msg = new javax.mail.internet.MimeMessage(mailSess);
            InternetAddress from = new InternetAddress(fromAddr);
            msg.setFrom(from);

            InternetAddress[] to = {
                new InternetAddress(toAddr)};
            msg.setRecipients(Message.RecipientType.TO, to);

            msg.setSubject(subject);
            msg.setSentDate(new java.util.Date());

            // Create the Multipart.  Add BodyParts to it.
            Multipart mp = new MimeMultipart();

            // Create and fill first part
            MimeBodyPart mbp1 = new MimeBodyPart();
            mbp1.setText(text);
            // The text is always the first part, and attachments follow in vector order.
            mp.addBodyPart(mbp1);

            // A null vector fails here and is reported like any other failure. An empty one sends
            // just the text part.
            for (int i = 0; i < attachments.size(); ++i) {
                MimeBodyPart mbpi = null;
                // See if the attachment is simply a String,
                // meaning that we're attaching a file
                Object obji = attachments.get(i);
                // Each entry must be a String path or a HashMap, and any other type aborts the
                // whole message. Error texts count entries from 0, so the first attachment is
                // "Attachment #0".
                if (obji instanceof String) {
                    // Create new Body Part of type MimeBodyPart
                    mbpi = new MimeBodyPart();
                	// Specify the file
                	String filename = (String) obji;
                    // The file is read only when the message is sent, so a missing file fails at
                    // Transport.send and nothing goes out.
                    FileDataSource fds = new FileDataSource(filename);
                    mbpi.setDataHandler(new DataHandler(fds));
                    // The attachment is named after the file without its directory.
                    mbpi.setFileName(fds.getName());
                } else if (obji instanceof HashMap) {
                	// The attachment is a HashMap
                	HashMap hashi = (HashMap) obji;
                    // The map values must be a String MIME type, a String file name and a byte[].
                    // Any other type fails the cast and the message is not sent.
                    String mimeKeyi =  (String) hashi.get(MimeTypeKey);
                    if (mimeKeyi == null) {
                    	// Make sure a MIME type is given
                    	throw new Exception("Attachment #"+i+" is missing the MimeTypeKey=\""+MimeTypeKey+"\"");
                    }
                    String fileNamei =  (String) hashi.get(FileNameKey);
                    if (mimeKeyi == null) {
                    	throw new Exception("Attachment #"+i+" is missing the FileNameKey=\""+FileNameKey+"\"");
                    }
                    byte[] fileDatai =  (byte []) hashi.get(FileDataKey);
                    if (mimeKeyi == null) {
                    	throw new Exception("Attachment #"+i+" is missing the FileDataKey=\""+FileDataKey+"\"");
                    }

                    // Create new Body Part of type MimeBodyPart
                    mbpi = new MimeBodyPart();

                    // Attach file data and mime type to new MimeBodyPart
                    InternetHeaders partHeadersi = new InternetHeaders();
                    DataHandler dhi = new DataHandler(
                    	new ByteArrayDataSource(fileDatai, mimeKeyi));
                    mbpi.setDataHandler(dhi);
                    mbpi.setFileName(fileNamei);
                } else {
                	// Unrecognized class type. Chuck an Exception
                	throw new Exception("Attachment #"+i+" is neither a String nor a HashMap");
                }
                // Add part to Multi part
                mp.addBodyPart(mbpi);
            }
            // Associate multi-part with message
            msg.setContent(mp);


            Transport.send(msg);
        } catch (Exception e) {
            throw new ProcessingException(ErrorType.MESSAGINGEXCEPTION,
                                          e.getMessage());
        }
    }

    /**
     * Callers build attachment HashMaps with these constants as keys.
     */
    public static String FileDataKey = "FILEDATA";
    public static String FileNameKey = "FILENAME";
    public static String MimeTypeKey = "MIMETYPE";


}
