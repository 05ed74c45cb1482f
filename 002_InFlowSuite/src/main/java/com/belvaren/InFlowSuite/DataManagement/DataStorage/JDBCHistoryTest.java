/*
 * Exercises JDBC.update on the TSTATUS table by writing the row keyed by PROCESSID HI twice. The
 * first update sets PROCESSID to HI and every other column to MO. The second puts HI back into
 * every column, using the same where map.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import java.util.HashMap;

class JDBCHistoryTest
{
    public static void main(String [] args)
    {
        JDBC jdbc = new JDBC();
        
        HashMap columnValues = new HashMap();
        columnValues.put("PROCESSID", "HI");
        columnValues.put("TIMESTAMP", "HI");
        columnValues.put("UPDATE_TIME", "HI");
        columnValues.put("NAME", "HI");
        columnValues.put("SUBTYPE", "HI");
        columnValues.put("STATUS", "HI");
        columnValues.put("INFO", "HI");
        columnValues.put("OWNER", "HI");
        columnValues.put("CONTACT", "HI");
        
        HashMap whereClause = new HashMap();
        whereClause.put("PROCESSID", "HI");
        // These puts go into columnValues, not whereClause, replacing the HI values, so the where
        // map keeps only PROCESSID.
        columnValues.put("TIMESTAMP", "MO");
        columnValues.put("UPDATE_TIME", "MO");
        columnValues.put("NAME", "MO");
        columnValues.put("SUBTYPE", "MO");
        columnValues.put("STATUS", "MO");
        columnValues.put("INFO", "MO");
        columnValues.put("OWNER", "MO");
        columnValues.put("CONTACT", "MO");
        
        jdbc.update("TSTATUS", columnValues, whereClause);
        
        // Reusing the same maps puts HI back into every column of the row matched by PROCESSID HI.
        columnValues.put("PROCESSID", "HI");
        columnValues.put("TIMESTAMP", "HI");
        columnValues.put("UPDATE_TIME", "HI");
        columnValues.put("NAME", "HI");
        columnValues.put("SUBTYPE", "HI");
        columnValues.put("STATUS", "HI");
        columnValues.put("INFO", "HI");
        columnValues.put("OWNER", "HI");
        columnValues.put("CONTACT", "HI");
        
        jdbc.update("TSTATUS", columnValues, whereClause);
    }
}
