/*
 * Wraps one JDBC connection, with autocommit turned off, and offers table-level insert, update,
 * delete, query and binary-column writes. It builds SQL text from table names, caller-supplied
 * where-clause strings and attribute maps. Each write commits on success and rolls back on
 * failure; errors are logged and reported as a flag or count, not thrown. When HistoryInformation
 * marks a table active, update and delete paths first copy the affected rows into a history table
 * through insertWithBind. Query results pass through createAdaptedResultSet, which may wrap them
 * in a configured adaptor class. Per-table column types read from database metadata are cached in
 * nonStringColumns and decide which values get quoted in generated clauses.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Each instance owns its own connection and transaction; getInstance hands out one shared
 * instance, so its callers also share that connection's uncommitted work.
 */
public class JDBC  {

	private String connStr;
	private String userId;
	private String userPwd;
	private String driverName;
	/**
	 * Used only as the schema argument of the metadata column lookup in setNonStrings; the
	 * four-argument constructor leaves it null, which JDBC treats as not narrowing the search by
	 * schema.
	 */
	private String schema;


	protected static Logger _log = Logger.getLogger(JDBC.class); 

	//
	// private variables
	//
	private  Connection con = null;
	/**
	 * Maps a table name to a Vector of its column names whose JDBC type is not in typeList. It is
	 * filled lazily, once per table, and never refreshed.
	 */
	private HashMap nonStringColumns = new HashMap();


	/**
	 * The column types treated as strings: convertMapToEquals quotes values for these columns, and
	 * doHistory reads them with getString.
	 */
	private static Integer[] types = {new Integer(Types.VARCHAR), new Integer(Types.CHAR), new Integer(Types.LONGVARCHAR)};
	private static List typeList = Arrays.asList(types);


	/**
	 * Reads the connection string, credentials, driver class and schema from SystemConfiguration,
	 * then connects.
	 */
	public JDBC() {
		this.connStr =  SystemConfiguration.getString("DBCONNSTR");
		this.userId =  SystemConfiguration.getString("DBUSERID");
		this.userPwd =  SystemConfiguration.getString("DBUSERPWD");
		this.driverName =  SystemConfiguration.getString("DBDRIVER");
		this.schema =  SystemConfiguration.getString("DBSCHEMA");

		// Must run after the fields are set, because initialize reads driverName, connStr, userId
		// and userPwd.
		initialize();
	}

	/**
	 * The one connection to the configured database that its callers share.
	 */
	public static synchronized JDBC getInstance() {
		// Creation runs under the class lock, so concurrent first callers still get a single
		// object.
		if (instance_ == null)
			instance_ = new JDBC();
		return instance_;
	}

	/**
	 * Takes the credentials directly instead of from configuration. Schema stays null, and
	 * initialize still applies the configured DBNAME to the static dbName.
	 */
	public JDBC(String userId, String userPwd, String connStr, String driverName) {
		this.connStr = connStr;
		this.driverName = driverName;
		this.userId = userId;
		this.userPwd = userPwd;

		initialize();
	}
	/**
	 * Commits any pending work before closing; failures of either call are logged only at debug
	 * level.
	 */
	public void close() {

		try {
			con.commit();
			con.close();
		} catch (Exception e){
			_log.debug("DB Close Error",e);
		} 
	}


	/**
	 * Every write path calls this after a successful statement. A failed commit is logged at debug
	 * level and is not reported to the caller.
	 */
	protected void commit(){
		try {
			con.commit();
		} catch (Exception e){
			_log.debug("DB Commit Error",e);
		} 
	}


	/**
	 * keySel is raw SQL placed inside parentheses; for example table T and keySel "ID = 5" give
	 * "Delete from T where (ID = 5 )". Nothing is returned; failures are only logged.
	 */
	public void delete(String tableName, String keySel){
		String tableTag = "";
		String delStat = "Delete from ";
		String sel = " where (";
		try {
			// History is written before the delete because the rows are gone afterwards. The empty
			// map means the caller supplies no overrides.
			doHistory(tableName, new HashMap(), keySel);		
			Statement stmt = con.createStatement();
			String sqlStmt = delStat+tableName+sel+keySel+" )";
			try {				
				 stmt.executeUpdate(sqlStmt);		
				 commit();
				if (stmt != null) stmt.close();
			} catch (Exception e) {		
				_log.error("JDBC.delete: Failed to delete "+keySel,e);
				// No rollback is done here. Any history rows were already committed by
				// insertWithBind inside doHistory, so they remain.
				if (stmt != null) stmt.close();
			}
		} catch (Exception e) {		
			_log.error("JDBC.delete: Failed to delete "+keySel+" Could not create statement",e);
		} 
	}


	/**
	 * The map becomes "COL = value AND ..." through convertMapToEquals, with string-typed values
	 * quoted. An empty map yields an empty condition string.
	 */
	public void delete(String tableName, HashMap hash){
		String tableTag = "";
		String delStat = "Delete from ";
		String sel = " where ";
		String hist_table="";
		String keySel="";
		String key = "";
		keySel = convertMapToEquals(tableName, hash);
		delete(tableName, keySel);		
	}

	/**
	 * If the driver class fails to load, the method returns before connecting and con stays null.
	 * After a successful connect, autocommit is disabled so each public method's own commit or
	 * rollback marks its transaction.
	 */
	private final void initialize() {
		// This local shadows the field; the field is set through setConnection only after the
		// connection and the autocommit change both succeed.
		java.sql.Connection con = null;

		try {
			Class.forName(this.driverName);
		} catch (Exception e){
			_log.fatal("JDBC DB2 driver failed to load"+e.getLocalizedMessage(),e);					
			return;
		}
		try {
			con = DriverManager.getConnection(connStr,userId, userPwd); 
			con.setAutoCommit(false);
			this.setConnection(con);
		} catch (Exception e){	
			_log.fatal("JDBC.initialize: Failed to connect to the database"+e.getLocalizedMessage(),e);
		}
		// dbName is static and shared by all instances. It is replaced only by a non-empty
		// configured value, and updateColumnBytes uses it to choose its update path.
		String dbName = SystemConfiguration.getString(dbNameTag);
		if (dbName != null && dbName.length() > 0) {
			JDBC.dbName = dbName;
		}	
	}

