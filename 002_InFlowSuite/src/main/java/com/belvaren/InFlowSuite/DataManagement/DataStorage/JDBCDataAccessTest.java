/*
 * Runs the login, status and complete-status data access classes for the user value Applicant1 and
 * logs each returned row column by column. For each class it reads the label array from
 * getColumnDefinitions and prints label: value for every label. It then prints the row's last
 * element, which holds the extra name=value fields. Because each getDisplayData call queries
 * through JDBC, running it needs the database and system configuration in place.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class JDBCDataAccessTest
{
    private static Logger _log = Logger.getLogger(JDBCDataAccessTest.class.getName());
    public static void main(String [] args)
    {
        _log.debug("*** Test of LoginDataAccess ***");
        JDBCDataAccess pda = new LoginDataAccess();
        HashMap dataPack = pda.getColumnDefinitions();
        // Labels come back as link labels and line up by index with the columns of each row array.
        String [] loginLabels = (String[]) dataPack.get(ActivityDisplayData.labelTag);
        Vector vlogin = pda.getDisplayData("Applicant1");
        Enumeration e = vlogin.elements();
        while(e.hasMoreElements())
        {
            _log.debug("------");
            String [] element = (String[]) e.nextElement();
            for(int i=0; i < loginLabels.length; i++)
            {
                _log.debug(loginLabels[i] + ": " + element[i]);
            }
            // The last array element is the extra-field slot, which is null when the class has no
            // extra tags.
            _log.debug(element[element.length -1]);
        }

        // A second call returns the same cached link labels as the first.
        dataPack = pda.getColumnDefinitions();
        String [] us = (String[]) dataPack.get(ActivityDisplayData.labelTag);
        for(int i=0; i < us.length; i++)
        {
            _log.debug(us[i]);
        }

        _log.debug("*** Test of StatusDataAccess getDisplayData with owner ***");
        pda = new StatusDataAccess();
        vlogin = pda.getDisplayData("Applicant1");
        dataPack = pda.getColumnDefinitions();
        loginLabels = (String[]) dataPack.get(ActivityDisplayData.labelTag);
        for(int m=0; m < vlogin.size(); m++)
        {
            _log.debug("------");
            String [] element2 = (String[]) vlogin.get(m); 
            for(int i=0; i < loginLabels.length; i++)
            {
                _log.debug(loginLabels[i] + ": " + element2[i]);
            }
            _log.debug(element2[element2.length -1]);
        }
        

        _log.debug("*** Test of CompleteStatusDataAccess ***");
        // Held by its concrete type rather than as JDBCDataAccess.
        CompleteStatusDataAccess csda = new CompleteStatusDataAccess();
        dataPack = csda.getColumnDefinitions();
        loginLabels = (String[]) dataPack.get(ActivityDisplayData.labelTag);
        vlogin = csda.getDisplayData("Applicant1");
        for(int m=0; m < vlogin.size(); m++)
        {
            _log.debug("------");
            String [] element2 = (String[]) vlogin.get(m); 
            for(int i=0; i < loginLabels.length; i++)
            {
                _log.debug(loginLabels[i] + ": " + element2[i]);
            }
            _log.debug(element2[element2.length -1]);
        }

    }
}
