package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

/**
 * use the Field Verification rules to check the form version number submitted in the PE
 * against the list of valid version numbers given in the rule info.
 */
public class FVFormVersionCheck extends FVRule
{
  /**
   * stays empty unless the rule info has "version"; an empty list fails every form.
   */
  Vector formVersions = new Vector();
  String versionField = com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames.VERSION;
  
  /**
   * does the form version check
   * @param eFileID - the id of the efile
   * @param fieldValues - the values for the Non-child fields this eFile
   * @param childrenTypes - the type of the child for each set of child fields
   * @param childFieldValues - the values for all of the fields in each set of child fields in this eFile
   * @returns - whether the submitted form version is one of the valid versions
   */
  public boolean checkRule(String eFileID, HashMap fieldValues, String[] childrenTypes, HashMap[] childFieldValues)
    {
      // the version is read straight as a String under the key submission page SID + "." + version
      // field name.
      String val = (String) fieldValues.get(com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames.PE_SUBMISSION_PAGE_SID + "." + versionField);
      for(int i = 0; i < formVersions.size(); i++) {
        // if the field is absent, val is null and this throws when any versions are configured.
        if(val.equals(formVersions.get(i)))
          return true;
      }
      return false;
    }

   public void init(HashMap ruleInfo)
   {
    this.ruleInfo_ = ruleInfo;
    Object temp = null;
      if(ruleInfo_.containsKey("version"))
      {
        formVersions = (Vector)ruleInfo.get("version");
      }
   }
}
