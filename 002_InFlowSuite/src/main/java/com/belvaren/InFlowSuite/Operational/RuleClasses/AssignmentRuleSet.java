/*
 * Finds the assignee for a work item. It parses the workflow data into a WorkItem and picks the
 * rule list stored under its submission type in the inherited map hm. It then asks each
 * AssignmentRules in list order until one returns a non-null assignee, so earlier rules take
 * priority. Any exception is printed and null is returned.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

import org.apache.log4j.Logger;

public class AssignmentRuleSet extends RuleSet
{
    private static LDAP ldap = new LDAP();//initializing LDAP service (static version)
    private static String ruleSetType = "AssignmentRules";
    protected Vector rules = new Vector();

    /** Define the logging category of this class. */
     private static Logger _log =
	    Logger.getLogger(AssignmentRuleSet.assignmentRuleSetClass == null ?
                             (assignmentRuleSetClass = classForName("com.belvaren.InFlowSuite.Operational.RuleClasses.AssignmentRuleSet")) :
                             AssignmentRuleSet.assignmentRuleSetClass);
    public AssignmentRuleSet()
    {
	super(ruleSetType);
    }
    
    public String getAssignee(String workFlowData)
    {
	String assignee = null;
	try{
	    WorkItem workstuff = new WorkItem(workFlowData);
	    String key = workstuff.getSubmissionType();
	    // The list is reset on each call, so a submission type with no stored rules yields an
	    // empty list and a null result.
	    rules = new Vector();
	    //check for key here...
	    if(hm.get(key) != null)
		{
		    rules = (Vector)hm.get(key);
		}
	    if(SystemConfiguration.getBoolean("DEBUG"))
		{  
		    _log.debug("In getAssignee, Submission type: " + key);
		}
	    for(int k=0; k<rules.size(); k++)
		{
		    assignee = ((AssignmentRules)rules.get(k)).getAssignee(workstuff); 
		    if(assignee != null) break;
		}
	}
	catch (Exception e){
	    e.printStackTrace();
	}
	return assignee;
    }

    /** Convenience method for getting the <code>Logger</code> class literal. */
     static Class assignmentRuleSetClass;
     /**
      * Turns ClassNotFoundException into NoClassDefFoundError, so the static logger lookup can run
      * in a field initializer without a try block.
      */
     static Class classForName(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
