package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Reads back what a command-line tool wrote: the first row of a query, its columns as text
 * (null when there is no row).
 */
public class ToolRows {

    public static String[] first(String sql, Object[] params) throws Exception {
        Class.forName(SystemConfiguration.getString("DBDRIVER"));
        Connection c = DriverManager.getConnection(SystemConfiguration.getString("DBCONNSTR"),
            SystemConfiguration.getString("DBUSERID"), SystemConfiguration.getString("DBUSERPWD"));
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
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
