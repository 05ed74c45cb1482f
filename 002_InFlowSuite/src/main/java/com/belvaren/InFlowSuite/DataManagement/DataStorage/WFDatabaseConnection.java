package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class establishes the database connection and contains methods for the
 * activities to access data.
 * </p>
 * 
 */

public class WFDatabaseConnection {

	static Class workItemDataAccessClass;

	private static Logger _log = Logger.getLogger(workItemDataAccessClass == null ? (workItemDataAccessClass = classForName("com.belvaren.InFlowSuite.DataManagement.DataStorage.WorkItemDataAccess")) : workItemDataAccessClass);

	/*
	 * 
	 * CONSTANTS
	 */

	public  static String TINSTANCE = "TINSTANCE";
	public  static String TMSGPROCESS = "TMSGPROCESS";
	public  static String TPROCESS = "TPROCESS";
	public  static String TARCHIVE = "TARCHIVE";
	public  static String TACTIVITY = "TACTIVITY";
	public  static String TERRORLOG = "TERRORLOG";

	/*
	 * PRIVATE VARIABLES
	 */

	private static String strUrl = "jdbc:odbc:WorkFlow";
	private static String strDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
	public static Connection con = null;

	private static String queryInstance = "SELECT PROCESSTYPE FROM " + TINSTANCE + " WHERE PROCESSID = ?";
	private static String queryProcess = "SELECT TARGETACTIVITY FROM " + TPROCESS + " WHERE PROCESSTYPE = ? AND MESSAGETYPE = ?";
	private static String queryMessageProcess = "SELECT PROCESSTYPE FROM " + TMSGPROCESS + " WHERE MESSAGETYPE = ?";
	private static String queryActivity = "SELECT INITMSG, MSGTEXT FROM " + TACTIVITY + " WHERE ACTIVITYNAME = ?";
	private static String insertInstance = "INSERT INTO " + TINSTANCE + " VALUES (?, ?, ?, ?, ?, ?, ?)";
	private static String updateInstance = "UPDATE " + TINSTANCE + " SET CURRENTACTIVITY = ?, LASTREFTIME = ? WHERE PROCESSID = ?";
	private static String insertArchive = "INSERT INTO " + TARCHIVE + " VALUES (?, ?, ?, ?, ?, ?, ?)";
	private static String insertErrorLog = "INSERT INTO " + TERRORLOG + " VALUES (?, ?, ?)";

