package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * checks that the product of the listed fields compares, by the rule's operator, to the compared
 * field or to a constant value.
 */
public class FieldMultiplyRule extends FieldSummationRule {

    private static Logger _log = Logger.getLogger(FieldMultiplyRule.class);

    /**
     * does the field multiply  to some value
     * @param eFileID - the id of the efile
     * @param fieldValues - the values for the Non-child fields this eFile
     * @param childrenTypes - the type of the child for each set of child fields
     * @param childFieldValues - the values for all of the fields in each set of child fields in this eFile
     * @return - whether the product compares to the value by the operator
     */
    public boolean checkRule(String eFileID, HashMap fieldValues, String[] childrenTypes, HashMap[] childFieldValues) {
    	
    	final String FLOAT = "java.lang.Float";
    	final String DOUBLE = "java.lang.Double";
    	final String INTEGER = "java.lang.Integer";
    	final String LONG = "java.lang.Long";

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

        // every listed field must be present; this runs outside the try, so a missing field throws
        // out of checkRule.
        for (int i=0; i<this.fieldNames.size(); i++) {
            iVal = ( (Vector) fieldValues.get(String.valueOf(fieldNames.elementAt(i)))).elementAt(0);

            type = iVal.getClass().getName();
            
            if (type.equals(INTEGER)) {
            	iVal1 = ((Integer)iVal).doubleValue();
            }
            else if (type.equals(LONG)) {
            	iVal1 = ((Long)iVal).doubleValue();
            }
            else if (type.equals(FLOAT)) {
            	iVal1 = ((Float)iVal).doubleValue();
            }
            else if (type.equals(DOUBLE)) {
            	iVal1 = ((Double)iVal).doubleValue();
            }
            // the first value seeds the product so it does not start from 0, so 2, 3 and 4 give
            // 24.
            if (i == 0) {
            	val3 = iVal1;
            }
            else {
            	val3 = val3 * iVal1;
            }
        }
        
        // with no fields listed the product stays 0, not 1.
        Double val2_ = new Double(val3);        	
        
        try {                
        
	        Double comp_ = null;
	        
	        // a constant value takes the place of the compared field.
	        if (this.value == null) {
	        	
	        	CompVal = ((Vector)fieldValues.get(((Vector)this.compare).elementAt(0))).elementAt(0);
	        	
	            // the compared value is converted using the class of the last multiplied field; if
	            // its class differs, the cast throws and the rule fails.
	            if (type.equals(INTEGER)) {
	            	unedhCompVal = ((Integer)CompVal).doubleValue();
	            }
	            else if (type.equals(LONG)) {
	            	unedhCompVal = ((Long)CompVal).doubleValue();
	            }
	            else if (type.equals(FLOAT)) {
	            	unedhCompVal = ((Float)CompVal).doubleValue();
	            }
	            else if (type.equals(DOUBLE)) {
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
        	_log.error("FieldMultiplyRule: checkRule: GOT AN EXCEPTION IN CHECKRULE OF FIELD MULTIPLY RULE",e);
        	// any conversion or comparison error fails the rule.
        	return false;
        }
	 	return ret;
    }	
}
