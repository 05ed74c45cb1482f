/*
 * Reads every process id from tstatus, keeps each one only once, and prints beside each the
 * integer that `GGWFProcessRule.getWFProcess` returns for it.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class TestConvert {

	JDBC jdbc;
	/**
	 * Each instance opens its own JDBC helper, which `extractData` uses.
	 */
	public TestConvert(){
		jdbc = new JDBC(); 
	}
	/**
	 * Ids are kept in first-seen order. Duplicates are skipped by a linear `contains` check, so
	 * the cost grows with the square of the row count. On an SQLException the statement is closed,
	 * the error is printed, and the ids gathered so far are returned. A null result set yields an
	 * empty Vector.
	 */
	protected Vector extractData()
	{
		Vector table = new Vector();
		String currentProcessID ="";
		ResultSet rs = null;
		try
		{
			rs = jdbc.query("select processid from tstatus");
			
			while (rs != null && rs.next())
			{
				String newProcessID = rs.getString("PROCESSID");
				if (!table.contains(newProcessID))
					{
					table.add(newProcessID);
				}
			}
			if (rs != null)
			{
				rs.getStatement().close();
			}
		}
		catch (SQLException sqlex)
		{
			try
			{
				if (rs != null)
				{
					rs.getStatement().close();
				}
			}
			catch (SQLException sqlex1)
			{
				System.out.println("JDBCDataAccess: getDisplayData: Java SQL Exception, could not close ResultSet: "
						+ sqlex1.getMessage());
			}

			System.out.println("JDBCDataAccess: getDisplayData: Java SQL Exception: "
					+ sqlex.getMessage());
		}
		
		return table;
	}

	/**
	 * Each distinct id is passed to `getWFProcess` one at a time, and the returned int is printed
	 * with it.
	 */
	public static void main(String[] args) {
		TestConvert tc = new TestConvert();
		GGWFProcessRule ggwfpr = new GGWFProcessRule();
		Vector processIDs = tc.extractData();
		String statusStr = "";
		int statusInt = 0;
		for(int z = 0; z < processIDs.size(); z++){
			String pID = (String) processIDs.get(z);
			statusInt = ggwfpr.getWFProcess(pID);
			
			System.out.println("pid: " + pID + " wf process: " + statusInt);
		}
		
	}

}
