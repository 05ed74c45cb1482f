package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Accesses a Servlet in a separate Thread, reading the first line of its response.
 */

public class ServletAccess extends Thread {

  String queueURL;

  /**
   * Standard Constructor
   * @param queueURL is the URL of the Servlet.
   */
  public ServletAccess (String queueURL) {
    this.queueURL = queueURL;
    start ();
  }

  /**
   * run is the basic run method of the Thread.
   */
  public void run () {
    try {
      if (SystemConfiguration.getBoolean("DEBUG")) IFSLogger.debug("QueueInitializer: ServletAccess("+ queueURL + ")","ServletAccess");
      URL url = new URL(queueURL);
      URLConnection urlc = url.openConnection();
      urlc.setDoInput(true);   // want to receive info from servlet
      urlc.setDoOutput(false); // do not want to send info to servlet
      try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
        in.readLine();
      }
    }
    catch (MalformedURLException f) { IFSLogger.debug("QueueManagerInitializer: ServletAccess MalformedURLException" + f.getLocalizedMessage(),"ServletAccess"); }
    catch (IOException g) {IFSLogger.debug("QueueManagerInitializer: ServletAccess IOException" + g.getLocalizedMessage(),"ServletAccess");  }
    catch (Exception h) {IFSLogger.debug("QueueManagerInitializer: ServletAccess Exception" +h.getLocalizedMessage(),"ServletAccess");   }
  } // end of run
} // end of class ServletAccess
