/*
 * Turns the search parameters of an HTTP request into a list of key values. For each configured
 * field with a non-empty parameter, it builds a WHERE clause per table, queries through JDBC and
 * collects each row's key column. The keys of all tables of one field are joined, and the results
 * of different fields are intersected. Text values become LIKE patterns and dates become bounds in
 * the DBDATEFORMAT pattern; the search stops once the intersection is empty.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses.Search;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class SearchData {

  private static JDBC jdbc_ = new JDBC();
  
  /**
   * '*' becomes the SQL wildcard '%' and each single quote is doubled, so o'b* becomes o''b%.
   */
  private static String conformText(String textValue) {
    String retValue = textValue.replace('*', '%');
    retValue = replace(retValue,"'","''",true);
    return retValue;
  }
  
  /**
   * Replaces the first occurrence of search in source, or every occurrence
   * when all is true.
   */
  private static String replace(String source, String search, String replacement, boolean all) {
    if (source == null || search == null || search.length() == 0 || replacement == null) {
      throw new IllegalArgumentException("null or empty String");
    }
    StringBuffer result = null;
    int start = 0;
    // With all false the loop runs once, replacing only the first match; start stays 0 only when
    // nothing matched, and then source is returned unchanged.
    do {
      int pos = source.indexOf(search, start);
      if (pos < 0) break;
      if (result == null) {
        result = new StringBuffer();
      }
      result.append(source.substring(start, pos));
      result.append(replacement);
      start = pos + search.length();
    } while (all);
    if (start == 0) return source;
    result.append(source.substring(start));
    return new String(result);
  }
  
  private static Vector processField(FieldType aField, Vector retValue, String value) throws ProcessingException {
    String fieldType;
    Vector tempValue = new Vector();
    // An empty value, a missing field or a null table array leaves the running result as it was.
    if (value == null || value.length() < 1) return retValue;
    if (aField == null) return retValue;
    TableType table[] = aField.getTables();
    if (table == null) return retValue;
    fieldType = aField.getType();
    // Keys from every table of the field are added to tempValue, duplicates kept.
    for (int i = 0; i < table.length; i++) {
      tempValue = processTable(table[i], tempValue, value, fieldType);
    }
    // An empty union is returned so execute stops, and an empty running result means this is the
    // first field, so its union starts the result.
    if (tempValue.size() < 1) return tempValue; 
    if (retValue.size() < 1) {
      return tempValue;
    }
    // Otherwise only keys found for earlier fields and this one remain, e.g. [1, 2, 3] with [2, 4]
    // leaves [2].
    retValue.retainAll(tempValue);
    return retValue;
  }
  
  private static Vector processTable(TableType table, Vector retValue, String textValue, String fieldType) throws ProcessingException {
    ResultSet rs = null;
    Vector newKeys = new Vector();
    if (table == null) return retValue;
    String where = buildWhere(table, textValue, fieldType);
    // When query returns null, no keys are added.
    rs = jdbc_.query(table.getName(), where);
    if (rs != null) {
      try {
        while (rs.next()) {
          // The key is read by the column name the table gives as its key field.
          String val = rs.getString(table.getKeyField());
          newKeys.add(val);
        }
      } catch (SQLException sqle) {
        IFSLogger.debug("Search.processField: SQLException: "+sqle.getMessage(),"SearchData");
        throw new ProcessingException("", sqle.getMessage());
      }
    }
    IFSLogger.debug("new IDs: " + newKeys.toString(),"SearchData");
    IFSLogger.debug("IDs: " + retValue.toString(),"SearchData");
    retValue.addAll(newKeys);
  
    return retValue;
  }
  
  /**
   * Build a where clause using the list of table.field names and the 
   * value to be found.
   * 
   */
  private static synchronized String buildWhere(TableType table, String textValue, String fieldType) throws ProcessingException {
    // Being synchronized, calls here never use the shared SimpleDateFormat objects at the same
    // time.
    String compare;
    java.util.Date compDate;
    String fields[] = table.getFields();
    // Null columns give an empty clause, even when the table has extra conditions.
    if (fields == null) return "";
    StringBuffer where = new StringBuffer();
    for (int i=0; i < fields.length; i++) {
      String value;
      compare = "";
      value = "";
      // Each column gets one condition joined by OR: columns a and b with Text value x* give a
      // LIKE 'x%' OR b LIKE 'x%'.
      if (where.length() > 0) {
        where.append(" OR ");
      }
      try {
        if (fieldType.equals("Text")) {
           compare = " LIKE ";
           value = conformText(textValue);
        } else if (fieldType.equals("BeginDate")) {
          // Screen dates must be MM/dd/yyyy; a parse failure becomes a ProcessingException with
          // "Invalid Date".
          compDate = screenDateFormat_.parse(textValue);
          value = dbDateFormat_.format(compDate);
          compare = ">=";
        } else if (fieldType.equals("EndDate")) {
          compDate = screenDateFormat_.parse(textValue);
          // An end date moves to 23:59:59 so the <= bound includes the whole day.
          compDate.setHours(23);
          compDate.setMinutes(59);
          compDate.setSeconds(59);
          value = dbDateFormat_.format(compDate);
          compare = "<=";
        }
        if (compare.length() > 0) {
          where.append(fields[i]).append(compare);
          where.append("'").append(value).append("'");
        }
      } catch (ParseException pe) {
        throw new com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException("","Invalid Date");
      }
    }
    String wheres[] = table.getWheres();
    if (wheres != null) {
      // The OR group is bracketed so each ANDed condition applies to all of it, e.g. (a LIKE 'x%'
      // OR b LIKE 'x%') AND c=1.
      if (where.length() > 0) {
        where.insert(0, "(").append(")");
      }
      for (int i=0; i < wheres.length; i++) {
        where.append(" AND ").append(wheres[i]);
      }
    }
    IFSLogger.debug("where: "+where.toString(),"SearchData");
    return where.toString();
  }

  private static FieldType[] getFields() {
    return Fields.getInstance().getFields();
  }
 
/**
 * Search returns the File IDs matching the values given in the request. 
 * @param request
 * @return Vector of File IDs
 */	
  public static Vector execute(HttpServletRequest request) throws ProcessingException {
    boolean processData = true;
    Vector returnValues = new Vector();
    FieldType fields[] = getFields();
    if (fields != null) {
      // The loop ends early at the first field whose processing leaves no keys.
      for (int i=0; i < fields.length && processData; i++) {
        String value = request.getParameter(fields[i].getName());
        if (value != null && value.length() > 0) {
          returnValues = processField(fields[i], returnValues, value);
          if (returnValues.size() < 1) processData = false;
        }
      }
    }
    return returnValues;
  }

  private static final SimpleDateFormat screenDateFormat_ = new SimpleDateFormat("MM/dd/yyyy");
  /**
   * The database date pattern is read from configuration when the class loads.
   */
  private static final SimpleDateFormat dbDateFormat_ = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));

  public static void main(String args[]) {
    test();
  }

  private static void test() {
  }
 
}
