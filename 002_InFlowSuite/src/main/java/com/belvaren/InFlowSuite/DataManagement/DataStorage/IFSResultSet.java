package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * The ResultSet JDBC hands out when the JDBCRESULTSETADAPTOR class cannot adapt a result: it
 * passes every call on to the driver's ResultSet.
 */
public class IFSResultSet implements ResultSet
{
	private ResultSet rs_;

	public IFSResultSet(ResultSet rs)
	{
		rs_ = rs;
	}

	public boolean absolute(int a0) throws SQLException { return rs_.absolute(a0); }
	public void afterLast() throws SQLException { rs_.afterLast(); }
	public void beforeFirst() throws SQLException { rs_.beforeFirst(); }
	public void cancelRowUpdates() throws SQLException { rs_.cancelRowUpdates(); }
	public void clearWarnings() throws SQLException { rs_.clearWarnings(); }
	public void close() throws SQLException { rs_.close(); }
	public void deleteRow() throws SQLException { rs_.deleteRow(); }
	public int findColumn(String a0) throws SQLException { return rs_.findColumn(a0); }
	public boolean first() throws SQLException { return rs_.first(); }
	public Array getArray(String a0) throws SQLException { return rs_.getArray(a0); }
	public Array getArray(int a0) throws SQLException { return rs_.getArray(a0); }
	public InputStream getAsciiStream(String a0) throws SQLException { return rs_.getAsciiStream(a0); }
	public InputStream getAsciiStream(int a0) throws SQLException { return rs_.getAsciiStream(a0); }
	public BigDecimal getBigDecimal(String a0, int a1) throws SQLException { return rs_.getBigDecimal(a0, a1); }
	public BigDecimal getBigDecimal(String a0) throws SQLException { return rs_.getBigDecimal(a0); }
	public BigDecimal getBigDecimal(int a0, int a1) throws SQLException { return rs_.getBigDecimal(a0, a1); }
	public BigDecimal getBigDecimal(int a0) throws SQLException { return rs_.getBigDecimal(a0); }
	public InputStream getBinaryStream(String a0) throws SQLException { return rs_.getBinaryStream(a0); }
	public InputStream getBinaryStream(int a0) throws SQLException { return rs_.getBinaryStream(a0); }
	public Blob getBlob(String a0) throws SQLException { return rs_.getBlob(a0); }
	public Blob getBlob(int a0) throws SQLException { return rs_.getBlob(a0); }
	public boolean getBoolean(String a0) throws SQLException { return rs_.getBoolean(a0); }
	public boolean getBoolean(int a0) throws SQLException { return rs_.getBoolean(a0); }
	public byte getByte(String a0) throws SQLException { return rs_.getByte(a0); }
	public byte getByte(int a0) throws SQLException { return rs_.getByte(a0); }
	public byte[] getBytes(String a0) throws SQLException { return rs_.getBytes(a0); }
	public byte[] getBytes(int a0) throws SQLException { return rs_.getBytes(a0); }
	public Reader getCharacterStream(String a0) throws SQLException { return rs_.getCharacterStream(a0); }
	public Reader getCharacterStream(int a0) throws SQLException { return rs_.getCharacterStream(a0); }
	public Clob getClob(String a0) throws SQLException { return rs_.getClob(a0); }
	public Clob getClob(int a0) throws SQLException { return rs_.getClob(a0); }
	public int getConcurrency() throws SQLException { return rs_.getConcurrency(); }
	public String getCursorName() throws SQLException { return rs_.getCursorName(); }
	public Date getDate(String a0, Calendar a1) throws SQLException { return rs_.getDate(a0, a1); }
	public Date getDate(String a0) throws SQLException { return rs_.getDate(a0); }
	public Date getDate(int a0, Calendar a1) throws SQLException { return rs_.getDate(a0, a1); }
	public Date getDate(int a0) throws SQLException { return rs_.getDate(a0); }
	public double getDouble(String a0) throws SQLException { return rs_.getDouble(a0); }
	public double getDouble(int a0) throws SQLException { return rs_.getDouble(a0); }
	public int getFetchDirection() throws SQLException { return rs_.getFetchDirection(); }
	public int getFetchSize() throws SQLException { return rs_.getFetchSize(); }
	public float getFloat(String a0) throws SQLException { return rs_.getFloat(a0); }
	public float getFloat(int a0) throws SQLException { return rs_.getFloat(a0); }
	public int getHoldability() throws SQLException { return rs_.getHoldability(); }
	public int getInt(String a0) throws SQLException { return rs_.getInt(a0); }
	public int getInt(int a0) throws SQLException { return rs_.getInt(a0); }
	public long getLong(String a0) throws SQLException { return rs_.getLong(a0); }
	public long getLong(int a0) throws SQLException { return rs_.getLong(a0); }
	public ResultSetMetaData getMetaData() throws SQLException { return rs_.getMetaData(); }
	public Reader getNCharacterStream(String a0) throws SQLException { return rs_.getNCharacterStream(a0); }
	public Reader getNCharacterStream(int a0) throws SQLException { return rs_.getNCharacterStream(a0); }
	public NClob getNClob(String a0) throws SQLException { return rs_.getNClob(a0); }
	public NClob getNClob(int a0) throws SQLException { return rs_.getNClob(a0); }
	public String getNString(String a0) throws SQLException { return rs_.getNString(a0); }
	public String getNString(int a0) throws SQLException { return rs_.getNString(a0); }
	public <T> T getObject(String a0, Class<T> a1) throws SQLException { return rs_.getObject(a0, a1); }
	public Object getObject(String a0, Map<String, Class<?>> a1) throws SQLException { return rs_.getObject(a0, a1); }
	public Object getObject(String a0) throws SQLException { return rs_.getObject(a0); }
	public <T> T getObject(int a0, Class<T> a1) throws SQLException { return rs_.getObject(a0, a1); }
	public Object getObject(int a0, Map<String, Class<?>> a1) throws SQLException { return rs_.getObject(a0, a1); }
	public Object getObject(int a0) throws SQLException { return rs_.getObject(a0); }
	public Ref getRef(String a0) throws SQLException { return rs_.getRef(a0); }
	public Ref getRef(int a0) throws SQLException { return rs_.getRef(a0); }
	public int getRow() throws SQLException { return rs_.getRow(); }
	public RowId getRowId(String a0) throws SQLException { return rs_.getRowId(a0); }
	public RowId getRowId(int a0) throws SQLException { return rs_.getRowId(a0); }
	public SQLXML getSQLXML(String a0) throws SQLException { return rs_.getSQLXML(a0); }
	public SQLXML getSQLXML(int a0) throws SQLException { return rs_.getSQLXML(a0); }
	public short getShort(String a0) throws SQLException { return rs_.getShort(a0); }
	public short getShort(int a0) throws SQLException { return rs_.getShort(a0); }
	public Statement getStatement() throws SQLException { return rs_.getStatement(); }
	public String getString(String a0) throws SQLException { return rs_.getString(a0); }
	public String getString(int a0) throws SQLException { return rs_.getString(a0); }
	public Time getTime(String a0, Calendar a1) throws SQLException { return rs_.getTime(a0, a1); }
	public Time getTime(String a0) throws SQLException { return rs_.getTime(a0); }
	public Time getTime(int a0, Calendar a1) throws SQLException { return rs_.getTime(a0, a1); }
	public Time getTime(int a0) throws SQLException { return rs_.getTime(a0); }
	public Timestamp getTimestamp(String a0, Calendar a1) throws SQLException { return rs_.getTimestamp(a0, a1); }
	public Timestamp getTimestamp(String a0) throws SQLException { return rs_.getTimestamp(a0); }
	public Timestamp getTimestamp(int a0, Calendar a1) throws SQLException { return rs_.getTimestamp(a0, a1); }
	public Timestamp getTimestamp(int a0) throws SQLException { return rs_.getTimestamp(a0); }
	public int getType() throws SQLException { return rs_.getType(); }
	public URL getURL(String a0) throws SQLException { return rs_.getURL(a0); }
	public URL getURL(int a0) throws SQLException { return rs_.getURL(a0); }
	public InputStream getUnicodeStream(String a0) throws SQLException { return rs_.getUnicodeStream(a0); }
	public InputStream getUnicodeStream(int a0) throws SQLException { return rs_.getUnicodeStream(a0); }
	public SQLWarning getWarnings() throws SQLException { return rs_.getWarnings(); }
	public void insertRow() throws SQLException { rs_.insertRow(); }
	public boolean isAfterLast() throws SQLException { return rs_.isAfterLast(); }
	public boolean isBeforeFirst() throws SQLException { return rs_.isBeforeFirst(); }
	public boolean isClosed() throws SQLException { return rs_.isClosed(); }
	public boolean isFirst() throws SQLException { return rs_.isFirst(); }
	public boolean isLast() throws SQLException { return rs_.isLast(); }
	public boolean isWrapperFor(Class<?> a0) throws SQLException { return rs_.isWrapperFor(a0); }
	public boolean last() throws SQLException { return rs_.last(); }
	public void moveToCurrentRow() throws SQLException { rs_.moveToCurrentRow(); }
	public void moveToInsertRow() throws SQLException { rs_.moveToInsertRow(); }
	public boolean next() throws SQLException { return rs_.next(); }
	public boolean previous() throws SQLException { return rs_.previous(); }
	public void refreshRow() throws SQLException { rs_.refreshRow(); }
	public boolean relative(int a0) throws SQLException { return rs_.relative(a0); }
	public boolean rowDeleted() throws SQLException { return rs_.rowDeleted(); }
	public boolean rowInserted() throws SQLException { return rs_.rowInserted(); }
	public boolean rowUpdated() throws SQLException { return rs_.rowUpdated(); }
	public void setFetchDirection(int a0) throws SQLException { rs_.setFetchDirection(a0); }
	public void setFetchSize(int a0) throws SQLException { rs_.setFetchSize(a0); }
	public <T> T unwrap(Class<T> a0) throws SQLException { return rs_.unwrap(a0); }
	public void updateArray(String a0, Array a1) throws SQLException { rs_.updateArray(a0, a1); }
	public void updateArray(int a0, Array a1) throws SQLException { rs_.updateArray(a0, a1); }
	public void updateAsciiStream(String a0, InputStream a1, int a2) throws SQLException { rs_.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(String a0, InputStream a1, long a2) throws SQLException { rs_.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(String a0, InputStream a1) throws SQLException { rs_.updateAsciiStream(a0, a1); }
	public void updateAsciiStream(int a0, InputStream a1, int a2) throws SQLException { rs_.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(int a0, InputStream a1, long a2) throws SQLException { rs_.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(int a0, InputStream a1) throws SQLException { rs_.updateAsciiStream(a0, a1); }
	public void updateBigDecimal(String a0, BigDecimal a1) throws SQLException { rs_.updateBigDecimal(a0, a1); }
	public void updateBigDecimal(int a0, BigDecimal a1) throws SQLException { rs_.updateBigDecimal(a0, a1); }
	public void updateBinaryStream(String a0, InputStream a1, int a2) throws SQLException { rs_.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(String a0, InputStream a1, long a2) throws SQLException { rs_.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(String a0, InputStream a1) throws SQLException { rs_.updateBinaryStream(a0, a1); }
	public void updateBinaryStream(int a0, InputStream a1, int a2) throws SQLException { rs_.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(int a0, InputStream a1, long a2) throws SQLException { rs_.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(int a0, InputStream a1) throws SQLException { rs_.updateBinaryStream(a0, a1); }
	public void updateBlob(String a0, InputStream a1, long a2) throws SQLException { rs_.updateBlob(a0, a1, a2); }
	public void updateBlob(String a0, InputStream a1) throws SQLException { rs_.updateBlob(a0, a1); }
	public void updateBlob(String a0, Blob a1) throws SQLException { rs_.updateBlob(a0, a1); }
	public void updateBlob(int a0, InputStream a1, long a2) throws SQLException { rs_.updateBlob(a0, a1, a2); }
	public void updateBlob(int a0, InputStream a1) throws SQLException { rs_.updateBlob(a0, a1); }
	public void updateBlob(int a0, Blob a1) throws SQLException { rs_.updateBlob(a0, a1); }
	public void updateBoolean(String a0, boolean a1) throws SQLException { rs_.updateBoolean(a0, a1); }
	public void updateBoolean(int a0, boolean a1) throws SQLException { rs_.updateBoolean(a0, a1); }
	public void updateByte(String a0, byte a1) throws SQLException { rs_.updateByte(a0, a1); }
	public void updateByte(int a0, byte a1) throws SQLException { rs_.updateByte(a0, a1); }
	public void updateBytes(String a0, byte[] a1) throws SQLException { rs_.updateBytes(a0, a1); }
	public void updateBytes(int a0, byte[] a1) throws SQLException { rs_.updateBytes(a0, a1); }
	public void updateCharacterStream(String a0, Reader a1, int a2) throws SQLException { rs_.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(String a0, Reader a1, long a2) throws SQLException { rs_.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(String a0, Reader a1) throws SQLException { rs_.updateCharacterStream(a0, a1); }
	public void updateCharacterStream(int a0, Reader a1, int a2) throws SQLException { rs_.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(int a0, Reader a1, long a2) throws SQLException { rs_.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(int a0, Reader a1) throws SQLException { rs_.updateCharacterStream(a0, a1); }
	public void updateClob(String a0, Reader a1, long a2) throws SQLException { rs_.updateClob(a0, a1, a2); }
	public void updateClob(String a0, Reader a1) throws SQLException { rs_.updateClob(a0, a1); }
	public void updateClob(String a0, Clob a1) throws SQLException { rs_.updateClob(a0, a1); }
	public void updateClob(int a0, Reader a1, long a2) throws SQLException { rs_.updateClob(a0, a1, a2); }
	public void updateClob(int a0, Reader a1) throws SQLException { rs_.updateClob(a0, a1); }
	public void updateClob(int a0, Clob a1) throws SQLException { rs_.updateClob(a0, a1); }
	public void updateDate(String a0, Date a1) throws SQLException { rs_.updateDate(a0, a1); }
	public void updateDate(int a0, Date a1) throws SQLException { rs_.updateDate(a0, a1); }
	public void updateDouble(String a0, double a1) throws SQLException { rs_.updateDouble(a0, a1); }
	public void updateDouble(int a0, double a1) throws SQLException { rs_.updateDouble(a0, a1); }
	public void updateFloat(String a0, float a1) throws SQLException { rs_.updateFloat(a0, a1); }
	public void updateFloat(int a0, float a1) throws SQLException { rs_.updateFloat(a0, a1); }
	public void updateInt(String a0, int a1) throws SQLException { rs_.updateInt(a0, a1); }
	public void updateInt(int a0, int a1) throws SQLException { rs_.updateInt(a0, a1); }
	public void updateLong(String a0, long a1) throws SQLException { rs_.updateLong(a0, a1); }
	public void updateLong(int a0, long a1) throws SQLException { rs_.updateLong(a0, a1); }
	public void updateNCharacterStream(String a0, Reader a1, long a2) throws SQLException { rs_.updateNCharacterStream(a0, a1, a2); }
	public void updateNCharacterStream(String a0, Reader a1) throws SQLException { rs_.updateNCharacterStream(a0, a1); }
	public void updateNCharacterStream(int a0, Reader a1, long a2) throws SQLException { rs_.updateNCharacterStream(a0, a1, a2); }
	public void updateNCharacterStream(int a0, Reader a1) throws SQLException { rs_.updateNCharacterStream(a0, a1); }
	public void updateNClob(String a0, Reader a1, long a2) throws SQLException { rs_.updateNClob(a0, a1, a2); }
	public void updateNClob(String a0, Reader a1) throws SQLException { rs_.updateNClob(a0, a1); }
	public void updateNClob(String a0, NClob a1) throws SQLException { rs_.updateNClob(a0, a1); }
	public void updateNClob(int a0, Reader a1, long a2) throws SQLException { rs_.updateNClob(a0, a1, a2); }
	public void updateNClob(int a0, Reader a1) throws SQLException { rs_.updateNClob(a0, a1); }
	public void updateNClob(int a0, NClob a1) throws SQLException { rs_.updateNClob(a0, a1); }
	public void updateNString(String a0, String a1) throws SQLException { rs_.updateNString(a0, a1); }
	public void updateNString(int a0, String a1) throws SQLException { rs_.updateNString(a0, a1); }
	public void updateNull(String a0) throws SQLException { rs_.updateNull(a0); }
	public void updateNull(int a0) throws SQLException { rs_.updateNull(a0); }
	public void updateObject(String a0, Object a1, int a2) throws SQLException { rs_.updateObject(a0, a1, a2); }
	public void updateObject(String a0, Object a1) throws SQLException { rs_.updateObject(a0, a1); }
	public void updateObject(int a0, Object a1, int a2) throws SQLException { rs_.updateObject(a0, a1, a2); }
	public void updateObject(int a0, Object a1) throws SQLException { rs_.updateObject(a0, a1); }
	public void updateRef(String a0, Ref a1) throws SQLException { rs_.updateRef(a0, a1); }
	public void updateRef(int a0, Ref a1) throws SQLException { rs_.updateRef(a0, a1); }
	public void updateRow() throws SQLException { rs_.updateRow(); }
	public void updateRowId(String a0, RowId a1) throws SQLException { rs_.updateRowId(a0, a1); }
	public void updateRowId(int a0, RowId a1) throws SQLException { rs_.updateRowId(a0, a1); }
	public void updateSQLXML(String a0, SQLXML a1) throws SQLException { rs_.updateSQLXML(a0, a1); }
	public void updateSQLXML(int a0, SQLXML a1) throws SQLException { rs_.updateSQLXML(a0, a1); }
	public void updateShort(String a0, short a1) throws SQLException { rs_.updateShort(a0, a1); }
	public void updateShort(int a0, short a1) throws SQLException { rs_.updateShort(a0, a1); }
	public void updateString(String a0, String a1) throws SQLException { rs_.updateString(a0, a1); }
	public void updateString(int a0, String a1) throws SQLException { rs_.updateString(a0, a1); }
	public void updateTime(String a0, Time a1) throws SQLException { rs_.updateTime(a0, a1); }
	public void updateTime(int a0, Time a1) throws SQLException { rs_.updateTime(a0, a1); }
	public void updateTimestamp(String a0, Timestamp a1) throws SQLException { rs_.updateTimestamp(a0, a1); }
	public void updateTimestamp(int a0, Timestamp a1) throws SQLException { rs_.updateTimestamp(a0, a1); }
	public boolean wasNull() throws SQLException { return rs_.wasNull(); }
}