	/**
	 * Maps insertWithBind's boolean result to 1 for success and -1 for failure.
	 */
	public int insert(String tableName, HashMap attributes){
		if (this.insertWithBind(tableName, attributes))
			return 1;
		else
			return -1;
	}

	/**
	 * Builds INSERT INTO with one "?" per map key, then binds the values in keySet order of the
	 * same unchanged map, so placeholders and values line up. For example, {A=1, B="x"} gives
	 * "INSERT INTO T (A, B) VALUES ( ? ,  ? )". An empty map produces empty column and value
	 * lists.
	 */
	public boolean insertWithBind(String tableName, HashMap attributes) {
		String insertStmt = "";
		try {
			Iterator hashIter;

			hashIter = attributes.entrySet().iterator();

			String tableTag = "",valueTag = "";
			int count =0;
			String delim ="";	
			Object attrVal;
			String stmt = "INSERT INTO "+ tableName+" (";
			String cols = "";
			String valsStr = ") VALUES (";
			String vals = "";

			while(hashIter.hasNext()) {
				Map.Entry attr = (Map.Entry)hashIter.next();
				cols = cols+ (String) attr.getKey();
				vals = vals+ " ? ";
				// The separator is added only when another entry follows, so no trailing comma is
				// left.
				if (hashIter.hasNext()) {
					cols =cols + ", ";
					vals = vals + ", ";
				}
			}
			insertStmt=stmt+cols+valsStr+vals+")";

			PreparedStatement preparedStmt = con.prepareStatement(insertStmt);
			try {
				// Relies on keySet and entrySet of one HashMap iterating in the same order, which
				// holds while the map is not modified in between.
				this.populatedPreparedStatement(preparedStmt, attributes.keySet(), attributes);
				if (_log.isDebugEnabled()) _log.debug("prepared statement set");
				preparedStmt.executeUpdate();		
				if (_log.isDebugEnabled()) _log.debug("executed the prepared statement");
				commit();
				if (_log.isDebugEnabled()) _log.debug("commit performed");			
				if (preparedStmt != null) preparedStmt.close();
				if (_log.isDebugEnabled()) _log.debug("closed prepared statement");
				return true;
			} catch (Exception e) {
				// Any failure rolls back the open transaction and returns false; no exception
				// reaches the caller.
				rollback();
				_log.error("JDBC.insertWithBind: Insert failed table="
						+tableName+" insertStmt="+insertStmt+" message="+e.getLocalizedMessage(),e);
				if (preparedStmt != null) preparedStmt.close();
				return false;
			}
		} catch (Exception e) {	
			rollback();
			_log.error("JDBC.insertWithBind: Insert failed table="+tableName+" insertStmt="+insertStmt+" message="+e.getLocalizedMessage(),e);
			return false;
		}
	}
	/**
	 * Runs arbitrary SQL. On success the statement stays open because the ResultSet depends on it;
	 * closeResultSet or convertResultSetToContainer closes it later. On failure the result is
	 * null.
	 */
	public ResultSet query( String sqlQuery) {

		ResultSet resultSet= null;

		try {
			Statement stmt = con.createStatement();			
			try {					
				resultSet = stmt.executeQuery(sqlQuery);
			} catch (Exception e) {		
				_log.error("JDBC.query: query(\""+sqlQuery+"\") failed. Message="+e.getLocalizedMessage(),e);
				if (stmt != null) stmt.close();
			}
		} catch (Exception e) {		
			_log.error("JDBC.query: query(\""+sqlQuery+"\") failed. Message="+e.getLocalizedMessage(),e);
		} 			
		// A null result passes through createAdaptedResultSet as null.
		return this.createAdaptedResultSet(resultSet);
	}
	/**
	 * WhereInfo.assembleKeySel turns the list into one condition string, then the table and string
	 * form of query runs.
	 */
	public ResultSet query(String tableName, List keySel) {		
		String keyStr = WhereInfo.assembleKeySel(keySel);
		return this.query(tableName, keyStr);
	}
	/**
	 * Selects every column of rows matching keySel, e.g. "Select * from T where (A = 1)". The
	 * statement stays open for the returned ResultSet.
	 */
	public ResultSet query( String tableName, String keySel) {

		String queryStr = "";
		String query = "Select * from ";
		String sel = " where (";
		Statement stmt = null;
		ResultSet rs = null;
		try {


			stmt = con.createStatement();
			queryStr = query+tableName+sel+keySel+")";
			try {				
				rs = stmt.executeQuery(queryStr);
			} catch (Exception e) {		
				_log.error("JDBC.query: query failed: "+keySel,e);
				if (stmt != null) stmt.close();
			}
		} catch (Exception e) {		
			_log.error("JDBC.query: query failed: "+keySel,e);
		} 	

		return this.createAdaptedResultSet(rs);
	}
	/**
	 * orderBy is appended raw after the parenthesised condition; keySel "A = 1" and orderBy "B
	 * DESC" give "Select * from T where (A = 1) order by B DESC".
	 */
	public ResultSet query( String tableName,  String keySel, String orderBy) {
		String queryStr = "";
		String query = "Select * from ";
		String sel = " where (";
		String order = " order by ";
		ResultSet rs = null;
		try {

			Statement stmt = con.createStatement();
			queryStr = query+tableName+sel+keySel+")"+order+orderBy;

			try {					
				rs = stmt.executeQuery(queryStr);
			} catch (Exception e) {		
				_log.error("JDBC.query: query failed: "+queryStr+" Message="+e.getLocalizedMessage(),e);
				if (stmt != null) stmt.close();
			}
		} catch (Exception e) {		
			_log.error("JDBC.query: query failed: "+queryStr+" Message="+e.getLocalizedMessage(),e);
		} 	
		return this.createAdaptedResultSet(rs);
	}

