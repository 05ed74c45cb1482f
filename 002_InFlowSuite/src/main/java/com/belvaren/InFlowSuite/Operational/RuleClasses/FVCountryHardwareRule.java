package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

/**
 * use the Field Verification rules to do the rule checking for a field of the eFile.
 * this rule class checks that, when the hardware indicator (the compared field) is "1",
 * the country list field holds exactly one country.
 */
public class FVCountryHardwareRule extends FieldSummationRule {

    /**
     * does the hardware country check
     * @param eFileID - the id of the efile
     * @param fieldValues - the values for the Non-child fields this eFile
     * @param childrenTypes - the type of the child for each set of child fields
     * @param childFieldValues - the values for all of the fields in each set of child fields in this eFile
     * @return - whether the country list fits the hardware indicator
     */
    public boolean checkRule(String eFileID, HashMap fieldValues, String[] childrenTypes, HashMap[] childFieldValues) {
        //it really only makes sense to have one field "compared to" in this rule
        Object sumObj=null;
        Object compObj=null;

        String NL = "\n";
        int pos = 0;
        int start = 0;
        int count = 0;

        //first make sure that there is a HardwareIndicator value
        //if there isn't, then the rule returns true
        String hardFlag = "";
        // with no hardware indicator field at all, the rule passes.
        if ( fieldValues.containsKey( ((Vector)compare).elementAt(0))) {
            hardFlag = (String) ((Vector)fieldValues.get(
                ((Vector)this.compare).elementAt(0) ) ).elementAt(0);
            //get the list of countries to check against
            String countryList = (String)((Vector)fieldValues.get( String.valueOf(fieldNames.elementAt(0)))).elementAt(0);
            // the appended newline makes every line end in one, so counting newlines counts lines.
            String remainingList   = countryList+NL;

            //only have to do this if the hardware indicator value is set (== "1")
            if ( hardFlag.equals("1")) {

            //count the lines of the country list; exactly one country is allowed
            while ( pos < remainingList.length()-1 ) {
                //advance to the next country
                pos = remainingList.indexOf(NL, start);
                // one newline found means one more line; "US" becomes "US\n", which has length 3,
                // so one pass gives count 1, while "US\nCA\n" gives count 2.
                count++;
                start = pos+1;
            }
            // an empty list becomes "\n", the loop never runs and count stays 0, so an empty list
            // fails as well.
            if ( count != 1) {
                return false;
            }

            }
        }

        //else return true
        return true;
    }
}
