package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.BinaryOperator;

import java.util.HashMap;
import java.util.Vector;

/**
 * <p>
 * Description:
 * Checks to see if atleast one child of the specified type is present.
 * Presence of scoreCardInstances of type childType is checked in the form
 * "if parameter "fieldName (with given operator and value) then
 * there must exist atleast one instance of sc of AnyType childType"
 * </p>
 */
public class SCConditionalChildRule extends SCRule {
  private String child_;
  private String parent_;
  private String fieldName_;
  private BinaryOperator operator_;
  private Object value_;

  public boolean checkRule(String parent, HashMap fieldValues, String[] childTypes) {
    float x=0;
    float y=0;
    Object z = null;
    Object f = null;
    String t = "";
    if (!parent_.equals(parent)) return true;
    if (fieldValues.containsKey(fieldName_)) {
      x = Float.parseFloat(String.valueOf( ((Vector)fieldValues.get(fieldName_)).get(0) ));
    }
    if (value_ !=  null) {
      y = Float.parseFloat((String)value_);
    }
    if ( operator_.test(x,y)) {
      return (count(child_, childTypes)>0);
    }
    return true;
  }


  @Override
public void init(HashMap ruleInfo) {
    ruleInfo_ =ruleInfo;
    child_ = getChildren()[0];
    parent_ = getParent();
    if (ruleInfo_.containsKey("fieldName")) {
      fieldName_ = (String)((Vector)ruleInfo.get("fieldName")).get(0);
    }
    else fieldName_ = "";
    String op = "EQ";
    if (ruleInfo_.containsKey("operator")) {
      op = (String)((Vector)ruleInfo.get("operator")).get(0);
    }
    operator_ = new BinaryOperator(op);
    if (ruleInfo_.containsKey("value")) {
        value_ = (String)((Vector)ruleInfo.get("value")).get(0);
    }
    else value_ = null;
  }

  public String getOperator() {
    if (ruleInfo_.containsKey("operator")) {
      return (String)((Vector)ruleInfo_.get("operator")).get(0);
    }
    else return "";
  }

  public String getValue() {
    if (ruleInfo_.containsKey("value")) {
      return (String)((Vector)ruleInfo_.get("value")).get(0);
    }
    else return "";
  }


}
