/*
 * Holds the text fragments wrapped around a table export's parts; every field is a public mutable
 * string, empty except the serial column name '#', for subclasses or callers to replace.
 */
package com.ads.xpath.util;

public class ExportHelper {
	public String TABLE_PREFIX = "";
	public String TABLE_SUFFIX = "";
	public String COLUMN_PREFIX = "";
	public String COLUMN_SUFFIX = "";
	public String EXPORT_PREFIX = "";
	public String EXPORT_SUFFIX = "";
	public String SERIAL_COLUMN_NAME = "#";
	public String ROW_PREFIX = "";
	public String ROW_SUFFIX = "";
	public String HEADER_ROW_PREFIX = "";
	public String HEADER_ROW_SUFFIX = "";
	public String HEADER_COLUMN_PREFIX = "";
	public String HEADER_COLUMN_SUFFIX = "";
	public String DATA_PREFIX = "";
	public String DATA_SUFFIX = "";
	public String BODY_PREFIX = "";
	public String BODY_SUFFIX = "";
}
