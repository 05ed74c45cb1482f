/*
 * Gives the tool tests direct JDBC access to the configured database, outside the code under test.
 * Each call opens its own connection from the SystemConfiguration keys, runs one prepared
 * statement and closes the connection in a finally block. No state is kept between calls.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Reads back what a command-line tool wrote: the first row of a query, its columns as text
 * (null when there is no row); or writes the rows a tool reads.
 */
public class ToolRows {

    /**
     * Binds params in array order to placeholders 1..n with setObject, leaving the SQL type to the
     * driver. An array shorter than the placeholder count leaves some unbound, and the statement
     * then fails when run.
     */
    private static PreparedStatement prepare(Connection c, String sql, Object[] params) throws Exception {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

    /**
     * Loads the driver class by name first, so it can register itself, then connects with the
     * configured URL, user and password.
     */
    static Connection connect() throws Exception {
        Class.forName(SystemConfiguration.getString("DBDRIVER"));
        return DriverManager.getConnection(SystemConfiguration.getString("DBCONNSTR"),
            SystemConfiguration.getString("DBUSERID"), SystemConfiguration.getString("DBUSERPWD"));
    }

    /**
     * The fresh connection is in auto-commit mode by JDBC default, so the change is committed
     * before the finally block closes it.
     */
    public static void update(String sql, Object[] params) throws Exception {
        Connection c = connect();
        try {
            prepare(c, sql, params).executeUpdate();
        } finally {
            c.close();
        }
    }

    /**
     * Only the first row is read. A SQL NULL column becomes a null element, and an empty result
     * gives null rather than an empty array.
     */
    public static String[] first(String sql, Object[] params) throws Exception {
        Connection c = connect();
        try {
            ResultSet rs = prepare(c, sql, params).executeQuery();
            if (!rs.next()) {
                return null;
            }
            String[] row = new String[rs.getMetaData().getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = rs.getString(i + 1);
            }
            return row;
        } finally {
            c.close();
        }
    }
}
