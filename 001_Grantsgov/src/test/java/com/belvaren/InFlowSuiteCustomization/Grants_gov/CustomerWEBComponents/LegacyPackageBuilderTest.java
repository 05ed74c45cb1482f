/*
 * Seeds the database directly, then checks the package FormBuilderServlet builds from those rows.
 * It first runs ManageAgencyForms with "-i", recreates a TLKFORMS row named Reply and lets
 * FormSaver fill its XFD from conf/Forms/Reply.xfd. It then writes an opportunity, its cover blob
 * and two package rows, starts the web application and fetches the package by CFDA and opportunity
 * number. The result must be one XFDL holding the cover page, the sample form page and the Reply
 * XFD unchanged.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.ManageAgencyForms;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormSaver;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppCoverBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.PackageBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ToolRows;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The legacy package builder: FormSaver stores the XFD of a form of TLKFORMS from its file under DATATOP+FORMS,
 * ManageAgencyForms the XFD of the agency forms; an opportunity written by the table beans (TAPPLICATIONS, its cover
 * page in TCOVERBLOBS, its forms in TPACKAGES) is packed by FormBuilderServlet through FormRetriever.
 */
public class LegacyPackageBuilderTest {

    @Test
    public void formBuilderServletPacksTheCoverAndTheStoredForms() throws Exception {
        ManageAgencyForms.main(new String[] {"-i"});
        // Deleting before inserting leaves exactly one Reply row over repeated runs, so the select
        // below finds a single FORMID.
        ToolRows.update("delete from TLKFORMS where FORMNAME = ?", new Object[] {"Reply"});
        ToolRows.update("insert into TLKFORMS (ACTIVE, FORMNAME, VERSION) values (1, ?, '1.00')", new Object[] {"Reply"});
        Long reply = Long.valueOf(ToolRows.first("select FORMID from TLKFORMS where FORMNAME = ?", new Object[] {"Reply"})[0]);
        // Must run after the insert, since the new row has no XFD until FormSaver loads it.
        FormSaver.getInstance().loadAll();
        String replyXfd = new String(Files.readAllBytes(new File("conf/Forms/Reply.xfd").toPath()), "UTF-8");
        assertEquals(replyXfd, ToolRows.first("select XFD from TLKFORMS where FORMID = ?", new Object[] {reply})[0]);

        // A millisecond timestamp makes the opportunity number unique on every run, so the servlet
        // finds only this opportunity.
        String number = "L" + System.currentTimeMillis();
        OpportunityBean opp = new OpportunityBean();
        opp.setApp_cfdanumber("00.000");
        opp.setOppnumber(number);
        // Both calls must succeed before getApplicationid is used as the key of the cover and
        // package rows.
        assertTrue(opp.insert() && opp.sync());
        OppCoverBean cover = new OppCoverBean();
        cover.setCoverid_appid(opp.getApplicationid());
        assertTrue(cover.insert() && cover.sync());
        cover.setApp_cover_page(Files.readAllBytes(new File("conf/Forms/SampleCover.xfd").toPath()));
        // The cover blob is written separately, after its row exists.
        assertTrue(cover.updateLOB());
        // Form id 1 and the Reply form; their ordernum values are 0 and 1.
        long[] forms = {1, reply.longValue()};
        for (int i = 0; i < forms.length; i++) {
            PackageBean pack = new PackageBean();
            pack.setPack_applicationid(opp.getApplicationid());
            pack.setPack_formid(new Long(forms[i]));
            pack.setRequired(new Integer(1));
            pack.setOrdernum(new Long(i));
            assertTrue(pack.insert());
        }

        Server server = new Server(0);
        WebApplicationStartTest.start(server);
        try {
            String root = WebApplicationStartTest.root(server);
            // The CFDA number and the opportunity number match the ones given to the bean.
            HttpURLConnection get = (HttpURLConnection) new URL(root + "FormBuilderServlet?cfda=00.000&opportunity=" + number).openConnection();
            String pack = GrantReceiptTest.read(get);
            assertEquals("application/x-xfdl", get.getContentType());
            // The Reply file must appear whole inside the package, so FormRetriever copies the
            // stored XFD text unchanged.
            assertTrue(pack, pack.startsWith("<?xml") && pack.contains("<page sid=\"SubmissionDef\">") && pack.contains("<page sid=\"SampleForm\">")
                && pack.contains(replyXfd) && pack.endsWith("</XFDL>"));
        } finally {
            server.stop();
        }
    }
}
