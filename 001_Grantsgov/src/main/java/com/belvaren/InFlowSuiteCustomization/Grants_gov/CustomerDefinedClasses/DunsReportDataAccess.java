/*
 * Builds a six-column report of the users registered under one DUNS number, for display in an
 * LDAP-backed report table. init records the activity id, runs the base initialization and then
 * copies the static column layout into the inherited fields. getDisplayData asks HelpdeskManager
 * for the users of the DUNS and turns each one into a row of strings in the same column order as
 * _columnNames.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAPDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OrgReportFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.OrgDuns;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DunsReportDataAccess extends LDAPDataAccess {

	private static Logger _log = Logger.getLogger(DunsReportDataAccess.class);
	private static String[] _columnNames = new String[] {
		"Last Name", "First Name", "Email Address",
		"Telephone Number", "Registered with Grants.Gov","Authorized Organization Representative (AOR)"};
	private static String[] _dbColumnTags= null;
	/**
	 * One width per column, in the order of _columnNames; they add up to 100.
	 */
	private static final int[] _columnWidths = new int[] { 17, 17, 17, 17,16,16 };
	private static final int _linkIndex = -1;
	private static String[] _computedFields = new String[] {"", "", "","","",""};
	/**
	 * One sort entry per column, in the same order as _columnNames.
	 */
	private static SortInfo[] _columnSorts = new SortInfo[] {
		new SortInfo(0,0,"ASC"), new SortInfo(1,0,"ASC"), new SortInfo(2,0,"ASC"), new SortInfo(3,0,"ASC"),new SortInfo(4,0,"ASC"),
        new SortInfo(5,0,"ASC")};
	private static SortInfo myDefaultSortInfo = new SortInfo(0,1,"ASC");

	protected String _ggActivityID = "";

	public DunsReportDataAccess() {
		super();
	}

	public void init(String ggActivityID) {
		System.out.println("init() called");
		_ggActivityID = ggActivityID;
		// storeData runs after super.init, so the column settings it assigns are the ones in place
		// when init returns.
		super.init(ggActivityID);
		storeData(ggActivityID);
	}

	private void storeData(String caseID) {

		super.columnNames = _columnNames;
		super.dbColumnTags = _dbColumnTags;
		super.columnWidths = _columnWidths;
		super.computedFields = _computedFields;
		super.columnSorts = _columnSorts;
		super.linkIndex = _linkIndex;
		super.defaultSortInfo = myDefaultSortInfo;
	}

	public Vector getDisplayData(String dunsNum) {

		Vector data = new Vector();
		if (_log.isDebugEnabled()) {
			_log.debug("Get DUNS User Report for DUNS : " + dunsNum);
		}

		try {

			OrgDuns duns = new OrgDuns(dunsNum);
			HelpdeskManager helpdeskMgr = new HelpdeskManager();
			for(Iterator itr = helpdeskMgr.getUserListFormBean(duns).iterator();itr.hasNext();){
				int idx = 0;
				OrgReportFormBean form = (OrgReportFormBean)itr.next();
				// The row has one slot more than the six columns, and only indexes 0 to 5 are
				// filled, so the last slot stays null.
				String[] row = new String[_columnNames.length + 1];
				row[idx++] = form.getLastName();
				row[idx++] = form.getFirstName();
				row[idx++] = form.getEmail();
				row[idx++] = form.getTelephoneNum();
				row[idx++] = form.getRegistered();
				row[idx++] = form.getAor();
				data.add(row);
			}
		} catch (Exception e) {
			_log.error("Error encountered while retrieving duns report!",e);
			// Any failure drops the rows already built and returns an empty Vector, so callers get
			// either the full list or nothing, never null.
			data = new Vector();
		}

		return data;
	}
}
