package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * ProcessTableAccess 
 * 
 * Provides access to TPROCESSTABLE via jdbc, caching the processes read in a hash map.
 *  
 */

class ProcessTableAccess {

    
    private	 static Logger _log = Logger.getLogger(ProcessTableAccess.class);
	private	JDBC jdbc;
	private static ProcessTableAccess instance_;
	
	
	private static final String	FPROCESSID = "WFPROCESSID";
	private static final String	FPROJECT = "PROJECT";
	private static final String	FTIMEINITIATED = "TIMEINITIATED";
	private static final String	FTIMECOMPLETED = "TIMECOMPLETED";
	private static final String	FWORKITEMID = "WORKITEMID";
	private static final String	TPROCESSTABLE = "TPROCESSINSTANCE";
	private static final String	EQUALS = " = '";
	private static final String	AND = "' AND ";
	
	
					//this hash cache is based on the key in the process table
					//projectname;workitemid;Processid
					//and returns the BasicWorkFlowProcess objects.
	private HashMap cachedProcesses = new HashMap();
	
	/**
	 * Sets the shared instance as a side effect, so instance() returns null until createInstance
	 * has run, and each later createInstance replaces it.
	 */
	private ProcessTableAccess(JDBC j) {
        instance_ = this;
		jdbc = j;
	}
	
	public static ProcessTableAccess instance() {
		return instance_;
	}
	
	static ProcessTableAccess createInstance(JDBC j) {
		return new ProcessTableAccess(j);
	}
	
	/**
	 * This method reads the database associated with <code>jdbc</code> to create 
	 * a BasicWorkFlowProcess from a BasicWorkFlowActivity object.  
	 * @see ActivityID
	 * @param activity The <code>BasicWorkFlowActivity</code> used to retrieve a <code>BasicWorkFlowProcess</code>
	 * @return
	 */	
	public	BasicWorkFlowProcess retrieveProcess(BasicWorkFlowActivity activity) {
		return retrieveProcess(activity.getActivityID() );
	}
    
    /**
	 * This method reads the database associated with <code>jdbc</code> to create 
	 * a BasicWorkFlowProcess from an ActivityID object.  
	 * @see ActivityID
	 * @param id
	 * @return
	 */
	public	BasicWorkFlowProcess retrieveProcess(ActivityID id ) {
		return retrieveProcess(id.getProjectName(), id.getWorkitemID() , id.getProcessID() );
	}
	/**
	 * This method reads the database associated with <code>jdbc</code> to create 
	 * a BasicWorkFlowProcess identified by the three parameters, or returns the cached one.  
	 * @see ActivityID
	 * @param projectname The name of the project.
	 * @param workitemid The work itemid is a unique identifer of a work item.
	 * @param processid The process id is the id of the process (0-N), related 
	 * to the particular workitem id.
	 * @return 
	 */
	public	BasicWorkFlowProcess retrieveProcess(String projectname, String workitemid, String processid ) {
		
		// Key is "project;workitem;processid", e.g. "testproj;1234;0". A cache hit needs processid
		// written as "" + int would write it ("0"), because that is how createBasicWorkFlowProcess
		// builds its keys.
		String hashKey = makeHashMapKey(projectname, workitemid, processid);
		// A cached process is returned without reading the table again; use refresh() to read the
		// stored completion time.
		if ( cachedProcesses.containsKey(hashKey) ) return (BasicWorkFlowProcess) cachedProcesses.get(hashKey);
		
		ResultSet rs = getResultSet(projectname, workitemid, processid);
		
		try {
			// Only the first matching row is used.
			if ( rs.next() ) {
				BasicWorkFlowProcess result =  createBasicWorkFlowProcess(rs);
				// Closing the statement also closes rs, so all fields must be read before this
				// line.
				rs.getStatement().close();
				return result;
			}
					
				
			if ( rs != null ) rs.getStatement().close();
			return null;
		}
		catch(SQLException e) {
			try {
				// Closes the statement on failure too, so a failed read does not leave it open.
				if ( rs != null ) rs.getStatement().close();
			}
			catch(SQLException e2) {
				_log.warn("SQL Error, could not close ResultSet: " + e2.getLocalizedMessage(), e2);
			}
			_log.warn("SQL Error: " + e.getLocalizedMessage(), e);
			return null;
		}
	}
	
