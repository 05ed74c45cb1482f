/*
 * Decides which assignee, if any, a work item gets under one configured rule. init must run first:
 * it copies settings from a map of Vectors into fields. getAssignee then reads the values of one
 * table column from the WorkItem. It returns the configured assignee when any value equals an
 * entry of the match list, or else when any value's first character falls in the configured letter
 * span. It returns null when table or column is unset or nothing fits.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;

import java.util.HashMap;
import java.util.Vector;

public class AssignmentRule extends EFileRule
{
    /**
     * The defaults 'Z' to 'A' form an empty span, so letter matching fails until SpanStart and
     * SpanEnd widen it.
     */
    private char start = 'Z';
    private char end = 'A';
    private       char begLetter = '0';
    private String definingString = null,
                   member = null;
    private Vector match = null;
    private String table = null,
                   column = null;
	
    private static String definingStringTag = "Country",
                          startSpanTag = "SpanStart",
                          endSpanTag = "SpanEnd",
			  memberTag = "Assignee",
			  matchTag = "match",
			  tableTag = "table",
			  columnTag = "column";
	
    public AssignmentRule()
    {
    }
	
     public String getAssignee( WorkItem wI )
    {
	if(table == null)
	    {
		return null;
	    }
	if(column == null)
	    {
		return null;
	    }
	Vector fields = wI.getFields(table,column);
	/*
	 * check first to see if it is one of the
	 * distribution memebers
	 */
	if(match != null)
	    {
		// Every field is compared with every match entry by equals, and a hit returns the assignee
		// before any letter check runs.
		for(int z=0;z<fields.size();z++)
		    {
			for(int y=0;y<match.size();y++)
			    {
				if(fields.get(z) != null && fields.get(z).equals(match.get(y)))
				    return member;
			    }
		    }
	    }
	// otherwise assign when the first letter of a field lies in the configured span
	for(int z=0; z<fields.size(); z++)
	    {
		begLetter='0';
		if(fields.get(z) != null && ((String)fields.get(z)).length() > 0)
		    {
			String temp = (String)fields.get(z);
			char[] checkChar = new char[1];
			// Only the first character is tested. Empty strings are skipped above.
			temp.getChars(0,1,checkChar,0);
			begLetter = checkChar[0];
			// The char comparison is case-sensitive. With span 'A' to 'M', "Kansas" starts with
			// 'K' and matches, while "kansas" does not because 'k' is above 'M'.
			if(begLetter >= start && begLetter <= end)
			    {
				return member;
			    }
		    }
	    }
	return null;
	
    }

    public void init(HashMap o)
	{
	    ruleInfo_ = o;
	    if(ruleInfo_.containsKey(definingStringTag))
		{
		    definingString = (String)((Vector)ruleInfo_.get(definingStringTag)).get(0);
		}
	    
            StringBuffer tempString = new StringBuffer();
	    
	    if(ruleInfo_.containsKey(memberTag))
		{
		    member = (String)((Vector)ruleInfo_.get(memberTag)).get(0);
		}
	    
	    if(ruleInfo_.containsKey(startSpanTag))
		{
		   // Only the first character of the configured value is kept, and an empty value throws
		   // StringIndexOutOfBoundsException.
		   start = (((String)((Vector)ruleInfo_.get(startSpanTag)).get(0))).charAt(0);
		}
	    if(ruleInfo_.containsKey(endSpanTag))
		{
		   end =  (((String)((Vector)ruleInfo_.get(endSpanTag)).get(0))).charAt(0);
		}
	    if(ruleInfo_.containsKey(matchTag))
		{
		    match = ((Vector)ruleInfo_.get(matchTag));
		}
	    if(ruleInfo_.containsKey(tableTag))
		{
		    table = (String)((Vector)ruleInfo_.get(tableTag)).get(0);
		}
	    if(ruleInfo_.containsKey(columnTag))
		{
		    column = (String)((Vector)ruleInfo_.get(columnTag)).get(0);
		}
	}

}
