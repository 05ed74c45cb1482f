/*
 * Holds display data for one workflow activity: identifying strings plus three raw millisecond
 * timestamps for initiated, opened and closed. The constructor turns each raw timestamp into
 * display text using a date pattern read from system configuration. The duration methods run from
 * the initiated time to the closed time, or to the current time while the activity is still open.
 */
package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class WorkflowWorkItemInfo
{
  public String jobID_;  
  public String activityType_;
  public String referenceString_;
  public String status_;
  public String activityClosed_;
  private long activityClosedRaw;
  public String activityInitiated_;
  private long activityInitiatedRaw;
  public String activityOpened_;
  private long activityOpenedRaw;
  /**
   * One formatter, shared by every instance, with its pattern taken from the DATEDISPLAYFORMAT
   * configuration key.
   */
  private static DateFormat format = new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT"));  
  
  public String wfProcessID_;
  public String wfProjectName_;
  public String assignee_;
  public String resource_;
  
  public String getDuration()
  {
    long duration = 0;
    
    // A timestamp of zero or less means the activity never started, so the duration is zero.
    if( activityInitiatedRaw <= 0 )
    {
      duration = 0;
    }
    else if( activityClosedRaw > 0 )
    {
      duration = activityClosedRaw - activityInitiatedRaw;
    }
    else
    {
      // A still-open activity keeps growing: each call measures up to the current time.
      duration = System.currentTimeMillis() - activityInitiatedRaw;
    }
    
    SimpleDateFormat format2 = new SimpleDateFormat("HH:mm:ss");
    // Formatting the duration as a UTC time of day prints the remainder under one day. For
    // example, 90061000 ms becomes "1 Day 01:01:01".
    format2.setTimeZone(TimeZone.getTimeZone("UTC"));
            
    Date date = new Date(duration);
    long days = duration / 86400000;
  
    String day = "";
          
    // Two days or more get a plural prefix, exactly one day gets "1 Day ", and under a day gets no
    // prefix.
    if( days > 1 )
    {
      day = "" + days + " Days ";
    }
    else if( days == 1 )
    {
      day ="1 Day ";
    }
    return day + format2.format(date);      
  }

  public String getDurationDays()
  {
    long duration = 0;
  
    if( activityInitiatedRaw <= 0 )
    {
      duration = 0;
    }
    else if( activityClosedRaw > 0 )
    {
      duration = activityClosedRaw - activityInitiatedRaw;
    }
    else
    {
      duration = System.currentTimeMillis() - activityInitiatedRaw;
    }
    
    SimpleDateFormat format2 = new SimpleDateFormat("HH:mm:ss");
    format2.setTimeZone(TimeZone.getTimeZone("UTC"));
        
    Date date = new Date(duration);
    long days = duration / 86400000;
  
    // Only whole days count, rounded down, so 90061000 ms gives "1".
    return String.valueOf( days );   
  }
  
  
  public long getActivityClosedRaw()
  {
    return activityClosedRaw;
  }
  
  public long getActivityOpenedRaw()
  {
    return activityOpenedRaw;
  }
    
  public WorkflowWorkItemInfo( String jobID, String activityType, String reference, String status, 
                              long init, long open, long close, String ppid, String name, 
                              String assigned, String resource )
  {
    jobID_ = jobID;
    activityType_ = activityType;
    referenceString_ = reference;
    status_ = status;
    
    wfProcessID_ = ppid;
    wfProjectName_ = name;
    assignee_ = assigned;
    resource_ = resource;
    
     // create strings for status displays
    activityInitiatedRaw = init;
    // The same rule applies to all three timestamps: a value of zero or less shows the "Not ..."
    // text instead of a formatted date.
    if( activityInitiatedRaw > 0 )
    {
      activityInitiated_ = format.format( new Date ( activityInitiatedRaw ) );
    }
    else
    {
      activityInitiated_ = "Not Initiated";
    }
    
    activityOpenedRaw = open;
    if( activityOpenedRaw > 0 )
    {
      activityOpened_ = format.format( new Date ( activityOpenedRaw ) );
    }
    else
    {
      activityOpened_ = "Not Opened";
    }
  
    activityClosedRaw = close;
    if( activityClosedRaw > 0 )
    {
      activityClosed_ = format.format( new Date ( activityClosedRaw ) );
    }
    else
    {
      activityClosed_ = "Not Closed";
    }
  }
 

  
  
}
