/*
 * Implements the Startup hook. start builds the Grants.gov receipt queue listener and three
 * InFlowSuite listeners, keeps them in a list field, and returns a StartupResult saying whether
 * that worked. If a constructor throws InFlowSuiteException or ProcessingException, start returns
 * a failure result, and listeners built before the throw stay in the list.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.AcceptanceQueueMessageListener;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.NotificationMessageListener;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.WorkflowMessageListener;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.StartUp.Startup;
import com.belvaren.InFlowSuite.Operational.StartUp.StartupResult;
import org.apache.log4j.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This startup is called when the module is started up for processing.
 * It launches the Grants.gov message queue listeners.
 */
public class GGReceiptStartup implements Startup
{

  private static Logger _log = Logger.getLogger(GGReceiptStartup.class);


  /**
   * Keeps references to the listeners, so they stay reachable for as long as this Startup object
   * exists; the capacity of 4 matches the four added.
   */
  private List _messageListeners = new ArrayList(4);

  /**
   * Initializes the message listeners and returns a StartupResult
   * describing whether that succeeded.
   */
  public StartupResult start(Properties props)
  {
    StartupResult result = null;

    _log.log(Level.TRACE, "start(Properties) - Enter");

    GGReceiptQueueListener m;

    try
    {
      // Now init the Message Listener Queues / Topics
      m = new GGReceiptQueueListener();
      AcceptanceQueueMessageListener acceptanceMessageListener = new AcceptanceQueueMessageListener();
      NotificationMessageListener notificationMessageListener = new NotificationMessageListener();
      WorkflowMessageListener workflowMessageListener         = new WorkflowMessageListener();
      // The Grants.gov receipt listener is added first, then the acceptance, notification and
      // workflow listeners.
      _messageListeners.add(m);
      _messageListeners.add(acceptanceMessageListener);
      _messageListeners.add(notificationMessageListener);
      _messageListeners.add(workflowMessageListener);
      // Success is reported only after all four listeners have been built and added.
      result = new StartupResult(StartupResult.SUCCESS, "\nSuccessfully initialized Grants.gov Message Queue Listeners.\n");
    }
    catch (InFlowSuiteException e)
    {
      // The stack trace goes to standard error rather than the logger; both catch blocks return
      // the same failure message.
      e.printStackTrace();
      result = new StartupResult(StartupResult.FAILURE, "\nUnable to initialize Grants.gov Message Queue Listeners.  See log for details.\n");
    }
    catch (ProcessingException e)
    {
      e.printStackTrace();
      result = new StartupResult(StartupResult.FAILURE, "\nUnable to initialize Grants.gov Message Queue Listeners.  See log for details.\n");
    }

    _log.log(Level.TRACE, "start(Properties) - Exit");
    return result;

  }


}
