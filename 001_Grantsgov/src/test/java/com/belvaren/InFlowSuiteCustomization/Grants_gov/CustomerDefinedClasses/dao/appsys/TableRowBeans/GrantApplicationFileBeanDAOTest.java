/*
 * Writes a grant application, with one added attachment, through the DAO that
 * GrantApplicationDAOFactory returns. It then reads the application back by process id and checks
 * the opportunity number taken from the XML and the attachment's bytes.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.TableRowBeans;

import static org.junit.Assert.assertEquals;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.ApplicantsApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.GrantApplicationDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.GrantApplicationDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.BasicXMLWithAttachments;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLAttachment;

import java.io.FileInputStream;
import java.util.Collections;

import org.junit.Test;

/**
 * A grant application stored in TFILE (its XML and its attachments in the LOB column) is read back through the
 * DAO that the workflow rule uses.
 */
public class GrantApplicationFileBeanDAOTest {

    @Test
    public void anApplicationStoredInTFILEIsReadBackWithItsAttachment() throws Exception {
        // A process id built from the current time keeps repeated runs from colliding, since
        // nothing is deleted afterwards.
        String pid = "LOB" + System.currentTimeMillis();
        // The relative path resolves against the working directory, so the test must run from the
        // module root.
        BasicXMLWithAttachments xml = new BasicXMLWithAttachments(new FileInputStream("src/test/resources/application/GrantApplication.xml"));
        xml.addAllAttachments(Collections.singleton(new XMLAttachment("budget.txt", "text/plain", "budget", "Budget: 100".getBytes("UTF-8"))));
        GrantApplicationDAO dao = GrantApplicationDAOFactory.getGrantApplicationDAO();
        dao.insertApplicantsApplication(pid, new ApplicantsApplication(xml));

        ApplicantsApplication read = dao.getApplicantsApplication(pid);
        assertEquals("OPP-1", read.getOpportunityKey().getOpportunityNumber());
        // The first attachment is taken because exactly one was added.
        XMLAttachment attachment = (XMLAttachment) read.getAttachments().iterator().next();
        assertEquals("Budget: 100", new String(attachment.getFileData(), "UTF-8"));
    }
}
