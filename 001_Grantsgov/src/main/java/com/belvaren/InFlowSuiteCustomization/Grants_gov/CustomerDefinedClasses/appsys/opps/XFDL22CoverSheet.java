package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.PureEdge.xfdl.FormNodeP;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.DialectManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEFormNode;

import java.nio.charset.StandardCharsets;

/**
 * XFDL22CoverSheet.java
 * <p>
 * Cover sheet in the XFDL 2.2 dialect.
 * </p>
 */
public class XFDL22CoverSheet extends XFDLCoverSheet {

	private static Dialect XFDL22_DIALECT = DialectManager.XFDL22_DIALECT;

	/**
	 * @param binaryData byte []
	 */
	public XFDL22CoverSheet(byte[] binaryData) {
		super(binaryData);
	}

	public XFDL22CoverSheet(FormNodeP form) throws AppSysRuntimeException {
		super(form);
	}
	
	public XFDL22CoverSheet(PEFormNode form) throws AppSysRuntimeException {
		super(form);
	}
	/**
	 * Returns the cover sheet content up to, but not including, the XFDL
	 * end tag.
	 * 
	 * @return byte []
	 */
	public byte[] getPrePagesData() throws AppSysRuntimeException {
		
		// The bytes are decoded here and re-encoded below as UTF-8, the encoding the form is
		// written in.
		String coverSheetContent = new String(this.getBinaryData(), StandardCharsets.UTF_8);
		// Everything before the first occurrence of XFDL_TAG is kept.
		int lastTagLocation = coverSheetContent.indexOf(XFDLCoverSheet.XFDL_TAG);
		// Without the tag the cover sheet cannot be split around the form pages, so assembly stops
		// here.
		if (lastTagLocation == -1) {
			throw new AppSysRuntimeException("Unable to determine the "
							+"position of the XFDL 2.2 end tag \""
							+XFDLCoverSheet.XFDL_TAG+"\"");
		}
		
		return coverSheetContent.substring(0, lastTagLocation).getBytes(StandardCharsets.UTF_8);
	
	}
	
	/**
	 * @return byte []
	 */
	public byte[] getPostPagesData() {
				// This supplies exactly the tag that getPrePagesData cut off, which closes the
				// assembled document.
				return XFDL_TAG.getBytes();
	}
	
	/**
	 * @return dialect
	 */
	public Dialect getDialect() {
		return XFDL22_DIALECT;
	}

}
