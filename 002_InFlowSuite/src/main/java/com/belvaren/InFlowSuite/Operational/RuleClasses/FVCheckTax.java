/*
 * Base for tax-balance rules. checkRule resolves the field names that CustomerRuleUtilities.init
 * stored, so init must run first, and each subclass supplies the comparison in compareResults.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

/*
 *  Reads the total tax, total paid, tax penalty and comparison fields as
 *  doubles and hands them to compareResults, amount paid first.
 */
public abstract class FVCheckTax  extends CustomerRuleUtilities
{
    /**
     * Subclasses get tax as tCol2 and penalty as tCol3, and FVCheckOverpayment and FVCheckTaxOwed
     * weigh tCol1 against their sum.
     */
    abstract	public   boolean		compareResults(double tCol1,double tCol2,double tCol3,double shouldBeZero);
    public      boolean checkRule(String ruleID, HashMap fields, 
				  String[] fieldNames,HashMap[] fieldsRepeating)
	{
	  	    Object  colAfield = null,
		    colBfield = null,
		    colCfield = null,
		    shouldBeAField = null;

		    double	dblColA 				= 0,
		    dblColB     			= 0,
		    dblColC  				= 0,
		    dblShouldBeZero 	= 0;
		    String fieldID  	        	= "";

		    // A field missing from the map, or a field name never configured, makes fields.get
		    // return null and throws NullPointerException, which checkRule does not catch.
		    Object temp = ((Vector)fields.get(totalTaxField)).elementAt(0);
		    String classy = temp.getClass().getName();
		    // Dispatches on the runtime class name. Any other type, such as a String, leaves the
		    // value at 0 without error.
		    if(classy.equals("java.lang.Integer"))
			{
			    Integer  tempInt = (Integer)((Vector)fields.get(totalTaxField)).elementAt(0);
			    dblColA = tempInt.doubleValue();
			}
		    else if(classy.equals("java.lang.Long"))
			{
			    Long  tempLong = (Long)((Vector)fields.get(totalTaxField)).elementAt(0);
			    dblColA = tempLong.doubleValue();
			}
		    else if(classy.equals("java.lang.Float"))
			{
			    Float tempFloat = (Float)((Vector)fields.get(totalTaxField)).elementAt(0);
			    // Widening a Float carries its binary error, so 0.1f becomes 0.10000000149011612;
			    // the subclasses' cent rounding or 0.005 tolerance is wide enough for this.
			    dblColA = tempFloat.doubleValue();
			}
		    else if(classy.equals("java.lang.Double"))
			{
			    dblColA = ((Double)((Vector)fields.get(totalTaxField)).elementAt(0)).doubleValue();
			}

		    // The same conversion is applied to the amount paid, which is passed on as tCol1.
		    temp = ((Vector)fields.get(totalPaidField)).elementAt(0);
		    classy = temp.getClass().getName();
		    if(classy.equals("java.lang.Integer"))
			{
			    Integer  tempInt = (Integer)((Vector)fields.get(totalPaidField)).elementAt(0);
			    dblColB = tempInt.doubleValue();
			}
		    else if(classy.equals("java.lang.Long"))
			{
			    Long  tempLong = (Long)((Vector)fields.get(totalPaidField)).elementAt(0);
			    dblColB = tempLong.doubleValue();
			}
		    else if(classy.equals("java.lang.Float"))
			{
			    Float tempFloat = (Float)((Vector)fields.get(totalPaidField)).elementAt(0);
			    dblColB = tempFloat.doubleValue();
			}
		    else if(classy.equals("java.lang.Double"))
			{
			    dblColB = ((Double)((Vector)fields.get(totalPaidField)).elementAt(0)).doubleValue();
			}
		    
		    temp = ((Vector)fields.get(taxPenaltyField)).elementAt(0);
		    classy = temp.getClass().getName();
		    if(classy.equals("java.lang.Integer"))
			{
			    Integer  tempInt = (Integer)((Vector)fields.get(taxPenaltyField)).elementAt(0);
			    dblColC = tempInt.doubleValue();
			}
		    else if(classy.equals("java.lang.Long"))
			{
			    Long  tempLong = (Long)((Vector)fields.get(taxPenaltyField)).elementAt(0);
			    dblColC = tempLong.doubleValue();
			}
		    else if(classy.equals("java.lang.Float"))
			{
			    Float tempFloat = (Float)((Vector)fields.get(taxPenaltyField)).elementAt(0);
			    dblColC = tempFloat.doubleValue();
			}
		    else if(classy.equals("java.lang.Double"))
			{
			    dblColC = ((Double)((Vector)fields.get(taxPenaltyField)).elementAt(0)).doubleValue();
			}
		    
		    // The comparison value's field name comes from the compField setting.
		    temp = ((Vector)fields.get(compareObject)).elementAt(0);
		    classy = temp.getClass().getName();
		    if(classy.equals("java.lang.Integer"))
			{
			    Integer  tempInt = (Integer)((Vector)fields.get(compareObject)).elementAt(0);
			    dblShouldBeZero = tempInt.doubleValue();
			}
		    else if(classy.equals("java.lang.Long"))
			{
			    Long  tempLong = (Long)((Vector)fields.get(compareObject)).elementAt(0);
			    dblShouldBeZero = tempLong.doubleValue();
			}
		    else if(classy.equals("java.lang.Float"))
			{
			    Float tempFloat = (Float)((Vector)fields.get(compareObject)).elementAt(0);
			    dblShouldBeZero = tempFloat.doubleValue();
			}
		    else if(classy.equals("java.lang.Double"))
			{
			    dblShouldBeZero = ((Double)((Vector)fields.get(compareObject)).elementAt(0)).doubleValue();
			}
		    
            // Example: paid 120, tax 100, penalty 30 and comparison 10 give FVCheckTaxOwed (100 +
            // 30) - 120 = 10, which is within 0.005, so the rule passes.
            return(compareResults(dblColB,dblColA,dblColC,dblShouldBeZero));
    }
}
