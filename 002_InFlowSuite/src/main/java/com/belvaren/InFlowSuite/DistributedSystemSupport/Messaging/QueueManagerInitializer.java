/*
 * A servlet whose init sends HTTP requests to configured queue manager URLs. For each of the first
 * NUMBEROFQUEUEMANAGERTYPE entries, it requests the URL in QUEUEMANAGERURL as many times as the
 * matching NUMBEROFQUEUEMANAGERTHREAD entry says. Each request reads one response line.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;
import java.net.MalformedURLException;

import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class QueueManagerInitializer extends HttpServlet {

    // Log4j category
    private static Logger _log = Logger.getLogger(QueueManagerInitializer.class);

    public void init() {
        try {
          SystemConfiguration sys = new SystemConfiguration();
            _log.debug("QueueManagerInitializer: init: Start");
            int numberOfQueueMgrType = sys.getInt("NUMBEROFQUEUEMANAGERTYPE");
            Object[] queueManagerURL = sys.getArray("QUEUEMANAGERURL");
            String[] queueName = new String[numberOfQueueMgrType];
            Object[] numberOfQueueManagerThread = sys.getArray("NUMBEROFQUEUEMANAGERTHREAD");
            int[] numberOfThread = new int[numberOfQueueMgrType];

            for (int i = 0;i < numberOfQueueMgrType;i++) {
                queueName[i] = queueManagerURL[i].toString();
                // Thread counts are parsed from their string form; if
                // NUMBEROFQUEUEMANAGERTHREAD[0] is "3", the first URL is requested three times.
                numberOfThread[i] = Integer.parseInt(numberOfQueueManagerThread[i].toString());

                for (int j = 0;j < numberOfThread[i];j++) {
                    java.net.URL url = new java.net.URL(queueName[i]);
                    java.net.URLConnection connection = url.openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    // The queue manager servlet keeps its request running, so its connection is not reused.
                    connection.setRequestProperty("Connection", "close");
                    java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(connection.getInputStream()));
                    try {
                        // Only the first line of the response is read, which blocks until the
                        // server sends a line or closes the stream.
                        in.readLine();
                    } finally {
                        in.close();
                    }

                }
            }
        } catch (MalformedURLException me) {
            // The catches sit outside both loops, so the first failure stops every remaining
            // request; it is only logged, and init returns normally.
            _log.error("QueueManagerInitializer: init: MalformedURLException "+me.getLocalizedMessage(),me);
        } catch (IOException ie) {
            _log.error("QueueManagerInitializer: init: IOException "+ie.getLocalizedMessage(),ie);
        }
        catch (Exception e) {
            _log.error("QueueManagerInitializer: init: Exception "+e.getLocalizedMessage(),e);
        }
    }
}
