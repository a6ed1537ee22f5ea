/*
 * Wraps a JDBC result set so that string reads of chosen columns come back passed through
 * ApplicationUtil.uncompress, while most other calls are handed straight to the wrapped set. The
 * caller supplies the wrapped set and a list of column names. The constructor reads the set's
 * metadata once, so the index-based getString can turn an index into a name. Both getString
 * overloads upper-case the name or label, look it up in the list, and return the raw string when
 * it is not listed or when decoding throws. Cursor position, pending row updates, warnings and the
 * open or closed state all live in the wrapped set; this object adds no row state of its own.
 */
package com.brivonix.report.helper;

import com.brivonix.util.ApplicationUtil;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class MMResultSet implements ResultSet
{
	/**
	 * Owns the cursor and the data. Reads, moves and updates are forwarded to it, so its position
	 * and open state are this object's position and state.
	 */
	private ResultSet _master;
	/**
	 * Names of the columns whose string values are decoded. Lookups upper-case the column name or
	 * label before calling contains, so only upper-case entries can ever match: an entry AMOUNT
	 * matches a column named amount or Amount, but an entry amount never matches. The list is kept
	 * by reference, so later changes the caller makes to it affect later reads. Duplicate entries
	 * do no harm.
	 */
	private ArrayList<String> _columnNames;
	/**
	 * Captured once and used only by getString(int) to map an index to a column name.
	 * getMetaData() asks the wrapped set again instead of returning this copy.
	 */
	private ResultSetMetaData _resultSetMetaData;

	/**
	 * Reads the wrapped set's metadata at once, so a set that is already closed or failing makes
	 * construction throw SQLException. The set and the list are stored as given.
	 */
	public MMResultSet(ResultSet master, ArrayList<String> columnNames) throws SQLException
	{
		_master = master;
		_columnNames = columnNames;
		// This must happen before any getString(int) call, because that method reads the column
		// name from this metadata and not from the wrapped set.
		_resultSetMetaData = _master.getMetaData();
	}

	/**
	 * The wrapper keeps no per-row state, so after advancing here, reads through this object and
	 * reads through the wrapped set see the same row.
	 */
	@Override
	public boolean next() throws SQLException
	{
		return _master.next();
	}

	/**
	 * Closes the wrapped set itself. The list and the cached metadata stay as they are, but later
	 * reads fail because the wrapped set is closed.
	 */
	@Override
	public void close() throws SQLException
	{
		_master.close();
	}

	/**
	 * Passed through unchanged. When getString falls back, the column has been read a second time,
	 * and this reports on that second read.
	 */
	@Override
	public boolean wasNull() throws SQLException
	{
		return _master.wasNull();
	}

	/**
	 * Looks up the column name by index and uncompresses the value when that name is in the list.
	 * Otherwise, or if uncompressing throws, it returns the raw string from the wrapped set.
	 */
	@Override
	public String getString(int columnIndex) throws SQLException
	{
		// Takes the name from the metadata captured in the constructor rather than from a label.
		// For the same column, this method and getString(String) may therefore check different
		// strings. An index outside 1 to the column count fails here, before any value is read.
		String columnName = _resultSetMetaData.getColumnName(columnIndex);
		
		// A null name skips decoding entirely. Otherwise the name is upper-cased first: a column
		// reported as note_text is decoded only if the list holds NOTE_TEXT.
		if (columnName != null && _columnNames.contains(columnName.toUpperCase()))
		{
			// The catch covers both the read and uncompress. An SQLException from the first read
			// is swallowed here, and the fallback read below raises it again if it recurs.
			try
			{
				// uncompress receives the raw string, which is null when the column is SQL NULL.
				// Whatever it returns, null included, is handed back without reaching the
				// fallback.
				return ApplicationUtil.uncompress(_master.getString(columnIndex));
			}
			catch(Exception e){}
		}

		// The raw value is returned as read, null included. wasNull still reflects the last read
		// made on the wrapped set.
		return _master.getString(columnIndex);
	}

	/**
	 * Typed getters other than getString read the wrapped set directly and never decode, so a
	 * listed column read as a boolean or a number gets the stored value converted by the wrapped
	 * set.
	 */
	@Override
	public boolean getBoolean(int columnIndex) throws SQLException
	{
		return _master.getBoolean(columnIndex);
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException
	{
		return _master.getByte(columnIndex);
	}

	@Override
	public short getShort(int columnIndex) throws SQLException
	{
		return _master.getShort(columnIndex);
	}

	@Override
	public int getInt(int columnIndex) throws SQLException
	{
		return _master.getInt(columnIndex);
	}

	@Override
	public long getLong(int columnIndex) throws SQLException
	{
		return _master.getLong(columnIndex);
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException
	{
		return _master.getFloat(columnIndex);
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException
	{
		return _master.getDouble(columnIndex);
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
	{
		return _master.getBigDecimal(columnIndex);
	}

	/**
	 * Returns the stored bytes even for a listed column. Only the two getString overloads decode.
	 */
	@Override
	public byte[] getBytes(int columnIndex) throws SQLException
	{
		return _master.getBytes(columnIndex);
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException
	{
		return _master.getDate(columnIndex);
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException
	{
		return _master.getTime(columnIndex);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		return _master.getTimestamp(columnIndex);
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		return _master.getAsciiStream(columnIndex);
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		return _master.getUnicodeStream(columnIndex);
	}

	/**
	 * Streams come from the wrapped set unmodified, so a listed column read this way yields its
	 * stored form, not uncompressed text.
	 */
	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		return _master.getBinaryStream(columnIndex);
	}

	/**
	 * Same decode-or-fallback as the index form, but matched on the caller's label instead of on
	 * metadata. A null label throws NullPointerException at toUpperCase before the wrapped set is
	 * consulted.
	 */
	@Override
	public String getString(String columnLabel) throws SQLException
	{
		// For example, getString("note_text") and getString("Note_Text") both look up NOTE_TEXT,
		// so either spelling decodes when that entry is listed.
		if (_columnNames.contains(columnLabel.toUpperCase()))
		{
			try
			{
				// As in the index form, any exception from the read or from uncompress is dropped,
				// and the column is read again below.
				return ApplicationUtil.uncompress(_master.getString(columnLabel));
			}
			catch(Exception e){}
		}

		// The result is the raw value, as in the index-based form.
		return _master.getString(columnLabel);
		
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException
	{
		return _master.getBoolean(columnLabel);
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException
	{
		return _master.getByte(columnLabel);
	}

	@Override
	public short getShort(String columnLabel) throws SQLException
	{
		return _master.getShort(columnLabel);
	}

	@Override
	public int getInt(String columnLabel) throws SQLException
	{
		return _master.getInt(columnLabel);
	}

	@Override
	public long getLong(String columnLabel) throws SQLException
	{
		return _master.getLong(columnLabel);
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException
	{
		return _master.getFloat(columnLabel);
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException
	{
		return _master.getDouble(columnLabel);
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
	{
		return _master.getBigDecimal(columnLabel);
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException
	{
		return _master.getBytes(columnLabel);
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException
	{
		return _master.getDate(columnLabel);
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException
	{
		return _master.getTime(columnLabel);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException
	{
		return _master.getTimestamp(columnLabel);
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException
	{
		return _master.getAsciiStream(columnLabel);
	}

	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException
	{
		return _master.getUnicodeStream(columnLabel);
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException
	{
		return _master.getBinaryStream(columnLabel);
	}

	/**
	 * Warnings come from the wrapped set. A decode failure swallowed in getString adds none.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException
	{
		return _master.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException
	{
		_master.clearWarnings();
	}

	@Override
	public String getCursorName() throws SQLException
	{
		return _master.getCursorName();
	}

	/**
	 * Asks the wrapped set on every call rather than returning the copy held in
	 * _resultSetMetaData.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException
	{
		return _master.getMetaData();
	}

	/**
	 * getObject bypasses decoding, so a listed column comes back as the wrapped set returns it.
	 * Callers that need the decoded text must use getString.
	 */
	@Override
	public Object getObject(int columnIndex) throws SQLException
	{
		return _master.getObject(columnIndex);
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException
	{
		return _master.getObject(columnLabel);
	}

	/**
	 * Resolved by the wrapped set alone. The decode list plays no part, so a label that is not in
	 * the list still resolves to its index.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException
	{
		return _master.findColumn(columnLabel);
	}

	/**
	 * Character streams are not decoded either, even for listed columns.
	 */
	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		return _master.getCharacterStream(columnIndex);
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException
	{
		return _master.getCharacterStream(columnLabel);
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		return _master.getBigDecimal(columnIndex);
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException
	{
		return _master.getBigDecimal(columnLabel);
	}

	@Override
	public boolean isBeforeFirst() throws SQLException
	{
		return _master.isBeforeFirst();
	}

	@Override
	public boolean isAfterLast() throws SQLException
	{
		return _master.isAfterLast();
	}

	@Override
	public boolean isFirst() throws SQLException
	{
		return _master.isFirst();
	}

	@Override
	public boolean isLast() throws SQLException
	{
		return _master.isLast();
	}

	/**
	 * Scrolling moves the wrapped cursor. Whether it is allowed depends on the wrapped set's type,
	 * which getType below reports unchanged.
	 */
	@Override
	public void beforeFirst() throws SQLException
	{
		_master.beforeFirst();
	}

	@Override
	public void afterLast() throws SQLException
	{
		_master.afterLast();
	}

	@Override
	public boolean first() throws SQLException
	{
		return _master.first();
	}

	@Override
	public boolean last() throws SQLException
	{
		return _master.last();
	}

	@Override
	public int getRow() throws SQLException
	{
		return _master.getRow();
	}

	@Override
	public boolean absolute(int row) throws SQLException
	{
		return _master.absolute(row);
	}

	@Override
	public boolean relative(int rows) throws SQLException
	{
		return _master.relative(rows);
	}

	@Override
	public boolean previous() throws SQLException
	{
		return _master.previous();
	}

	/**
	 * Fetch hints go to the wrapped set, which does the fetching.
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException
	{
		_master.setFetchDirection(direction);
	}

	@Override
	public int getFetchDirection() throws SQLException
	{
		return _master.getFetchDirection();
	}

	@Override
	public void setFetchSize(int rows) throws SQLException
	{
		_master.setFetchSize(rows);
	}

	@Override
	public int getFetchSize() throws SQLException
	{
		return _master.getFetchSize();
	}

	@Override
	public int getType() throws SQLException
	{
		return _master.getType();
	}

	@Override
	public int getConcurrency() throws SQLException
	{
		return _master.getConcurrency();
	}

	@Override
	public boolean rowUpdated() throws SQLException
	{
		return _master.rowUpdated();
	}

	@Override
	public boolean rowInserted() throws SQLException
	{
		return _master.rowInserted();
	}

	@Override
	public boolean rowDeleted() throws SQLException
	{
		return _master.rowDeleted();
	}

	/**
	 * Row updates go straight to the wrapped set. This object holds no pending values, so
	 * insertRow, updateRow and cancelRowUpdates below act on whatever the wrapped set has
	 * buffered.
	 */
	@Override
	public void updateNull(int columnIndex) throws SQLException
	{
		_master.updateNull(columnIndex);
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		_master.updateBoolean(columnIndex, x);
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		_master.updateByte(columnIndex, x);
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException
	{
		_master.updateShort(columnIndex, x);
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException
	{
		_master.updateInt(columnIndex, x);
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException
	{
		_master.updateLong(columnIndex, x);
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		_master.updateFloat(columnIndex, x);
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		_master.updateDouble(columnIndex, x);
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
	{
		_master.updateBigDecimal(columnIndex, x);
	}

	/**
	 * Writes the string as given, with no compression. A value stored here into a listed column is
	 * later passed to uncompress by getString, and it comes back raw if that throws.
	 */
	@Override
	public void updateString(int columnIndex, String x) throws SQLException
	{
		_master.updateString(columnIndex, x);
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException
	{
		_master.updateBytes(columnIndex, x);
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException
	{
		_master.updateDate(columnIndex, x);
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException
	{
		_master.updateTime(columnIndex, x);
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
	{
		_master.updateTimestamp(columnIndex, x);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		_master.updateAsciiStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		_master.updateBinaryStream(columnIndex, x, length);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
	{
		_master.updateCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException
	{
		_master.updateObject(columnIndex, x, scaleOrLength);
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		_master.updateObject(columnIndex, x);
	}

	@Override
	public void updateNull(String columnLabel) throws SQLException
	{
		_master.updateNull(columnLabel);
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException
	{
		_master.updateBoolean(columnLabel, x);
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException
	{
		_master.updateByte(columnLabel, x);
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException
	{
		_master.updateShort(columnLabel, x);
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException
	{
		_master.updateInt(columnLabel, x);
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException
	{
		_master.updateLong(columnLabel, x);
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException
	{
		_master.updateFloat(columnLabel, x);
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException
	{
		_master.updateDouble(columnLabel, x);
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
	{
		_master.updateBigDecimal(columnLabel, x);
	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException
	{
		_master.updateString(columnLabel, x);
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException
	{
		_master.updateBytes(columnLabel, x);
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException
	{
		_master.updateDate(columnLabel, x);
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException
	{
		_master.updateTime(columnLabel, x);
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
	{
		_master.updateTimestamp(columnLabel, x);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException
	{
		_master.updateAsciiStream(columnLabel, x, length);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException
	{
		_master.updateBinaryStream(columnLabel, x, length);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException
	{
		_master.updateCharacterStream(columnLabel, reader, length);
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
	{
		_master.updateObject(columnLabel, x, scaleOrLength);
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException
	{
		_master.updateObject(columnLabel, x);
	}

	/**
	 * Acts on the wrapped set's insert row, so moveToInsertRow must have been called on this
	 * object or on the wrapped set first.
	 */
	@Override
	public void insertRow() throws SQLException
	{
		_master.insertRow();
	}

	@Override
	public void updateRow() throws SQLException
	{
		_master.updateRow();
	}

	@Override
	public void deleteRow() throws SQLException
	{
		_master.deleteRow();
	}

	@Override
	public void refreshRow() throws SQLException
	{
		_master.refreshRow();
	}

	@Override
	public void cancelRowUpdates() throws SQLException
	{
		_master.cancelRowUpdates();
	}

	@Override
	public void moveToInsertRow() throws SQLException
	{
		_master.moveToInsertRow();
	}

	@Override
	public void moveToCurrentRow() throws SQLException
	{
		_master.moveToCurrentRow();
	}

	/**
	 * Returns the wrapped set's statement, so code that reaches results through the statement
	 * bypasses this wrapper and its decoding.
	 */
	@Override
	public Statement getStatement() throws SQLException
	{
		return _master.getStatement();
	}

	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException
	{
		return _master.getObject(columnIndex);
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException
	{
		return _master.getRef(columnIndex);
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException
	{
		return _master.getBlob(columnIndex);
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException
	{
		return _master.getClob(columnIndex);
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException
	{
		return _master.getArray(columnIndex);
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException
	{
		return _master.getObject(columnLabel);
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException
	{
		return _master.getRef(columnLabel);
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException
	{
		return _master.getBlob(columnLabel);
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException
	{
		return _master.getClob(columnLabel);
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException
	{
		return _master.getArray(columnLabel);
	}

	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException
	{
		return _master.getDate(columnIndex);
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException
	{
		return _master.getDate(columnLabel);
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException
	{
		return _master.getTime(columnIndex);
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException
	{
		return _master.getTime(columnLabel);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
	{
		return _master.getTimestamp(columnIndex);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
	{
		return _master.getTimestamp(columnLabel);
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException
	{
		// URL conversion is done by the wrapped set on the stored value; a listed column is not
		// decoded first.
		return _master.getURL(columnIndex);
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException
	{
		return _master.getURL(columnLabel);
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException
	{
		_master.updateRef(columnIndex, x);
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException
	{
		_master.updateRef(columnLabel, x);
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		_master.updateBlob(columnIndex, x);
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException
	{
		_master.updateBlob(columnLabel, x);
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException
	{
		_master.updateClob(columnIndex, x);
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException
	{
		_master.updateClob(columnLabel, x);
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		_master.updateArray(columnIndex, x);
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException
	{
		_master.updateArray(columnLabel, x);
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException
	{
		return _master.getRowId(columnIndex);
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException
	{
		return _master.getRowId(columnLabel);
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		_master.updateRowId(columnIndex, x);
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException
	{
		_master.updateRowId(columnLabel, x);
	}

	/**
	 * Holdability belongs to the wrapped set, so whether the cursor survives a commit follows its
	 * setting.
	 */
	@Override
	public int getHoldability() throws SQLException
	{
		return _master.getHoldability();
	}

	/**
	 * Reflects the wrapped set, including a close made directly on it rather than through this
	 * object.
	 */
	@Override
	public boolean isClosed() throws SQLException
	{
		return _master.isClosed();
	}

	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException
	{
		_master.updateNString(columnIndex, nString);
	}

	@Override
	public void updateNString(String columnLabel, String nString) throws SQLException
	{
		_master.updateNString(columnLabel, nString);
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException
	{
		_master.updateNClob(columnIndex, nClob);
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException
	{
		_master.updateNClob(columnLabel, nClob);
	}

	/**
	 * NClob and SQLXML values are the wrapped set's own objects and are never decoded.
	 */
	@Override
	public NClob getNClob(int columnIndex) throws SQLException
	{
		return _master.getNClob(columnIndex);
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException
	{
		return _master.getNClob(columnLabel);
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		return _master.getSQLXML(columnIndex);
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		return _master.getSQLXML(columnLabel);
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
	{
		_master.updateSQLXML(columnIndex, xmlObject);
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
	{
		_master.updateSQLXML(columnLabel, xmlObject);
	}

	/**
	 * getNString does not go through the getString lookup, so listed columns read this way stay in
	 * stored form.
	 */
	@Override
	public String getNString(int columnIndex) throws SQLException
	{
		return _master.getNString(columnIndex);
	}

	@Override
	public String getNString(String columnLabel) throws SQLException
	{
		return _master.getNString(columnLabel);
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		return _master.getNCharacterStream(columnIndex);
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		return _master.getNCharacterStream(columnLabel);
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		_master.updateNCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		_master.updateNCharacterStream(columnLabel, reader, length);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		_master.updateAsciiStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		_master.updateBinaryStream(columnIndex, x, length);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		_master.updateCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		_master.updateAsciiStream(columnLabel, x, length);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		_master.updateBinaryStream(columnLabel, x, length);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		_master.updateCharacterStream(columnLabel, reader, length);
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
	{
		_master.updateBlob(columnIndex, inputStream, length);
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
	{
		_master.updateBlob(columnLabel, inputStream, length);
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		_master.updateClob(columnIndex, reader, length);
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		_master.updateClob(columnLabel, reader, length);
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		_master.updateNClob(columnIndex, reader, length);
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		_master.updateNClob(columnLabel, reader, length);
	}

	/**
	 * Streams and readers passed to these updates are consumed by the wrapped set. This object
	 * neither reads nor buffers them, with or without a length.
	 */
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		_master.updateNCharacterStream(columnIndex, x);
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		_master.updateNCharacterStream(columnLabel, reader);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
	{
		_master.updateAsciiStream(columnIndex, x);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
	{
		_master.updateBinaryStream(columnIndex, x);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		_master.updateCharacterStream(columnIndex, x);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
	{
		_master.updateAsciiStream(columnLabel, x);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
	{
		_master.updateBinaryStream(columnLabel, x);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		_master.updateCharacterStream(columnLabel, reader);
	}


	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
	{
		_master.updateBlob(columnIndex, inputStream);
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
	{
		_master.updateBlob(columnLabel, inputStream);
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException
	{
		_master.updateClob(columnIndex, reader);
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException
	{
		_master.updateClob(columnLabel, reader);
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException
	{
		_master.updateNClob(columnIndex, reader);
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException
	{
		_master.updateNClob(columnLabel, reader);
	}

	/**
	 * unwrap and isWrapperFor both answer for the wrapped set, so the lookup runs through the
	 * wrapped set and its own wrappers.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		return _master.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return _master.isWrapperFor(iface);
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
