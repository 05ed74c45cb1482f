/*
 * Handles POST by loading the list of form families from FamilyManager and storing it in the
 * request attribute "FormFamilyNames". It then forwards to the page configured under
 * FORMFAMILYLISTPAGE. Whether the lookup throws or returns null, the attribute ends up null and
 * the page is still forwarded to.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys.FamilyManager;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * FormFamilyListServlet.java
 */
public class FormFamilyListServlet extends InFlowSuiteServlet 
{
	private Logger _log = Logger.getLogger(FormFamilyListServlet.class);
	/**
	 * Read from system configuration once per servlet instance, when the instance is created.
	 */
	private final String _pgFwd = SystemConfiguration.getString("FORMFAMILYLISTPAGE");
	
	
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException 
	{
	    reply(req, resp);
	}

	public void reply(HttpServletRequest req, HttpServletResponse resp)
		throws java.io.IOException 
	{

		List files = null;
		if (_log.isDebugEnabled()) _log.debug("Getting form families");
				
	    try
	    {
            FamilyManager familyMgr = new FamilyManager();
            files = familyMgr.getFamilyList();
            // A null result only logs a warning; it is still stored below, so the page sees the
            // same null it would get after an exception.
            if (files == null)
                _log.warn("Unable to find any form families");
            
		    req.setAttribute("FormFamilyNames",  files);
	    } catch (Exception ex) {
	        _log.error(ex);
		    req.setAttribute("FormFamilyNames", null);
	    }
		this.doForward(req, resp, _pgFwd);
	}

}
