package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

/**
* ReceiptQueueManager is the command line entry point that starts the
* ReceiptQueueHandler.
*
*/
public class ReceiptQueueManager {


    /**
     * do the receipt work
     */
    public static void main( String[] args)
    {
        // Arguments are never used; passing any only logs a debug line and startup continues
        // unchanged.
        if (args.length != 0) {
            IFSLogger.debug("ReceiptQueueManager:  This class doesn't accept any parameters",
                            "ReceiptQueueManager");
        }

        ReceiptQueueHandler qh = new ReceiptQueueHandler();
        qh.start();
    }

}
