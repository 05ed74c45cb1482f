/*
 * Publishes opportunities through OpportunityPublishingTest's helpers and then fetches the public
 * documents by their URLs under the configured PUBLICROOTURL. For each it checks status, content
 * type and telling parts of the body; unknown names must get 404 and an unrecognised path 400. A
 * second test calls OppDownloadManager.isAvailableOn directly, with no server. All status and type
 * checks sit in get.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.LoadAgencyForms;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.LoadFormFamilies;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OppDownloadFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys.OppDownloadManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.GregorianCalendar;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The public documents by URL: a published opportunity's package and instructions (OpportunityInfoServlet), a form
 * version's namespace page, schema and renderer (FormInfoServlet), a system data type's schema
 * (SystemDataTypeInfoServlet), the opportunity and MetaGrantApplication schemas, the list of the form families; an
 * unknown name gets its error.
 */
public class PublicDocumentsTest {

    /**
     * Every URL hangs off the configured public root, so the expected imports and links are built
     * from the same root.
     */
    @Test
    public void publishedDocumentsAreServedByTheirURLs() throws Exception {
        LoadAgencyForms.main(new String[] {"-i"});
        LoadFormFamilies.main(new String[] {"-i"});
        // The servlets answer the URLs under PUBLICROOTURL, so the program runs at its port.
        String root = SystemConfiguration.getString("PUBLICROOTURL");
        // The root must name its port explicitly, since URL.getPort gives -1 when it does not.
        Server server = new Server(new URL(root).getPort());
        WebApplicationStartTest.start(server);
        try {
            // A time-based number keeps reruns apart; the cookie is the agency user's.
            String opp = "D" + System.currentTimeMillis(), cookie = OpportunityPublishingTest.login(root);
            // The schemas need the opportunity's grace period.
            String fields = OpportunityPublishingTest.FIELDS.replace("GracePeriod=", "GracePeriod=3");
            OpportunityPublishingTest.publish(root, cookie, opp, "Read me", fields);
            // The document key is "opp" + number + "-cfda" + CFDA number + "-cid" + competition;
            // for D123 that is oppD123-cfda00.000-cidC1.
            String key = "opp" + opp + "-cfda00.000-cidC1";

            // The package is served as application/x-xfdl, with the opportunity number filled in.
            String page = get(root + "opportunities/packages/" + key + ".xfd", 200, "application/x-xfdl");
            assertTrue(page, page.contains("<page sid=\"SubmissionDef\">") && page.contains("<value>" + opp + "</value>"));
            // A second request, made only to read the header; the package is offered inline under
            // a file name.
            HttpURLConnection download = (HttpURLConnection) new URL(root + "opportunities/packages/" + key + ".xfd").openConnection();
            assertTrue(download.getHeaderField("Content-Disposition"), download.getHeaderField("Content-Disposition").startsWith("inline; filename="));
            // The newline comes from OpportunityPublishingTest.multipart, which appends it to the
            // file content.
            assertEquals("Read me\n", get(root + "opportunities/instructions/" + key + "-instructions.txt", 200, "text/plain"));
            // Published without CFDA number and competition (stored as NULL), its key is the number alone.
            OpportunityPublishingTest.publish(root, cookie, opp + "N", "Read me too", fields.replace("CfdaNumber=00.000&CompetitionId=C1", "CfdaNumber=&CompetitionId="));
            // With both parts empty the key is "opp" + number only; for example oppD123N.
            assertTrue(get(root + "opportunities/packages/opp" + opp + "N.xfd", 200, "application/x-xfdl").contains("<value>" + opp + "N</value>"));
            assertEquals("Read me too\n", get(root + "opportunities/instructions/opp" + opp + "N-instructions.txt", 200, "text/plain"));

            // The schemas of the opportunity (its form SampleForm-V1.0 mandatory) and the MetaGrantApplication schemas
            // (every form version optional); the agency's with the footer, the applicant's without.
            String form = "<xs:import namespace=\"" + root + "forms/SampleForm-V1.0\" schemaLocation=\"" + root + "forms/schemas/SampleForm-V1.0.xsd\"/>";
            String footer = "schemaLocation=\"" + root + "system/schemas/Footer-V1.0.xsd\"";
            // The order matters: even indexes are agency schemas and odd ones applicant schemas,
            // and the first two are the opportunity's, the last two MetaGrantApplication's.
            String[] schemas = {"opportunities/schemas/agency/" + key, "opportunities/schemas/applicant/" + key, "system/schemas/agency/MetaGrantApplication", "system/schemas/applicant/MetaGrantApplication"};
            for (int i = 0; i < schemas.length; i++) {
                page = get(root + schemas[i] + ".xsd", 200, "text/xml");
                // contains(footer) != (i % 2 == 1) requires the footer for i = 0 and 2 and forbids
                // it for i = 1 and 3. For i < 2 the form must be mandatory; otherwise it must be
                // optional with minOccurs 0.
                assertTrue(page, page.contains("<xs:element name=\"GrantApplication\">") && page.contains(form) && page.contains(footer) != (i % 2 == 1)
                    && page.contains("schemaLocation=\"" + root + "system/schemas/Header-V1.0.xsd\"") && page.contains("system/schemas/Attachments-V1.0.xsd\"")
                    && page.contains(i < 2 ? "<xs:element ref=\"mandatory1:SampleForm\"/>" : "<xs:element ref=\"optional1:SampleForm\" minOccurs=\"0\"/>"));
            }
            // The form version's schema, its renderer stylesheet, its namespace page (linking the
            // schema) and a system data type's schema.
            assertTrue(get(root + "forms/schemas/SampleForm-V1.0.xsd", 200, "text/xml").contains("<xs:schema"));
            assertTrue(get(root + "forms/renderers/SampleForm-V1.0-fo.xsl", 200, "text/xml").contains("<xsl:stylesheet"));
            assertTrue(get(root + "forms/SampleForm-V1.0", 200, "text/html").contains("forms/schemas/SampleForm-V1.0.xsd"));
            assertTrue(get(root + "system/schemas/GlobalLibrary-V1.0.xsd", 200, "text/xml").contains("GlobalLibrary-V1.0"));

            // The list of the form families (FormFamilyListServlet, posted).
            HttpURLConnection families = GrantReceiptTest.open(root + "FormFamilyListServlet", "application/x-www-form-urlencoded", null);
            // Writing an empty body makes the connection send a POST, which this servlet is called
            // with.
            families.getOutputStream().write(new byte[0]);
            page = GrantReceiptTest.read(families);
            // The family loaded by LoadFormFamilies appears with id 1.
            assertTrue(page, page.contains("<td>1</td><td>SampleFamily</td>"));

            get(root + "forms/Unknown-V1.0", 404, null);
            get(root + "opportunities/schemas/agency/oppUNKNOWN.xsd", 404, null);
            get(root + "opportunities/schemas/applicant/oppUNKNOWN.xsd", 404, null);
            get(root + "forms/schemas/Unknown-V1.0.xsd", 404, null);
            get(root + "opportunities/instructions/oppUNKNOWN-instructions.txt", 404, null);
            get(root + "system/schemas/Unknown-V1.0.xsd", 404, null);
            get(root + "opportunities/nothing", 400, null);
        } finally {
            // Stopped in finally so that the fixed public port is freed even when an assertion
            // fails.
            server.stop();
        }
    }

