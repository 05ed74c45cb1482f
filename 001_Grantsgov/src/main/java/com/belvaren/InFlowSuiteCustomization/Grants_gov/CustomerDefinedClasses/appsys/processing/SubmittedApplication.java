/*
 * A grant application after receipt: an applicant's application plus a footer holding receipt id,
 * receipt date, submitter name and the forms' data hash. When built from an ApplicantsApplication,
 * it appends the footer as the third root child and switches the schema location to the agency
 * URL. When parsed, it reuses the parent's checks but requires three children and reads the footer
 * last; the tracking number comes from that footer.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKeyed;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.AgencyOpportunitySchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.OpportunitySchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.footer.GrantApplicationFooter;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLwithAttachments;

import java.util.List;

import org.jdom.Element;

public class SubmittedApplication
	extends ApplicantsApplication
	implements GrantApplication, ReceivedGrantApplication, OpportunityKeyed
{

	/**
	 * While parsing, this is set inside the super constructor by processGAChildElements. It must
	 * stay without an initializer, because an initializer would run after super returns and
	 * overwrite it.
	 */
	private GrantApplicationFooter footer;

	public SubmittedApplication(ApplicantsApplication grantApplication, SubmissionMetaData submissionData)
		throws AppSysProcessingException
	{
		super(grantApplication);
		footer=new GrantApplicationFooter(submissionData.getReceiptId(), submissionData.getReceiptDate(), submissionData.getSubmitterName(), getSubmittedForms().getDataHash());
		// Run again so that the overridden getSchemaURL supplies the agency URL; setAttribute
		// replaces any earlier schemaLocation value.
		setupSchemaLocation();
		// Appended after the header and the forms, giving the three-child order that the parsing
		// path checks.
		getRootElement().addContent(footer.getRootElement().detach());
	}
	
	protected OpportunitySchemaURL getSchemaURL()
	{
		return new AgencyOpportunitySchemaURL(getOpportunityKey());
	}


	public SubmittedApplication(XMLwithAttachments gaDoc)
		throws AppSysXMLException
	{
		super(gaDoc);
	}


	protected void checkExistingXMLChildren(List xmlKids)
		throws AppSysXMLException
	{
		if (xmlKids.size() != 3)
			throw new AppSysXMLException(
				"The Root of SubmittedApplication XML Documents must have 3 children (the Header, the SubmittedForms, & the Footer), but this one has " + xmlKids.size());
	}


	protected void processGAChildElements(XMLwithAttachments gaDoc, List gaChildren)
		throws AppSysXMLException
	{
		super.processGAChildElements(gaDoc, gaChildren);
		int childIndex = 2;//previous ApplicantsApplication.processGAChildElements() processed 1st 2 elements
		Element footerElm = (Element) gaChildren.get(childIndex++);
		footer = new GrantApplicationFooter(footerElm);
	}


	public GrantApplicationFooter getFooter()
	{
		return footer;
	}

	
	public String getTrackingNumber()
	{
		return getFooter().getTrackingNumber();
	}

}
