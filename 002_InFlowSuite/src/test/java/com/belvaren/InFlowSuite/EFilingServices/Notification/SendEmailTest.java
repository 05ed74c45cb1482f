/*
 * Sends mail through SendEmail.doSend and reads it back over POP3 on localhost port 3110. Messages
 * are matched by a subject made unique with System.nanoTime, so mail from earlier runs in the same
 * mailbox is skipped. Attachments are passed as a Vector of HashMaps keyed by SendEmail's
 * MimeTypeKey, FileNameKey and FileDataKey. A map lacking the data key is expected to be refused
 * with a ProcessingException that names its position.
 */
package com.belvaren.InFlowSuite.EFilingServices.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;

import org.junit.Test;

/** Sends through the SMTP server at MAILHOST and reads the mail back from GreenMail's POP3 (bin/services). */
public class SendEmailTest {

    /**
     * Logs in with the address as both user name and password, then returns the first INBOX
     * message whose subject equals the given one. fail throws, so the trailing return null only
     * satisfies the compiler.
     */
    private static Message fetch(String to, String subject) throws Exception {
        Store store = Session.getInstance(new Properties()).getStore("pop3");
        store.connect("localhost", 3110, to, to);
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_ONLY);
        Message[] messages = inbox.getMessages();
        for (int i = 0; i < messages.length; i++)
            if (subject.equals(messages[i].getSubject()))
                return messages[i];
        fail("no mail \"" + subject + "\" for " + to);
        return null;
    }

    @Test
    public void mailWithAnAttachmentIsDelivered() throws Exception {
        String subject = "Receipt " + System.nanoTime();
        HashMap attachment = new HashMap();
        attachment.put(SendEmail.MimeTypeKey, "text/plain");
        attachment.put(SendEmail.FileNameKey, "receipt.txt");
        attachment.put(SendEmail.FileDataKey, "receipt data".getBytes());
        Vector attachments = new Vector();
        attachments.add(attachment);
        SendEmail.doSend("sampleUser1@localhost", "inflowsuite@localhost", subject, "Your submission arrived.", attachments);

        Multipart parts = (Multipart) fetch("sampleUser1@localhost", subject).getContent();
        // The body text comes back as part 0 and the single attachment as part 1, so a mail
        // without its attachment would fail here.
        assertEquals(2, parts.getCount());
        assertEquals("Your submission arrived.", parts.getBodyPart(0).getContent());
        assertEquals("receipt.txt", parts.getBodyPart(1).getFileName());
    }

    @Test
    public void attachmentWithoutDataIsRefused() {
        HashMap attachment = new HashMap();
        attachment.put(SendEmail.MimeTypeKey, "text/plain");
        attachment.put(SendEmail.FileNameKey, "receipt.txt");
        Vector attachments = new Vector();
        attachments.add(attachment);
        try {
            SendEmail.doSend("sampleUser1@localhost", "inflowsuite@localhost", "no data", "text", attachments);
            fail("an attachment without FILEDATA must be refused");
        } catch (ProcessingException expected) {
            // The message gives the attachment's zero-based position in the Vector, here 0 for the
            // only entry.
            assertEquals("Attachment #0 is missing the FileDataKey=\"FILEDATA\"", expected.getExtraMessage());
        }
    }
}
