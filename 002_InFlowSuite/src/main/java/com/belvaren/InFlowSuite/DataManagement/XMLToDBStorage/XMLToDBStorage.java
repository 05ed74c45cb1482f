/*
 * Stores the contents of a structured form document in database tables and reads stored values
 * back. doTransform resolves the document's form type and runs DocumentRootProcessor over a shared
 * XMLToDBStorageData holder, which collects the rows for each table. storeInDB then branches on
 * one check. If no row with the process ID exists in the first configured table, every row is
 * inserted. Otherwise each table flagged updatable is compared with the stored rows by key, and
 * rows are inserted, updated or deleted to match. Table definitions come from getTables, which
 * caches them per form type in a static map, and the instance readers getString, getFields and
 * getRows query by process and receipt ID columns.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ColumnMetaData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DataManagement.FieldMapping.DocumentRoot;
import com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBTables.TableType;
import com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBTables.XMLToDBTables;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class XMLToDBStorage {
	private static Logger _log = Logger.getLogger(XMLToDBStorage.class);
	/**
	 * One JDBC helper shared by every static and instance method here for queries, inserts,
	 * updates and deletes.
	 */
	private static final JDBC JDBC = new JDBC();
	/**
	 * Created lazily by getComputedDataClass on the first transform and reused by all later ones.
	 */
	private static ComputedData computedData = null;
	private static final boolean debug = SystemConfiguration.getBoolean("DEBUG");
	/**
	 * Cache of XMLToDBTables keyed by the form type string; getTables fills it, and nothing in
	 * this class removes entries.
	 */
	private static final HashMap tableMap = new HashMap();
	private static final String and = " AND ";
	private static final String charInd = "'";
	private static final String equals = " = ";
	/**
	 * Joins key column values in buildKey, so values A and 7 become the map key "A~~7".
	 */
	private static final String keySeperator = "~~";
	/**
	 * Column name that hasRowChanged skips when comparing rows; timestamp below is skipped the
	 * same way.
	 */
	private static final String owner = "OWNER";
	private static final String timestamp = "TIMESTAMP";
	/**
	 * A table's update flag must equal this text exactly for isUpdatableTable to allow updates.
	 */
	private static final String TRUE = "true";
	private static final String emptyString = "";

	/**
	 * Returns true only when both row collection and storage finish. Any exception, a
	 * ProcessingException included, is logged and becomes false, so callers learn of failure from
	 * the return value.
	 */
	public static boolean doTransform(
		StructuredDocument doc,
		String processID,
		String receiptID,
		String timeStamp,
		String owner)
		throws ProcessingException {
		try {
			_log.debug("*** Beginning XMLToDBStorage ***");

			HashMap rowsBySequencer = new HashMap();
			XMLToDBStorageData data =
				new XMLToDBStorageData(
					getComputedDataClass(),
					rowsBySequencer,
					doc,
					processID,
					receiptID,
					timeStamp,
					owner);
			// Must run before storeInDB, since the processor fills the tables in data that the
			// insert and update paths read.
			DocumentRootProcessor.process(
				DocumentRoot.getInstance(getFormType(doc)),
				data);
			storeInDB(data);

			_log.debug("*** Ending XMLToDBStorage ***");
			return true;
		} catch (Exception e) {
			_log.warn(
				".XMLToDBStorage.doTransform: " + e.getMessage(),
				e);
			_log.warn("*** Ending XMLToDBStorage ***");
			return false;
		}
	}
	/**
	 * The implementation class comes from configuration key DATASTORATECOMPUTEIMPL. A null or
	 * empty value gives a plain ComputedData; otherwise the named class is created through its
	 * no-argument constructor and cast to ComputedData. Any failure, a class of the wrong type
	 * included, becomes a ProcessingException. Failures leave the field null, so the next call
	 * tries again.
	 */
	private static ComputedData getComputedDataClass()
		throws ProcessingException {
		if (computedData != null)
			return computedData;

		String implClassName = null;
		try {
			implClassName =
				SystemConfiguration.getString(
					"DATASTORATECOMPUTEIMPL");
			if (implClassName == null || implClassName.equals(emptyString))
				computedData = new ComputedData();
			else
				computedData =
					(
						ComputedData) Class
							.forName(implClassName)
							.newInstance();

			return computedData;
		} catch (Exception e) {
			_log.warn(
				"Could not find class "
					+ implClassName
					+ "The computed data class could not be instantiated: "
					+ e.getLocalizedMessage(),
				e);
			throw new ProcessingException(
				"Could not find class",
				"The computed data class could not be instantiated: "
					+ e.getMessage());
		}
	}
	/**
	 * A missing FormType or a null type string throws, which doTransform reports as a false
	 * result.
	 */
	private static String getFormType(StructuredDocument d)
		throws ProcessingException {
		FormType t = d.getFormType();
		if (t != null) {
			String type = t.getString();
			if (type != null)
				return type;
		}
		throw new ProcessingException(
			"No Form Type",
			"The Form Type could not be retrieved");
	}

	public static void main(String[] args) {
		test();
	}

	/**
	 * Existence is decided once per submission: a known process ID takes the diff path, a new one
	 * inserts everything.
	 */
	private static void storeInDB(XMLToDBStorageData data)
		throws ProcessingException {

		if (!submissionExists(data)) {
			insertSubmission(data);
		} else {
			updateSubmission(data);
		}
	}

	/**
	 * Transforms one XFD file from a fixed path with fixed IDs, logging any exception at debug
	 * level only.
	 */
	private static void test() {
		try {
			String fileName = "D:\\testdata\\dsp5 1.0.6 translated 3.xfd";
			File f = new File(fileName);
			_log.debug("fileName: " + fileName);

			StructuredDocument doc = new XFDStructuredDocument(f);
			_log.debug("doc: " + doc);
			doTransform(doc, "ETest18", "ETest18", "20030708111200", "testOwner");
		} catch (Exception e) {
			_log.debug(e.getMessage());
		}
	}

	/**
	 * Returns the colName value of each matching row, in result order, with null values kept. The
	 * result is an empty vector when buildWhere yields no clause or when any step fails, because
	 * the catch blocks replace partial results.
	 */
	public Vector getFields(
			String processID,
			String receiptID,
			String colName,
			String tableName,
			String formType) {
		Vector v = new Vector();
			StringBuffer where = new StringBuffer(buildWhere(processID, receiptID, tableName, formType));
			if (where.length()  < 1)
				return v;
			ResultSet rs = null;
			try {
				// The inner catch closes the statement after a failed read; the outer catch
				// handles a failure of that close.
				try {
					rs = JDBC.query(tableName, where.toString());
					while (rs.next())
						v.add(rs.getString(colName));
					rs.getStatement().close();
					return v;
				} catch (Exception e) {
					_log.debug("XMLToDBStorage.getFields: Failed for "
							+ processID + " "
							+ e.getLocalizedMessage(),
							e);
					if (rs != null)
						rs.getStatement().close();
					v = new Vector();
				}
			} catch (Exception e) {
				_log.debug("XMLToDBStorage.getFields: Failed for "
						+ processID + " "
						+ e.getLocalizedMessage(),
						e);
				v = new Vector();
			}
		return v;
	}

	/**
	 * The table is the one whose name matches the form type's table name, ignoring case. The value
	 * comes from colName in the first matching row. When a second row exists and its value is not
	 * null, it is appended after a comma, so "A" and "B" give "A,B"; rows after the second are not
	 * read. Every failure path, and a query with no rows, returns an empty string.
	 */
	public String getString(
			String processID,
			String receiptID,
			String colName,
			String formType) {
			// get the list of tables
			try {
				XMLToDBTables storage =
					getTables(formType);

				if (storage == null
						|| storage.getNumberOfTables() < 1) {
					_log.debug("XMLToDBStorage.getString: No tables returned for form: "
							+ formType);
					return new String(emptyString);
				}

				// find the table
				String tableName = new FormType(formType).getTableName();

				boolean found = false;
				int i = 1;
				TableType table = null;
				// Table definitions are fetched by their index as text, "1" up to the table count.
				while (i <= storage.getNumberOfTables() && !found) {
					table =
						storage.getTable(Integer.toString(i));
					if (tableName.equalsIgnoreCase(table.getName()))
						found = true;
					else
						i++;
				}
				if (!found) {
					_log.debug("XMLToDBStorage.getString: the following table was not found in XMLToDBTables: "
							+ tableName);
					return new String(emptyString);
				}

				//get the PK for the table
				String processIDColName = table.getProcessIDColumn();
				String receiptIDColName = table.getReceiptIDColumn();

				StringBuffer qry = new StringBuffer();
				// Either ID alone is enough for a where clause. With both, they are joined by AND,
				// e.g. columns PID and RID with values 42 and 7 give "PID = '42' AND RID = '7'".
				if (tableName != null && tableName.length() > 0) {

					if (processID != null
							&& processID.length() > 0
							&& processIDColName != null
							&& processIDColName.length() > 0)
						qry
							.append(processIDColName)
							.append(equals)
							.append(charInd)
							.append(escapeQuotes(processID))
							.append(charInd);

					if (receiptID != null
							&& receiptID.length() > 0
							&& receiptIDColName != null
							&& receiptIDColName.length() > 0) {
						if (qry.length() > 0)
							qry.append(and);
						qry
							.append(receiptIDColName)
							.append(equals)
							.append(charInd)
							.append(escapeQuotes(receiptID))
							.append(charInd);
					}

					if (qry.length() > 0) {
					ResultSet rs = null;
					try {
						rs = JDBC.query(tableName, qry.toString());
						String ret = null;
						try {
							// Only the first two rows are consulted; the statement is closed
							// before returning on each path.
							if (rs.next()) {
								ret = rs.getString(colName);
								if(rs.next()) {
									String tmpString = rs.getString(colName);
									if( tmpString != null)
									  ret = ret+","+tmpString;
								}
								rs.getStatement().close();
								
								return ret;

							}
							if (rs != null)
								rs.getStatement().close();
							return new String(emptyString);
						} catch (Exception e) {
							_log.warn(
								"XMLToDBStorage.getString: Failed for processID: "
										+ processID
										+ " colName:"
										+ colName
										+ " tableName: "
										+ tableName
									+ ": "
									+ e.getLocalizedMessage(),
							e);
						if (rs != null)
							rs.getStatement().close();
						return new String(emptyString);
						}
					} catch (Exception e) {
						_log.warn("XMLToDBStorage.getString: Failed to create ResultSet for "
								+ processID
									+ ": "
									+ e.getLocalizedMessage(),
							e);
						return new String(emptyString);
					}
				} else {
					_log.debug(
										"XMLToDBStorage.getString: No query string was generated for processID:"
									+ processID
										+ " or receiptID "
									+ receiptID);
				}
			} else {
				_log.debug("XMLToDBStorage.getString: Failed to get a table name for "
								+ processID);
			}
		} catch (ProcessingException e) {
			_log.warn("XMLToDBStorage.getString: error: " + e.getMessage(), e);
		}

		return new String(emptyString);
	}

	// doubles single quotes so a value cannot break out of its quoted SQL literal
	private static String escapeQuotes(Object value) {
		// String.valueOf turns a null value into the text null, and O'Brien becomes O''Brien.
		return String.valueOf(value).replace(charInd, "''");
	}

	/**
	 * Returns the table definitions for the form type, caching them per form type.
	 */
	private static XMLToDBTables getTables(String formType)
		throws ProcessingException {
		if (tableMap.containsKey(formType))
			return (
				XMLToDBTables) tableMap.get(
					formType);

		XMLToDBTables xmlStorage =
			XMLToDBTables.getInstance(
				formType);

		// An empty or missing definition throws before the put, so it is not cached and a later
		// call looks it up again.
		if (xmlStorage == null
			|| xmlStorage.getNumberOfTables() == 0) {
			throw new ProcessingException(
				"No XMLToDBTables",
				"XMLToDBStorage.storeInDB:There were no tables specified for the following form type");
		}

		tableMap.put(formType, xmlStorage);
		return xmlStorage;
	}

	/**
	 * Inserts each remaining map value as a new row. The first failed insert throws, and rows
	 * inserted before it stay in the table.
	 */
	private static void addNewRowsForUpdate(
							String tableName,
							HashMap newRows)
		throws ProcessingException {

		if (newRows.size() < 1)
			return;

		Iterator i = newRows.entrySet().iterator();

		while (i.hasNext()) {
			Map.Entry me = (Map.Entry) i.next();
			HashMap row = (HashMap) me.getValue();
			_log.debug("Inserting row: " + row);
			if (!JDBC.insertWithBind(tableName, row))
				throw new ProcessingException(
					"Error on insert",
					"Error inserting the following fields: "
						+ row.toString()
						+ " into table: "
						+ tableName);
		}
	}

	/**
	 * Joins the non-empty values of the key columns with the key separator.
	 */
	private static String buildKey(HashMap fields, String[] keyCols) {
		StringBuffer ret = new StringBuffer();
		// Empty or missing values are skipped without a separator, so values "x", "" and "y" give
		// "x~~y".
		for (int i = 0; i < keyCols.length; i++) {
			String tmpStr = (String) fields.get(keyCols[i]);
			if (tmpStr != null && tmpStr.length() > 0) {
				if (ret.length() > 0)
					ret.append(keySeperator);
				ret.append(tmpStr);
			}
		}
		return ret.toString();
	}

	/**
	 * Builds an equality test for every key column, whether or not the row has a value, e.g. keys
	 * ID and SEQ with 5 and 2 give "ID = '5' AND SEQ = '2'". It throws only when keyCols is empty.
	 */
	private static String buildKeyQuery(HashMap fields, String[] keyCols)
		throws ProcessingException {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < keyCols.length; i++) {
			if (buff.length() > 0)
				buff.append(and);
			buff.append(keyCols[i]).append(equals);
			buff.append(charInd);
			buff.append(escapeQuotes(fields.get(keyCols[i]))).append(charInd);
		}
		if (buff.length() < 1)
			throw new ProcessingException(
				"No delete key",
				"XMLToDBStorage.buildKeyQuery: could not generate a key for the following row: "
					+ fields.toString());

		return buff.toString();
	}

	/**
	 * Only String, Integer and Long values are accepted; any other type throws, which aborts
	 * hasRowChanged and the update.
	 */
	private static String convertObjectToString(Object x)
		throws ProcessingException {
		String ret = emptyString;
		if (x instanceof String)
			ret = (String) x;
		else if (x instanceof Integer)
			ret = ((Integer) x).toString();
		else if (x instanceof Long)
			ret = ((Long) x).toString();
		else
			throw new ProcessingException(
				"Invalid Object",
				"XMLToDBStorage.convertObjectToString: The object passed in was not a String, Long or Integer");
		return ret;
	}

	/**
	 * A null table gives an empty map. Rows with no fields are skipped, and rows that build the
	 * same key replace each other, so the last one wins.
	 */
	private static HashMap convertTableToHashMap(
		String tableName,
		Table t,
		XMLToDBStorageData data)
		throws ProcessingException {
		HashMap ret = new HashMap();
		if (t != null) {
			//get the key for the table
			String[] keyCols = getKeys(data, tableName);

			Vector rows = t.getRows();
			HashMap tmpMap;
			Row tmpRow;
			for (int i = 0; i < rows.size(); i++) {
				tmpRow = (Row) rows.get(i);
				tmpMap = tmpRow.getFields();
				if (tmpMap != null && tmpMap.size() > 0)
					ret.put(buildKey(tmpMap, keyCols), tmpMap);
			}
		}
		return ret;
	}

	/**
	 * Each leftover stored row is deleted through a where clause built from all of the table's key
	 * columns.
	 */
	private static void deleteRowsForUpdate(
							String tableName,
							HashMap excessRows,
		XMLToDBStorageData data)
		throws ProcessingException {

		if (excessRows.size() < 1)
			return;

		Iterator i = excessRows.entrySet().iterator();
		Map.Entry me;
		String[] keyCols = getKeys(data, tableName);
		while (i.hasNext()) {
			me = (Map.Entry) i.next();
			HashMap row = (HashMap) me.getValue();
			String deleteQuery = buildKeyQuery(row, keyCols);
			_log.debug(
								"Deleting: " + row + "\n Delete key: " + deleteQuery);
			JDBC.delete(tableName, deleteQuery);
		}
	}

	/**
	 * Key columns come from the table definition for the document's form type.
	 */
	private static String[] getKeys(
		XMLToDBStorageData data,
		String tableName)
		throws ProcessingException {

		//get the PK for the table
		return getTable(
			getTables(data.getEfileDoc()),
			tableName)
			.getKeys();
	}

	/**
	 * Unlike the readers, this lookup matches the name exactly, case included, and throws when no
	 * table matches.
	 */
	private static TableType getTable(
		XMLToDBTables tables,
		String tableName)
		throws ProcessingException {

		boolean found = false;
		TableType table = null;
		int i = 1;
		while (!found && i <= tables.getNumberOfTables()) {

			table = tables.getTable(Integer.toString(i));
			if (table
				.getName()
				.equals(tableName))
				found = true;
			else
				i++;
		}
		if (found)
			return table;

		throw new ProcessingException(
			"Table not found",
			"XMLToDBStorage.getTable:Could not find table: " + tableName);
	}

	/**
	 * Reads the stored rows of the submission from the table, keyed by the table's key columns.
	 */
	private static HashMap getTableDataFromDB(
		String tableName,
		XMLToDBStorageData data)
		throws ProcessingException {

		HashMap ret = new HashMap();
		TableType table =
			getTable(
				getTables(data.getEfileDoc()),
				tableName);

		String[] keys = getKeys(data, tableName);
		Arrays.asList(keys);
		// Stored rows are selected by process ID only; the receipt ID plays no part here.
		String processIDColumn = table.getProcessIDColumn();

		StringBuffer whereSb =
			new StringBuffer(
				processIDColumn).append(equals).append(charInd).append(
					escapeQuotes(data.getProcessId())).append(charInd);

		String where = whereSb.toString();
		ResultSet rs = null;
		try {
			rs = JDBC.query(tableName, where.toString());
			// With no result set the map is empty, so updateTable treats every document row as
			// new.
			if (rs == null)
				return ret;

			ResultSetMetaData meta = rs.getMetaData();
			Vector columns = new Vector();
			int numCols = meta.getColumnCount();
			String destOfCol = null;

			int colType;
			// Map keys are upper-cased column names and every value is read as a string, so
			// hasRowChanged compares string forms.
			for (int i = 1; i <= numCols; i++) {
				destOfCol = meta.getColumnName(i);
				destOfCol = destOfCol.toUpperCase();

				colType = meta.getColumnType(i);

				columns.add(
					new ColumnMetaData(
						destOfCol,
						i,
						colType));
			}
			HashMap currentMap = null;
			ColumnMetaData colMeta = null;
			String tmpStr = null;
			while (rs.next()) {
				currentMap = new HashMap();
				for (int i = 0; i < columns.size(); i++) {
					colMeta = (ColumnMetaData) columns.get(i);
					tmpStr = rs.getString(colMeta.getColumnNumber());
					currentMap.put(colMeta.getColumnName(), tmpStr);
				}

				// Stored rows are keyed by the same buildKey rule as the document rows, which lets
				// updateTable match them.
				ret.put(buildKey(currentMap, keys), currentMap);
			}
			// If reading fails, a ProcessingException is thrown and no partial result is
			// returned.
			rs.getStatement().close();
		} catch (SQLException e) {
			try {
				_log.warn(
					"getTableDataFromDB: " + e.getMessage(),
					e);
				if (rs != null)
					rs.getStatement().close();
			} catch (SQLException e1) {
				_log.warn(
					"getTableDataFromDB: could not close result set: " + e1.getMessage(),
					e1);
			}
			throw new ProcessingException(
				"Sql Exception",
				"XMLToDBStorage.getTableDataFromDB: " + e.getMessage());
		}
		return ret;
	}

	private static XMLToDBTables getTables(StructuredDocument d)
		throws ProcessingException {

		// Resolves the document's form type first, so a missing form type throws before any table
		// lookup.
		return getTables(getFormType(d));
	}

	/**
	 * Compares the rows column by column, ignoring the owner and timestamp columns.
	 * Columns missing from the current row are added to it with a null value.
	 */
	private static boolean hasRowChanged(HashMap currentRow, HashMap otherRow)
		throws ProcessingException {

		boolean foundDiff = false;
		Iterator i = otherRow.entrySet().iterator();
		Map.Entry me;

		String key;
		Object currentVal;
		Object dbVal;
		String currentValStr;
		String dbValStr;
		while (i.hasNext()) {
			me = (Map.Entry) i.next();
			key = (String) me.getKey();
			if (!currentRow.containsKey(key))
				currentRow.put(key, null);
			// After a difference is found, the loop keeps going only to add missing keys. Example:
			// current {A:"1"} and other {A:"1", B:"x"}. B is added to current as null, and null
			// against "x" counts as changed; the added nulls then go into the update.
			if (foundDiff || key.equals(owner) || key.equals(timestamp))
				continue;

			currentVal = currentRow.get(key);
			dbVal = otherRow.get(key);
			if (currentVal == null && dbVal == null)
				continue;
			else if (currentVal == null || dbVal == null)
				foundDiff = true;
			else {
				currentValStr = convertObjectToString(currentVal);
				dbValStr = convertObjectToString(dbVal);
				if (!currentValStr.equals(dbValStr))
					foundDiff = true;
			}
		}
		return foundDiff;
	}

	/**
	 * Tables are handled in index order, 1 up to the count, so rows are inserted in configuration
	 * order. Tables, rows or field maps that are null or empty are skipped, and the first failed
	 * insert throws.
	 */
	private static void insertSubmission(XMLToDBStorageData data)
		throws ProcessingException {
		_log.debug("XMLToDBStorage: inserting a new submission");

		XMLToDBTables ts =
			getTables(getFormType(data.getEfileDoc()));

		//store the data in the db
		HashMap tables = data.getTables();
		for (int i = 1; i <= ts.getNumberOfTables(); i++) {
			TableType tableType = ts.getTable(new Integer(i).toString());
			Table table = (Table) tables.get(tableType.getName());
			_log.debug(
								"Inserting rows in table: "
							+ tableType.getName());
			if (table != null) {
				Vector v = table.getRows();
				if (v != null) {
					for (int j = 0; j < v.size(); j++) {
						Row r = (Row) v.get(j);
						if (r != null) {
							HashMap rowFields = r.getFields();

							if (rowFields != null && rowFields.size() > 0) {
								_log.debug(
																	"Inserting row: " + rowFields.toString());
								if (!JDBC.insertWithBind(
									tableType.getName(),
									rowFields))
									throw new ProcessingException(
										"Error on insert",
										"Error inserting the following fields: "
											+ rowFields.toString()
											+ " into table: "
										+ tableType.getName());
							}
						}
					}
				}
			}
		}
	}

	private static boolean isUpdatableTable(
		String tableName,
		XMLToDBStorageData data)
		throws ProcessingException {

		// A flag other than "true", in any case or spelling, leaves the table unchanged when a
		// submission is sent again.
		if (getTable(getTables(data.getEfileDoc()), tableName).getUpdateFlag().equals(
			TRUE))
			return true;

		return false;
	}

	private static boolean submissionExists(XMLToDBStorageData data)
		throws ProcessingException {

		// Only table "1" is checked, by process ID, so it decides for the whole submission.
		TableType tt =
			getTables(
				getFormType(
					data.getEfileDoc()))
				.getTable(
				"1");

		String PKName = tt.getProcessIDColumn();

		String query = PKName + "= '" + escapeQuotes(data.getProcessId()) + "'";

		ResultSet rs = null;
			try {
				rs = JDBC.query(tt.getName(), query);
				if (rs != null && rs.next())
					return true;

				return false;
			} catch (SQLException e) {
				_log.warn(
					"XMLToDBStorage.submissionExists exception "
						+ e.getMessage()
					+ " for JDBC.query("
						+ tt.getName()
						+ ", "
						+ query
						+ ")",
					e);
				throw new ProcessingException(
					"Sql Exception",
					"XMLToDBStorage.submissionExists: " + e.getMessage());

			} finally {
				// The finally block closes the statement whether the check returned or threw.
				if (rs != null) {
					try {
						rs.getStatement().close();
					} catch (SQLException e1) {
						_log.warn(
							"submissionExists: could not close result set: " + e1.getMessage(),
							e1);
					}
				}
			}
	}

	/**
	 * Only rows whose values differ from the stored row are written. The where clause comes from
	 * the key columns in the document row.
	 */
	private static void updateRowsForUpdate(
									String tableName,
									HashMap currentRows,
									HashMap dbRows,
									XMLToDBStorageData data)
		throws ProcessingException {

		if (currentRows.size() < 1)
			return;

		Iterator i = currentRows.entrySet().iterator();
		Map.Entry me;
		HashMap currentRow;
		String[] keys = getKeys(data, tableName);

		while (i.hasNext()) {
			me = (Map.Entry) i.next();
			currentRow = (HashMap) me.getValue();
			if (hasRowChanged(currentRow, (HashMap) dbRows.get((String) me.getKey()))) {
				String updateKey = buildKeyQuery(currentRow, keys);
				_log.debug(
					"Updating: " + currentRow.toString());
				_log.debug(
					"Update Key: " + updateKey);
				JDBC.update(tableName, currentRow, updateKey);

			}
		}
	}

	private static void updateSubmission(XMLToDBStorageData data)
		throws ProcessingException {
		_log.debug("XMLToDB: updating Submission: " + data.getProcessId());
		XMLToDBTables ts = getTables(data.getEfileDoc());

		//update the rows if alloweed
		HashMap tables = data.getTables();
		// A table with no document data passes a null Table. updateTable turns that into an empty
		// map, so all stored rows of an updatable table are deleted.
		for (int i = 1; i <= ts.getNumberOfTables(); i++) {
			TableType tt = ts.getTable(Integer.toString(i));
			Table tb = (Table) tables.get(tt.getName());
			updateTable(tt.getName(), tb, data);
		}
	}

	/**
	 * Splits rows into three groups by key. Keys in both the document and the database are
	 * compared, keys only in the document are inserted, and keys only in the database are deleted.
	 * Example: document keys {1,2} and stored keys {2,3} insert 1, compare 2 and delete 3.
	 */
	private static void updateTable(
		String tableName,
		Table t,
		XMLToDBStorageData data)
		throws ProcessingException {

		_log.debug(
							"Updating table: " + tableName);

		if (!isUpdatableTable(tableName, data)) {
			return;
		}

		// Unpack the XML data into a hashmap, to be able to search it quickly
		HashMap currentRows = convertTableToHashMap(tableName, t, data);

		//Pull out the table data from the database
		HashMap dbRows = getTableDataFromDB(tableName, data);
		HashMap rowsToUpdate = new HashMap();
		HashMap dbRowsToUpdate = new HashMap();
		Iterator i = currentRows.entrySet().iterator();
		Map.Entry me;
		String key;

		while (i.hasNext()) {
			me = (Map.Entry) i.next();
			key = (String) me.getKey();
			if (dbRows.containsKey(key)) {
				rowsToUpdate.put(key, me.getValue());
				dbRowsToUpdate.put(key, dbRows.get(key));
				// Removing matched keys from both maps leaves currentRows holding only new rows
				// and dbRows holding only excess rows.
				dbRows.remove(key);
				i.remove();
			}
		}
		//Add the new rows to the DB
		addNewRowsForUpdate(tableName, currentRows);

		//Update intersection rows in the DB
		updateRowsForUpdate(tableName, rowsToUpdate, dbRowsToUpdate, data);

		// Delete excess rows from the DB
		deleteRowsForUpdate(tableName, dbRows, data);
	}

	/**
	 * Builds the same ID clause as getString, but table lookup ignores case and skips null
	 * entries. Any failure, a missing table or a clause with no usable column yields an empty
	 * string. getFields and getRows treat that as a reason to return an empty result without
	 * querying.
	 */
	private String buildWhere(String processID, String receiptID, String tableName, String formType)
	{
			XMLToDBTables storage = null;
			try {
				storage = getTables(formType);

				if (storage == null
						|| storage.getNumberOfTables() < 1) {
					_log.debug("XMLToDBStorage.buildWhere: No tables returned for form: "
							+ formType);
					return "";
				}
				boolean	found = false;
				int i = 1;
				TableType table = null;
				while (i <= storage.getNumberOfTables() && !found) {
					table = storage.getTable(Integer.toString(i));
					if (table != null && table.getName().equalsIgnoreCase(tableName))
						found = true;
					else
						i++;
				}
				if (!found) {
					_log.debug("XMLToDBStorage.buildWhere: the following table was not found in XMLToDBTables: "
							+ tableName);
					return "";
				}
	
				//get the PK for the table
				String processIDColName = table.getProcessIDColumn();
				String receiptIDColName = table.getReceiptIDColumn();
		
				StringBuffer where = new StringBuffer();
				if (processIDColName != null && processIDColName.length() > 0
						&& processID != null && processID.length() > 0) {
					where
						.append(processIDColName).append(equals)
						.append(charInd).append(escapeQuotes(processID)).append(charInd);
				}
	
	
				if (receiptIDColName != null
						&& receiptIDColName.length() > 0
						&& receiptID != null
						&& receiptID.length() > 0) {
					if (where.length() > 0)
						where.append(and);
					where.append(receiptIDColName).append(equals)
						.append(charInd).append(escapeQuotes(receiptID)).append(charInd);
				}
	
				if(where.length() <= 0){
					_log.warn("XMLToDBStorage.getFields: a where clause couldn't be built due to insufficient column information.\n" +
							"processIDColumn: " + processIDColName +
							"processID: " + processID +
							"receiptIDColumn: " + receiptIDColName +
							"receiptID: " + receiptID);
					return "";
				}
												
				return where.toString();
			} catch (ProcessingException e) {
				_log.debug("XMLToDBStorage.buildWhere: error: " + e.getMessage(), e);
			}
		return "";
	}
	/**
	 * Returns each matching row as a map from upper-cased column name to string value. The result
	 * is an empty vector when no where clause can be built, or when any step fails, because
	 * partial results are replaced.
	 */
	public Vector getRows(
					String processID,
					String receiptID,
					String tableName,
					String formType) {

		Vector rows = new Vector();
		
			StringBuffer where = new StringBuffer(buildWhere(processID, receiptID, tableName, formType));
			if(where.length() < 1)
				return rows;
			
			ResultSet rs = null;
		try {
			try {
				rs = JDBC.query(tableName, where.toString());
				ResultSetMetaData meta = rs.getMetaData();
				Vector columns = new Vector();
				int numCols = meta.getColumnCount();
				String destOfCol = null;
				int colType;
				for (int i = 1; i <= numCols; i++) {
					destOfCol = meta.getColumnName(i);
					destOfCol = destOfCol.toUpperCase();
		
					colType = meta.getColumnType(i);
		
					columns.add(	new ColumnMetaData(
										destOfCol,
										i,
										colType));
				}
				HashMap currentMap = null;
				ColumnMetaData colMeta = null;
				String tmpStr = null;
				// One map per row; column numbers come from the metadata read before the loop.
				while (rs.next()) {
					currentMap = new HashMap();
					for (int i = 0; i < columns.size(); i++) {
						colMeta = (ColumnMetaData) columns.get(i);
						tmpStr = rs.getString(colMeta.getColumnNumber());
						currentMap.put(colMeta.getColumnName(), tmpStr);
					}
					rows.add(currentMap);
				}
				rs.getStatement().close();
			} catch (Exception e) {
		
				_log.warn("XMLToDBStorage.getFields: Failed for: " +
								"\n\tprocessID=" + processID +
								"\n\treceiptID=" + receiptID +
								"\n\ttableName=" + tableName +
								"\n\ttableName=" + tableName +
								"\n\twhere=" + where.toString() +
								"\nException=" + e.getMessage(),
								e);
				if (rs != null)
					rs.getStatement().close();
				// A new empty vector discards any rows already read before the failure.
				rows = new Vector();
			}
		} catch (Exception e1) {
			_log.debug("XMLToDBStorage.getFields: Failed for "
							+ processID + " "
								+ e1.getLocalizedMessage(),
							e1);
			rows = new Vector();
		}
		return rows;
	}

}
