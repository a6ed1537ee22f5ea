package com.ads.mm.db.hive.beeline;

import java.util.regex.Pattern;

/**
 * The table facts read from the "Detailed Table Information" row of "desc extended", e.g.
 * "Table(tableName:orders, dbName:sales, owner:hive, ..., parameters:{comment=Orders, ...},
 * ..., tableType:MANAGED_TABLE)". Group 1 of each pattern is the value.
 */
public class TableDetails {

	public static final Pattern PATTERN_NAME = Pattern.compile("tableName:\\s*([^,\\s)]+)");
	public static final Pattern PATTERN_DB_NAME = Pattern.compile("dbName:\\s*([^,\\s)]+)");
	public static final Pattern PATTERN_TYPE1 = Pattern.compile("tableType:\\s*([A-Z_]+)");
	public static final Pattern PATTERN_TYPE2 = Pattern.compile("Table Type:\\s*([A-Z_]+)");
	public static final Pattern PATTERN_COMMENT1 = Pattern.compile("[{,\\s]comment=([^,}]*)");
	public static final Pattern PATTERN_COMMENT2 = Pattern.compile("comment:\\s*([^,)]*)");

	private String tableName;
	private String databaseName;
	private String tableType;
	private String comment;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
