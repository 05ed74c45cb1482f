/*
 * Lets Hibernate store an Agency in a single VARCHAR column holding only the agency's code, and
 * rebuild it from that code when read.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.db.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.UserType;

public class AgencyType implements UserType {
  public static final int[] SQL_TYPES = new int[] { Types.VARCHAR };

  public int[] sqlTypes() {
    return SQL_TYPES;
  }

  public Class returnedClass() {
    return Agency.class;
  }

  public boolean equals(Object x, Object y) throws HibernateException {
    return (x == null) ? y == null : x.equals(y);
  }

  public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
    String name = rs.getString(names[0]);
    // A SQL NULL reads back as null. Any other string becomes a new Agency built from that string.
    return (name == null) ? null : new Agency(name);
  }

  public void nullSafeSet(PreparedStatement ps, Object value, int index) throws HibernateException, SQLException {
    if (value == null) {
      ps.setNull(index, Types.VARCHAR);
    } else {
      ps.setString(index, ((Agency) value).getCode());
    }
  }

  public Object deepCopy(Object value) throws HibernateException {
    // The copy is rebuilt from the code alone, so any other state of the original Agency is not
    // carried over.
    return (value == null) ? null : new Agency(((Agency) value).getCode());
  }

  /**
   * Returning false tells Hibernate that Agency values are never changed in place.
   */
  public boolean isMutable() {
    return false;
  }
}
