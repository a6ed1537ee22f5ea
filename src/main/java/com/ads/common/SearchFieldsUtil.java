/*
 * Turns user search fields into SQL condition text that callers append to their own queries. A
 * static initialiser fills several lookup tables that map request field keys to qualified column
 * names or, for the SDI class name, a correlated subquery, and each getter returns the mapped
 * expression or an empty string. The builder methods walk a criteria map, look each key up and
 * emit upper(column) LIKE '%VALUE%' or IS NULL tests joined by OR (AND in the dictionary builder),
 * then trim the last separator and close the bracket. Dialect choices come from the
 * ADSConnectionPool database type, read on each call in some methods and taken from a flag cached
 * at class load in others. allTasksFilterQueryString instead fills a placeholder template and
 * records positional bind values in a map the caller passes in.
 */
package com.ads.common;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is Search Fields Util Class,Deals with column names,where clause builders
 * 
 * @see File Name :SearchFieldsUtil.java
 *
 */
public class SearchFieldsUtil {

	/**
	 * Each table maps a field key from a search request to the SQL expression to test; alias
	 * prefixes such as SD, VSTCM, STCM or SMCDP must match the aliases used in the query that the
	 * built fragment is appended to.
	 */
	private static final Map<String, String> DICTIONARY_SEARCH_COLS = new HashMap<>();
	private static final Map<String, String> TABLE_COLUMNS_SEARCH_COLS = new HashMap<>();
	private static final Map<String, String> PROJECT_MAPS_SEARCH_COLS = new HashMap<>();
	private static final Map<String, String> DATA_PROFILE_SEARCH_COLS = new HashMap<>();
	private static final Map<String, String> STM_TABLE_COLUMNS_SEARCH = new HashMap<>();
	private static final Map<String, String> STCM_TABLE_COLUMNS_SEARCH = new HashMap<>();
	/**
	 * Holds both upper-case keys (COLUMN_NAME) and camel-case keys (columnName) for the same
	 * columns, so either spelling resolves to the same expression.
	 */
	private static final Map<String, String> TECHINICAL_lINEAGE_SEARCH_COLS = new HashMap<>();
	private static final Map<String, String> SDI_DATA_lINEAGE_SEARCH_COLS = new HashMap<>();
	private static final Map<String, String> MINDMAP_OBJECTS_SEARCH_COLS = new HashMap<>();
	/**
	 * Cached at the end of the static block and used by the builders that do not re-read the
	 * database type on each call.
	 */
	private static boolean isSqlServer;

	private static final Logger logger = Logger.getLogger(SearchFieldsUtil.class);

