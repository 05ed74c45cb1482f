/*
 * Builds one XFDL 2.3 application package in memory by interleaving cover sheet sections with
 * per-form data in three passes. First come the pre-instances section and each form's instance
 * data, then the pre-bindings section and each form's binding data, then the pre-pages section and
 * each form's page data, and last the post-pages section. Every pass writes the mandatory forms
 * before the optional ones, each list in its own order, so a form's instance, binding and page sit
 * at the same position within their sections. assemble keeps the result in _packageBytes for
 * getBinaryData, which stays null until assembly completes.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.DialectManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.XFDL23FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.IFormsPackage;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * XFDL23ApplicationPackage.java
 * <p>
 * Application package assembled from an XFDL 2.3 cover sheet and the
 * instance, binding and page data of its forms.
 * </p>
 */
public class XFDL23ApplicationPackage extends XFDLApplicationPackage {

	private static Logger _log = Logger.getLogger(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDL23ApplicationPackage.class);
	private static final Dialect DIALECT = DialectManager.XFDL23_DIALECT;
	private byte[] _packageBytes;

	public XFDL23ApplicationPackage() {
	}

	/**
	 * @exception AppSysException
	 * @exception IllegalArgumentException
	 */
	public XFDL23ApplicationPackage(CoverSheet coverSheet, IFormsPackage formsPackage) throws IllegalArgumentException, AppSysException {
		super(coverSheet, formsPackage);
	}

	public XFDL23ApplicationPackage(	CoverSheet				cs,
																		List							mandatoryForms,
																		List							optionalForms	)	throws AppSysException,
																																							IllegalArgumentException
		{
			super(cs,mandatoryForms,optionalForms);
		} 
	
	/**
	 * @param coverSheet
	 * @param mandatoryForms
	 * @param optionalForms
	 * @throws AppSysException
	 */
	protected void assemble(CoverSheet coverSheet, List mandatoryForms,
			List optionalForms) throws AppSysException {
		// Both the cast and the toString call on the opportunity key run before the try, so a
		// wrong cover sheet type or a null key escapes as a runtime exception rather than
		// AppSysException.
		XFDL23CoverSheet xfdlcoverSheet = (XFDL23CoverSheet) coverSheet;
		String opportunityName = this.getOpportunityKey().toString();
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		_log.info("Assembling application package for Opportunity " + opportunityName);
		try {
			_log.info("Writing the PreInstances portion of CoverSheet to " + this);
			// Section order matters: instances, bindings and pages each follow their own cover
			// sheet section, and reordering these writes would place form data in the wrong part
			// of the document.
			outputStream.write(xfdlcoverSheet.getPreInstancesData());
			
			_log.info("Writing " + mandatoryForms.size() + " Mandatory Form Instances to " + this);
			Iterator it = mandatoryForms.iterator();
			while (it.hasNext()) {
				// Each element must be an XFDL23FormVersionPublicationDialect. The lists are
				// walked three times, and the three sections line up only if each walk meets the
				// same forms in the same order.
				XFDL23FormVersionPublicationDialect fvd = (XFDL23FormVersionPublicationDialect) it.next();
				outputStream.write(fvd.getInstanceData());
			}			
			
			_log.info("Writing " + optionalForms.size() + " Optional Form Instances to " + this);
			it = optionalForms.iterator();
			while (it.hasNext()) {
				XFDL23FormVersionPublicationDialect fvd = (XFDL23FormVersionPublicationDialect) it.next();
				outputStream.write(fvd.getInstanceData());
			}

			_log.info("Writing the PreBindings portion of CoverSheet to " + this);
			outputStream.write(xfdlcoverSheet.getPreBindingsData());

			_log.info("Writing " + mandatoryForms.size() + " Mandatory Form Bindings to " + this);
			it = mandatoryForms.iterator();
			while (it.hasNext()) {
				XFDL23FormVersionPublicationDialect fvd = (XFDL23FormVersionPublicationDialect) it.next();
				outputStream.write(fvd.getBindingData());
			}
			
			
			_log.info("Writing " + optionalForms.size() + " Optional Form Bindings to " + this);
			it = optionalForms.iterator();
			while (it.hasNext()) {
				XFDL23FormVersionPublicationDialect fvd = (XFDL23FormVersionPublicationDialect) it.next();
				outputStream.write(fvd.getBindingData());
			}
			
			_log.info("Writing the Pre-Pages portion of CoverSheet to " + this);
			outputStream.write(xfdlcoverSheet.getPrePagesData());

			_log.info("Writing " + mandatoryForms.size() + " Mandatory Form Pages to " + this);
			it = mandatoryForms.iterator();
			while (it.hasNext()) {
				XFDL23FormVersionPublicationDialect fvd = (XFDL23FormVersionPublicationDialect) it.next();
				outputStream.write(fvd.getPageData());
			}
			
			
			_log.info("Writing " + optionalForms.size() + " Optional Form Pages to " + this);
			it = optionalForms.iterator();
			while (it.hasNext()) {
				XFDL23FormVersionPublicationDialect fvd = (XFDL23FormVersionPublicationDialect) it.next();
				outputStream.write(fvd.getPageData());
			}

			_log.info("Finishing wrriting " + this);
			// The post-pages section closes the document after the last optional form page.
			outputStream.write(xfdlcoverSheet.getPostPagesData());

			outputStream.flush();
		} catch (Exception e) {
			// Any failure inside, such as a failed cast of an element or a null list, is wrapped
			// in AppSysException and leaves _packageBytes unchanged.
			throw new AppSysException("While assembling package caught Exception: "+e.getLocalizedMessage(),e);
		}
		_log.info("Assembly of " + this + " complete");
		_packageBytes = outputStream.toByteArray();
	}

	/**
	 * @return byte []
	 */
	public byte[] getBinaryData() {
		// Hands back the stored array itself rather than a copy.
		return this._packageBytes;
	}

	/**
	 * @return com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect
	 */
	public Dialect getDialect() {
		return DIALECT;
	}
}