	/**
	 * Builds the same select as query apart from a space before the closing parenthesis. No FOR
	 * UPDATE clause is added.
	 */
	public ResultSet queryForUpdate( String tableName, String keySel) {

		String queryStr = "";
		String query = "Select * from ";
		String sel = " where (";
		ResultSet rs = null;
		try {

			Statement stmt = con.createStatement();
			queryStr = query+tableName+sel+keySel+" )";

			try {					
				rs = stmt.executeQuery(queryStr);
			} catch (Exception e) {		
				_log.error("JDBC.query: query failed: "+queryStr+" Message="+e.getLocalizedMessage(),e);
				if (stmt != null) stmt.close();
			}
		} catch (Exception e) {		
			_log.error("JDBC.query: query failed: "+queryStr+" Message="+e.getLocalizedMessage(),e);
		} 	
		return this.createAdaptedResultSet(rs);
	}

	/**
	 * Rollback errors are logged without the exception detail.
	 */
	private void rollback(){
		try {
			con.rollback();
		} catch (Exception e){
			_log.error("Rollback Error");
		} 			
	}

	/**
	 * Unlike the public delete, this records no history and does not commit. It throws
	 * SQLException so the updateColumn paths can roll back the whole replace. The finally block
	 * closes the statement in every case.
	 */
	private void deleteRows(String tableName, String keySel) throws SQLException
	{
		Statement stmt = con.createStatement();
		try {
			stmt.executeUpdate("Delete from "+tableName+" where ("+keySel+" )");
		} finally {
			stmt.close();
		}
	}

	private void setConnection( java.sql.Connection con)
	{
		this.con = con;
	}
	/**
	 * This is used to populate a vector in the nonStringColumns hastable with all of the non-string columns of a table
	 * @param tableName
	 */
	void setNonStrings(String tableName)
	{
		// Checks the cache first, so the metadata call happens once per table name. The table name
		// is passed to getColumns exactly as given, so matching follows the database's stored name
		// case.
		if (!nonStringColumns.containsKey(tableName))
		{
			Vector nonStrings = new Vector();
			try
			{
				ResultSet rs = con.getMetaData().getColumns(null, schema, tableName, null);
				while (rs.next())
				{
					Integer type = new Integer(rs.getInt("DATA_TYPE"));
					// Column names are kept when their DATA_TYPE is outside typeList, so numeric,
					// date and binary columns all count as non-string.
					if (!typeList.contains(type))
					{
						nonStrings.add(rs.getString("COLUMN_NAME"));
					}
				}
				rs.close();
			}
			catch(Exception e) 
			{
				_log.error("Caught unhandled exception: " + e.getLocalizedMessage(),e);
			}
			// Stored even after an exception, so a failed lookup caches a partial or empty list
			// and later calls treat the missing columns as strings.
			nonStringColumns.put(tableName, nonStrings);
		}
	}