	static {
		// String.join with "." simply qualifies the column with its alias, giving for example
		// SD.SYSTEM_NAME.
		DICTIONARY_SEARCH_COLS.put("sysName", String.join(".", "SD", "SYSTEM_NAME"));
		DICTIONARY_SEARCH_COLS.put("sceName", String.join(".", "SD", "SYSTEM_ENVIRONMENT_NAME"));
		DICTIONARY_SEARCH_COLS.put("tabName", String.join(".", "SD", "TABLE_NAME"));
		DICTIONARY_SEARCH_COLS.put("tabType", String.join(".", "SD", "TYPE"));
		DICTIONARY_SEARCH_COLS.put("logTabName", String.join(".", "SD", "LOGICAL_TABLE_NAME"));
		DICTIONARY_SEARCH_COLS.put("tabExpName", String.join(".", "SD", "TABLE_EXPANDED_LOGICAL_NAME"));
		DICTIONARY_SEARCH_COLS.put("tabAssTerm", String.join(".", "SD", "TABLE_ASSOC_TERM"));
		DICTIONARY_SEARCH_COLS.put("tabWfStatus", String.join(".", "SD", "TAB_STATUS_TITLE"));
		DICTIONARY_SEARCH_COLS.put("colName", String.join(".", "SD", "COLUMN_NAME"));
		DICTIONARY_SEARCH_COLS.put("colDatatype", String.join(".", "SD", "COL_DATATYPE"));
		DICTIONARY_SEARCH_COLS.put("colLen", String.join(".", "SD", "COL_LENGTH"));
		DICTIONARY_SEARCH_COLS.put("colSdiFlag", String.join(".", "SD", "SDI_FLAG"));
		DICTIONARY_SEARCH_COLS.put("colSdiClassifiaction", String.join(".", "SD", "SDI_CLASS_NAME"));
		DICTIONARY_SEARCH_COLS.put("colSdiDescription", String.join(".", "SD", "SDI_DESCRIPTION"));
		// From here the dictionary keys point at other aliases (VSTCM, ADSV, BASSOC), so the
		// dictionary query must join those sources under exactly these names.
		DICTIONARY_SEARCH_COLS.put("colPkFlag", String.join(".", "VSTCM", "PRIMARY_KEY_FLAG"));
		DICTIONARY_SEARCH_COLS.put("colFkFlag", String.join(".", "VSTCM", "FOREIGN_KEY_FLAG"));
		DICTIONARY_SEARCH_COLS.put("colWfStatus", String.join(".", "ADSV", "STATUS_TITLE"));
		DICTIONARY_SEARCH_COLS.put("logColName", String.join(".", "VSTCM", "LOGICAL_COLUMN_NAME"));
		DICTIONARY_SEARCH_COLS.put("colExpName", String.join(".", "VSTCM", "EXPANDED_LOGICAL_NAME"));
		DICTIONARY_SEARCH_COLS.put("colAssTerm", String.join(".", "BASSOC", "BUS_TERM_NAME"));
		DICTIONARY_SEARCH_COLS.put("colComments", String.join(".", "VSTCM", "COLUMN_COMMENTS"));
		DICTIONARY_SEARCH_COLS.put("colDef", String.join(".", "VSTCM", "COL_DEF"));
		DICTIONARY_SEARCH_COLS.put("colDQScore", String.join(".", "VSTCM", "DQTOOL_SCORE"));
		DICTIONARY_SEARCH_COLS.put("colImpactScore", String.join(".", "VSTCM", "IMPACT_SCORE"));
		DICTIONARY_SEARCH_COLS.put("colDriftAlert", String.join(".", "VSTCM", "DRIFT_ALERT"));

		TABLE_COLUMNS_SEARCH_COLS.put("columnname", String.join(".", "STCM", "COLUMN_NAME"));
		TABLE_COLUMNS_SEARCH_COLS.put("columnalias", String.join(".", "STCM", "COLUMN_ALIAS"));
		TABLE_COLUMNS_SEARCH_COLS.put("columnclass", String.join(".", "STCM", "COLUMN_CLASS"));
		TABLE_COLUMNS_SEARCH_COLS.put("columndatatype", String.join(".", "STCM", "COL_DATATYPE"));
		TABLE_COLUMNS_SEARCH_COLS.put("columnstoragetype", String.join(".", "STCM", "STORAGE_TYPE"));
		TABLE_COLUMNS_SEARCH_COLS.put("columnlength", String.join(".", "STCM", "COL_LENGTH"));
		TABLE_COLUMNS_SEARCH_COLS.put("createdby", String.join(".", "STCM", "CREATED_BY"));
		TABLE_COLUMNS_SEARCH_COLS.put("createddate", String.join(".", "STCM", "CREATED_DATETIME"));
		TABLE_COLUMNS_SEARCH_COLS.put("modifiedby", String.join(".", "STCM", "LAST_MODIFIED_BY"));
		TABLE_COLUMNS_SEARCH_COLS.put("modifieddate", String.join(".", "STCM", "LAST_MODIFIED_DATE_TIME"));
		TABLE_COLUMNS_SEARCH_COLS.put("primarykey", String.join(".", "STCM", "PRIMARY_KEY_FLAG"));
		TABLE_COLUMNS_SEARCH_COLS.put("logicalcolumnname", String.join(".", "STCM", "LOGICAL_COLUMN_NAME"));
		TABLE_COLUMNS_SEARCH_COLS.put("colcomments", String.join(".", "STCM", "COLUMN_COMMENTS"));
		TABLE_COLUMNS_SEARCH_COLS.put("coldef", String.join(".", "STCM", "COL_DEF"));

		// The choice between SD.PARENTNAMES and Sh.PATH is made once at class initialisation, not
		// on each search.
		PROJECT_MAPS_SEARCH_COLS.put("subHierarchy",
				ApplicationUtil.isAMMOracle() ? String.join(".", "SD", "PARENTNAMES") : String.join(".", "Sh", "PATH"));
		PROJECT_MAPS_SEARCH_COLS.put("mapName", "map_name");
		PROJECT_MAPS_SEARCH_COLS.put("lockedDate", "LOCKED_DATE_TIME");
		PROJECT_MAPS_SEARCH_COLS.put("mappingState", "STATENAME");

		DATA_PROFILE_SEARCH_COLS.put("tableName", String.join(".", "STCM", "TABLE_NAME"));
		DATA_PROFILE_SEARCH_COLS.put("columnName", String.join(".", "STCM", "COLUMN_NAME"));
		DATA_PROFILE_SEARCH_COLS.put("dataType", String.join(".", "STCM", "COL_DATATYPE"));
		DATA_PROFILE_SEARCH_COLS.put("length", String.join(".", "STCM", "COL_LENGTH"));
		DATA_PROFILE_SEARCH_COLS.put("included", String.join(".", "STCM", "INCLUDE_IN_DATA_PROFILE"));
		DATA_PROFILE_SEARCH_COLS.put("jobState", String.join(".", "STCM", "DATA_PROFILE_JOB_STATE"));
		DATA_PROFILE_SEARCH_COLS.put("totalRows", String.join(".", "SMCDP", "TOTAL_ROWS"));
		DATA_PROFILE_SEARCH_COLS.put("distinctValues", String.join(".", "SMCDP", "UNIQUE_VALUES"));
		DATA_PROFILE_SEARCH_COLS.put("repeatedValues", String.join(".", "SMCDP", "REPEATED_VALUES"));
		DATA_PROFILE_SEARCH_COLS.put("nulls", String.join(".", "SMCDP", "NULL_VALUES"));
		DATA_PROFILE_SEARCH_COLS.put("minValue", String.join(".", "SMCDP", "MIN_VALUE"));
		DATA_PROFILE_SEARCH_COLS.put("maxValue", String.join(".", "SMCDP", "MAX_VALUE"));
		DATA_PROFILE_SEARCH_COLS.put("failReason", String.join(".", "STCM", "DATA_PROFILE_JOB_FAIL_REASON"));
		DATA_PROFILE_SEARCH_COLS.put("startedDate", String.join(".", "STCM", "DATA_PROFILE_START_DATE"));
		DATA_PROFILE_SEARCH_COLS.put("endDate", String.join(".", "STCM", "DATA_PROFILE_END_DATE"));

		// The values of this table are fed into upper(...) by techinicalMetadataWhere, so each
		// must be a valid scalar expression in the lineage query.
		TECHINICAL_lINEAGE_SEARCH_COLS.put("COLUMN_NAME", String.join(".", "STCM", "COLUMN_NAME"));
		TECHINICAL_lINEAGE_SEARCH_COLS.put("SDI_FLAG", String.join(".", "STCM", "SDI_FLAG"));
		// A correlated subquery on stcm.stcm_id that joins the class names of the column into one
		// comma-separated string; it is written with STRING_AGG and techinicalMetadataWhere
		// rewrites that call to LISTAGG on databases other than SQL Server.
		TECHINICAL_lINEAGE_SEARCH_COLS.put("SDI_CLASS_NAME",
				"(SELECT STRING_AGG(SDI.SDI_CLASS_NAME, ',')" + "    FROM SDI_ASSOCIATIONS SA"
						+ "    JOIN SM_CLASSIFICATION_SDI SDI ON SDI.SDI_CLASS_ID = SA.SDI_CLASS_ID"
						+ "    WHERE SA.OBJECT_ID = stcm.stcm_id" + "      AND SA.OBJECT_TYPE_ID = "
						+ AMMObjectTypes.SM_COLUMN_ID + ")");
		TECHINICAL_lINEAGE_SEARCH_COLS.put("SDI_DESCRIPTION", String.join(".", "STCM", "SDI_DESCRIPTION"));
		// Left without an alias prefix, so SYSTEM_NAME must be unambiguous in the lineage query.
		TECHINICAL_lINEAGE_SEARCH_COLS.put("SYSTEM_NAME", "SYSTEM_NAME");
		TECHINICAL_lINEAGE_SEARCH_COLS.put("SYSTEM_ENVIRONMENT_NAME", String.join(".", "STCM", "SYSTEM_ENV_NAME"));
		TECHINICAL_lINEAGE_SEARCH_COLS.put("TABLE_NAME", String.join(".", "STCM", "TABLE_NAME"));
		// The camel-case keys repeat the mappings above and add columns that have no upper-case
		// key, such as logicalColumnName and colDef.
		TECHINICAL_lINEAGE_SEARCH_COLS.put("columnName", String.join(".", "STCM", "COLUMN_NAME"));
		TECHINICAL_lINEAGE_SEARCH_COLS.put("sdiFlag", String.join(".", "STCM", "SDI_FLAG"));
		TECHINICAL_lINEAGE_SEARCH_COLS.put("sdiClassName",
				"(SELECT STRING_AGG(SDI.SDI_CLASS_NAME, ',')" + "    FROM SDI_ASSOCIATIONS SA"
						+ "    JOIN SM_CLASSIFICATION_SDI SDI ON SDI.SDI_CLASS_ID = SA.SDI_CLASS_ID"
						+ "    WHERE SA.OBJECT_ID = stcm.stcm_id" + "      AND SA.OBJECT_TYPE_ID = "
						+ AMMObjectTypes.SM_COLUMN_ID + ")");
		TECHINICAL_lINEAGE_SEARCH_COLS.put("sdiDescription", String.join(".", "STCM", "SDI_DESCRIPTION"));
		TECHINICAL_lINEAGE_SEARCH_COLS.put("systemName", "SYSTEM_NAME");
		TECHINICAL_lINEAGE_SEARCH_COLS.put("systemEnvironmentName", String.join(".", "STCM", "SYSTEM_ENV_NAME"));
		TECHINICAL_lINEAGE_SEARCH_COLS.put("tableName", String.join(".", "STCM", "TABLE_NAME"));
		TECHINICAL_lINEAGE_SEARCH_COLS.put("logicalColumnName", String.join(".", "STCM", "LOGICAL_COLUMN_NAME"));
		TECHINICAL_lINEAGE_SEARCH_COLS.put("columnComments", String.join(".", "STCM", "COLUMN_COMMENTS"));
		TECHINICAL_lINEAGE_SEARCH_COLS.put("colDef", String.join(".", "STCM", "COL_DEF"));
		TECHINICAL_lINEAGE_SEARCH_COLS.put("expandedLogicalName", String.join(".", "STCM", "EXPANDED_LOGICAL_NAME"));

		// Values here carry no alias, so they are resolved against whatever source the SDI lineage
		// query selects from.
		SDI_DATA_lINEAGE_SEARCH_COLS.put("columnName", "COLUMN_NAME");
		SDI_DATA_lINEAGE_SEARCH_COLS.put("sdiFlag", "SDI_FLAG");
		SDI_DATA_lINEAGE_SEARCH_COLS.put("sdiClassName", "SDI_CLASS_NAME");
		SDI_DATA_lINEAGE_SEARCH_COLS.put("systemName", "SYSTEM_NAME");
		SDI_DATA_lINEAGE_SEARCH_COLS.put("systemEnvironmentName", "SYSTEM_ENV_NAME");
		SDI_DATA_lINEAGE_SEARCH_COLS.put("tableName", "TABLE_NAME");
		// String.join with a single element adds no delimiter, so this value is just LOGICAL_NAME.
		SDI_DATA_lINEAGE_SEARCH_COLS.put("logicalColumnName", String.join(".","LOGICAL_NAME"));
		SDI_DATA_lINEAGE_SEARCH_COLS.put("columnComments", "COLUMN_COMMENTS");
		SDI_DATA_lINEAGE_SEARCH_COLS.put("colDef", "COL_DEF");
		SDI_DATA_lINEAGE_SEARCH_COLS.put("expandedLogicalName", "EXPANDED_LOGICAL_NAME");

		// Bare column names used by mindMapObjectsWhere; businessComments and businessDefinition
		// map to columns whose names differ from the key.
		MINDMAP_OBJECTS_SEARCH_COLS.put("objectName", "OBJECT_NAME");
		MINDMAP_OBJECTS_SEARCH_COLS.put("objectType", "OBJECT_TYPE");
		MINDMAP_OBJECTS_SEARCH_COLS.put("objectTitle", "OBJECT_TITLE");
		MINDMAP_OBJECTS_SEARCH_COLS.put("objectPath", "OBJECT_PATH");
		MINDMAP_OBJECTS_SEARCH_COLS.put("sdiFlag", "SDI_FLAG");
		MINDMAP_OBJECTS_SEARCH_COLS.put("sdiDescription", "SDI_DESCRIPTION");
		MINDMAP_OBJECTS_SEARCH_COLS.put("sdiClassName", "SDI_CLASS_NAME");
		MINDMAP_OBJECTS_SEARCH_COLS.put("objectLogicalName", "OBJECT_LOGICAL_NAME");
		MINDMAP_OBJECTS_SEARCH_COLS.put("objectExpandedLogicalName", "OBJECT_EXPANDED_LOGICAL_NAME");
		MINDMAP_OBJECTS_SEARCH_COLS.put("businessComments", "MD_OBJECT_COMMENTS");
		MINDMAP_OBJECTS_SEARCH_COLS.put("businessDefinition", "MD_OBJECT_DEFINITION");

		// tableSearchBuilder looks keys up here first and falls back to the STCM table below, so a
		// key present in both, such as tabName, resolves to STM.TABLE_NAME.
		STM_TABLE_COLUMNS_SEARCH.put("tabName", String.join(".", "STM", "TABLE_NAME"));
		STM_TABLE_COLUMNS_SEARCH.put("logTabName", String.join(".", "STM", "LOGICAL_TABLE_NAME"));
		STM_TABLE_COLUMNS_SEARCH.put("tabExpName", String.join(".", "STM", "TABLE_EXPANDED_LOGICAL_NAME"));
		STM_TABLE_COLUMNS_SEARCH.put("tabWfStatus", String.join(".", "STM", "TAB_STATUS_TITLE"));
		STM_TABLE_COLUMNS_SEARCH.put("tabType", String.join(".", "STM", "TYPE"));

		// Same keys as the dictionary table but all qualified with STCM, for queries that read
		// column data from a single source.
		STCM_TABLE_COLUMNS_SEARCH.put("tabName", String.join(".", "STCM", "TABLE_NAME"));
		STCM_TABLE_COLUMNS_SEARCH.put("colName", String.join(".", "STCM", "COLUMN_NAME"));
		STCM_TABLE_COLUMNS_SEARCH.put("colSdiFlag", String.join(".", "STCM", "SDI_FLAG"));
		STCM_TABLE_COLUMNS_SEARCH.put("colSdiClassifiaction", String.join(".", "STCM", "SDI_CLASS_NAME"));
		STCM_TABLE_COLUMNS_SEARCH.put("colSdiDescription", String.join(".", "STCM", "SDI_DESCRIPTION"));
		STCM_TABLE_COLUMNS_SEARCH.put("colDatatype", String.join(".", "STCM", "COL_DATATYPE"));
		STCM_TABLE_COLUMNS_SEARCH.put("colPkFlag", String.join(".", "STCM", "PRIMARY_KEY_FLAG"));
		STCM_TABLE_COLUMNS_SEARCH.put("colFkFlag", String.join(".", "STCM", "FOREIGN_KEY_FLAG"));
		STCM_TABLE_COLUMNS_SEARCH.put("colLen", String.join(".", "STCM", "COL_LENGTH"));
		STCM_TABLE_COLUMNS_SEARCH.put("logColName", String.join(".", "STCM", "LOGICAL_COLUMN_NAME"));
		STCM_TABLE_COLUMNS_SEARCH.put("colExpName", String.join(".", "STCM", "EXPANDED_LOGICAL_NAME"));
		STCM_TABLE_COLUMNS_SEARCH.put("colWfStatus", String.join(".", "STCM", "STATUS_TITLE"));
		STCM_TABLE_COLUMNS_SEARCH.put("colComments", String.join(".", "STCM", "COLUMN_COMMENTS"));
		STCM_TABLE_COLUMNS_SEARCH.put("colDef", String.join(".", "STCM", "COL_DEF"));

		// Read once when the class initialises, so the connection pool must already report its
		// database type at that point; methods that use this flag do not see a later change.
		isSqlServer = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER;

	}

