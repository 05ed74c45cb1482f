package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;

import java.util.HashMap;
import java.util.Vector;

/**
 * this is the base class for the field verification rules.  The field verification rules are used
 * to check the values of the fields for each eFile against some set of rules, such as
 * checking that certain fields are not empty or that the value in one field does not
 * conflict with the value in another field and so on.
 * The settings of a rule (error type, level and description, parent and child types)
 * are read from its rule info.
 */
public abstract class FVRule extends EFileRule {
	
	/**
	 * must set ruleInfo_ before any getter below is called, since they all read it.
	 */
	public abstract void init(HashMap ruleInfo);

	/**
	 * each setting is stored as a Vector and only its first element is used; the default is
	 * RULEERROR.
	 */
	public String getErrorType() {
		if (ruleInfo_.containsKey("errorType")) {
			return (String) ((Vector) ruleInfo_.get("errorType")).get(0);
		}
		return ErrorType.RULEERROR;
	}

	/**
	 * a missing level defaults to "fatal".
	 */
	public String getErrorLevel() {
		if (ruleInfo_.containsKey("errorLevel")) {
			return (String) ((Vector) ruleInfo_.get("errorLevel")).get(0); 
		}
		return "fatal";
	}
	
	public String getErrorDescription() {
		if (ruleInfo_.containsKey("errorDescription")) {
			return (String) ((Vector) ruleInfo_.get("errorDescription")).get(0); 
		}
		return "";
	}
	
	/**
	 * an empty string when no parent is configured.
	 */
	public String getParent() {
		if (ruleInfo_.containsKey("parent")) {
			return (String) ((Vector) ruleInfo_.get("parent")).get(0);
		}
		return "";
	}
	
	/**
	 * returns every childType in its configured order, or an empty array when none is set.
	 */
	public String[] getChildren() {
		if (ruleInfo_.containsKey("childType")) {
			Vector children = (Vector) ruleInfo_.get("childType");
			String[] ret = new String[children.size()];
			for (int i = 0; i < children.size(); i++) {
				ret[i] = (String) children.get(i);
			}
			return ret;
		}
		return new String[0];
	}


	/** 
	 * does the rule check for this eFile 
	 * @param eFileID - the eFile whose values are to be checked against the rule
	 * @param fieldValues - the HashMap of field values which are not child fields 
	 * @param childrenTypes - the type of the child for each set of child fields
	 * @param childFieldValues - the HashMap of field values for this eFile
	 *                           - there is one for each child field group
	 * @return - whether the checked field Values were within the Valid range
	 */
	public abstract boolean checkRule(String eFileID, HashMap fieldValues, String[] childrenTypes, HashMap[] childFieldValues);
	
}
