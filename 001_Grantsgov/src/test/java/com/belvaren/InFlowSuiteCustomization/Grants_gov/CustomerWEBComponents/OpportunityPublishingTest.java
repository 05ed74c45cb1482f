/*
 * Drives the opportunity servlet end to end as the seed agency user, against a Jetty server on a
 * free port. Two opportunities are published, the first is edited and the second deleted, and
 * after each step the database rows and the notice mails are checked. login gives the session
 * cookie that every later request must carry, and publish chains the create page, the verify page
 * and an id lookup. Field data goes either URL-encoded (post) or as multipart/form-data with an
 * optional instructions file (multipart). PublicDocumentsTest reuses these static helpers.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.LoadAgencyForms;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.LoadFormFamilies;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ToolRows;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The agency user of the role AgencyGrantCreator publishes opportunities through OpportunityServlet (the pages
 * Edit, Verify and Delete in between), with the shipped package template of the shipped family; the rows of
 * TOPPORTUNITY, TOPPORTUNITY_FORM and TINSTRUCTIONS and the filled cover sheet are read back.
 */
public class OpportunityPublishingTest {

    /**
     * Left open at OppTitle= so each caller appends the title: publish appends "Title" and the
     * edit appends "Edited". GracePeriod is empty here, and PublicDocumentsTest swaps in a value.
     * The far closing date keeps the opportunities open.
     */
    static final String FIELDS = "CfdaNumber=00.000&CompetitionId=C1&OpeningDate=01/01/2026&ClosingDate=12/31/2099&GracePeriod=&ContactInfo=Agency"
        + "&Applicant_type=1&OppTitle=";

