package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;

/**
 *
 * AcceptanceActivity is an interface which defines the processing 
 * of Messages that are received from the Acceptance Queue.
 *
 */
public interface AcceptanceActivity
{
    /**
     * processMessage - this method processes a Message
     * from the Acceptance queue.  It throws a Processing
     * Exception if the Message cannot be processed.
     */
    public void processMessage( MessageObj message ) throws ProcessingException;
}
