/*
 * Creates a ServletAccess for each queue manager URL. The URLs come from the command-line
 * arguments when any are given, and otherwise from configuration.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class QueueInitializer {
    /**
     * Constructor
     */
    public QueueInitializer() {
    }

    /**
     * Used to initialize JMS Queues at startup.
     *
     * @param args
     */
    public static void main(String[] args) {
        if(args == null || args.length == 0) {
            // Only the first NUMBEROFQUEUEMANAGERTYPE entries of QUEUEMANAGERURL are used; with a
            // count of 2, entries 0 and 1.
            int numberOfQueueMgrType = SystemConfiguration.getInt("NUMBEROFQUEUEMANAGERTYPE");
            Object[] queueManagerURL = SystemConfiguration.getArray("QUEUEMANAGERURL");
            for(int i = 0;i < numberOfQueueMgrType;i++) {
                new ServletAccess((String) queueManagerURL[i]);
            }
        } else {
            for(int i = 0;i < args.length;i++) {
                new ServletAccess(args[i]);
            }
        }
    }
}
