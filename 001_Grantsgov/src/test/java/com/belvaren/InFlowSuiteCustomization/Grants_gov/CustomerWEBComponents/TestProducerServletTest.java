package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.net.HttpURLConnection;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The queue test producer of the running web application: the canned "good submission" of the shipped TESTDATA is
 * put on the acceptance queue, whose listener stores it with its attachments under STORAGETOP.
 */
public class TestProducerServletTest {

    @Test
    public void theGoodSubmissionGoesOnTheQueueAndIsStored() throws Exception {
        long start = System.currentTimeMillis() - 1000;
        Server server = new Server(0);
        WebApplicationStartTest.start(server);
        try {
            String root = WebApplicationStartTest.root(server);
            HttpURLConnection post = GrantReceiptTest.open(root + "TestProducerServlet", "application/x-www-form-urlencoded", null);
            post.getOutputStream().write(("QUEUE_NAME=" + SystemConfiguration.getString("ACCEPTANCEQUEUE") + "&CASE=1").getBytes("UTF-8"));
            String page = GrantReceiptTest.read(post);
            assertTrue(page, page.contains("Message has just sent."));
            File stored = null;
            for (int i = 0; i < 60 && stored == null; i++, Thread.sleep(500))
                stored = storedSince(start, "Form SF-LLL-830090514.xfd");
            assertTrue("no stored submission", stored != null);
            assertTrue(new File(stored.getParentFile(), "simple.doc").isFile());
        } finally {
            server.stop();
        }
    }

    /** The stored document of that name in a submission folder made since the time given. */
    private static File storedSince(long time, String name) {
        File[] processes = new File(SystemConfiguration.getString("STORAGETOP")).listFiles();
        for (int p = 0; processes != null && p < processes.length; p++) {
            File[] receipts = processes[p].listFiles();
            for (int r = 0; receipts != null && r < receipts.length; r++) {
                File document = new File(receipts[r], name);
                if (receipts[r].lastModified() >= time && document.isFile())
                    return document;
            }
        }
        return null;
    }
}
