package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.StringList;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Which tables keep a history, read once from DATATOP + SYSTEMDATA + "HistoryTables.xml":
 * <HistoryTable>TSTATUS<historyTableName>TSTATUSHISTORY</historyTableName>
 * <exemptColumns>UPDATE_TIME,INFO</exemptColumns><primaryTimeStampColumn>UPDATE_TIME</primaryTimeStampColumn>
 * <historyTimeStampColumn>HISTORYTIME</historyTimeStampColumn></HistoryTable>
 * Before JDBC changes rows of such a table it copies them, less the exempt columns, into the
 * history table. Without the file no table keeps a history.
 */
public class HistoryInformation
{
	private static Logger _log = Logger.getLogger(HistoryInformation.class);

	private static volatile boolean needToInitialize = true;
	private static Vector tables = new Vector();
	private static HashMap historyTableNames = new HashMap();
	private static HashMap exemptColumns = new HashMap();
	private static HashMap primaryTimeStamps = new HashMap();
	private static HashMap historyTimeStamps = new HashMap();

	private String tableName_;

	private HistoryInformation(String tableName)
	{
		tableName_ = tableName;
	}

	private static synchronized void initialize()
	{
		if (!needToInitialize) return;
		HashMap embedded = new HashMap();
		embedded.put("historyTableName", historyTableNames);
		embedded.put("exemptColumns", exemptColumns);
		embedded.put("primaryTimeStampColumn", primaryTimeStamps);
		embedded.put("historyTimeStampColumn", historyTimeStamps);
		try
		{
			File f = new File(SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA") + "HistoryTables.xml");
			if (f.exists())
				new SimpleXMLReader().readObjects(new InputSource(new FileReader(f)), "HistoryTable", tables, embedded);
			else
				_log.debug("HistoryInformation: initialize: No history tables defined");
		}
		catch (Exception e)
		{
			_log.error("HistoryInformation: initialize: Cannot load history tables", e);
		}
		needToInitialize = false;
	}

	public static boolean historyActive(String tableName)
	{
		if (needToInitialize) initialize();
		return tables.contains(tableName) && historyTableNames.containsKey(tableName);
	}

	/**
	 * Null when the table keeps no history.
	 */
	public static HistoryInformation getHistoryInformation(String tableName)
	{
		return historyActive(tableName) ? new HistoryInformation(tableName) : null;
	}

	public String getHistoryTableName()
	{
		return (String) historyTableNames.get(tableName_);
	}

	/**
	 * The upper-case names of the columns that are not copied.
	 */
	public Set getHistoryExemptColumns()
	{
		Set columns = new HashSet();
		StringList list = new StringList(getValue(exemptColumns), ',');
		for (int i = 1; i <= list.countTokens(); i++)
			columns.add(list.getToken(i).trim().toUpperCase());
		return columns;
	}

	/**
	 * The column of the changed row that gets the time of the change, "" for none.
	 */
	public String getPrimaryTimeStampColumn()
	{
		return getValue(primaryTimeStamps);
	}

	/**
	 * The column of the history row that gets the time of the copy, "" for none.
	 */
	public String getHistoryTimeStampColumn()
	{
		return getValue(historyTimeStamps);
	}

	private String getValue(HashMap values)
	{
		String value = (String) values.get(tableName_);
		return value == null ? "" : value;
	}
}
