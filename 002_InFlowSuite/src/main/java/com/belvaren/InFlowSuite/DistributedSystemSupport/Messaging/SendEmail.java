/*
 * Sends one plain-text email over SMTP to a single recipient, using the mail host named by the
 * MAILHOST configuration key and stamping the current time as the sent date.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendEmail {

  public void doSend(String to, String from, String subject, String text) throws ProcessingException {

    Properties props = new Properties();
    // The host is read on every call, but getDefaultInstance returns the JVM-wide default session,
    // and the properties of the first call that creates it are the ones that stay in effect.
    props.put("mail.smtp.host", SystemConfiguration.getString("MAILHOST"));

    // create some properties and get the default Session
    Session session = Session.getDefaultInstance(props, null);

    try {
      // create a message
      javax.mail.Message msg = new MimeMessage(session);
      msg.setFrom(new InternetAddress(from));
      InternetAddress[] address = {new InternetAddress(to)};
      msg.setRecipients(Message.RecipientType.TO, address);
      msg.setSubject(subject);
      msg.setSentDate(new Date());
      msg.setText(text);
      Transport.send(msg);
    } catch (Exception mex) {
        // Address parsing and transport failures alike end here; only the message text is kept,
        // under MESSAGINGEXCEPTION, and the original exception is not attached as a cause.
        throw new ProcessingException(ErrorType.MESSAGINGEXCEPTION,mex.getMessage());
    } // end of try/catch block
  }
} // end of class
