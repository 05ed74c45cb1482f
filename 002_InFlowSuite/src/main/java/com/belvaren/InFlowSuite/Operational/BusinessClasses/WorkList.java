/*
 * Turns separator-delimited strings into rows of fields and orders such rows. Each string is split
 * into a String[] row, and sorting is done by filling a TreeSet built with a WorkListComparator
 * from the sort columns and direction. Because a TreeSet is used, rows that the comparator finds
 * equal are kept only once.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;

import java.util.Collection;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class WorkList
{

	private static Logger _log = Logger.getLogger(WorkList.class);

	public static final char seperator = '|';

	/**
	 * Splits each separator-delimited entry of data into its fields and
	 * adds the resulting rows to list.
	 */
	private static void parseData(String[] data, Collection list)
	{
		StringList sl;
		int numFields;
		int fldCnter;
		String[] row;
		for (int i = 0; i < data.length; i++) {
      // Tokens are fetched by 1-based index, from 1 to countTokens, so each row has exactly as
      // many cells as the entry has fields.
      sl = new StringList(data[i], WorkList.seperator);
      numFields = sl.countTokens();
      row = new String[numFields];
      for (fldCnter = 1; fldCnter <= numFields; fldCnter++) {
        row[fldCnter - 1] = sl.getToken(fldCnter);
      }
      // list may be a sorted set, in which case each row is placed by its comparator as it is
      // added.
      list.add(row);
    }
  }

	public static Vector parseFormData(String[] formData)
	{
		Vector retVec = new Vector();
		parseData(formData, retVec);
		return retVec;
	}

	/**
	 * Returns displayData ordered by the columns and direction in sortInfo.
	 */
	public static Vector sort(Vector displayData, SortInfo sortInfo)
	{

		TreeSet sortedData = null;
		try {
      // Exceptions from the comparator are logged as warnings instead of being passed on to the
      // caller.
      WorkListComparator comparator = new WorkListComparator(sortInfo.column1,
					sortInfo.column2, sortInfo.direction);
      sortedData = new TreeSet(comparator);
      sortedData.addAll(displayData);
    } catch (NumberFormatException ex) {
      _log.warn("An exception was caught in WorkList.java (sort) because the previous sort command was not allowed to finish.", ex);
    } catch (ArrayIndexOutOfBoundsException ex) {
      _log.warn("An exception was caught in WorkList.java (sort) because the previous sort command was not allowed to finish.", ex);
    }
    return new Vector(sortedData);
  }

  /**
   * Parses formData into rows and returns them ordered by sortInfo.
   */
  public static Vector sortFormData(String[] formData, SortInfo sortInfo)
  {
    WorkListComparator comparator = new WorkListComparator(sortInfo.column1,
        sortInfo.column2, sortInfo.direction);
    TreeSet sortedData = new TreeSet(comparator);
    // Parsing straight into the sorted set avoids building an unsorted vector first.
    parseData(formData, sortedData);
    return new Vector(sortedData);
  }

}
