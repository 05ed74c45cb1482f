/*
 * Builds one XFDL 2.2 application package in memory. It writes the cover sheet content that comes
 * before its closing XFDL tag, then the page data of every mandatory form, then every optional
 * form, and finally the closing part. assemble stores the result in _packageBytes, which
 * getBinaryData returns as is, and that field stays null until assemble has completed. getDialect
 * always reports the XFDL 2.2 dialect.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.DialectManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.XFDL22FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.IFormsPackage;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * XFDL22ApplicationPackage.java
 * <p>
 * Application package assembled from an XFDL 2.2 cover sheet and the page
 * data of its forms.
 * </p>
 */
public class XFDL22ApplicationPackage extends XFDLApplicationPackage {

	private static Logger _log = Logger.getLogger(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDL22ApplicationPackage.class);
	private static final Dialect DIALECT = DialectManager.XFDL22_DIALECT;
	private byte[] _packageBytes;

	public XFDL22ApplicationPackage() {
	}

	/**
	 * @exception AppSysException
	 * @exception IllegalArgumentException
	 */
	public XFDL22ApplicationPackage(CoverSheet coverSheet, IFormsPackage formsPackage) throws IllegalArgumentException, AppSysException {
		super(coverSheet, formsPackage);
	}

	public XFDL22ApplicationPackage(	CoverSheet				cs,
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
		// The cast sits outside the try, so a cover sheet of another type escapes as
		// ClassCastException instead of AppSysException.
		XFDL22CoverSheet xfdlcoverSheet = (XFDL22CoverSheet) coverSheet;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		_log.info("Assembling application package for Opportunity " + this.getOpportunityKey());
		try {
			_log.info("Writing the CoverSheet to " + this);
			// Content before the cover sheet's XFDL end tag goes first, so the form pages land
			// inside the document ahead of the tag written at the end.
			outputStream.write(xfdlcoverSheet.getPrePagesData());
			
			_log.info("Writing " + mandatoryForms.size() + " Mandatory Forms to " + this);
			Iterator it = mandatoryForms.iterator();
			while (it.hasNext()) {
				// Every element must be an XFDL22FormVersionPublicationDialect; any other type
				// fails the cast and is reported as AppSysException by the catch below.
				XFDL22FormVersionPublicationDialect fvd = (XFDL22FormVersionPublicationDialect) it.next();
				outputStream.write(fvd.getPageData());
			}
			
			
			_log.info("Writing " + optionalForms.size() + " Optional Forms to " + this);
			it = optionalForms.iterator();
			while (it.hasNext()) {
				XFDL22FormVersionPublicationDialect fvd = (XFDL22FormVersionPublicationDialect) it.next();
				outputStream.write(fvd.getPageData());
			}

			_log.info("Finishing wrriting " + this);
			outputStream.write(xfdlcoverSheet.getPostPagesData());

			outputStream.flush();
		} catch (Exception e) {
			// Any failure here, including a null list or a bad element, becomes AppSysException,
			// and _packageBytes keeps whatever it held before.
			throw new AppSysException("While assembling package caught Exception: "+e.getLocalizedMessage(),e);
		}
		_log.info("Assembly of " + this + " complete");
		_packageBytes = outputStream.toByteArray();
	}

	/**
	 * @return byte []
	 */
	public byte[] getBinaryData() {
		// Returns the stored array itself, not a copy, so changes made by a caller show in later
		// calls.
		return this._packageBytes;
	}

	/**
	 * @return com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect
	 */
	public Dialect getDialect() {
		return DIALECT;
	}
}
