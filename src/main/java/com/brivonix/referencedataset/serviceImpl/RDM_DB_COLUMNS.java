/*
 * Holds the fixed strings used to read and write reference data: four export sheet names, four
 * comma-joined header rows for search results, and database column names grouped by table, one
 * group per prefix after COLUMN_. Nothing is computed at run time; each value is a compile-time
 * constant, including the headers built with +. Callers pick the group whose prefix matches the
 * table they query, because several groups share identical values such as CREATED_BY.
 */
package com.brivonix.referencedataset.serviceImpl;

/**
 * Interface fields are implicitly public static final, and String constants like these are inlined
 * into the classes that use them, so changing a value only takes effect in callers once they are
 * recompiled.
 */
public interface RDM_DB_COLUMNS {
	
	//Export sheet names, comma delimited search result headers and DB table column names
	public static final String REFERENCE_TABLE_EXPORT_SHEET_NAME = "Reference Tables";
	public static final String REFERENCE_TABLE_COLUMN_EXPORT_SHEET_NAME = "Reference Columns";
	public static final String REFERENCE_TABLE_COL_VAL_EXPORT_SHEET_NAME = "Reference Column Data";
	public static final String REFERENCE_VALIDATIONS_EXPORT_SHEET_NAME = "Validations";

	
	/**
	 * Joins to one string with 21 comma-separated labels, e.g. "FOLDER NAME,TABLE NAME,..." ending
	 * with "USER DEFINED 10"; splitting on a comma gives back 21 entries, so no label may itself
	 * contain a comma. The ten USER DEFINED labels line up in order with USER_DEFINED_FIELD1 to
	 * USER_DEFINED_FIELD10 of the reference table group.
	 */
	public static final String REFERENCE_TABLE_SEARCH_RESULTS_HEADER = "FOLDER NAME"+","+"TABLE NAME"+","+"DESCRIPTION"+","+"OWNER"+","+"VERSION"+","+"VERSION LABLE"+","+"CHANGE DESCRIPTION"+","+"CREATED BY"+","+"CREATED DATE"+","+"MODIFIED BY"+","+"MODIFIED DATE"+","+"USER DEFINED 1"+","+"USER DEFINED 2"+","+"USER DEFINED 3"+","+"USER DEFINED 4"+","+"USER DEFINED 5"+","+"USER DEFINED 6"+","+"USER DEFINED 7"+","+"USER DEFINED 8"+","+"USER DEFINED 9"+","+"USER DEFINED 10";
	/**
	 * Seven labels: folder, table and column name, then the four audit labels in the same order
	 * used by every header here.
	 */
	public static final String REFERENCE_TABLE_COLUMNS_SEARCH_RESULTS_HEADER = "FOLDER NAME"+","+"TABLE NAME"+","+"COLUMN NAME"+","+"CREATED BY"+","+"CREATED DATE"+","+"MODIFIED BY"+","+"MODIFIED DATE";
	/**
	 * Eight labels: the same as the column header with COLUMN VALUE inserted after COLUMN NAME, so
	 * value rows carry one more field than column rows.
	 */
	public static final String REFERENCE_TABLE_COLUMN_VALUES_SEARCH_RESULTS_HEADER = "FOLDER NAME"+","+"TABLE NAME"+","+"COLUMN NAME"+","+"COLUMN VALUE"+","+"CREATED BY"+","+"CREATED DATE"+","+"MODIFIED BY"+","+"MODIFIED DATE";
	/**
	 * Seven labels with no folder or table name, since validation rules are listed by their own
	 * name.
	 */
	public static final String REFERENCE_VALIDATIONS_SEARCH_RESULTS_HEADER = "VALIDATION NAME"+","+"DESCRIPTION"+","+"VALIDATION RULE"+","+"CREATED BY"+","+"CREATED DATE"+","+"MODIFIED BY"+","+"MODIFIED DATE";

	/**
	 * Category table columns; the values are bare column names with no table prefix, so a query
	 * must supply the table itself.
	 */
	public static final String COLUMN_RDM_CATEGORY_RDM_CATEGORY_ID="RDM_CATEGORY_ID";
	public static final String COLUMN_RDM_CATEGORY_RDM_CATEGORY_NAME="RDM_CATEGORY_NAME";
	public static final String COLUMN_RDM_CATEGORY_DESCRIPTION="DESCRIPTION";
	public static final String COLUMN_RDM_CATEGORY_RDM_PARENT_CAT_ID="RDM_PARENT_CAT_ID";
	public static final String COLUMN_RDM_CATEGORY_CREATED_BY="CREATED_BY";
	public static final String COLUMN_RDM_CATEGORY_CREATED_DATE="CREATED_DATE";
	public static final String COLUMN_RDM_CATEGORY_MODIFIED_BY="MODIFIED_BY";
	public static final String COLUMN_RDM_CATEGORY_MODIFIED_DATE="MODIFIED_DATE";
	
