/*
 * Passes when paid minus tax and penalty equals the comparison to the cent, or, with no
 * overpayment, when the comparison is zero.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

public class FVCheckOverpayment extends FVCheckTax
{
    public   boolean		compareResults(double tCol1,double tCol2,double tCol3,double shouldBeZero)
	{
	    if(tCol1>(tCol2+tCol3))
		{
		    double overpayment = tCol1-(tCol2+tCol3);
		    return(Math.round(overpayment*100)==Math.round(shouldBeZero*100));
		}
	    else
		{
		    return shouldBeZero == 0 ? true : false;
		}
	}
}
