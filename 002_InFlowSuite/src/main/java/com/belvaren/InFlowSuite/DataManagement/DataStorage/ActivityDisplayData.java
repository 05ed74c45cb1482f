/*
 * Abstract base for per-activity work list displays. Subclasses supply column definitions, rows,
 * the link index and the default sort, while the base class stores the activity ID given to init
 * and builds sortable column header links from it. The optional methods return empty vectors or
 * maps, or a single placeholder tag, unless overridden.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.Activity;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ListActivity;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.WorkList;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Base class for the column layout and rows displayed for an activity.
 */
public abstract class ActivityDisplayData {
  /**
   * Set only by init; getWorklistPage reads it, so init must run before getColumnLinks.
   */
  protected String activityID_;
  private static Logger _log = Logger.getLogger(ActivityDisplayData.class.getName());

  /**
   * Shared key names and separator; they are public static and not final, so an assignment changes
   * them for every instance.
   */
  public static String labelTag = "labels";
  public static String fieldTag = "fields";
  public static String widthTag = "widths";
  public static String sortTag = "sort";
  public static String UserTag = "UserID";
  public static String fieldSeparator = "&";

  public abstract HashMap getColumnDefinitions();

  public abstract Vector getDisplayData(HttpSession session);

  public abstract int getLinkIndex();

  public void init(String activity) {
    activityID_ = activity;
  }

  public abstract Vector getDisplayData(String parameter);

  public Vector getFullDisplayData(String docID) {
    return (new Vector());
  }

  public String[] getFullDisplayDataTags() {
    String[] ret = { "Data not Available" };
    return (ret);
  }

  public HashMap getColumnNames() {
    return (new HashMap());
  }

  public abstract SortInfo getDefaultSort();

  public Vector getDisplayData(HttpSession session, SortInfo sort) {
    return (new Vector());
  }

  public Vector getDisplayData(HttpSession session, Vector docs, SortInfo sort) {
    return (new Vector());
  }

  /**
   * Delegates to WorkList.sort, so ordering rules live there.
   */
  public Vector sort(Vector docs, SortInfo sortInfo) {
    return (WorkList.sort(docs, sortInfo));
  }

  public Vector getFullDisplayData(String docID, HttpSession session) {
    return (new Vector());
  }

  /*
   * Replaces column header titles with links for sorting purposes
   */
  protected String[] getColumnLinks(SortInfo[] columns, String[] labels) {

    // Each link calls reSort with the column's sort spec and the page. For label Status, columns
    // c1 and c2, direction d and page WorkList the result is <A HREF="javascript:reSort('c1,c2,d',
    // 'WorkList')" Title="Sort by Status">Status</A>.
    String pageName = getWorklistPage();
    if (columns != null) {
      // Sized to labels; when columns is shorter, entries past columns.length stay null.
      String[] links = new String[labels.length];

      for (int i = 0; i < labels.length && i < columns.length; i++) {
        StringBuffer curLink = new StringBuffer();

        curLink.append("<A HREF=\"");
        curLink.append("javascript:reSort(");
        // A null column writes no spec, giving reSort(, 'page') with an empty first argument.
        if (columns[i] == null) {

        } else {

          curLink.append("'" + columns[i].column1);
          curLink.append("," + columns[i].column2);
          curLink.append("," + columns[i].direction);
          curLink.append("'");
        }
        curLink.append(", '" + pageName + "')\"");
        curLink.append(" Title=\"Sort by " + labels[i] + "\">");
        curLink.append(labels[i] + "</A>");
        links[i] = curLink.toString();
      }

      return (links);
    } else {
      // With no sort columns the same labels array is returned unchanged.
      return (labels);
    }
  }

  /**
   * Finds the worklist page name: the activity's result displayer, unless it is
   * missing or the default one; then the activity's displayer; otherwise
   * "WorkList".
   */
  private String getWorklistPage() {
    String pageName = ListActivity.getResultDisplayer(activityID_);
    _log.debug("getWorklistPage: pageName: " + pageName);
    _log.debug("getWorklistPage: defaultDisplayer: " + ListActivity.defaultDisplayer);
    // An empty name counts as missing, just like null.
    if (pageName == null || pageName.length() < 1 || pageName.equals(ListActivity.defaultDisplayer)) {
      pageName = Activity.getDisplayer(activityID_);
      if (pageName == null || pageName.length() < 1)
        pageName = "WorkList";
    }

    return (pageName);
  }
}
