package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.MessageType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;

/** 
 * This interface represents a message with a message type and a process ID
 */
public interface EFileMessage {
	
	public MessageType getMessageType();
	
	/**
	 * The process ID is carried as a ReceiptID.
	 */
	public ReceiptID   getProcessID();
}
