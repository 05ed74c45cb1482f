package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper;

import java.util.Date;

/**
 * What an applicant gets back for a submitted application: its tracking number (the receipt id)
 * and the date it was received.
 */
public class Receipt {

	private String trackingNumber;
	private Date receiptDate;

	public Receipt(String trackingNumber, Date receiptDate) {
		this.trackingNumber = trackingNumber;
		this.receiptDate = receiptDate;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public Date getReceiptDate() {
		return receiptDate;
	}
}
