/*
 * Abstract base for rules configured from a map of Vectors. Subclasses store the map in ruleInfo_
 * through init, and getID reads the rule's ID from it.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

public abstract class EFileRule
{

   public     static		final   java.lang.String    CLASSNAME				="ClassName";
   public     static		final   java.lang.String    SUBMISSION_CONSTRUCTION_RULES	="SubmissionConstructionRules";
	public     static		final   java.lang.String    FORM_VALIDATION_RULES			="FormValidationRules";
   public     static		final   java.lang.String	   STATUS_RULES					="StatusRules";


    public abstract  void	init(HashMap o);                //  Setting up the Rule.


    protected  HashMap	ruleInfo_;


    public		      String    getID() {
        String temp = "ruleID";
        // Requires init to have set ruleInfo_. With no ruleID entry, the literal "ruleID" is
        // returned.
        if(ruleInfo_.containsKey(temp))
            {
                return (String)((Vector)ruleInfo_.get(temp)).get(0);
            }
        return new String(temp);
    }

    public    HashMap getRuleInfo() {return ruleInfo_;}


}
