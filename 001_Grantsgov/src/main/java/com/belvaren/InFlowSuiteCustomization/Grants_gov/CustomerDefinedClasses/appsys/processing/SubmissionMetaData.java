/*
 * Carries one submission's receipt details: submitter name, submission name, receipt id and
 * receipt date. Constructors take these values directly, take the name from a User, or pull all
 * four from a UserReceivedSubmission, whose receipt id becomes text through toString. toXML
 * renders the current values, so the setters affect only later toXML calls and later readers of
 * the getters, such as the footer SubmittedApplication builds.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.User;

import java.util.Date;

import org.jdom.Element;

public class SubmissionMetaData
{
	private String _submitterName;
	private String _submissionName;
	private String _receiptId;
	private Date _receiptDate;

	public SubmissionMetaData(String submitterName, String submissionName, String receiptId, Date receiptDate)
	{
		_submitterName=submitterName;
		_submissionName=submissionName;
		_receiptId=receiptId;
		_receiptDate=receiptDate;
	}

	public SubmissionMetaData(User submitter, String submissionName, String receiptId, Date receiptDate)
	{
		// Only the user's name is kept, not the User itself.
		this(submitter.getName(),submissionName, receiptId, receiptDate);
	}
	
	public SubmissionMetaData(UserReceivedSubmission receivedSubmission)
	{
		this(receivedSubmission.getSubmitter(), receivedSubmission.getSubmissionName(), receivedSubmission.getReceiptID().toString(), receivedSubmission.getSubmissionReceiptDate());
	}

	public Element toXML()
	{
		// A fresh element is built on each call, with its children in the fixed order processid,
		// datereceived, submissionname, aorname. The date is formatted with DateConversion's
		// pattern named XSDATETIMEFORMAT.
		Element workItem=new Element("WorkItem");
		workItem.addContent(new Element("processid").setText(_receiptId));
		workItem.addContent(new Element("datereceived").setText(DateConversion.convertByName(_receiptDate, "XSDATETIMEFORMAT")));
		workItem.addContent(new Element("submissionname").setText(_submissionName));
		workItem.addContent(new Element("aorname").setText(_submitterName));
		return workItem;
	}
	
	public Date getReceiptDate()
	{
		return _receiptDate;
	}

	public void setReceiptDate(Date receiptDate)
	{
		_receiptDate = receiptDate;
	}

	public String getReceiptId()
	{
		return _receiptId;
	}

	public void setReceiptId(String receiptId)
	{
		_receiptId = receiptId;
	}

	public String getSubmissionName()
	{
		return _submissionName;
	}

	public void setSubmissionName(String submissionName)
	{
		_submissionName = submissionName;
	}

	public String getSubmitterName()
	{
		return _submitterName;
	}

	public void setSubmitterName(String submitterName)
	{
		_submitterName = submitterName;
	}

}
