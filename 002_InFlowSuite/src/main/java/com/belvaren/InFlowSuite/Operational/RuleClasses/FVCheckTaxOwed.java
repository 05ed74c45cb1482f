/*
 * Passes when tax plus penalty minus paid is within 0.005 of the comparison, or, with nothing
 * owed, when the comparison is zero.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

public class FVCheckTaxOwed extends FVCheckTax
{
    public   boolean		compareResults(double tCol1,double tCol2,double tCol3,double shouldBeZero)
	{
	    if(tCol1<(tCol2+tCol3))
		{
		    double amountOwed = (tCol2+tCol3)-tCol1;
		    return(Math.abs(amountOwed-shouldBeZero) < 0.005);
		}
	    else
		{
		    return shouldBeZero == 0 ? true : false;
		}
	}
}
