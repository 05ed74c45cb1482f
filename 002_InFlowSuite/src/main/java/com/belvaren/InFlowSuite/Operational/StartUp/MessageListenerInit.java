/*
 * Startup step that creates one listener of each of the four messaging kinds and keeps them in an
 * instance list. Any exception from a constructor is printed and turned into a FAILURE result.
 */
package com.belvaren.InFlowSuite.Operational.StartUp;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.AcceptanceQueueMessageListener;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.NotificationMessageListener;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.ReceiptQueueMessageListener;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.WorkflowMessageListener;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MessageListenerInit implements Startup
{

    public StartupResult start(Properties properties)
    {
        StartupResult startupResult = null;
   
		try
		{
            
            ReceiptQueueMessageListener receiptListener = new ReceiptQueueMessageListener();
            AcceptanceQueueMessageListener acceptanceListener = new AcceptanceQueueMessageListener();
            NotificationMessageListener notificationListener = new NotificationMessageListener();
            WorkflowMessageListener workflowListener = new WorkflowMessageListener();
            
            // Adding starts only after all four constructors have returned, so a failed
            // constructor leaves the list empty.
            _messageListeners.add(receiptListener);
            _messageListeners.add(acceptanceListener);
            _messageListeners.add(notificationListener);
            _messageListeners.add(workflowListener);
			
			startupResult = new StartupResult(StartupResult.SUCCESS, "\nSuccessfully initialized JMS queue listeners.\n");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			startupResult = new StartupResult(StartupResult.FAILURE, "\nUnable to initialize JMS queues.  See log for details.\n");
		}
		
		return startupResult;
	}
    
    /**
     * Lives only as long as this object. StartupServlet keeps the object, and so the listeners,
     * only when the step's Keep-Alive is true.
     */
    private List _messageListeners = new ArrayList(4);
    
    /**
     * Field initializers run when the servlet creates the instance, before start is called.
     */
    private String serverconfig  = SystemConfiguration.getString("SERVERCONFIG");

}
