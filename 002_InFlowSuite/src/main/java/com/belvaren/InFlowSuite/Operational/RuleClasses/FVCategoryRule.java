/*
 * Validates repeating munitions category and sub-category pairs against the allowed pairs in the
 * inherited categoryList. checkRule first builds a map from each category to its string of allowed
 * sub-category letters. It then walks munitionsCat1/munitionsSubCat1,
 * munitionsCat2/munitionsSubCat2 and so on, and fails on the first pair whose sub-category is not
 * allowed. Any exception is logged and also fails the rule.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FVCategoryRule extends ValidSelectionRule
{  
   /** Define the logging category of this class. */
   private static Logger _log = Logger.getLogger( FVCategoryRule.fvCategoryRuleClass == null ? 
	   												(fvCategoryRuleClass = classForName("com.belvaren.InFlowSuite.Operational.RuleClasses.FVCategoryRule"))
												:   FVCategoryRule.fvCategoryRuleClass				);
   /** Convenience method for getting the <code>Logger</code> class literal. */
   static Class fvCategoryRuleClass;
   static Class classForName(String cname) {
       try { return Class.forName(cname); }
       catch (ClassNotFoundException e) {
	   throw new NoClassDefFoundError(e.getMessage());
       }
   }


   public   boolean	checkRule(String ruleID,  HashMap             fields,
				   String[] fieldNames,    HashMap[]           fieldsRepeating)
   {
	HashMap                 catHashMap = new HashMap();
	String                  fieldID = "";
	String ruleName = "";
	String lowValue = "";
	String highValue = "";
	String fieldName = "";
	String operator = "";
	int                     numRepeatingFields = 0;
	int                     currRepeatingField = 1;
	String munitionsCategoryFieldID = "";
	String munitionsCategory = "";
	String munitionsSubCategoryFieldID = "";
	String munitionsSubCategory = "";
	Vector                  vectorOfValues = null;
	Object                  val = null;
	  
	try {
	   //loop through the categoryList to load the catHashMap with the categories and their corresponding
	   //subCategories.
	   for(int i=0; i<categoryList.size(); i++)
	   {
	      // Entries are split at the first dash, so "IV-ABC" maps category "IV" to allowed letters
	      // "ABC". An entry without a dash throws and fails the rule, and a repeated category
	      // replaces the earlier one.
	      String currCatSubCat = (String)categoryList.elementAt(i);
	      int dashIndex = currCatSubCat.indexOf('-');
	      String currCategory = currCatSubCat.substring(0, dashIndex);
	      
	      String subCategories = currCatSubCat.substring(dashIndex+1, currCatSubCat.length());
	      
	      catHashMap.put(currCategory, subCategories);
	   }
	   
	   munitionsCategoryFieldID = "munitionsCat" + currRepeatingField;
	   munitionsSubCategoryFieldID = "munitionsSubCat" + currRepeatingField;
 	   // The loop stops at the first missing index, so if munitionsCat2 is absent, munitionsCat3
 	   // is never checked. With no munitionsCat1 at all, the rule passes.
 	   while(fields.containsKey(munitionsCategoryFieldID))
 	   {
	       vectorOfValues = (Vector)fields.get(munitionsCategoryFieldID);
	       munitionsCategory = (String)vectorOfValues.elementAt(0);	       
	       
 	      vectorOfValues = (Vector)fields.get(munitionsSubCategoryFieldID);
 	      munitionsSubCategory = (String)vectorOfValues.elementAt(0);	      
 	      
 	      String subCategories = (String)catHashMap.get(munitionsCategory); 	      
 	      // Only the sub-category's first character is tested, so "B" under "IV" passes against
 	      // "ABC". A category not in the map gives null and an empty sub-category throws; both are
 	      // caught below as a failure.
 	      if( subCategories.indexOf(munitionsSubCategory.charAt(0)) < 0 )
 	      {
 	     		_log.debug("MUNITIONS CATEGORY " + munitionsCategory + " DOES NOT HAVE A " +
 	     				   "SUBCATEGORY " + munitionsSubCategory );
			  return(false);
	      }
	      
	      ++currRepeatingField;
	      munitionsCategoryFieldID = "munitionsCat" + currRepeatingField;
	      munitionsSubCategoryFieldID = "munitionsSubCat" + currRepeatingField;	      
	      
	   }
	}
	catch(Exception e)
	{
		_log.error("GOT AN ERROR" +e.toString(), e);
		return false;
	}

     /*if it gets here, then the rule passed*/
     return(true);
   }
}
