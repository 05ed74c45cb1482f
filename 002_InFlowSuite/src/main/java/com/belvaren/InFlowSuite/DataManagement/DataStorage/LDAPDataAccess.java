package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.StringList;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * This class fetches information from the LDAP server.
 * 
 */

public class LDAPDataAccess extends ActivityDisplayData
{
  
  // Column information that all section subclasses must initialize
  protected String[] columnNames;
  /**
   * Parallel to columnNames: entry i names the source field shown under columnNames[i].
   */
  protected String[] dbColumnTags;
  protected String[] computedFields;  // null OK
  protected int[] columnWidths;
  /**
   * Index of the column used to build a row link; -1 means no link column.
   */
  protected int linkIndex;
  protected String [] columnLinks = null;
  protected SortInfo[] columnSorts = null;  
  protected SortInfo defaultSortInfo = null;
  
  // Need to know what fields to look for
  private static final String regionFieldName_ = "region";
  private static final String roleFieldName_ = "role";

  /**
   * Get the labels and column sorting or links.
   * @return a HashMap with two array :
   *  The label tag contain the column title,
   *  The width tag contain the width of the column.
   */
  public HashMap getColumnDefinitions() 
  {
    // The links are built once and cached, so later changes to columnSorts or columnNames are not
    // picked up.
    String [] links = getColumnLinks();

    HashMap definitions = new HashMap();
    // The labelTag entry holds the header links built from the sorts and names, not the plain
    // columnNames array.
    definitions.put(labelTag,links);
    definitions.put(widthTag,columnWidths);

    return definitions;
  }
  
  /**
   * Get the sorting or links for a column header
   * @return array with the links or sort instructions for each column.
   *  TODO : define another storage space for sort to avoid the "ifs"
   */
  private String[] getColumnLinks()
  {
  	// Only the first call computes links, so columnSorts and columnNames must already be set by
  	// then.
  	if (columnLinks == null)
  	{
      columnLinks = super.getColumnLinks (columnSorts, columnNames);
  	}
  	
  	return columnLinks;
  }

  /**
   * Get the column labels, database column name, and default sort data
   * @return a HashMap object with three array :
   *  The label tag contain the column title,
   *  The field tag contain the name of the database field (column) accociated with the given title.
   *  The sort tag contaon the sort information for this column/field.
   */
  public HashMap getColumnNames() 
  {
    HashMap columnInfo = new HashMap();

    // The arrays go into the map as they are, so callers share them with this object.
    columnInfo.put (labelTag, columnNames);
    columnInfo.put (fieldTag, dbColumnTags);

    // columnSorts may still be null if the subclass never set it.
    columnInfo.put (sortTag, columnSorts);

    return columnInfo;
  }

  /**
   * Get the default sort information.
   * @return SortInfo object containing the sort information for the columen used by default
   *  for the query.
   */
  public SortInfo getDefaultSort()
  {
    // May be null; getDisplayData then keeps rows in the order they were built.
    return defaultSortInfo;
  }

  /**
   * Get the complete data set for the display, using a given where clause, and default sort.
   * @param whereClause String containing the where clause that will be used to filter the database query
   *  used to retrieve the data for the display
   * @return always null.
   */
  public Vector getDisplayData(String whereClause)
  {
    return null;
  }

  /**
   * Get the complete data set for the display, using a given where clause, and a given sort.
   * @param whereClause String containing the where clause that will be used to filter the database query
   *  used to retrieve the data for the display
   * @param whereInfo Vector of WhereInfo filters
   * @param sortInfo SortInfo describing the sort order
   * @return always null.
   */
  public Vector getDisplayData(String whereClause,Vector whereInfo, SortInfo sortInfo)
  {
    return null;
  }

  /**
   * Get the users matching the given region and role filters, sorted.
   * @param whereInfo Vector of WhereInfo objects; region and role fields hold comma separated lists,
   *  any other field holds the name pattern
   * @param sortInfo SortInfo describing the sort order, or null for the default sort
   * @return Vector containing the data to displayed. null if whereInfo is null.
   */
  protected Vector getDisplayData(Vector whereInfo, SortInfo sortInfo)
  {
    int i;
    int j;
    Vector regionInfo = new Vector();
    Vector roleInfo = new Vector();
    String namePattern = null;
    new LDAP();
    // Without any filter information there is nothing to return.
    if( whereInfo == null )
    {
      return null;
    }
    // Filters are told apart by their exact, case-sensitive field name. Regions and roles add up
    // across all filters.
    for( i=0; i< whereInfo.size(); i++ )
    {
      WhereInfo info = (WhereInfo)whereInfo.get(i);
      if( info.fieldName_.equals(regionFieldName_))
      {
        // StringList tokens are read from index 1 up to countTokens. Surrounding single quotes are
        // stripped, so 'NE','SW' gives NE and SW. A token quoted on one side only is kept as is.
        StringList regions = new StringList(info.fieldData_, ',');
        for( j=1; j<= regions.countTokens(); j++ )
        {
          String region = regions.getToken(j);
          if( region.startsWith("'") && (region.endsWith("'")) )
            region = region.substring(1,region.length()-1);
          regionInfo.add(region);
        }
      }
      else if( info.fieldName_.equals(roleFieldName_) )
      {
        StringList roles = new StringList(info.fieldData_, ',');
        for( j=1; j<= roles.countTokens(); j++ )
        {
          String role = roles.getToken(j);
          if( role.startsWith("'") && (role.endsWith("'")) )
            role = role.substring(1,role.length()-1);
          roleInfo.add(role);
        }
      }
      else
      {
        // Any other field supplies the name pattern; if several do, the last one wins.
        namePattern = info.fieldData_;
      }
    }
    // Stays an empty Vector when no region or role was given, whatever the name pattern.
    Vector displayData = new Vector();
    if( (regionInfo != null && regionInfo.size() > 0 ) &&
        (roleInfo != null && roleInfo.size() > 0 ) )
    {
      String[] regionArray = new String[regionInfo.size()];
      regionInfo.copyInto(regionArray);
      String[] roleArray = new String[roleInfo.size()];
      roleInfo.copyInto(roleArray);
      // With both lists present, getUsersInBothLists takes the roles first, then the regions.
      displayData = User.getUsersInBothLists(roleArray,
                                             regionArray,
                                             namePattern);
    } else if( regionInfo != null && regionInfo.size() > 0 )
    {
      String[] regionArray = new String[regionInfo.size()];
      regionInfo.copyInto(regionArray);
      displayData = User.getUsers(regionArray, namePattern);
    } else if( roleInfo != null && roleInfo.size() > 0 )
    {
      String[] roleArray = new String[roleInfo.size()];
      roleInfo.copyInto(roleArray);
      displayData = User.getUsers(roleArray, namePattern);
    }
    // An explicit sort wins over defaultSortInfo; with neither, rows stay in the order built.
    if( sortInfo != null )
    {
      return sort(displayData, sortInfo);
    }
    else if( defaultSortInfo != null )
    {
      return sort(displayData,defaultSortInfo);
    }
    else
    {
      return displayData;
    }
  }

  /**
   * Get the complete data set for the display, using a session.
   * @param session the HTTP session
   * @return always null.
   */
  public Vector getDisplayData(HttpSession session)
  {
    return null;
  }

  /**
   * Get the index of the field in the table to be used to generate a link for the retrieved row.
   * @return index of the link field or -1 if no link field
   */
  public int getLinkIndex() 
  {
    return linkIndex;
  }
}
