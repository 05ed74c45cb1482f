/*
 * Gives scorecard rules shared read access to their rule info map, in which each key holds a
 * Vector of strings. Most getters return the first element under a key, or a fixed default when
 * the key is absent. Subclasses store the map in ruleInfo_ in their init, then implement checkRule
 * with getParent, getChildren and count to compare the children present under a parent against the
 * configured limits.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;

import java.util.HashMap;
import java.util.Vector;

/**
 * <p>
 * Description: The general super class for all scorecard rules.
 * </p>
 */
public abstract class SCRule extends EFileRule {

  public SCRule() {
  }

  /**
   * Falls back to ErrorType.RULEERROR when the rule info has no errorType entry.
   */
  public String getErrorType() {
    if (ruleInfo_.containsKey("errorType")) {
      return (String)((Vector)ruleInfo_.get("errorType")).get(0);
    }
    return ErrorType.RULEERROR;
  }

  /**
   * Defaults to "fatal" when no errorLevel entry is configured.
   */
  public String getErrorLevel() {
    if (ruleInfo_.containsKey("errorLevel")) {
      return (String)((Vector)ruleInfo_.get("errorLevel")).get(0);
    }
    else return "fatal";
  }

  /**
   * Returns an empty string when absent, and subclasses compare it with equals against the parent
   * being checked.
   */
  public String getParent() {
    if (ruleInfo_.containsKey("parent")) {
      return (String)((Vector)ruleInfo_.get("parent")).get(0);
    }
    else return "";
  }

  public String getChild() {
    if (ruleInfo_.containsKey("childType")) {
      return (String)((Vector)ruleInfo_.get("childType")).get(0);
    }
    else return "";
  }

  public String getInstanceMin() {
    if (ruleInfo_.containsKey("min")) {
      return (String)((Vector)ruleInfo_.get("min")).get(0);
    }
    else return "";
  }

  public String getInstanceMax() {
    if (ruleInfo_.containsKey("max")) {
      return (String)((Vector)ruleInfo_.get("max")).get(0);
    }
    else return "";
  }

  /**
   * Unlike getChild, this copies every childType value in order, e.g. ["A","B"] gives {"A","B"};
   * with no childType entry it returns an empty array.
   */
  public String[] getChildren() {
    if (ruleInfo_.containsKey("childType")) {
      Vector v = (Vector)ruleInfo_.get("childType");
      String[] types = new String[v.size()];
      for (int idx=0; idx < v.size(); idx++) {
        types[idx] = (String)v.get(idx);
      }
      return types;
    }
    else return (new String[0]);
  }

  /**
   * Returns true when the rule passes; childTypes holds one entry per child instance, so repeated
   * types are counted separately.
   */
  public abstract boolean checkRule(String parent, HashMap fieldValues, String[] childTypes);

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

  public String getFieldName() {
    if (ruleInfo_.containsKey("fieldName")) {
      return (String)((Vector)ruleInfo_.get("fieldName")).get(0);
    }
    else return "";
  }


  //count the number of occurances of a type in a list.
  protected int count(String type, String[] slist)
  {
    int c=0;
    for (int idx=0; idx < slist.length; idx ++)
    {
      // The match is exact and case-sensitive, so type "B" over {"A","B","B"} yields 2, and an
      // empty list yields 0.
      if ( type.equals(slist[idx]))
      {
        c++;
      }
    } //end for idx
    return c;
  }


}