	//	 Private method to print the SQLException information to a string
	private static String printSQLException(String source, SQLException e)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		pw.println("*** WFDatabaseConnection." + source + ": " + "SQL Exception: "+e.getLocalizedMessage());
		while (e != null)
		{
			pw.println("\tSQLState: "+e.getSQLState());
			pw.println("\tMessage: "+e.getMessage());
			pw.println("\tVendor: "+e.getErrorCode());
			e = e.getNextException();
		}
		return sw.getBuffer().toString();
	}

	/**
	 * Constructor: WFDatabaseConnection
	 * Get the connection to the database
	 */

	public WFDatabaseConnection()
	{
		try
		{
			Class.forName(strDriver);
			con = DriverManager.getConnection(strUrl, "", "");
		} 

		catch (SQLException e)
		{
			_log.error(printSQLException("WFDatabaseConnection()", e), e);

		}

		catch (Exception e)
		{
			_log.error("Unrecognized Exception caught: "+e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Method name: readInstanceTable
	 * Read from the Instance Table and find the Process Type that creates this
	 * Process ID
	 * 
	 * @param pid
	 *            ProcessID under consideration
	 * @return ResultSet containing the Process Type for the corresponding
	 *         Process ID
	 */

	public static ResultSet readInstanceTable(String pid)
	{
		try
		{
			PreparedStatement prepStmt = con.prepareStatement(queryInstance);
			ResultSet rs;

			prepStmt.setString(1, pid);
			rs = prepStmt.executeQuery();
			return rs;
		}
		catch (SQLException e)
		{
			_log.error(printSQLException("readInstanceTable(String pid)", e), e);
			return null;
		}

		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Method name: readProcessTable
	 * Read from the process table and find the target activity for the
	 * corresponding Message Type and Process Type
	 * 
	 * @param p
	 *            Process Type
	 * @param m
	 *            Message Type
	 * 
	 * @return ResultSet containing the Target Activity for the corresponding
	 *         Process Type and Message Type
	 */

	public static ResultSet readProcessTable(String p, String m)
	{
		try
		{
			PreparedStatement prepStmt = con.prepareStatement(queryProcess);
			ResultSet rs;

			prepStmt.setString(1, p);
			prepStmt.setString(2, m);
			rs = prepStmt.executeQuery();
			return rs;
		}
		catch (SQLException e)
		{
			_log.error(printSQLException("readProcessTable(String p, String m)", e), e);
			return null;
		}

		catch (Exception e)
		{
			_log.error("Unrecognized Exception caught: "+e.getLocalizedMessage(), e);
			return null;
		}
	}

	/**
	 * Method name: readMessageProcessTable
	 * Find the process type corresponding to the given message type.
	 * 
	 * @param m the message type.
	 * @return the result set (only one row in the set)
	 */
	
	  public static ResultSet readMessageProcessTable(String m)
    {
        try
        {
            PreparedStatement prepStmt = con.prepareStatement(queryMessageProcess);
            ResultSet rs;

            prepStmt.setString(1, m);
            rs = prepStmt.executeQuery();
            return rs;
        }
        catch (SQLException e)
        {
            _log.error(printSQLException("readMessageProcessTable(String m)", e), e);
            return null;
        }

        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

	/**
	 * Method name: writeInstanceTable
	 * Write entries into the Instance Table
	 * 
	 * @param pid
	 *            Process ID (primary key) of this instance
	 * @param p
	 *            Process Type of this entry
	 * @param sa
	 *            Source Activity
	 * @param ca
	 *            Current Activity
	 * @param n
	 *            Name of the process
	 * @param i
	 *            An identifier
	 * @return No return value
	 * @throws SQLException
	 *             when the row cannot be written
	 */

	public static void writeInstanceTable(String pid, String p, String sa, String ca, String n, boolean i) throws SQLException
	{
		ResultSet rs=null;
		PreparedStatement prepStmt = null;
		try
		{
			prepStmt = con.prepareStatement(insertInstance);
			String date = getDate();
			prepStmt.setString(1, pid);
			prepStmt.setString(2, p);
			prepStmt.setString(3, sa);
			prepStmt.setString(4, ca);
			prepStmt.setString(5, n);
			prepStmt.setString(6, date);
			prepStmt.setBoolean(7, i);
			int numRowsUpdated = prepStmt.executeUpdate();
		}
		catch (SQLException e)
		{
			_log.error(printSQLException("writeInstanceTable(String pid, String p, String a, String r, String n, boolean i)", e), e);
			throw e;
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { if (prepStmt != null) prepStmt.close(); } catch (SQLException e) {}
		}
	}

	/**
	 * Method name: updateInstanceTable
	 * Update the current activity of an entry in the Instance Table
	 * 
	 * @param a
	 *            Current Activity
	 * @param pid
	 *            Process ID of the entry to update
	 * @return No return value
	 */

	public static void updateInstanceTable(String a, String pid)
	{
		ResultSet rs=null;
		PreparedStatement prepStmt = null;
		try
		{
			prepStmt = con.prepareStatement(updateInstance);
			String date = getDate();
			prepStmt.setString(1, a);
			prepStmt.setString(2, date);
			prepStmt.setString(3, pid);
			int numRowsUpdated = prepStmt.executeUpdate();
		}
		catch (SQLException e)
		{
			_log.error(printSQLException("updateInstanceTable(String a, String pid)", e), e);
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { if (prepStmt != null) prepStmt.close(); } catch (SQLException e) {}
		}
	}

	/**
	 * Method name: writeArchiveTable
	 * Write entries into the Archive Table
	 * 
	 * @param pid
	 *            Process ID (primary key) of this instance
	 * @param p
	 *            Process Type of this entry
	 * @param sa
	 *            Source Activity
	 * @param ca
	 *            Current Activity
	 * @param n
	 *            Name of the process
	 * @param i
	 *            An identifier
	 * @return No return value
	 * @throws SQLException
	 *             when the row cannot be written
	 */

	public static void writeArchiveTable(String pid, String p, String sa, String ca, String n, boolean i) throws SQLException
	{
		ResultSet rs=null;
		PreparedStatement prepStmt = null;
		try
		{
			prepStmt = con.prepareStatement(insertArchive);
			String date = getDate();
			prepStmt.setString(1, pid);
			prepStmt.setString(2, p);
			prepStmt.setString(3, sa);
			prepStmt.setString(4, ca);
			prepStmt.setString(5, n);
			prepStmt.setString(6, date);
			prepStmt.setBoolean(7, i);
			int numRowsUpdated = prepStmt.executeUpdate();
		}
		catch (SQLException e)
		{
			_log.error(printSQLException("writeArchiveTable(String pid, String p, String a, String r, String n, boolean i)", e), e);
			throw e;
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { if (prepStmt != null) prepStmt.close(); } catch (SQLException e) {}
		}
	}

	/**
	 * Method name: readActivity
	 * 
	 * @param a
	 *            Activity Name
	 * @return Result Set containing the Initial Message and Message Text of the
	 *         corresponding activity
	 */

	public static ResultSet readActivity(String a)
	{
		try
		{
			PreparedStatement prepStmt = con.prepareStatement(queryActivity);
			ResultSet rs;
			prepStmt.setString(1, a);
			rs = prepStmt.executeQuery();
			return rs;
		}
		catch (SQLException e)
		{
			_log.error(printSQLException("readActivity(String a)", e), e);
			return null;
		}

		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Method: writeErrorLog
	 * Write the error text into the error log table.
	 * 
	 * @param pid
	 *            The process ID or latest time stamp
	 * @param tbl
	 *            The table to which write was being performed
	 * @param e
	 *            The text of the error message
	 */

	public static void writeErrorLog(String pid, String tbl, String e)
	{
		PreparedStatement prepStmt = null;
		try
		{

			prepStmt = con.prepareStatement(insertErrorLog);

			prepStmt.setString(1, pid);
			prepStmt.setString(2, tbl);
			prepStmt.setString(3, e);

			int numRowsUpdated = prepStmt.executeUpdate();
		}

		catch (SQLException e1)
		{

			_log.error(printSQLException("writeErrorLog(String pid, String tbl, String e)", e1), e1);
		}

		catch (Exception e1)
		{

			e1.printStackTrace();
		}
		finally
		{
			try { if (prepStmt != null) prepStmt.close(); } catch (SQLException e1) {}
		}
	}

	/**
	 * Method: getDate
	 * gets the current date and time in the format yyyyMMddHHmmss
	 * 
	 * @return the current system date and time
	 */

	private static String getDate()
	{
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

		Date d = new Date();
		return new String(df.format(d));
	}
	
	// Factory method needed for log4j logging
	static Class classForName(String cl) { try { 	return Class.forName(cl); }
		catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
	}
}
