package com.ads.xpath.db;

import com.ads.xpath.util.ExportHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * this table represents a two dimensional logical structure The result of the
 * XPath expression is referred to as entity. XPath query searching for multiple
 * elements at the same or different hieararchy are supported in different ways.
 * A separate class may be implemented for each such case. Each such result will
 * be represented as a table and this class is used for that purpose. To support
 * SQL such entity or table needs to have structure as shown in the following
 * illustrations.
 * 
 * Consider XML document such:
 * 
 * <pre>
 * <ul>
 * <li>&lt;books&gt;</li>
 * <li> &lt;book&gt;</li>
 * <li> 	&lt;title&gt;Book 1&lt;/title&gt; </li>
 * <li> 	&lt;author&gt;Anon&lt;/author&gt; </li>
 * <li> 	&lt;price&gt;100&lt;/price&gt; </li>
 * <li> &lt;/book &gt;</li>
 * <li> &lt;book&gt;</li>
 * <li> 	&lt;title&gt;Book 2&lt;/title&gt; </li>
 * <li> 	&lt;author&gt;Anon&lt;/author&gt; </li>
 * <li> 	&lt;price&gt;200&lt;/price&gt; </li>
 * <li> &lt;/book &gt;</li>
 * <li> &lt;/books&gt; </li>
 * </ul>
 * Such structure can be represented as:
 * <ul>
 * <li>              #|    title  |         author|           price </li>
 * <li>              1|   Book 1  |    Anon       |  100          </li>
 * <li>              2|   Book 2  |    Anon       |  200          </li>
 * </ul>
 * </pre>
 */
public class XDBTable {

	/**
	 * text is qualified as reserved because many a times there may be some
	 * leafnodes which may not have any text. so, while extracting the data for
	 * such table, text will not make any sense.
	 */
	private static String[] RESERVED_COLUMN_NAMES = { "#text" };
	/**
	 * List wrapper over the reserved column names
	 */
	private static List<String> listReservedColumnNames = Arrays
			.asList(RESERVED_COLUMN_NAMES);

	/**
	 * table name
	 */
	private String name;

	/**
	 * _rows is the length of the longest column, not a count of the rows added.
	 */
	private int _rows = 0;
	private ArrayList<XDBColumn> _columns;
	private HashMap<String, ArrayList<String>> _data;

	{
		_rows = 0;
		_columns = new ArrayList<XDBColumn>();
		_data = new HashMap<String, ArrayList<String>>();
	}

	public XDBTable(String name) {
		this.name = name;
	}

	/**
	 * Adding an existing name returns the column already there, so names are unique, and each
	 * column shares its list with _data.
	 */
	public XDBColumn addColumn(String colName) {
		XDBColumn ret = findColumn(colName);
		if (ret == null) {
			ret = new XDBColumn(colName);
			_columns.add(ret);
			ArrayList<String> al = new ArrayList<String>();
			_data.put(colName, al);
			ret.setDataSet(al);
		}
		return ret;
	}

	private XDBColumn findColumn(String colName) {
		for (XDBColumn col : _columns) {
			if (col != null && col.getName().equals(colName))
				return col;
		}
		return null;
	}

	/**
	 * adds column with the given name to the table. if the column name is
	 * existing, reuses it. if the column data set length is lesser that _rows,
	 * fills with empty lines
	 * 
	 * @param column
	 * @param data
	 * @param firstColumn
	 */
	public void addColumnData(String column, String data, boolean firstColumn) {
		ArrayList<String> al = _data.get(column);
		if (al == null) {
			// not exists, add new column
			XDBColumn col = addColumn(column);
			al = col.getDataSet();
			// A new column must first be padded to the current row count so that its value lands
			// in the current row, not in row zero.
			if (_rows > 0) {
				// also add empty columns
				addRows(al, "", firstColumn ? _rows : _rows - 1);
			}
		}
		al.add(data);
		int count = al.size();
		// Keeps _rows as the maximum column length seen so far.
		_rows = _rows > count ? _rows : count;
	}

	private void addRows(ArrayList al, String data, int rows) {
		if (al == null)
			return;
		for (int i = 0; i < rows; i++)
			al.add(data);
	}

	/**
	 * returns the number of rows in the data set
	 */
	public int getRowCount() {
		return _rows;
	}

	/**
	 * returns the number of columns in the table
	 */
	public int getColCount() {
		if (_columns != null)
			return _columns.size();
		return 0;
	}

	/**
	 * this function returns the value for the given column name and row number
	 * 
	 * @param colName
	 *            the column name
	 * @param row
	 *            the row number
	 * @return column value
	 */
	public String getColumnData(String colName, int row) {
		ArrayList<String> al = _data.get(colName);
		if (al == null)
			return null;
		// Unlike getColumnData(int, int), this throws IndexOutOfBoundsException for a row past the
		// column's end.
		return al.get(row);
	}

