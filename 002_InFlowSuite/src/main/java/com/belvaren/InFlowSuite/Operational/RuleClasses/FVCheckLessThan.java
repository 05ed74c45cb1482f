package com.belvaren.InFlowSuite.Operational.RuleClasses;

public class FVCheckLessThan extends FVFieldCheck
{  
   /**
    * The field value is the left operand and the comparison value the right.
    */
   protected boolean checkFields(Object fieldVal, Object compVal)
	   throws Exception
   {
	      //If the first value less than the second value, then done
	     return( SystemRuleUtilities.checkLessThan( fieldVal, compVal) );
   }
}
