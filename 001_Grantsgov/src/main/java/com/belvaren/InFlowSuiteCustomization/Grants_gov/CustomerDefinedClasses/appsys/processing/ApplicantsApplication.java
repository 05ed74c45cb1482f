/*
 * Builds or parses the GrantApplication XML document, whose root holds a header element and then a
 * submitted-forms element. Building moves the given header and forms under a new root, then
 * declares the attachment namespace and sets or removes xsi:schemaLocation. Parsing checks the
 * root's name and namespace, then hands the children to checkExistingXMLChildren and
 * processGAChildElements; SubmittedApplication overrides both to expect a third, footer child.
 * Both paths take the opportunity key from the header, and getSchemaURL uses that key.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.ApplicantOpportunitySchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.OpportunityNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.OpportunitySchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.GgXMLwithAttachments;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header.GrantApplicationHeader;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLwithAttachments;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class ApplicantsApplication
	extends GgXMLwithAttachments
	implements GrantApplication
{
	
	/**
	 * Read once, when the class loads, from the system configuration; it decides whether
	 * setupSchemaLocation writes or removes xsi:schemaLocation.
	 */
	public static final boolean DEFINE_SCHEMA_LOCATION=SystemConfiguration.getBoolean("DEFINE_SCHEMA_LOCATION");
	private OpportunityKey oppKey;
	private GrantApplicationHeader header;
	private SubmittedForms submittedForms;

	protected ApplicantsApplication()
	{
		super(new Element(GrantApplication.ROOT_ELEMENT_NAME, GrantApplication.ROOT_ELEMENT_NAMESPACE));
	}
	
	protected ApplicantsApplication(ApplicantsApplication ga)
	{
		// Takes over the other application's root element and every field, without calling
		// setupGrantApplicationRoot; SubmittedApplication reruns setupSchemaLocation itself.
		super(ga.getRootElement());
		this.oppKey = ga.oppKey;
		this.header = ga.header;
		this.submittedForms = ga.submittedForms;
		this.attachments = ga.attachments;
	}

	public ApplicantsApplication(GrantApplicationHeader applicantsHeader, SubmittedForms fSubmittedForms)
		throws AppSysXMLException
	{
		this();
		// The header must come first: it sets oppKey, which getSchemaURL needs later, and it puts
		// the header element ahead of the forms.
		setHeader(applicantsHeader);
		setSubmittedForms(fSubmittedForms);
		setupGrantApplicationRoot();
	}

	protected void setHeader(GrantApplicationHeader applicantsHeader)
	{
		oppKey=applicantsHeader.getOpportunityKey();
		header = applicantsHeader;
		// detach removes the header element from its current parent so that it can be added under
		// this root.
		getRootElement().addContent(header.getRootElement().detach());
	}

	protected void setSubmittedForms(SubmittedForms fSubmittedForms)
	{
		//adds the SubmittedForms element under the GrantApplication root element
		getRootElement().addContent(fSubmittedForms.getRootElement());
		submittedForms = fSubmittedForms;
		attachments=submittedForms.getAttachments();
	}

	protected void setupGrantApplicationRoot()
	{
		getRootElement().addNamespaceDeclaration(GrantApplication.ATTACHMENT_NS);
		setupSchemaLocation();
	}

	protected void setupSchemaLocation()
	{
		// The attribute value is the opportunity namespace URI, one space, then the schema URL.
		// When the flag is off, any existing attribute is removed instead, so calling this again
		// keeps the root in step with the flag.
		if(DEFINE_SCHEMA_LOCATION)
		{
			getRootElement().addNamespaceDeclaration(GrantApplication.SCHEMA_INSTANCE_NS);
			StringBuffer schemaLocation = new StringBuffer();
			schemaLocation.append(OpportunityNamespaceURI.getOpportunityNamespaceURI());
			schemaLocation.append( " ");
			schemaLocation.append(getSchemaURL());
			Attribute schema = new Attribute("schemaLocation", schemaLocation.toString(), GrantApplication.SCHEMA_INSTANCE_NS);
			getRootElement().setAttribute(schema);		
		}
		else
			getRootElement().removeAttribute("schemaLocation", GrantApplication.SCHEMA_INSTANCE_NS);
	}

	/**
	 * Applicant schema URL for this opportunity. SubmittedApplication overrides this method, so
	 * the runtime class decides which URL is used.
	 */
	protected OpportunitySchemaURL getSchemaURL()
	{
		return new ApplicantOpportunitySchemaURL(getOpportunityKey());
	}

	public ApplicantsApplication(XMLwithAttachments gaDoc)
		throws AppSysXMLException
	{
		super(gaDoc);
		if (!GrantApplication.ROOT_ELEMENT_NAME.equals(getRootElement().getName()))
			throw new AppSysXMLException(
				"The Root of ApplicantsApplication XML Documents must be \"" + GrantApplication.ROOT_ELEMENT_NAME + "\" not \"" + getRootElement().getName() + "\"");
		if (!GrantApplication.ROOT_ELEMENT_NAMESPACE.equals(getRootElement().getNamespace()))
			throw new AppSysXMLException(
				"The Root of ApplicantsApplication XML Documents must be within \"" + GrantApplication.ROOT_ELEMENT_NAMESPACE + "\" not \"" + getRootElement().getNamespace() + "\"");
		// The child count and how the children are read are left to overridable methods, so
		// subclasses can require more children.
		List xmlKids = getRootElement().getChildren();
		checkExistingXMLChildren(xmlKids);
		processGAChildElements(gaDoc, xmlKids);
	}

	protected void checkExistingXMLChildren(List xmlKids)
		throws AppSysXMLException
	{
		// Exactly two children are allowed, so one or three children both fail.
		if (xmlKids.size() != 2)
			throw new AppSysXMLException(
				"The Root of ApplicantsApplication XML Documents must have 2 children (the Header & the SubmittedForms), but this one has " + xmlKids.size());
	}

	protected void processGAChildElements(XMLwithAttachments gaDoc, List gaChildren)
		throws AppSysXMLException
	{
		// Children are taken by position, not by name. Index 0 becomes the header and supplies
		// oppKey, and index 1 becomes the submitted forms, which are given the document's
		// attachments.
		int childIndex = 0;
		Element headerElm = (Element) gaChildren.get(childIndex++);
		header = new GrantApplicationHeader(headerElm);
		oppKey=header.getOpportunityKey();
		Element formsElm = (Element) gaChildren.get(childIndex++);
		submittedForms = new SubmittedForms(formsElm, gaDoc.getAttachments());
	}

	public GrantApplicationHeader getHeader()
	{
		return header;
	}

	public List getSubmittedFormVersionKeyList()
		throws AppSysProcessingException
	{
		return submittedForms.getSubmittedFormVersionKeyList();
	}
	
	public SubmittedForms getSubmittedForms()
	throws AppSysProcessingException
	{
		return submittedForms;
	}	

	public OpportunityKey getOpportunityKey()
		throws AppSysProcessingRuntimeException
	{
		return oppKey;
	}

}