	/**
	 * Reference table group, 30 constants. Its key value is RDM_REF_TABLE_ID, while other groups
	 * store the link under RDM_REF_TAB_ID, so a join has to use each group's own constant rather
	 * than reuse this one.
	 */
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TABLE_ID="RDM_REF_TABLE_ID";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TAB_PARENT_ID="RDM_REF_TAB_PARENT_ID";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TABLE_NAME="RDM_REF_TABLE_NAME";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TABLE_CAT_ID="RDM_REF_TABLE_CAT_ID";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TABLE_DESC="RDM_REF_TABLE_DESC";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TAB_VALIDATED="RDM_REF_TAB_VALIDATED";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TAB_PUBLISHED="RDM_REF_TAB_PUBLISHED";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TAB_NEW_VER_PUB="RDM_REF_TAB_NEW_VER_PUB";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TAB_OWNER="RDM_REF_TAB_OWNER";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TAB_DATA_STEWARD="RDM_REF_TAB_DATA_STEWARD";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TAB_LOCKED="RDM_REF_TAB_LOCKED";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TAB_LOCKED_BY="RDM_REF_TAB_LOCKED_BY";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TAB_VERSION="RDM_REF_TAB_VERSION";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TAB_VER_DESC="RDM_REF_TAB_VER_DESC";
	public static final String COLUMN_RDM_REFERENCE_TABLE_RDM_REF_TAB_VER_LABEL="RDM_REF_TAB_VER_LABEL";
	/**
	 * The value is plain STATUS, unlike the prefixed names around it.
	 */
	public static final String COLUMN_RDM_REFERENCE_TABLE_STATUS="STATUS";
	/**
	 * The four audit values CREATED_BY, CREATED_DATE, MODIFIED_BY and MODIFIED_DATE recur with
	 * identical strings in most groups, so any group's constant yields the same column name; only
	 * the constant's name tells which table is meant.
	 */
	public static final String COLUMN_RDM_REFERENCE_TABLE_CREATED_BY="CREATED_BY";
	public static final String COLUMN_RDM_REFERENCE_TABLE_CREATED_DATE="CREATED_DATE";
	public static final String COLUMN_RDM_REFERENCE_TABLE_MODIFIED_BY="MODIFIED_BY";
	public static final String COLUMN_RDM_REFERENCE_TABLE_MODIFIED_DATE="MODIFIED_DATE";
	/**
	 * The ten user-defined columns are the only ones in this group that appear as labels in the
	 * table search header, which lists them as USER DEFINED 1 to 10.
	 */
	public static final String COLUMN_RDM_REFERENCE_TABLE_USER_DEFINED_FIELD1="USER_DEFINED_FIELD1";
	public static final String COLUMN_RDM_REFERENCE_TABLE_USER_DEFINED_FIELD2="USER_DEFINED_FIELD2";
	public static final String COLUMN_RDM_REFERENCE_TABLE_USER_DEFINED_FIELD3="USER_DEFINED_FIELD3";
	public static final String COLUMN_RDM_REFERENCE_TABLE_USER_DEFINED_FIELD4="USER_DEFINED_FIELD4";
	public static final String COLUMN_RDM_REFERENCE_TABLE_USER_DEFINED_FIELD5="USER_DEFINED_FIELD5";
	public static final String COLUMN_RDM_REFERENCE_TABLE_USER_DEFINED_FIELD6="USER_DEFINED_FIELD6";
	public static final String COLUMN_RDM_REFERENCE_TABLE_USER_DEFINED_FIELD7="USER_DEFINED_FIELD7";
	public static final String COLUMN_RDM_REFERENCE_TABLE_USER_DEFINED_FIELD8="USER_DEFINED_FIELD8";
	public static final String COLUMN_RDM_REFERENCE_TABLE_USER_DEFINED_FIELD9="USER_DEFINED_FIELD9";
	public static final String COLUMN_RDM_REFERENCE_TABLE_USER_DEFINED_FIELD10="USER_DEFINED_FIELD10";
	
