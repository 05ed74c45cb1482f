/*
 * Sends test mail through SendEmail three ways: once to the fixed sender address, then once per
 * address found by an LDAP lookup of a user ID, then once per address found for a role. Any
 * exception stops the remaining sends, and only its message is logged.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

public class testMail
{
  private static String mailFrom = "test.sender@mail.example";
  private static String mailSubject = "Test Subject";
  private static String mailText = null;
  private static String uid = "testuser";
  private static String role = "Admin";
  private static int emailCount = 0;

  public static void main(String args[])
  {
    try
    {
      com.belvaren.InFlowSuite.EFilingServices.Notification.SendEmail email =
                new com.belvaren.InFlowSuite.EFilingServices.Notification.SendEmail();

      LDAP ldap = new LDAP();

      // First test known email address
      mailText = "This is the message body for known email address";
      email.doSend(mailFrom, mailFrom, mailSubject, mailText);

      // Now test for UID lookup from LDAP
      mailText = "This is the message body for UID lookup";
      emailCount = ldap.lookupPerson(uid);
      // The lookup returns a count and addresses are read from index 1 up to that count: a count
      // of 2 sends to getEmail(1) and getEmail(2), and a count of 0 sends nothing.
      for (int i = 1; i <= emailCount; i++) {
        email.doSend(ldap.getEmail(i), mailFrom, mailSubject, mailText);
      }

      // Now test for Role lookup from LDAP
      mailText = "This is the message body for Role lookup";
      // The same LDAP object is reused; this loop reads addresses 1 to count after the role
      // lookup.
      emailCount = ldap.lookupRole(role);
      for (int i = 1; i <= emailCount; i++) {
        email.doSend(ldap.getEmail(i), mailFrom, mailSubject, mailText);
      }
    }
    catch (Exception e)
    {
        IFSLogger.debug(e.getMessage(), "testMail");
    }
  }
}
