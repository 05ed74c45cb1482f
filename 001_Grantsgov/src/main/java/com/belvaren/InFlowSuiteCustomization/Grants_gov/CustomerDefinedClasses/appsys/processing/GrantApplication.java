/*
 * Contract for a grant application: its header, its submitted forms and their form version keys,
 * and its opportunity key. The constants fix the root element's name and namespace, plus the
 * attachment and xsi namespaces that ApplicantsApplication declares on the root and checks when it
 * parses.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKeyed;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.Attachments10;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.OpportunityNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header.GrantApplicationHeader;

import java.util.List;

import org.jdom.Namespace;

public interface GrantApplication
	extends OpportunityKeyed
{
	public static final String ROOT_ELEMENT_NAME = "GrantApplication";
	/**
	 * Interface constants are set when the interface is first initialized, so every implementation
	 * shares the same opportunity namespace.
	 */
	public static final Namespace ROOT_ELEMENT_NAMESPACE = OpportunityNamespaceURI.getOpportunityNamespaceURI().getNamespace();
	public static final Namespace ATTACHMENT_NS = Attachments10.getInstance().getNamespaceURI().getNamespace();
	public static final Namespace SCHEMA_INSTANCE_NS = Namespace.getNamespace("xsi","http://www.w3.org/2001/XMLSchema-instance");
	public GrantApplicationHeader getHeader();
	/**
	 * @return List of the FormVersionKey's for the attached forms
	 */
	public List getSubmittedFormVersionKeyList() throws AppSysProcessingException;
	/**
	 * @return the SubmittedForms attached to this Grant Application
	 */
	public SubmittedForms getSubmittedForms() throws AppSysProcessingException;
	public OpportunityKey getOpportunityKey()
		throws AppSysProcessingRuntimeException;
}
