package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * <p>
 * This superclass gets column data, full display data, and where clauses for
 * various WorkItemType's. Each class that does work item specific data access
 * should extend this class and implement all the methods.
 * 
 */

public abstract class WorkItemDataAccess extends ActivityDisplayData {

	static Class workItemDataAccessClass;

	private static Logger _log = Logger.getLogger(workItemDataAccessClass == null ? (workItemDataAccessClass = classForName("com.belvaren.InFlowSuite.DataManagement.DataStorage.WorkItemDataAccess")) : workItemDataAccessClass);

	/*
	 * Static Constants
	 */
	private static String charInd = "'";

	private static String equals = "=";

	private static String defaultFullData = "Unavailable";

	/*
	 * member variables
	 */
	protected WorkflowManager wfm;

	private String processID_;

	protected String[] columnNames;

	/*
	 * Subclass must set this member in init();
	 */

	protected String[] workItemFields;

	protected String[] workFlowFields;

	protected String[] fullDisplayDataTags = { "Tracking ID", "Filing Name", "Filing Type", "Filer", "Date Filed" };

	protected String[] fullDisplayDSTags = { "PROCESSID", "NAME", "SUBTYPE", "OWNER", "TIMESTAMP" };

	protected int[] columnWidths;

	// the index at which error log link will appear
	protected int linkIndex = 0;

	protected static HashMap multiRowFields = new HashMap();

	// computed field can have null work flow and work item data fields
	// attached to them
	protected String[] computedFields;

	private static String workFlowTag = "WORKFLOWID";

	private static String workItemTag = "WORKITEMID";

	// these fields are initialized in the sub class
	protected String[] columnLinks = null;

	protected SortInfo[] columnSorts = null;

	protected SortInfo defaultSortInfo = null;

	/*
	 * new methods to be consistent with ActivityDisplayData.
	 */

	public void init(String processID) {
		super.init(processID);
		storeData(processID);
	}

	public HashMap getColumnDefinitions() {
		String[] labels = getColumnLinks();
		HashMap result = new HashMap();
		result.put(labelTag, labels);
		result.put(widthTag, columnWidths);
		return result;
	}

	public int getLinkIndex() {
		return linkIndex;
	}

	protected abstract void storeData(String processID);

	public Vector getDisplayData(HttpSession session) {
		return getDisplayData((String) session.getAttribute(UserTag), null);
	}

	protected abstract void addComputedFields(String[] result, WorkflowWorkItemInfo wfAttributes);

	/**
	 * Get the display data. This class works for all work item types.
	 */
	private Vector computeDisplayData(String processID) {
		Vector result = new Vector();
		String userName = processID;
		try {
			Vector v = new Vector();
			// Get the list of work items for a particular activity.
			v = wfm.getWorkListByType(userName, this.activityID_);
			Class workFlowInfoClass = null;
			workFlowInfoClass = Class.forName("com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo");
			String workFlowValue = "";
			for (int i = 0; i < v.size(); i++) {
				int rowSize = workFlowFields.length;
				String[] resultRow = new String[rowSize + 1];
				// get next workflow and data
				WorkflowWorkItemInfo wi = (WorkflowWorkItemInfo) v.get(i);
				WorkItem workItem = new WorkItem(wi.jobID_);
				for (int j = 0; j < rowSize; j++) {
					workFlowValue = "";
					String workFlowField = workFlowFields[j];
					if (!workFlowField.equals("")) {
						// read the named public field of the workflow info by reflection
						workFlowValue = (String) workFlowInfoClass.getField(workFlowField).get(wi);

					} else {
						String workItemField = workItemFields[j];
						if (!workItemField.equals("")) {
							try {
								workFlowValue = workItem.getString(workItemField);
							} catch (Exception wie) {
								_log.warn("WorkItemDataAccess: Unable to find Data for" + workItemField, wie);
								workFlowValue = "Not Available";
							}
						}
					}
					resultRow[j] = workFlowValue;
				}
				// add references as last columns. They are not displayed.
				resultRow[rowSize] = workFlowTag + equals + wi.referenceString_ + fieldSeparator + workItemTag + equals + wi.jobID_;
				addComputedFields(resultRow, wi);
				result.add(resultRow);
			}
			return result;
		} catch (Exception e) {
			_log.warn("WorkItemDataAccess: Unable to find Data", e);
		}
		return new Vector();
	}

