package com.quarazo.sm.dataprofile.flatfiles;

import com.brivonix.util.DBProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Column data types that data profiling does not assess, by database type. Callers compare the
 * upper-cased column type against the list: binary, large-object, spatial and document types,
 * whose values cannot be counted, ranged or read as text patterns.
 */
public class UnAssessedDataProfileUtil {

	/**
	 * Filled once in the static block and only read afterwards. A database type with no entry
	 * yields an empty list.
	 */
	private static final Map<DBProperties.DatabaseType, List<String>> UNASSESSED_TYPES = new EnumMap<>(DBProperties.DatabaseType.class);

	static {
		// One list shared by both SQL Server keys. Arrays.asList gives fixed-size lists, which is
		// why the getter hands out copies.
		List<String> sqlServer = Arrays.asList("IMAGE", "TEXT", "NTEXT", "XML", "GEOGRAPHY", "GEOMETRY", "HIERARCHYID", "SQL_VARIANT");
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.SQLSERVER, sqlServer);
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.SQLSERVERWINDOWS, sqlServer);
		// Entries such as "LONG RAW" contain a space. Callers must compare the whole type name,
		// not its first word.
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.ORACLE, Arrays.asList("BLOB", "CLOB", "NCLOB", "BFILE", "LONG", "LONG RAW", "RAW", "XMLTYPE", "SDO_GEOMETRY"));
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.MYSQL, Arrays.asList("BLOB", "TINYBLOB", "MEDIUMBLOB", "LONGBLOB", "GEOMETRY", "POINT", "LINESTRING", "POLYGON", "MULTIPOINT", "MULTILINESTRING", "MULTIPOLYGON", "GEOMETRYCOLLECTION", "JSON"));
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.TERADATA, Arrays.asList("BLOB", "CLOB", "BYTE", "VARBYTE", "XML", "JSON", "ST_GEOMETRY"));
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.DB2, Arrays.asList("BLOB", "CLOB", "DBCLOB", "XML", "GRAPHIC", "VARGRAPHIC"));
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.GREENPLUM, Arrays.asList("BYTEA", "JSON", "JSONB", "XML", "POINT", "LINE", "LSEG", "BOX", "PATH", "POLYGON", "CIRCLE"));
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.VERTICA, Arrays.asList("BINARY", "VARBINARY", "LONG VARBINARY", "GEOMETRY", "GEOGRAPHY"));
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.NETEZZA, Arrays.asList("ST_GEOMETRY", "VARBINARY"));
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.SYBASE, Arrays.asList("IMAGE", "TEXT", "UNITEXT"));
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.SNOWFLAKE, Arrays.asList("BINARY", "VARBINARY", "VARIANT", "OBJECT", "ARRAY", "GEOGRAPHY", "GEOMETRY"));
		UNASSESSED_TYPES.put(DBProperties.DatabaseType.MSACCESS, Arrays.asList("OLEOBJECT", "ATTACHMENT", "LONGBINARY"));
	}

	/**
	 * The upper-case data type names not assessed for the given database type; an empty list for a
	 * type without any, or for null. The list is a copy the caller may change.
	 */
	public static List<String> getUnAssessedDBDataTypsByDBType(DBProperties.DatabaseType databaseType) {
		// A null database type gives an empty list rather than a lookup.
		List<String> types = databaseType == null ? null : UNASSESSED_TYPES.get(databaseType);
		// The copy means a caller that sets, adds or removes elements cannot change the shared
		// lists.
		return types == null ? new ArrayList<String>() : new ArrayList<String>(types);
	}
}
