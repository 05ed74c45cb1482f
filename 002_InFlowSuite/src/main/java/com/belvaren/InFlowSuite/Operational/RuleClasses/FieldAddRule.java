package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * use the Field Verification rules to do the rule checking for fields of the eFile.
 * this rule class checks that the sum of the listed fields compares, by the rule's operator,
 * to the compared field or to a constant value.
 */
public class FieldAddRule extends FieldSummationRule {
    
    private static Logger _log = Logger.getLogger(FieldAddRule.class);

    /**
     * does the field sum to some value
     * @param eFileID - the id of the efile
     * @param fieldValues - the values for the Non-child fields this eFile
     * @param childrenTypes - the type of the child for each set of child fields
     * @param childFieldValues - the values for all of the fields in each set of child fields in this eFile
     * @return - whether the summation is within the tolerance
     */
    public boolean checkRule(String eFileID, HashMap fieldValues, String[] childrenTypes, HashMap[] childFieldValues) {

        Object iVal = null;  
        Object jVal = null;
        double iVal1 = 0;
        double jVal1 = 0;
        
        Object val2 = null;
        double val3 = 0;
        
        Object CompVal = null;

        double unedhCompVal = 0;
             
        boolean ret = false;
        
        String type = "";
        int count = 0;

        // every listed field must be present; this runs outside the try, so a missing field throws
        // out of checkRule instead of returning false.
        for (int i=0; i<this.fieldNames.size(); i++) {
            iVal = ( (Vector) fieldValues.get(String.valueOf(fieldNames.elementAt(i)))).elementAt(0);

            // each value is turned into a double according to its class.
            type = iVal.getClass().getName();
            
            if (type.equals("java.lang.Integer")) {
            	iVal1 = ((Integer)iVal).doubleValue();
            }
            else if (type.equals("java.lang.Long")) {
            	iVal1 = ((Long)iVal).doubleValue();
            }
            else if (type.equals("java.lang.Float")) {
            	iVal1 = ((Float)iVal).doubleValue();
            }
            else if (type.equals("java.lang.Double")) {
            	iVal1 = ((Double)iVal).doubleValue();
            }
             
            // mixed classes add as doubles, so Integer 2 plus Double 3.5 gives 5.5.
            val3 = val3 + iVal1;
        }
        
        try {

            Double val2_ = new Double(val3);
            Double comp_ = null;
            
	        // a constant value takes the place of the compared field.
	        if (this.value == null) {
	        	CompVal = ((Vector)fieldValues.get(((Vector)this.compare).elementAt(0))).elementAt(0);
	        	
	            // the compared value is converted using the class of the last summed field; if its
	            // class differs, the cast throws and the rule fails.
	            if (type.equals("java.lang.Integer")) {
	            	unedhCompVal = ((Integer)CompVal).doubleValue();
	            }
	            else if (type.equals("java.lang.Long")) {
	            	unedhCompVal = ((Long)CompVal).doubleValue();
	            }
	            else if (type.equals("java.lang.Float")) {
	            	unedhCompVal = ((Float)CompVal).doubleValue();
	            }
	            else if (type.equals("java.lang.Double")) {
	            	unedhCompVal = ((Double)CompVal).doubleValue();
	            }
	            
	            comp_ = new Double(unedhCompVal);
			}
	        else {
	            comp_ = new Double(this.value.doubleValue());
	        }
	
	        // the operator and the comparison come from the FieldSummationRule setup.
	        ret = compareValues(val2_, comp_, this.operator);
        }
        catch (Exception e) {
        	_log.error("FieldAddRule: checkRule: GOT AN EXCEPTION IN CHECKRULE OF FIELD ADD RULE",e);
        	// any conversion or comparison error fails the rule.
        	return false;
        }
	 	return ret;
    }
}
