/*
 * Base for rule sets that validate a submission. checkSubmission builds the list of rules for the
 * submission's type, adds the rules filed under "ALL", and passes the submission and its
 * attachments to the subclass's checkDocument. Rules come from the inherited hm map, whose values
 * are cast to Vector. Problems are recorded as errors on the submission itself, and the
 * submission's error level is the result.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.util.Vector;

public abstract class ValidationRuleSet extends RuleSet
{
    /**
     * Replaced with a new list at the start of every checkSubmission call, so it holds only the
     * rules of the latest submission checked.
     */
    protected Vector rulesForSubmission;
    protected Class sdClass;
    protected Class xfdsdClass;

    public ValidationRuleSet(String s)
    {
        super(s);
        // If either class cannot be loaded, the failure is only logged and that field stays null.
        // Construction still succeeds.
        try
        {
            sdClass = Class.forName("com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument");
            xfdsdClass = Class.forName("com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument");
        }
        catch(Exception e)
        {
            IFSLogger.debug("ValidationRuleSet: unable to construct Rules", "ValidationRuleSet");
        }
    }

    // Collects the rules for the submission type plus the "ALL" rules, then checks the attachments
    public ErrorLevel checkSubmission(Submission s)
    {
        if(SystemConfiguration.getBoolean("DEBUG"))
            IFSLogger.debug("ValidationRuleSet: Checking Submission ", "ValidationRuleSet");
        try
        {
            // Type-specific rules go first, then the "ALL" rules. A rule filed under both keys
            // appears twice. With neither key the list is empty, but checkDocument still runs.
            rulesForSubmission = new Vector();
            String s1 = s.getSubmissionType().getString();
            if(hm.containsKey(s1))
                rulesForSubmission.addAll((Vector) hm.get(s1));
            if(hm.containsKey("ALL"))
                rulesForSubmission.addAll((Vector) hm.get("ALL"));
            checkDocument(s, null, s.getAttachments());
        }
        catch(Exception e)
        {
            // Any exception becomes one WARNING rule error instead of escaping, including a
            // ProcessingException from checkDocument or a ClassCastException from a map value that
            // is not a Vector. Errors added to the submission before the exception stay on it.
            s.addError(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR, "Unknown Exception in rule checking"));
        }
        return s.getErrorLevel();
    }

    /**
     * checkSubmission passes null as the second argument and the attachment array as the third. A
     * ProcessingException thrown here is turned into a warning by checkSubmission.
     */
    protected abstract void checkDocument(Submission s, EFileDocument xfe, EFileDocument xfds[]) throws ProcessingException;
}