	/**
	 * Column definitions of a reference table; the value RDM_REF_TAB_COL_ID here matches the value
	 * used in the column values group, so both groups can be joined on the same name.
	 */
	public static final String COLUMN_RDM_REF_TAB_COLUMNS_RDM_REF_TAB_COL_ID="RDM_REF_TAB_COL_ID";
	public static final String COLUMN_RDM_REF_TAB_COLUMNS_RDM_REF_TAB_ID="RDM_REF_TAB_ID";
	public static final String COLUMN_RDM_REF_TAB_COLUMNS_RDM_REF_TAB_COL_NAME="RDM_REF_TAB_COL_NAME";
	/**
	 * Column order and row order below are separate column names, one per group, for sorting
	 * columns and values respectively.
	 */
	public static final String COLUMN_RDM_REF_TAB_COLUMNS_RDM_REF_TAB_COL_ORDER="RDM_REF_TAB_COL_ORDER";
	public static final String COLUMN_RDM_REF_TAB_COLUMNS_RDM_REF_TAB_COL_SCROLL_LOCK="RDM_REF_TAB_COL_SCROLL_LOCK";
	public static final String COLUMN_RDM_REF_TAB_COLUMNS_RDM_REF_TAB_COL_NULLABLE="RDM_REF_TAB_COL_NULLABLE";
	public static final String COLUMN_RDM_REF_TAB_COLUMNS_CREATED_BY="CREATED_BY";
	public static final String COLUMN_RDM_REF_TAB_COLUMNS_CREATED_DATE="CREATED_DATE";
	public static final String COLUMN_RDM_REF_TAB_COLUMNS_MODIFIED_BY="MODIFIED_BY";
	public static final String COLUMN_RDM_REF_TAB_COLUMNS_MODIFIED_DATE="MODIFIED_DATE";
	
	/**
	 * Column value group; each value row holds RDM_REF_TAB_COL_ID rather than a table id, so
	 * reaching the table takes a join through the columns group.
	 */
	public static final String COLUMN_RDM_REF_TAB_COL_VALUES_RDM_REF_TAB_COL_VALUE_ID="RDM_REF_TAB_COL_VALUE_ID";
	public static final String COLUMN_RDM_REF_TAB_COL_VALUES_RDM_REF_TAB_COL_ID="RDM_REF_TAB_COL_ID";
	public static final String COLUMN_RDM_REF_TAB_COL_VALUES_RDM_REF_TAB_COL_VALUE="RDM_REF_TAB_COL_VALUE";
	/**
	 * The value begins RDM_TAB_COL_VAL, not RDM_REF_TAB_COL like its neighbours, so a name built
	 * from a pattern would not match; use the constant.
	 */
	public static final String COLUMN_RDM_REF_TAB_COL_VALUES_RDM_TAB_COL_VAL_ROW_ORDER="RDM_TAB_COL_VAL_ROW_ORDER";
	public static final String COLUMN_RDM_REF_TAB_COL_VALUES_CREATED_BY="CREATED_BY";
	public static final String COLUMN_RDM_REF_TAB_COL_VALUES_CREATED_DATE="CREATED_DATE";
	public static final String COLUMN_RDM_REF_TAB_COL_VALUES_MODIFIED_BY="MODIFIED_BY";
	public static final String COLUMN_RDM_REF_TAB_COL_VALUES_MODIFIED_DATE="MODIFIED_DATE";
	
	/**
	 * Validation rule group; RDM_VAL_RULE_ID has the same value in the table validations group
	 * below.
	 */
	public static final String COLUMN_RDM_VALIDATION_RULES_RDM_VAL_RULE_ID="RDM_VAL_RULE_ID";
	public static final String COLUMN_RDM_VALIDATION_RULES_RDM_VAL_RULE_NAME="RDM_VAL_RULE_NAME";
	public static final String COLUMN_RDM_VALIDATION_RULES_RDM_VAL_RULE_DESC="RDM_VAL_RULE_DESC";
	public static final String COLUMN_RDM_VALIDATION_RULES_RDM_VALIDATION_RULE="RDM_VALIDATION_RULE";
	public static final String COLUMN_RDM_VALIDATION_RULES_CREATED_BY="CREATED_BY";
	public static final String COLUMN_RDM_VALIDATION_RULES_CREATED_DATE="CREATED_DATE";
	public static final String COLUMN_RDM_VALIDATION_RULES_MODIFIED_BY="MODIFIED_BY";
	public static final String COLUMN_RDM_VALIDATION_RULES_MODIFIED_DATE="MODIFIED_DATE";
			
