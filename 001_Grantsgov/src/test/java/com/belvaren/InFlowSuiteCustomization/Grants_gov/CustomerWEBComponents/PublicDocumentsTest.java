package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.LoadAgencyForms;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.LoadFormFamilies;

import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The public documents by URL: a published opportunity's package and instructions (OpportunityInfoServlet), a form
 * version's namespace page, schema and renderer (FormInfoServlet), a system data type's schema
 * (SystemDataTypeInfoServlet), the list of the form families; an unknown name gets its error.
 */
public class PublicDocumentsTest {

    @Test
    public void publishedDocumentsAreServedByTheirURLs() throws Exception {
        LoadAgencyForms.main(new String[] {"-i"});
        LoadFormFamilies.main(new String[] {"-i"});
        // The servlets answer the URLs under PUBLICROOTURL, so the program runs at its port.
        String root = SystemConfiguration.getString("PUBLICROOTURL");
        Server server = new Server(new URL(root).getPort());
        WebApplicationStartTest.start(server);
        try {
            String opp = "D" + System.currentTimeMillis();
            OpportunityPublishingTest.publish(root, OpportunityPublishingTest.login(root), opp, "Read me");
            String key = "opp" + opp + "-cfda00.000-cidC1";

            String page = get(root + "opportunities/packages/" + key + ".xfd", 200, "application/x-xfdl");
            assertTrue(page, page.contains("<page sid=\"SubmissionDef\">") && page.contains("<value>" + opp + "</value>"));
            assertEquals("Read me\n", get(root + "opportunities/instructions/" + key + "-instructions.txt", 200, "text/plain"));
            assertTrue(get(root + "forms/schemas/SampleForm-V1.0.xsd", 200, "text/xml").contains("<xs:schema"));
            assertTrue(get(root + "forms/renderers/SampleForm-V1.0-fo.xsl", 200, "text/xml").contains("<xsl:stylesheet"));
            assertTrue(get(root + "forms/SampleForm-V1.0", 200, "text/html").contains("forms/schemas/SampleForm-V1.0.xsd"));
            assertTrue(get(root + "system/schemas/GlobalLibrary-V1.0.xsd", 200, "text/xml").contains("GlobalLibrary-V1.0"));

            // The list of the form families (FormFamilyListServlet, posted).
            HttpURLConnection families = GrantReceiptTest.open(root + "FormFamilyListServlet", "application/x-www-form-urlencoded", null);
            families.getOutputStream().write(new byte[0]);
            page = GrantReceiptTest.read(families);
            assertTrue(page, page.contains("<td>1</td><td>SampleFamily</td>"));

            get(root + "forms/Unknown-V1.0", 404, null);
            get(root + "system/schemas/Unknown-V1.0.xsd", 404, null);
            get(root + "opportunities/nothing", 400, null);
        } finally {
            server.stop();
        }
    }

    /** The document at the URL, after checking the status and the start of the content type. */
    private static String get(String url, int status, String type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, status, connection.getResponseCode());
        if (status != 200)
            return null;
        assertTrue(connection.getContentType(), connection.getContentType().startsWith(type));
        return GrantReceiptTest.read(connection);
    }
}
