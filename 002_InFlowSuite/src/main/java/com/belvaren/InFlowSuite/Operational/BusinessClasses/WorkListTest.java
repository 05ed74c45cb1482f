/*
 * Exercises WorkList's sorting and parsing helpers from a main method. It builds sample work-list
 * rows, sorts them under several SortInfo settings and logs every result through IFSLogger with
 * the source tag "WorkListTest". The first block sorts a hand-built Vector of four-column String
 * arrays. The later blocks feed pipe-delimited strings to parseFormData and sortFormData. Nothing
 * is asserted: a result counts as right or wrong only by reading the log, so changes to WorkList's
 * ordering rules must be checked against this output by eye.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.util.Vector;

/**
 * Holds only the static entry point; it has no fields or state, and each run is independent.
 */
public class WorkListTest 
{
	/**
	 * Runs three data sets in sequence, reusing the theVector variable for each new result, so
	 * every later block overwrites what the earlier one stored. The args array is ignored.
	 */
	public static void main (String[] args)
	{
		// Test #1
		Vector theVector = new Vector();
		
		// Each row has four cells, and the index passed to SortInfo selects one of them, so 0
		// through 3 are the valid indices here. Rows 4 and 5 hold the same value in cells 0, 2 and
		// 3 and differ only in cell 1. A sort whose first key is 2 or 0 therefore ties on them,
		// and only the second key decides which comes first.
		String theString1[] = { "EEO Review Complete", "13-Jun-02", "02-20-TCE-004-02", "Applicant1" }; 
		String theString2[] = { "Received Complete", "12-Jun-02", "02-26-TCE-006-02", "Applicant1" }; 
		String theString3[] = { "EEO Review Complete", "12-Jun-02", "02-26-TCE-005-02", "Applicant1" };
		String theString4[] = { "Received Complete", "13-Jun-02", "02-26-TCE-004-02", "Applicant1" }; 
		String theString5[] = { "Received Complete", "14-Jun-02", "02-26-TCE-004-02", "Applicant1" }; 
		String theString6[] = { "Received Complete", "12-Jun-02", "02-26-TCE-009-02", "Applicant1" };

		// The Vector is raw-typed and filled only with String[] elements; the print loops below
		// cast every element back to String[] and would throw ClassCastException on anything else.
		theVector.add( theString1 );  theVector.add( theString2 ); theVector.add( theString3 );
		theVector.add( theString4 );  theVector.add( theString5 ); theVector.add( theString6 );

		// Each sort starts from the original test vector
		IFSLogger.debug("Sort by id, time", "WorkListTest");				
		// The log labels show that the first two SortInfo arguments are the main and tie-break
		// column indices (2 then 1 reads as "id, time"), and the third is the direction string.
		// Each run uses "ASC" or "DESC".
		Vector theSortedVector = WorkList.sort( theVector, new SortInfo( 2, 1, "DESC" ) );
		// Logs the row cells one debug call at a time, each followed by a space, and then logs a
		// lone space as the row separator. The same loop, with the variable it reads swapped,
		// repeats after every call below.
		for ( int i = 0; i < theSortedVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theSortedVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theSortedVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		IFSLogger.debug("Sort by status, time", "WorkListTest");				
		theSortedVector = WorkList.sort( theVector, new SortInfo( 0, 1, "ASC" ) );
		for ( int i = 0; i < theSortedVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theSortedVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theSortedVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		// This is the only heading also written to standard output; the others go to IFSLogger
		// alone.
		System.out.println("Sort by time, status");			
		IFSLogger.debug("Sort by time, status", "WorkListTest");				
		theSortedVector = WorkList.sort( theVector, new SortInfo( 1, 0, "DESC" ) );
		for ( int i = 0; i < theSortedVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theSortedVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theSortedVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		IFSLogger.debug("Sort by user, status", "WorkListTest");				
		theSortedVector = WorkList.sort( theVector, new SortInfo( 3, 0, "ASC" ) );
		for ( int i = 0; i < theSortedVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theSortedVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theSortedVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		IFSLogger.debug("Sort by time", "WorkListTest");				
		// Passes -1 as the second index while the label names a single column. How ties are broken
		// for rows with equal cell 1 depends on how WorkList treats that value.
		theSortedVector = WorkList.sort( theVector, new SortInfo( 1, -1, "DESC" ) );
		for ( int i = 0; i < theSortedVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theSortedVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theSortedVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }

		// Test #2

		String theFormData[] = { "|Received Complete|19-Jun-02|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=ListTCE&&&PROCESSID=01-13-TCE-006-02','_self')>01-13-TCE-006-02</A>|Applicant1|&PROCESSID=01-13-TCE-006-02", 
									"|EEO Review Complete|13-Jun-02|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=ListTCE&&&PROCESSID=02-20-TCE-004-02','_self')>02-20-TCE-004-02</A>|Applicant1|&PROCESSID=02-20-TCE-004-02", 
									"|EEO Review Complete|12-Jun-02|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=ListTCE&&&PROCESSID=02-26-TCE-005-02','_self')>02-26-TCE-005-02</A>|Applicant1|&PROCESSID=02-26-TCE-005-02", 
									"|Received Complete|12-Jun-02|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=ListTCE&&&PROCESSID=02-26-TCE-007-02','_self')>02-26-TCE-007-02</A>|Applicant1|&PROCESSID=02-26-TCE-004-02", 
									"|Received Complete|12-Jun-02|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=ListTCE&&&PROCESSID=02-26-TCE-009-02','_self')>02-26-TCE-009-02</A>|Applicant1|&PROCESSID=02-26-TCE-004-02", 
									"|Received Complete|12-Jun-02|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=ListTCE&&&PROCESSID=02-26-TCE-008-02','_self')>02-26-TCE-008-02</A>|Applicant1|&PROCESSID=02-26-TCE-004-02", 
									"|Received Complete|12-Jun-02|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=ListTCE&&&PROCESSID=02-26-TCE-010-02','_self')>02-26-TCE-010-02</A>|Applicant1|&PROCESSID=02-26-TCE-004-02" };

		// The form records start with '|' and use '|' between fields. The third field wraps the id
		// in an anchor tag, and the last field is a parameter fragment. Records 4 to 7 carry a
		// different id in that fragment than in their visible anchor text.
		IFSLogger.debug("Parse the form data", "WorkListTest");				
		// The parsed Vector is only logged; sortFormData below is handed the raw theFormData array
		// again, not this result.
		theVector = WorkList.parseFormData( theFormData );
		for ( int i = 0; i < theVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		IFSLogger.debug("Sort the form data: data, status", "WorkListTest");				
		// SortInfo(1, 0, "DESC") keys on the second parsed field, with the first as the tie-break,
		// matching the "date, status" label. Five of the seven records share the same value in
		// that second field, so most of the order comes from the tie-break.
		theVector = WorkList.sortFormData( theFormData, new SortInfo( 1, 0, "DESC" ) );
		for ( int i = 0; i < theVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		IFSLogger.debug("Sort the form data: id, date", "WorkListTest");				
		theVector = WorkList.sortFormData( theFormData, new SortInfo( 2, 1, "ASC" ) );
		for ( int i = 0; i < theVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }

		// The blank debug lines around the banner set the report block apart in the log.
		IFSLogger.debug( " ", "WorkListTest" );				
		IFSLogger.debug( "*** Report test ***", "WorkListTest" );				
		IFSLogger.debug( " ", "WorkListTest" );				

		// The records have eight '|'-separated fields after the leading pipe. The third field
		// holds counts that include a negative value, zeros and one-, two- and three-digit values.
		// Sorting on it shows whether WorkList compares these as text or as numbers: as text,
		// "822" would sort before "90".
		String theNewData[] = { "|PM2|16-Jul-02|23|1|0|0|null",
														"|PM1|16-Jul-02|90|2|0|0|null",
														"|GrantsAdminSupervisor1|16-Jul-02|196|19|0|0|null",
														"|GrantsAdmin1|16-Jul-02|822|24|0|0|null",
														"|FCFiler1|16-Jul-02|-24|1|0|0|null",
														"|Procurement1|15-Jul-02|103|4|0|0|null",
														"|PM5|15-Jul-02|71|0|0|0|null",
														"|EEO1|15-Jul-02|272|13|0|0|null",
														"|EEO!|15-Jul-02|0|1|0|0|null" 
											};

		IFSLogger.debug("Parse the new form data", "WorkListTest");				
		// The result of parsing the new records replaces the Vector from the earlier form-data
		// block.
		theVector = WorkList.parseFormData( theNewData );
		for ( int i = 0; i < theVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		IFSLogger.debug("Sort the form data: date, login id", "WorkListTest");				
		// Nine records share only two distinct values in field 1, so the login-id tie-break on
		// field 0 decides the order inside each group.
		theVector = WorkList.sortFormData( theNewData, new SortInfo( 1, 0, "DESC" ) );
		for ( int i = 0; i < theVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		IFSLogger.debug("Sort the form data: successful, date", "WorkListTest");				
		// Keys on the count field, with the date as the tie-break, in ascending order; the entries
		// "0" and "-24" show where zero and negative values land.
		theVector = WorkList.sortFormData( theNewData, new SortInfo( 2, 1, "ASC" ) );
		for ( int i = 0; i < theVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		IFSLogger.debug("Sort the form data: successful, login id", "WorkListTest");				
		theVector = WorkList.sortFormData( theNewData, new SortInfo( 2, 0, "DESC" ) );
		for ( int i = 0; i < theVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }


		IFSLogger.debug( " ", "WorkListTest" );				
		IFSLogger.debug( "***Post admin review test ***", "WorkListTest" );				
		IFSLogger.debug( " ", "WorkListTest" );				

		// In these records the first field is an anchor whose visible text is the date, the second
		// is the item id, and the third is a name. The last field repeats the workflow parameters
		// from inside the anchor, so the same id appears three times per record.
		String theOtherData[] = 	{ "|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=PostAdminReview&&WORKFLOWID=project=LITC;workitemID=07-72-015-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=07-72-015-02','_self')>16-Jul-02</A>|07-72-015-02|Snoop Doggy Dog|WORKFLOWID=project=LITC;workitemID=07-72-015-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=07-72-015-02",
																	"|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=PostAdminReview&&WORKFLOWID=project=LITC;workitemID=07-72-012-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=07-72-012-02','_self')>16-Jul-02</A>|07-72-012-02|Snoop Doggy Dog|WORKFLOWID=project=LITC;workitemID=07-72-012-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=07-72-012-02",
																	"|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=PostAdminReview&&WORKFLOWID=project=TCE;workitemID=02-28-TCE-046-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=02-28-TCE-046-02','_self')>16-Jul-02</A>|02-28-TCE-046-02|Lloyd Christmas|WORKFLOWID=project=TCE;workitemID=02-28-TCE-046-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=02-28-TCE-046-02",
																	"|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=PostAdminReview&&WORKFLOWID=project=TCE;workitemID=02-28-TCE-033-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=02-28-TCE-033-02','_self')>16-Jul-02</A>|02-28-TCE-033-02|Lloyd Christmas|WORKFLOWID=project=TCE;workitemID=02-28-TCE-033-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=02-28-TCE-033-02",
																	"|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=PostAdminReview&&WORKFLOWID=project=TCE;workitemID=02-28-TCE-036-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=02-28-TCE-036-02','_self')>16-Jul-02</A>|02-28-TCE-036-02|Lloyd Christmas|WORKFLOWID=project=TCE;workitemID=02-28-TCE-036-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=02-28-TCE-036-02",
																	"|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=PostAdminReview&&WORKFLOWID=project=TCE;workitemID=02-28-TCE-045-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=02-28-TCE-045-02','_self')>16-Jul-02</A>|02-28-TCE-045-02|Lloyd Christmas|WORKFLOWID=project=TCE;workitemID=02-28-TCE-045-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=02-28-TCE-045-02",
																	"|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=PostAdminReview&&WORKFLOWID=project=LITC;workitemID=05-52-003-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=05-52-003-02','_self')>28-Jun-02</A>|05-52-003-02|Happy Lewis Gilmore|WORKFLOWID=project=LITC;workitemID=05-52-003-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=05-52-003-02",
																	"|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=PostAdminReview&&WORKFLOWID=project=LITC;workitemID=05-52-009-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=05-52-009-02','_self')>28-Jun-02</A>|05-52-009-02|Happy Lewis Gilmore|WORKFLOWID=project=LITC;workitemID=05-52-009-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=05-52-009-02",
																	"|<A HREF=javascript:openPage('WorkDetail?ACTIVITY=PostAdminReview&&WORKFLOWID=project=TCE;workitemID=02-28-TCE-048-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=02-28-TCE-048-02','_self')>16-Jul-02</A>|02-28-TCE-048-02|Lloyd Christmas|WORKFLOWID=project=TCE;workitemID=02-28-TCE-048-02;processID=2;activityName=PostAdminReview;activitySeqNum=0&WORKITEMID=02-28-TCE-048-02"
															};
		
		IFSLogger.debug("Parse the new form data", "WorkListTest");				
		// The label repeats the one used for the report block, so the log can only be told apart
		// by the data printed beneath it.
		theVector = WorkList.parseFormData( theOtherData );
		for ( int i = 0; i < theVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		IFSLogger.debug("Sort the form data: date, login id", "WorkListTest");				
		// Sorting on field 0 compares whole anchor strings, not just the date text inside them.
		// Any difference in the earlier part of the anchor, such as the project or item id, is met
		// before the date and can decide the order.
		theVector = WorkList.sortFormData( theOtherData, new SortInfo( 0, 2, "DESC" ) );
		for ( int i = 0; i < theVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		IFSLogger.debug("Sort the form data: grant applicant, grant application id", "WorkListTest");				
		// Ascending on the name field, with the item id as the tie-break. Six records share one
		// name, so their order comes from field 1.
		theVector = WorkList.sortFormData( theOtherData, new SortInfo( 2, 1, "ASC" ) );
		for ( int i = 0; i < theVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }
		IFSLogger.debug("Sort the form data: grant applicant, date", "WorkListTest");				
		// The same name key, now descending, with the anchor-wrapped date in field 0 as the
		// tie-break. This is the last call, and its output ends the run.
		theVector = WorkList.sortFormData( theOtherData, new SortInfo( 2, 0, "DESC" ) );
		for ( int i = 0; i < theVector.size(); i++ ) { for ( int j = 0; j < ((String[]) theVector.elementAt(i)).length; j++ ) { IFSLogger.debug( ((String[]) theVector.elementAt(i))[ j ] + " ", "WorkListTest" ); } IFSLogger.debug( " ", "WorkListTest" ); }


		
	}
}
