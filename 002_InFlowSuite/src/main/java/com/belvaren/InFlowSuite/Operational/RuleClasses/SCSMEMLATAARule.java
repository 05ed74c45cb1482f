/*
 * Uses the same cat-subcat map as the numbered-field variant, but reads the candidates from one
 * munitionsList field instead. The first value of that field is split on newlines into trimmed
 * entries. In each entry the last character is the sub-category and the rest is the category. The
 * first entry whose category is allowed and whose letter is listed decides the result, no match
 * passes, and any exception fails the rule.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.StringList;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.util.HashMap;
import java.util.Vector;

/**
 * <p>Description: Requires at least one child of the specified type when an
 * entry of the newline separated munitionsList field (category followed by a
 * one character sub-category) matches an allowed category-subcategory
 * combination from the rule info.</p>
 */

public class SCSMEMLATAARule extends SCRule {

  private String child_;
  private String parent_;
  private String fieldName_;

  public boolean checkRule(String parent, HashMap fieldValues, String[] childTypes) {
    HashMap categories = new HashMap();
    Vector munitions = null;
    String catsubcat = "";
    String mia_forms = "";
    String cat = "";
    String subcat = "";
    int index = 0;
    int munitionsidentifier = 1;
    String cat_identifier = "munitionsCat";
    String subcat_identifier = "munitionsSubCat";
    String safenamed_identifier = "MIL";
    String mik_unresolved_flag= "MIK_UNRESOLVED";
    String ua_flag = "UA";
    Object mik_info = null;
    String mia_vector = "";
    StringList mia_list = null;
    int holdnum = 1;

    try {
    //allow everything if the rule conditions dont match.
    if (!parent_.equals(parent)) return true;

    // A missing cat-subcat entry leaves munitions null, which throws in the loop and ends in the
    // catch returning false.
    if(ruleInfo_.containsKey("cat-subcat")) {
      munitions = (Vector)ruleInfo_.get("cat-subcat");
    }
    for(int i=0;i<munitions.size();i++) {
      catsubcat = (String)munitions.elementAt(i);
      // Splits at the first hyphen, e.g. "12-ABC" allows letters A, B and C for category "12". A
      // later entry for the same category replaces the earlier one.
      index = catsubcat.indexOf('-');
      cat = catsubcat.substring(0,index);
      subcat = catsubcat.substring(index+1, catsubcat.length());
      categories.put(cat, subcat);
    }
    String cat_id = cat_identifier + holdnum;
    String subcat_id = subcat_identifier + holdnum;
    subcat = "";
    cat = "";
    mia_forms = "";
    // Only the first value of munitionsList is read; an absent field leaves the text empty.
    if(fieldValues.containsKey("munitionsList")) {
      mia_forms = (String)((Vector)fieldValues.get("munitionsList")).elementAt(0);
    }
    else index = 0;
    //create the stringlist.
    Vector mia_list_vector = new Vector();
    index = 0;
    int mccount = 0;
    // The loop reads tokens by index from 1 through countTokens(), trimming each one so
    // surrounding spaces or carriage returns do not end up in the category.
    mia_list = new StringList(mia_forms, '\n');
    mccount = mia_list.countTokens();
    for(int i=1;i<=mccount;i++) {
      mia_list_vector.add(mia_list.getToken(i).trim());
    }
    cat = subcat = null;
    StringList st = null;
    for(int i=0;i<mia_list_vector.size();i++) {
      cat = (String)mia_list_vector.elementAt(i);
      // Blank lines are skipped. Entry "12B" gives category "12" and sub-category "B", and a
      // one-character entry "B" gives category "".
      if (cat.length() > 0) {
        subcat = cat.substring(cat.length()-1, cat.length());
        cat = cat.substring(0,cat.length()-1);
        String allowed = (String)categories.get(cat);
        // The sub-category is a single character, so this checks whether that letter appears among
        // the allowed letters.
        if (allowed != null && allowed.indexOf(subcat) >=0) {
          // The first matching entry decides: it fails with no children, otherwise it passes only
          // if a child of type child_ exists.
          if (childTypes.length == 0) return false;
          else return (count(child_, childTypes)>0);
        } //end if
      }
      cat_id = cat_identifier + (++holdnum);
      subcat_id = subcat_identifier + holdnum;
    }
    // Reached when no entry matches, including when munitionsList is absent.
    return true;
   }
   catch (Exception e) { IFSLogger.debug("GOT AN ERROR"+e.toString(),  "SCSMELATAARule"); return false; }
  }


  @Override
public void init(HashMap ruleInfo) {
      ruleInfo_ =ruleInfo;
      // Requires at least one childType value in the rule info.
      child_ = getChildren()[0];
      parent_ = getParent();

  }

}
