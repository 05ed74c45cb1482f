package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.StringList;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * use the Validity Verification rules to do the rule checking for a field of the eFile.
 * this rule class checks that every category/subcategory combination in the munitions list
 * is allowed by the category list of the rule.
 */
public class FVMLATAACategoryRule extends ValidSelectionRule {

    private static Logger _log = Logger.getLogger(FVMLATAACategoryRule.class);

    /** 
     * does the rule check for this eFile
     * @param eFileID - the eFile whose values are to be checked against the rule
     * @param fieldValues - the HashMap of field values which are not child fields
     * @param childrenTypes - the type of the child for each set of child fields
     * @param childFieldValues - the HashMap of field values for this eFile
     *                           - there is one for each child field group
     * @return - whether the checked field Values were within the Valid range
     */
    public boolean checkRule(String eFileID, HashMap fieldValues, String[] childrenTypes, HashMap[] childFieldValues) {
        
        HashMap categories = new HashMap();
        int pos = 0;
        String munitionsCat = "";
        String subcategory = "";
        Object sumObj = null;
        try {
        // Build the categories hashmap for reference: category -> allowed subcategory letters.
        for (int i = 0; i < categoryList.size(); i++) {
            String category = (String)categoryList.elementAt(i);
            // each entry has the form "category-letters", so "4-ab" maps "4" to "ab".
            pos = category.indexOf('-');
            // an entry without '-' makes pos -1, so substring throws and the rule fails.
            categories.put(category.substring(0, pos), category.substring(pos + 1, category.length()));
        }
            
        //get the attached file munitions list
        if ( fieldValues.containsKey("munitionsList")) {
            // without a munitions list the text stays empty.
            munitionsCat = (String) ((Vector) fieldValues.get("munitionsList")).elementAt(0);
        }

        //break into individual categories (newline delimited)
        Vector munitionsCats = new Vector();
        int posLast = 0;
        int posFirst = 0;
        StringList SL = new StringList(munitionsCat, '\n');
        int count = SL.countTokens();
        // StringList tokens are read by position from 1 to count.
        for (int i = 1; i <= count; i++) {
            munitionsCats.add(SL.getToken(i).trim());
        }

        //split each entry into category and trailing subcategory letter
        String cat = null;
        String subcat = null;
        for (int i = 0; i < munitionsCats.size(); i++) {
                cat = (String)munitionsCats.elementAt(i);
                // the last character is the subcategory and the rest the category, so "4a" checks
                // letter "a" against category "4".
                subcat = cat.substring(0, cat.length() - 1);
                subcategory = cat.substring(cat.length() - 1, cat.length());
            
                // a category missing from the rule's list gives null here; the exception fails the
                // rule.
                if ( ((String)categories.get(subcat)).indexOf(subcategory.charAt(0)) < 0) {
                    _log.debug("MUNITIONS CATEGORY "+ munitionsCat +" DOES NOT HAVE A SUBCATEGORY "+subcategory);
                    return false;
                }
            }
            // every entry had an allowed subcategory.
            return true;
        } catch (Exception e) {
            // any error, such as an empty or malformed entry, fails the rule.
            _log.error("GOT AN ERROR"+e.toString(), e);
            return false;
            }
   	}


}
