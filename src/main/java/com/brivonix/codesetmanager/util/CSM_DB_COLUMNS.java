/*
 * Holds the column-name strings of the code set manager tables, grouped by table, plus the sheet
 * names used for Excel exports, so DAO and export code can refer to these constants instead of
 * literal names. Fields declared in an interface are implicitly public, static and final, so the
 * explicit modifiers change nothing, and a class implementing the interface can use the constants
 * unqualified. The same string often appears under several constants, one per table, so changing a
 * column in one table means editing only that table's constant.
 */
package com.brivonix.codesetmanager.util;

/**
 * This class holds the Constants for CodeSet Manager Database Tables, Database
 * Columns and otherDetails.
 */
public interface CSM_DB_COLUMNS {
	/**
	 * Each constant is named COLUMN_ followed by the table name and then the column name, the
	 * pattern every table section below follows.
	 */
	public static final String COLUMN_CSM_MAP_CATEGORY_CSM_MAP_CAT_ID = "CSM_MAP_CAT_ID";
	public static final String COLUMN_CSM_MAP_CATEGORY_CSM_MAP_CAT_NAME = "CSM_MAP_CAT_NAME";
	public static final String COLUMN_CSM_MAP_CATEGORY_CSM_MAP_CAT_DESC = "CSM_MAP_CAT_DESC";
	public static final String COLUMN_CSM_MAP_CATEGORY_CSM_MAP_PARENT_CAT_ID = "CSM_MAP_PARENT_CAT_ID";
	/**
	 * The four audit columns CREATED_BY, CREATED_DATE, MODIFIED_BY and MODIFIED_DATE recur with
	 * identical values in every table section except the codeset category users one, which lists
	 * none of them.
	 */
	public static final String COLUMN_CSM_MAP_CATEGORY_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_CSM_MAP_CATEGORY_CREATED_DATE = "CREATED_DATE";
	public static final String COLUMN_CSM_MAP_CATEGORY_MODIFIED_BY = "MODIFIED_BY";
	public static final String COLUMN_CSM_MAP_CATEGORY_MODIFIED_DATE = "MODIFIED_DATE";

	// COLUMNS IN CSM_PUBLISH_ENVIRONMENTS

	public static final String COLUMN_CSM_PUBLISH_ENVIRONMENTS_CSM_ENV_ID = "CSM_ENV_ID";
	/**
	 * The identifier column here is CSM_ENV_ID, while both publish history tables name their
	 * environment column CSM_ENVIRONMENT_ID, so the two constants are not interchangeable in SQL.
	 */
	public static final String COLUMN_CSM_PUBLISH_ENVIRONMENTS_ENVIRONMENT_NAME = "ENVIRONMENT_NAME";
	public static final String COLUMN_CSM_PUBLISH_ENVIRONMENTS_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_CSM_PUBLISH_ENVIRONMENTS_CREATED_DATE = "CREATED_DATE";
	public static final String COLUMN_CSM_PUBLISH_ENVIRONMENTS_MODIFIED_BY = "MODIFIED_BY";
	public static final String COLUMN_CSM_PUBLISH_ENVIRONMENTS_MODIFIED_DATE = "MODIFIED_DATE";

	// COLUMNS IN CSM_CODESET_PUBLISH_HISTORY
	
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_HIST_ID = "CSM_CODESET_PUB_HIST_ID";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CSM_CODESET_ID = "CSM_CODESET_ID";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CSM_CODESET_VERSION = "CSM_CODESET_VERSION";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CSM_CODESET_PUBLISH_DATE = "CSM_CODESET_PUBLISH_DATE";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CSM_CODESET_PUBLISH_BY = "CSM_CODESET_PUBLISH_BY";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CREATED_DATE = "CREATED_DATE";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_MODIFIED_BY = "MODIFIED_BY";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_MODIFIED_DATE = "MODIFIED_DATE";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CSM_ENVIRONMENT_ID = "CSM_ENVIRONMENT_ID";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CSM_CODESET_NEW_VER_PUB = "CSM_CODESET_NEW_VER_PUB";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CSM_CODESET_NAME = "CSM_CODESET_NAME";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CSM_CODESET_CAT_ID = "CSM_CODESET_CAT_ID";
	/**
	 * Codeset history carries effective and expiry date columns that the map history section has
	 * no counterpart for; both sections do list a name, a category id and a NEW_VER_PUB column.
	 */
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CSM_CODESET_EFFECT_DT = "CSM_CODESET_EFFECT_DT";
	public static final String COLUMN_CSM_CODESET_PUBLISH_HISTORY_CSM_CODESET_EXPIRY_DT = "CSM_CODESET_EXPIRY_DT";

