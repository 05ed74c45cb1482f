package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.db.hibernate;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * DateTime java type that is persisted to a string in the DB format, based on
 * the system setting DBDATEFORMAT.
 */
public class DBDateFormatDateTime extends StringDateTime
{
    /**
     * This instance field reads DBDATEFORMAT each time an object is created, not once per class.
     */
    public final String FORMAT = SystemConfiguration.getString("DBDATEFORMAT");

    public String getDateFormat()
    {
        return FORMAT;
    }
}
