/*
 * Builds and parses activity IDs of the form
 * "project=P;workitemID=W;processID=X;activityName=A;activitySeqNum=N". Each constructor fills the
 * four name fields and the partial ID, which ends right after "activitySeqNum=".
 * completeActivityIDWith appends a sequence number to that partial ID and reparses it through the
 * string constructor, so one base ID can produce a numbered series of complete IDs. The previous
 * and next process ID helpers do arithmetic on the process ID and return "-1" when it is not an
 * integer.
 */
package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
* The purpose of this class is to store the unique activity ID for activities.
* It also contains the constants and code that pertain to the format of the Id.
*/
final class ActivityID
{
    private static final String PROJECTTAG = "project";
    private static final String WORKITEMTAG = "workitemID";
    private static final String PROCESSTAG = "processID";
    private static final String ACTIVITYTAG = "activityName";
    private static final String ACTIVITYSEQNUMTAG = "activitySeqNum";
    private static final String EQUALTAG = "=";
    private static final String SEPARATORTAG = ";";
	
    private String project;
    private String workitemID;
    private String processID;
    private String activityName;
    private String activitySeqNum;
    private String partialActivityID;
    private String fullActivityID;
    
    private static Logger _log = Logger.getLogger( ActivityID.class);

  public ActivityID( String project, String workitemID, String processID,
                            String activityName )
  {
    this.project = project;
    this.workitemID = workitemID;
    this.processID = processID;
    this.activityName = activityName;

    // The partial ID leaves the sequence value empty so completeActivityIDWith can append one
    // directly.
    partialActivityID = PROJECTTAG + EQUALTAG + project +  SEPARATORTAG +
        WORKITEMTAG + EQUALTAG + workitemID + SEPARATORTAG + PROCESSTAG +
        EQUALTAG + processID + SEPARATORTAG + ACTIVITYTAG + EQUALTAG +
        activityName + SEPARATORTAG + ACTIVITYSEQNUMTAG + EQUALTAG;

    // This constructor leaves activitySeqNum null, and its full ID ends with this literal text
    // rather than a number.
    fullActivityID = partialActivityID + "IMPROPERSEQNUMBER";
  }
  
  /**
  * Creates a complete ID from the string passed in
  */
  public ActivityID( String completeID )
  {
    // Parsing must run first, because the partial ID below is built from the fields it sets.
    initializeFrom( completeID );
    partialActivityID = PROJECTTAG + EQUALTAG + project +  SEPARATORTAG +
        WORKITEMTAG + EQUALTAG + workitemID + SEPARATORTAG + PROCESSTAG +
        EQUALTAG + processID + SEPARATORTAG + ACTIVITYTAG + EQUALTAG +
        activityName + SEPARATORTAG + ACTIVITYSEQNUMTAG + EQUALTAG;
  }
  
	public String getProjectName(  )
	{
		return project;
	}
	
	public String getWorkitemID()
	{
		return workitemID;
	}
	
	public String getProcessID()
	{
		return processID;
	}
    
    String getPreviousProcessID()
	{
        String returnString="";
        try
        {        
            // For example, a process ID of "3" gives "2". A non-numeric ID goes to the catch
            // block, so "0" and "abc" both return "-1".
            int processIDInt = Integer.parseInt( processID );
            returnString = ""+(processIDInt-1);
        }
        catch( NumberFormatException nfe )
		{
            returnString = "-1";
		}
        
		return returnString;
	}
    
    String getNextProcessID()
	{
        String returnString="";
        try
        {        
            // For example, "3" gives "4", while a non-numeric process ID gives "-1".
            int processIDInt = Integer.parseInt( processID );
            returnString = ""+(processIDInt+1);
        }
        catch( NumberFormatException nfe )
		{
            returnString = "-1";
		}
        
		return returnString;
	}
    
	public String getActivityName()
	{
		return activityName;
	}
    
    public String getActivitySeqNum()
    {
        return activitySeqNum;
    }
    
	public String getActivityID()
	{
	  return fullActivityID;
	}
	
	/**
	* Reads the fields of this activity ID from a complete ID string.
	*/
	private void initializeFrom( String fullActivityID )
	{
                // Both '=' and ';' act as delimiters, so tokens alternate tag, value, tag, value.
                // Every tag needs a non-empty value with neither delimiter in it. Otherwise pairs
                // shift, or nextToken throws NoSuchElementException on a trailing empty value.
                StringTokenizer tk =
                           new StringTokenizer( fullActivityID, EQUALTAG + SEPARATORTAG, false );
		while( tk.hasMoreTokens() )
		{
			String tag = tk.nextToken();
			String value = tk.nextToken();
	
	  // Tags that match no known name are skipped, and their values are discarded.
	  if( PROJECTTAG.equals( tag ) )
	  {
	    project = value;
	  }
	  else if( WORKITEMTAG.equals( tag ) )
	  {
	    workitemID = value;
	  }
	  else if( PROCESSTAG.equals( tag ) )
	  {
	    processID = value;
	  }
	  else if( ACTIVITYTAG.equals( tag ) )
	  {
	    activityName = value;
	  }
	  else if( ACTIVITYSEQNUMTAG.equals( tag ) )
	  {
	    activitySeqNum = value;
	  }
	  
		}
		// The input string is kept exactly as it was given as the full ID.
		this.fullActivityID = fullActivityID;	
	}

	/**
	* Testing purposes only
	*/
	public static void main( String args[] )
	{
			ActivityID id = new ActivityID( "testproj", "1234","0","testAct" );
			
			_log.debug( "Testing activity id creation" );
			
			// Logs complete IDs with sequence numbers 0 to 4, then logs sequence 6 twice, once
			// inline and once through a stored variable.
			for( int i = 0; i < 5; i++ )
			{
				_log.debug( id.completeActivityIDWith( ""+i ).toString() );
			}
						

			_log.debug( "Try to go backwards...next two lines should be the same" );
			_log.debug( id.completeActivityIDWith( "6" ).toString() );
				
			ActivityID shouldBe6 = id.completeActivityIDWith( "6" );
			
			_log.debug( shouldBe6.toString() );
			
			_log.debug( "Test done" );
	}

	
	public String toString()
	{
		return getActivityID();
	}
	
	public ActivityID completeActivityIDWith( String sequenceNum )
	{
		// For example, "7" gives a new ID whose activitySeqNum is "7". The current object is left
		// unchanged.
		return new ActivityID( partialActivityID + sequenceNum );
	}
    
    public ActivityID( String project, String workitemID, String processID,
                            String activityName, String sequenceNum )
  {
    this.project = project;
    this.workitemID = workitemID;
    this.processID = processID;
    this.activityName = activityName;
    this.activitySeqNum = sequenceNum;
    
    partialActivityID = PROJECTTAG + EQUALTAG + project +  SEPARATORTAG +
        WORKITEMTAG + EQUALTAG + workitemID + SEPARATORTAG + PROCESSTAG +
        EQUALTAG + processID + SEPARATORTAG + ACTIVITYTAG + EQUALTAG +
        activityName + SEPARATORTAG + ACTIVITYSEQNUMTAG + EQUALTAG;

    // Unlike the four-argument constructor, the full ID here ends with the given sequence number,
    // and no parsing is done.
    fullActivityID = partialActivityID + sequenceNum;
  }
}
