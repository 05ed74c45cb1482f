package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

/************************************************************************
Class Name: ValidSelectionRule<BR>
Description:<P>
Abstract base for rules that check a selection against the
category/sub-category list given in the rule info.
************************************************************************/
public abstract class ValidSelectionRule extends FVRule
{
	//object is used to store the parent form type 
	String parent_;	
	
	//stores the rule info and picks up the category list, if any
	public void init(HashMap hm)
	{
		// ruleInfo_ is set before getParent() runs, and parent_ keeps the value read at this
		// point.
		ruleInfo_ = hm;
		parent_ = getParent();
		
		Vector updatedList = null;
		String state = "";		
		
		// Without a "cat-subcat" entry, categoryList keeps the empty Vector from its initializer,
		// which runs before init.
		if(hm.containsKey("cat-subcat"))
			categoryList = (Vector)hm.get("cat-subcat");
	}
		
	//category/sub-category list taken from the rule info
	Vector categoryList = new Vector();
	
	/**
	 * Subclasses check the selection against categoryList and parent_ set in init.
	 */
	public abstract boolean checkRule(String fName, 
										   HashMap newHM, 
										   String[] filesToCheck,
										   HashMap[] documentMaps)	;
}
