package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

/**
 * check the value of a field of a specific child or parent and 
 * compare it to the value of another field of another parent or child or to a constant value.
 */
abstract class FVFieldCheck extends FVRule
{
	
	String parent_;
	String childType1 = null;
	String childType2 = null;
	String fieldName1 = null;
	String fieldName2 = null;
	String value = null;
	
	public FVFieldCheck() {}
	
	/**
	 * the constant value is only read when fieldName has a single entry; a second field name takes
	 * its place.
	 */
	public void init(HashMap ruleInfo_) {
		this.ruleInfo_ = ruleInfo_;
		parent_ = getParent();
		String[] children = getChildren();
		if (children.length > 0) {
			childType1 = children[0];
			if (children.length > 1) {
				childType2 = children[1];
			}
		}
		if (this.ruleInfo_.containsKey("fieldName")) {
			Vector vec = (Vector) this.ruleInfo_.get("fieldName");
			fieldName1 = (String) vec.get(0);
			if (vec.size() > 1) {
				fieldName2 = (String) vec.get(1);
			}
			else if (this.ruleInfo_.containsKey("value")) {
				value = (String) ((Vector) this.ruleInfo_.get("value")).get(0);
			}
		}
	}
	
	
	/**
	 * returns the field map of the first child group of the given type, or null when there is
	 * none.
	 */
	private HashMap findInfo(String childName, String[] childrenTypes, HashMap[] childFieldValues) {
		int count = 0;
		for (int i = 0; i < childrenTypes.length; i++) {
			if (childName.equals(childrenTypes[i])) {
				return childFieldValues[i];
			}
		}
		return null;
	}
	
	/**
	 * does the field check
	 * @param eFileInfo - the type of the eFile part being checked
	 * @param fieldValues - the values for the Non-child fields this eFile
	 * @param childrenTypes - the type of the child for each set of child fields
	 * @param childFieldValues - the values for all of the fields in each set of child fields in this eFile
	 * @return - whether the compared fields pass the check
	 */
	public boolean checkRule(String eFileInfo, HashMap fieldValues, String[] childrenTypes, HashMap[] childFieldValues) {
		// rules set up for a different parent pass without checking.
		if (!parent_.equals(eFileInfo)) {
			return true;
		}
		try {
			HashMap fieldValues1 = null;
			HashMap fieldValues2 = null;
			Object val1 = null;
			Object val2 = null;
		
			fieldValues1 = fieldValues;
			
			// with a second child type, the second field is read from that child group and the
			// first field from the first child group.
			if (childType2 != null) {
				// if no child group of this type exists, this is null and the lookup below throws,
				// so the rule fails.
				fieldValues1 = findInfo(childType1, childrenTypes, childFieldValues);
				fieldValues2 = findInfo(childType2, childrenTypes, childFieldValues);
				
			}
			else if (childType1 != null) {
				// with one child type, the first field is read from that child group and the
				// second field from the parent fields.
				fieldValues1 = findInfo(childType1, childrenTypes, childFieldValues);
				fieldValues2 = fieldValues;
			}
			else {
				// without any child type both fields come from the parent fields.
				fieldValues2 = fieldValues1;
			}
		
			if (fieldValues1.containsKey(fieldName1)) {
				val1 = ((Vector) fieldValues1.get(fieldName1)).get(0);
			}
			
			// a second field that is named but absent falls through to the constant comparison.
			if (fieldName2 != null && fieldValues2.containsKey(fieldName2)) {
				val2 = ((Vector) fieldValues2.get(fieldName2)).get(0);
				return checkFields(val1, val2);
			}

			//compare to the constant value, converted to the type of the first field
			val2 = value;
			// if the first field is absent, val1 is null and this throws, so the rule fails.
			String type = val1.getClass().getName();
			
			// the constant is parsed to the class of the first field so checkFields gets two
			// values of the same class; other classes keep the string, and a value that does not
			// parse fails the rule.
			if (type.equals("java.lang.Integer")) {
				val2 = new Integer(value);
			}
			else if (type.equals("java.lang.Long")) {
				val2 = new Long(value);
			}
			else if (type.equals("java.lang.Float")) {
				val2 = new Float(value);
			}
			else if (type.equals("java.lang.Double")) {
				val2 = new Double(value);
			}
			return checkFields(val1, val2);
		}
		catch (Exception e) {
			// any exception while reading or converting makes the rule fail.
			return false;	
		}		
	}

	/**
	 * subclasses compare the two values; a thrown exception counts as failure.
	 */
	protected abstract boolean checkFields(Object val1, Object val2) throws Exception;

}
