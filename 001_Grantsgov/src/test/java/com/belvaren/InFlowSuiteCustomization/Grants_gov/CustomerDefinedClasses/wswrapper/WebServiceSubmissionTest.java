package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper;

import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGWSWrapper;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.GrantApplicationDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLAttachment;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.AgencyApplicationsTest;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.WebApplicationStartTest;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * An application submitted through the web-service call (XML with an attachment, as a SOAP endpoint in this package
 * hands it on) is received on its own branch of the receipt listener: stored with its attachment and accepted.
 */
public class WebServiceSubmissionTest {

    @Test
    public void anXMLApplicationWithAnAttachmentIsReceivedStoredAndAccepted() throws Exception {
        AgencyApplicationsTest.publish("OPP-1", "SAMPLE");
        // The sample form refers to the attachment by its content id.
        String xml = new String(Files.readAllBytes(new File("src/test/resources/application/GrantApplication.xml").toPath()), "UTF-8")
                .replace("</SampleForm:SampleForm>", "<SampleForm:Budget><Attachments:FileLocation Attachments:href=\"budget\"/></SampleForm:Budget></SampleForm:SampleForm>");
        ByteArrayDataSource attachment = new ByteArrayDataSource("Budget: 100", "text/plain", "budget");
        attachment.setName("budget.txt");
        ArrayList attachments = new ArrayList();
        attachments.add(attachment);
        Server server = new Server(0);
        WebApplicationStartTest.start(server);
        try {
            // The wrapper has no public constructor; the endpoint's runtime creates it.
            Constructor wrapper = GGWSWrapper.class.getDeclaredConstructor();
            wrapper.setAccessible(true);
            Receipt receipt = ((GGWSWrapper) wrapper.newInstance()).submitApplication("ORC-orcUser1", xml, attachments, new Date());
            String rid = receipt.getTrackingNumber();
            assertTrue(waitFor("SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", rid, "Validated|ReadyForDownload").matches("Validated|ReadyForDownload"));
            XMLAttachment stored = (XMLAttachment) GrantApplicationDAOFactory.getGrantApplicationDAO().getApplicantsApplication(rid).getAttachments().iterator().next();
            assertEquals("budget.txt text/plain Budget: 100", stored.getFileName() + " " + stored.getMimeType() + " " + new String(stored.getFileData(), "UTF-8"));
            // Another authorized applicant may not read this applicant's status details.
            try {
                GGWSWrapper.getStatusDetails("sampleUser1", rid);
                fail("status details of another applicant's submission");
            } catch (Exception e) {
                assertEquals(GGWSWrapper.E_NOT_USERS_APP, e.getMessage());
            }
        } finally {
            server.stop();
        }
    }
}
