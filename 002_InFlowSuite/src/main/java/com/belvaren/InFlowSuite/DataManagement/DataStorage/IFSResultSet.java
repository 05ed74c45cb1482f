/*
 * Forwards every ResultSet call, unchanged, to one wrapped driver ResultSet held from
 * construction. Cursor position, column values, update buffers, warnings and the closed state all
 * live in that driver object, so this class keeps no state of its own beyond the reference. Each
 * method hands its arguments to the driver method of the same name and overload and returns that
 * method's result. Any SQLException the driver throws reaches the caller as it is, with no
 * wrapping or retry.
 */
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
	/**
	 * The one delegate for every method. It is set once in the constructor and never reassigned,
	 * so all calls on this object reach the same driver set for its whole life.
	 */
	private ResultSet rs_;

	/**
	 * The constructor does not check rs; if it is null, every later method call throws
	 * NullPointerException rather than SQLException.
	 */
	public IFSResultSet(ResultSet rs)
	{
		rs_ = rs;
	}

	/**
	 * The cursor methods from here on (absolute, afterLast, beforeFirst, first, last, previous,
	 * relative) need a scrollable driver set; on a TYPE_FORWARD_ONLY set the driver throws
	 * SQLException, and this class passes it on. For example, absolute(-1) moves to the last row
	 * and absolute(0) to before the first row.
	 */
	public boolean absolute(int row) throws SQLException { return rs_.absolute(row); }
	public void afterLast() throws SQLException { rs_.afterLast(); }
	public void beforeFirst() throws SQLException { rs_.beforeFirst(); }
	public void cancelRowUpdates() throws SQLException { rs_.cancelRowUpdates(); }
	public void clearWarnings() throws SQLException { rs_.clearWarnings(); }
	/**
	 * Closing closes the driver set, so after this call isClosed reports true and further reads
	 * fail in the driver.
	 */
	public void close() throws SQLException { rs_.close(); }
	public void deleteRow() throws SQLException { rs_.deleteRow(); }
	/**
	 * Column labels are matched by the driver, so any case rules for labels are the driver's own.
	 */
	public int findColumn(String columnLabel) throws SQLException { return rs_.findColumn(columnLabel); }
	public boolean first() throws SQLException { return rs_.first(); }
	public Array getArray(String columnLabel) throws SQLException { return rs_.getArray(columnLabel); }
	public Array getArray(int columnIndex) throws SQLException { return rs_.getArray(columnIndex); }
	public InputStream getAsciiStream(String columnLabel) throws SQLException { return rs_.getAsciiStream(columnLabel); }
	public InputStream getAsciiStream(int columnIndex) throws SQLException { return rs_.getAsciiStream(columnIndex); }
	/**
	 * The getBigDecimal overloads with a scale, like getUnicodeStream further down, are deprecated
	 * in the ResultSet interface but still forwarded, so old callers keep working as far as the
	 * driver supports them.
	 */
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return rs_.getBigDecimal(columnLabel, scale); }
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return rs_.getBigDecimal(columnLabel); }
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { return rs_.getBigDecimal(columnIndex, scale); }
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException { return rs_.getBigDecimal(columnIndex); }
	public InputStream getBinaryStream(String columnLabel) throws SQLException { return rs_.getBinaryStream(columnLabel); }
	public InputStream getBinaryStream(int columnIndex) throws SQLException { return rs_.getBinaryStream(columnIndex); }
	public Blob getBlob(String columnLabel) throws SQLException { return rs_.getBlob(columnLabel); }
	public Blob getBlob(int columnIndex) throws SQLException { return rs_.getBlob(columnIndex); }
	public boolean getBoolean(String columnLabel) throws SQLException { return rs_.getBoolean(columnLabel); }
	public boolean getBoolean(int columnIndex) throws SQLException { return rs_.getBoolean(columnIndex); }
	public byte getByte(String columnLabel) throws SQLException { return rs_.getByte(columnLabel); }
	public byte getByte(int columnIndex) throws SQLException { return rs_.getByte(columnIndex); }
	public byte[] getBytes(String columnLabel) throws SQLException { return rs_.getBytes(columnLabel); }
	public byte[] getBytes(int columnIndex) throws SQLException { return rs_.getBytes(columnIndex); }
	public Reader getCharacterStream(String columnLabel) throws SQLException { return rs_.getCharacterStream(columnLabel); }
	public Reader getCharacterStream(int columnIndex) throws SQLException { return rs_.getCharacterStream(columnIndex); }
	public Clob getClob(String columnLabel) throws SQLException { return rs_.getClob(columnLabel); }
	public Clob getClob(int columnIndex) throws SQLException { return rs_.getClob(columnIndex); }
	/**
	 * getConcurrency and getType, further down, report the driver set's settings, which decide
	 * whether the update and scrolling methods here can succeed.
	 */
	public int getConcurrency() throws SQLException { return rs_.getConcurrency(); }
	public String getCursorName() throws SQLException { return rs_.getCursorName(); }
	public Date getDate(String columnLabel, Calendar cal) throws SQLException { return rs_.getDate(columnLabel, cal); }
	public Date getDate(String columnLabel) throws SQLException { return rs_.getDate(columnLabel); }
	public Date getDate(int columnIndex, Calendar cal) throws SQLException { return rs_.getDate(columnIndex, cal); }
	public Date getDate(int columnIndex) throws SQLException { return rs_.getDate(columnIndex); }
	public double getDouble(String columnLabel) throws SQLException { return rs_.getDouble(columnLabel); }
	public double getDouble(int columnIndex) throws SQLException { return rs_.getDouble(columnIndex); }
	public int getFetchDirection() throws SQLException { return rs_.getFetchDirection(); }
	public int getFetchSize() throws SQLException { return rs_.getFetchSize(); }
	public float getFloat(String columnLabel) throws SQLException { return rs_.getFloat(columnLabel); }
	public float getFloat(int columnIndex) throws SQLException { return rs_.getFloat(columnIndex); }
	public int getHoldability() throws SQLException { return rs_.getHoldability(); }
	/**
	 * For an SQL NULL the driver returns 0 here, as it does for the other numeric getters; only
	 * wasNull, called straight after, tells NULL from a real 0.
	 */
	public int getInt(String columnLabel) throws SQLException { return rs_.getInt(columnLabel); }
	public int getInt(int columnIndex) throws SQLException { return rs_.getInt(columnIndex); }
	public long getLong(String columnLabel) throws SQLException { return rs_.getLong(columnLabel); }
	public long getLong(int columnIndex) throws SQLException { return rs_.getLong(columnIndex); }
	/**
	 * The metadata object comes from the driver, so column counts, names and types describe the
	 * driver's query result exactly.
	 */
	public ResultSetMetaData getMetaData() throws SQLException { return rs_.getMetaData(); }
	public Reader getNCharacterStream(String columnLabel) throws SQLException { return rs_.getNCharacterStream(columnLabel); }
	public Reader getNCharacterStream(int columnIndex) throws SQLException { return rs_.getNCharacterStream(columnIndex); }
	public NClob getNClob(String columnLabel) throws SQLException { return rs_.getNClob(columnLabel); }
	public NClob getNClob(int columnIndex) throws SQLException { return rs_.getNClob(columnIndex); }
	public String getNString(String columnLabel) throws SQLException { return rs_.getNString(columnLabel); }
	public String getNString(int columnIndex) throws SQLException { return rs_.getNString(columnIndex); }
	/**
	 * The typed getObject overloads ask the driver to convert the column to the given class; if it
	 * cannot, the driver's SQLException comes back to the caller.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return rs_.getObject(columnLabel, type); }
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { return rs_.getObject(columnLabel, map); }
	public Object getObject(String columnLabel) throws SQLException { return rs_.getObject(columnLabel); }
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { return rs_.getObject(columnIndex, type); }
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { return rs_.getObject(columnIndex, map); }
	public Object getObject(int columnIndex) throws SQLException { return rs_.getObject(columnIndex); }
	public Ref getRef(String columnLabel) throws SQLException { return rs_.getRef(columnLabel); }
	public Ref getRef(int columnIndex) throws SQLException { return rs_.getRef(columnIndex); }
	public int getRow() throws SQLException { return rs_.getRow(); }
	public RowId getRowId(String columnLabel) throws SQLException { return rs_.getRowId(columnLabel); }
	public RowId getRowId(int columnIndex) throws SQLException { return rs_.getRowId(columnIndex); }
	public SQLXML getSQLXML(String columnLabel) throws SQLException { return rs_.getSQLXML(columnLabel); }
	public SQLXML getSQLXML(int columnIndex) throws SQLException { return rs_.getSQLXML(columnIndex); }
	public short getShort(String columnLabel) throws SQLException { return rs_.getShort(columnLabel); }
	public short getShort(int columnIndex) throws SQLException { return rs_.getShort(columnIndex); }
	/**
	 * Returns the driver's own Statement, not any object that wraps it, so closing it through this
	 * reference acts on the driver statement directly.
	 */
	public Statement getStatement() throws SQLException { return rs_.getStatement(); }
	public String getString(String columnLabel) throws SQLException { return rs_.getString(columnLabel); }
	public String getString(int columnIndex) throws SQLException { return rs_.getString(columnIndex); }
	public Time getTime(String columnLabel, Calendar cal) throws SQLException { return rs_.getTime(columnLabel, cal); }
	public Time getTime(String columnLabel) throws SQLException { return rs_.getTime(columnLabel); }
	public Time getTime(int columnIndex, Calendar cal) throws SQLException { return rs_.getTime(columnIndex, cal); }
	public Time getTime(int columnIndex) throws SQLException { return rs_.getTime(columnIndex); }
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { return rs_.getTimestamp(columnLabel, cal); }
	public Timestamp getTimestamp(String columnLabel) throws SQLException { return rs_.getTimestamp(columnLabel); }
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { return rs_.getTimestamp(columnIndex, cal); }
	public Timestamp getTimestamp(int columnIndex) throws SQLException { return rs_.getTimestamp(columnIndex); }
	public int getType() throws SQLException { return rs_.getType(); }
	public URL getURL(String columnLabel) throws SQLException { return rs_.getURL(columnLabel); }
	public URL getURL(int columnIndex) throws SQLException { return rs_.getURL(columnIndex); }
	/**
	 * Deprecated in the interface like the scaled getBigDecimal; forwarded as is.
	 */
	public InputStream getUnicodeStream(String columnLabel) throws SQLException { return rs_.getUnicodeStream(columnLabel); }
	public InputStream getUnicodeStream(int columnIndex) throws SQLException { return rs_.getUnicodeStream(columnIndex); }
	/**
	 * Warnings gather on the driver set; clearWarnings earlier in the class clears the same chain
	 * this reads.
	 */
	public SQLWarning getWarnings() throws SQLException { return rs_.getWarnings(); }
	public void insertRow() throws SQLException { rs_.insertRow(); }
	public boolean isAfterLast() throws SQLException { return rs_.isAfterLast(); }
	public boolean isBeforeFirst() throws SQLException { return rs_.isBeforeFirst(); }
	/**
	 * The answer is the driver set's state, so it also turns true when the driver closes the set
	 * itself, for example when its statement is closed, not only after close here.
	 */
	public boolean isClosed() throws SQLException { return rs_.isClosed(); }
	public boolean isFirst() throws SQLException { return rs_.isFirst(); }
	public boolean isLast() throws SQLException { return rs_.isLast(); }
	/**
	 * isWrapperFor and unwrap ask the driver set, so they answer about the driver's classes and
	 * its own wrappers, not about this class.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return rs_.isWrapperFor(iface); }
	public boolean last() throws SQLException { return rs_.last(); }
	public void moveToCurrentRow() throws SQLException { rs_.moveToCurrentRow(); }
	public void moveToInsertRow() throws SQLException { rs_.moveToInsertRow(); }
	/**
	 * Each call advances the driver cursor by one row; returns false once past the last row, after
	 * which the column getters fail in the driver.
	 */
	public boolean next() throws SQLException { return rs_.next(); }
	public boolean previous() throws SQLException { return rs_.previous(); }
	public void refreshRow() throws SQLException { rs_.refreshRow(); }
	/**
	 * relative counts from the current row: from row 3, relative(2) moves to row 5 and
	 * relative(-1) to row 2; relative(0) leaves the cursor where it is.
	 */
	public boolean relative(int rows) throws SQLException { return rs_.relative(rows); }
	public boolean rowDeleted() throws SQLException { return rs_.rowDeleted(); }
	public boolean rowInserted() throws SQLException { return rs_.rowInserted(); }
	public boolean rowUpdated() throws SQLException { return rs_.rowUpdated(); }
	/**
	 * Direction and fetch size are hints passed to the driver, which may ignore them.
	 */
	public void setFetchDirection(int direction) throws SQLException { rs_.setFetchDirection(direction); }
	public void setFetchSize(int rows) throws SQLException { rs_.setFetchSize(rows); }
	public <T> T unwrap(Class<T> iface) throws SQLException { return rs_.unwrap(iface); }
	/**
	 * The update methods from here on change only the driver's copy of the current row, or of the
	 * insert row after moveToInsertRow; nothing reaches the database until updateRow or insertRow
	 * is called. They need an updatable driver set, otherwise the driver throws SQLException.
	 */
	public void updateArray(String columnLabel, Array x) throws SQLException { rs_.updateArray(columnLabel, x); }
	public void updateArray(int columnIndex, Array x) throws SQLException { rs_.updateArray(columnIndex, x); }
	/**
	 * The int and long length overloads, like those without a length, each go to the driver method
	 * with the same parameter types, so the driver decides how much of the stream it reads.
	 */
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { rs_.updateAsciiStream(columnLabel, x, length); }
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { rs_.updateAsciiStream(columnLabel, x, length); }
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { rs_.updateAsciiStream(columnLabel, x); }
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { rs_.updateAsciiStream(columnIndex, x, length); }
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { rs_.updateAsciiStream(columnIndex, x, length); }
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { rs_.updateAsciiStream(columnIndex, x); }
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { rs_.updateBigDecimal(columnLabel, x); }
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { rs_.updateBigDecimal(columnIndex, x); }
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { rs_.updateBinaryStream(columnLabel, x, length); }
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { rs_.updateBinaryStream(columnLabel, x, length); }
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { rs_.updateBinaryStream(columnLabel, x); }
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { rs_.updateBinaryStream(columnIndex, x, length); }
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { rs_.updateBinaryStream(columnIndex, x, length); }
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { rs_.updateBinaryStream(columnIndex, x); }
	/**
	 * The Blob and Clob updates that take a stream read it when the driver chooses; the caller
	 * must keep the stream open until the update is sent.
	 */
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException { rs_.updateBlob(columnLabel, x, length); }
	public void updateBlob(String columnLabel, InputStream x) throws SQLException { rs_.updateBlob(columnLabel, x); }
	public void updateBlob(String columnLabel, Blob x) throws SQLException { rs_.updateBlob(columnLabel, x); }
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException { rs_.updateBlob(columnIndex, x, length); }
	public void updateBlob(int columnIndex, InputStream x) throws SQLException { rs_.updateBlob(columnIndex, x); }
	public void updateBlob(int columnIndex, Blob x) throws SQLException { rs_.updateBlob(columnIndex, x); }
	public void updateBoolean(String columnLabel, boolean x) throws SQLException { rs_.updateBoolean(columnLabel, x); }
	public void updateBoolean(int columnIndex, boolean x) throws SQLException { rs_.updateBoolean(columnIndex, x); }
	public void updateByte(String columnLabel, byte x) throws SQLException { rs_.updateByte(columnLabel, x); }
	public void updateByte(int columnIndex, byte x) throws SQLException { rs_.updateByte(columnIndex, x); }
	public void updateBytes(String columnLabel, byte[] x) throws SQLException { rs_.updateBytes(columnLabel, x); }
	public void updateBytes(int columnIndex, byte[] x) throws SQLException { rs_.updateBytes(columnIndex, x); }
	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException { rs_.updateCharacterStream(columnLabel, x, length); }
	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException { rs_.updateCharacterStream(columnLabel, x, length); }
	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException { rs_.updateCharacterStream(columnLabel, x); }
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { rs_.updateCharacterStream(columnIndex, x, length); }
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { rs_.updateCharacterStream(columnIndex, x, length); }
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { rs_.updateCharacterStream(columnIndex, x); }
	public void updateClob(String columnLabel, Reader x, long length) throws SQLException { rs_.updateClob(columnLabel, x, length); }
	public void updateClob(String columnLabel, Reader x) throws SQLException { rs_.updateClob(columnLabel, x); }
	public void updateClob(String columnLabel, Clob x) throws SQLException { rs_.updateClob(columnLabel, x); }
	public void updateClob(int columnIndex, Reader x, long length) throws SQLException { rs_.updateClob(columnIndex, x, length); }
	public void updateClob(int columnIndex, Reader x) throws SQLException { rs_.updateClob(columnIndex, x); }
	public void updateClob(int columnIndex, Clob x) throws SQLException { rs_.updateClob(columnIndex, x); }
	public void updateDate(String columnLabel, Date x) throws SQLException { rs_.updateDate(columnLabel, x); }
	public void updateDate(int columnIndex, Date x) throws SQLException { rs_.updateDate(columnIndex, x); }
	public void updateDouble(String columnLabel, double x) throws SQLException { rs_.updateDouble(columnLabel, x); }
	public void updateDouble(int columnIndex, double x) throws SQLException { rs_.updateDouble(columnIndex, x); }
	public void updateFloat(String columnLabel, float x) throws SQLException { rs_.updateFloat(columnLabel, x); }
	public void updateFloat(int columnIndex, float x) throws SQLException { rs_.updateFloat(columnIndex, x); }
	public void updateInt(String columnLabel, int x) throws SQLException { rs_.updateInt(columnLabel, x); }
	public void updateInt(int columnIndex, int x) throws SQLException { rs_.updateInt(columnIndex, x); }
	public void updateLong(String columnLabel, long x) throws SQLException { rs_.updateLong(columnLabel, x); }
	public void updateLong(int columnIndex, long x) throws SQLException { rs_.updateLong(columnIndex, x); }
	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException { rs_.updateNCharacterStream(columnLabel, x, length); }
	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException { rs_.updateNCharacterStream(columnLabel, x); }
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { rs_.updateNCharacterStream(columnIndex, x, length); }
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { rs_.updateNCharacterStream(columnIndex, x); }
	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException { rs_.updateNClob(columnLabel, x, length); }
	public void updateNClob(String columnLabel, Reader x) throws SQLException { rs_.updateNClob(columnLabel, x); }
	public void updateNClob(String columnLabel, NClob x) throws SQLException { rs_.updateNClob(columnLabel, x); }
	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException { rs_.updateNClob(columnIndex, x, length); }
	public void updateNClob(int columnIndex, Reader x) throws SQLException { rs_.updateNClob(columnIndex, x); }
	public void updateNClob(int columnIndex, NClob x) throws SQLException { rs_.updateNClob(columnIndex, x); }
	public void updateNString(String columnLabel, String x) throws SQLException { rs_.updateNString(columnLabel, x); }
	public void updateNString(int columnIndex, String x) throws SQLException { rs_.updateNString(columnIndex, x); }
	/**
	 * Sets the column to SQL NULL in the pending row; it works the same way as the other updates
	 * and needs updateRow or insertRow to take effect.
	 */
	public void updateNull(String columnLabel) throws SQLException { rs_.updateNull(columnLabel); }
	public void updateNull(int columnIndex) throws SQLException { rs_.updateNull(columnIndex); }
	/**
	 * scaleOrLength is handed over without change; per the interface it is the digits after the
	 * decimal point for a decimal value or the length for a stream or reader.
	 */
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { rs_.updateObject(columnLabel, x, scaleOrLength); }
	public void updateObject(String columnLabel, Object x) throws SQLException { rs_.updateObject(columnLabel, x); }
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { rs_.updateObject(columnIndex, x, scaleOrLength); }
	public void updateObject(int columnIndex, Object x) throws SQLException { rs_.updateObject(columnIndex, x); }
	public void updateRef(String columnLabel, Ref x) throws SQLException { rs_.updateRef(columnLabel, x); }
	public void updateRef(int columnIndex, Ref x) throws SQLException { rs_.updateRef(columnIndex, x); }
	/**
	 * Writes the pending updates of the current row to the database; cancelRowUpdates, earlier in
	 * the class, drops them if it is called before this.
	 */
	public void updateRow() throws SQLException { rs_.updateRow(); }
	public void updateRowId(String columnLabel, RowId x) throws SQLException { rs_.updateRowId(columnLabel, x); }
	public void updateRowId(int columnIndex, RowId x) throws SQLException { rs_.updateRowId(columnIndex, x); }
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { rs_.updateSQLXML(columnLabel, x); }
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { rs_.updateSQLXML(columnIndex, x); }
	public void updateShort(String columnLabel, short x) throws SQLException { rs_.updateShort(columnLabel, x); }
	public void updateShort(int columnIndex, short x) throws SQLException { rs_.updateShort(columnIndex, x); }
	public void updateString(String columnLabel, String x) throws SQLException { rs_.updateString(columnLabel, x); }
	public void updateString(int columnIndex, String x) throws SQLException { rs_.updateString(columnIndex, x); }
	public void updateTime(String columnLabel, Time x) throws SQLException { rs_.updateTime(columnLabel, x); }
	public void updateTime(int columnIndex, Time x) throws SQLException { rs_.updateTime(columnIndex, x); }
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { rs_.updateTimestamp(columnLabel, x); }
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { rs_.updateTimestamp(columnIndex, x); }
	/**
	 * Refers to the last column read on the driver set. Every getter here reads that set directly,
	 * so the flag matches the caller's last get, provided nothing else reads the driver set in
	 * between.
	 */
	public boolean wasNull() throws SQLException { return rs_.wasNull(); }
}