	/**
	 * Error rows carry a run-by user and run date instead of the four audit columns, and link to
	 * both the table id and the value id.
	 */
	public static final String COLUMN_RDM_REF_TAB_COL_VAL_ERRORS_RDM_REF_TAB_COL_VAL_ERR_ID="RDM_REF_TAB_COL_VAL_ERR_ID";
	public static final String COLUMN_RDM_REF_TAB_COL_VAL_ERRORS_RDM_REF_TAB_ID="RDM_REF_TAB_ID";
	public static final String COLUMN_RDM_REF_TAB_COL_VAL_ERRORS_RDM_REF_TAB_COL_VALUE_ID="RDM_REF_TAB_COL_VALUE_ID";
	public static final String COLUMN_RDM_REF_TAB_COL_VAL_ERRORS_RDM_REF_COL_VAL_HAS_ERROR="RDM_REF_COL_VAL_HAS_ERROR";
	public static final String COLUMN_RDM_REF_TAB_COL_VAL_ERRORS_RDM_REF_COL_VAL_ERR_MSG="RDM_REF_COL_VAL_ERR_MSG";
	public static final String COLUMN_RDM_REF_TAB_COL_VAL_ERRORS_RDM_REF_VALIDATION_RUN_BY="RDM_REF_VALIDATION_RUN_BY";
	public static final String COLUMN_RDM_REF_TAB_COL_VAL_ERRORS_RDM_REF_VALIDATION_RUN_DATE="RDM_REF_VALIDATION_RUN_DATE";
	
	/**
	 * Publish history group; RDM_REF_TAB_VERSION has the same value as the version column of the
	 * reference table group.
	 */
	public static final String COLUMN_RDM_REF_TAB_PUBLISH_HISTORY_RDM_REF_TAB_PUB_HIST_ID="RDM_REF_TAB_PUB_HIST_ID";
	public static final String COLUMN_RDM_REF_TAB_PUBLISH_HISTORY_RDM_REF_TAB_ID="RDM_REF_TAB_ID";
	public static final String COLUMN_RDM_REF_TAB_PUBLISH_HISTORY_RDM_REF_TAB_VERSION="RDM_REF_TAB_VERSION";
	public static final String COLUMN_RDM_REF_TAB_PUBLISH_HISTORY_RDM_REF_TAB_PUBLISH_DATE="RDM_REF_TAB_PUBLISH_DATE";
	public static final String COLUMN_RDM_REF_TAB_PUBLISH_HISTORY_RDM_REF_TAB_PUBLISH_BY="RDM_REF_TAB_PUBLISH_BY";
	public static final String COLUMN_RDM_REF_TAB_PUBLISH_HISTORY_RDM_REF_TAB_EFFECT_DT="RDM_REF_TAB_EFFECT_DT";
	public static final String COLUMN_RDM_REF_TAB_PUBLISH_HISTORY_RDM_REF_TAB_EXPIRY_DT="RDM_REF_TAB_EXPIRY_DT";
	public static final String COLUMN_RDM_REF_TAB_PUBLISH_HISTORY_CREATED_BY="CREATED_BY";
	public static final String COLUMN_RDM_REF_TAB_PUBLISH_HISTORY_CREATED_DATE="CREATED_DATE";
	public static final String COLUMN_RDM_REF_TAB_PUBLISH_HISTORY_MODIFIED_BY="MODIFIED_BY";
	public static final String COLUMN_RDM_REF_TAB_PUBLISH_HISTORY_MODIFIED_DATE="MODIFIED_DATE";
	
	/**
	 * Change history group has no id constant; only the folder hierarchy, the old and new names,
	 * the description and the audit columns are named.
	 */
	public static final String COLUMN_RDM_CHANGE_HISTORY_FOLDER_HIERARCHY="FOLDER_HIERARCHY";
	public static final String COLUMN_RDM_CHANGE_HISTORY_NEW_NAME="NEW_NAME";
	public static final String COLUMN_RDM_CHANGE_HISTORY_CHANGE_USE_DESCRIPTION="CHANGE_USE_DESCRIPTION";
	public static final String COLUMN_RDM_CHANGE_HISTORY_OLD_NAME="OLD_NAME";
	public static final String COLUMN_RDM_CHANGE_HISTORY_CREATED_BY="CREATED_BY";
	public static final String COLUMN_RDM_CHANGE_HISTORY_CREATED_DATE="CREATED_DATE";
	public static final String COLUMN_RDM_CHANGE_HISTORY_MODIFIED_BY="MODIFIED_BY";
	public static final String COLUMN_RDM_CHANGE_HISTORY_MODIFIED_DATE="MODIFIED_DATE";
	
