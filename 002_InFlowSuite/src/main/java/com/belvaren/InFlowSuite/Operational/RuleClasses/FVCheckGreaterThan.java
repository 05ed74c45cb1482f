package com.belvaren.InFlowSuite.Operational.RuleClasses;

public class FVCheckGreaterThan extends FVFieldCheck
{  
   /**
    * The field value is the left operand and the comparison value the right.
    */
   protected boolean checkFields(Object fieldVal, Object compVal)
	   throws Exception
   {
	      //If the first value greater than the comparison value, then return TRUE.
	      return( SystemRuleUtilities.checkGreaterThan( fieldVal, compVal) );	      
   }
}
