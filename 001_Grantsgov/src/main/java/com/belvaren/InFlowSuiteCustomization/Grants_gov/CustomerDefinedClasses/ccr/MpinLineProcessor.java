/*
 * Handles one parsed line of an MPIN file. The DUNS, the DUNS+4 and the MPIN columns become a
 * CCRRecord, and the extract-code column selects the action. Code "A" and code 2 only update the
 * database store. Codes 1, 3 and 4 apply a delete, update or expire to the database store first
 * and then the LDAP store.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LineProcessor;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StringUtils;

public class MpinLineProcessor implements LineProcessor {
	private static final int DUNS_INDEX = 0;
	private static final int DUNS_4_INDEX = 1;
	private static final int CADE_CODE_INDEX = 2;
	private static final int CCR_EXTRACT_CODE_INDEX = 3;
	private static final int MPIN_INDEX = 4;
	private static final String AORMGRGROUP = "AORManager";
	
	/**
	 * Both stores are held through the CCRStore type, so the action methods call only its delete,
	 * update and expire.
	 */
	private CCRStore ccrDb;
	private CCRStore ccrLdap;

	public MpinLineProcessor(CCRDb ccrDb, CcrLdap ccrLdap) {
		this.ccrDb = ccrDb;
		this.ccrLdap = ccrLdap;
	}
	
	public void processValues(String[] s) {
		String action = s[CCR_EXTRACT_CODE_INDEX];
		
		// The record is built before the action is checked, so a line with fewer than five columns
		// throws an uncaught ArrayIndexOutOfBoundsException.
		CCRRecord ccrRecord = this.formObject(s);
		
		if (action.equals("A")) {
			this.addRecord(ccrRecord);
		} else {
			try {
				// Numeric codes other than 1 to 4, such as 0 or 7, match no case and the line is
				// skipped silently.
				switch (Integer.parseInt(action)) {
					case 1:
						this.deleteRecord(ccrRecord);
						break;
					case 2:
						this.addRecord(ccrRecord);
						break;
					case 3:
						this.updateRecord(ccrRecord);
						break;
					case 4:
						this.expireRecord(ccrRecord);
						break;
				}
			} catch (NumberFormatException e) {
				IFSLogger.getLogger().warn("Caught NumberFormatException: " +
																e.getLocalizedMessage() + " while processing MPIN line.", e);
			}
		}
	}
	
	private void expireRecord(CCRRecord cr) {
		IFSLogger.getLogger().info("Expire: " + cr + " as should have happened in DUNS update.");
		this.ccrDb.expire(cr);
		this.ccrLdap.expire(cr);
	}
	
	private void updateRecord(CCRRecord cr) {
		IFSLogger.getLogger().info("Update: " + cr);
		this.ccrDb.update(cr);
		this.ccrLdap.update(cr);
	}
	
	private void deleteRecord(CCRRecord cr) {
		IFSLogger.getLogger().info("Delete: " + cr + " as should have happened in DUNS update.");
		this.ccrDb.delete(cr);
		this.ccrLdap.delete(cr);
	}
	
	/**
	 * Adding writes only to the database store through update, and never touches LDAP.
	 */
	private void addRecord(CCRRecord cr) {
		IFSLogger.getLogger().info("Adding: " + cr);
		this.ccrDb.update(cr);
	}
	
	protected CCRRecord formObject(String[] s) {
		CCRRecord cr =  new CCRRecord(s[DUNS_INDEX], StringUtils.padWithZeros(s[DUNS_4_INDEX],4));
		cr.setMpin(s[MPIN_INDEX]);
		
		return cr;
	}
}