    /**
     * The steps depend on their order: the edit and the delete use the ids that publish returned,
     * and the duplicate-number check at the end needs the first opportunity to still exist after
     * the second is deleted.
     */
    @Test
    public void anAgencyUserPublishesEditsAndDeletesOpportunities() throws Exception {
        // The agency forms and form families are loaded before the server starts, so package
        // template 1 and its family exist for publish; the read-back below expects family 1 and
        // form 1.
        LoadAgencyForms.main(new String[] {"-i"});
        LoadFormFamilies.main(new String[] {"-i"});
        // Port 0 lets Jetty pick a free port; WebApplicationStartTest.root builds the URL from it.
        Server server = new Server(0);
        WebApplicationStartTest.start(server);
        try {
            String root = WebApplicationStartTest.root(server);
            String cookie = login(root);
            // Time-based numbers keep reruns from colliding with opportunities stored earlier; for
            // example "T123" and "T123B".
            String one = "T" + System.currentTimeMillis(), two = one + "B";
            Long first = publish(root, cookie, one, "Instructions of " + one, FIELDS);
            Long second = publish(root, cookie, two, "Instructions of " + two, FIELDS);

            // A three-table join on the first id. The instructions end in "\n" because multipart
            // writes a newline after the file content.
            assertArrayEquals(new String[] {"SAMPLE", "00.000", "1", "XFDL2.2", "1", "M", "text/plain", "Instructions of " + one + "\n"},
                ToolRows.first("select o.OWNINGAGENCY, o.CFDANUMBER, o.FAMILYID, o.DIALECT, f.FORMID, f.STATUS, i.MIMETYPE, i.INSTRUCTIONS"
                    + " from TOPPORTUNITY o, TOPPORTUNITY_FORM f, TINSTRUCTIONS i where o.OPPORTUNITYID = ?"
                    + " and f.OPPORTUNITYID = o.OPPORTUNITYID and i.OPPORTUNITYID = o.OPPORTUNITYID", new Object[] {first}));
            // The cover sheet is filled at publish time. It must carry the opportunity number, the
            // bracketed form list and the receipt servlet link.
            String cover = ToolRows.first("select COVERLOB from TOPPORTUNITY where OPPORTUNITYID = ?", new Object[] {second})[0];
            assertTrue(cover, cover.contains("<page sid=\"SubmissionDef\">") && cover.contains("<value>" + two + "</value>")
                && cover.contains("<value>[SampleForm-V1.0]</value>") && cover.contains("GGReceiptServlet</opt_LinkURL>"));

            // Edit the first: its page, the changed title and a new instructions file, the check page, the save; the
            // change notice goes to the two addresses of its TNOTIFICATION rows.
            String[] to = {one.toLowerCase() + "a@localhost", one.toLowerCase() + "b@localhost"};
            // Each TNOTIFICATION row ties one address to the opportunity id. They are inserted
            // before the save, so the change notice goes to both addresses.
            for (int i = 0; i < to.length; i++)
                ToolRows.update("insert into TNOTIFICATION (EMAILADDRESS, NOTIFICATION_APPID) values (?, ?)", new Object[] {to[i], first});
            // The edit action opens the edit page prefilled with the opportunity number.
            assertTrue(post(root, cookie, "workaction=edit&workitem=" + first).contains("value=\"" + one + "\""));
            // Sent as multipart because it carries the new instructions file; FIELDS + "Edited"
            // sets the new title.
            String page = multipart(root, cookie, "formaction=EditExistingOpp&PACKAGE_TEMPLATE=NONE&ApplicationId=" + first + "&OppNumber=" + one + "&" + FIELDS + "Edited", "New instructions");
            assertTrue(page, page.contains("value=\"VerifyExistingOpp\""));
            // The verify step goes URL-encoded without the file, naming its Extension and MimeType
            // instead. The page must report the edit and 2 notices, one per TNOTIFICATION row.
            page = post(root, cookie, "formaction=VerifyExistingOpp&PACKAGE_TEMPLATE=NONE&Extension=txt&MimeType=text/plain&ApplicationId=" + first + "&OppNumber=" + one + "&" + FIELDS + "Edited");
            assertTrue(page, page.contains("<td>editing</td>") && page.contains("<td>notified</td><td>2</td>"));
            // The saved title and the replaced instructions text, again ending in the newline that
            // multipart adds.
            assertArrayEquals(new String[] {"Edited", "New instructions\n"}, ToolRows.first("select o.OPPTITLE, i.INSTRUCTIONS from TOPPORTUNITY o, TINSTRUCTIONS i"
                + " where o.OPPORTUNITYID = ? and i.OPPORTUNITYID = o.OPPORTUNITYID", new Object[] {first}));
            // Each address gets its own mail. The instructions file is named
            // number-cfda…-cid…-instructions.txt, and the absence of "null" shows that no field
            // was printed unset.
            for (int i = 0; i < to.length; i++) {
                String mail = GrantReceiptTest.waitForMail(to[i], "has changed", "Title");
                assertTrue(mail, mail.contains(one + "-cfda00.000-cidC1-instructions.txt") && mail.contains("for Sample Agency with")
                    && mail.contains("CFDA Title: Sample program") && !mail.contains("null"));
            }

            // Delete the second: its page, then the delete, noticed to the address of its TNOTIFICATION row.
            ToolRows.update("insert into TNOTIFICATION (EMAILADDRESS, NOTIFICATION_APPID) values (?, ?)", new Object[] {two.toLowerCase() + "@localhost", second});
            // The delete action first answers with a confirmation page whose form posts
            // DeleteExistingOpp.
            assertTrue(post(root, cookie, "workaction=delete&workitem=" + second).contains("value=\"DeleteExistingOpp\""));
            // One notice, matching the single TNOTIFICATION row inserted for the second
            // opportunity.
            assertTrue(post(root, cookie, "formaction=DeleteExistingOpp&ApplicationId=" + second).contains("<td>notified</td><td>1</td>"));
            assertTrue(GrantReceiptTest.waitForMail(two.toLowerCase() + "@localhost", "has been deleted", "Title").contains("Sample Agency will no longer be accepting applications"));
            // ToolRows.first gives null when no row matches, so these two lines prove that the
            // opportunity row and its instructions row are gone.
            assertNull(ToolRows.first("select OPPNUMBER from TOPPORTUNITY where OPPORTUNITYID = ?", new Object[] {second}));
            assertNull(ToolRows.first("select OPPORTUNITYID from TINSTRUCTIONS where OPPORTUNITYID = ?", new Object[] {second}));

            // Without an opportunity number, and with a number that is taken, the edit page comes back with the message.
            page = multipart(root, cookie, "formaction=CreateNewOpp&PACKAGE_TEMPLATE=1&OppNumber=&" + FIELDS, null);
            // An empty number must be refused with this message rather than stored.
            assertTrue(page, page.contains("Please enter an opportunity number."));
            // The number of the first opportunity, which is still stored, so it counts as taken.
            page = multipart(root, cookie, "formaction=CreateNewOpp&PACKAGE_TEMPLATE=1&OppNumber=" + one + "&" + FIELDS, null);
            assertTrue(page, page.contains("has already been bound to an opportunity"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server holding its
            // port.
            server.stop();
        }
    }

    /** The agency user (seed) logs in on the agency login; gives the session cookie. */
    static String login(String root) throws Exception {
        // No cookie exists yet, so the third argument is null.
        HttpURLConnection login = GrantReceiptTest.open(root + "AgencyLoginServlet", "application/x-www-form-urlencoded", null);
        login.getOutputStream().write("ResourceID=agencyUser1&password=agencypassword1".getBytes("UTF-8"));
        String page = GrantReceiptTest.read(login);
        // This text only appears once the login has succeeded.
        assertTrue(page, page.contains("Publish an opportunity"));
        // Keeps only the name=value pair before the first ';'; for example "JSESSIONID=abc;
        // Path=/" gives "JSESSIONID=abc".
        return login.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** Publishes opportunity number oppNumber (fields as FIELDS, template 1) with a text file of instructions; gives its id. */
    static Long publish(String root, String cookie, String oppNumber, String instructions, String fields) throws Exception {
        // The create page must answer with the verify form, marked as the first version.
        String page = multipart(root, cookie, "formaction=CreateNewOpp&PACKAGE_TEMPLATE=1&OppNumber=" + oppNumber + "&" + fields + "Title", instructions);
        assertTrue(page, page.contains("value=\"VerifyNewOpp\"") && page.contains("First version"));
        // An empty ApplicationId marks a new opportunity on verify. The file details go as
        // Extension and MimeType because the file itself was sent on the create step.
        page = post(root, cookie, "formaction=VerifyNewOpp&PACKAGE_TEMPLATE=1&Extension=txt&MimeType=text/plain&ApplicationId=&OppNumber=" + oppNumber + "&" + fields + "Title");
        assertTrue(page, page.contains("<td>new</td>"));
        // Looked up by number, which depends on numbers being unique; the taken-number check in
        // the test enforces that.
        return Long.valueOf(ToolRows.first("select OPPORTUNITYID from TOPPORTUNITY where OPPNUMBER = ?", new Object[] {oppNumber})[0]);
    }

    /**
     * Sends form to OpportunityServlet URL-encoded with the session cookie and returns the answer
     * page.
     */
    static String post(String root, String cookie, String form) throws Exception {
        HttpURLConnection post = GrantReceiptTest.open(root + "OpportunityServlet", "application/x-www-form-urlencoded", cookie);
        // Only spaces are encoded (as '+'); every other character goes as-is, so values must not
        // contain '&', '=' or '%'.
        post.getOutputStream().write(form.replace(" ", "+").getBytes("UTF-8"));
        return GrantReceiptTest.read(post);
    }

    /** Posts the fields of form (name=value&...) as multipart/form-data, with the file INSTRUCTIONS when given. */
    static String multipart(String root, String cookie, String form, String instructions) throws Exception {
        // A fixed boundary, so no field value or instructions text may contain it.
        String boundary = "----opportunity";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Each pair needs an '='. Splitting with limit 2 keeps the value whole, and "OppNumber="
        // gives an empty value rather than a missing one.
        String[] fields = form.split("&");
        for (int i = 0; i < fields.length; i++) {
            String[] nv = fields[i].split("=", 2);
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nv[0] + "\"\r\n\r\n" + nv[1] + "\r\n").getBytes("UTF-8"));
        }
        // The file part is named INSTRUCTIONS; the "\n" after its content becomes part of the
        // stored instructions.
        if (instructions != null)
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"INSTRUCTIONS\"; filename=\"instructions.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + instructions + "\n\r\n").getBytes("UTF-8"));
        // The closing boundary ends in "--", which marks the end of the body.
        body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        // The boundary travels in the content type so the servlet can split the parts.
        HttpURLConnection post = GrantReceiptTest.open(root + "OpportunityServlet", "multipart/form-data; boundary=" + boundary, cookie);
        post.getOutputStream().write(body.toByteArray());
        return GrantReceiptTest.read(post);
    }
}
