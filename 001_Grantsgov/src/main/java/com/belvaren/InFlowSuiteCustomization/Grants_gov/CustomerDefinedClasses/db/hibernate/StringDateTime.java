/*
 * Lets Hibernate store a java.util.Date property in a VARCHAR column. nullSafeSet formats the date
 * with the subclass's getDateFormat pattern, and nullSafeGet parses the column back with that same
 * pattern. A subclass must therefore return one pattern that both writes and reads a full value.
 * deepCopy gives Hibernate its own Date for the snapshot it compares at flush.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.db.hibernate;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.UserType;

/**
 * A java.util.Date persisted as a string column, written and read in the SimpleDateFormat
 * pattern the subclass gives. A text that does not parse reads as null.
 */
public abstract class StringDateTime implements UserType {
  public static final int[] SQL_TYPES = new int[] { Types.VARCHAR };

  public abstract String getDateFormat();

  public int[] sqlTypes() {
    return SQL_TYPES;
  }

  public Class returnedClass() {
    return Date.class;
  }

  /**
   * Two nulls count as equal; a null against a date does not.
   */
  public boolean equals(Object x, Object y) throws HibernateException {
    return (x == null) ? y == null : x.equals(y);
  }

  public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
    // The text is parsed with the same pattern nullSafeSet wrote it with; a pattern that drops
    // fields, such as the time, reads back a different Date.
    return DateConversion.convertByFormat(getDateFormat(), rs.getString(names[0]));
  }

  public void nullSafeSet(PreparedStatement ps, Object value, int index) throws HibernateException, SQLException {
    // A null date is written as SQL NULL of type VARCHAR rather than formatted.
    if (value == null) {
      ps.setNull(index, Types.VARCHAR);
    } else {
      ps.setString(index, DateConversion.convertByFormat((Date) value, getDateFormat()));
    }
  }

  public Object deepCopy(Object value) throws HibernateException {
    // Copies the time rather than the reference, so a later setTime on the property counts as a
    // change at flush instead of also changing the snapshot.
    return (value == null) ? null : new Date(((Date) value).getTime());
  }

  public boolean isMutable() {
    return true;
  }
}