	/**
	 * Creates and returns a BasicWorkFlowProces object relating to the current row
	 * of <code>rs</code>, otherwise returns null (which should never happing unless <code>next()</code> 
	 * is not called before <code>rs</code> was passed to this method or <code>rs</code> is emtpy).
	 * @param rs
	 * @return
	 */
	private	BasicWorkFlowProcess createBasicWorkFlowProcess(ResultSet rs ) {
		try {
			String project 	= 	rs.getString(FPROJECT);
			String workitemid = rs.getString(FWORKITEMID);
			int processid = 	rs.getInt(FPROCESSID);
			long inittime =  	rs.getLong(FTIMEINITIATED);
			long comptime = 	rs.getLong(FTIMECOMPLETED);
				
			// The key is rebuilt from the row's own values, so the cached entry follows the stored
			// data, not the caller's arguments.
			String hashKey = makeHashMapKey(project, workitemid, "" + processid);
				
			BasicWorkFlowProcess	process = new BasicWorkFlowProcess(project, workitemid, processid, inittime, comptime);
			// Every process built from a row goes into the cache and replaces any entry with the
			// same key.
			cachedProcesses.put(hashKey,process);
			return process;
		}
		catch(SQLException e) {
			_log.warn("SQL Error: " + e.getLocalizedMessage(), e);
			return null; 
		}
	}
	
	
	/**
	 * This method creates a new ProcessTableEntry in the WorkFlow Database for the One Process, identified by 
	 * the three input parameters.  It inserts an initiation time based on the current system 
	 * time, and a completion time of zero(non complete).
	 * @see jdbc
	 * @param project
	 * @param workid
	 * @param process
	 */
	public	void createNewProcess(String project, String workid, int process) {
		// Capacity 5 with load factor 1 holds the five columns without a rehash.
		HashMap valuemap = new HashMap(5, 1);
		valuemap.put(FPROJECT, project);
		valuemap.put(FWORKITEMID, workid);
		valuemap.put(FPROCESSID, new String("" +process));
		// Initiation time is in milliseconds since the epoch; a completion time of "0" marks the
		// process as not complete.
		valuemap.put(FTIMEINITIATED, new String(""+ System.currentTimeMillis()));
		valuemap.put(FTIMECOMPLETED,  "0");
		jdbc.insert(TPROCESSTABLE, valuemap);
	}
	
	/**
	 * 
	 * @param projectname
	 * @param workitemid
	 * @param processid
	 * @return
	 */
	private	ResultSet getResultSet(String projectname, String workitemid, String processid) {
		String clause = makeWhereStatement(projectname, workitemid, processid);
		return jdbc.query(TPROCESSTABLE, clause);
	}


	/**
	 * A unit test method.
	 */
	public	static void main(String[] args) {
		
		// Needs a reachable database; creates a process row and then the row for the next process.
		ProcessTableAccess accesser = createInstance(new JDBC());
		String project = "testproj";
		String workitemid = "1234";
		int processid = 0;
		accesser.createNewProcess(project, workitemid , processid );
		BasicWorkFlowProcess pro = accesser.retrieveProcess(project, workitemid , processid + "");
		_log.debug(pro.getDuration() + " " + pro.getTimeInitiated());
		pro.completeProcess();
		accesser.createNewProcess(project, workitemid , pro.getNextProcess() );
		_log.debug("Done");
	}
	
	/**
	 * Creates a unique hash map representation from three parameters
	 * @param p
	 * @param w
	 * @param proId
	 * @return
	 */
	private	String makeHashMapKey(String p, String w, String proId) {
		StringBuffer sb = new StringBuffer();
		sb.append(p);
		sb.append(";");
		sb.append(w);
		sb.append(";");
		sb.append(proId);
		return sb.toString();
	}
	