    /**
     * Runs without the server. The closing day is 31 December 2030 (month 11 is December) and the
     * grace period is 2 days, so the opportunity is available through 2 January 2031: 18:00 on
     * that day is inside, midnight of 3 January is outside.
     */
    @Test
    public void anOpportunityIsAvailableToTheEndOfItsClosingDayPlusItsGracePeriod() {
        OppDownloadFormBean opp = new OppDownloadFormBean();
        opp.setClosingDate(new GregorianCalendar(2030, 11, 31).getTime());
        opp.setGracePeriod(new Long(2));
        assertTrue(new OppDownloadManager().isAvailableOn(opp, new GregorianCalendar(2031, 0, 2, 18, 0).getTime()));
        assertFalse(new OppDownloadManager().isAvailableOn(opp, new GregorianCalendar(2031, 0, 3).getTime()));
    }

    /** The document at the URL, after checking the status and the start of the content type. */
    private static String get(String url, int status, String type) throws Exception {
        // getResponseCode sends the GET; any status, errors included, is compared rather than
        // thrown.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, status, connection.getResponseCode());
        // For an expected error status the body is not read, and callers ignore the null.
        if (status != 200)
            return null;
        // A prefix match, so a type with a charset such as "text/xml; charset=UTF-8" passes.
        assertTrue(connection.getContentType(), connection.getContentType().startsWith(type));
        return GrantReceiptTest.read(connection);
    }
}
