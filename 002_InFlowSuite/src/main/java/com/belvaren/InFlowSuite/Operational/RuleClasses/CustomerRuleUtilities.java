/*
 * Base for tax-field rules. init copies the configured field names for total tax, tax penalty,
 * total payments and comparison into fields, and leaves each null when its key is absent. Two
 * float checks test tax and overpayment balances.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

public abstract class CustomerRuleUtilities
                 extends FVRule
{
   /* Abstract.*/
   public abstract boolean checkRule(String ruleID,HashMap fields,String[] fieldNames,HashMap[] fieldsRepeating);

   public   boolean		taxDue(float tCol1,float tCol2,float tCol3,float shouldBeZero)  {
       // Uses exact float equality: 100 + 20 - 120 == 0 passes, but sums off by rounding error
       // fail.
       return((tCol1+tCol2-tCol3)==shouldBeZero);
   }
   public   boolean		overPayment(float col1,float col2,float col3,float shouldBeZero)  {
       return((col3-(col1+col2))==shouldBeZero);
   }

    Object compareObject = null;
    String parent_  =   "";

    Object taxPenaltyField = null,
           totalPaidField  = null,
           totalTaxField   = null;

    /**
     * Must run before subclasses read the field names, and each setting keeps only the first
     * element of its Vector.
     */
    public void init(HashMap o) {
	ruleInfo_ = o;
	parent_ = getParent();
	
	Vector argValues = null;
	String tagName = "";
	
	if(ruleInfo_.containsKey("totalTaxField"))
	    {
		totalTaxField = (String)((Vector)ruleInfo_.get("totalTaxField")).get(0);
	    }
	if(ruleInfo_.containsKey("taxPenaltyField"))
	    {
		taxPenaltyField = (String)((Vector)ruleInfo_.get("taxPenaltyField")).get(0);
	    }
	if(ruleInfo_.containsKey("totalPaymentsField"))
	    {	
		totalPaidField = (String)((Vector)ruleInfo_.get("totalPaymentsField")).get(0);
	    }
	if(ruleInfo_.containsKey("compField"))
	    {	
		compareObject = (String)((Vector)ruleInfo_.get("compField")).get(0);
	    }

    }  // void init
}