	/**
	 * Doubles single quotes so a value can be placed inside a quoted SQL literal.
	 * @param value
	 * @return
	 */
	private	String escape(String value) {
		// Example: it's becomes it''s. Null stays null, and StringBuffer then appends the text
		// "null".
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Creates a where statment for the three parameters applied in the 
	 * QueryExpression to the database table process table.
	 * @param p
	 * @param w
	 * @param proId
	 * @return
	 */
	private	String makeWhereStatement(String p, String w, String proId) {
		// Example: PROJECT = 'testproj' AND WORKITEMID = '1234' AND WFPROCESSID = '0'. EQUALS
		// opens each quote, AND and the final "'" close them.
		StringBuffer clause = new StringBuffer();
		clause.append(FPROJECT);
		clause.append(EQUALS);
		clause.append(escape(p));
		clause.append(AND);
		clause.append(FWORKITEMID);
		clause.append(EQUALS);
		clause.append(escape(w));
		clause.append(AND);
		clause.append(FPROCESSID);
		clause.append(EQUALS);
		clause.append(escape(proId));
		clause.append("'");
		return clause.toString();
		
	}
	
	/**
	 * Forces a lookup of the BasicWorkFlowProcess <code>bwfp</code> in the process table, 
	 * and returns its completion time stamp (0 if the process was not found).
	 * @param bwfp a BasicWorkFlowProcess that has been instatiated and could have been changed.
	 * @return
	 */
	public	long refresh(BasicWorkFlowProcess bwfp) {
		// Reads the table directly, bypassing the cache, and does not change bwfp.
		ResultSet rs = getResultSet(bwfp.getProject(), bwfp.getWorkItemId(), bwfp.getProcessId());
		
		try {
			if ( rs.next() ) {
				long comptime = rs.getLong(FTIMECOMPLETED);
				rs.getStatement().close();
				return comptime;
			}
			else{
				if (SystemConfiguration.getBoolean("DEBUG"))
					_log.debug("Process did not exist.  Unable to refresh");
			}
					
			if ( rs != null ) rs.getStatement().close();
			// 0 means three things here: not found, read error, or not completed.
			return 0;
		}
		catch(SQLException e) {
			try {
				if ( rs != null ) rs.getStatement().close();
			}
			catch(SQLException e2) {
				_log.warn("SQL Error, could not close ResultSet: " + e2.getLocalizedMessage(), e2);
			}
			_log.error("SQL Error: " + e.getLocalizedMessage(), e);
			return 0;
		}
	}

	/**
	 * Applies the completion time of the <code>BasicWorkFlowProcess</code> to
	 * the process table.  Returns true if exactly one row was updated, otherwise false.
	 * @param p
	 * @return
	 */
	public	boolean update(BasicWorkFlowProcess p) {
		String clause = makeWhereStatement(p.getProject(), p.getWorkItemId(), p.getProcessId());
		// Only the completion time is written; the other columns stay as stored.
		HashMap valuemap = new HashMap(1, 1);
		valuemap.put(FTIMECOMPLETED,new String("" + p.getRawTimeCompleted()));
		// Zero or several matching rows both give false.
		return (1==jdbc.update(TPROCESSTABLE, valuemap, clause)) ? true: false;
	}
	
	
	/**
	 * Creates a vector of all the processes in the workflow database.
	 * @return Vector of BasicWorkFlowProcess objects.
	 */
	public Vector getAllProcesses() {
		HashMap process = new HashMap();
		Vector inmemory = new Vector();
		// LIKE '%' matches every row whose PROJECT is not null.
		ResultSet rs = jdbc.query(TPROCESSTABLE, FPROJECT + " LIKE '%'");
		try {
			
			while ( rs.next() ) {
				String project = 	rs.getString(FPROJECT);
				String workitemid = rs.getString(FWORKITEMID);
				int processid = 	rs.getInt(FPROCESSID);
				String hashKey = makeHashMapKey(project, workitemid, "" + processid);
				// Rows already in the cache are skipped, so their cached objects are kept rather
				// than rebuilt from the row.
				if ( !cachedProcesses.containsKey(hashKey) ) {
					BasicWorkFlowProcess nProcess = createBasicWorkFlowProcess(rs);
				} 
			}
			if ( rs != null ) rs.getStatement().close();
		}
		catch(SQLException sq) {
			try {
				if ( rs != null ) rs.getStatement().close();
			}
			catch(SQLException e2) {
				_log.warn("SQL Error, could not close ResultSet: " + e2.getLocalizedMessage(), e2);
			}
			_log.warn("SQL Error: " + sq.getLocalizedMessage(), sq);
		}
		// Returns the whole cache. This includes processes cached earlier, and after an SQL error
		// it includes whatever was loaded before the error.
		return new Vector( cachedProcesses.values() );
			
	}
	
	/**
	 * Deletes the process referenced by <code>p</code> from the 
	 * TPROCESSINSTANCE database table.
	 * @param p The process to remove
	 * @seealso BasicWorkFlowProcess
	 */ 
	void delete(BasicWorkFlowProcess p) {
		String s = makeHashMapKey(p.getProject(), p.getWorkItemId(), p.getProcessId());
		// The cache entry is removed before the delete runs, whatever the delete's result.
		cachedProcesses.remove(s);
		StringBuffer clause = new StringBuffer();
		clause.append(FPROJECT);
		clause.append(EQUALS);
		clause.append(escape(p.getProject()));
		clause.append(AND);
		clause.append(FWORKITEMID);
		clause.append(EQUALS);
		clause.append(escape(p.getWorkItemId()));
		clause.append(AND);
		clause.append(FPROCESSID);
		clause.append(EQUALS);
		clause.append(escape(p.getProcessId()));
		clause.append("'");
		jdbc.delete(TPROCESSTABLE, clause.toString());
	}

}
