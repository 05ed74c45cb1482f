/*
 * A ProcessingException that also records whether the submission must be saved and whether the
 * system administrator should be emailed. Both flags stay false unless the four-argument
 * constructor sets them.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

public class ReceiptException extends ProcessingException {
	private boolean ErrorEmailToSysAD  	 = false;
	private boolean SavingNecessity = false;

	/**
	 * Constructor- default 
	 */
	public ReceiptException() {
		super();
	}
	
	/**
	 * Constructor with a message.
	 */
	public ReceiptException(String s) {
		super(s);
		}
		
	/**
	 * Protected, so only subclasses and classes in this package can read the flags.
	 */
	protected boolean needToSave(){
		return SavingNecessity;
		}

	protected boolean needToSendEmailToAD(){
		return ErrorEmailToSysAD;
		}

	/**
	 * Constructor with the administrator email and saving flags.
	 */
	public ReceiptException(boolean email, boolean save, String s, String details) {
		super(s, details);
		ErrorEmailToSysAD  	 = email ;
		SavingNecessity = save;
		};

	
}
