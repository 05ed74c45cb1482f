/*
 * Posts an XFDL to TranslatorPESubmitServlet as a logged-in user and checks the returned form. The
 * XML document travels base64-encoded in a data item of the page SubmissionDef, and the query
 * names the form kind. The same document goes twice: as TAA it must come back filled and linked to
 * SubmitServlet under ROOTURL, and under an unknown kind it must be refused.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.net.HttpURLConnection;
import java.util.Base64;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The XML-to-XFDL translator in the running web application: a logged-in user posts an XFDL whose page SubmissionDef
 * carries an XML document, and gets back the form of the document's kind filled with its values.
 */
public class TranslatorPESubmitServletTest {

    @Test
    public void anAttachedTaaDocumentComesBackAsItsFilledForm() throws Exception {
        Server server = new Server(0);
        WebApplicationStartTest.start(server);
        try {
            String root = WebApplicationStartTest.root(server);
            // A regular user's login, not the agency login.
            String cookie = AgencyAdministrationTest.login(root + "LoginServlet", "sampleUser1", "password1");

            String translated = post(root, "TAA", cookie);
            assertTrue(translated, translated.contains("<field sid=\"APPLICANT\"><label>Applicant</label><value>Sample Aerospace Inc.</value>"));
            assertTrue(translated, translated.contains("<value>Example Avionics Ltd.</value>"));
            assertTrue(translated, translated.contains("<opt_LinkURL>" + SystemConfiguration.getString("ROOTURL") + "SubmitServlet</opt_LinkURL>"));
            // The same attachment under a kind the servlet does not know.
            String refused = post(root, "BOGUS", cookie);
            assertTrue(refused, refused.contains("Invalid form type"));
        } finally {
            server.stop();
        }
    }

    /**
     * Builds the XFDL around a fixed TAA document; only the kind in the query changes between
     * calls.
     */
    private static String post(String root, String form, String cookie) throws Exception {
        String xml = "<TAA><Applicant>Sample Aerospace Inc.</Applicant><ForeignParty>Example Avionics Ltd.</ForeignParty></TAA>";
        // The XML is base64-encoded into mimedata and filed under the datagroup "Message
        // Attachments".
        String xfdl = "<XFDL xmlns=\"http://www.PureEdge.com/XFDL/6.5\" version=\"6.5.0\"><page sid=\"SubmissionDef\">"
            + "<data sid=\"DATA1\"><filename>TAA.xml</filename><mimetype>text/xml</mimetype>"
            + "<datagroup><datagroupref>Message Attachments</datagroupref></datagroup>"
            + "<mimedata encoding=\"base64\">" + Base64.getEncoder().encodeToString(xml.getBytes("UTF-8")) + "</mimedata>"
            + "</data></page></XFDL>";
        // SUBMISSION_FORM carries the kind; the body is sent as application/vnd.xfdl.
        HttpURLConnection post = GrantReceiptTest.open(root + "TranslatorPESubmitServlet?SUBMISSION_TYPE=GRANT&SUBMISSION_FORM=" + form,
            "application/vnd.xfdl", cookie);
        post.getOutputStream().write(xfdl.getBytes("UTF-8"));
        return GrantReceiptTest.read(post);
    }
}
