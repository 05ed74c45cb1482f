/*
 * Base for rules that judge a whole Submission. Subclasses store their rule info map in ruleInfo_
 * during init, read their own settings from it, and return true from checkRule when the submission
 * passes. The getters report the first value under errorLevel, errorType or errorDescription, or a
 * default.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;

import java.util.HashMap;
import java.util.Vector;

/**
 * <p>
 * Description: The general super class for all submission validation rules.
 * </p>
 */
public abstract class SValidationRule extends EFileRule {

  public SValidationRule() {
  }

  public abstract boolean checkRule(Submission s);

  public String getErrorLevel() {
    if (ruleInfo_.containsKey("errorLevel")) {
      return (String)((Vector)ruleInfo_.get("errorLevel")).get(0);
    }
    else return "fatal";
  }

  public String getErrorType() {
    if (ruleInfo_.containsKey("errorType")) {
      return (String)((Vector)ruleInfo_.get("errorType")).get(0);
    }
    else return ErrorType.RULEERROR;
  }

  /**
   * Returns an empty string when no description is configured.
   */
  public String getErrorDescription() {
    if (ruleInfo_.containsKey("errorDescription")) {
      return (String)((Vector)ruleInfo_.get("errorDescription")).get(0);
    }
    else return "";
  }

  //initializes the rule from its rule info.
  public abstract void init(HashMap ruleInfo);
}