	/**
	 * Updates the records selected by keySel through a prepared statement.
	 */
	public int update(String tableName, HashMap attributes, String keySel) {

		// The attributes are written as "COL = ?" pairs and bound through a prepared statement.
		// keySel is appended raw after " where " without parentheses. It returns the driver's
		// affected-row count, or -1 on any failure after rollback.
		String updateStr = "";
		String update = "Update ";
		String sSet = " set ";
		String key = "";
		String sWhere = " where ";
		String comma = "";
		String quote = "";
		Statement stmt = null;
		PreparedStatement preparedStatement = null;
		try {
			// Runs before the attribute map is copied, because for an active history table
			// doHistory puts the current time into the attributes under the primary timestamp
			// column. The update then also writes that timestamp.
			doHistory(tableName, attributes, keySel);
			// every column gets a bind placeholder
			HashMap cleanAttrs = new HashMap();
			Set keys = attributes.keySet();
			Iterator iser = keys.iterator();
			while(iser.hasNext()) {
				String keyObj = (String) iser.next();		
				cleanAttrs.put(keyObj, "?");
			}
			// The empty quote disables quoting and escaping, so every column renders as a bare
			// placeholder; keys A and B give "A = ?, B = ?" in map iteration order.
			String valSel = this.convertMapToEquals(tableName, cleanAttrs, ", ", "");
			updateStr =update+tableName+sSet+valSel+sWhere+keySel;					
			try {				
				preparedStatement = con.prepareStatement(updateStr);
			} catch (Exception e) {
				rollback();
				_log.error("JDBC.update: Failed to create statement "+updateStr+" Message="+e.getLocalizedMessage(),e);	
				return -1;
			}			
			// Binds in cleanAttrs key order, the same order convertMapToEquals just walked. Values
			// come from attributes, and a null value is bound through setString as null.
			this.populatedPreparedStatement(preparedStatement, cleanAttrs.keySet(), attributes);
			int rv = preparedStatement.executeUpdate();
			commit();
			if (preparedStatement != null) preparedStatement.close();				
			return rv;

		} catch (Exception e) {		
			rollback();
			_log.error("JDBC.update: Failed to store"+keySel+" Message="+e.getLocalizedMessage(),e);
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (SQLException e1) {
					_log.error("JDBC.update: Failed to cleanup statement"+keySel+" Message="+e1.getLocalizedMessage(),e1);
				}
			}
			return -1;			
		} 
	}

	/**
	 * Converts the key map to "K1 = 'v' AND K2 = 3", quoting only string-typed columns, then
	 * delegates.
	 */
	public int update(String tableName, HashMap attributes, HashMap keySel) {
		String keyStr = this.convertMapToEquals(tableName, keySel);
		return update(tableName,attributes,keyStr);
	}


	/**
	 * Update a column with an array of bytes.
	 * @param tableName
	 * @param byteVar
	 * @param keySel
	 * @param bytes to be stored
	 */
	public boolean updateBytes(String tableName, String byteVar, String keySel,byte [] bytes) {
		// Writes bytes into one column of every row matching keySel, with no history step. A null
		// array fails when the stream is built and is reported as false after rollback.
		ResultSet rs = null;
		String mysqlStr = "";
		String query = "update";
		String from = "set";
		String sel = " where ";
		String top = "";
		try {
			InputStream insertData = null;
			insertData = new ByteArrayInputStream(bytes);
			Statement stmt = con.createStatement();
			PreparedStatement insertPreparedStatement = null;
			if ( _log.isDebugEnabled() ){
				_log.debug("created the statement");
			}
			try {	
				// For table T, column DATA and keySel "ID = 3" this gives "update T set DATA=?
				// where ID = 3".
				mysqlStr = query+" "+tableName+" "+from+" "+byteVar+"=?"+sel+keySel;
				if ( _log.isDebugEnabled() ){
					_log.debug("sql statement: "+mysqlStr);
				}				
				insertPreparedStatement = con.prepareStatement(mysqlStr);
				if ( _log.isDebugEnabled() ){
					_log.debug("created the prepared statement");
				}
				// The stream length comes from the array, so the whole array is sent.
				insertPreparedStatement.setBinaryStream(1, insertData, bytes.length);
				insertPreparedStatement.executeUpdate();		
				if ( _log.isDebugEnabled() ){
					_log.debug("execute the update");		
				}
				commit();
				_log.debug("commit the update");
				if (insertPreparedStatement != null) insertPreparedStatement.close();
				_log.debug("close the insert statement");
				if (stmt != null) stmt.close();
				return true;

			} catch (Exception e) {			
				rollback();	
				if (insertPreparedStatement != null) insertPreparedStatement.close();
				if (stmt != null) stmt.close();
				_log.error("JDBC.updateBytes: Failed to create ResultSet or update: "+keySel+" Message="+e.getLocalizedMessage(),e);
				return false;			
			}
		} catch (Exception e) {		
			rollback();
			_log.error("JDBC.updateBytes: Failed to create statement: "+keySel+" Message="+e.getLocalizedMessage(),e);
			return false;		
		} 
	}
	/**
	 * Update the column
	 * @param tableName
	 * @param byteVar
	 * @param keySel
	 * @param varColumn
	 * @param colNum
	 */
	public boolean updateColumn(String tableName, String byteVar, String keySel,String varColumn,int colNum){
		// Replaces a row in place: it reads the first row matching keySel, deletes every matching
		// row, and inserts one row. That row has columns 1 to colNum-1 copied as strings and
		// column colNum set to varColumn. colNum must be the table's last column and between 2 and
		// 9.
		ResultSet rs = null;
		PreparedStatement insertPreparedStatement = null;
		String mysqlStr = "";
		String query = "Select t.*  from ";
		String sel = " where ( ";
		String insert = "INSERT INTO "+tableName+" VALUES ";
		String closeSel = " )";
		String pushThrough ="";
		String addQues = "";
		int i = 0;
		int j = 0;
		try {
			Statement stmt = con.createStatement();
			mysqlStr = query+tableName+" t "+sel+keySel+" )";	
			rs = stmt.executeQuery(mysqlStr);		
			try {
				mysqlStr = insert;

				// Sets up values for mysqlStr

				switch (colNum){

				case 2:
					mysqlStr =mysqlStr+" (?, ?) ";
					break;
				case 3:
					mysqlStr =mysqlStr+" (?, ?, ?) ";
					break;
				case 4:
					mysqlStr =mysqlStr+" (?, ?, ?, ?) ";
					break;
				case 5:
					mysqlStr =mysqlStr+" (?, ?, ?, ?, ?) ";
					break;
				case 6:
					mysqlStr =mysqlStr+" (?, ?, ?, ?, ?, ?) ";
					break;
				case 7:
					mysqlStr =mysqlStr+" (?, ?, ?, ?, ?, ?, ?) ";
					break;					
				case 8:
					mysqlStr =mysqlStr+" (?, ?, ?, ?, ?, ?, ?, ?) ";
					break;		
				case 9:
					mysqlStr =mysqlStr+" (?, ?, ?, ?, ?, ?, ?, ?, ?) ";
					break;					
				default:
					break;
				}
				insertPreparedStatement = con.prepareStatement(mysqlStr);
				try {				
					if (rs.next()){			

						// Copies by position, relying on "t.*" listing columns in the same order
						// that an INSERT without a column list expects. If no row matched, nothing
						// is bound and the insert fails.
						for (j=1;j<colNum;j++){
							insertPreparedStatement.setString(j,rs.getString(j));
						}
						insertPreparedStatement.setString(colNum,varColumn);				
					}	
					// Closes the select's statement, and with it the cursor over the rows about to
					// be deleted, before history and delete run.
					if (rs != null) rs.getStatement().close();	
					// History rows are inserted and committed by insertWithBind before the delete,
					// so a later rollback undoes only the delete and insert.
					this.doHistory(tableName, new HashMap(), keySel);
					deleteRows(tableName,keySel);
					// Delete and insert share one transaction; a failed insert rolls back the
					// delete as well.
					insertPreparedStatement.executeUpdate();
					commit();
					if (insertPreparedStatement != null) insertPreparedStatement.close();
					return true;			
				} catch (Exception e) {
					rollback();			
					if (rs != null) rs.getStatement().close();
					if (insertPreparedStatement != null) insertPreparedStatement.close();
					_log.error("JDBC.updateColumn: "+keySel+" Message="+e.getLocalizedMessage(),e);
					return false;
				}
			} catch (Exception e) {			
				rollback();
				_log.error("JDBC.updateColumn: "+keySel+" Message="+e.getLocalizedMessage(),e);
				return false;	
			}
		} catch (Exception e) {		
			rollback();
			_log.error("JDBC.updateColumn: "+keySel+" Message="+e.getLocalizedMessage(),e);
			return false;
		} 

	}

	/**
	 * Update the byte column
	 * @param tableName
	 * @param byteVar
	 * @param keySel
	 * @param bytes
	 * @param colNum
	 */
	public boolean updateColumnBytes(String tableName, String byteVar, String keySel,byte [] bytes, int colNum)
	{
		if ( _log.isDebugEnabled() ){
			_log.debug("JDBC.updateColumnBytes: beginning");
		}
		ResultSet rs = null;
		PreparedStatement insertPreparedStatement = null;
		String sqlStmt = "";
		String query = "Select t.*  from ";
		String sel = " where ( ";
		String insert = "INSERT INTO "+tableName+" VALUES ";
		String closeSel = " )";
		String pushThrough ="";
		String addQues = "";
		int i = 0;
		int j = 0;
		// When the configured database name equals SQLServerName, the column is updated in place
		// by updateColumnBytesSS instead of through delete and reinsert.
		if (dbName.equals(SQLServerName))
		{		
			return this.updateColumnBytesSS(tableName,  byteVar,  keySel, bytes, colNum);
		}
		try {
			InputStream insertData = null;
			insertData = new ByteArrayInputStream(bytes);
			Statement stmt = con.createStatement();

			sqlStmt = query+tableName+" t "+sel+keySel+" )";	
			if ( _log.isDebugEnabled() ){
				_log.debug("JDBC.updateColumnBytes: execute query: "+sqlStmt);
			}
			rs = stmt.executeQuery(sqlStmt);		

			try {
				sqlStmt = insert;

				// Sets up values for sqlStmt

				switch (colNum){

				case 2:
					sqlStmt =sqlStmt+" (?, ?) ";
					break;
				case 3:
					sqlStmt =sqlStmt+" (?, ?, ?) ";
					break;
				case 4:
					sqlStmt =sqlStmt+" (?, ?, ?, ?) ";
					break;
				case 5:
					sqlStmt =sqlStmt+" (?, ?, ?, ?, ?) ";
					break;
				case 6:
					sqlStmt =sqlStmt+" (?, ?, ?, ?, ?, ?) ";
					break;
				case 7:
					sqlStmt =sqlStmt+" (?, ?, ?, ?, ?, ?, ?) ";
					break;					
				case 8:
					sqlStmt =sqlStmt+" (?, ?, ?, ?, ?, ?, ?, ?) ";
					break;		
				case 9:
					sqlStmt =sqlStmt+" (?, ?, ?, ?, ?, ?, ?, ?, ?) ";
					break;					
				default:
					break;
				}

				if ( _log.isDebugEnabled() ){
					_log.debug("con.prepareStatement("+ sqlStmt+")");
				}	
				insertPreparedStatement = con.prepareStatement(sqlStmt);
				try {					
					if (rs.next()){					
						for (j=1;j<colNum;j++){
							insertPreparedStatement.setString(j,rs.getString(j));
						}
						// The last column takes the byte array as a binary stream of its full
						// length; the other columns are copied as strings, as in updateColumn.
						insertPreparedStatement.setBinaryStream(colNum,insertData , bytes.length);				
					}
					if (rs != null) rs.getStatement().close();
					this.doHistory(tableName, new HashMap(), keySel);
					deleteRows(tableName,keySel);
					insertPreparedStatement.executeUpdate();
					commit();
					if (insertPreparedStatement != null) insertPreparedStatement.close();
					return true;			
				} catch (Exception e) {
					rollback();	
					if (rs != null) rs.getStatement().close();
					if (insertPreparedStatement != null) insertPreparedStatement.close();
					_log.error("JDBC.updateColumnBytes: update failed "+keySel+" Message="+e.getLocalizedMessage(),e);
					return false;
				}
			} catch (Exception e) {			
				rollback();
				if (rs != null) rs.getStatement().close();
				_log.error("JDBC.updateColumnBytes: Could not create statement: "+keySel+" Message="+e.getLocalizedMessage(),e);
				return false;
			}
		} catch (Exception e) {		
			rollback();
			_log.error("JDBC.updateColumnBytes: Could not create ResultSet:  "+keySel+" Message="+e.getLocalizedMessage(),e);
			return false;
		} 
	}
	/**
	 * Takes the result from a query and puts the data in the JDBCDataContainer
	 * @param tableName
	 * @param keySel
	 * @param container
	 */
	public void containerQuery( String tableName, String keySel, JDBCDataContainer container) {

		// A failed query returns null, and the conversion then leaves the container unchanged.
		ResultSet rs = this.query(tableName, keySel);
		this.convertResultSetToContainer(rs, container);
	}
	/**
	 * Takes the result from a query and puts the data in the JDBCDataContainer
	 * @param tableName
	 * @param keySel
	 * @param orderBy
	 * @param container
	 */
	public void containerQuery( String tableName,  String keySel, String orderBy, JDBCDataContainer container) {
		ResultSet rs = this.query(tableName, keySel, orderBy);
		this.convertResultSetToContainer(rs, container);
	}

	/**
	 * Defaults to joining pairs with " AND " and quoting string columns with apostrophes.
	 */
	private String convertMapToEquals(String tableName, Map map)
	{
		return convertMapToEquals(tableName, map, " AND ");
	}
	private String convertMapToEquals(String tableName, Map map, String delim)
	{
		return convertMapToEquals(tableName, map, delim, "'");
	}

	/**
	 * Every row becomes a HashMap from upper-cased column name to the value read by getString,
	 * whatever the column type, and is passed to container.addResultMap. The returned Vector is
	 * empty on every path; rows reach the caller only through the container.
	 */
	public Collection convertResultSetToContainer( ResultSet queryRS, JDBCDataContainer container) {



		ResultSetMetaData queryMetaData;
		Vector queryInfo = new Vector();
		int rowVal=0;
		if (queryRS==null)
		{
			return queryInfo;
		}
		try {
			queryMetaData = queryRS.getMetaData();
			Vector rowCols = new Vector();

			int count = queryMetaData.getColumnCount();
			ColumnMetaData cmd;
			String key = null;

			for (int j=1; j <=  count;j++){
				key = queryMetaData.getColumnName(j).toUpperCase();
				cmd = new ColumnMetaData(key,j, queryMetaData.getColumnType( j));
				rowCols.add(cmd);
			}    

			while(queryRS.next()) {
				rowVal++;
				HashMap attrMap = new HashMap();
				for ( int i=0; i<rowCols.size(); i++){

					cmd = (ColumnMetaData) rowCols.get(i);
					attrMap.put(cmd.getColumnName(),queryRS.getString(cmd.getColumnNumber()));		
				}
				container.addResultMap(attrMap);	
			}	
			// Closing the statement also closes the result set, so the caller must not read from
			// it afterwards.
			queryRS.getStatement().close();
		} 
		catch (SQLException e) 
		{
			_log.error(e.getLocalizedMessage(),e);
			try
			{
				queryRS.getStatement().close();
			}
			catch (SQLException ex)
			{
				_log.error(ex.getLocalizedMessage(), ex);  		
			}
			return new Vector(); 
		}

		return queryInfo;

	}
	/**
	 * Passes a fresh map, so no caller map receives the timestamp entry.
	 */
	private void doHistory(String tableName, ResultSet result) {
		doHistory(tableName, new HashMap(), result);
	}

	/**
	 * Selects the rows keySel matches and hands them to the row-level doHistory. It returns at
	 * once when history is off for the table. Failures roll back the open transaction and are
	 * logged, not thrown.
	 */
	private void doHistory(String tableName, Map hashM, String  keySel)
	{	
		if (!HistoryInformation.historyActive(tableName))
		{
			return;
		}
		String queryStr = "";
		String query = "Select * from ";
		String sel = " where ( ";
		String close =" )";

		try 
		{
			Statement stmt = con.createStatement();
			try 
			{							
				ResultSet result =stmt.executeQuery(queryStr= query+tableName+sel+keySel+close);
				doHistory(tableName, hashM, result);
				if (result != null)	result.getStatement().close();
			}
			catch (Exception e)
			{			
				rollback();
				if (stmt != null) stmt.close();
				_log.error("JDBC.doHistory: Failed to create ResultSet or update: "+keySel+" Message="+e.getLocalizedMessage(),e);
			}
		}
		catch (Exception e)
		{		
			rollback();
			_log.error("JDBC.doHistory: Failed to create statement: "+keySel+" Message="+e.getLocalizedMessage(),e);
		} 

	}

	/**
	 * History functionality
	 * @param tableName
	 * @param hashM
	 * @param result
	 */
	private void doHistory(String tableName, Map hashM, ResultSet result) {

		// For each current row, copies every non-exempt column into a map and inserts it into the
		// configured history table. String, date and time types are read as strings and all other
		// types through getLong, so SQL NULL becomes 0 and fractions are dropped.
		boolean rv;		
		if (!HistoryInformation.historyActive(tableName)){
			return;
		}
		HistoryInformation temp = HistoryInformation.getHistoryInformation(tableName);

		try {	
			ResultSetMetaData resMD = result.getMetaData();
			int columnCount, i;
			columnCount = resMD.getColumnCount();
			Vector cols = new Vector();			
			long timeStampVal = System.currentTimeMillis();
			Set histCols = temp.getHistoryExemptColumns();
			String primTimeStamp = temp.getPrimaryTimeStampColumn();

			// add the timestamp to the hash if needed
			ColumnMetaData cmd;
			String colName = null;

			for (i=1;i<=columnCount;i++){ 
				colName = resMD.getColumnName(i).toUpperCase();
				cmd = new ColumnMetaData(colName,i,resMD.getColumnType( i));
				if (!histCols.contains(colName)) 
				{
					cols.add(cmd);
				}
				// The caller's map gets the current millisecond time under the primary timestamp
				// column, as a String for VARCHAR columns and a Long otherwise; update relies on
				// this to write the new timestamp.
				if (primTimeStamp.equalsIgnoreCase(cmd.getColumnName()))
				{
					if (Types.VARCHAR == cmd.getColumnType())
					{
						hashM.put(colName, ""+timeStampVal);
					}
					else
					{
						hashM.put(colName, new Long(timeStampVal));
					}
				}

			}     
			// An empty history timestamp column name means no timestamp is added to history rows.
			boolean setHistorytimeStamp =  !(temp.getHistoryTimeStampColumn().equals(""));


			// copy from resultSet to hash.
			while(result.next()) {
				HashMap histMap = new HashMap();
				for ( i=0; i<cols.size(); i++)
				{ 
					cmd = (ColumnMetaData) cols.get(i);
					if (typeList.contains(new Integer(cmd.getColumnType())) || cmd.getColumnType() == Types.DATE
							|| cmd.getColumnType() == Types.TIME || cmd.getColumnType() == Types.TIMESTAMP)
					{
						histMap.put(cmd.getColumnName(), result.getString(cmd.getColumnNumber()));
					}
					else
					{
						histMap.put(cmd.getColumnName(), new Long(result.getLong(cmd.getColumnNumber())));
					}

				}

				if (setHistorytimeStamp)
				{
					histMap.put(temp.getHistoryTimeStampColumn(), ""+timeStampVal);
				}

				// Each history row commits on its own inside insertWithBind, before the caller's
				// main statement runs.
				rv = insertWithBind(temp.getHistoryTableName(),histMap);
			}  
		}
		catch (SQLException e)
		{
			_log.error("doHistory Failed with exception: " + e.getLocalizedMessage(),e);


		}
	}
	/**
	 * return the adapted ResultSet if there is an adapted ResultSet. else just return the ResultSet
	 * @return the ResultSet
	 */
	private ResultSet createAdaptedResultSet(ResultSet _rs)
	{
		// Returns null for null input. Otherwise, it resolves and caches a constructor that takes
		// a java.sql.ResultSet, from the class named by JDBCRESULTSETADAPTOR, and wraps the result
		// in it. Without a configured class, the raw ResultSet is returned, and the configuration
		// is read again on the next call.
		ResultSet rs = null;
		if (_rs == null)
		{
			return rs;
		}
		if (adaptorConstructor_ == null)
		{
			try
			{
				String adaptorClassName = SystemConfiguration.getString("JDBCRESULTSETADAPTOR");
				if (adaptorClassName != null && !adaptorClassName.equals(""))
				{
					Class adaptorClass = Class.forName(adaptorClassName);
					// resultSetClass caches the java.sql.ResultSet class object after the first
					// lookup through class$.
					Class[] paramTypes = {resultSetClass == null?(resultSetClass = class$("java.sql.ResultSet")):resultSetClass};
					try
					{
						adaptorConstructor_ = adaptorClass.getConstructor(paramTypes);
					}
					catch(Exception e)
					{
						// Falls back to a constructor with the same parameter even if it is not
						// public.
						adaptorConstructor_ = adaptorClass.getDeclaredConstructor(paramTypes);
					}
				}
			}
			catch (Exception e)
			{
				_log.error(e.getLocalizedMessage(), e);
				adaptorConstructor_ = null;
			}
		}
		if (adaptorConstructor_ != null)
		{
			ResultSet adaptedRS = null;
			try
			{
				Object[] paramVal = {_rs};
				adaptedRS = (ResultSet)adaptorConstructor_.newInstance(paramVal);
			}
			catch(Exception e)
			{
				_log.error(e.getLocalizedMessage(), e);
				// Clearing the cached constructor makes the next call look up the configured class
				// again.
				adaptorConstructor_ = null;
			}
			// The IFSResultSet wrapper is used only when an adaptor was configured but could not
			// be instantiated for this result.
			if (adaptedRS == null)
			{
				adaptedRS = new IFSResultSet(_rs);
			}
			rs = adaptedRS;
		}
		else
		{
			rs = _rs;
		}
		return rs;
	}

	/**
	 * Renders the map as "KEY = value" pairs joined by delim. Values for string or unlisted
	 * columns are wrapped in Quote, with apostrophes doubled when Quote is an apostrophe;
	 * non-string values are inserted raw. For example, ID numeric and NAME varchar with {ID=5,
	 * NAME="it's"} give "ID = 5 AND NAME = 'it''s'" in map order.
	 */
	private String convertMapToEquals(String tableName, Map map, String delim, String Quote)
	{
		String key;
		Object object;
		String temp ="";
		String value="";
		boolean firstValue = true;
		boolean hasDelim =false;
		Iterator iter = map.entrySet().iterator();
		// setNonStrings always stores an entry, so the lookup that follows never returns null.
		if (!nonStringColumns.containsKey(tableName))
		{
			setNonStrings(tableName);
		}
		Vector nonStrings = (Vector)nonStringColumns.get(tableName);

		while(iter.hasNext()) {


			Map.Entry attr = (Map.Entry)iter.next();
			key = (String) attr.getKey();
			object = attr.getValue();
			if (object != null)
			{
				value = object.toString();
			}
			else
			{
				// A null value becomes an empty string: '' for a string column, and nothing after
				// the equals sign for a non-string one.
				value = "";
			}
			if (!nonStrings.contains(key))
			{
				if ("'".equals(Quote))
				{
					value = escapeApostrophes(value);
				}
				value = Quote+value+Quote;
			}
			if (firstValue != true) {
				temp = temp+delim+key+" = ";
			} else {
				temp = key+" = ";
				firstValue = false;
			}

			temp =temp+value;
		}

		return temp;
	}

	/**
	 * Binds one parameter per name, starting at index 1, in the collection's iteration order.
	 * Integer and Long use the matching numeric setter; anything else is cast to String, so
	 * another type throws ClassCastException, which the calling methods catch and roll back.
	 */
	private void populatedPreparedStatement(PreparedStatement stmt, Collection collection, Map hashM) throws SQLException
	{
		Object current;
		String colName;
		Iterator iter = collection.iterator();
		int i = 1;
		while (iter.hasNext())
		{
			colName = (String)iter.next();
			current = hashM.get(colName);
			if (current instanceof Integer){
				stmt.setInt(i, ((Integer)current).intValue());
			} else if (current instanceof Long) {
				stmt.setLong(i, ((Long)current).longValue());
			} else {
				stmt.setString(i, (String)current);
			}
			i = i + 1;
		}
	}

	/**
	 * Update the byte column for SQL Server
	 * @param tableName
	 * @param byteVar
	 * @param keySel
	 * @param bytes
	 * @param colNum
	 */
	private boolean updateColumnBytesSS(String tableName, String byteVar, String keySel,byte [] bytes, int colNum)
	{
		// Updates the byte column in place instead of deleting and reinserting. It records history
		// from the matching rows first, then runs a single UPDATE. colNum is only logged.
		if ( _log.isDebugEnabled() ){
			_log.debug("JDBC.updateColumnBytesSS: beginning for" +
					"\ntableName: "+tableName +
					"\ncolumnName: " + byteVar + 
					"\nkeySel: " + keySel + 
					"\ncolNum: " + colNum);
		}
		ResultSet rs = null;
		String sqlStmt = "";
		String query = "Select t.*  from ";
		String sel = " where ( ";
		String insert = "UPDATE "+tableName+" SET "+byteVar+" = (?) ";
		String updtBlob = "";
		String closeSel = " )";
		String pushThrough ="";
		String addQues = "";
		int i = 0;
		int j = 0;
		try {
			InputStream insertData = null;
			insertData = new ByteArrayInputStream(bytes);
			Statement stmt = con.createStatement();

			sqlStmt = query+tableName+" t "+sel+keySel+" )";	
			if ( _log.isDebugEnabled() ){
				_log.debug("JDBC.updateColumnBytesSS: execute query: sqlStmt: "+sqlStmt);
			}
			rs = stmt.executeQuery(sqlStmt);		

			// doHistory consumes this result set by reading it to the end; the statement is closed
			// afterwards, before the update executes.
			this.doHistory(tableName, rs);	
			try {

				// For table T, column DATA and keySel "ID = 3" this gives "UPDATE T SET DATA = (?)
				// where ( ID = 3 )".
				updtBlob = insert+sel+keySel+" )";

				PreparedStatement insertPreparedStatement = con.prepareStatement(updtBlob);
				try {					
					insertPreparedStatement.setBinaryStream(1,insertData , bytes.length);				
					if (rs != null) rs.getStatement().close();
					insertPreparedStatement.executeUpdate();
					commit();
					if (insertPreparedStatement != null) insertPreparedStatement.close();
					return true;			
				} catch (Exception e) {
					rollback();	
					if (rs != null) rs.getStatement().close();
					if (insertPreparedStatement != null) insertPreparedStatement.close();
					_log.warn("JDBC.updateColumnBytesSS: update failed "+keySel+" Message="+e.getLocalizedMessage(),e);
					return false;
				}
			} catch (Exception e) {			
				rollback();
				if (rs != null) rs.getStatement().close();
				_log.warn("JDBC.updateColumnBytesSS: Could not create statement: "+keySel+e.getLocalizedMessage(),e);
				return false;
			}
		} catch (Exception e) {		
			rollback();
			_log.error("JDBC.updateColumnBytesSS: Could not create ResultSet:  "+keySel+e.getLocalizedMessage(),e);
			return false;
		} 
	}


	/**
	 * Escapes apostrophes in a string by doubling them.
	 * @param input The input String containing apostrophes.
	 * @return The modified String with double apostrophes.
	 */
	public static String escapeApostrophes(String input) {
		//
		// Return null for null input.
		//
		if (input == null) 
			return null;

		// Copies the text between successive apostrophes and writes each apostrophe as two.
		// Tracing "a'b'": "a''" with pos0 2, then "a''b''" with pos0 4, then the empty tail is
		// appended, giving "a''b''".
		String myData = "";
		int pos1, pos0 = 0;
		boolean moreEntry = true;

		//
		// Search the entire string for the apostrophe.
		//
		pos1 = input.indexOf("'");
		while (pos1 != -1) {
			//
			// Insert two apostrophes so that the SQL syntax
			// won't be broken.
			//
			myData = myData + input.substring(pos0, pos1) + "''";
			// Resuming one past the apostrophe stops the same character from being found again.
			pos0 = pos1 + 1;
			//
			// Search for the next apostrophe in the string.
			//
			pos1 = input.indexOf("'", pos0);
		}

		//
		// Append any remaining data to the output.
		//
		if (pos0 >= 0) 
			myData += input.substring(pos0);

		return myData;
	}

	/**
	 * Connects with configured settings and runs one update on TDTCFORMDATA with a literal where
	 * clause. OWNER is present with a null value, so it appears in the SET list and is bound as
	 * null.
	 */
	public static void main(String[] args)
	{
		JDBC q = new JDBC();
		HashMap h = new HashMap();

		h.put("APPLICATIONNUMBER", "Pat Test");
		h.put("FORMTYPE", "TAA");
		h.put("TIMESTAMP", "12345");
		h.remove("OWNER");
		h.put("OWNER",null);

		q.update("TDTCFORMDATA", h, "APPLICATIONNUMBER = 'Pat Test'");
	}


	/**
	 * Closes the statement before the result set, which releases both for results returned by the
	 * query methods. Errors are logged, not thrown.
	 */
	public static void closeResultSet(ResultSet rs)
	{
		try	{
			if (rs != null)
			{
				Statement s = rs.getStatement();
				if (s != null)
				{
					s.close();
				}
				rs.close();
			}
		}
		catch (SQLException e) {        	
			_log.error("TableRowBean: SQLException while trying to close Result Set: ",e);			
		}
	}

	/**
	 * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError;
	 * createAdaptedResultSet uses it to get the java.sql.ResultSet class.
	 */
	static Class class$(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
	private static String insertAttachments = "UPDATE VALUES (?, ?, ?, ?, ?, ?, ?)";



	
	/**
	 * Never null: it starts empty and initialize only ever replaces it with a non-empty configured
	 * value, so the equals call in updateColumnBytes always has a receiver.
	 */
	private static String dbName = "";
	private static final String dbNameTag = "DBNAME";
	private static final String SQLServerName = "SQLServer";

	/**
	 * Shared by all instances, resolved on the first adapted query, and cleared again when
	 * building an adaptor fails.
	 */
	private static Constructor adaptorConstructor_ = null;
	private static JDBC instance_ = null;
	static Class resultSetClass;

}
