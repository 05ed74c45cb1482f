package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

/**
 * <p>
 * Description:
 * Checks to see if the combined number of children instances of the first two
 * specified types lies between a minimum and a maximum limit. The limits are
 * read from the rule info.
 * </p>
 */
public class SCChildLimitRule extends SCRule {

  private int min;
  private int max;
  private String[] children_;
  private String parent_;

  public SCChildLimitRule() {
  }

  @Override
  public boolean checkRule(String parent, HashMap fieldValues, String[] childTypes) {
    if (!parent_.equals(parent)) return true;
    if (children_.length <2) return true;
    int numofinstances = count(children_[0], childTypes) + count(children_[1], childTypes);
    if ((numofinstances < min) || (numofinstances > max)) return false;
    return true;

  }


  @Override
public void init(HashMap ruleInfo) {
    ruleInfo_ =ruleInfo;
    children_ = getChildren();
    parent_ = getParent();
    min = 1;
    max = 1;
    if (ruleInfo_.containsKey("min")) {
      min = Integer.parseInt((String)((Vector)ruleInfo_.get("min")).get(0));
    }
    if (ruleInfo_.containsKey("max")) {
      max = Integer.parseInt((String)((Vector)ruleInfo_.get("max")).get(0));
    }
  }

}
