package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

/**
 * Splits the members of one group into current super users, who also hold the SUROLE role, and all
 * remaining users.
 */
public class SuperUsersSelectionCriteria extends SelectionCriteria{
    String [] GroupingName = new String[1];
    String [] UserRoles = new String[1];
    String [] groupFieldName = new String[1];
    private static final String SURole = SystemConfiguration.getString("SUROLE");
    String wildcard = null;
    String groupName = "";
    
    /** Creates a new instance of SuperUsersSelectionCriteria */
    public SuperUsersSelectionCriteria(String rolename) {
        GroupingName[0] = rolename;
        UserRoles[0] = SuperUsersSelectionCriteria.SURole;
        groupFieldName[0] = rolename;
        groupName = rolename;
    }
    
    public Vector getSelectionCriteria()
    {
      Vector resVector = new Vector();  //The vector that will be returned by this class
      String username = null;
      //Get all the users that are in the group
      Vector allusersWithSU = new Vector();
      allusersWithSU = User.getUsers(GroupingName, username);
      
      //Collect the third field of each user record
      String[] fullNamesOfUserWithSuperUserAccess = new String[allusersWithSU.size()];
      for (int i = 0;i < allusersWithSU.size();i++){
        String tempArray[] = (String[])allusersWithSU.elementAt(i);
        fullNamesOfUserWithSuperUserAccess[i] = tempArray[2];
      }      
      
      SelectionCriteriaInfo sciUser  = getGroupMembers(groupFieldName,groupName);
            //the following two rows are deletes the first user displayed which is always the " No User..." entry 
            sciUser.fieldData.removeElementAt(0);
            sciUser.displayNames.removeElementAt(0);
            
      Vector vectorOfUsers = new Vector();
      vectorOfUsers = User.getUsersInBothLists(GroupingName, UserRoles, username);

      
      SelectionCriteriaInfo currentUserInformation 
                = new SelectionCriteriaInfo("Current Super Users:", "Current",
                sciUser.fieldType, sciUser.fieldName, 
                sciUser.operator, sciUser.size, new Vector(), 
                new Vector());
      
        
      SelectionCriteriaInfo remaingUserInformation  
              = new SelectionCriteriaInfo("Remaining Users:", 
              "Remaining", sciUser.fieldType, sciUser.fieldName, 
              sciUser.operator, sciUser.size, new Vector(), 
              new Vector());
      
      for ( int x=0; x< vectorOfUsers.size(); x++ ) {
            String[] elementData = (String[])vectorOfUsers.get(x);
            // Users are matched on record field 2, the same value getGroupMembers stores in
            // fieldData.
            int iFound = sciUser.fieldData.indexOf(elementData[2]);
            if ( iFound > -1 ) {
              currentUserInformation.fieldData.add(sciUser.fieldData.get(iFound));
              currentUserInformation.displayNames.add(sciUser.displayNames.get(iFound));
              // Both vectors lose the same index, which keeps values and display names aligned and
              // leaves each user in only one of the two lists.
              sciUser.fieldData.removeElementAt(iFound);
              sciUser.displayNames.removeElementAt(iFound);
            }
      }
      // Add all remaining users to the remaining list
      remaingUserInformation.fieldData.addAll(sciUser.fieldData);
      remaingUserInformation.displayNames.addAll(sciUser.displayNames);
        
      
      // Callers get the current list first and the remaining list second.
      resVector.add(currentUserInformation);
      resVector.add(remaingUserInformation);
      return resVector;
    }
    
    /** Builds the list of users in the given groups, headed by a
    * "No User Selected" entry.
    * the sgiName parameter is the name of the html form input/select element
    * that is rendered as a drop down list
    */
   public SelectionCriteriaInfo getGroupMembers(String[] grouping, String sgiName) {
         User u = new User();

        Vector fieldData = new Vector();
        Vector displayNames = new Vector();

        // This placeholder must stay at index 0, because getSelectionCriteria removes the first
        // entry.
        fieldData.add("noneselected");
        displayNames.add("No User Selected");

        Vector records = User.getUsers(grouping, wildcard);
        String[] record;
        for (int i=0; i < records.size(); i++) {
            record = (String[])records.get(i);
            // Field 2 of each user record becomes the submitted value and field 0 the shown name.
            fieldData.add(record[2]);
            displayNames.add(record[0]);
        }
        SelectionCriteriaInfo sci = new SelectionCriteriaInfo("Users: ", "Users",
                SelectionCriteria.optionType, sgiName, SelectionCriteria.inOperator, "5",
                displayNames, fieldData);
       return sci;
    }//end getGroupMembers
 }