	/**
	 * Get Dictionary Column
	 * 
	 * @return dictionary search column
	 */
	public static String getDictionaryColumn(String key) {
		// All getters follow this pattern: a missing or null key returns an empty string, which
		// the builders insert as the column text without further checks.
		if (DICTIONARY_SEARCH_COLS.containsKey(key)) {
			return DICTIONARY_SEARCH_COLS.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Get the Table Column
	 * 
	 * @return table search column
	 */
	public static String getTableColumn(String key) {
		if (TABLE_COLUMNS_SEARCH_COLS.containsKey(key)) {
			return TABLE_COLUMNS_SEARCH_COLS.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Get the Project Maps Column
	 * 
	 * @return maps search column
	 */
	public static String getProjectMap(String key) {
		if (PROJECT_MAPS_SEARCH_COLS.containsKey(key)) {
			return PROJECT_MAPS_SEARCH_COLS.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Get Data Profile Column
	 * 
	 * @return data profile search column
	 */
	public static String getDataProfileColumn(String key) {
		if (DATA_PROFILE_SEARCH_COLS.containsKey(key)) {
			return DATA_PROFILE_SEARCH_COLS.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Gets the Technical Lineage Columns
	 * 
	 * @return Lineage Columns
	 */
	public static String getTechnicalLineageColumns(String key) {
		if (TECHINICAL_lINEAGE_SEARCH_COLS.containsKey(key)) {
			return TECHINICAL_lINEAGE_SEARCH_COLS.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Method used to Get Data Dictionary Column Search Columns
	 * 
	 * @param key
	 * @return search columns
	 */
	public static String getDatadictionaryColumnSearchColumns(String key) {
		// Used as the fallback in tableSearchBuilder when the STM lookup yields an empty string.
		if (STCM_TABLE_COLUMNS_SEARCH.containsKey(key)) {
			return STCM_TABLE_COLUMNS_SEARCH.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Method used to Get Data Dictionary Table Search Columns
	 * 
	 * @param key
	 * @return search columns
	 */
	public static String getDatadictionaryTableSearchColumns(String key) {
		// Checked first by tableSearchBuilder; only table-level keys are present here.
		if (STM_TABLE_COLUMNS_SEARCH.containsKey(key)) {
			return STM_TABLE_COLUMNS_SEARCH.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Getting Relevant Search Columns From MINDMAP_OBJECTS_SEARCH_COLS for Mind Map
	 * Object Type Filters
	 * 
	 * @param key
	 * @return
	 */
	public static String getMindmapObjectsColumns(String key) {
		if (MINDMAP_OBJECTS_SEARCH_COLS.containsKey(key)) {
			return MINDMAP_OBJECTS_SEARCH_COLS.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Getting Relevant Search Columns From SDI_DATA_lINEAGE_SEARCH_COLS for SDI
	 * Lineage Page Object Type Filters
	 * 
	 * @param key
	 * @return
	 */
	public static String getSDILineageColumns(String key) {
		if (SDI_DATA_lINEAGE_SEARCH_COLS.containsKey(key)) {
			return SDI_DATA_lINEAGE_SEARCH_COLS.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Dictionary Search
	 * 
	 * @return where
	 */
	public static String dictionaryWereBuilder(Optional<Map<String, String>> searchCriteria) {
		String where = "";
		// Optional.get() requires a present Optional; an empty Optional throws
		// NoSuchElementException here and in the other builders, and an empty map returns an empty
		// string.
		if (!searchCriteria.get().isEmpty()) {
			StringBuilder whereBuilder = new StringBuilder(" AND (");
			for (Map.Entry<String, String> criteria : searchCriteria.get().entrySet()) {
				// Re-read on every entry and passed to ApplicationUtil.escapeSpecialChars, so the
				// value text, including any quoting or wildcards, comes entirely from that helper
				// rather than from this method.
				boolean isOracle = ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE);
				// The two score keys are compared as numbers rounded to two places instead of
				// upper-cased text; the match is case-insensitive on the key itself.
				if ("colDQScore".equalsIgnoreCase(criteria.getKey())
						|| "colImpactScore".equalsIgnoreCase(criteria.getKey())) {
					whereBuilder.append("ROUND(");
					whereBuilder.append(getDictionaryColumn(criteria.getKey()));
					whereBuilder.append(", 2)");
				} else {
					whereBuilder.append("upper(");
					whereBuilder.append(getDictionaryColumn(criteria.getKey()));
					whereBuilder.append(")");
				}
				whereBuilder.append(" Like ");
				// Values are upper-cased before escaping to match the upper(...) applied to the
				// column side.
				whereBuilder.append(criteria.getValue() != null ? ApplicationUtil.escapeSpecialChars(
						criteria.getValue().toUpperCase(), isOracle) : criteria.getValue());
				// Conditions are joined with AND, so every dictionary criterion must match, unlike
				// the OR used by the other builders.
				whereBuilder.append(" AND ");
			}
			whereBuilder.append(")");
			// The builder is at least " AND (" plus ")" once the map is non-empty, so this test
			// always passes; removing 5 characters drops "AND )" and leaves a space, giving for
			// one entry " AND (upper(SD.TABLE_NAME) Like X )".
			if (whereBuilder.length() > 6) {
				where = whereBuilder.substring(0, whereBuilder.length() - 5);
				where = where + ")";
			}
		}
		// Matcher.quoteReplacement escapes backslashes and dollar signs so the result can be
		// passed as a replacement string to replaceAll or Matcher.appendReplacement without those
		// characters being interpreted.
		return Matcher.quoteReplacement(where);
	}

	/**
	 * Table Column Search
	 * 
	 * @param searchCriteria
	 * @return where
	 */
	public static String tableColumnWereBuilder(Optional<Map<String, String>> searchCriteria) {
		String where = "";
		// Every entry is emitted, including empty values, which become like'%%' and so match any
		// non-null column.
		if (!searchCriteria.get().isEmpty()) {
			StringBuilder whereBuilder = new StringBuilder(" AND (");
			for (Map.Entry<String, String> criteria : searchCriteria.get().entrySet()) {
				whereBuilder.append("upper(");
				whereBuilder.append(getTableColumn(criteria.getKey()));
				whereBuilder.append(")");
				// On SQL Server the literal gets the N prefix so it is treated as Unicode text;
				// other databases use a plain literal.
				whereBuilder
						.append(ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)
								? " like N'%"
								: " like'%");
				// Only single quotes are doubled by escapeLiteral; % and _ in the value keep their
				// LIKE meaning and match as wildcards.
				whereBuilder.append(escapeLiteral(
						criteria.getValue() != null ? criteria.getValue().toUpperCase() : criteria.getValue()));
				whereBuilder.append("%'");
				whereBuilder.append(" OR ");
			}
			whereBuilder.append(")");
			// Removing the last 4 characters drops "OR )" from the tail; for {"columnname":"ab'c"}
			// on Oracle the result is " AND (upper(STCM.COLUMN_NAME) like'%AB''C%' )".
			if (whereBuilder.length() > 6) {
				where = whereBuilder.substring(0, whereBuilder.length() - 4);
				where = where + ")";
			}
		}
		return Matcher.quoteReplacement(where);
	}

	/**
	 * Project Maps Search
	 * 
	 * @param searchCriteria
	 * @return where
	 */
	public static String projectMapsWhereBuilder(Optional<Map<String, String>> searchCriteria) {
		String where = "";
		boolean dataFlag = false;
		if (!searchCriteria.get().isEmpty()) {
			StringBuilder whereBuilder = new StringBuilder(" AND (");
			for (Map.Entry<String, String> criteria : searchCriteria.get().entrySet()) {
				// An empty string value skips the entry entirely, while null and whitespace-only
				// values are kept and become IS NULL tests below.
				if (criteria.getValue() == null || criteria.getValue().length() > 0) {
					dataFlag = true;
					whereBuilder.append("upper(");
					whereBuilder.append(getProjectMap(criteria.getKey()));
					whereBuilder.append(")");
					// A value of only spaces passes the check above but is treated here like null,
					// producing upper(col) IS NULL.
					if (criteria.getValue() == null
							|| (criteria.getValue().length() == 0 || criteria.getValue().trim().isEmpty())) {
						whereBuilder.append(" IS NULL");
					} else {
						whereBuilder
								.append(ADSConnectionPool.getDatabaseType()
										.equals(DBProperties.DatabaseType.SQLSERVER)
												? " like N'%"
												: " like'%");
						whereBuilder.append(escapeLiteral(criteria.getValue().toUpperCase()));
						whereBuilder.append("%'");
					}
					whereBuilder.append(" OR ");
				}
			}
			// If every entry was skipped the method returns an empty string instead of an empty "
			// AND ()" bracket.
			if (dataFlag) {
				whereBuilder.append(")");
				if (whereBuilder.length() > 6) {
					where = whereBuilder.substring(0, whereBuilder.length() - 4);
					where = where + ")";
				}
			}
		}
		return Matcher.quoteReplacement(where);
	}

	/**
	 * Data Profile Column Search
	 * 
	 * @param searchCriteria
	 * @return where
	 */
	public static String dataProfileColumnWereBuilder(Optional<Map<String, String>> searchCriteria) {
		String where = "";
		if (!searchCriteria.get().isEmpty()) {
			StringBuilder whereBuilder = new StringBuilder(" AND (");
			for (Map.Entry<String, String> criteria : searchCriteria.get().entrySet()) {
				whereBuilder.append("upper(");
				whereBuilder.append(getDataProfileColumn(criteria.getKey()));
				whereBuilder.append(")");
				// Uses the flag cached at class load instead of asking the connection pool on each
				// call.
				whereBuilder.append(isSqlServer ? " like N'%" : " like'%");
				whereBuilder.append(escapeLiteral(
						criteria.getValue() != null ? criteria.getValue().toUpperCase() : criteria.getValue()));
				whereBuilder.append("%'");
				whereBuilder.append(" OR ");
			}
			whereBuilder.append(")");
			if (whereBuilder.length() > 6) {
				where = whereBuilder.substring(0, whereBuilder.length() - 4);
				where = where + ")";
			}
		}
		return Matcher.quoteReplacement(where);
	}

	/**
	 * This function is used to preparing where clause for object types in mind map
	 * data explorer page.
	 * 
	 * @param searchCriteria
	 * @return
	 */
	public static String mindMapObjectsWhere(Optional<Map<String, String>> searchCriteria) {
		// Returned unchanged when no entry is kept, so the caller always receives at least the
		// SDI_ENABLED filter.
		String where = " where SDI_ENABLED = 1 ";
		boolean dataFlag = false;
		// Counts all entries, including ones skipped below, and is decremented per kept entry to
		// decide whether the builder must stay open for more conditions.
		int size = searchCriteria.get().entrySet().size();
		// Unlike the other builders this fragment starts its own WHERE clause, so the caller must
		// not already have one.
		StringBuilder whereBuilder = new StringBuilder(" where SDI_ENABLED = 1 and ( ");
		for (Map.Entry<String, String> criteria : searchCriteria.get().entrySet()) {
			// Same skip rule as projectMapsWhereBuilder: empty strings are ignored, null and blank
			// values become IS NULL.
			if (criteria.getValue() == null || criteria.getValue().length() > 0) {
				dataFlag = true;
				size--;
				whereBuilder.append("upper(");
				whereBuilder.append(getMindmapObjectsColumns(criteria.getKey()));
				whereBuilder.append(")");
				if (criteria.getValue() == null
						|| (criteria.getValue().length() == 0 || criteria.getValue().trim().isEmpty())) {
					whereBuilder.append(" IS NULL");
				} else {
					// The value is not upper-cased in Java; the database applies UPPER to the
					// literal instead, with an N prefix for non-Oracle databases.
					whereBuilder
							.append(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE
									? " like UPPER('%"
									: " like UPPER( N'%");
					// The value is escaped but keeps its original case, since the UPPER around it
					// handles case.
					whereBuilder.append(escapeLiteral(criteria.getValue()));
					whereBuilder.append("%')");
				}
				// The extra ")" closes the bracket so that a complete clause can be cut from the
				// builder right away.
				whereBuilder.append(" OR )");
				// The result is rebuilt after every kept entry, so the last kept entry produces
				// the final text; for {"objectName":"x"} on Oracle it is " where SDI_ENABLED = 1
				// and ( upper(OBJECT_NAME) like UPPER('%x%') ) ".
				if (whereBuilder.length() > 6) {
					where = whereBuilder.substring(0, whereBuilder.length() - 4);
					where = where + ") ";
				}
				// When entries remain, the closing ")" is removed so the next condition follows "
				// OR " inside the same bracket.
				if (size > 0) {
					whereBuilder = new StringBuilder(whereBuilder.substring(0, whereBuilder.length() - 1));
				}
			}
		}
		// If every entry was an empty string, the initial " where SDI_ENABLED = 1 " is returned.
		return Matcher.quoteReplacement(where);
	}

	/**
	 * This function is used to preparing where clause for technical lineage
	 * metadata.
	 * 
	 * @param searchCriteria
	 * @return
	 */
	public static String techinicalMetadataWhere(Optional<Map<String, String>> searchCriteria) {
		String where = "";
		boolean dataFlag = false;
		// The result always ends with an open connector, " and " after the conditions or " where "
		// if none were kept, so the caller must append a further condition.
		StringBuilder whereBuilder = new StringBuilder(" where (");
		for (Map.Entry<String, String> criteria : searchCriteria.get().entrySet()) {
			// Empty-string values are skipped; null and blank values give IS NULL, other values an
			// upper-cased LIKE test.
			if (criteria.getValue() == null || criteria.getValue().length() > 0) {
				dataFlag = true;
				whereBuilder.append("upper(");
				whereBuilder.append(getTechnicalLineageColumns(criteria.getKey()));
				whereBuilder.append(")");
				if (criteria.getValue() == null
						|| (criteria.getValue().length() == 0 || criteria.getValue().trim().isEmpty())) {
					whereBuilder.append(" IS NULL");
				} else {
					whereBuilder.append(isSqlServer ? " like N'%" : " like'%");
					whereBuilder.append(escapeLiteral(criteria.getValue().toUpperCase()));
					whereBuilder.append("%'");
				}
				whereBuilder.append(" OR ");
			}
			// Read as (dataFlag && value == null) || value.length() > 0, which holds exactly for
			// the entries kept above, so the clause is rebuilt after each kept entry.
			if (dataFlag && criteria.getValue() == null || criteria.getValue().length() > 0) {
				whereBuilder.append(")");
				if (whereBuilder.length() > 6) {
					where = whereBuilder.substring(0, whereBuilder.length() - 4);
					where = where + ")";
				}
				// Drops the ")" just appended so the builder again ends with " OR " and the next
				// kept entry continues the same bracket; for two entries the final text is " where
				// (c1 OR c2 ) and ".
				whereBuilder.setLength(whereBuilder.length() - 1);
				where = where + " and ";
			}
		}
		// With no kept entries, including an empty map, the result is just " where ".
		if (!dataFlag) {
			where = where + " where ";
		}
		// STRING_AGG is SQL Server syntax; other databases use LISTAGG
		if (!isSqlServer) {
			where = where.replace("STRING_AGG(SDI.SDI_CLASS_NAME, ',')",
					"LISTAGG(SDI_CLASS_NAME,',') WITHIN GROUP (ORDER BY sdi_class_name)");
		}
		// On Oracle and other non-SQL Server databases the SDI class subquery has already been
		// rewritten to LISTAGG above, before this quoting step.
		return Matcher.quoteReplacement(where);
	}

	/**
	 * This function is used to preparing where clause for SDI Lineage Operations.
	 * 
	 * @param searchCriteria
	 * @return
	 */
	public static String sdiLineageMetadataWhere(Optional<Map<String, String>> searchCriteria) {
		StringBuilder whereBuilder;
		String where = "";
		int nullCounter = 0;
		// An empty map skips building, and the final comparison of 0 with 0 then also yields an
		// empty string.
		if (!searchCriteria.get().isEmpty()) {
			whereBuilder = new StringBuilder(" AND (");
			for (Map.Entry<String, String> criteria : searchCriteria.get().entrySet()) {
				whereBuilder.append("upper(");
				whereBuilder.append(getSDILineageColumns(criteria.getKey()));
				whereBuilder.append(")");
				// The null-or-empty test is delegated to ApplicationUtil.isNullOrEmpty; such
				// entries become IS NULL and are counted.
				if (ApplicationUtil.isNullOrEmpty(criteria.getValue())) {
					whereBuilder.append(" IS NULL ");
					nullCounter++;
				} else {
					whereBuilder.append(isSqlServer ? " like N'%" : " like '%");
					whereBuilder.append(escapeLiteral(criteria.getValue().toUpperCase()));
					whereBuilder.append("%'");
				}
				whereBuilder.append(" OR ");
			}
			whereBuilder.append(")");
			if (whereBuilder.length() > 6) {
				where = whereBuilder.substring(0, whereBuilder.length() - 4);
				where = where + ")";
			}
		}
		// If every entry produced IS NULL the whole fragment is dropped; for {"tableName":"",
		// "columnName":"x"} one of two counts, so " AND (upper(TABLE_NAME) IS NULL  OR
		// upper(COLUMN_NAME) like '%X%' )" is returned.
		return Matcher.quoteReplacement(nullCounter == searchCriteria.get().size() ? "" : where);
	}

	/**
	 * This function is used to preparing where clause for group hierarchy
	 * operations.
	 * 
	 * @param searchCriteria
	 * @return
	 */
	public static String dgFilterQueryString(Optional<Map<String, String>> searchCriteria, String objectTypeId) {
		StringBuilder whereBuilder;
		String where = "";
		String query = "";
		boolean dataFlag = false;
		whereBuilder = new StringBuilder(" where ");
		// objectTypeId must be non-null; "-1" means no type filter, and any other value must parse
		// as a long or Long.parseLong throws NumberFormatException.
		if (!objectTypeId.trim().equals("-1")) {
			// The parsed number, not the raw text, is placed in the SQL, so only digits and an
			// optional sign reach the query.
			whereBuilder.append("ORGUA.OBJECT_TYPE_ID=" + Long.parseLong(objectTypeId.trim()));
			where = whereBuilder.toString();
		}
		if (!searchCriteria.get().isEmpty()) {
			for (Map.Entry<String, String> criteria : searchCriteria.get().entrySet()) {
				// Keys are written into the SQL as column names without a lookup table, so only
				// keys made of letters, digits, underscores and dots are used and the rest are
				// silently skipped.
				if (criteria.getKey() == null || !criteria.getKey().matches("[A-Za-z0-9_.]+")) {
					continue;
				}
				// Empty-string values are skipped; null and blank values become IS NULL, others an
				// upper-cased LIKE test.
				if (criteria.getValue() == null || criteria.getValue().length() > 0) {
					// AND binds tighter than OR, so every condition after the first repeats the
					// type filter; with type 5 and keys a and b the result is " where
					// ORGUA.OBJECT_TYPE_ID=5 AND upper(a) like'%X%' OR ORGUA.OBJECT_TYPE_ID=5 AND
					// upper(b) like'%Y%'".
					if (!objectTypeId.trim().equals("-1")) {
						whereBuilder.append(dataFlag
								? "ORGUA.OBJECT_TYPE_ID=" + Long.parseLong(objectTypeId.trim()) + " AND "
								: " AND ");
					}
					dataFlag = true;
					String key = criteria.getKey();
					// Group_Name, in any case, is mapped to the RG_NAME column; every other key is
					// used as given.
					if ("Group_Name".equalsIgnoreCase(key)) {
						key = "RG_NAME";
					}
					whereBuilder.append("upper(");
					whereBuilder.append(key);
					whereBuilder.append(")");
					if (criteria.getValue() == null
							|| (criteria.getValue().length() == 0 || criteria.getValue().trim().isEmpty())) {
						whereBuilder.append(" IS NULL");
					} else {
						whereBuilder
								.append(ADSConnectionPool.getDatabaseType()
										.equals(DBProperties.DatabaseType.SQLSERVER)
												? " like N'%"
												: " like'%");
						whereBuilder.append(escapeLiteral(criteria.getValue().toUpperCase()));
						whereBuilder.append("%'");
					}
					whereBuilder.append(" OR ");
				}
				// Cutting 4 characters removes the trailing " OR " after each kept entry, while
				// the builder itself keeps it so the next condition can follow.
				if (dataFlag) {
					if (whereBuilder.length() > 6) {
						where = whereBuilder.substring(0, whereBuilder.length() - 4);
					}
				}
			}
			// When no entry is kept, the result is the bare type filter or, without one, an empty
			// string instead of a lone " where".
			if (!dataFlag) {
				where = StringUtils.stripEnd(whereBuilder.toString(), " ");
				if (where.equalsIgnoreCase(" where")) {
					where = "";
				}
			}
		}
		// In SQL Server LIKE patterns "[" opens a character set, so it is prefixed with a
		// backslash and an ESCAPE clause naming the backslash is appended to the end of the text.
		if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER) && where.contains("[")) {
			query = Matcher.quoteReplacement(where);
			query = query.replace("[", "\\[");
			query = query.concat(" escape '\\'");
		} else if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE) || !where.contains("[")) {
			query = Matcher.quoteReplacement(where).replace("\\$", "$");
		}
		return query;
	}

	/**
	 * Table Search
	 * 
	 * @param searchCriteria
	 * @return where
	 */
	public static String tableSearchBuilder(Optional<Map<String, String>> searchCriteria) {
		String where = "";
		if (!searchCriteria.get().isEmpty()) {
			StringBuilder whereBuilder = new StringBuilder(" AND (");
			for (Map.Entry<String, String> criteria : searchCriteria.get().entrySet()) {
				whereBuilder.append("upper(");
				// The table-level mapping wins; only when it yields an empty or blank string is
				// the column-level mapping used, so colName gives STCM.COLUMN_NAME.
				String isExist = getDatadictionaryTableSearchColumns(criteria.getKey());
				// A key missing from both tables ends up as an empty column text inside upper().
				if (isExist.trim().isEmpty()) {
					whereBuilder.append(getDatadictionaryColumnSearchColumns(criteria.getKey()));
				} else {
					whereBuilder.append(isExist);
				}
				whereBuilder.append(")");
				whereBuilder.append(isSqlServer ? " like N'%" : " like'%");
				whereBuilder.append(escapeLiteral(
						criteria.getValue() != null ? criteria.getValue().toUpperCase() : criteria.getValue()));
				whereBuilder.append("%'");
				whereBuilder.append(" OR ");
			}
			whereBuilder.append(")");
			if (whereBuilder.length() > 6) {
				where = whereBuilder.substring(0, whereBuilder.length() - 4);
				where = where + ")";
			}
		}
		return Matcher.quoteReplacement(where);
	}

	/**
	 * This function is used to preparing where clause for AMM ALL Tasks
	 * operations.
	 * 
	 * @return
	 */
	public static String allTasksFilterQueryString(String userId, String tabFilter, String searchFilter,
			JSONArray filterListJSON, Map<String, Object> dataMap, String sortType, String orderType,
			boolean isSortingNeed) {
		// Each placeholder is filled once with StringUtils.replaceOnce, in this order, and bind
		// values are added to dataMap in the same order so that positions match the question
		// marks.
		String whereSql = " %TAB_FILTER% %SEARCH_FILTER% %FILTER_CRITERIA%  %SORT_OPTIONS%";
		String where = "";
		String query = "";
		boolean dataFlag = false;
		int pos = 1;
		String sortOptions = "";
		// tabFilter must be non-null; it must be one of the three names handled here for the
		// %TAB_FILTER% placeholder to be replaced.
		if (tabFilter.equals("all")) {
			whereSql = StringUtils.replaceOnce(whereSql, "%TAB_FILTER%", " ");
		} else if (tabFilter.equals("createdbyMe")) {
			dataFlag = true;
			whereSql = StringUtils.replaceOnce(whereSql, "%TAB_FILTER%", "WHERE CREATED_BY = ? AND CT.ASSIGNED_TO = ?");
			// Bind values are keyed by their 1-based position as a string, so the user id fills
			// parameters 1 and 2 for both tab filters.
			dataMap.put(pos++ + "", userId);
			dataMap.put(pos++ + "", userId);
		} else if (tabFilter.equals("assigned")) {
			dataFlag = true;
			whereSql = StringUtils.replaceOnce(whereSql, "%TAB_FILTER%",
					" WHERE CT.ASSIGNED_TO = ? AND CT.CREATED_BY != ? ");
			dataMap.put(pos++ + "", userId);
			dataMap.put(pos++ + "", userId);
		}
		// dataFlag records whether a WHERE has already been written, so the search condition
		// starts with AND after a tab filter and with WHERE otherwise.
		if (searchFilter != null && !searchFilter.isEmpty()) {
			if (dataFlag) {
				// Oracle upper-cases both columns before matching; other databases compare the
				// columns unchanged.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					whereSql = StringUtils.replaceOnce(whereSql, "%SEARCH_FILTER%",
							" AND (UPPER(CT.CHAT_THREAD_NAME) LIKE ? ESCAPE '\\' OR UPPER(CT.CHAT_THREAD_DESCRIPTION) LIKE ?  ESCAPE '\\' )");

				} else {
					whereSql = StringUtils.replaceOnce(whereSql, "%SEARCH_FILTER%",
							" AND (CT.CHAT_THREAD_NAME LIKE ? ESCAPE '\\' OR CT.CHAT_THREAD_DESCRIPTION LIKE ?  ESCAPE '\\' )");
				}
			} else {
				dataFlag = true;
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					whereSql = StringUtils.replaceOnce(whereSql, "%SEARCH_FILTER%",
							" WHERE (UPPER(CT.CHAT_THREAD_NAME) LIKE ? ESCAPE '\\' OR UPPER(CT.CHAT_THREAD_DESCRIPTION) LIKE ?  ESCAPE '\\' )");
				} else {
					whereSql = StringUtils.replaceOnce(whereSql, "%SEARCH_FILTER%",
							" WHERE (CT.CHAT_THREAD_NAME LIKE ? ESCAPE '\\' OR CT.CHAT_THREAD_DESCRIPTION LIKE ?  ESCAPE '\\' )");
				}
			}
			// The search text is stored unchanged for both LIKE parameters, with a ":LIKE" suffix
			// on the key instead of a plain position.
			dataMap.put(pos++ + ":LIKE", searchFilter);
			dataMap.put(pos++ + ":LIKE", searchFilter);
		} else {
			whereSql = StringUtils.replaceOnce(whereSql, "%SEARCH_FILTER%", " ");
		}
		String filter = "";
		Map<String, Object> map = new HashMap<>();
		map.put("TASK_TYPE", false);
		map.put("HIGH_IMPORTANCE", false);
		map.put("TASK_STATUS", false);
		Set<String> taskTypes = new HashSet<String>();
		Set<String> Important = new HashSet<String>();
		Set<String> taskStatus = new HashSet<String>();
		boolean isImportant = false;
		// Each JSON object needs filterName, selected and default; an error logs and stops the
		// loop, so filters read before it still apply.
		try {
			for (int i = 0; i < filterListJSON.length(); i++) {
				JSONObject object = filterListJSON.getJSONObject(i);
				String filterName = object.getString("filterName");
				// Unselected filters are ignored; selected default ones are sorted into task
				// types, statuses or importance by name, and any non-default filter counts as a
				// user-defined task type.
				if (object.getBoolean("selected")) {
					if (object.getBoolean("default") && (filterName.equals("To-do Task")
							|| filterName.equals("Request Access") || filterName.equals("Issue"))) {
						map.put("TASK_TYPE", true);
						taskTypes.add(filterName); // Task Types

					} else if (object.getBoolean("default")
							&& (filterName.equals("Pending") || filterName.equals("Completed"))) {
						map.put("TASK_STATUS", true);
						taskStatus.add(filterName); // Task Status
					} else if (!object.getBoolean("default")) {
						map.put("TASK_TYPE", true);
						taskTypes.add(filterName); // User Defined
					} else if (object.getBoolean("default") && filterName.equals("Important")) {
						map.put("HIGH_IMPORTANCE", true);
						isImportant = true;
						Important.add(filterName); // Is important
					}
				}
			}
		} catch (Exception sqlException) {
			logger.log(Priority.ERROR,
					"Exception occured in method : allTasksFilterQueryString  class : SearchFieldsUtil ",
					sqlException);
		}
		// Each type gets its own bracketed IN (?) joined by OR; with types Issue and Request
		// Access the text is "((TASK_TYPE IN (?))OR (TASK_TYPE IN (?))) AND ", binding each name
		// in set iteration order.
		if ((Boolean) map.get("TASK_TYPE")) {
			boolean flag = true;
			String taskType = "(";
			for (String type : taskTypes) {
				if (flag) {
					taskType += "(TASK_TYPE IN (?))";
					dataMap.put(pos++ + "", type);
					flag = false;
				} else {
					taskType += "OR (TASK_TYPE IN (?))";
					dataMap.put(pos++ + "", type);
				}
			}
			filter += taskType + ") AND ";
		}
		// Importance is bound as the integer 1, not as the filter name.
		if ((Boolean) map.get("HIGH_IMPORTANCE")) {
			filter += "HIGH_IMPORTANCE = ? AND ";
			dataMap.put(pos++ + "", 1);
		}
		// Only PENDING and COMPLETED, in any case, add a test, and the bound value is the
		// upper-cased status name.
		if ((Boolean) map.get("TASK_STATUS")) {
			filter += "(";
			for (String status : taskStatus) {
				if (status.equalsIgnoreCase("PENDING")) {
					filter += "TASK_STATUS IN (?) OR ";
					dataMap.put(pos++ + "", status.toUpperCase());
				}
				if (status.equalsIgnoreCase("COMPLETED")) {
					filter += "TASK_STATUS IN (?) OR ";
					dataMap.put(pos++ + "", status.toUpperCase());
				}
			}
			// Cuts the last " OR " before closing the bracket; with no status added this would
			// instead cut into the "(" text, which the name checks above prevent.
			filter = filter.substring(0, filter.length() - 4) + ") AND ";
		}
		// Strips the final " AND " (5 characters) that each group leaves behind.
		if (filter.length() > 5) {
			filter = filter.substring(0, filter.length() - 5);
		}
		// For types {Issue} plus Important, filter is "((TASK_TYPE IN (?))) AND HIGH_IMPORTANCE =
		// ?", wrapped as " AND (...)" after a tab or search filter, otherwise as " WHERE (...)".
		if (filter.length() > 5) {
			if (dataFlag) {
				whereSql = StringUtils.replaceOnce(whereSql, "%FILTER_CRITERIA%", " AND " + "(" + filter + ")");
			} else {
				whereSql = StringUtils.replaceOnce(whereSql, "%FILTER_CRITERIA%", " WHERE " + "(" + filter + ")");
			}
		} else {
			whereSql = StringUtils.replaceOnce(whereSql, "%FILTER_CRITERIA%", " ");
		}
		if (isSortingNeed) {
			// On SQL Server a missing due date is replaced by one past the latest due date in
			// CHAT_THREAD_CT, so tasks without a date sort after dated ones in ascending order.
			String dueDateSort = ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)
					? " COALESCE(DUE_DATE, (SELECT MAX(DUE_DATE) FROM CHAT_THREAD_CT)+1) "
					: " DUE_DATE ";
			sortOptions = "ORDER BY TASK_STATUS DESC, " + dueDateSort + " ASC";
			// Only DESC, ignoring case and surrounding spaces, gives descending order; anything
			// else, including null, gives ASC.
			String sortOrder = orderType != null && "DESC".equalsIgnoreCase(orderType.trim()) ? "DESC" : "ASC";
			// Sort keys are matched against fixed names and only fixed column names reach the SQL;
			// an unknown key keeps the default status then due date ordering.
			if (sortType != null && !sortType.equals("") && !sortType.equals("default")) {
				if (sortType.equals("topic_name")) {
					sortOptions = "ORDER BY CHAT_THREAD_NAME " + sortOrder;
				} else if (sortType.equals("topic_type")) {
					sortOptions = "ORDER BY TASK_TYPE " + sortOrder + ",TASK_STATUS DESC, " + dueDateSort + " ASC";
				} else if (sortType.equals("duedate")) {
					sortOptions = "ORDER BY   " + dueDateSort + " " + sortOrder + ",TASK_STATUS DESC";
				} else if (sortType.equals("unreadcount")) {
					sortOptions = "ORDER BY UNREAD_MESSAGES " + sortOrder + ", TASK_STATUS DESC, " + dueDateSort
							+ " ASC";
				} else if (sortType.equals("createddate")) {
					sortOptions = "ORDER BY CREATED_DATETIME " + sortOrder + ", TASK_STATUS DESC, " + dueDateSort
							+ " ASC";
				}
			}

			// Without sorting the placeholder becomes a blank, so the caller must add its own
			// ORDER BY if it needs one.
			whereSql = StringUtils.replaceOnce(whereSql, "%SORT_OPTIONS%", sortOptions);
		} else {
			whereSql = StringUtils.replaceOnce(whereSql, "%SORT_OPTIONS%", " ");
		}
		if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER) && where.contains("[")) {
			query = Matcher.quoteReplacement(where);
			query = query.replace("[", "\\[");
			query = query.concat(" escape '\\'");
		} else if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE) || !where.contains("[")) {
			query = Matcher.quoteReplacement(where).replace("\\$", "$");
		}
		// The filled template is returned and its bind values are already in dataMap, so the
		// caller must execute it with those parameters.
		return whereSql;
	}

	/**
	 * Doubles single quotes so the value stays inside its SQL string literal.
	 */
	private static String escapeLiteral(String value) {
		// Doubling each single quote keeps the value inside its SQL string literal, so O'Brien
		// becomes O''Brien; null is passed through as null.
		return value == null ? null : value.replace("'", "''");
	}

}