	/**
	 * This returns the columns of data needed to fill the navigator.
	 */
	public Vector getDisplayData(String processID) {
		return getDisplayData(processID, null);
	}

	public Vector getFullDisplayData(String processID) {
		return getFullDisplayData(processID, null);
	}

	protected void reFormatFullData(Vector result) {
	}

	/**
	 * get the tags for display.
	 * 
	 * @return the full display data tags
	 */
	public String[] getFullDisplayDataTags() {
		return fullDisplayDataTags;
	}

	private String[] getColumnLinks() {
		if (columnLinks == null) columnLinks = super.getColumnLinks(columnSorts, columnNames);
		return columnLinks;
	}

	public SortInfo getDefaultSort() {
		return defaultSortInfo;
	}

	protected Vector getDisplayData(String processID, SortInfo aSortInfo) {
		try {
			String userName = processID;
			wfm = WorkflowManager.getInstance(userName);

			Vector result = computeDisplayData(userName);
			if (aSortInfo != null) {
				return sort(result, aSortInfo);
			} else { // sort by default
				if (defaultSortInfo != null) return sort(result, defaultSortInfo);
				return result;
			}
		} catch (Exception e) {
			_log.warn("WorkItemDataAccess: Unable to create WorkflowManager", e);
		}
		return new Vector();
	}

	public Vector getDisplayData(HttpSession session, Vector headers, SortInfo aSortInfo) {
		return getDisplayData((String) session.getAttribute(UserTag), aSortInfo);
	}

	public Vector getFullDisplayData(String workflowID, HttpSession session) {
		Vector result = new Vector();
		String ts = "";
		try {
			if (session != null) {
				wfm = WorkflowManager.getInstance((String) session.getAttribute(UserTag));
			}
			WorkItem wi = new WorkItem(workflowID);
			for (int j = 0; j < fullDisplayDataTags.length; j++) {

				if(fullDisplayDSTags[j] != "") {
					if(multiRowFields.containsKey(fullDisplayDSTags[j]))
						result.add(wi.getFields(fullDisplayDSTags[j], (String) multiRowFields.get(fullDisplayDSTags[j])));
					else
						result.add(wi.getString(fullDisplayDSTags[j]));
				} else {
					result.add(ts); 
				}
			}
			String displayURLs[] = wi.getDisplayURLs();
			if (displayURLs != null) {
				for (int j = 0; j < displayURLs.length; j++) {
					result.add(displayURLs[j]);
				}
			}
			String associatedURLs[] = wi.getAssociatedURLs();
			if (associatedURLs != null) {
				for (int j = 0; j < associatedURLs.length; j++) {
					result.add(associatedURLs[j]);
				}
			}
			// Subclass may override this to reformat the data.
			reFormatFullData(result);
			// Subclass can override for different reformatting.
			reFormatFullData(result, workflowID, session);
		} catch (Exception e) {
			_log.warn("getFullDisplayData: " + e.getMessage(), e);
			result.clear();
			for (int i = 0; i < fullDisplayDataTags.length; i++) {
				result.add(defaultFullData);
			}
		}
		return result;
	}

	/**
	 * This is called with previous method is done with its formatting. Put your
	 * specialize changes to result in the sub class.
	 * 
	 * @param result
	 * @param workflowId
	 * @param session
	 */
	protected void reFormatFullData(Vector result, String workflowId, HttpSession session) {
	}
	
	// Factory method needed for log4j logging
	static Class classForName(String cl) { try { 	return Class.forName(cl); }
		catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
	}	
}