	// COLUMNS IN CSM_MAP_PUBLISH_HISTORY
	
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_HIST_ID = "CSM_MAP_PUB_HIST_ID";
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_CSM_MAP_ID = "CSM_MAP_ID";
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_CSM_MAP_VERSION = "CSM_MAP_VERSION";
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_CSM_MAP_PUBLISH_DATE = "CSM_MAP_PUBLISH_DATE";
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_CSM_MAP_PUBLISH_BY = "CSM_MAP_PUBLISH_BY";
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_CREATED_DATE = "CREATED_DATE";
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_MODIFIED_BY = "MODIFIED_BY";
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_MODIFIED_DATE = "MODIFIED_DATE";
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_CSM_ENVIRONMENT_ID = "CSM_ENVIRONMENT_ID";
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_CSM_MAP_NEW_VER_PUB = "CSM_MAP_NEW_VER_PUB";
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_CSM_MAP_NAME = "CSM_MAP_NAME";
	/**
	 * This holds the same string as the map category table's id constant and the map category
	 * users constant, so all three resolve to one column name.
	 */
	public static final String COLUMN_CSM_MAP_PUBLISH_HISTORY_CSM_MAP_CAT_ID = "CSM_MAP_CAT_ID";
	
	// Excel sheet names used for exports.
	public static final String 	CSM_CATEGORY_EXPORT_SHEET_NAME = "Category Details";
	/**
	 * Sheet names are labels shown in the exported workbook, not database identifiers; Excel
	 * limits a sheet name to 31 characters, and each of these stays within that.
	 */
	public static final String 	CSM_CODESET_EXPORT_SHEET_NAME = "Code Set Values";
	public static final String 	CSM_CODEVALUE_EXPORT_SHEET_NAME= "Code Value Details";
	public static final String 	CSM_CODEMAPPINGS_EXPORT_SHEET_NAME= "Code Mappings Details";
	
	//	COLUMN IN CSM_MAP_CAT_USERS
	public static final String COLUMN_CSM_MAP_CAT_USERS_CSM_MAP_CAT_USR_ID = "CSM_MAP_CAT_USR_ID";
	public static final String COLUMN_CSM_MAP_CAT_USERS_CSM_MAP_CAT_ID = "CSM_MAP_CAT_ID";
	/**
	 * USER_ID has the same value in both user tables.
	 */
	public static final String COLUMN_CSM_MAP_CAT_USERS_USER_ID = "USER_ID";
	public static final String COLUMN_CSM_MAP_CAT_USERS_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_CSM_MAP_CAT_USERS_CREATED_DATE = "CREATED_DATE";
	public static final String COLUMN_CSM_MAP_CAT_USERS_MODIFIED_BY = "MODIFIED_BY";
	public static final String COLUMN_CSM_MAP_CAT_USERS_MODIFIED_DATE = "MODIFIED_DATE";
	
	//	COLUMN IN CSM_CODESET_CAT_USERS
	public static final String COLUMN_CSM_CODESET_CAT_USERS_CSM_CDST_CAT_USR_ID = "CSM_CDST_CAT_USR_ID";
	/**
	 * The codeset category users table names its category column CATEGORY_ID, not CSM_MAP_CAT_ID
	 * or CSM_CODESET_CAT_ID, so it needs its own constant.
	 */
	public static final String COLUMN_CSM_CODESET_CAT_USERS_CATEGORY_ID = "CATEGORY_ID";
	public static final String COLUMN_CSM_CODESET_CAT_USERS_USER_ID = "USER_ID";
	
	
}
