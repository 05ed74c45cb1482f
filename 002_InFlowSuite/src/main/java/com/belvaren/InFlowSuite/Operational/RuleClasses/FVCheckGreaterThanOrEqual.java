package com.belvaren.InFlowSuite.Operational.RuleClasses;

public class FVCheckGreaterThanOrEqual extends FVFieldCheck
{  
   /**
    * Equality is tried first; checkGreaterThan runs only when the values are not equal.
    */
   protected boolean checkFields(Object fieldVal, Object compVal)
	   throws Exception
   {
	      //If the first value greater then or equal to the second value, then done
	      return(	  SystemRuleUtilities.checkEqual( fieldVal, compVal )
				|| SystemRuleUtilities.checkGreaterThan( fieldVal, compVal)   );
								   
   }
}
