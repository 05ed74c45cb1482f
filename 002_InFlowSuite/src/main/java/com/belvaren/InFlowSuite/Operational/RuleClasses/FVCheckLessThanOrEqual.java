package com.belvaren.InFlowSuite.Operational.RuleClasses;

public class FVCheckLessThanOrEqual extends FVFieldCheck
{  
   /**
    * Equality is tried first; checkLessThan runs only when the values are not equal.
    */
   protected boolean checkFields(Object fieldVal, Object compVal)
	   throws Exception
   {
	      //If the first value less then or equal to the second value, then done

	      return(             SystemRuleUtilities.checkEqual( fieldVal, compVal )
				|| 	SystemRuleUtilities.checkLessThan( fieldVal, compVal)   );
	      
	
								   
   }
}
