package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Simple class that holds the result set until its called to be closed,
 * which closes the statement that produced it.
 *  
 */
public class ResultSetHolder {
    private	 static Logger _log = Logger.getLogger(ResultSetHolder.class); 
	private	ResultSet	results_;
	
	public	ResultSetHolder(ResultSet rs) {
		results_ = rs;
	}
	
	/**
	 * Closing the statement also closes the held result set; a failure is logged, not thrown.
	 */
	public	void	close() {
		try {
			results_.getStatement().close();
		}
		catch(SQLException e) {
			_log.warn("SQL Error: " + e.getLocalizedMessage(), e);
		}
	}
}
