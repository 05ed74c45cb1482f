/*
 * Wraps one submitted form's XML and identifies its form version from the root element's namespace
 * URI. Each public constructor passes the document, element or stream to GgXMLwithAttachments,
 * sometimes with a set of external namespace URIs. It then calls extractFormVersionInfo, which
 * builds the namespace object and caches its key.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKeyed;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormVersionNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.GgXMLwithAttachments;

import java.io.InputStream;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;

public class SubmittedForm extends GgXMLwithAttachments implements FormVersionKeyed
{
	protected FormVersionNamespaceURI fvNS = null;
	protected FormVersionKey fvKey = null;

	/**
	 * Leaves fvNS null, so fvNS must be set before getFormVersionKey is called.
	 */
	protected SubmittedForm()
	{
	}

	public SubmittedForm(Document formDoc)
	throws AppSysXMLException
	{
		super(formDoc);
		extractFormVersionInfo();
	}

	public SubmittedForm(Document formDoc, Set externalNamespaceURIs)
	throws AppSysXMLException
	{
		super(formDoc,externalNamespaceURIs);
		extractFormVersionInfo();
	}

	public SubmittedForm(Element formElm)
	throws AppSysXMLException
	{
		super(formElm);
		extractFormVersionInfo();
	}

	public SubmittedForm(Element formElm, Set externalNamespaceURIs)
		throws AppSysXMLException
	{
		super(formElm,externalNamespaceURIs);
		extractFormVersionInfo();
	}

	public SubmittedForm(InputStream formXMLIS)
	throws AppSysXMLException
	{
		super(formXMLIS);
		extractFormVersionInfo();
	}

	private void extractFormVersionInfo()
	throws AppSysXMLException
	{
		if ( fvNS!=null && fvKey!=null ) return; // Already set
		try
		{
			// An IllegalArgumentException here is rethrown as AppSysXMLException, with the whole
			// document text from outputToString in the message.
			fvNS = new FormVersionNamespaceURI(getRootElement().getNamespaceURI());
		}
		catch(IllegalArgumentException e)
		{
			throw new AppSysXMLException(
				"Unable to extract FormVersion Namespace and Key from the following XML Document due to "+e+"\n"+
				outputToString(),e);
		}
		fvKey = fvNS.getFormVersionKey();
	}

	public FormVersionKey getFormVersionKey()
	{
		// Asks fvNS on each call rather than returning the cached fvKey.
		return fvNS.getFormVersionKey();
	}

	public String toString()
	{
		// Uses the cached fvKey; with no key set this yields "Submitted null Form".
		return "Submitted "+fvKey+" Form";
	}

}
