package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

/**
 * <p>
 * Description:
 * Checks to see if the number of children instances of the specified type
 * are within a range. The range is specified by min max values read from the rule info.
 * </p>
 */
public class SCChildRule extends SCRule {
  private int min;
  private int max;
  private String child_;
  private String parent_;

  public boolean checkRule(String parent, HashMap fieldValues, String[] childTypes) {
    if (!parent_.equals(parent)) return true;
    int numofinstances = count(child_, childTypes);
    if ((numofinstances < min) || (numofinstances > max)) return false;
    return true;
  }


  @Override
public void init(HashMap ruleInfo) {
    ruleInfo_ =ruleInfo;
    child_ = getChildren()[0];
    parent_ = getParent();
    min = 0;
    max = 1000;
    if (ruleInfo_.containsKey("min")) {
      min = Integer.parseInt((String)((Vector)ruleInfo.get("min")).get(0));
    }
   if (ruleInfo_.containsKey("max")) {
      max = Integer.parseInt((String)((Vector)ruleInfo.get("max")).get(0));
    }
  }

}
