package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.WorkItemDataAccess;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/*************************************************************************
****  Program Name     : GGApplicationDataAccess.java
****  Description      : This program is an extended version of the class
****                   : WorkItemDataAccess, with extensions to support
****                   : behaviour unique to Grants.gov
****  Input Parameters : NA
****  Output Parameters: NA
*************************************************************************/
public class GGApplicationDataAccess extends WorkItemDataAccess
{
    private static Logger _log = Logger.getLogger(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGApplicationDataAccess.class);

    private static String equals = "=";
    private static String workFlowTag = "WORKFLOWID";
    private static String workItemTag = "WORKITEMID";

    /**
     * The display pattern comes from the DATETIMEFORMAT setting and is read only once, when the
     * class loads.
     */
    private static SimpleDateFormat displayformat =
                       new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT"));

    /**
     * Pattern used to parse dates as stored. The DBDATEFORMAT setting is read once, when the class
     * loads.
     */
    private static SimpleDateFormat dbdateformat =
                       new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));

    /**
     * The position of an activity here selects the matching row of every two-dimensional table
     * below, so entries must keep the same order as those rows.
     */
    protected static String[] activities =
                               {"RetrieveApplications",
                                "AssignTrackingNumber"};

    /**
     * Row 0 has seven labels and row 1 has six. Each label lines up by index with the work item,
     * workflow and computed field rows of the same activity.
     */
    protected static String[][] myColumnNames =
                                  {{"CFDA",
                                    "Opportunity Num.",
                                    "Comp. ID",
                                    "Grants.gov #",
                                    "Program Name",
                                    "Submitter",
                                    "Date/Time Received"},
                                   {"CFDA",
                                    "Opportunity Num.",
                                    "Comp. ID",
                                    "Grants.gov #",
                                    "Date/Time Received",
                                    "Agency Tracking #"}};

    protected static int[][] myColumnWidths =
                          {{10, 15, 15,30,15,15,18},
                           {9, 19, 9, 10, 18, 25}};

    /**
     * Copied into the parent's linkIndex by storeData.
     */
    protected int myLinkIndex = -1;

    /**
     * PROCESSID must stay in any row that has a TRACKNUMBER column, which looks it up by name and
     * uses its value.
     */
    protected static String[][] myWorkItemFields = {{"CFDANUMBER", // Index: 0
                                                     "FUNDOPPNUMBER", // Index: 1
                                                     "COMPETITIONID", // Index: 2
                                                     "PROCESSID", // Index: 3
                                                     "PROJECTNAME", // Index: 4
                                                     "OWNER", // Index: 5
                                                     "DATERECEIVED"}, // Index: 6
                                                    {"CFDANUMBER", // Index: 0
                                                     "FUNDOPPNUMBER", // Index: 1
                                                     "COMPETITIONID", // Index: 2
                                                     "PROCESSID", // Index: 3
                                                     "DATERECEIVED", // Index: 4
                                                     "AGENCYTRACKINGNUMBER"}}; // Index: 5

    // these are empty because we are not extracting this information from
    // the WorkflowWorkItemInfo object
    protected static String[][] myWorkFlowFields =
                                {{"", "", "", "","","",""},
                                 {"", "", "", "", "", ""}};


    /**
     * FORMATDATE rewrites the DATERECEIVED cell from the stored date format to the display format.
     * TRACKNUMBER replaces the fetched tracking number with a text input box.
     */
    protected static String[][] myComputedFields =
                                {{"", "", "", "", "", "", "FORMATDATE"},
                                 {"", "", "", "", "FORMATDATE", "TRACKNUMBER"}};


    /**
     * Fixed-size view backed by activities. storeData calls indexOf on it, so a name that is not
     * listed, or null, gives -1.
     */
    protected static List activityList =
                           Arrays.asList(GGApplicationDataAccess.activities);

    // static variable to contain the column sorts that we want to
    // use if another column is clicked on
    private static SortInfo[][] myColumnSorts =
                                {{new SortInfo(0, 1, "ASC"), // Index: 0
                                  new SortInfo(1, 0, "ASC"), // Index: 1
                                  new SortInfo(3, 1, "ASC"), // Index: 2
                                  new SortInfo(3, 1, "ASC"), // Index: 3
                                  new SortInfo(4, 1, "ASC"), // Index: 4
                                  new SortInfo(5, 2, "ASC"), // Index: 5
                                  new SortInfo(6, 2, "ASC")}, // Index: 6


                                 {new SortInfo(0, 1, "ASC"), // Index: 0
                                  new SortInfo(1, 0, "ASC"), // Index: 1
                                  new SortInfo(1, 3, "ASC"), // Index: 2
                                  new SortInfo(3, 1, "ASC"), // Index: 3
                                  new SortInfo(3, 2, "ASC"), // Index: 4
                                  new SortInfo(5, 2, "ASC")}}; // Index: 5

    // static variable to contain the default sort info to be
    // applied when we are initially returning the relevant data
    private static SortInfo myDefaultSortInfo =
                            new SortInfo(0, 1, "ASC");

    /*###################################################################
    ####****************************************************************####
    ####              Internal method of this object                    ####
    ####****************************************************************####
    ###################################################################*/

    /*********************************************************************
    *** addComputedFields: this helper routine adds the remaining fields
    *** to the display data Vector that were computed in some special
    *** way, rather than just being in the DB column or the data in the
    *** WorkflowWorkItemInfo object
    *********************************************************************/
    public void addComputedFields(String[] tableRow, WorkflowWorkItemInfo wfDetail)
    {
        // Cells are rewritten in place, each computed entry at the same index as its cell, so
        // tableRow needs at least computedFields.length cells. Empty entries leave their cell as
        // fetched.
        String currName = "";
        String rawData = "";
        Date tempDate = null;

        // placeholder text for values that are not dates
        String NotDateStr = "Not Date";

        // parse through the list of computed fields, treating each one
        // according to its lookup identifier
        for (int f = 0; f < super.computedFields.length; f++)
        {
            // get the computed field identifier
            currName = super.computedFields[f];

            // see if the column is computed from some other source
            if (!(currName.equals("")))
            {
                if (currName.equals("FORMATDATE"))
                {
                    rawData = tableRow[f];
                    // move the data as-is into our date holder
                    try
                    {
                        // A null or unparsable value throws and is caught below, which leaves Not
                        // Date in the cell. Text that follows a valid leading date is ignored by
                        // parse.
                        synchronized (GGApplicationDataAccess.class)
                        {
                            tempDate = dbdateformat.parse(rawData);

                            // now move the date back into the
                            // table cell in the display format
                            tableRow[f] = displayformat.format(tempDate);
                        }
                    }
                    catch (Exception e)
                    {
                        // just set the text there, it wasn't really a date
                        tableRow[f] = NotDateStr;
                    }
                }
                else if (currName.equals("TRACKNUMBER"))
                {
                    // Relies on the PROCESSID cell already being filled, which computeDisplayData
                    // does before calling here. Example: a PROCESSID cell of 1234 gives an input
                    // named PI-1234. With no PROCESSID column the fetched value stays.
                    for (int z = 0; z < super.workItemFields.length; z++)
                    {
                        if (super.workItemFields[z].equalsIgnoreCase("PROCESSID"))
                        {
                            tableRow[f] = "<INPUT TYPE=text NAME='" +
                                          "PI-" +
                                          tableRow[z] +
                                          "'>";
                        }
                    }
                }
            }
        }
    }

    /***********************************************************************
    *** storeData: this function stores all of the relevant data structures
    *** in their appropriate locations so that they can be properly used
    *** later on in this object's lifecycle
    ***********************************************************************/
    protected void storeData(String targetActivity)
    {
        //  NOTE: we need to use the agency activity list, not the individual
        //        activity information, to store our relevant attributes
        int activitiesIndex = GGApplicationDataAccess.activityList.indexOf(targetActivity);

        // check to make sure that we found the activity in our activity
        // list
        if (activitiesIndex < 0)
        {
            _log.debug("Warning: Data access not defined for " + targetActivity + "Default Used");
            // Unknown or null activities fall back to row 0, the RetrieveApplications layout.
            activitiesIndex = 0;
            // Such an activity (ModifyApplication) lists the grants of all the user's work items,
            // each linked by its Grants.gov # to the activity's detailAction (Activity.xml).
            this.myLinkIndex = 3;
        }

        // store the locally defined data in our parent data fields
        super.columnNames = GGApplicationDataAccess.myColumnNames[activitiesIndex];
        // Every table is read with the same index, so names, fields, widths, computed fields and
        // sorts stay aligned column for column.
        super.workFlowFields = GGApplicationDataAccess.myWorkFlowFields[activitiesIndex];
        super.workItemFields = GGApplicationDataAccess.myWorkItemFields[activitiesIndex];
        super.columnWidths = GGApplicationDataAccess.myColumnWidths[activitiesIndex];
        super.computedFields = GGApplicationDataAccess.myComputedFields[activitiesIndex];
        super.defaultSortInfo = GGApplicationDataAccess.myDefaultSortInfo;
        super.columnSorts = GGApplicationDataAccess.myColumnSorts[activitiesIndex];
        super.linkIndex = this.myLinkIndex;
    }

    /*********************************************************************
    *** reFormatFullData: this method formats the output date/time field.
    *********************************************************************/
    protected void  reFormatFullData (Vector input) {

      // Element 2 must exist and be a String. The get and the cast sit outside the try, so a short
      // Vector or another type throws to the caller.
      String output = "Not Date";
      String tempDate = (String) input.get(2);

      try {
        // A null or unparsable value becomes Not Date instead of failing.
        synchronized (GGApplicationDataAccess.class) {
          Date theDate = dbdateformat.parse(tempDate);
          input.set(2, GGApplicationDataAccess.displayformat.format(theDate));
        }
      }
      catch (Exception e) {
        input.set(2, output);
      }
    }


    /*########################################################################
    ####*********************************************************************####
    ####                       OVERRIDDEN METHODS GO HERE                    ####
    ####*********************************************************************####
    ########################################################################*/

    /***********************************************************************
    *** computeDisplayData:  This function retrieves the pending work items
    *** of this agency that are to be included in the display list.
    *** The computed data is returned as a Vector of String arrays,
    *** each of which represents one row of our display data
    *** The returned data is NOT SORTED in any way
    ***********************************************************************/
    private Vector computeDisplayData(String currUserID)
    {
        // holder for all of the output data
        Vector displayData = new Vector();

        // string to hold the "current data" that we acquire and store into
        // our display data Vector
        String[] currSingleInfo = null;

        // local copy of the userID parameter
        String currActorID = currUserID;

        // get the WorkflowWorkItemInfo objects from the WorkflowManager
        Vector pendingData = new Vector();

        // Any exception below, including one from a single row's reflection lookup, drops every
        // row collected so far and yields an empty list.
        try
        {
            // get the pending work from the core, which is encoded in an internal class
            pendingData = GGApplicationDataAccess.activityList.contains(this.activityID_)
                          ? super.wfm.getWorkListByType(currActorID, this.activityID_)
                          : super.wfm.getWorkList(currActorID);

            // get the list of applications for this agency - since we should always
            // be in an agency-sensitive task.
            String agency = User.getUserOrganization(currUserID);
            // Only work items whose job ID is in this agency's grant list are kept. The rest are
            // skipped without a WorkItem being built.
            Vector appsForAgency = GGActivityInstanceDataAccess.getGrantsForAgency(agency);

            _log.debug("*** agency: " + agency + " apps for agency: " + appsForAgency);

            // set up the class framework into which the work item information
            // will be stored.
            Class dataClass = Class.forName("com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo");
            Field currField;
            String currFieldName;

            // parse through all of the work items in the list and extract the data
            // that is appropriate to our task and work list
            String currFieldValue = "";
            for (int i = 0; i < pendingData.size(); i++)
            {
                // display info
                currSingleInfo = new String[super.workFlowFields.length + 1];
                // The row has one more cell than there are columns. The last cell holds the
                // WORKFLOWID and WORKITEMID tags for the row.
                WorkflowWorkItemInfo currInfo = (WorkflowWorkItemInfo) pendingData.get(i);
                // check to see if the grant is part of the agency that we are displaying
                boolean isApp = (appsForAgency.contains(currInfo.jobID_));
                if (isApp)
                {
                    WorkItem workItem = new WorkItem(currInfo.jobID_);

                    // parse through the data fields in our current object and extract
                    // the appropriate information
                    for (int z = 0; z < super.workFlowFields.length; z++)
                    {
                        currFieldValue = "";
                        currFieldName = super.workFlowFields[z];
                        // A workflow field name takes precedence over the work item field at the
                        // same index. Since every workflow name here is empty, each column is read
                        // from the work item.
                        if (!currFieldName.equals(""))
                        {
                            // Needs a public field of that name holding a String. Otherwise the
                            // exception reaches the outer catch and ends the whole list.
                            currField = dataClass.getField(currFieldName);
                            currFieldValue = (String) currField.get(currInfo);
                        }
                        else
                        {
                            currFieldName = super.workItemFields[z];
                            if (!currFieldName.equals("")) {
                                try {
                                    currFieldValue = workItem.getString(currFieldName);
                                }
                                catch (Exception e) {
                                    _log.error ("WorkItemDataAccess: Unable to find Data for " +
                                                currFieldName +
                                                " Exception: " +
                                                e.getLocalizedMessage(), e);
                                    // A failed work item lookup only marks this cell, and the row
                                    // is still shown.
                                    currFieldValue = "Not Available";
                                }
                            }
                        }
                        currSingleInfo[z] = currFieldValue;
                    }
                    // add our individual tags and their values to the display fields
                    currSingleInfo[super.workFlowFields.length] = GGApplicationDataAccess.workFlowTag +
                                                                  GGApplicationDataAccess.equals +
                                                                  currInfo.referenceString_ +
                                                                  fieldSeparator +
                                                                  GGApplicationDataAccess.workItemTag +
                                                                  GGApplicationDataAccess.equals +
                                                                  currInfo.jobID_;

                    // Runs after every column is filled, because TRACKNUMBER reads the PROCESSID
                    // cell. Its loop covers computedFields.length cells, which equals the column
                    // count, so the tag cell is left as it is.
                    addComputedFields(currSingleInfo, currInfo);

                    // add the single information set to the display data
                    displayData.add(currSingleInfo);
                }
            }
        }
        catch (Exception e)
        {

            _log.debug ("WorkItemDataAccess: Unable to find Data: " +
                e.getLocalizedMessage(), e);
            displayData = new Vector();
        }

        // return the resulting display data set
        return displayData;
    }


    protected Vector getDisplayData(String userID, SortInfo info)
    {
        try
        {
            // create a local holder for the user ID that is used to authenticate
            // the work list request from the core
            String currActorID = userID;

            // Each call replaces the parent's manager with a new one for this user.
            // computeDisplayData reads it through super.wfm, so this assignment must come first.
            super.wfm = WorkflowManager.getInstance(currActorID);

            // get the display data for this work list
            Vector dataDisplay = computeDisplayData(currActorID);
            // An explicit sort takes precedence; otherwise the default set by storeData is used.
            if (info != null)
                return sort(dataDisplay, info);
            else if (super.defaultSortInfo != null)
                return sort(dataDisplay, super.defaultSortInfo);
            else
                return dataDisplay;
        }
        catch (Exception e)
        {
            // log the error
            _log.debug("WorkItemDataAccess: Unable to create WorkflowManager", e);
            // computeDisplayData handles its own failures, so this catch covers manager creation
            // and sorting.
            return new Vector();
        }
    }


    /**
     * Manual run. init must come first so that storeData fills the column tables before any data
     * is read.
     */
    public static void main(String[] args)
    {
        WorkItemDataAccess myObj = new GGApplicationDataAccess();
        myObj.init("RetrieveApplications");

        String[] columnDefinitions = (String[]) myObj.getColumnDefinitions().get("labels");

        String actorId = "AgencyGrantCreator1";
        Vector rowData = myObj.getDisplayData(actorId);
        for (int i=0; i<rowData.size(); i++)
        {
          System.out.println("------");
          String[] columnValues = (String[]) rowData.get(i);
          for (int j=0; j<columnDefinitions.length; j++)
          {
            System.out.println(columnDefinitions[j] + ": " + columnValues[j]);
          }
          // The last cell is the tag string, not a labelled column.
          System.out.println(columnValues[columnValues.length-1]);
        }
    }
  
}//end of GGApplicationDataAccess class.