	/**
	 * this function returns the column value for the given column and row
	 * number
	 * 
	 * @param row
	 *            the row number
	 * @param col
	 *            the column number
	 * @return the corresponding column value
	 */
	public String getColumnData(int row, int col) {
		String colName = _columns.get(col).getName();
		ArrayList<String> al = _data.get(colName);
		if (al == null)
			return null;
		// A short column gives null here, and the print methods print that as an empty cell.
		return row < al.size() ? al.get(row) : null;
	}

	/**
	 * returns the column name for the given column number
	 * 
	 * @param col
	 *            the column number
	 * @return the corresponding column name
	 */
	public String getColumnName(int col) {
		return _columns.get(col).getName();
	}

	/**
	 * prints the table information
	 */
	public String toString() {
		StringBuilder sbu = new StringBuilder();
		int rows = _rows, cols = getColCount(), i = 0, j = 0;
		String colVal;

		sbu.append("#");
		for (i = 0; i < cols; i++) {
			sbu.append(" | ").append(getColumnName(i));
		}
		for (i = 0; i < rows; i++) {
			sbu.append("\n").append(i + 1);
			for (j = 0; j < cols; j++) {
				colVal = getColumnData(i, j);
				sbu.append(" | ").append(colVal == null ? "" : colVal);
			}
		}
		String strRet = sbu.toString();
		sbu = null;
		return strRet;
	}

	public String toHTML(ExportHelper h) {
		StringBuilder sbu = new StringBuilder();
		int rows = _rows, cols = getColCount(), i = 0, j = 0;
		String colVal;

		// Every marker comes from the helper; with the base ExportHelper all of them are empty
		// except the "#" serial column name.
		sbu.append(h.EXPORT_PREFIX).append(h.TABLE_PREFIX);

		// header
		sbu.append(h.HEADER_ROW_PREFIX).append( h.HEADER_COLUMN_PREFIX)
		.append(h.SERIAL_COLUMN_NAME).append( h.HEADER_COLUMN_SUFFIX);
		for (i = 0; i < cols; i++) {
			sbu.append( h.HEADER_COLUMN_PREFIX).append(escapeHtml(getColumnName(i)))
					.append(h.HEADER_COLUMN_SUFFIX);
		}
		sbu.append(h.HEADER_ROW_SUFFIX);

		// data
		sbu.append(h.BODY_PREFIX);
		for (i = 0; i < rows; i++) {
			// row wise
			sbu.append( h.ROW_PREFIX);
			// serial no. column
			sbu.append( h.COLUMN_PREFIX).append(i + 1).append( h.COLUMN_SUFFIX);

			for (j = 0; j < cols; j++) {
				colVal = getColumnData(i, j);
				sbu.append(h.COLUMN_PREFIX).append(h.DATA_PREFIX)
				.append(colVal == null ? "" : escapeHtml(colVal))
				.append(h.DATA_SUFFIX).append(h.COLUMN_SUFFIX);
			}
			sbu.append(h.ROW_SUFFIX);
		}
		sbu.append(h.BODY_SUFFIX);
		
		sbu.append( h.TABLE_SUFFIX);
		sbu.append(h.EXPORT_SUFFIX);
		String strRet = sbu.toString();
		sbu = null;
		return strRet;
	}

	/**
	 * Escapes the five HTML special characters so that cell text cannot add markup; null passes
	 * through as null.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Compares the exact name, so only "#text" is excluded.
	 */
	public static boolean isReservedColumn(String columnName) {
		return listReservedColumnNames.contains(columnName);
	}

	/**
	 * pads every column shorter than the current row count with empty values
	 */
	public void fillEmptyColumns() {
		int size = 0;
		ArrayList<String> al = null;
		for (String column : _data.keySet()) {
			al = _data.get(column);
			// A column with no list is treated as full length and left alone.
			size = al != null ? al.size() : _rows;
			if (size < _rows) {
				addColumns(al, "", _rows - size);
			}
		}
	}

	/**
	 * appends the given value to the list the given number of times
	 */
	private void addColumns(ArrayList<String> al, String data, int either) {
		if (al == null)
			return;
		for (int i = 0; i < either; i++) {
			al.add(data);
		}
	}

	/**
	 * @return the _columns
	 */
	public ArrayList<XDBColumn> getColumns() {
		return _columns;
	}

	/**
	 * returns the data inside this database
	 */
	public HashMap<String, ArrayList<String>> getData() {
		return _data;
	}
}
