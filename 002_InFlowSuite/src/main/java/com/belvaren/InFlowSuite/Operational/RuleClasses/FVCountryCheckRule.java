package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * use the Field Verification rules to do the rule checking for a field of the eFile.
 * this rule class checks that every country in a newline separated country list field
 * also appears in the compared field.
 */
public class FVCountryCheckRule extends FieldSummationRule {
    private static Logger _log = Logger.getLogger(FVCountryCheckRule.class);

    /**
     * does the country list check
     * @param eFileID - the id of the efile
     * @param fieldValues - the values for the Non-child fields this eFile
     * @param childrenTypes - the type of the child for each set of child fields
     * @param childFieldValues - the values for all of the fields in each set of child fields in this eFile
     * @return - whether every country of the list was found in the compared field
     */
    public boolean checkRule(String eFileID, HashMap fieldValues, String[] childrenTypes, HashMap[] childFieldValues) {
        int lineEnd=0;
        String country="";
        int pos=0;

        //it really only makes sense to have one field "compared to" in this rule
        Vector cntryVc=null;
        Object sumObj=null;
        Object compObj=null;

        String NL = "\n";

        //get the list of countries to check against
        String countryList = (String)((Vector)fieldValues.get( String.valueOf(fieldNames.elementAt(0)))).elementAt(0);
        // the trailing newline gives the last country an end marker too, so "US\nCA" becomes
        // "US\nCA\n" and reads as "US" then "CA".
        String remainingList   = countryList+NL;

        //now go through the list of countries and check each one
        String comparedText = (String)((Vector)fieldValues.get( ((Vector)compare).elementAt(0))).elementAt(0);
        // a country counts as found if it appears anywhere in the compared text, even inside a
        // longer word; an empty line always counts as found.
        boolean notfinished = true;

        while (  notfinished) {
            // always finds a newline because of the one appended above.
            lineEnd = remainingList.indexOf(NL,pos);
            country = remainingList.substring(pos,lineEnd);

            _log.debug("COUNTRY + "+ country );

            //now check whether this country is in the compared list or not
            if (comparedText.indexOf(country) == -1) {
                //as soon as one is not found, return false
                return false;
            }
            //stop after the last line of the list
            if (lineEnd >= remainingList.length()-1) {
                // the newline just found is the last character, so no entries remain; an empty
                // list reads as one empty entry and passes.
                notfinished = false;
            }

            // step past the newline to the start of the next entry.
            pos = lineEnd+1;
        }

        //else return true
        return true;
    }
}
