package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;

import java.util.Vector;

/**
 * Lists the subgroups of a group: one row [label, name] for each subgroup of groupName. The
 * subclass sets the columns and the group path.
 */
public class GroupingDataAccess extends LDAPDataAccess
{
  /**
   * The path of the group whose subgroups are listed.
   */
  protected String groupName;

  /**
   * The filters are not used; sorted by sortInfo, else by the default sort.
   */
  protected Vector getDisplayData(Vector whereInfo, SortInfo sortInfo)
  {
    Vector displayData = new Vector();
    Vector subGroups = new Group(groupName).getSubGroups();
    for (int i = 0; i < subGroups.size(); i++)
    {
      String[] entry = new String[2];
      entry[0] = new Group(groupName + Group.separator + (String) subGroups.get(i)).getLabel();
      entry[1] = (String) subGroups.get(i);
      displayData.add(entry);
    }
    if (sortInfo != null)
      return sort(displayData, sortInfo);
    else if (defaultSortInfo != null)
      return sort(displayData, defaultSortInfo);
    return displayData;
  }
}