	/**
	 * Table validations group links a rule id to a table id and a category id through three
	 * separate columns.
	 */
	public static final String COLUMN_RDM_TABLE_VALIDATIONS_RDM_TAB_VAL_ID="RDM_TAB_VAL_ID";
	public static final String COLUMN_RDM_TABLE_VALIDATIONS_RDM_VAL_RULE_ID="RDM_VAL_RULE_ID";
	public static final String COLUMN_RDM_TABLE_VALIDATIONS_RDM_REF_TAB_ID="RDM_REF_TAB_ID";
	public static final String COLUMN_RDM_TABLE_VALIDATIONS_RDM_REF_CAT_ID="RDM_REF_CAT_ID";
	public static final String COLUMN_RDM_TABLE_VALIDATIONS_CREATED_BY="CREATED_BY";
	public static final String COLUMN_RDM_TABLE_VALIDATIONS_CREATED_DATE="CREATED_DATE";
	public static final String COLUMN_RDM_TABLE_VALIDATIONS_MODIFIED_BY="MODIFIED_BY";
	public static final String COLUMN_RDM_TABLE_VALIDATIONS_MODIFIED_DATE="MODIFIED_DATE";
	
	/**
	 * Table users group links USER_ID to a table id and a category id, in the same shape as the
	 * table validations group.
	 */
	public static final String COLUMN_RDM_REF_TABLE_USERS_RDM_REF_TAB_USR_ID="RDM_REF_TAB_USR_ID";
	public static final String COLUMN_RDM_REF_TABLE_USERS_RDM_REF_TAB_ID="RDM_REF_TAB_ID";
	public static final String COLUMN_RDM_REF_TABLE_USERS_RDM_REF_CAT_ID="RDM_REF_CAT_ID";
	public static final String COLUMN_RDM_REF_TABLE_USERS_USER_ID="USER_ID";
	public static final String COLUMN_RDM_REF_TABLE_USERS_CREATED_BY="CREATED_BY";
	public static final String COLUMN_RDM_REF_TABLE_USERS_CREATED_DATE="CREATED_DATE";
	public static final String COLUMN_RDM_REF_TABLE_USERS_MODIFIED_BY="MODIFIED_BY";
	public static final String COLUMN_RDM_REF_TABLE_USERS_MODIFIED_DATE="MODIFIED_DATE";
	
	/**
	 * Publish environments group with its own id, name and schema columns.
	 */
	public static final String COLUMN_RDM_PUBLISH_ENVIRONMENTS_RDM_ENV_ID="RDM_ENV_ID";
	public static final String COLUMN_RDM_PUBLISH_ENVIRONMENTS_ENVIRONMENT_NAME="ENVIRONMENT_NAME";
	/**
	 * The constant name ends in SCHEMA but its value is ENVIRONMENT_SCHEMA, so SQL must use the
	 * value, not a name derived from the constant.
	 */
	public static final String COLUMN_RDM_PUBLISH_ENVIRONMENTS_SCHEMA="ENVIRONMENT_SCHEMA";
	public static final String COLUMN_RDM_PUBLISH_ENVIRONMENTS_CREATED_BY="CREATED_BY";
	public static final String COLUMN_RDM_PUBLISH_ENVIRONMENTS_CREATED_DATE="CREATED_DATE";
	public static final String COLUMN_RDM_PUBLISH_ENVIRONMENTS_MODIFIED_BY="MODIFIED_BY";
	public static final String COLUMN_RDM_PUBLISH_ENVIRONMENTS_MODIFIED_DATE="MODIFIED_DATE";
	
	/**
	 * Column codesets group has three constants and no audit columns; RDM_REF_TAB_COL_ID again
	 * matches the columns group value.
	 */
	public static final String COLUMN_RDM_COLUMN_CODESETS_RDM_COL_CS_ID="RDM_COL_CS_ID";
	public static final String COLUMN_RDM_COLUMN_CODESETS_RDM_CODESET_ID="RDM_CODESET_ID";
	public static final String COLUMN_RDM_COLUMN_CODESETS_RDM_REF_TAB_COL_ID="RDM_REF_TAB_COL_ID";
	
	

}
