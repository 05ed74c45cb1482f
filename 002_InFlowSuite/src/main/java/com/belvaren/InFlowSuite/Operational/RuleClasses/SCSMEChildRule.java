/*
 * Builds a map from allowed category to allowed sub-category letters out of the cat-subcat rule
 * info entries. It then walks the numbered field pairs munitionsCat1/munitionsSubCat1,
 * munitionsCat2/munitionsSubCat2 and so on, and the first matching pair decides the result. Any
 * exception during the check makes the rule fail.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.util.HashMap;
import java.util.Vector;

/**
 * <p>Description: Requires at least one child of the specified type when one of
 * the numbered munitionsCat/munitionsSubCat field pairs matches an allowed
 * category-subcategory combination from the rule info.</p>
 */

public class SCSMEChildRule extends SCRule {

  /**
   * Set in init from the first childType value.
   */
  private String child_;
  private String parent_;
  private String fieldName_;

  public boolean checkRule(String parent, HashMap fieldValues, String[] childTypes) {
    HashMap categories = new HashMap();
    Vector munitions = null;
    String catsubcat = "";
    String cat = "";
    String subcat = "";
    int index = 0;
    int munitionsidentifier = 1;
    String cat_identifier = "munitionsCat";
    String subcat_identifier = "munitionsSubCat";
    String mik_unresolved_flag= "MIK_UNRESOLVED";
    String ua_flag = "UA";
    Object mik_info = null;
    try {
    //allow everything if the rule conditions dont match.
    if (!parent_.equals(parent)) return true;

    // Without a cat-subcat entry, munitions stays null, the size() call below throws, and the
    // catch returns false.
    if(ruleInfo_.containsKey("cat-subcat")) {
      munitions = (Vector)ruleInfo_.get("cat-subcat");
    }
    for(int i=0;i<munitions.size();i++) {
      catsubcat = (String)munitions.elementAt(i);
      // Each entry is split at its first hyphen, so "12-ABC" maps category "12" to letters "ABC".
      // A repeated category keeps the last entry's letters.
      index = catsubcat.indexOf('-');
      cat = catsubcat.substring(0,index);
      subcat = catsubcat.substring(index+1, catsubcat.length());
      categories.put(cat, subcat);
    }
    //walk the numbered category/sub-category fields.
    String cat_id = cat_identifier + munitionsidentifier;
    String subcat_id = subcat_identifier + munitionsidentifier;

    // The walk stops at the first missing munitionsCatN, so with fields 1 and 3 present, field 3
    // is never read.
    while(fieldValues.containsKey(cat_id)) {
      cat = firstValue((Vector)fieldValues.get(cat_id));
      subcat = firstValue((Vector)fieldValues.get(subcat_id));
      String allowed = (String)categories.get(cat);
      // Only the first character of the sub-category is looked up. With allowed "ABC", "B7"
      // matches, while an empty or missing sub-category never matches.
      if (allowed != null && subcat != null && subcat.length() > 0
          && allowed.indexOf(subcat.charAt(0)) >=0) {
        // The first match ends the walk: it fails with no children at all, otherwise it passes
        // only if at least one child has type child_.
        if (childTypes.length == 0) return false;
        else return (count(child_, childTypes)>0);
      } //end if
      // The pre-increment moves both keys to the next number, e.g. munitionsCat2 and
      // munitionsSubCat2.
      cat_id = cat_identifier + (++munitionsidentifier);
      subcat_id = subcat_identifier + munitionsidentifier;

    }

    return true;
   }
   catch (Exception e) { IFSLogger.debug("GOT AN ERROR"+e.toString(),  "SCSMEChildRule"); return false; }
  }

  /**
   * Returns null for a missing or empty Vector, so an absent sub-category field just does not
   * match.
   */
  private static String firstValue(Vector values) {
    if (values == null || values.isEmpty()) return null;
    return (String)values.elementAt(0);
  }


  @Override
public void init(HashMap ruleInfo) {
      ruleInfo_ =ruleInfo;
      // Needs at least one childType in the rule info, since an empty array has no element 0.
      child_ = getChildren()[0];
      parent_ = getParent();

  }

}
