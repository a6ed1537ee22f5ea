/*
 * Defines string key names for scan and report settings, and maps JDBC column type codes to a grid
 * cell type string.
 */
package com.ads.repm.helper;

import java.sql.Types;

public class REPMReportingManagerUtil {
	
	/**
	 * Each constant's value is spelled exactly like its own name.
	 */
	public static final String DB_SCAN_DATA = "DB_SCAN_DATA";
	public static final String DB_SCAN_HEADER = "DB_SCAN_HEADER";
	public static final String DB_SCAN_COL_TYPE = "DB_SCAN_COL_TYPE";
	public static final String DB_SCAN_COL_ALIGN = "DB_SCAN_COL_ALIGN";
	public static final String DB_SCAN_COL_VALIGN = "DB_SCAN_COL_VALIGN";
	public static final String DB_SCAN_COL_WIDTH = "DB_SCAN_COL_WIDTH";
	public static final String DB_SCAN_DB_DRIVER_NAME = "DB_SCAN_DB_DRIVER_NAME";
	public static final String DB_SCAN_DB_URL = "DB_SCAN_DB_URL";
	public static final String DB_SCAN_DB_USER_NAME = "DB_SCAN_DB_USER_NAME";
	public static final String DB_SCAN_DB_PASSWORD = "DB_SCAN_DB_PASSWORD";
	public static final String DB_SCAN_OUTPUT = "DB_SCAN_OUTPUT";
	public static final String LOGIN_USER = "LOGIN_USER";
	public static final String ENVIRONMENT_NAME = "ENVIRONMENT_NAME";
	public static final String CODESET_ID = "CODESET_ID";

	public static final String DB_SCAN_HEADER_LENGTH = "DB_SCAN_HEADER_LENGTH";
	public static final String DB_SCAN_TOTAL_COUNT = "DB_SCAN_TOTAL_COUNT";
	public static final String DB_SCAN_START_INDEX = "DB_SCAN_START_INDEX";
	public static final String DB_SCAN_ROWS_LIMIT = "DB_SCAN_ROWS_LIMIT";
	public static final String DB_SCAN_IS_FROM_REPM = "DB_SCAN_IS_FROM_REPM";

	
	
	// Every SQL type is shown as a read-only ("ro") grid cell.
	public static Object getDHTMLGridCellType(int type){
		Object t;
		
		// Every listed java.sql.Types case and the default set t to "ro". The result is therefore
		// the same for any int, including codes not listed here. Giving one case another value
		// would change only that type.
		switch(type){
		case Types.INTEGER: {
			t="ro";
			break;
		}
		case Types.VARCHAR: {
			t="ro";
			break;
		}
		case Types.BIGINT: {
			t="ro";
			break;
		}
		case Types.TINYINT: {
			t="ro";
			break;
		}
		case Types.REAL: {
			t="ro";
			break;
		}
		case Types.CHAR : {
			t="ro";
			break;
		}
		case Types.CLOB : {
			t="ro";
			break;
		}
		case Types.DATE:{
			t = "ro";
			break;
		}	
		case Types.TIMESTAMP: {
			t="ro";
			break;
		}
		case Types.DOUBLE :	{
			t="ro";
			break;
		}
		case Types.BLOB:	t="ro";break;
		case Types.FLOAT:	t="ro";break;
		case Types.TIME:	t="ro";break;
		case Types.BIT:	t="ro";break;
		case Types.BOOLEAN:	t="ro";break;
		case Types.NUMERIC:	t="ro";break;
		case Types.DECIMAL:	t="ro";break;
		case Types.SMALLINT:	t="ro";break;
		case Types.OTHER:	t="ro";break;
		case Types.STRUCT:	t="ro";break;
		case Types.BINARY:	t="ro";break;
		case Types.ARRAY:	t="ro";break;
		case Types.LONGVARBINARY:	t="ro";break;
		case Types.VARBINARY:	t="ro";break;
		case Types.LONGVARCHAR:	t="ro";break;
		case Types.NULL:	t="ro";break;
		case Types.DATALINK:	t="ro";break;
		case Types.JAVA_OBJECT:	t="ro";break;
		case Types.DISTINCT:	t="ro";break;
		case Types.REF:	t="ro";break;
		default:{
			t="ro";
		}
		
		
		}
		
		
		// Declared as Object, but the value returned is always the String "ro".
		return t;
	}
}
