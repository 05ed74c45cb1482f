/*
 * Supplies computed values when data is stored from XML into the database. getFieldData handles
 * two field names itself and passes every other name to the parent ComputedData. For the
 * owner-name field it returns the common name of the owner held in the storage data, and for the
 * PE-number field it looks up a value in the e-file document's field map and strips commas from
 * it.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.ComputedData;
import com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StringUtils;

import java.util.Map;

import org.apache.log4j.Logger;

public class GGComputedData extends ComputedData {

    private static Logger _log = Logger.getLogger(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGComputedData.class);

    private static final String OWNERNAME = "ownerName";

    /**
     * This non-standard field is used to get the PE Number from
     * the EFile.
     */
    private static final String PENUMBER = "peNumber";

    /**
     * Basic Constructor.
     */
    public GGComputedData() {

    }

    /**
     * Returns the value of the supplied name.
     */
    public Object getFieldData(String name,
                               String whereClause,
                               String owner,
                               String fileName,
                               XMLToDBStorageData xtdsd) {

        if( name.equals(GGComputedData.OWNERNAME) ) {

            return User.getCommonName(xtdsd.getOwner());

        }

        else if ( name.equals(GGComputedData.PENUMBER)) {

            // For this field the whereClause argument is used as the key into the e-file's field
            // map, not as a query clause; the cast fails with a ClassCastException if getEfileDoc
            // returns another document type.
            XFDStructuredDocument xfd = (XFDStructuredDocument)xtdsd.getEfileDoc();
            Map hashMap = xfd.getHashMap();
            // Get the PeNumber
            Object peNumObj = hashMap.get(whereClause);

            // A missing key or a non-String value gives a logged warning and a null result rather
            // than an exception; a value such as "1,234" comes back as "1234".
            if( (  peNumObj != null ) &&
                (  peNumObj instanceof String ) ) {

                // Now strip out any commas
                String peNumberCommasStripped =
                    StringUtils.stripChars( (String)peNumObj,
                                            ',');

                return peNumberCommasStripped;

            }

            else {

                _log.warn("Value of \"" + whereClause + "\" " +
                          "is \"" + peNumObj + "\" when it should be " +
                          "a non-null String. Unable to compute Data. " +
                          "Returning null.");

                return null;

            }

        }


        // name must be non-null, because equals is called on it before this point; any other name,
        // such as an ordinary column, is resolved by the parent class.
        return super.getFieldData(name,
                                  whereClause,
                                  owner,
                                  fileName,
                                  xtdsd);

    }
}
