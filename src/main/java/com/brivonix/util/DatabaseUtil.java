/*
 * Central store of database names, plus helpers that use them. Hundreds of string constants give
 * column labels, result-set aliases, JSON keys and preference keys. Ready SQL text sits beside
 * them, with ? placeholders and with <%...%> or CLAUSE_WHERE_IN tokens to replace. The static
 * helpers reach the data through ADSConnectionPool, named queries from QueryReader and
 * DatabaseUtilDAO. They count rows, list tables and views through JDBC metadata, build metadata
 * INSERT and UPDATE text, and convert a mapping between database rows, a MappingDocument tree and
 * MappingSpecificationVo lists. Mutable static history type ids start with defaults until
 * setHistoryTypeIds replaces them.
 */
package com.brivonix.util;


import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.AssignmentsDocument;
import com.analytixds.amm.xml.mapping.ChangeLogDocument;
import com.analytixds.amm.xml.mapping.CodesetDetailsDocument;
import com.analytixds.amm.xml.mapping.DocumentDocument;
import com.analytixds.amm.xml.mapping.DocumentsDocument;
import com.analytixds.amm.xml.mapping.LevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.LogDocument;
import com.analytixds.amm.xml.mapping.MappingApproverDocument;
import com.analytixds.amm.xml.mapping.MappingDesignerDocument;
import com.analytixds.amm.xml.mapping.MappingDetailsDocument;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument;
import com.analytixds.amm.xml.mapping.MappingGridDocument;
import com.analytixds.amm.xml.mapping.MappingRowDocument;
import com.analytixds.amm.xml.mapping.MappingTesterDocument;
import com.analytixds.amm.xml.mapping.MiscellaneousDocument;
import com.analytixds.amm.xml.mapping.OverviewDocument;
import com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.RDMReferenceTableDetailsDocument;
import com.analytixds.amm.xml.mapping.SourceDetailsDocument;
import com.analytixds.amm.xml.mapping.SourceExtractSqlDocument;
import com.analytixds.amm.xml.mapping.SpecificationArtifactDetailsDocument;
import com.analytixds.amm.xml.mapping.TargetDetailsDocument;
import com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument;
import com.analytixds.amm.xml.mapping.TestingNotesDocument;
import com.analytixds.amm.xml.mapping.TransformationDetailsDocument;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import java.math.BigDecimal;
import java.math.BigInteger;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import java.util.Map;
import com.ads.api.beans.common.MastersBag;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import org.json.JSONArray;
import org.json.JSONObject;
/*
 * Constant names for the database, environment, mapping, plugin and system
 * columns and related keys.
 */
public class DatabaseUtil {

	/**
	 * Lower-case labels for the connection details of one environment record. JDBC matches a
	 * column label passed to a ResultSet getter without regard to case. Used that way, these reach
	 * the same columns as the upper-case SYSTEM_ENVIRONMENT labels below that spell the same
	 * words, such as dbms_name and DBMS_NAME.
	 */
	public final static String COLUMN_ENVIRONMENT_DBMS_NAME = "dbms_name";
	public final static String COLUMN_ENVIRONMENT_DBMS_TYPE = "database_type";
	public final static String COLUMN_ENVIRONMENT_DBMS_SCHEMA = "dbms_instance_schema";
	public final static String COLUMN_ENVIRONMENT_DB_DRIVER = "database_driver";
	public final static String COLUMN_ENVIRONMENT_DB_URL = "database_url";
	public final static String COLUMN_ENVIRONMENT_DB_USER_NAME = "user_name";
	public final static String COLUMN_ENVIRONMENT_DB_USER_PASSWORD = "password";
	public final static String COLUMN_ENVIRONMENT_HOST_ADDRESS = "ip_address";
	public final static String COLUMN_ENVIRONMENT_HOST_PORT = "port";

	/**
	 * Lower-case audit and description labels for mapping header rows. Here the creation time is
	 * created_date_time, while the mapping specification group uses created_datetime. The two
	 * spell different columns, and asking a ResultSet for a label its query did not return throws
	 * SQLException.
	 */
	public final static String COLUMN_MAPPING_CHANGED_DESCRIPTION = "changed_description";
	public final static String COLUMN_MAPPING_CREATED_BY = "created_by";
	public final static String COLUMN_MAPPING_CREATED_DATE_TIME = "created_date_time";

	public final static String COLUMN_MAPPING_LAST_MODIFIED_BY = "last_modified_by";
	public final static String COLUMN_MAPPING_LAST_MODIFIED_DATE_TIME = "last_modified_date_time";

	/**
	 * map_description; loadMapping copies it into the mapping description of the overview section.
	 */
	public final static String COLUMN_MAPPING_MAP_DESCRIPTION = "map_description";
	
	/**
	 * Change log labels in upper case. loadMapping asks for CHANGE_LOG_DESCRIPTION although its
	 * query selects change_log_description, which works because JDBC label lookup ignores case; a
	 * rename on either side has to keep the letters equal.
	 */
	public final static String COLUMN_MAPPING_CHANGE_LOG_DESC = "CHANGE_LOG_DESCRIPTION";
	public final static String COLUMN_MAPPING_CHANGE_LOG_ID = "CHANGE_LOG_ID";

	/**
	 * Plugin table labels. The title constant holds PLUGIN_TEXT, not a PLUGIN_TITLE column, so
	 * code that reads the title has to go through this constant rather than derive a column name
	 * from the constant's own name.
	 */
	public final static String COLUMN_PLUGIN_ICON = "PLUGIN_ICON";
	public final static String COLUMN_PLUGIN_ICON_PATH = "PLUGIN_ICON_PATH";
	public final static String COLUMN_PLUGIN_ID = "PLUGIN_ID";
	public final static String COLUMN_PLUGIN_TITLE = "PLUGIN_TEXT";
	public final static String COLUMN_PLUGIN_URL = "PLUGIN_URL";
	public final static String COLUMN_PLUGIN_DESCRIPTION = "PLUGIN_DESCRIPTION";
	public final static String COLUMN_PLUGIN_ACCESS = "PLUGIN_ACCESS";
	public final static String COLUMN_PLUGIN_CREATED_BY = "CREATED_BY";
	public final static String COLUMN_PLUGIN_ORDER = "PLUGIN_ORDER";

	/**
	 * Generic audit labels shared by many tables. Many per-table groups below repeat exactly these
	 * four values under their own names, so either constant reaches the same column.
	 */
	public final static String COLUMN_CREATED_BY = "CREATED_BY";
	public final static String COLUMN_CREATED_DATE_TIME = "CREATED_DATE_TIME";
	public final static String COLUMN_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public final static String COLUMN_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";

	/**
	 * KEY_ID, the same value as COLUMN_CAT_TEMPLATE_KEY_ID further down.
	 */
	public final static String COLUMN_LANGUAGE_PREFERENCES_KEY_ID = "KEY_ID";

	//Transformations column
	public final static String COLUMN_TRANSFORMATIONS_TRANSFORMATION_SCOPE = "TRANSFORMATION_SCOPE";
	/**
	 * ISPUBLISHED is also the value of COLUMN_MAPPING_DETAILS_ISPUBLISHED and
	 * COLUMN_TCM_TESTCASE_TYPE_ISPUBLISHED, so one label string serves transformations, mappings
	 * and test case types.
	 */
	public final static String COLUMN_TRANSFORMATIONS_ISPUBLISHED = "ISPUBLISHED";
	
	/**
	 * Upper-case labels for system environment records. COLUMN_SYSTEM_ENVIRONMENT_ID holds SCE_ID,
	 * the environment key that buildUpdateSystemEnvTableMetaDataQuery resolves from a system id
	 * and environment name before it matches a table.
	 */
	public final static String COLUMN_SYSTEM_ENVIRONMENT_TYPE = "SYSTEM_ENVIRONMENT_TYPE";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_NAME = "SYSTEM_ENVIRONMENT_NAME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_ID = "SCE_ID";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_ID = "SYSTEM_ID";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_NAME = "SYSTEM_NAME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SERVER_PLATFORM = "SERVER_PLATFORM";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SERVER_OS_VERSION = "SERVER_OS_VERSION";
	/**
	 * Holds SPECIAL_APP_CON_INSTS, the same value as
	 * COLUMN_SYSTEM_ENVIRONMENT_SPECIAL_APP_CON_INSTS further down; the longer constant name does
	 * not change the column it reaches.
	 */
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SPECIAL_APPROVAL_CONTVY_INSTRUCTIONS = "SPECIAL_APP_CON_INSTS";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_CREATED_DATETIME = "CREATED_DATETIME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_CREATED_BY = "CREATED_BY";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_IP_ADDRESS = "IP_ADDRESS";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_PORT = "PORT";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DBMS_NAME = "DBMS_NAME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DBMS_INSTANCE_SCHEMA = "DBMS_INSTANCE_SCHEMA";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_ENV_INTENDED_USE_DESCR = "ENV_INTENDED_USE_DESCR";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_NOTES = "ENVIRONMENT_NOTES";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_USER_NAME = "USER_NAME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_PASSWORD = "PASSWORD";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DATABASE_TYPE = "DATABASE_TYPE";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DATABASE_URL = "DATABASE_URL";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DATABASE_DRIVER = "DATABASE_DRIVER";
	/**
	 * LAST_LOADING_TIME and USER_ID are also the last two columns in the select list of the
	 * environment specification query above.
	 */
	public final static String COLUMN_SYSTEM_ENVIRONMENT_LAST_LOADING_TIME = "LAST_LOADING_TIME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_USER_ID = "USER_ID";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DB_DOMAIN = "DB_DOMAIN";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DATA_FILE = "DATA_FILE";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DATA_FILE_NAME = "DATA_FILE_NAME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_MODEL_FILE_NAME = "MODEL_FILE_NAME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_MODEL_FILE = "MODEL_FILE";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_PROD_SYS_ID = "PROD_SYSTEM_ID";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_PROD_SYS_NAME = "PROD_SYSTEM_NAME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_PROD_ENV_NAME = "PROD_ENVIRONMENT_NAME";
	/**
	 * One display flag per kind of entity: table, view, synonym and component. These are the same
	 * four DBTable.TableType values that generateDBEnvironmentSummary walks in each schema.
	 */
	public final static String COLUMN_SYSTEM_ENVIRONMENT_TABLE_DISPLAY_FLAG = "TABLE_DISPLAY_FLAG";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_VIEW_DISPLAY_FLAG = "VIEW_DISPLAY_FLAG";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SYNONYM_DISPLAY_FLAG = "SYNONYM_DISPLAY_FLAG";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_COMPONENT_DISPLAY_FLAG = "COMPONENT_DISPLAY_FLAG";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_CLIENT = "CLIENT";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_NUMBER = "SYSTEM_NUMBER";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DESTINATION = "DESTINATION";
	/**
	 * Field and row delimiters are stored per environment as two separate columns, next to the
	 * connection columns.
	 */
	public final static String COLUMN_SYSTEM_ENVIRONMENT_FIELD_DELIMITER = "FIELD_DELIMITER";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_ROW_DELIMITER = "ROW_DELIMITER";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SAP_MANUAL_TABLES = "SAP_MANUAL_TABLES";
	/**
	 * Connection count and partition columns of an environment; only the column names live here,
	 * and the numbers themselves are stored in each row.
	 */
	public final static String COLUMN_SYSTEM_ENVIRONMENT_MAX_NO_OF_CONNECTIONS = "MAX_NO_OF_CONNECTIONS";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_MIN_NO_OF_CONNECTIONS = "MIN_NO_OF_CONNECTIONS";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_NO_OF_PARTITIONS = "NO_OF_PARTITIONS";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_INSTANCE_NAME = "INSTANCE_NAME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_VERSION  = "VERSION";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_VERSION_LABEL = "VERSION_LABEL";
	/**
	 * The constant names say EXTERNAL_PROFILE while the values are DQTOOL_PROFILE_ID and
	 * DQTOOL_FLAG. Reach these columns through the constants rather than by building names from
	 * the constant names.
	 */
	public final static String COLUMN_SYSTEM_ENVIRONMENT_EXTERNAL_PROFILE_ID = "DQTOOL_PROFILE_ID";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_EXTERNAL_PROFILE_FLAG = "DQTOOL_FLAG";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_CHANGED_DESC = "CHANGED_DESC";
	/**
	 * STATUS, VISIBLE and DRAFT are generic labels; STATUS is also the value of
	 * COLUMN_BG_TERMS_STATUS and COLUMN_SYSTEM_ENVIRONMENT_STATUS reads the same label.
	 */
	public final static String COLUMN_SYSTEM_ENVIRONMENT_STATUS = "STATUS";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_VISIBLE = "VISIBLE";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DRAFT =  "DRAFT";
	/**
	 * Further environment labels under a SYS_CON prefix. BUS_TERM_NAME and BUS_TERM_ID recur among
	 * the table metadata and business glossary labels, so one label string serves associations at
	 * several levels.
	 */
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_SSH_PORT = "SSH_PORT";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_AUTHENTICATION_TYPE= "AUTHENTICATION_TYPE";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_BUSINESS_ENTITY_TYPE= "BUSINESS_ENTITY_TYPE";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_KERBEROS_PRINCIPAL= "KERBEROS_PRINCIPAL";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_SCAN_OPTIONS="SCAN_OPTIONS";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_ASSO_BUS_TERM_NAME="BUS_TERM_NAME";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_ASSO_BUS_TERM_ID="BUS_TERM_ID";

	/**
	 * Mapping header labels. COLUMN_MAPPING_MAP_ID and COLUMN_MAPPING_SPEC_MAP_ID both hold
	 * map_id, the key each query in loadMapping binds to select the header, its change log, its
	 * documents and its specification rows.
	 */
	public final static String COLUMN_MAPPING_MAP_ID = "map_id";
	public final static String COLUMN_MAPPING_MAP_NAME = "map_name";
	/**
	 * map_spec_version; loadMapping reads it with getBigDecimal into the overview, so it is
	 * handled as a number, not as text.
	 */
	public final static String COLUMN_MAPPING_MAP_SPEC_VERSION = "map_spec_version";
	/**
	 * project_id on the header row; SQL_MAPPING_PROJECT and SQL_NEIGHBOUR_MAPPING_LISTING use it
	 * to tie a mapping to its project.
	 */
	public final static String COLUMN_MAPPING_PROJECT_ID = "project_id";
	public final static String COLUMN_MAPPING_PROJECT_NAME = "project_name";
	public final static String COLUMN_MAPPING_SOURCE_EXTRACT_DESCRIPTION = "source_extract_description";
	/**
	 * Source extract labels; loadMapping puts the query text and its description into the
	 * SourceExtractSql section of the details.
	 */
	public final static String COLUMN_MAPPING_SOURCE_EXTRACT_QUERY = "source_extract_query";
	public final static String COLUMN_MAPPING_SPEC_BUSINESS_RULE = "business_rule";
	/**
	 * loadMapping reads CSM_MAPPING_REFERENCE, SPEC_ARTIFACTS_REFERENCE and REFERENCE_TABLE into
	 * the codeset, specification artifact and reference table sections of each grid row, and
	 * saveMapping copies them back.
	 */
	public final static String COLUMN_MAPPING_SPEC_CSM_MAPPING_REFERENCE = "CSM_MAPPING_REFERENCE";
	public final static String COLUMN_MAPPING_SPEC_SPECIFICATION_ARTIFACTS_REFERENCE = "SPEC_ARTIFACTS_REFERENCE";
	public final static String COLUMN_MAPPING_SPEC_REFERENCE_TABLE= "REFERENCE_TABLE";
	/**
	 * Source and target XPath labels; the same two values reappear as
	 * COLUMN_MAPPING_SPEC_SRC_XPATH and COLUMN_MAPPING_SPEC_TGT_XPATH in the data dictionary
	 * group.
	 */
	public final static String COLUMN_MAPPING_SPEC_SRC_X_PATH= "SRC_XPATH";
	public final static String COLUMN_MAPPING_SPEC_TGT_X_PATH= "TGT_XPATH";
	/**
	 * psuedo_code is the alias SQL_MAPPING_SPECIFICATION produces from its transformation join,
	 * falling back to the business rule; COLUMN_MAPPING_SPEC_PSEUDO_CODE holds the same letters in
	 * upper case.
	 */
	public final static String COLUMN_MAPPING_SPEC_PSUEDO_CODE = "psuedo_code";
	public final static String COLUMN_MAPPING_SPEC_TRANSF_USE_DESCR = "TRANSF_USE_DESCR";
	/**
	 * col_map_complete_flag; loadMapping stores it as the status of the row's Miscellaneous
	 * section, and saveMapping reads it back with getStatus into setMapCompleteFlag.
	 */
	public final static String COLUMN_MAPPING_SPEC_COL_MAP_COMPLETE_FLAG = "col_map_complete_flag";
	public final static String COLUMN_MAPPING_SPEC_CREATED_BY = "created_by";
	/**
	 * created_datetime has no underscore before time, unlike created_date_time on mapping_details,
	 * so the specification table and the header table do not share this label.
	 */
	public final static String COLUMN_MAPPING_SPEC_CREATED_DATETIME= "created_datetime";
	public final static String COLUMN_MAPPING_SPEC_EXTENDED_BUS_RULE = "extended_bus_rule";
	public final static String COLUMN_MAPPING_SPEC_LAST_MODIFIED_BY = "last_modified_by";
	public final static String COLUMN_MAPPING_SPEC_LAST_MODIFIED_DATE_TIME = "last_modified_date_time";
	public final static String COLUMN_MAPPING_SPEC_MAP_ID = "map_id";
	/**
	 * map_seq_id identifies one specification row within a mapping. loadMapping turns it into the
	 * row's SequenceID, and the three clear statements below pick rows by a list of these ids.
	 */
	public final static String COLUMN_MAPPING_SPEC_MAP_SEQ_ID = "map_seq_id";
	/**
	 * The specification table names its project column proj_id, while mapping_details uses
	 * project_id.
	 */
	public final static String COLUMN_MAPPING_SPEC_PROJ_ID = "proj_id";
	public final static String COLUMN_MAPPING_SPEC_SRC_COLUMN_MAPPING_SPEC_NAME = "src_COLUMN_MAPPING_SPEC_name";
	public final static String COLUMN_MAPPING_SPEC_SRC_COLUMN_NAME = "src_column_name";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_DATATYPE = "src_col_datatype";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_DB_DEFAULT_VALUE = "src_col_db_default_value";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_DEF = "src_col_def";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_COMMENTS = "src_column_comments";
	public final static String COLUMN_MAPPING_SPEC_ROW_ORDER = "row_order";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_IDENTITY_FLAG = "src_col_identity_flag";
	/**
	 * Length, precision and scale are kept as text. saveMapping writes an empty string when the
	 * tree value is null, and the clear statements also reset them to empty strings.
	 */
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_LENGTH = "src_col_length";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_NULLABLE_FLAG = "src_col_nullable_flag";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_PRECISION = "src_col_precision";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_SCALE = "src_col_scale";
	public final static String COLUMN_MAPPING_SPEC_SRC_MAX_VALUE = "src_max_value";
	public final static String COLUMN_MAPPING_SPEC_SRC_MIN_VALUE = "src_min_value";
	public final static String COLUMN_MAPPING_SPEC_SRC_NATURAL_KEY_FLAG = "src_natural_key_flag";
	public final static String COLUMN_MAPPING_SPEC_SRC_PRIMARY_KEY_FLAG = "src_primary_key_flag";
	/**
	 * src_percent_null_value. loadMapping passes it through ApplicationUtil.parseInt, a double
	 * parse and an int cast, so any fraction is dropped before the value becomes a BigInteger.
	 */
	public final static String COLUMN_MAPPING_SPEC_SRC_PERCENT_NULL_VALUE = "src_percent_null_value";
	public final static String COLUMN_MAPPING_SPEC_SRC_SYSTEM_ENVIRONMENT_NAME = "src_system_environment_name";
	/**
	 * src_system_id; the clear statements set it to the text '-1' while blanking the other source
	 * fields.
	 */
	public final static String COLUMN_MAPPING_SPEC_SRC_SYSTEM_ID = "src_system_id";
	public final static String COLUMN_MAPPING_SPEC_SRC_SYSTEM_NAME = "src_system_name";
	
	/**
	 * Upper-case labels with SRC_ and TGT_ prefixes for system-level attributes of the two sides
	 * of a mapping row. SRC_SCE_ID and TGT_SCE_ID carry environment keys of the same kind as
	 * SCE_ID.
	 */
	public final static String SRC_SYS_MOVE_TYPE = "SRC_SYS_MOVE_TYPE";
	public final static String SRC_BUSINESS_PURPOSE = "SRC_BUS_PUR";
	public final static String SRC_DATA_STEWARD_NAME = "SRC_STEWARD_NAME";
	public final static String SRC_DATABASE_TYPE = "SRC_DATABASE_TYPE";
	public final static String SRC_PROD_SYS_NAME = "SRC_PROD_SYS_NAME";
	public final static String SRC_PROD_SYS_ENV_NAME = "SRC_PROD_SYS_ENV_NAME";
	public final static String SRC_ENV_INT_DESC = "SRC_ENV_INT_DESC";
   	public final static String SRC_SCE_ID = "SRC_SCE_ID";
   	public final static String TGT_SCE_ID = "TGT_SCE_ID";
   	public final static String TGT_DATABASE_TYPE = "TGT_DATABASE_TYPE";
   	public final static String TGT_PROD_SYS_NAME = "TGT_PROD_SYS_NAME";
   	public final static String TGT_PROD_SYS_ENV_NAME = "TGT_PROD_SYS_ENV_NAME";
   	public final static String TGT_ENV_INT_DESC = "TGT_ENV_INT_DESC";
	
	/**
	 * src_table_name. saveMapping passes this value to generateOrFormatTableType, where a value
	 * holding new lines counts as several tables.
	 */
	public final static String COLUMN_MAPPING_SPEC_SRC_TABLE_NAME = "src_table_name";
	public final static String COLUMN_MAPPING_SPEC_TGT_COLUMN_MAPPING_SPEC_NAME = "tgt_COLUMN_MAPPING_SPEC_name";
	public final static String COLUMN_MAPPING_SPEC_TGT_COLUMN_NAME = "tgt_column_name";
	public final static String COLUMN_MAPPING_SPEC_TGT_COL_DATATYPE = "tgt_col_datatype";
	public final static String COLUMN_MAPPING_SPEC_TGT_COL_DEF = "tgt_col_def";
	public final static String COLUMN_MAPPING_SPEC_TGT_COL_COMMENTS = "tgt_column_comments";
	/**
	 * The target side stores an ETL default where the source side stores a database default.
	 * COLUMN_TABLE_COLUMN_TARGET_DB_DEFAULT_VALUE holds this same value.
	 */
	public final static String COLUMN_MAPPING_SPEC_TGT_COL_ETL_DEFAULT_VALUE = "tgt_col_etl_default_value";
	public final static String COLUMN_MAPPING_SPEC_TGT_COL_LENGTH = "tgt_col_length";
	public final static String COLUMN_MAPPING_SPEC_TGT_COL_NULLABLE_FLAG = "tgt_col_nullable_flag";
	public final static String COLUMN_MAPPING_SPEC_TGT_COL_PRECISION = "tgt_col_precision";
	public final static String COLUMN_MAPPING_SPEC_TGT_COL_SCALE = "tgt_col_scale";
	public final static String COLUMN_MAPPING_SPEC_TGT_NATURAL_KEY_FLAG = "tgt_natural_key_flag";
	public final static String COLUMN_MAPPING_SPEC_TGT_PRIMARY_KEY_FLAG = "tgt_primary_key_flag";
	public final static String COLUMN_MAPPING_SPEC_TGT_SYSTEM_ENVIRONMENT_NAME = "tgt_system_environment_name";
	public final static String COLUMN_MAPPING_SPEC_TGT_SYSTEM_ID = "tgt_system_id";
	public final static String COLUMN_MAPPING_SPEC_TGT_SYSTEM_NAME = "tgt_system_name";
    
	public final static String TGT_SYS_MOVE_TYPE = "TGT_SYS_MOVE_TYPE";
	public final static String TGT_BUSINESS_PURPOSE= "TGT_BUS_PUR";
	public final static String TGT_DATA_STEWARD_NAME = "TGT_STEWARD_NAME";
	
	/**
	 * Labels of count columns. MAP_TBL_COUNT holds MAP_COUNT, the same value as COLUMN_MAP_COUNT
	 * further down, so both constants reach one column.
	 */
	public final static String PROJ_COUNT = "PROJ_COUNT";
	public final static String SRC_ENV_COUNT = "SRC_ENV_COUNT";
	public final static String SRC_TBL_COUNT = "SRC_TBL_COUNT";
	public final static String TGT_ENV_COUNT = "TGT_ENV_COUNT";
	public final static String TGT_TBL_COUNT = "TGT_TBL_COUNT";
	public final static String MAP_TBL_COUNT = "MAP_COUNT";
	public final static String PMAP_COUNT= "PMAP_COUNT";
	public final static String NMAP_COUNT = "NMAP_COUNT";
	
	
	/**
	 * tgt_table_name is also fed to generateOrFormatTableType on save. ROW_COUNT is the value of
	 * the ROW_COUNT constant further down as well.
	 */
	public final static String COLUMN_MAPPING_SPEC_TGT_TABLE_NAME = "tgt_table_name";
	public final static String COLUMN_MAPPING_SPEC_TGT_TABLE_ROW_COUNT = "ROW_COUNT";
    /**
     * Logical column labels; loadMapping reads these upper-case names into the logical column
     * fields of the source and target details.
     */
    public final static String COLUMN_MAPPING_SPEC_TGT_LOGICAL_COLUMN_NAME = "TGT_LOGICAL_COLUMN_NAME";
    public final static String COLUMN_MAPPING_SPEC_SRC_LOGICAL_COLUMN_NAME = "SRC_LOGICAL_COLUMN_NAME";
	
	/**
	 * Lookup labels; loadMapping maps trnsf_lookup_condition, lookup_on and lookup_column to the
	 * row's TransformationDetails.
	 */
	public final static String COLUMN_MAPPING_SPEC_TRNSF_LOOKUP_CONDITION = "trnsf_lookup_condition";
	public final static String COLUMN_MAPPING_SPEC_LOOKUP_ON = "lookup_on";
	public final static String COLUMN_MAPPING_SPEC_LOOKUP_COLUMN = "lookup_column";
	
	/**
	 * user_defination1 to user_defination10 use this spelling, and user_definition11 to
	 * user_definition50 the other. loadMapping reads each with exactly the letters given here, so
	 * the split between the two spellings has to follow the column names.
	 */
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION1 = "user_defination1";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION2 = "user_defination2";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION3 = "user_defination3";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION4 = "user_defination4";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION5 = "user_defination5";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION6 = "user_defination6";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION7 = "user_defination7";

	/***************************************************************
	 * Fields of MAPPING_SPECIFICATION table MAPPING_SPECIFICATION *
	 ***************************************************************/

	public static final String COLUMN_MAPPING_SPEC_USER_DEFINATION8               ="user_defination8";
	/**
	 * Same spelling as the first seven; together these give the ten fields UserDefined1 to
	 * UserDefined10 of each grid row.
	 */
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINATION9               ="user_defination9";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINATION10              ="user_defination10";

	/**
	 * The forty fields UserDefined11 to UserDefined50 follow, spelled with "definition" and read
	 * by loadMapping under exactly these values.
	 */
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION11              ="user_definition11";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION12              ="user_definition12";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION13              ="user_definition13";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION14              ="user_definition14";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION15              ="user_definition15";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION16              ="user_definition16";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION17              ="user_definition17";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION18              ="user_definition18";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION19              ="user_definition19";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION20              ="user_definition20";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION21              ="user_definition21";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION22              ="user_definition22";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION23              ="user_definition23";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION24              ="user_definition24";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION25              ="user_definition25";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION26              ="user_definition26";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION27              ="user_definition27";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION28              ="user_definition28";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION29              ="user_definition29";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION30              ="user_definition30";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION31              ="user_definition31";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION32              ="user_definition32";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION33              ="user_definition33";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION34              ="user_definition34";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION35              ="user_definition35";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION36              ="user_definition36";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION37              ="user_definition37";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION38              ="user_definition38";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION39              ="user_definition39";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION40              ="user_definition40";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION41              ="user_definition41";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION42              ="user_definition42";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION43              ="user_definition43";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION44              ="user_definition44";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION45              ="user_definition45";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION46              ="user_definition46";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION47              ="user_definition47";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION48              ="user_definition48";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION49              ="user_definition49";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINITION50              ="user_definition50";
	
	/**
	 * Table type, entity uid and business entity type labels for each side. loadMapping reads all
	 * of them; on save, generateOrFormatTableType rebuilds the table types rather than copying
	 * them.
	 */
	public static final String COLUMN_MAPPING_SPEC_SRC_TABLE_TYPE				  ="SRC_TABLE_TYPE";
	public static final String COLUMN_MAPPING_SPEC_TGT_TABLE_TYPE				  ="TGT_TABLE_TYPE";
	public static final String COLUMN_MAPPING_SPEC_SRC_ENTITY_UID				  ="SRC_ENTITY_UID";
	public static final String COLUMN_MAPPING_SPEC_TGT_ENTITY_UID				  ="TGT_ENTITY_UID";
	public static final String COLUMN_MAPPING_SPEC_SRC_ENV_BUS_ENTITY_TYPE		  ="SRC_ENV_BUS_ENTITY_TYPE";
	public static final String COLUMN_MAPPING_SPEC_SRC_TABLE_BUS_ENTITY_TYPE	  ="SRC_TABLE_BUS_ENTITY_TYPE";
	public static final String COLUMN_MAPPING_SPEC_TGT_ENV_BUS_ENTITY_TYPE		  ="TGT_ENV_BUS_ENTITY_TYPE";
	public static final String COLUMN_MAPPING_SPEC_TGT_TABLE_BUS_ENTITY_TYPE	  ="TGT_TABLE_BUS_ENTITY_TYPE";
	/**
	 * Class, alias and business key flag labels for tables and columns on both sides. loadMapping
	 * reads each one and saveMapping copies it back into the value object.
	 */
	public static final String COLUMN_MAPPING_SPEC_SRC_TABLE_CLASS                ="SRC_TABLE_CLASS";
	public static final String COLUMN_MAPPING_SPEC_SRC_TABLE_ALIAS                ="SRC_TABLE_ALIAS";
	public static final String COLUMN_MAPPING_SPEC_TGT_TABLE_CLASS                ="TGT_TABLE_CLASS";
	public static final String COLUMN_MAPPING_SPEC_TGT_TABLE_ALIAS                ="TGT_TABLE_ALIAS";
	public static final String COLUMN_MAPPING_SPEC_SRC_COLUMN_CLASS               ="SRC_COLUMN_CLASS";
	public static final String COLUMN_MAPPING_SPEC_SRC_COLUMN_ALIAS               ="SRC_COLUMN_ALIAS";
	public static final String COLUMN_MAPPING_SPEC_TGT_COLUMN_CLASS               ="TGT_COLUMN_CLASS";
	public static final String COLUMN_MAPPING_SPEC_TGT_COLUMN_ALIAS               ="TGT_COLUMN_ALIAS";
	public static final String COLUMN_MAPPING_SPEC_SRC_BUSINESS_KEY_FLAG          ="SRC_BUSINESS_KEY_FLAG";
	public static final String COLUMN_MAPPING_SPEC_TGT_BUSINESS_KEY_FLAG          ="TGT_BUSINESS_KEY_FLAG";
	/**
	 * map_specrowcomments holds the row comment. COLUMN_MAPPING_SPEC_MAP_SPEC_ROW_ORDER repeats
	 * row_order, the value of COLUMN_MAPPING_SPEC_ROW_ORDER; loadMapping reads it with getFloat,
	 * so a null order becomes 0.
	 */
	public static final String COLUMN_MAPPING_SPEC_MAP_SPEC_ROW_COMMENTS          ="map_specrowcomments";
	public static final String COLUMN_MAPPING_SPEC_MAP_SPEC_ROW_ORDER          ="row_order";
	

	/**
	 * Lower-case SDI flag and description labels; the data dictionary group below holds the two
	 * descriptions again in upper case.
	 */
	public static final String COLUMN_MAPPING_SPEC_SRC_SDI_FLAG ="src_sdi_flag";
	public static final String COLUMN_MAPPING_SPEC_SRC_SDI_DESC ="src_sdi_description";
	public static final String COLUMN_MAPPING_SPEC_TGT_SDI_FLAG ="tgt_sdi_flag";
	public static final String COLUMN_MAPPING_SPEC_TGT_SDI_DESC ="tgt_sdi_description";


	/*Desgin data dictionay columns*/

	public static final String COLUMN_MAPPING_SPEC_BASE_SRC_SYS_ENVIRONMENT_NAME ="BASE_SRC_SYS_ENVIRONMENT_NAME";
	/**
	 * BASE_ labels for system and environment names on both sides, followed by upper-case repeats
	 * of the comment, SDI and XPath labels of the specification group.
	 */
	public static final String COLUMN_MAPPING_SPEC_BASE_SRC_SYSTEM_NAME ="BASE_SRC_SYSTEM_NAME";
	public static final String COLUMN_MAPPING_SPEC_BASE_TGT_SYS_ENVIRONMENT_NAME ="BASE_TGT_SYS_ENVIRONMENT_NAME";
	public static final String COLUMN_MAPPING_SPEC_BASE_TGT_SYSTEM_NAME ="BASE_TGT_SYSTEM_NAME";
	public static final String COLUMN_MAPPING_SPEC_SRC_COLUMN_COMMENTS ="SRC_COLUMN_COMMENTS";
	public static final String COLUMN_MAPPING_SPEC_SRC_SDI_DESCRIPTION ="SRC_SDI_DESCRIPTION";
	public static final String COLUMN_MAPPING_SPEC_SRC_XPATH ="SRC_XPATH";
	public static final String COLUMN_MAPPING_SPEC_TGT_SDI_DESCRIPTION="TGT_SDI_DESCRIPTION";
	public static final String COLUMN_MAPPING_SPEC_TGT_COLUMN_COMMENTS ="TGT_COLUMN_COMMENTS";
	public static final String COLUMN_MAPPING_SPEC_TGT_XPATH ="TGT_XPATH";

	/*Field of Mapping_Status table*/
	public static final String COLUMN_MAPPING_STATUS ="status";

	/*********************************************************
	 * Fields of MAPPING_SPECIFICATION table MAPPING_DETAILS *
	 *********************************************************/
	public static final String COLUMN_MAPPING_SPECIFICATION_ARTIFACTS_REFERENCE   ="SPEC_ARTIFACTS_REFERENCE";


	/**************************************************************************
	 * Fields of MAPPING_SPECIFICATION table USERS									          *
	 **************************************************************************/

	public static final String COLUMN_USERS_USER_THEME = "USER_THEME";
	/**
	 * User columns. getLoggableUsersCount and getLoggableBusinessUsersCount filter users on
	 * EXTERNAL_USER and USER_TYPE, the columns behind the first and last of these constants.
	 */
	public static final String COLUMN_USERS_ISEXTERNAL_USER = "EXTERNAL_USER";
	public static final String COLUMN_USERS_FAILED_LOGIN_ATTEMPTS = "FAILED_LOGIN_ATTEMPTS";
	public static final String COLUMN_USERS_ACCOUNT_STATUS = "ACCOUNT_STATUS";
	public static final String COLUMN_USERS_USER_TYPE = "USER_TYPE";

	/**************************************************************************
	 * Fields of MAPPING_SPECIFICATION table SM_CLASSIFICATION_TABLE_CLASS	  *
	 **************************************************************************/	

	public static final String COLUMN_TABLE_CLASS_ID = "TABLE_CLASS_ID";
	/**
	 * Table class columns; SM_SYSTEM_BASED is shared with the column class and SDI classification
	 * groups.
	 */
	public static final String COLUMN_TABLE_CLASS_NAME = "TABLE_CLASS_NAME";
	public static final String COLUMN_TABLE_CLASS_DESCRIPTION = "TABLE_CLASS_DESCRIPTION";
	public static final String COLUMN_TABLE_CLASS_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_TABLE_CLASS_CREATED_DATE_TIME = "CREATED_DATE_TIME";
	public static final String COLUMN_TABLE_CLASS_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public static final String COLUMN_TABLE_CLASS_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	public static final String COLUMN_TABLE_CLASS_SYSTEM_BASED = "SM_SYSTEM_BASED";

	/**************************************************************************
	 * Fields of MAPPING_SPECIFICATION table SM_CLASSIFICATION_COLUMN_CLASS	  *
	 **************************************************************************/	

	public static final String COLUMN_COLUMN_CLASS_ID = "COLUMN_CLASS_ID";
	/**
	 * Column class labels, following the table class group with COLUMN_ in place of TABLE_ in each
	 * value.
	 */
	public static final String COLUMN_COLUMN_CLASS_NAME = "COLUMN_CLASS_NAME";
	public static final String COLUMN_COLUMN_CLASS_DESCRIPTION = "COLUMN_CLASS_DESCRIPTION";
	public static final String COLUMN_COLUMN_CLASS_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_COLUMN_CLASS_CREATED_DATE_TIME = "CREATED_DATE_TIME";
	public static final String COLUMN_COLUMN_CLASS_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public static final String COLUMN_COLUMN_CLASS_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	public static final String COLUMN_COLUMN_CLASS_SYSTEM_BASED = "SM_SYSTEM_BASED";

	/**************************************************************************
	 * Fields of MAPPING_SPECIFICATION table SM_CLASSIFICATION_TABLE	  *
	 **************************************************************************/	

	public static final String COLUMN_SM_CLASSIFICATION_TABLE_CLASS_NAME = "TABLE_CLASS_NAME";
	/**
	 * SM_CLASSIFICATION_TABLE is a name in its own right, kept next to the TABLE_CLASS_NAME label
	 * defined just above.
	 */
	public static final String SM_CLASSIFICATION_TABLE = "SM_CLASSIFICATION_TABLE";

	/**************************************************************************
	 * Fields of MAPPING_SPECIFICATION table SM_CLASSIFICATION_COLUMN	  *
	 **************************************************************************/

	public static final String COLUMN_SM_CLASSIFICATION_COLUMN_CLASS_NAME = "COLUMN_CLASS_NAME";
	public static final String SM_CLASSIFICATION_COLUMN = "SM_CLASSIFICATION_COLUMN";

	/**************************************************************************
	 * Fields of MAPPING_SPECIFICATION table SM_CLASSIFICATION_SDI	  *
	 **************************************************************************/	

	public static final String COLUMN_SM_CLASSIFICATION_SDI_CLASS_NAME = "SDI_CLASS_NAME";
	/**
	 * SDI class id and name; COLUMN_SDI_CLASSIFICATION_ID and COLUMN_SDI_CLASSIFICATION_NAME hold
	 * the same two values.
	 */
	public static final String COLUMN_SM_CLASSIFICATION_SDI_CLASS_ID = "SDI_CLASS_ID";
	public static final String SM_CLASSIFICATION_SDI = "SM_CLASSIFICATION_SDI";

	/*************************************************************
	 * Fields of MAPPING_SPECIFICATION table MAPPING_STATUS INFO *
	 *************************************************************/

	public static final String COLUMN_MAPPING_STATUS_MAPPINGAPPROVERSTATUS = "MappingApproverstatus";
	/**
	 * Mixed-case labels for the four role assignees and their statuses. loadMapping reads them
	 * from the assignment status query and pairs each assignee with its status in the Assignments
	 * section; label case does not matter to the lookup.
	 */
	public static final String COLUMN_MAPPING_STATUS_MAPPINGDESIGNERSTATUS = "MappingDesignerstatus";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGETLDEVELOPERSTATUS = "MappingETLDeveloperstatus";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGTESTERSTATUS= "MappingTesterstatus";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGAPPROVER = "mappingapprover";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGDESIGNER = "mappingdesigner";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGETLDEVELOPER = "mappingetldeveloper";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGTESTER = "mappingtester";


	/**
	 * Upper-case PSUEDO_CODE, the same column as COLUMN_MAPPING_SPEC_PSUEDO_CODE.
	 */
	public static final String COLUMN_MAPPING_SPEC_PSEUDO_CODE             ="PSUEDO_CODE";
  
	/**
	 * Header text columns. loadMapping copies target_update_strategy and
	 * trrget_upgate_strategy_notes into TargetUpdateStrategy, and testing_notes and
	 * test_disposition into TestingNotes.
	 */
	public static final String COLUMN_MAPPING_TARGET_UPDATE_STRATEGY       ="target_update_strategy";
	public static final String COLUMN_MAPPING_TESTING_NOTES                               ="testing_notes";
	public static final String COLUMN_MAPPING_TEST_DISPOSITION                  ="test_disposition";
	public static final String COLUMN_MAPPING_TRRGET_UPGATE_STRATEGY_NOTES  ="trrget_upgate_strategy_notes";
	/**
	 * versionlabel goes to the version label of the overview section.
	 */
	public static final String COLUMN_MAPPING_VERSION_LABEL              		  ="versionlabel";

	/********************************************************************
	 * Fields of TABLE_COLUMNS Mapping Specification component tab Info *
	 ********************************************************************/

	// source columns
	public static final String COLUMN_TABLE_COLUMN_SOURCE_DATATYPE                                  ="src_col_datatype";
	/**
	 * These TABLE_COLUMN labels repeat values of the mapping specification group under other
	 * names; the source datatype label above is src_col_datatype, like
	 * COLUMN_MAPPING_SPEC_SRC_COL_DATATYPE.
	 */
	public static final String COLUMN_TABLE_COLUMN_SOURCE_DB_DEFAULT_VALUE            ="src_col_db_default_value";
	public static final String COLUMN_TABLE_COLUMN_SOURCE_DEF                                           ="src_col_def";
	public static final String COLUMN_TABLE_COLUMN_SOURCE_COMMENTS                          ="src_column_comments";
	public static final String COLUMN_TABLE_COLUMN_SOURCE_IDENTITY_FLAG	                    ="src_col_identity_flag";
	public static final String COLUMN_TABLE_COLUMN_SOURCE_LENGTH						                    ="src_col_length";
		
	public static final String COLUMN_TABLE_COLUMN_SOURCE_MAX_VALUE							            ="src_max_value";
	public static final String COLUMN_TABLE_COLUMN_SOURCE_MIN_VALUE							            ="src_min_value";
	public static final String COLUMN_TABLE_COLUMN_SOURCE_NATURAL_KEY_FLAG                   ="src_natural_key_flag";
	public static final String COLUMN_TABLE_COLUMN_SOURCE_PRIMARY_FLAG                            ="src_primary_key_flag";
	public static final String COLUMN_TABLE_COLUMN_SOURCE_NULLABLE_FLAG                      ="src_col_nullable_flag";
 
	public static final String COLUMN_TABLE_COLUMN_SOURCE_PERCENT_NULL_VALUE            ="src_percent_null_value";
	public static final String COLUMN_TABLE_COLUMN_SOURCE_PRECISION                                  ="src_col_precision";
	public static final String COLUMN_TABLE_COLUMN_SOURCE_SCALE                                       ="src_col_scale";

	/**
	 * Target labels. COLUMN_TABLE_COLUMN_TARGET_DB_DEFAULT_VALUE holds tgt_col_etl_default_value
	 * and COLUMN_TABLE_COLUMN_TARGET_IDENTITY_FLAG holds tgt_primary_key_flag, so the value, not
	 * the constant name, tells which column is read.
	 */
	public static final String COLUMN_TABLE_COLUMN_TARGET_DATATYPE                           ="tgt_col_datatype";
	public static final String COLUMN_TABLE_COLUMN_TARGET_DB_DEFAULT_VALUE              ="tgt_col_etl_default_value";
	public static final String COLUMN_TABLE_COLUMN_TARGET_DEF                                     ="tgt_col_def";
	public static final String COLUMN_TABLE_COLUMN_TARGET_COMMENTS                         ="tgt_column_comments";
	public static final String COLUMN_TABLE_COLUMN_TARGET_IDENTITY_FLAG                    ="tgt_primary_key_flag";
	public static final String COLUMN_TABLE_COLUMN_TARGET_LENGTH                                  ="tgt_col_length";
	public static final String COLUMN_TABLE_COLUMN_TARGET_NATURAL_KEY_FLAG            ="tgt_natural_key_flag";
	public static final String COLUMN_TABLE_COLUMN_TARGET_NULLABLE_FLAG               ="tgt_col_nullable_flag";
	public static final String COLUMN_TABLE_COLUMN_TARGET_PRECISION                            ="tgt_col_precision";
	public static final String COLUMN_TABLE_COLUMN_TARGET_SCALE                                  ="tgt_col_scale";

	/**
	 * System Environments Specification
	 */
	public static final String SQL_ENVIRONMENT_SPECIFICATION = 
			"SELECT system_environment_type, " +
					"system_environment_name, " +
					"system_id, " +
					"system_name, " +
					"server_platform, " +
					"server_os_version, " +
					"special_approval_contvy_instructions, " +
					"created_datetime, " +
					"last_modified_by, " +
					"last_modified_date_time, " +
					"created_by, " +
					"ip_address, " +
					"port, " +
					"dbms_name, " +
					"dbms_instance_schema, " +
					"env_intended_use_descr, " +
					"environment_notes, " +
					"user_name, " +
					"password, " +
					"database_type, " +
					"database_url, " +
					"database_driver, "+		
					"last_loading_time, "+
					"user_id "+
					"FROM system_connectivity_environments " +
					"WHERE system_id = (SELECT system_id FROM system_definition_details WHERE system_name = ?) " +
					"AND system_environment_name = ?";
	


	/**
	 * Mapping header query with one parameter, the map id. Its column list matches the first query
	 * loadMapping prepares inline, so a change to one has to be copied to the other to keep the
	 * two readers alike.
	 */
	public static final String SQL_MAPPING_INFO = 
			"SELECT map_id, " +
					"map_name, " +
					"map_spec_version, " +
					"map_description, " +
					"project_id, " +
					"source_extract_query, " +
					"source_extract_description, " +
					"target_update_strategy, " +
					"trrget_upgate_strategy_notes, " +
					"test_disposition, " +
					"testing_notes, " +
					"created_by, " +
					"created_date_time, " +
					"last_modified_by, " +
					"last_modified_date_time, " +
					"status, " +
					"versionlabel," +
					"job_xref," +
					"actual_etl_effort," +
					"actual_mapping_effort," +
					"actual_notes," +
					"plan_etl_effort," +
					"plan_mapping_effort," +
					"plan_notes," +
					"changed_description "+
					"FROM mapping_details " +
					"WHERE map_id = ?";

	/*
	 * Mapping Change Log Information
	 */
	public static final String SQL_MAPPING_INFO_LOG = 
			"SELECT  change_log_description,last_modified_by ,last_modified_date_time " +
					"from mapping_change_log WHERE map_id = ?";

	/**
	 * Specification rows of one mapping, with one parameter, the map id. The left join keeps rows
	 * whose business_rule names no transformation, and ISNULL then returns business_rule as
	 * psuedo_code. If two transformations share a name, the row comes back once for each.
	 * trnsf_lookup_condition appears twice in the select list. loadMapping reads a named query
	 * instead of this text.
	 */
	public static final String SQL_MAPPING_SPECIFICATION = 
			"SELECT proj_id, " +
					"map_id, " +
					"map_seq_id, " +
					"extended_bus_rule, " +
					"src_system_id, " +
					"src_system_name, " +
					"src_system_environment_name, " +
					"src_table_name, " +
					"src_column_name, " +
					"src_col_datatype, " +
					"src_col_length,  " + 
					"src_col_precision, " +
					"src_col_scale, " +
					"src_col_db_default_value, " +
					"src_col_def, " +
					"src_col_identity_flag,  " + 
					"src_col_nullable_flag, " +
					"src_percent_null_value, " +
					"src_natural_key_flag, " +
					"src_min_value, " +
					"src_max_value, " +
					"tgt_system_id,  " + 
					"tgt_system_name, " +
					"tgt_system_environment_name, " +
					"tgt_table_name, " +
					"tgt_column_name, " +
					"tgt_col_datatype, " +
					"tgt_col_length,  " + 
					"tgt_col_precision, " +
					"tgt_col_scale, " +
					"tgt_col_etl_default_value, " +
					"tgt_col_def, " +
					"tgt_natural_key_flag,  " + 
					"tgt_primary_key_flag, " +
					"trnsf_lookup_condition, " +
					"business_rule, " +
					"col_map_complete_flag,  " + 
					"mapping_specification.last_modified_by,  " +
					"mapping_specification.last_modified_date_time, " +
					"mapping_specification.created_by, " +
					"mapping_specification.created_datetime,  " + 
					"user_defination1, " +
					"user_defination2, " +
					"user_defination3, " +
					"user_defination4, " +
					"user_defination5, " +
					"tgt_col_nullable_flag,  " +
					"ISNULL(transformations.psuedo_code, business_rule) as psuedo_code, " +  
					"trnsf_lookup_condition, " +
					"lookup_column " +
					"FROM mapping_specification " +
					"LEFT JOIN transformations on transformations.transf_name = business_rule " +
					"WHERE map_id = ?";
	

	/**
	 * Documents of one mapping, with the map id as the only parameter; the text matches the
	 * documents query inside loadMapping.
	 */
	public static final String SQL_MAPPING_DOCS = 
			"SELECT map_id, " +
					"map_doc_name, " +
					"map_doc_type, " +
					"map_doc_owner, " +
					"map_doc_object, " +
					"map_doc_inteded_use_descr, " +
					"approval_reqd_flag, " +
					"approved_by, "+
					"aproval_datetime, " +
					"created_by, " +
					"created_date_time, document_status,OBJECT_DOC_LINK, " +
					"last_modified_by, " +
					"last_modified_date_time from MAPPING_DOCUMENTS where map_id=?";
 

	/**
	 * Header query by map id that also returns the effort unit columns and the develop
	 * level-of-effort columns. It leaves out map_id and job_xref, which SQL_MAPPING_INFO includes.
	 */
	public static final String TEMP_SQL_MAPPING_INFO = 
			"SELECT map_name, " +
					"map_spec_version, " +
					"map_description, " +
					"project_id, " +
					"source_extract_query, " +
					"source_extract_description, " +
					"target_update_strategy, " +
					"trrget_upgate_strategy_notes, " +
					"test_disposition, " +
					"testing_notes, " +
					"created_by, " +
					"created_date_time, " +
					"last_modified_by, " +
					"last_modified_date_time, " +
					"status, " +
					"versionlabel, " +
					"changed_description, " +
					"plan_develop_loe, " +
					"plan_notes, " +
					"actual_develop_loe, " +
					"actual_notes, " +
					"plan_mapping_effort, " +
					"plan_mapping_effort_units, " +
					"plan_etl_effort, " +
					"plan_etl_effort_units, " +
					"actual_mapping_effort, " +
					"actual_mapping_effort_units, " +
					"actual_etl_effort, " +
					"actual_etl_effort_units " +
					"FROM mapping_details " +
					"WHERE MAP_ID = ?";

	/***********************************************************
	 * Fields of user_preferences table RM Page preferences    *
	 ***********************************************************/

	public static final String COLUMN_USER_PREFRENCES_RELEASEMANAGER_PROJECT_SORTINGORDER_BY  ="RELEASEMANAGER_PROJECT_SORTINGORDER_BY";
	/**
	 * Release manager sort preference columns, two each for the project list and the release list.
	 */
	public static final String COLUMN_USER_PREFRENCES_RELEASEMANAGER_PROJECT_SORTINGORDER_ON ="RELEASEMANAGER_PROJECT_SORTINGORDER_ON";
	public static final String COLUMN_USER_PREFRENCES_RELEASEMANAGER_RELEASE_SORTINGORDER_BY ="RELEASEMANAGER_RELEASE_SORTINGORDER_BY";
	public static final String COLUMN_USER_PREFRENCES_RELEASEMANAGER_RELEASE_SORTINGORDER_ON="RELEASEMANAGER_RELEASE_SORTINGORDER_ON";
	/**
	 * Camel-case labels produced by the AS aliases of the listing queries below, for example
	 * PROJ_ID AS projectId; an alias and its constant have to change together.
	 */
	public static final String DB_COLUMN_PROJECT_ID ="projectId";
	public static final String DB_COLUMN_PROJECT_NAME ="projectName";
	public static final String DB_COLUMN_USER_ID ="userId";
	public static final String DB_COLUMN_USER_FULLNAME ="userFullName";
	
	/**
	 * systemId and systemName match the aliases of SQL_SYSTEM_LISTING.
	 */
	public static final String DB_COLUMN_SYSTEM_ID ="systemId";
	public static final String DB_COLUMN_SYSTEM_NAME ="systemName";
	
	/**
	 * mappingId and mappingName match the aliases of the neighbour and project mapping listings.
	 */
	public static final String DB_COLUMN_MAPPING_ID ="mappingId";
	public static final String DB_COLUMN_MAPPING_NAME ="mappingName";
	/**
	 * appdefaultvalue is the value column of app_defaults, the one column SQL_APP_DEFAULT_SELECT
	 * returns.
	 */
	public static final String DB_COLUMN_APP_DEFAULTS_APP_DEFAULT_VALUE ="appdefaultvalue";
	
		
	
		
	// Constants used in class 	
	public static final String DB_COLUMN_APP_DEFAULTS_APP_DEFAULT_NAME = "appdefaultname";
	
	/**
	 * Token placed inside IN (...) by the three clear statements below. The statements carry the
	 * literal text CLAUSE_WHERE_IN, so the token has to be replaced with a comma-separated list of
	 * map_seq_id values before execution.
	 */
	public static final String CONST_SQL_CLAUSE_WHEREIN = "CLAUSE_WHERE_IN";
	
	// -- DECLARE SQL Queries
	public static final String SQL_PROJECT_LISTING = "SELECT PROJ_ID AS projectId, PROJ_NAME AS projectName, " +
													 "PROJ_DESCR AS projectDescription FROM PROJECT";
	/**
	 * Users as userId and userFullName, with no parameters and no ordering.
	 */
	public static final String SQL_USER_LISTING = "SELECT user_Id AS userId, user_full_name AS userFullName FROM users";

	/**
	 * Systems as systemId and systemName from system_definition_Details, with no parameters.
	 */
	public static final String SQL_SYSTEM_LISTING = "SELECT system_id AS systemId, system_name AS systemName FROM system_definition_Details";
	/**
	 * One parameter, a map id. The subquery finds that mapping's project, and the outer query
	 * returns every Active mapping of that project, the given one included. For an unknown map id
	 * the subquery yields null, project_id = null matches nothing, and no rows come back.
	 */
	public static final String SQL_NEIGHBOUR_MAPPING_LISTING = "select map_id as mappingId, map_name as mappingName from mapping_details where project_id = " +
															   "(select project_id from mapping_details where map_id = ?) and status = 'Active'";
	/**
	 * Parameters: the project id, then the status text, which is compared exactly.
	 */
	public static final String SQL_PROJECT_MAPPING_LISTING = "select map_id as mappingId, map_name as mappingName from mapping_details where project_id = ? and status = ?";
	/**
	 * Project of one mapping, aliased projectId, with the map id as parameter.
	 */
	public static final String SQL_MAPPING_PROJECT = "SELECT project_id AS projectId FROM mapping_details WHERE map_id = ?";

	/**
	 * Existence check for a table within an environment. Parameters: system id, environment name,
	 * table name; any returned row means the table exists.
	 */
	public static final String SQL_EXIST_SYS_ENV_TABLE = "SELECT * FROM SYSTEM_TABLE_METADATA WHERE system_id = ? AND system_env_name = ? AND table_name = ?";
	/**
	 * Column-level check with four parameters: system id, environment name, table name, column
	 * name.
	 */
	public static final String SQL_EXIST_SYS_ENV_TABLE_COLUMN = "SELECT * FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE system_id = ? AND system_env_name = ? AND table_name = ? AND column_name = ?";

	//Set valid = 1 in SYSTEM_TABLE_METADATA table for matched system, environment and table name
	public static final String SQL_UPDATE_SYS_ENV_TABLE_METADATA = "UPDATE SYSTEM_TABLE_METADATA SET " +
																   "last_modified_date_time = ?, last_modified_by = ?, " +
																   "number_rows = ?, type = ?, valid = 1 " +
																   "WHERE system_id = ? AND system_env_name = ? AND table_name = ?";
	/**
	 * Parameters: system id, environment name; clears valid for every table of that environment.
	 * The table update above binds time, user, row count, type, system id, environment name and
	 * table, and sets valid back to 1. The column update binds eleven values, then system id,
	 * environment, table and column. Together they let a reload clear every flag first and set it
	 * again only for objects still found.
	 */
	public static final String SQL_INVALIDATE_SYS_ENV_TABLE = "UPDATE SYSTEM_TABLE_METADATA SET valid = 0 WHERE system_id = ? AND system_env_name = ?";
	//Set valid = 0 in SYSTEM_TABLE_COLUMNS_METADATA table for matched system and environment
	public static final String SQL_INVALIDATE_SYS_ENV_TABLE_COLUMNS = "UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET valid = 0 WHERE system_id = ? AND system_env_name = ?";
	//Set valid = 1 in SYSTEM_TABLE_COLUMNS_METADATA table for matched system, environment, table and column name
	public static final String SQL_UPDATE_SYS_ENV_TABLE_COLUMN_METADATA = "UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET " +
																		  "col_datatype = ?, col_length = ?, " +
																		  "col_precision = ?, col_data_domain = ?, primary_key_flag = ?, " +
																		  "fk_column_name = ?, " +
																		  "fk_table_name = ?, foreign_key_flag = ?, col_nullable_flag = ?, " +
																		  "last_modified_date_time = ?, " +
																		  "last_modified_by = ?, valid = 1 " +
																	      "WHERE system_id = ? " +
																	      "AND system_env_name = ? AND table_name = ? AND column_name = ?";

	/**
	 * Deletes every preference row of one user id.
	 */
	public static final String SQL_USER_PREFERENCE_DELETE = "DELETE FROM USER_PREFERENCES WHERE USER_ID=?";
	
	/**
	 * The insert binds name then value; the update below binds value first and name second, the
	 * reverse order.
	 */
	public static final String SQL_APP_DEFAULT_INSERT = "INSERT INTO app_defaults (appdefaultname, appdefaultvalue) VALUES (?, ?)";
	public static final String SQL_APP_DEFAULT_UPDATE = "UPDATE app_defaults SET appdefaultvalue = ? WHERE appdefaultname = ? ";
	/**
	 * Deletes by LIKE, so the bound value is a pattern: a value ending in % removes every default
	 * whose name starts with the text before it.
	 */
	public static final String SQL_APP_DEFAULT_DELETE = "DELETE app_defaults WHERE appdefaultname LIKE ? ";
	/**
	 * Same statement text as SQL_APP_DEFAULT_DELETE under another name, with the same pattern
	 * behaviour.
	 */
	public static final String SQL_FONTFORMAT_CLEARING = "DELETE app_defaults WHERE appdefaultname LIKE ? ";

	/**
	 * Blanks every target field of the listed rows and sets tgt_system_id to the text '-1'. The IN
	 * list holds the CONST_SQL_CLAUSE_WHEREIN token, and the text ends with a semicolon.
	 */
	public static final String SQL_MAPPING_CLEAR_TARGET_DETAILS = "UPDATE mapping_specification SET " +
																  "tgt_system_id = '-1', tgt_system_name = '', tgt_system_environment_name = '', " +
																  "tgt_table_name = '', tgt_column_name = '', tgt_col_datatype = '',  " +
																  "tgt_col_length = '', tgt_col_precision = '', tgt_col_scale = '',  " +
																  "tgt_col_etl_default_value = '', tgt_col_def = '', tgt_natural_key_flag = '' " +
																  "WHERE map_seq_id IN (" + CONST_SQL_CLAUSE_WHEREIN + ");";
	/**
	 * Blanks the source fields of the listed rows, including the flags, the null percentage and
	 * the min and max values, and sets src_system_id to '-1'.
	 */
	public static final String SQL_MAPPING_CLEAR_SOURCE_DETAILS = "UPDATE mapping_specification SET " +
																  "src_system_id = '-1', src_system_name = '', src_system_environment_name = ''," +
																  "src_table_name = '', src_column_name = '', src_col_datatype = '', " +
																  "src_col_length = '', src_col_precision = '', src_col_scale = '', " +
																  "src_col_db_default_value = '', src_col_def = '', " +
																  "src_col_identity_flag = '',src_col_nullable_flag = '',src_percent_null_value = '', " +
	                                                              "src_natural_key_flag ='',src_min_value ='' ,src_max_value= ''" +
	                                                              "WHERE map_seq_id IN (" + CONST_SQL_CLAUSE_WHEREIN + ");";
	/**
	 * Clears both sides in one statement, covering the fields of the source and target clear
	 * statements together.
	 */
	public static final String SQL_MAPPING_CLEAR_SOURCENTARGET_DETAILS = "UPDATE mapping_specification SET " +
																  "src_system_id = '-1', src_system_name = '', src_system_environment_name = ''," +
																  "src_table_name = '', src_column_name = '', src_col_datatype = '', " +
																  "src_col_length = '', src_col_precision = '', src_col_scale = '', " +
																  "src_col_db_default_value = '', src_col_def = '', " +
																  "src_col_identity_flag = '',src_col_nullable_flag = '',src_percent_null_value = '', " +
	  															  "src_natural_key_flag ='',src_min_value ='' ,src_max_value= '',"+
																  "tgt_system_id = '-1', tgt_system_name = '', tgt_system_environment_name = ''," +
																  "tgt_table_name = '', tgt_column_name = '',"+
																  "tgt_col_datatype = '',"+
																  "tgt_col_length = '', tgt_col_precision = '', tgt_col_scale = '', " +
																  "tgt_col_etl_default_value = '', tgt_col_def = ''," +
																  "tgt_natural_key_flag = ''"+
																  "WHERE map_seq_id IN (" + CONST_SQL_CLAUSE_WHEREIN + ");";
	
	/**
	 * Reads column preferences with USER_ID LIKE ?, so the bound value is a pattern that can match
	 * several users.
	 */
	public static final String SQL_MAPPING_NEW_VERSION_COPY_FORMATTING_SELECT = "SELECT USER_ID, COLUMN_PREFERENCES " +
																				"FROM USER_PREFERENCES " +
																				"WHERE USER_ID LIKE ?";
	/**
	 * Inserts one preference row; parameters are the user id, then the preferences.
	 */
	public static final String SQL_MAPPING_NEW_VERSION_COPY_FORMATTING_INSERT = "INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) " +
																				"VALUES (?, ?)";
  
	/**
	 * Value of one application default by exact name; one parameter.
	 */
	public static final String SQL_APP_DEFAULT_SELECT = "SELECT appdefaultvalue FROM app_defaults WHERE appdefaultname = ?";
	  
	// End of SQL Queries
	
	public static final String COLUMN_MAPPING_GRID_ID = "mapping_grid_id";
	/**
	 * Grid settings labels for column id, width, sort type and alignment, read in this order by
	 * the grid settings query.
	 */
	public static final String COLUMN_MAPPING_GRID_COLUMN_ID = "mapping_grid_column_id";
	public static final String COLUMN_MAPPING_GRID_WIDTH = "mapping_grid_width";
	public static final String COLUMN_MAPPING_GRID_SORTTYPE = "mapping_grid_sorttype";
	public static final String COLUMN_MAPPING_GRID_ALIGNMENT = "mapping_grid_alignment";
	
	/**
	 * One flag column per grid mode or role, from lock to designer.
	 */
	public static final String COLUMN_MAPPING_GRID_TYPE_LOCK = "mapping_grid_type_lock";
	public static final String COLUMN_MAPPING_GRID_TYPE_FULL = "mapping_grid_type_full";
	public static final String COLUMN_MAPPING_GRID_TYPE_ADMINISTRATOR = "mapping_grid_type_administrator";
	public static final String COLUMN_MAPPING_GRID_TYPE_DEVELOPER = "mapping_grid_type_developer";
	public static final String COLUMN_MAPPING_GRID_TYPE_ACTIVE = "mapping_grid_type_active";
	public static final String COLUMN_MAPPING_GRID_TYPE_POWERUSER = "mapping_grid_type_poweruser";
	public static final String COLUMN_MAPPING_GRID_TYPE_MAPPINGADMIN = "mapping_grid_type_mappingadmin";
	public static final String COLUMN_MAPPING_GRID_TYPE_DESIGNER = "mapping_grid_type_designer";
	/**
	 * mapping_grid_default_order, the column the grid settings query sorts by.
	 */
	public static final String COLUMN_MAPPING_GRID_DEFAULT_ORDER = "mapping_grid_default_order";
	
	//Column names for mapping details table (mapping_details)
	public static final String COLUMN_MAPPING_DETAILS_ID = "map_id";
	/**
	 * mapping_details labels used by header and listing code.
	 */
	public static final String COLUMN_MAPPING_DETAILS_MAP_NAME = "map_name";
	/**
	 * Count labels per mapping: usage, then SDI counts for mapping, table, column, system and
	 * environment.
	 */
	public static final String COLUMN_MAPPING_DETAILS_MAPPING_USAGE_COUNT = "MAPPING_USAGE_COUNT";
	public static final String COLUMN_MAPPING_DETAILS_SDI_COUNT = "SDI_COUNT";
	public static final String COLUMN_MAPPING_DETAILS_TAB_SDI_COUNT = "TAB_SDI_COUNT";
	public static final String COLUMN_MAPPING_DETAILS_COL_SDI_COUNT = "COL_SDI_COUNT";
	public static final String COLUMN_MAPPING_DETAILS_SYS_SDI_COUNT = "SYS_SDI_COUNT";
	public static final String COLUMN_MAPPING_DETAILS_ENV_SDI_COUNT = "ENV_SDI_COUNT";
	public static final String COLUMN_MAPPING_DETAILS_MAP_SPEC_VERSION = "map_spec_version";
	public static final String COLUMN_MAPPING_DETAILS_MAP_DESCRIPTION = "map_description";
	public static final String COLUMN_MAPPING_DETAILS_PROJECT_ID = "project_id";
	public static final String COLUMN_MAPPING_DETAILS_SOURCE_EXTRACT_QUERY = "source_extract_query";
	public static final String COLUMN_MAPPING_DETAILS_SOURCE_EXTRACT_DESCRIPTION = "source_extract_description";
	public static final String COLUMN_MAPPING_DETAILS_TARGET_UPDATE_STRATEGY = "target_update_strategy";
	public static final String COLUMN_MAPPING_DETAILS_TRRGET_UPGATE_STRATEGY_NOTES = "trrget_upgate_strategy_notes";
	public static final String COLUMN_MAPPING_DETAILS_TEST_DISPOSITION = "test_disposition";
	public static final String COLUMN_MAPPING_DETAILS_TESTING_NOTES = "testing_notes";
	public static final String COLUMN_MAPPING_DETAILS_CREATED_BY = "created_by";
	public static final String COLUMN_MAPPING_DETAILS_CREATED_DATE_TIME = "created_date_time";
	public static final String COLUMN_MAPPING_DETAILS_LAST_MODIFIED_BY = "last_modified_by";
	public static final String COLUMN_MAPPING_DETAILS_LAST_MODIFIED_DATE_TIME = "last_modified_date_time";
	public static final String COLUMN_MAPPING_DETAILS_STATUS = "status";
	public static final String COLUMN_MAPPING_DETAILS_VERSIONLABEL = "versionlabel";
	public static final String COLUMN_MAPPING_DETAILS_CHANGED_DESCRIPTION = "changed_description";
	/**
	 * Lock columns; LOCKED_DATE_TIME is also the value of COLUMN_PROJECT_MAP_LOCKED_DATE.
	 */
	public static final String COLUMN_MAPPING_DETAILS_LOCKED_DATE_TIME = "LOCKED_DATE_TIME";
	public static final String COLUMN_MAPPING_DETAILS_ISSPECIFICATION_LOCK = "isspecification_lock";
	/**
	 * Level-of-effort columns. loadMapping reads plan and actual ETL and mapping efforts with
	 * getFloat; the units columns appear only in TEMP_SQL_MAPPING_INFO among the queries here.
	 */
	public static final String COLUMN_MAPPING_DETAILS_PLAN_DEVELOP_LOE = "plan_develop_loe";
	public static final String COLUMN_MAPPING_DETAILS_PLAN_NOTES = "plan_notes";
	public static final String COLUMN_MAPPING_DETAILS_ACTUAL_DEVELOP_LOE = "actual_develop_loe";
	public static final String COLUMN_MAPPING_DETAILS_ACTUAL_NOTES = "actual_notes";
	public static final String COLUMN_MAPPING_DETAILS_PLAN_MAPPING_EFFORT = "plan_mapping_effort";
	public static final String COLUMN_MAPPING_DETAILS_PLAN_MAPPING_EFFORT_UNITS = "plan_mapping_effort_units";
	public static final String COLUMN_MAPPING_DETAILS_PLAN_ETL_EFFORT = "plan_etl_effort";
	public static final String COLUMN_MAPPING_DETAILS_PLAN_ETL_EFFORT_UNITS = "plan_etl_effort_units";
	public static final String COLUMN_MAPPING_DETAILS_ACTUAL_MAPPING_EFFORT = "actual_mapping_effort";
	public static final String COLUMN_MAPPING_DETAILS_ACTUAL_MAPPING_EFFORT_UNITS = "actual_mapping_effort_units";
	public static final String COLUMN_MAPPING_DETAILS_ACTUAL_ETL_EFFORT = "actual_etl_effort";
	public static final String COLUMN_MAPPING_DETAILS_ACTUAL_ETL_EFFORT_UNITS = "actual_etl_effort_units";
	/**
	 * Publish flag, publish notes and effective date of a mapping.
	 */
	public static final String COLUMN_MAPPING_DETAILS_ISPUBLISHED = "ISPUBLISHED";
	public static final String COLUMN_MAPPING_DETAILS_PUBLISH_NOTES = "PUBLISH_NOTES";
	public static final String COLUMN_MAPPING_DETAILS_EFFECTIVE_DATE = "EFFECTIVE_DATE";
	
	/**
	 * These two values are prefixed keys in upper case rather than plain column names.
	 */
	public static final String COLUMN_USER_DEFINED_FIELD_KEY = "ADS_CONSTANT_MD_USER_DEFINED_FIELD";
	public static final String COLUMN_MAPPING_DETAILS_ID_KEY = "ADS_CONSTANT_MD_MAP_ID";
	
	//Column Names for System Table Metadata
	public static final String COLUMN_SYSTEM_NAME = "system_name";
 
	/**
	 * system_env_name, the environment column used by the existence, invalidate and update
	 * statements above.
	 */
	public static final String COLUMN_SYSTEM_ENV_NAME = "system_env_name";
 
	public static final String COLUMN_SYSTEM_TABLE_NAME = "table_name";
 
	/**
	 * Display names of tables and columns, next to their physical names.
	 */
	public static final String COLUMN_SYSTEM_TABLE_DISPLAY_NAME = "table_display_name";
	public static final String COLUMN_SYSTEM_COLUMN_NAME = "column_name";
 
	public static final String COLUMN_SYSTEM_COLUMN_DISPLAY_NAME = "column_display_name";
	/**
	 * system_id, bound first in the SYSTEM_TABLE_METADATA insert built by
	 * buildInsertIntoSystemTableMetaDataQuery.
	 */
	public static final String COLUMN_SYSTEM_ID = "system_id";
	
	//Column names for System Connection Environments
	
	public static final String COLUMN_SYSTEM_CON_ENVIRONMENTS_DATA_FILE_NAME = "DATA_FILE_NAME";
	
	/**
	 * DATA_FILE and DATA_FILE_NAME also appear as COLUMN_SYSTEM_ENVIRONMENT_DATA_FILE and
	 * COLUMN_SYSTEM_ENVIRONMENT_DATA_FILE_NAME.
	 */
	public static final String COLUMN_SYSTEM_CON_ENVIRONMENTS_DATA_FILE = "DATA_FILE";
	
	/**
	 * TABLE_DEF and TABLE_COMMENTS are added to the built insert and update only when the header
	 * list names them.
	 */
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_DEF = "TABLE_DEF";
 
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_COMMENTS = "TABLE_COMMENTS";
	/**
	 * STM_ID is also the value of COLUMN_SYSTEM_ENVIRONMENT_TABLE_ID,
	 * COLUMN_VALID_SYS_TBL_COL_METADATA_COLUMN_STM_ID and AI_MANAGER_STM_ID.
	 */
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_STM_ID = "STM_ID";
	/**
	 * FILE_TYPE, LOGICAL_TABLE_NAME and PHYSICAL_TABLE_NAME; the first two are optional columns of
	 * the built insert.
	 */
	public static final String COLUMN_SYSTEM_TABLE_METADATA_FILE_TYPE ="FILE_TYPE" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_LOGICAL_TABLE_NAME ="LOGICAL_TABLE_NAME" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_PHYSICAL_TABLE_NAME ="PHYSICAL_TABLE_NAME" ;
	
	/**
	 * USER_DEFINED1 to USER_DEFINED10 are the exact header names
	 * buildInsertIntoSystemTableMetaDataQuery looks for. The update builder looks for
	 * TABLE_USER_DEFINITION1 to 10 and writes these same columns.
	 */
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USER_DEFINED1 ="USER_DEFINED1" ;
 
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USER_DEFINED2 ="USER_DEFINED2" ;
 
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USER_DEFINED3 ="USER_DEFINED3" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USER_DEFINED4 ="USER_DEFINED4" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USER_DEFINED5 ="USER_DEFINED5" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USER_DEFINED6 ="USER_DEFINED6" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USER_DEFINED7 ="USER_DEFINED7" ;
 
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USER_DEFINED8 ="USER_DEFINED8" ;
 
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USER_DEFINED9 ="USER_DEFINED9" ;
 
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USER_DEFINED10 ="USER_DEFINED10" ;
 
	
	/**
	 * Table-level SDI labels, prefixed TABLE_ so they stay apart from the column-level SDI labels.
	 */
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_SDI_FLAG = "TABLE_SDI_FLAG";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_SDI_CLASSIFICATION_ID = "TABLE_SDI_CLASS_ID";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_SDI_CLASSIFICATION_NAME = "TABLE_SDI_CLASS_NAME";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_SDI_DESCRIPTION = "TABLE_SDI_DESCRIPTION";
	/**
	 * TABLE_VALID and VALID are two labels for a validity flag; the statements above set valid to
	 * 0 or 1.
	 */
	public static final String COLUMN_SYSTEM_TABLE_METADATA_VALID = "TABLE_VALID";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_VALID_COLUMN="VALID";
	
	/**
	 * Audit labels under VALID_SYSTEM_TABLE names, with the same values as the generic audit
	 * labels.
	 */
	public static final String COLUMN_VALID_SYSTEM_TABLE_CREATED_BY="CREATED_BY";
	public static final String COLUMN_VALID_SYSTEM_TABLE_CREATED_DATETIME="CREATED_DATETIME";
	public static final String COLUMN_VALID_SYSTEM_TABLE_LAST_MODIFIED_BY="LAST_MODIFIED_BY";
	public static final String COLUMN_VALID_SYSTEM_TABLE_LAST_MODIFIED_DATE_TIME="LAST_MODIFIED_DATE_TIME";
	
	/**
	 * TABLE_CLASS and TABLE_ALIAS are optional columns of both the built insert and the built
	 * update.
	 */
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_CLASS = "TABLE_CLASS";
	public static final String COLUMN_VALID_SYSTEM_TABLE_ROOT_TABLE = "ROOT_TABLE";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_ALIAS = "TABLE_ALIAS";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_EXPANDED_LOGICAL_NAME = "EXPANDED_LOGICAL_NAME";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_EXPAND_ELN = "EXPAND_ELN";
	
	/**
	 * BUS_TERM_NAME and BUS_TERM_ID again, and the user id label of the preferences table.
	 */
	public static final String COLUMN_SYSTEM_TABLE_METADATA_BUS_TERM_NAME="BUS_TERM_NAME";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_BUS_TERM_ID="BUS_TERM_ID";
	public static final String COLUMN_USER_PREFERENCES_USER_ID="USER_ID";
	/**
	 * USED_IN_GAP_ANALYSIS is the header the insert builder checks. The update builder checks
	 * TABLE_USED_IN_GAP_ANALYTSIS and writes the same column. The TAB_ labels are table-level
	 * copies of the audit columns.
	 */
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USED_IN_GAP_ANALYSIS="USED_IN_GAP_ANALYSIS";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TAB_USED_IN_GAP="TAB_USED_IN_GAP";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TAB_CREATED_BY="TAB_CREATED_BY";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TAB_CREATED_DATETIME="TAB_CREATED_DATETIME";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TAB_LAST_MODIFIED_BY="TAB_LAST_MODIFIED_BY";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TAB_LAST_MODIFIED_DATE_TIME="TAB_LAST_MODIFIED_DATE_TIME";
	
	/**
	 * Column-level gap flag and the starting position of a column within a file.
	 */
	public static final String COLUMN_SYSTEM_TABLE_COLUMNS_METADATA_USED_IN_GAP_ANALYSIS="USED_IN_GAP_ANALYSIS";
	public static final String COLUMN_SYSTEM_TABLE_COLUMNS_METADATA_FILE_STARTING_POSITION="FILE_STARTING_POSITION";
	
	// COLUMNS for Subject Mappings
	public static final String COLUMN_SUBJECT_MAPPINGS_SUBJECT_ID = "SUBJECT_ID";
	
	// COLUMNS for Subject Area
	public static final String COLUMN_SUBJECT_DETAILS_SUBJECT_DESCRIPTION = "SUBJECT_DESCRIPTION";
	/**
	 * Subject mapping labels: SUBJECT_ID, defined just above, and MAPPING_ID.
	 */
	public static final String COLUMN_SUBJECT_MAPPINGS_MAPPING_ID = "MAPPING_ID";
	
	/**
	 * COLUMN_PREFERENCES, the value column of the copy-formatting select and insert.
	 */
	public static final String COLUMN_USER_PREFERENCES_COLUMN_PREFERENCES="COLUMN_PREFERENCES";

	/**
	 * Table metadata labels read by selectActiveEntities. TABLE_NAME is read there, and
	 * DECLARATION_PATH is passed to DBEnvironment.getTable to find the in-memory table.
	 */
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_NAME = "TABLE_NAME";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_DECLARATION_PATH = "DECLARATION_PATH";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_COLUMN_DECLARATION_PATH  = "COLUMN_DECLARATION_PATH";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_REF_ID = "TABLE_REF_ID";
 
	/**
	 * TYPE. selectActiveEntities feeds the value to DBTable.TableType.valueOf, so stored types
	 * have to equal an enum constant name exactly, case included.
	 */
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TYPE ="TYPE" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_ENTITY_TYPE ="ENTITY_TYPE" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_PHYSICAL_COLUMN_NAME ="PHYSICAL_COLUMN_NAME" ;
	
	//Column names for SYSTEM_TABLE_COLUMNS_METADATA table
	
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COLUMN_STM_ID = "STM_ID";
	/**
	 * STCM_ID and the datatype, storage, type, length, precision and status labels of column
	 * metadata.
	 */
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COLUMN_STCM_ID = "STCM_ID";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COLUMN_NAME = "COLUMN_NAME";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_DATATYPE = "COL_DATATYPE";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_STORAGE_TYPE = "STORAGE_TYPE";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_TYPE = "COL_TYPE";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_LENGTH = "COL_LENGTH";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_PRECISION = "COL_PRECISION";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_STATUS = "COL_STATUS";

	/**
	 * UPDATE_TGT_METADATA on mapping details, and SEQUENCE_ID of a sequence key table.
	 */
	public final static String COLUMN_MAPPING_DETAILS_UPDATE_TGT_METADATA = "UPDATE_TGT_METADATA";
	public final static String COLUMN_SEQUENCE_KEY_SEQUENCE_ID = "SEQUENCE_ID";

	// Subject details
	public final static String COLUMN_SUBJECT_DETAILS_SUBJECT_ID = "SUBJECT_ID";
	/**
	 * Subject details labels: SUBJECT_CUSTOM_ORDER and SUBJECT_PREV_ORDER hold ordering values and
	 * MAPCOUNT holds a count.
	 */
	public final static String COLUMN_SUBJECT_DETAILS_SUBJECT_NAME = "SUBJECT_NAME";
	public final static String COLUMN_SUBJECT_DETAILS_SUBJECT_ORDER = "SUBJECT_CUSTOM_ORDER";
	public final static String COLUMN_SUBJECT_DETAILS_SUBJECT_PREV_ORDER = "SUBJECT_PREV_ORDER";
	public final static String COLUMN_SUBJECT_DETAILS_PARENT_SUBJECT_ID = "PARENT_SUBJECT_ID";
	public final static String COLUMN_SUBJECT_DETAILS_SUBJECT_MAPS_COUNT = "MAPCOUNT";

	// Count columns
	public final static String COLUMN_MAPPING_DETAILS_COUNT_MAPID = "COUNT_MAPID";
	/**
	 * Count aliases for project documents, mappings per project and subjects.
	 */
	public final static String COLUMN_PROJECT_DOCUMENTS_COUNT_PROJ_DOC_ID = "COUNT_PROJ_DOC_ID";
	public final static String COLUMN_MAPPING_DETAILS_COUNT_PROJECT_ID = "COUNT_PROJECT_ID";
	public final static String COLUMN_SUBJECT_DETAILS_COUNT_SUBJECT_ID = "COUNT_SUBJECT_ID";

	// Security roles
	public final static String COLUMN_USER_ASSIGNED_ROLES_COUNT_USER_ID = "COUNT_USER_ID";
	/**
	 * Count aliases for role assignments per user and per project.
	 */
	public final static String COLUMN_PROJECT_RESOURCES_ROLES_COUNT_PROJ_ID = "COUNT_PROJ_ID";

	// Mapping Status Map Trxns Count
	public final static String COLUMN_MAPPING_STATUS_MAPS_COUNT_MAP_ID = "COUNT_MAP_ID";

	// Reference table users and column values
	public final static String COLUMN_TABLE_RESOURCES_ROLES_COUNT_USER_ID = "COUNT_RDM_REF_TAB_USR_ID";
	/**
	 * Reference table column value labels: value id, column id and the value itself.
	 */
	public final static String COLUMN_TABLE_RDM_REF_TAB_COL_VALUES_VALUE_ID = "RDM_REF_TAB_COL_VALUE_ID";
	public final static String COLUMN_TABLE_RDM_REF_TAB_COL_VALUES_COL_ID = "RDM_REF_TAB_COL_ID";
	public final static String COLUMN_TABLE_RDM_REF_TAB_COL_VALUES_COL_VALUE = "RDM_REF_TAB_COL_VALUE";

	// COLUMN_SYSTEM_DASHBOARD_*** - Tables, Columns and Environments count in System dashboard
	public final static String COLUMN_SYSTEM_DASHBOARD_COUNT_COLUMNS = "COUNT_COLUMNS";
	/**
	 * Dashboard totals of columns, tables and environments.
	 */
	public final static String COLUMN_SYSTEM_DASHBOARD_COUNT_TABLES = "COUNT_TABLES";
	public final static String COLUMN_SYSTEM_DASHBOARD_COUNT_ENVIRONMENTS = "COUNT_ENVIRONMENTS";

	// Environment and document counts of a system
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_COUNT_SYSTEM_ENVIRONMENT_NAME = "COUNT_SYSTEM_ENVIRONMENT_NAME";
	/**
	 * Counts of environments and documents per system.
	 */
	public final static String COLUMN_SYSTEM_DOCUMENTS_COUNT_SYSTEM_DOC_ID = "COUNT_SYSTEM_DOC_ID";

	// Columns - Projects Table
	public final static String COLUMN_PROJECT_PROJ_ID = "PROJ_ID";
	/**
	 * Project table labels, including the sponsor and owner name columns.
	 */
	public final static String COLUMN_PROJECT_PROJ_NAME = "PROJ_NAME";
	public final static String COLUMN_PROJECT_PROJ_COST_CENTER = "PROJ_COST_CENTER";
	public final static String COLUMN_PROJECT_PROJ_IT_SPONSOR_FULL_NAME = "PROJ_IT_SPONSOR_FULL_NAME";
	public final static String COLUMN_PROJECT_PROJ_BUS_SPONSOR_FULL_NAME = "PROJ_BUS_SPONSOR_FULL_NAME";
	public final static String COLUMN_PROJECT_PROJ_MGR_APP_OWNER_FULL_NAME = "PROJ_MGR_APP_OWNER_FULL_NAME";
	public final static String COLUMN_PROJECT_CREATED_DATETIME = "CREATED_DATETIME";
	public final static String COLUMN_PROJECT_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public final static String COLUMN_PROJECT_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	public final static String COLUMN_PROJECT_CREATED_BY = "CREATED_BY";
	public final static String COLUMN_PROJECT_PROJ_DESCR = "PROJ_DESCR";
	/**
	 * The constant names say PROJECT_ETL and SHOW_NULL_VALUES, while the values are ETL_TOOL and
	 * ETL_SHOW_EMPTY_PSEUDOCODE.
	 */
	public final static String COLUMN_PROJECT_PROJECT_ETL = "ETL_TOOL";
	public final static String COLUMN_PROJECT_SHOW_NULL_VALUES = "ETL_SHOW_EMPTY_PSEUDOCODE";
	/**
	 * Project document labels; the status and link columns have the same values as their system
	 * and test case document counterparts.
	 */
	public final static String COLUMN_PROJECT_DOCUMENTS_PROJ_DOC_ID = "PROJ_DOC_ID";
	public final static String COLUMN_PROJECT_DOCUMENTS_PROJ_DOC_NAME = "PROJ_DOC_NAME";
	public final static String COLUMN_PROJECT_DOCUMENTS_PROJ_DOC_TYPE = "PROJ_DOC_TYPE";
	public final static String COLUMN_PROJECT_DOCUMENTS_PROJ_DOC_INTEDED_USE_DESCR = "PROJ_DOC_INTEDED_USE_DESCR";
	public final static String COLUMN_PROJECT_DOCUMENTS_PROJECT_DOC_OBJECT = "PROJECT_DOC_OBJECT";
	public final static String COLUMN_PROJECT_DOCUMENTS_DOCUMENT_STATUS = "DOCUMENT_STATUS";
	public final static String COLUMN_PROJECT_DOCUMENTS_DOCUMENT_OBJECT_DOC_LINK = "OBJECT_DOC_LINK";
	public final static String COLUMN_PROJECT_DOCUMENTS_PROJ_DOC_OWNER = "PROJ_DOC_OWNER";
	public final static String COLUMN_PROJECT_DOCUMENTS_APPROVAL_REQD_FLAG = "APPROVAL_REQD_FLAG";
//Columns - Security roles
	public final static String COLUMN_SECURITY_ROLES_RO_ID = "RO_ID";
	/**
	 * Security role labels; ROLE_ID is also the value used for user-assigned roles and project
	 * resource roles.
	 */
	public final static String COLUMN_SECURITY_ROLES_ROLE_ID = "ROLE_ID";
	public final static String COLUMN_SECURITY_ROLES_ROLE_NAME = "ROLE_NAME";
	public final static String COLUMN_SECURITY_ROLES_ROLE_DESCR = "ROLE_DESCR";
	public final static String COLUMN_SECURITY_ROLES_BUSINESS_NAME = "BUSINESS_NAME";
	public final static String COLUMN_SECURITY_ROLES_ROLE_TYPE = "ROLE_TYPE";
	public final static String COLUMN_USERS_ASSIGNED_ROLES_USER_ID = "USER_ID";
	public final static String COLUMN_USERS_ASSIGNED_ROLES_ROLE_ID = "ROLE_ID";
	public final static String COLUMN_PROJECT_RESOURCES_ROLE_ID = "ROLE_ID";
// For security role
	public final static String COLUMN_PROJECT_RESOURCES_ASSIGNED_RESPONSIBILITIES = "ASSIGNED_RESPONSIBILITIES";
	/**
	 * Project resource columns: project id and audit fields.
	 */
	public final static String COLUMN_PROJECT_RESOURCES_PROJ_ID = "PROJ_ID";
	public final static String COLUMN_PROJECT_RESOURCES_CREATED_BY = "CREATED_BY";
	public final static String COLUMN_PROJECT_RESOURCES_CREATED_DATETIME = "CREATED_DATETIME";
	public final static String COLUMN_PROJECT_RESOURCES_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	public final static String COLUMN_PROJECT_RESOURCES_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";

	// Columns - Projects Documents Table
	public final static String COLUMN_PROJECT_DOCUMENTS_PROJ_DOC_REF_NUMBER = "PROJ_DOC_REF_NUMBER";
	/**
	 * Further project document columns for references, audit fields and approval.
	 */
	public final static String COLUMN_PROJECT_DOCUMENTS_PROJECT_DOC_REFERENCE = "PROJECT_DOC_REFERENCE";
	public final static String COLUMN_PROJECT_DOCUMENTS_PROJ_ID = "PROJ_ID";
	public final static String COLUMN_PROJECT_DOCUMENTS_CREATED_DATE_TIME = "CREATED_DATE_TIME";
	public final static String COLUMN_PROJECT_DOCUMENTS_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public final static String COLUMN_PROJECT_DOCUMENTS_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	public final static String COLUMN_PROJECT_DOCUMENTS_CREATED_BY = "CREATED_BY";
	public final static String COLUMN_PROJECT_DOCUMENTS_APPROVED_BY = "APPROVED_BY";
	public final static String COLUMN_PROJECT_DOCUMENTS_APROVAL_DATETIME = "APROVAL_DATETIME";

	// Columns - Security roles Table
	public final static String COLUMN_SECURITY_ROLES_CREATED_BY = "CREATED_BY";
	/**
	 * Audit labels of the security roles table.
	 */
	public final static String COLUMN_SECURITY_ROLES_CREATED_DATETIME = "CREATED_DATETIME";
	public final static String COLUMN_SECURITY_ROLES_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	public final static String COLUMN_SECURITY_ROLES_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";

	// Project resources and user assigned roles counts
	public final static String COLUMN_PROJECT_RESOURCES_COUNT = "COUNT_PROJECT_RESOURCES";
	/**
	 * Counts of project resources and of user role assignments.
	 */
	public final static String COLUMN_USER_ASSIGNED_ROLES_COUNT = "COUNT_USER_ASSIGNED_ROLES";

	/**
	 * MAP_USER_DEFINED1, a single user-defined label for mapping tabs.
	 */
	public static final String MAP_TABS_USER_DEFINED1 = "MAP_USER_DEFINED1";

	// Columns - CAT Template Table
	public final static String COLUMN_CAT_TEMPLATE_KEY_DESCRIPTION = "KEY_DESCRIPTION";

	// Classification Tab Name, Descr, Visibility, System Based, Display Order
	public final static String COLUMN_CAT_TEMPLATE_CAT_TAB_NAME = "CAT_TAB_NAME";
	/**
	 * Tab description, visibility, system-based flag and display order; DISPLAY_ORDER, held by
	 * another constant, is a second order label.
	 */
	public final static String COLUMN_CAT_TAB_DESCRIPTION = "CAT_TAB_DESCRIPTION";
	public final static String COLUMN_CAT_TAB_VISIBILITY = "TAB_VISIBILITY";
	public final static String COLUMN_CAT_TAB_SYSTEM_BASED = "CAT_TAB_SYSTEM_BASED";
	public final static String COLUMN_CAT_TAB_DISPLAY_ORDER = "CAT_TAB_DISPLAY_ORDER";
	public final static String COLUMN_CAT_TAB_DISPLAY_ORDER_ORIGINAL = "DISPLAY_ORDER";

	/**
	 * ENGLISH, a text column of the template table.
	 */
	public final static String COLUMN_CAT_TEMPLATE_ENGLISH = "ENGLISH";

	public final static String COLUMN_CAT_TEMPLATE_KEY_ID = "KEY_ID";

	/**
	 * Template identity, description, stock image and the enabled, encrypted and imported flags.
	 */
	public final static String COLUMN_CAT_TEMPLATE_CAT_ID = "CAT_ID";
	public final static String COLUMN_CAT_TEMPLATE_CAT_NAME = "CAT_NAME";
	public final static String COLUMN_CAT_TEMPLATE_CAT_DESC = "CAT_DESC";
	public final static String COLUMN_CAT_TEMPLATE_CAT_STOCK_IMAGE = "CAT_STOCK_IMAGE";
	public final static String COLUMN_CAT_TEMPLATE_CAT_ENABLED = "CAT_ENABLED";
	public final static String COLUMN_CAT_TEMPLATE_CAT_ENCRYPTED = "CAT_ENCRYPTED";
	public final static String COLUMN_CAT_TEMPLATE_CAT_IMPORTED = "CAT_IMPORTED";
	public final static String COLUMN_CAT_TEMPLATE_CAT_TAB_ID = "CAT_TAB_ID";
	public final static String COLUMN_CAT_TEMPLATE_CAT_SYSTEM_BASED = "CAT_SYSTEM_BASED";
	/**
	 * Startup, shutdown, install and uninstall script columns and a workflow id.
	 */
	public final static String COLUMN_CAT_TEMPLATE_CATFX_RUN_ON_STARTUP = "CATFX_RUN_ON_STARTUP";
	public final static String COLUMN_CAT_TEMPLATE_CATFX_RUN_ON_SHUTDOWN = "CATFX_RUN_ON_SHUTDOWN";
	public final static String COLUMN_CAT_TEMPLATE_CATFX_INSTALL_SCRIPT = "CATFX_INSTALL_SCRIPT";
	public final static String COLUMN_CAT_TEMPLATE_CATFX_UNINSTALL_SCRIPT = "CATFX_UNINSTALL_SCRIPT";
	public final static String COLUMN_CAT_TEMPLATE_CATFX_WORKFLOW_ID = "CATFX_WORKFLOW_ID";
	/**
	 * CATFX_VERSION_NO holds CAT_VERSION, and the component id follows.
	 */
	public final static String COLUMN_CAT_TEMPLATE_CATFX_VERSION_NO = "CAT_VERSION";
	public final static String COLUMN_CAT_TEMPLATE_CAT_COMPONENT_ID = "CAT_COMPONENT_ID";
	public final static String COLUMN_CAT_TEMPLATE_CATFX_WORKFLOW_NAME = "CATFX_WORKFLOW_NAME";
	public final static String COLUMN_CAT_TEMPLATE_CAT_IMAGE = "CAT_IMAGE";
	public final static String COLUMN_CAT_TEMPLATE_CAT_SCRIPT = "CAT_SCRIPT";
	public final static String COLUMN_CAT_TEMPLATE_CAT_ACTION = "CAT_ACTION";
	public final static String COLUMN_CAT_TEMPLATE_CREATED_BY = "CREATED_BY";
	public final static String COLUMN_CAT_TEMPLATE_CREATED_DATE_TIME = "CREATED_DATE_TIME";
	public final static String COLUMN_CAT_TEMPLATE_CREATED_DATE = "CREATED_DATE";
	public final static String COLUMN_CAT_TEMPLATE_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public final static String COLUMN_CAT_TEMPLATE_LAST_MODIFIED_DATE = "LAST_MODIFIED_DATE";
	public final static String COLUMN_CAT_TEMPLATE_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	public final static String COLUMN_CAT_TEMPLATE_CAT_TEMPLATE_ORDER = "CAT_TEMPLATE_ORDER";

	/**
	 * Scripting language, output content type and file extension, dialog switches, and the mapping
	 * and metadata levels.
	 */
	public final static String COLUMN_CAT_TEMPLATE_CAT_SCRIPTING_LANGUAGE = "CAT_SCRIPTING_LANGUAGE";
	public final static String COLUMN_CAT_TEMPLATE_CAT_OUTPUT_CONTENT_TYPE = "CAT_OUTPUT_CONTENT_TYPE";
	public final static String COLUMN_CAT_TEMPLATE_CAT_OUTPUT_FILE_EXTENSION = "CAT_OUTPUT_FILE_EXTENSION";
	public final static String COLUMN_CAT_TEMPLATE_CAT_ENABLE_FILE_UPLOAD_DIALOG = "CAT_ENABLE_FILE_UPLOAD_DIALOG";
	public final static String COLUMN_CAT_TEMPLATE_CAT_ENABLE_MAPPING_DIALOG = "CAT_ENABLE_MAPPING_DIALOG";
	public final static String COLUMN_CAT_TEMPLATE_CAT_ENABLE_METADATA_DIALOG = "CAT_ENABLE_METADATA_DIALOG";
	public final static String COLUMN_CAT_TEMPLATE_CAT_MAPPING_LEVEL = "CAT_MAPPING_LEVEL";
	public final static String COLUMN_CAT_TEMPLATE_CAT_METADATA_LEVEL = "CAT_METADATA_LEVEL";

	// Columns - CAT TEmplate dialog & options table
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_ID = "CAT_ID";
	/**
	 * Dialog labels: id, name, default profile and properties.
	 */
	public final static String COLUMN_CAT_TEMPLATE_DIALOG_ID = "CAT_DIALOG_ID";
	public final static String COLUMN_CAT_TEMPLATE_DIALOG_NAME = "CAT_DIALOG_NAME";
	public final static String COLUMN_CAT_TEMPLATE_DIALOG_DEFAULT_PROFILE_ID = "CAT_DIALOG_DEFAULT_PROFILE_ID";
	public final static String COLUMN_CAT_TEMPLATE_DIALOG_PROPERTIES = "CAT_DIALOG_PROPERTIES";

	/**
	 * Dialog profile id and name.
	 */
	public final static String COLUMN_CAT_TEMPLATE_CAT_DIALOG_PROFILE_ID = "CAT_DIALOG_PROFILE_ID";
	public final static String COLUMN_CAT_TEMPLATE_CAT_DIALOG_PROFILE_NAME = "CAT_DIALOG_PROFILE_NAME";

	/**
	 * Dialog tab id and properties.
	 */
	public final static String COLUMN_CAT_TEMPLATE_CAT_DIALOG_TAB_ID = "CAT_DIALOG_TAB_ID";
	public final static String COLUMN_CAT_TEMPLATE_CAT_DIALOG_TAB_PROPERTIES = "CAT_DIALOG_TAB_PROPERTIES";

	/**
	 * Dialog option id, name and properties, plus the dialog tab name.
	 */
	public final static String COLUMN_CAT_TEMPLATE_CAT_DIALOG_OPTION_ID = "CAT_DIALOG_OPTION_ID";
	public final static String COLUMN_CAT_TEMPLATE_CAT_DIALOG_OPTION_NAME = "CAT_DIALOG_OPTION_NAME";
	public final static String COLUMN_CAT_TEMPLATE_CAT_DIALOG_OPTION_PROPERTIES = "CAT_DIALOG_OPTION_PROPERTIES";
	public final static String COLUMN_CAT_TEMPLATE_CAT_DIALOG_TAB_NAME = "CAT_DIALOG_TAB_NAME";

	// Option columns: name, type, order, default value, control and label style,
	// enable, visibility, list, form properties and width
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_ID = "CAT_OPTION_ID";
	/**
	 * Option labels: id, name, title, types, order, default value and the system-based flag.
	 */
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_NAME = "CAT_OPTION_NAME";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_TITLE = "CAT_OPTION_TITLE";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_TYPES = "CAT_OPTION_TYPES";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_ORDER = "CAT_OPTION_ORDER";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_DEFAULT_VALUE = "CAT_OPTION_DEFAULT_VALUE";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_SYSTEM_BASED = "CAT_OPTION_SYSTEM_BASED";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_CONTROL_STYLE = "CAT_OPTION_CONTROL_STYLE";
	/**
	 * Style columns appear twice, once plain and once with a _JSON suffix, for both control and
	 * label.
	 */
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_CONTROL_STYLE_JSON = "CAT_OPTION_CONTROL_STYLE_JSON";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_LABEL_STYLE = "CAT_OPTION_LABEL_STYLE";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_LABEL_STYLE_JSON = "CAT_OPTION_LABEL_STYLE_JSON";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_ENABLE = "CAT_OPTION_ENABLE";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_VISIBLE = "CAT_OPTION_VISIBLE";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_LIST = "CAT_OPTION_LIST";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_FORM_PROPERTIES = "CAT_FORM_PROPERTIES";
	public final static String COLUMN_CAT_TEMPLATE_OPTIONS_CAT_OPTION_WIDTH = "CAT_OPTION_CONTROL_WIDTH";

	/**
	 * STCM_JSON, a JSON column keyed alongside STCM_ID.
	 */
	public final static String COLUMN_STCM_JSON = "STCM_JSON";

	// Valid System Table Column Metadata columns
	public final static String COLUMN_VALID_SYS_TBL_COL_METADATA_OBJECT_LOGICAL_NAME = "OBJECT_LOGICAL_NAME";
	/**
	 * Logical and expanded logical names of column metadata; the comment and definition values
	 * carry an MD_OBJECT_ prefix.
	 */
	public final static String COLUMN_VALID_SYS_TBL_COL_METADATA_OBJECT_EXPANDED_LOGICAL_NAME = "OBJECT_EXPANDED_LOGICAL_NAME";
	public final static String COLUMN_VALID_SYS_TBL_COL_METADATA_BUSINESS_COMMENTS = "MD_OBJECT_COMMENTS";
	public final static String COLUMN_VALID_SYS_TBL_COL_METADATA_BUSINESS_DEFINITION = "MD_OBJECT_DEFINITION";

	// System environment columns
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_MOVE_TYPE_SRC_TGT = "SYSTEM_MOVE_TYPE_SRC_TGT";
	/**
	 * Labels for system move type, short purpose, long description, DBMS platform and DBMS
	 * version.
	 */
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_BUSINESS_PURPOSE_SHORT = "SYSTEM_BUSINESS_PURPOSE_SHORT";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_DESCRIPTION_LONG = "SYSTEM_DESCRIPTION_LONG";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DBMS_PLATFORM = "DBMS_PLATFORM";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DBMS_VERSION = "DBMS_VERSION";
	/**
	 * Two constants with two spellings of the file management column; each reaches the column
	 * whose name it holds.
	 */
	public final static String COLUMN_SYSTEM_ENVIRONMENT_FILE_MANAGMENT_SYSTEM_TYPE = "FILE_MANAGMENT_SYSTEM_TYPE";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_FILE_MANAGEMENT_SYSTEM_TYPE = "FILE_MANAGEMENT_SYSTEM_TYPE";

	

	/******************************************
	 * "SYSTEM_ENVIRONMENTS"  column names 
	 *******************************************/
	public static final String COLUMN_SYSTEM_ENVIRONMENT_FILE_LOCATION								= "FILE_LOCATION";
	/**
	 * Descriptive environment columns: file location, ESB fields, release, sizing, batch window
	 * and user counts.
	 */
	public static final String COLUMN_SYSTEM_ENVIRONMENT_ESB_PLATFORM_TYPE							= "ESB_PLATFORM_TYPE";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_ESB_Q_MGR_NAME								= "ESB_Q_MGR_NAME";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_RELEASE									= "RELEASE";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_TOTAL_NUM_TABLES							= "TOTAL_NUM_TABLES";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_TOTAL_DB_SIZE_GIGABYTES					= "TOTAL_DB_SIZE_GIGABYTES";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_DEFINITION_OF_END_OF_DAY					= "DEFINITION_OF_END_OF_DAY";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_DAILY_BATCH_EXTRACT_WINDOW					= "DAILY_BATCH_EXTRACT_WINDOW";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_AVG_NUM_NAMED_USERS						= "AVG_NUM_NAMED_USERS";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_AVG_NUM_CONCURRENT_USERS					= "AVG_NUM_CONCURRENT_USERS";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_SPECIAL_INSRUCTIONS_COMMENTS				= "SPECIAL_INSRUCTIONS_COMMENTS";
	/**
	 * System owner contact columns.
	 */
	public static final String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_OWNER_FULL_NAME						= "SYSTEM_OWNER_FULL_NAME";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_OWNER_TEL							= "SYSTEM_OWNER_TEL";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_OWNER_EMAIL							= "SYSTEM_OWNER_EMAIL";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_SPECIAL_APP_CON_INSTS						= "SPECIAL_APP_CON_INSTS";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_ENVIRONMENT_NOTES							= "ENVIRONMENT_NOTES";

	/******************************************
	 * "SYSTEM_DOCUMENTS"  column names 
	 *******************************************/
	public static final String COLUMN_SYSTEM_DOCUMENTS_SYSTEM_DOC_ID								= "SYSTEM_DOC_ID";
	/**
	 * System document labels: ids, name, type, owner, status, audit and approval fields.
	 */
	public static final String COLUMN_SYSTEM_DOCUMENTS_SYSTEM_ID									= "SYSTEM_ID";
	public static final String COLUMN_SYSTEM_DOCUMENTS_SYS_DOC_NAME									= "SYS_DOC_NAME";
	public static final String COLUMN_SYSTEM_DOCUMENTS_SYS_DOC_TYPE									= "SYS_DOC_TYPE";
	public static final String COLUMN_SYSTEM_DOCUMENTS_SYS_DOC_INTEDED_USE_DESCR						= "SYS_DOC_INTEDED_USE_DESCR";
	public static final String COLUMN_SYSTEM_DOCUMENTS_PROJECT_DOC_OBJECT								= "PROJECT_DOC_OBJECT";
	public static final String COLUMN_SYSTEM_DOCUMENTS_PROJ_DOC_OWNER								= "PROJ_DOC_OWNER";
	public static final String COLUMN_SYSTEM_DOCUMENTS_DOCUMENT_STATUS								= "DOCUMENT_STATUS";
	public static final String COLUMN_SYSTEM_DOCUMENTS_CREATED_DATE_TIME							= "CREATED_DATE_TIME";
	public static final String COLUMN_SYSTEM_DOCUMENTS_LAST_MODIFIED_DATE_TIME						= "LAST_MODIFIED_DATE_TIME";
	public static final String COLUMN_SYSTEM_DOCUMENTS_LAST_MODIFIED_BY								= "LAST_MODIFIED_BY";
	public static final String COLUMN_SYSTEM_DOCUMENTS_CREATED_BY									= "CREATED_BY";
	public static final String COLUMN_SYSTEM_DOCUMENTS_APPROVAL_REQD_FLAG							= "APPROVAL_REQD_FLAG";
	public static final String COLUMN_SYSTEM_DOCUMENTS_APPROVED_BY									= "APPROVED_BY";
	public static final String COLUMN_SYSTEM_DOCUMENTS_APROVAL_DATETIME								= "APROVAL_DATETIME";

	/******************************************
	 * "VALID_SYSTEM_TABLE_METADATA"  column names 
	 *******************************************/
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_TABLE_NAME						= "TABLE_NAME";
	/**
	 * Valid system table metadata labels; SYSTEM_ENV_NAME and SYSTEM_ENVIRONMENT_NAME are both
	 * present.
	 */
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_FULLY_QUALIFIED_TABLE_NAME		= "FULLY_QUALIFIED_TABLE_NAME";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_SCHEMA_NAME						= "SCHEMA_NAME";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_SYSTEM_ID							= "SYSTEM_ID";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_SYSTEM_ENV_NAME					= "SYSTEM_ENV_NAME";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_SYSTEM_ENVIRONMENT_NAME			= "SYSTEM_ENVIRONMENT_NAME";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_SYSTEM_NAME						= "SYSTEM_NAME";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_DATABASE_TYPE						= "DATABASE_TYPE";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_COLUMN_NAME						= "COLUMN_NAME";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_COL_DATATYPE						= "COL_DATATYPE";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_COL_LENGTH						= "COL_LENGTH";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_COL_PRECISION						= "COL_PRECISION";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_TABLE_DEF_COMMENTS				= "TABLE_DEF_COMMENTS";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_NUMBER_ROWS						= "NUMBER_ROWS";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_LOGICAL_TABLE_NAME				= "LOGICAL_TABLE_NAME";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_PHYSICAL_TABLE_NAME				= "PHYSICAL_TABLE_NAME";
	/**
	 * Declaration path, actual table name and type of a valid table. The built insert writes
	 * ACTUAL_TABLE_NAME as a fixed literal instead of a bound value.
	 */
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_TABLE_DECLARATION_PATH            = "TABLE_DECLARATION_PATH";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_ACTUAL_TABLE_NAME 			 	= "ACTUAL_TABLE_NAME";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_TYPE 			 					= "TYPE";

	
	/******************************************
	 * "PROJECT_SYSTEMS"  column names 
	 *******************************************/
	public static final String COLUMN_PROJECT_SYSTEMS_PROJECT_ID									= "PROJECT_ID";
	/**
	 * Project systems labels linking a project to system, environment and table names.
	 */
	public static final String COLUMN_PROJECT_SYSTEMS_TABLE_NAME									= "TABLE_NAME";
	public static final String COLUMN_PROJECT_SYSTEMS_TYPE											= "TYPE";
	public static final String COLUMN_PROJECT_SYSTEMS_SYSTEM_NAME									= "SYSTEM_NAME";
	public static final String COLUMN_PROJECT_SYSTEMS_ENV_NAME										= "ENV_NAME";
	
	/************************************************
	 * MAPPING_STATUS  column names 
	 ************************************************/
	public static final String COLUMN_MAPPING_STATUS_EMAIL_EXTRA_CONTENT							= "EMAIL_EXTRA_CONTENT";
	/**
	 * Extra email content and CC list; loadMapping reads both from the assignment status query as
	 * custom notes and distribution CC list.
	 */
	public static final String COLUMN_MAPPING_STATUS_EMAIL_CCLIST									= "EMAIL_CCLIST";
	
	/************************************************
	 * MAPPING_SPECIFICATION_COUNT_MAPPING column names 
	 ************************************************/
	public static final String COLUMN_MAPPING_SPEC_COUNT_MAP_SEQ_ID									= "COUNT_MAP_SEQ_ID";
        
    /************************************************
     * MAPPING_DETAILS_COUNT_MAPPING column names 
     ************************************************/
    public static final String COLUMN_MAPPING_DETAILS_USER_DEFINED1									= "USER_DEFINED1";
    /**
     * Five user-defined labels on mapping details.
     */
    public static final String COLUMN_MAPPING_DETAILS_USER_DEFINED2									= "USER_DEFINED2";
    public static final String COLUMN_MAPPING_DETAILS_USER_DEFINED3									= "USER_DEFINED3";
    public static final String COLUMN_MAPPING_DETAILS_USER_DEFINED4									= "USER_DEFINED4";
    public static final String COLUMN_MAPPING_DETAILS_USER_DEFINED5									= "USER_DEFINED5";
	
	
	/**************************************************
	 * STATEMENTS      
	 **************************************************/
	
	/*******************************
	 * Mapping grid settings
	 *******************************/
	public static final String SQL_MAPPING_GRID_SETTINGS	= "SELECT mapping_grid_id, " +
														  "mapping_grid_column_id, " +
															  "mapping_grid_width, " +
														  "mapping_grid_sorttype, " +
														  "mapping_grid_alignment, " +
														  "mapping_grid_type_lock, " +
														  "mapping_grid_type_full, " +
														  "mapping_grid_type_administrator, " +
														  "mapping_grid_type_developer, " +
														  "mapping_grid_type_active, " +
														  "mapping_grid_type_poweruser, " +
														  "mapping_grid_type_mappingadmin, " +
														  "mapping_grid_type_designer, " +
														  "mapping_grid_default_order " +
												   "FROM mapping_grid_settings " +
												   "ORDER BY mapping_grid_default_order";
   
   /*******************************
	 * System environments
	 *******************************/
	public static final String SQL_SYSTEM_ENVIRONMENTS	= "select system_connectivity_environments.system_id, "+
												   	      "system_connectivity_environments.system_environment_name,"+
												   	      "system_definition_details.system_name, "+
												   	      "system_definition_details.created_datetime, "+
												   	      "system_connectivity_environments.created_datetime "+
													      "from system_connectivity_environments "+
													      "left join system_definition_details "+
													      	   "on system_definition_details.system_id = "+
													      	   	  "system_connectivity_environments.system_id "+
													      "group by system_definition_details.system_name, "+
													           "system_connectivity_environments.system_environment_name, "+
													           "system_connectivity_environments.system_id, "+
													           "system_definition_details.created_datetime, "+
													           "system_connectivity_environments.created_datetime "+
													      "order by system_definition_details.created_datetime, "+
													           "system_connectivity_environments.created_datetime";
   
   /*******************************
   * Mapping Spec Regenerate Row Order
   *******************************/
   	public static final String SQL_MAPPING_ROW_ORDER_REGENERATE = "with cte as " +
                                    "  ( select map_id, map_seq_id " +
                                    ", row_number() over (partition by map_id " +
                                    "order by case row_order " +
                                    " when null then 0" +
                                    " when 0 then 999999999" +
                                    " else row_order" +
                                    " end) as row_order " +
                                    "from dbo.MAPPING_SPECIFICATION " +
                                    "where map_id = ?" +
                                    ")" +
                                    "update ms set ms.row_order = cte.row_order " +
                                    "from dbo.MAPPING_SPECIFICATION ms " +
                                    "join cte on ms.map_id = cte.map_id " +
                                    "and ms.map_seq_id = cte.map_seq_id";

	/*************************************************
	 * Category table column names
	 **************************************************/
    
    public static final String COLUMN_CSM_PARENT_CATEGORY_CATEGORY_ID = "PARENT_CATEGORY_ID";
 
    /**
     * Category labels for the codeset area; PARENT_CATEGORY_ID is held by two constants.
     */
    public static final String COLUMN_CSM_CATEGORY_OBJECT_TYPE = "OBJECT_TYPE";
         
    /**
     * Category id, name, description and audit columns with DATE_CREATED and DATE_MODIFIED naming.
     */
    public static final String COLUMN_CSM_CATEGORY_CATEGORY_ID = "CATEGORY_ID";
 
         
    public static final String COLUMN_CSM_CATEGORY_CATEGORY_NAME = "CATEGORY_NAME";
 
    public static final String COLUMN_CSM_CATEGORY_DESCRIPTION = "DESCRIPTION";
 
    public static final String COLUMN_CSM_CATEGORY_DATE_CREATED = "DATE_CREATED";
 
    public static final String COLUMN_CSM_CATEGORY_CREATED_BY = "CREATED_BY";
 
    public static final String COLUMN_CSM_CATEGORY_DATE_MODIFIED = "DATE_MODIFIED";
 
    public static final String COLUMN_CSM_CATEGORY_MODIFIED_BY = "MODIFIED_BY";
             
    public static final String COLUMN_CSM_CATEGORY_PARENT_CATEGORY_ID = "PARENT_CATEGORY_ID";
         
    
    /*************************************************
	 * cswms_codeset table names
	 **************************************************/    
    public static final String COLUMN_CSM_CODESET_CODESET_ID = "CODESET_ID";
 
    /**
     * Codeset name and description labels.
     */
    public static final String COLUMN_CSM_CODESET_CODESET_NAME = "CODESET_NAME";
 
    public static final String COLUMN_CSM_CODESET_CODESET_DESC = "CODESET_DESC";
 

    public static final String COLUMN_CSM_CODESET_CREATED_DATE_TIME = "CREATED_DATE_TIME";
 
    public static final String COLUMN_CSM_CODESET_CREATED_BY = "CREATED_BY";
 
    public static final String COLUMN_CSM_CODESET_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
 
    public static final String COLUMN_CSM_CODESET_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
 

    /**
     * Codeset status, version, version label, changed description and publish flag.
     */
    public static final String COLUMN_CSM_CODESET_CODESET_STATUS = "CODESET_STATUS";
 
    public static final String COLUMN_CSM_CODESET_CODESET_VERSION = "CODESET_VERSION";
 
    public static final String COLUMN_CSM_CODESET_CODESET_VERSION_LABEL = "CODESET_VERSION_LABEL";
 
    public static final String COLUMN_CSM_CODESET_CODESET_CHANGED_DESC = "CODESET_CHANGED_DESC";
 
    public static final String COLUMN_CSM_CODESET_CODESET_PUBLISH_FLAG = "CODESET_PUBLISH_FLAG";
 
    public static final String COLUMN_CSM_CODESET_CATEGORY_ID = "CATEGORY_ID";
 
    public static final String COLUMN_CSM_CODESET_PUBLISHED_ENVIRONMENT_NAME = "ENVIRONMENT_NAME";
 
    
    /**
     * Parent codeset and configuration ids.
     */
    public static final String COLUMN_CSM_CODESET_PARENT_CODESET_ID = "PARENT_CODESET_ID";
 
    public static final String COLUMN_CSM_CODESET_CONFIGURATION_ID = "CONFIGURATION_ID";
 


    /*************************************************
     * cswms_code_value table names
    **************************************************/    
    public static final String COLUMN_CSM_CODE_VALUE_CODE_ID = "CODE_ID";
 
    /**
     * Code value labels: name, standard value and description.
     */
    public static final String COLUMN_CSM_CODE_VALUE_CODE_NAME = "CODE_NAME";
 
    public static final String COLUMN_CSM_CODE_VALUE_CODE_STND_VALUE = "CODE_STND_VALUE";
 
    public static final String COLUMN_CSM_CODE_VALUE_CODE_DESC = "CODE_DESC";
 

    /**
     * System id, system name and environment name of a code value.
     */
    public static final String COLUMN_CSM_CODE_VALUE_SYSTEM_ID = "SYSTEM_ID";
 
    public static final String COLUMN_CSM_CODE_VALUE_SYSTEM_NAME =  "SYSTEM_NAME";
    public static final String COLUMN_CSM_CODE_VALUE_SYSTEM_ENV_NAME =  "SYSTEM_ENV_NAME";

    /**
     * Active and delete flags of a code value.
     */
    public static final String COLUMN_CSM_CODE_VALUE_ACTIVE_FLAG = "ACTIVE_FLAG";
 
    public static final String COLUMN_CSM_CODE_VALUE_DELETE_FLAG = "DELETE_FLAG";
 

    public static final String COLUMN_CSM_CODE_VALUE_CREATED_BY = "CREATED_BY";
 
    public static final String COLUMN_CSM_CODE_VALUE_CREATED_DATE_TIME = "CREATED_DATE_TIME";
 

    public static final String COLUMN_CSM_CODE_VALUE_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
 
    public static final String COLUMN_CSM_CODE_VALUE_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
 

    /**
     * Start and end dates of a code value.
     */
    public static final String COLUMN_CSM_CODE_VALUE_START_DATE = "START_DATE";
 
    public static final String COLUMN_CSM_CODE_VALUE_END_DATE = "END_DATE";
 
    /**
     * Ten user-defined fields of a code value, numbered 1 to 10.
     */
    public static final String COLUMN_CSM_CODE_VALUE_USER_DEFINED_FIELD1 = "USER_DEFINED_FIELD1";
 
    public static final String COLUMN_CSM_CODE_VALUE_USER_DEFINED_FIELD2 = "USER_DEFINED_FIELD2";
 

    public static final String COLUMN_CSM_CODE_VALUE_USER_DEFINED_FIELD3 = "USER_DEFINED_FIELD3";
 
    public static final String COLUMN_CSM_CODE_VALUE_USER_DEFINED_FIELD4 = "USER_DEFINED_FIELD4";
 
    public static final String COLUMN_CSM_CODE_VALUE_USER_DEFINED_FIELD5 = "USER_DEFINED_FIELD5";
 

    public static final String COLUMN_CSM_CODE_VALUE_USER_DEFINED_FIELD6 = "USER_DEFINED_FIELD6";
 
    public static final String COLUMN_CSM_CODE_VALUE_USER_DEFINED_FIELD7 = "USER_DEFINED_FIELD7";
 
    public static final String COLUMN_CSM_CODE_VALUE_USER_DEFINED_FIELD8 = "USER_DEFINED_FIELD8";
 

    public static final String COLUMN_CSM_CODE_VALUE_USER_DEFINED_FIELD9 = "USER_DEFINED_FIELD9";
 
    public static final String COLUMN_CSM_CODE_VALUE_USER_DEFINED_FIELD10 = "USER_DEFINED_FIELD10";
  
    
        
     /******************************************************************************
     * column names from the master table joining mapping codesets with codesets
     ******************************************************************************/
    public static final String COLUMN_CSM_MAP_CODESETS_ID        = "CSM_MAP_CODESETS_ID";
    /**
     * Labels of the table that joins codeset mappings with codesets.
     */
    public static final String COLUMN_CSM_MAP_CODESETS_CODESET_ID        = "CSM_MAP_CODESET_ID";
 
    public static final String COLUMN_CSM_MAP_CODESETS_CODESET_TYPE = "CSM_MAP_CODESET_TYPE";
 
        
    /**
     * System environment labels of a codeset mapping.
     */
    public static final String COLUMN_CSM_MAP_SYSTEM_ENVIRONMENTS_ID        = "CSM_MAP_SYSTEM_ENVIRONMENTS_ID";
 
    public static final String COLUMN_CSM_MAP_SYSTEM_ID        = "CSM_MAP_SYSTEM_ID";
 
    public static final String COLUMN_CSM_MAP_SYSTEM_NAME    = "CSM_MAP_SYSTEM_NAME";
 
    public static final String COLUMN_CSM_MAP_SYSTEM_ENV_NAME     = "CSM_MAP_SYS_ENV_NAME";
 
    public static final String COLUMN_CSM_MAP_SYSTEM_ENV_TYPE     = "CSM_MAP_SYS_ENV_TYPE";
 

    /**
     * Codeset mapping header labels: id, name, description, version and label.
     */
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_ID        = "CSM_MAP_ID";
 
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_NAME      = "CSM_MAP_NAME";
 
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_DESC = "CSM_MAP_DESC";
 
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_VERSION = "CSM_MAP_VERSION";
 
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_VERSION_LABLE = "CSM_MAP_VERSION_LABLE";
 
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_CHANGED_DESC = "CSM_MAP_CHANGED_DESC";
 
    public static final String COLUMN_CSM_MAP_CATEGORY_CSM_MAP_CAT_NAME      = "CSM_MAP_CAT_NAME";
 
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_STATUS   = "CSM_MAP_STATUS";
 
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_PUBLISH_FLAG  = "CSM_MAP_PUBLISH_FLAG";
 
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_CATEGORY_ID = "CSM_MAP_CAT_ID";
 
    /**
     * CSMPASSIVEMAPIDS and CSMPASSIVEMAPVERSIONS carry no underscores, unlike the other labels of
     * this group.
     */
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_PASSIVEMAPID = "CSMPASSIVEMAPIDS";
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_PASSIVEMAPVERSIONS = "CSMPASSIVEMAPVERSIONS";
    
    public static final String COLUMN_CSM_MAPPING_DETAILS_DATE_CREATED = "DATE_CREATED";
 
    public static final String COLUMN_CSM_MAPPING_DETAILS_CREATED_BY = "CREATED_BY";
 
    public static final String COLUMN_CSM_MAPPING_DETAILS_DATE_LAST_MODIFIED = "DATE_LAST_MODIFIED";
 
    public static final String COLUMN_CSM_MAPPING_DETAILS_MODIFIED_BY    = "MODIFIED_BY";
 
    

    /**
     * Codeset mapping rows: source and target code ids, sequence id, publish and delete flags.
     */
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_ID            = "CSM_MAP_ID";
 
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SOURCE_CODE_ID = "CSM_MAP_SOURCE_CODE_ID";
 
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_TARGET_CODE_ID = "CSM_MAP_TARGET_CODE_ID";
 
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SEQUENCE_ID   = "CSM_MAP_SEQUENCE_ID";
 
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_PUBLISH_FLAG  = "CSM_MAP_PUBLISH_FLAG";
 
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_DELETE_FLAG   = "CSM_MAP_DELETE_FLAG";
 
    /**
     * SRC_ descriptive labels for the source side of a codeset mapping row.
     */
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_SYS_NAME  = "SRC_SYS_NAME";
        
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_SYS_ENV_NAME  = "SRC_SYS_ENV_NAME";
        
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CAT_NAME  = "SRC_CAT_NAME";
        
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CODESET_NAME  = "SRC_CODESET_NAME";
        
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CODESET_VER  = "SRC_CODESET_VER";
      
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CODE_DESC  = "SRC_CODE_DESC";
              
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CODE_NAME  = "SRC_CODE_NAME";
        
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CODE_VALUE  = "SRC_CODE_VALUE";

	// Common
	public static final String COLUMN_RELEASESTATUSBORDERCOLOR_GET = "RELEASESTATUSBORDERCOLOR";
	/**
	 * RELEASESTATUSBORDERCOLOR and RELEASESTATUSBORDERTYPE are the labels used in the common
	 * group.
	 */
	public static final String COLUMN_RELEASESTATUSBORDERTYPE_GET = "RELEASESTATUSBORDERTYPE";

	// Migration Status
	public static final String COLUMN_RELEASESTATUSCOLOR = "MIGRATIONSTATUSCOLOR";
	/**
	 * Migration status colours. The constants are named RELEASESTATUS* but hold MIGRATIONSTATUS*
	 * values, apart from RELEASESTATUSDESC.
	 */
	public static final String COLUMN_RELEASESTATUSFONTCOLOR = "MIGRATIONSTATUSFONTCOLOR";
	public static final String COLUMN_RELEASESTATUSBORDERCOLOR = "MIGRATIONSTATUSBORDERCOLOR";
	public static final String COLUMN_RELEASESTATUSBORDERTYPE = "MIGRATIONSTATUSBORDERTYPE";
	public static final String COLUMN_RELEASESTATUSDESC = "RELEASESTATUSDESC";

	// Migration Object
	public static final String COLUMN_MIGRATIONOBJECTID = "MIGRATIONOBJECTID";
	/**
	 * Migration object labels: id, name, version, description, dates, times and file.
	 */
	public static final String COLUMN_MIGRATIONOBJECTNAME = "MIGRATIONOBJECTNAME";
	public static final String COLUMN_MIGRATIONOBJECTVERSION = "MIGRATIONOBJECTVERSION";
	public static final String COLUMN_MIGRATIONOBJECTDESCRIPTION = "MIGRATIONOBJECTDESC";
	public static final String COLUMN_MIGRATIONOBJECTLIVEDATE = "MIGRATIONOBJECTLIVEDATE";
	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONDATE = "MIGRATIONOBJECTMIGRATIONDATE";
	public static final String COLUMN_MIGRATIONOBJECTLIVETIME = "MIGRATIONOBJECTLIVETIME";
	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONTIME = "MIGRATIONOBJECTMIGRATIONTIME";
	public static final String COLUMN_MIGRATIONOBJECTFILE = "MIGRATIONOBJECTFILE";
	public static final String COLUMN_MIGRATIONOBJECTFILENAME = "MIGRATIONOBJECTFILENAME";
	
	/**
	 * Owner of a migration object.
	 */
	public static final String COLUMN_MIGRATION_OBJECT_OWNER = "MIGRATION_OBJECT_OWNER";

	/**
	 * Source and destination environments: ENVFROM and ENVTO hold names, MIGRATIONFROMENV and
	 * MIGRATIONTOENV hold ids.
	 */
	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONFROM = "ENVFROM";
	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONTO = "ENVTO";
	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONFROMID = "MIGRATIONFROMENV";
	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONTOID = "MIGRATIONTOENV";
	public static final String COLUMN_MIGRATIONOBJECTFROMDSN = "MIGRATIONOBJECTFROMDSN";
	public static final String COLUMN_MIGRATIONOBJECTFROMIP = "MIGRATIONOBJECTFROMIP";
	public static final String COLUMN_MIGRATIONOBJECTTODSN = "MIGRATIONOBJECTTODSN";
	public static final String COLUMN_MIGRATIONOBJECTTOIP = "MIGRATIONOBJECTTOIP";

	/**
	 * Migration object type labels.
	 */
	public static final String COLUMN_MIGRATIONOBJECTTYPEID = "MIGRATIONOBJECTTYPEID";
	public static final String COLUMN_MIGRATIONOBJECTTYPEDESC = "MIGRATIONOBJECTTYPEDESC";
	public static final String COLUMN_MIGRATIONOBJECTTYPENAME = "MIGRATIONOBJECTTYPENAME";

	public static final String COLUMN_MIGRATIONSTATUSID = "MIGRATIONSTATUSID";

	/**
	 * RO_COUNT, a count label.
	 */
	public static final String COLUMN_RO_COUNT = "RO_COUNT";

	// View/Checkout/CheckIn

	public static final String COLUMN_OBJECT_NAME = "OBJECT_NAME";
	/**
	 * Object labels for view, checkout and check-in.
	 */
	public static final String COLUMN_OBJECT_TITLE = "OBJECT_TITLE";
	public static final String COLUMN_OBJECT_PATH = "OBJECT_PATH";
	public static final String COLUMN_OBJECT_DESCRIPTION = "OBJECT_DESCRIPTION";
	public static final String COLUMN_OBJECT_DEFINITION = "OBJECT_DEFINITION";

	/**
	 * OBJECT_VALUE, the stored value of such an object.
	 */
	public static final String COLUMN_OBJECT_VALUE = "OBJECT_VALUE";

	// Release

	public static final String COLUMN_PROJECT_RELEASE_COUNT = "PROJECT_RELEASE_COUNT";
	
	/**
	 * Release object counts, in total and in production.
	 */
	public static final String COLUMN_RELEASEOBJECT_PRODUCTION_COUNT = "RELEASEOBJECT_PRODUCTION_COUNT";
	public static final String COLUMN_RELEASEOBJECT_COUNT = "RELEASEOBJECT_COUNT";

	// Status
	public static final String COLUMN_MIGRATIONSTATUSNAME = "MIGRATIONSTATUSNAME";
	/**
	 * Migration status name and description.
	 */
	public static final String COLUMN_MIGRATIONSTATUSDESC = "MIGRATIONSTATUSDESC";

	// Release Status
	public static final String COLUMN_ROSTATUSBACKGROUNDCOLOR = "ROSTATUSBACKGROUNDCOLOR";
	/**
	 * Release object status colours and border.
	 */
	public static final String COLUMN_ROSTATUSFONTCOLOR = "ROSTATUSFONTCOLOR";
	public static final String COLUMN_ROSTATUSBORDERCOLOR = "ROSTATUSBORDERCOLOR";
	public static final String COLUMN_ROSTATUSBORDERTYPE = "ROSTATUSBORDERTYPE";

	// Environment
	public static final String COLUMN_ENVIRONMENTID = "ENVIRONMENTID";
	/**
	 * Environment name and description, next to ENVIRONMENTID.
	 */
	public static final String COLUMN_ENVIRONMENTNAME = "ENVIRONMENTNAME";
	public static final String COLUMN_ENVIRONMENTDESC = "ENVIRONMENTDESC";

	// System Settings
	public static final String COLUMN_SYSTEMSETTINGNAME = "SETTINGNAME";
	/**
	 * System setting name, value and type; SQL_SYSTEMSETTINGS_UPDATE writes SETTINGVALUE by
	 * SETTINGNAME.
	 */
	public static final String COLUMN_SYSTEMSETTINGVALUE = "SETTINGVALUE";
	public static final String COLUMN_SYSTEMSETTINGTYPE = "SETTINGTYPE";

	// User Details
	public static final String COLUMN_EMAIL = "ENVIRONMENTID";

	// Migration Document
	public static final String COLUMN_MIGRATIONDOCUMENTID = "MIGRATIONDOCUMENTID";
	/**
	 * Migration document labels.
	 */
	public static final String COLUMN_MIGRATIONDOCUMENTNAME = "MIGRATIONDOCUMENTNAME";
	
	public static final String COLUMN_MIGRATIONDOCUMENTDESC = "MIGRATIONDOCUMENTDESC";
	public static final String COLUMN_MIGRATIONDOCUMENTFILENAME = "MIGRATIONDOCUMENTFILENAME";
	public static final String COLUMN_MIGRATIONDOCUMENTCONTENT = "MIGRATIONDOCUMENTCONTENT";

	// User Lists
	public static final String COLUMN_MMUSERID = "MMUSERID";
	/**
	 * User list labels, including the stored password column and the rows-per-page settings.
	 */
	public static final String COLUMN_MMUSERNAME = "MMUSERNAME";
	public static final String COLUMN_MMUSERPASSWORD = "MMUSERPASSWORD";
	public static final String COLUMN_MMROLEID = "MMROLEID";
	public static final String COLUMN_MMROLENAME = "MMROLENAME";
	public static final String COLUMN_MMROLEDESC = "MMROLEDESC";
	public static final String COLUMN_FORMROWSPERPAGE = "FORMROWSPERPAGE";
	public static final String COLUMN_PROJECTROWSPERPAGE = "PROJECTROWSPERPAGE";
	public static final String COLUMN_USERROWSPERPAGE = "USERROWSPERPAGE";
	public static final String COLUMN_SELECTEDROLES = "SELECTEDROLES";
	public static final String COLUMN_SELECTEDROLENAMES = "SELECTEDROLENAMES";

	// History
	public static final String COLUMN_HISTORYID = "HISTORYID";
	/**
	 * History labels: type, description, object, timestamp and type names.
	 */
	public static final String COLUMN_HISTORYTYPEID = "HISTORYTYPEID";
	public static final String COLUMN_HISTORYDESC = "HISTORYDESC";
	public static final String COLUMN_HISTORYTYPEDESC = "HISTORYTYPEDESC";
	public static final String COLUMN_OBJECTID = "OBJECTID";
	public static final String COLUMN_OBJECTTYPEID = "OBJECTTYPEID";
	public static final String COLUMN_HISTORYDATESTAMP = "HISTORYDATESTAMP";
	public static final String COLUMN_CMMOBJECTTYPENAME = "CMMOBJECTTYPENAME";
	public static final String COLUMN_HISTORYTYPENAME = "HISTORYTYPENAME";
	public static final String COLUMN_HISTORYTY_USERID = "USER_ID";
	public final static String COLUMN_HISTORYTY_FROMENV_ID = "0";

	// User Lists
	public static final String COLUMN_ROLE_ID = "MMROLEID";
	/**
	 * Role labels repeating the MMROLE values of the user list group.
	 */
	public static final String COLUMN_ROLE_NAME = "MMROLENAME";
	public static final String COLUMN_ROLE_DESCRIPTION = "MMROLEDESC";
	
	/**
	 * Permission labels: id, name, description and enabled flag.
	 */
	public static final String COLUMN_PERMISSIONID = "ID";
	public static final String COLUMN_PERMISSION_NAME = "PERMISSIONNAME";
	public static final String COLUMN_PERMISSION_DESCRIPTION = "PERMISSIONDESC";
	public static final String COLUMN_PERMISSION_ENABLED = "ENABLED";

	/**
	 * Text for errors without a more specific description.
	 */
	public static final String ERROR_DESC_UNKNOWN = "Unknown Error Occured";

	/**
	 * Error numbers: 99 for unknown, and negative values from -96 to -102 for specific failures.
	 * Each pairs by name with an ERROR_DESC below, for example -100 with "Create failed!".
	 */
	public static final int ERROR_NO_UNKNOWN = 99;
	public static final int ERROR_NO_CONFIRM_FAILED = -102;
	public static final int ERROR_NO_VALIDATE_FAILED = -101;
	public static final int ERROR_NO_INSERT_FAILED = -100;
	public static final int ERROR_NO_UPDATE_FAILED = -99;
	public static final int ERROR_NO_DELETE_FAILED = -98;
	public static final int ERROR_NO_DUPLICATE_RECORD = -97;
	public static final int ERROR_NO_SYSTEM_DEPENDENT_KEY = -96;

	/**
	 * The email and release-related delete messages have no numeric code of their own among these
	 * constants.
	 */
	public static final String ERROR_DESC_VALIDATE_FAILED = "Validation failed!";
	public static final String ERROR_DESC_CONFIRM_FAILED = "Confirmation failed!";
	public static final String ERROR_DESC_EMAIL_FAILED = "EMail could not be sent!";
	public static final String ERROR_DESC_INSERT_FAILED = "Create failed!";
	public static final String ERROR_DESC_UPDATE_FAILED = "Update failed!";
	public static final String ERROR_DESC_DELETE_FAILED = "Delete failed!";
	public static final String ERROR_DESC_RELEASE_STATUS_DELETE_FAILED = "Status cannot be deleted as it is being used in Releases (or) Release Objects";
	public static final String ERROR_DESC_RELEASE_OBJECTTYPE_DELETE_FAILED = "Release Object Type cannot be deleted as it is being used in Release Objects";
	public static final String ERROR_DESC_ENV_DELETE_FAILED = "Environment Cannot be deleted as it is being used in Release Objects";

	/**
	 * The duplicate and system-key messages pair with -97 and -96.
	 */
	public static final String ERROR_DESC_DUPLICATE_RECORD = "Record Exists";
	public static final String ERROR_DESC_SYSTEM_DEPENDENT_KEY = "You Cannot Delete System Dependent Key";



	/**
	 * Paged project search. <%RECORDCOUNT%>, <%SEARCHTEXT%> and <%RECORDSTART%> are text markers,
	 * not JDBC parameters, so they are replaced in the string before execution. Rows are numbered
	 * by projectid, and those after RECORDSTART are kept up to RECORDCOUNT: start 20 with count 10
	 * returns rows 21 to 30. The search text sits inside LIKE with % on both sides.
	 */
	public static final String SQL_PROJECT_SEARCH_LISTING = "SELECT TOP <%RECORDCOUNT%> * FROM (SELECT ROW_NUMBER() OVER (ORDER BY projectid) AS slno, projectid, projectname, projectdesc, rm_project.resourceid, resourcename, resourcedesc, resourcecellphone, resourcehomephone, resourceemail FROM rm_project LEFT JOIN rm_resource ON rm_project.resourceid = rm_resource.resourceid WHERE projectname LIKE N'%<%SEARCHTEXT%>%') _dummy_ WHERE slno > <%RECORDSTART%>";

	/**
	 * Same paging scheme for migration documents, ordered by document id, without a search filter.
	 */
	public static final String SQL_MIGRATION_DOCUMENT_LIST = "SELECT TOP <%RECORDCOUNT%> * FROM (SELECT ROW_NUMBER() OVER (ORDER BY migrationdocumentid) AS slno, migrationdocumentid, migrationdocumentname, migrationdocumentdesc, migrationdocumentfilename FROM rm_migrationdocument) _dummy_ WHERE slno > <%RECORDSTART%>";
	/**
	 * Migration document search: the paging above plus a LIKE on the document name.
	 */
	public static final String SQL_MIGRATION_DOCUMENT_SEARCH_LIST = "SELECT TOP <%RECORDCOUNT%> * FROM (SELECT ROW_NUMBER() OVER (ORDER BY migrationdocumentid) AS slno, migrationdocumentid, migrationdocumentname, migrationdocumentdesc, migrationdocumentfilename FROM rm_migrationdocument WHERE migrationdocumentname LIKE N'%<%SEARCHTEXT%>%') _dummy_ WHERE slno > <%RECORDSTART%>";

	/**
	 * Reads every name and value pair from APP_PREFERENCES, with no parameters.
	 */
	public static final String SQL_SYSTEMSETTINGS_DETAILS = "SELECT PREFERENCE_NAME, PREFERENCE_VALUE FROM APP_PREFERENCES";
	
	/**
	 * Parameters: the new value, then the setting name.
	 */
	public static final String SQL_SYSTEMSETTINGS_UPDATE = "UPDATE rm_systemsettings SET settingvalue = ? WHERE settingname = ?";

	// AdS Modules
	public static final String COLUMN_ADS_MODULES_MODULE_NAME = "MODULE_NAME";
	/**
	 * Module labels: id, key, forward name, order and action.
	 */
	public static final String COLUMN_ADS_MODULES_MODULE_ID = "MODULE_ID";
	public static final String COLUMN_ADS_MODULES_MODULE_KEY = "MODULE_KEY";
	public static final String COLUMN_ADS_MODULES_MODULE_FORWARD_NAME = "MODULE_FORWARD";
	public static final String COLUMN_ADS_MODULES_MODULE_ORDER = "MODULE_ORDER";
	public static final String COLUMN_ADS_MODULES_MODULE_ACTION = "MODULE_ACTION";

	// Subject Matter
	public static final String COLUMN_SUBJECT_COUNT = "SUBJECT_COUNT";
	/**
	 * Subject matter counts and path labels; PATH also backs
	 * COLUMN_PROJECT_MAP_SUBJ_HIERARCHY_PATH.
	 */
	public static final String COLUMN_MAP_COUNT = "MAP_COUNT";
	public static final String COLUMN_PATH = "PATH";
	public static final String COLUMN_PATHIDS = "PATHIDS";
	public static final String COLUMN_PROJECT_COUNT = "PROJECT_COUNT";
	
	// MM Dashboard
	public static final String COLUMN_MM_DASHBOARD_COUNT_SUBJECTS = "COUNT_SUBJECT";
	/**
	 * Dashboard counts of subjects, maps, users, states and orphan sources and targets.
	 */
	public static final String COLUMN_MM_DASHBOARD_COUNT_MAPS = "COUNT_MAPS";
	public static final String COLUMN_MM_DASHBOARD_COUNT_ASSGND_USERS = "COUNT_ASSGND_USERS";
	public static final String COLUMN_MM_DASHBOARD_COUNT_ACTIVES = "COUNT_ACTIVES";
	public static final String COLUMN_MM_DASHBOARD_COUNT_ARCHIVES = "COUNT_ARCHIVES";
	public static final String COLUMN_MM_DASHBOARD_COUNT_PUBLISHED = "COUNT_PUBLISHED";
	public static final String COLUMN_MM_DASHBOARD_COUNT_IMPACT = "IMPACT_COUNT";
	public static final String COLUMN_MM_DASHBOARD_COUNT_STATE = "STATE_COUNT";
	public static final String COLUMN_MM_DASHBOARD_COUNT_ORPHAN_SOURCES = "COUNT_ORPHAN_SOURCES";
	public static final String COLUMN_MM_DASHBOARD_COUNT_ORPHAN_TARGETS = "COUNT_ORPHAN_TARGETS";
	/**
	 * Test case status and user labels on the dashboard.
	 */
	public static final String COLUMN_MM_DASHBOARD_TC_STATUS_TYPE = "STATUS_TYPE";
	public static final String COLUMN_MM_DASHBOARD_TC_STATUS_ID = "STATUS_ID";
	public static final String COLUMN_MM_DASHBOARD_TC_USER_NAME = "USER_NAME";
	public static final String COLUMN_MM_DASHBOARD_TC_USER_ID = "USER_ID";
	public static final String COLUMN_MM_DASHBOARD_COUNT_TC_TESTCASES = "COUNT_TESTCASES";
	/**
	 * Labels of orphan source and target rows: project, subject and map with its version.
	 */
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_PROJECT_NAME = "PROJECT_NAME";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_PROJECT_ID = "PROJECT_ID";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_SUBJECT_NAME = "SUBJECT_NAME";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_SUBJECT_ID = "SUBJECT_ID";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_MAP_NAME = "MAP_NAME";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_MAP_ID = "MAP_ID";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_MAP_VERSION = "MAP_VERSION";
	/**
	 * Assignment labels: assignee, responsibles, status and last modifier.
	 */
	public static final String COLUMN_MM_DASHBOARD_ASSIGNEFULLNAME = "ASSIGNEFULLNAME";
	public static final String COLUMN_MM_DASHBOARD_RESPONSIBLES = "RESPONSIBLES";
	public static final String COLUMN_MM_DASHBOARD_ASSIGNMENTSTATUS = "ASSIGNMENTSTATUS";
	public static final String COLUMN_MM_DASHBOARD_LASTMODIFIEDBYFULLNAME = "LASTMODIFIEDBYFULLNAME";
	public static final String COLUMN_MM_DASHBOARD_MAP_VERSION = "MAP_VERSION";
	public static final String COLUMN_MM_DASHBOARD_MAP_STATUS = "MAP_STATUS";
	public static final String COLUMN_MM_DASHBOARD_MAP_PUBLISHED = "MAP_PUBLISHED";
	/**
	 * Per-map counts of source and target tables, possible truncations and users.
	 */
	public static final String COLUMN_MM_DASHBOARD_MAP_SRC_TAB_COUNT = "SRC_TAB_COUNT";
	public static final String COLUMN_MM_DASHBOARD_MAP_TGT_TAB_COUNT = "TGT_TAB_COUNT";
	public static final String COLUMN_MM_DASHBOARD_MAP_POSSIBLE_TRUNC_COUNT = "POSSIBLE_TRUNC_COUNT";
	public static final String COLUMN_MM_DASHBOARD_MAP_USER_COUNT = "USER_COUNT";
	
	// Subject User Field
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED1 = "USER_FIELD1";
	/**
	 * Fifteen USER_FIELD labels for subjects, followed by the subject audit labels.
	 */
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED2 = "USER_FIELD2";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED3 = "USER_FIELD3";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED4 = "USER_FIELD4";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED5 = "USER_FIELD5";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED6 = "USER_FIELD6";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED7 = "USER_FIELD7";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED8 = "USER_FIELD8";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED9 = "USER_FIELD9";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED10 = "USER_FIELD10";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED11 = "USER_FIELD11";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED12 = "USER_FIELD12";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED13 = "USER_FIELD13";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED14 = "USER_FIELD14";
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED15 = "USER_FIELD15";
	public static final String COLUMN_SUBJECT_DETAILS_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_SUBJECT_DETAILS_CREATED_DATE_TIME = "CREATED_DATE_TIME";
	public static final String COLUMN_SUBJECT_DETAILS_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public static final String COLUMN_SUBJECT_DETAILS_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	
	// Status 
	public static final String COLUMN_STATUS_STATUS_ID = "STATE_ID";
	/**
	 * State labels: the constants say STATUS, while the values are STATE_ID and STATENAME.
	 */
	public static final String COLUMN_STATUS_STATUSNAME = "STATENAME";
	public static final String COLUMN_STATUS_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_STATUS_CREATED_DATE_TIME = "CREATED_DATE_TIME";
	public static final String COLUMN_STATUS_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	public static final String COLUMN_STATUS_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	
	// Substatus 
	public static final String COLUMN_SUBSTATUS_SUBSTATUS_ID = "SUBSTATE_ID";
	/**
	 * Substate labels: SUBSTATE_ID and SUBSTATENAME with audit fields.
	 */
	public static final String COLUMN_SUBSTATUS_SUBSTATUSNAME = "SUBSTATENAME";
	public static final String COLUMN_SUBSTATUS_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_SUBSTATUS_CREATED_DATE_TIME = "CREATED_DATE_TIME";
	public static final String COLUMN_SUBSTATUS_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public static final String COLUMN_SUBSTATUS_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	
	
	// SysConEnv
	public static final String COLUMN_RM_PROMOTE_SYSCONENV_PROMTE_SYS_NAME = "PROMOTE_SYSTEM_NAME";
	/**
	 * Promotion target system and environment names.
	 */
	public static final String COLUMN_RM_PROMOTE_SYSCONENV_PROMTE_SYS_ENV_NAME = "PROMOTE_SYS_ENV_NAME";
	
	/**
	 * ORDERID, an order label.
	 */
	public static final String COLUMN_ORDERID = "ORDERID";
	
	// Environment Columns
	public static final String COLUMN_ENVIRONMENTCOLOR = "ENVIRONMENTCOLOR";
	/**
	 * Environment colour and type.
	 */
	public static final String COLUMN_ENVIRONMENTTYPE = "ENVIRONMENTTYPE";
	
	/**
	 * Labels for the source and target column lists of a mapping specification.
	 */
	public static final String TABLE_MAPPING_SPEC_SRC_COLUMN_LIST = "SRC_COL_LIST";
	public static final String TABLE_MAPPING_SPEC_TGT_COLUMN_LIST = "TGT_COL_LIST";
	
	//Test Case
	public static final String COLUMN_TCM_TESTCASE_TESTCASE_ID = "TESTCASE_ID";
	
    //TCM_TESTCASE table
    public static final String COLUMN_TCM_TESTCASE_TESTCASE_LABEL = "TESTCASE_LABEL";
    /**
     * Test case labels: type id, name, SQL script, description and audit.
     */
    public static final String COLUMN_TCM_TESTCASE_TESTCASE_TYPE_ID ="TESTCASE_TYPE_ID";
    public static final String COLUMN_TCM_TESTCASE_TESTCASE_NAME ="TESTCASE_NAME";
    public static final String COLUMN_TCM_TESTCASE_TEST_SQL_SCRIPT ="TEST_SQL_SCRIPT";
    public static final String COLUMN_TCM_TESTCASE_DESCRIPTION ="DESCRIPTION";
    public static final String COLUMN_TCM_TESTCASE_CREATED_BY ="CREATED_BY";
    public static final String COLUMN_TCM_TESTCASE_CREATED_DATE ="CREATED_DATE";
    public static final String COLUMN_TCM_TESTCASE_MODIFIED_BY ="MODIFIED_BY";
    public static final String COLUMN_TCM_TESTCASE_MODIFIED_DATE ="MODIFIED_DATE";

    //TABLE_TCM_TEST_CASE_TYPE table
    public static final String COLUMN_TCM_TESTCASE_TYPE_TESTCASE_TYPE_NAME = "TESTCASE_TYPE_NAME";
    /**
     * Test case type name and id.
     */
    public static final String COLUMN_TCM_TESTCASE_TYPE_TESTCASE_TYPE_ID = "TESTCASE_TYPE_ID";

    //TABLE_TCM_VALIDATION_TYPE table
    public static final String COLUMN_TCM_VALIDATION_TYPE_VALIDATION_TYPE_NAME = "VALIDATION_TYPE_NAME";
    /**
     * Validation type name and id.
     */
    public static final String COLUMN_TCM_VALIDATION_TYPE_VALIDATION_TYPE_ID = "VALIDATION_TYPE_ID";

    //TABLE_TCM_TEST_STATUS table
    public static final String COLUMN_TCM_TESTCASE_STATUS_STATUS_NAME = "STATUS_NAME";
    /**
     * Test status name and id.
     */
    public static final String COLUMN_TCM_TESTCASE_STATUS_STATUS_ID = "STATUS_ID";

    //TABLE_TCM_PRIORITY table
    public static final String COLUMN_TCM_TESTCASE_PRIORITY_PRIORITY_NAME = "PRIORITY_NAME";
    /**
     * Priority name and id.
     */
    public static final String COLUMN_TCM_TESTCASE_PRIORITY_PRIORITY_ID = "PRIORITY_ID";

    //TCM_TESTCASE table
    public static final String COLUMN_TCM_TESTCASE_TEST_COMMENTS = "TEST_COMMENTS";
    /**
     * Test comments and external test case and step ids.
     */
    public static final String COLUMN_TCM_TESTCASE_EXTERNAL_TESTCASE_ID = "EXTERNAL_TESTCASE_ID";
    public static final String COLUMN_TCM_TESTCASE_EXTERNAL_STEP_ID = "EXTERNAL_STEP_ID";

    //TABLE_TCM_TEST_CASE_TYPE table
    public static final String COLUMN_TCM_TESTCASE_TYPE_ISPUBLISHED = "ISPUBLISHED";
    /**
     * Publish and system-based flags of test case types.
     */
    public static final String COLUMN_TCM_TESTCASE_TYPE_ISSYSTEMBASED = "ISSYSTEMBASED";

    //TABLE_TCM_TESTCASE_STEP table
    public static final String COLUMN_TCM_TESTCASE_APPROVED = "APPROVED";
    /**
     * Test case step labels with STEP_ prefixes and TEST_STEP_COMMENTS.
     */
    public static final String COLUMN_TCM_TESTCASE_STEP_STATUS = "STEP_STATUS";
    public static final String COLUMN_TCM_TESTCASE_STEP_DESC = "STEP_DESC";
    public static final String COLUMN_TCM_TESTCASE_STEP_EXPECTED_RESULT = "STEP_EXPECTED_RESULT";
    public static final String COLUMN_TCM_TESTCASE_STEP_ACTUAL_RESULT = "STEP_ACTUAL_RESULT";
    public static final String COLUMN_TCM_TESTCASE_STEP_CREATED_BY = "STEP_CREATED_BY";
    public static final String COLUMN_TCM_TESTCASE_STEP_CREATED_DATE = "STEP_CREATED_DATE";
    public static final String COLUMN_TCM_TESTCASE_STEP_MODIFIED_BY = "STEP_MODIFIED_BY";
    public static final String COLUMN_TCM_TESTCASE_STEP_MODIFIED_DATE = "STEP_MODIFIED_DATE";
    public static final String COLUMN_TCM_TESTCASE_STEP_COMMENTS = "TEST_STEP_COMMENTS";

    //TABLE_TCM_TESTSTEPS
    public static final String COLUMN_TCM_TESTSTEPS_STEP_ID = "STEP_ID";
    /**
     * Test step labels; ID is the row key next to STEP_ID.
     */
    public static final String COLUMN_TCM_TESTSTEPS_ID = "ID";
    public static final String COLUMN_TCM_TESTSTEPS_STEP_NAME = "STEP_NAME";
    public static final String COLUMN_TCM_TESTSTEPS_STEP_STATUS = "STEP_STATUS";
    public static final String COLUMN_TCM_TESTSTEPS_DESCRIPTION = "DESCRIPTION";
    public static final String COLUMN_TCM_TESTSTEPS_EXPECTED_RESULT = "EXPECTED_RESULT";
    public static final String COLUMN_TCM_TESTSTEPS_ACTUAL_RESULT = "ACTUAL_RESULT";
    public static final String COLUMN_TCM_TESTSTEPS_STEP_TYPE = "STEP_TYPE";
    public static final String COLUMN_TCM_TESTSTEPS_CREATED_BY = "CREATED_BY";
    public static final String COLUMN_TCM_TESTSTEPS_CREATED_DATE = "CREATED_DATE";
    public static final String COLUMN_TCM_TESTSTEPS_MODIFIED_BY = "MODIFIED_BY";
    public static final String COLUMN_TCM_TESTSTEPS_MODIFIED_DATE = "MODIFIED_DATE";
    public static final String COLUMN_TCM_TESTSTEPS_TEST_STEP_COMMENTS = "TEST_STEP_COMMENTS";

    //TCM_TESTCASE table
    public static final String COLUMN_TCM_TESTCASE_LEVEL = "TESTCASE_LEVEL";
    
    //TCM_OBJECTS table
    public static final String COLUMN_TCM_OBJECT_ID = "OBJECT_ID";
    /**
     * Test object labels: type id, name, type and title.
     */
    public static final String COLUMN_TCM_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
    public static final String COLUMN_TCM_OBJECT_NAME = "OBJECT_NAME";
    public static final String COLUMN_TCM_OBJECT_TYPE = "OBJECT_TYPE";
    public static final String COLUMN_TCM_OBJECT_TITLE = "OBJECT_TITLE";
    
    //Custom columns
    public static final String COLUMN_PROJECT_TM_TESTCASES_COUNT="TESTCASES_COUNT";
    /**
     * Project counts of test cases and test steps.
     */
    public static final String COLUMN_PROJECT_TM_TESTSTEPS_COUNT="TESTSTEPS_COUNT";
     //MM_TESTCASE table
    public static final String COLUMN_TCM_TESTCASE_EXTENDABLE = "EXTENDABLE";

    //TCM_TESTCASE_STEP
    public static final String COLUMN_TCM_TESTCASE_STEP_ID = "STEP_ID";
    /**
     * Step id and name plus expected and actual results.
     */
    public static final String COLUMN_TCM_TESTCASE_STEP_NAME = "STEP_NAME";
    public static final String COLUMN_TCM_TESTCASE_EXPECTED_RESULT = "EXPECTED_RESULT";
    public static final String COLUMN_TCM_TESTCASE_ACTUAL_RESULT = "ACTUAL_RESULT";

    //TCM_TESTCASE_DOCUMENTS
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_NAME = "TESTCASE_DOC_NAME";
    /**
     * Test case document labels; the status and link columns share values with project and system
     * documents.
     */
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_TYPE="TESTCASE_DOC_TYPE";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_INTEDED_USE_DESCR="TEST_DOC_INTE_USE_DESC";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_OWNER="TESTCASE_DOC_OWNER";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_ID="TESTCASE_ID";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_ID="TESTCASE_DOC_ID";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CREATED_DATE_TIME="CREATED_DATE_TIME";
    public static final String COLUMN_TESTCASE_DOCUMENTS_LAST_MODIFIED_BY="LAST_MODIFIED_BY";
    public static final String COLUMN_TESTCASE_DOCUMENTS_LAST_MODIFIED_DATE_TIME="LAST_MODIFIED_DATE_TIME";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CREATED_BY="CREATED_BY";
    public static final String COLUMN_TESTCASE_DOCUMENTS_CASE_DOC_OBJECT="TESTCASE_DOC_OBJECT";
    public static final String COLUMN_TESTCASE_DOCUMENTS_APPROVAL_REQD_FLAG="APPROVAL_REQD_FLAG";
    public static final String COLUMN_TESTCASE_DOCUMENTS_APPROVED_BY="APPROVED_BY";
    public static final String COLUMN_TESTCASE_DOCUMENTS_APROVAL_DATETIME="APROVAL_DATETIME";
    public static final String COLUMN_TESTCASE_DOCUMENTS_DOCUMENT_STATUS="DOCUMENT_STATUS";
    public static final String COLUMN_TESTCASE_DOCUMENTS_OBJECT_ID="OBJECT_ID";
    public static final String COLUMN_TESTCASE_DOCUMENTS_OBJECT_TYPE_ID="OBJECT_TYPE_ID";
    public static final String COLUMN_TESTCASE_DOCUMENTS_OBJECT_DOC_LINK="OBJECT_DOC_LINK";

    //--------------------------------------------------Excel file column names for test case import
    public static final String COLUMN_TCM_EXCEL_TESTCASE_TESTCASE_LABEL = "TESTCASE_LABEL";
    /**
     * Import headers rather than database labels; most carry a TC_ prefix, while TESTCASE_LABEL
     * and TESTCASE_NAME match the database labels.
     */
    public static final String COLUMN_TCM_EXCEL_TESTCASE_TESTCASE_NAME ="TESTCASE_NAME";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_TEST_SQL_SCRIPT ="TC_SQL_SCRIPT";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_DESCRIPTION ="TC_DESCRIPTION";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_CREATED_BY ="TC_CREATED_BY";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_CREATED_DATE ="TC_CRREATED_DATE";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_MODIFIED_BY ="TC_MODIFIED_BY";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_MODIFIED_DATE ="TC_MODIFIED_DATE";

    //TABLE_TCM_TEST_CASE_TYPE table
    public static final String COLUMN_TCM_EXCEL_TESTCASE_TYPE_TESTCASE_TYPE_NAME = "TC_TYPE_NAME";

    //TABLE_TCM_VALIDATION_TYPE table
    public static final String COLUMN_TCM_EXCEL_VALIDATION_TYPE_VALIDATION_TYPE_NAME = "TC_VALIDATION_TYPE_NAME";

    //TABLE_TCM_TEST_STATUS table
    public static final String COLUMN_TCM_EXCEL_TESTCASE_STATUS_STATUS_NAME = "TC_TEST_STATUS_NAME";

    //TABLE_TCM_PRIORITY table
    public static final String COLUMN_TCM_EXCEL_TESTCASE_PRIORITY_PRIORITY_NAME = "TC_PRIORITY_NAME";

    //TCM_TESTCASE table
    public static final String COLUMN_TCM_EXCEL_TESTCASE_EXPECTED_RESULT = "TC_EXPECTED_RESULT";
    /**
     * Import headers for results, comments and the extendable flag.
     */
    public static final String COLUMN_TCM_EXCEL_TESTCASE_ACTUAL_RESULT = "TC_ACTUAL_RESULT";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_TEST_COMMENTS = "TC_TEST_COMMENTS";
    public static final String COLUMN_TCM_EXCEL_TESTCASE_EXTENDABLE = "TC_EXTENDABLE";

    //TABLE_TCM_TESTSTEPS
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_STEP_NAME = "TS_STEP_NAME";
    /**
     * Step import headers with a TS_ prefix; STEP_STATUS reads TS_STATUS_NAME and STEP_TYPE reads
     * TS_VALIDATION_TYPE_NAME.
     */
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_STEP_STATUS = "TS_STATUS_NAME";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_DESCRIPTION = "TS_DESCRIPTION";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_EXPECTED_RESULT = "TS_EXPECTED_RESULT";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_ACTUAL_RESULT = "TS_ACTUAL_RESULT";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_TEST_STEP_COMMENTS = "TS_TEST_STEP_COMMENTS";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_STEP_TYPE = "TS_VALIDATION_TYPE_NAME";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_CREATED_BY = "TS_CREATED_BY";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_CREATED_DATE = "TS_CREATED_DATE";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_MODIFIED_BY = "TS_MODIFIED_BY";
    public static final String COLUMN_TCM_EXCEL_TESTSTEPS_MODIFIED_DATE = "TS_MODIFIED_DATE";

    /**
     * Statistics
     */
    public static final String COLUMN_TCM_STATISTICS_OBJECT_ID="OBJECT_TYPE_ID";
    /**
     * Statistics labels. The OBJECT_ID constant holds OBJECT_TYPE_ID, and both the OBJECT_NAME and
     * OBJECT_TYPE constants hold OBJECT_TYPE.
     */
    public static final String COLUMN_TCM_STATISTICS_OBJECT_COUNT="OBJECT_COUNT";
    public static final String COLUMN_TCM_STATISTICS_OBJECT_NAME="OBJECT_TYPE";
    public static final String COLUMN_TCM_STATISTICS_OBJECT_TYPE="OBJECT_TYPE";
    public static final String COLUMN_TCM_STATISTICS_STATUS_ID="STATUS_ID";
    
    /**
     * Assigned Folders
     */
    public static final String COLUMN_USER_ASSIGNED_FOLDRRS_COUNT_USER_ID = "COUNT_RDM_REF_FOLDRRS_USER_ID";
    
    /**
     * USER_COUNT, a count label.
     */
    public static final String USER_COUNT = "USER_COUNT";

    /**
     * system environment
     */
    public static final String COLUMN_SYSTEM_ENVIRONMENT_SCE_ID="SCE_ID";
     /**
      * SCE_ID and STM_ID for environment and table ids.
      */
     public static final String COLUMN_SYSTEM_ENVIRONMENT_TABLE_ID = "STM_ID";
     
    ///////////////////////////////////////// testcase metadata///////////////////
     
     //MM_TESTCASE_PRIORITY table
     
     public static final String COLUMN_MM_TESTCASE_PRIORITY_ID = "PRIORITY_ID";
     /**
      * Priority id and name for test case metadata.
      */
     public static final String COLUMN_MM_TESTCASE_PRIORITY_NAME = "PRIORITY_NAME";
    
     //MM_TESTCASE_STATUS table
     public static final String COLUMN_MM_TESTCASE_STATUS_ID ="STATUS_ID";
     /**
      * Status id and name for test case metadata.
      */
     public static final String COLUMN_MM_TESTCASE_STATUS_NAME ="STATUS_NAME";
        
    //MM_TESTCASE_TYPE table
    public static final String COLUMN_MM_TESTCASE_TESTCASE_TYPE_NAME = "TESTCASE_TYPE_NAME";

    //MM_VALIDATION_TYPE table
    public static final String COLUMN_MM_TESTCASE_VALIDATION_TYPE_ID = "VALIDATION_TYPE_ID";
    /**
     * Validation type id and name for test case metadata.
     */
    public static final String COLUMN_MM_TESTCASE_VALIDATION_TYPE_NAME = "VALIDATION_TYPE_NAME";

    /////////////////////////////////////////////end/////////////////////////////////
public static final String COLUMN_TCM_TESTCASE_ROOT_ID="TESTCASE_ROOT_ID";
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  public static final String COLUMN_SM_DSHBRD_SYS_COL_CNTR="SYS_COL_CNTR";
  /**
   * Dashboard counters for system columns, environments and SDI.
   */
  public static final String COLUMN_SM_DSHBRD_SYS_ENV_CNTR="SYS_ENV_CNTR";
  public static final String COLUMN_SM_DSHBRD_SYS_SDI_CNTR="SYS_SDI_CNTR";

    //SECURITY RULES TABLE
public static final String COLUMN_USE_DATA_STEWARD_FOR_CHILDS = "USE_DATA_STEWARD_FOR_CHILDS";
/**
 * Data steward name and the flag for applying it to children.
 */
public static final String COLUMN_DATA_STEWARD_NAME ="DATA_STEWARD_NAME";

/**
 * Database options, next to the pool type label below.
 */
public static final String COLUMN_DATABASE_OPTIONS ="DATABASE_OPTIONS";

public static final String COLUMN_DATABASE_POOL_TYPE ="DATABASE_POOL_TYPE";

///////////////////// FORM FIELD TABLE/////////////////////////////////////////////////////////////////// 

public static final String COLUMN_FORM_FIELD_FIELD_ID ="FIELD_ID";
/**
 * Form field labels: id, name, description, type and system-based flag.
 */
public static final String COLUMN_FORM_FIELD_FIELD_NAME ="FIELD_NAME";
public static final String COLUMN_FORM_FIELD_FIELD_DESCRIPTION ="FIELD_DESCRIPTION";
public static final String COLUMN_FORM_FIELD_FIELD_TYPE ="FIELD_TYPE";
public static final String COLUMN_FORM_FIELD_IS_SYSTEM_BASED ="IS_SYSTEM_BASED";
////////////////////////////END ////////////////////////////////////////////////////////////////////////

////////////////////FORM FIELD DATA TABLE//////////////////////////////////////////////////////////
public static final String COLUMN_FORM_FIELD_DATA_FIELD_DATA_ID ="FIELD_DATA_ID";
/**
 * Form field data labels, tied to a field by FIELD_ID.
 */
public static final String COLUMN_FORM_FIELD_DATA_FIELD_ID ="FIELD_ID";
public static final String COLUMN_FORM_FIELD_DATA_FIELD_DATA ="FIELD_DATA";
public static final String COLUMN_FORM_FIELD_DATA_FIELD_DESCRIPTION ="FIELD_DESCRIPTION";
public static final String COLUMN_FORM_FIELD_DATA_IS_PUBLISHED ="IS_PUBLISHED";
public static final String COLUMN_FORM_FIELD_DATA_IS_SYSTEM_BASED ="IS_SYSTEM_BASED";
public static final String COLUMN_FORM_FIELD_DATA_CREATED_BY ="CREATED_BY";
public static final String COLUMN_FORM_FIELD_DATA_CREATED_DATE ="CREATED_DATE";
public static final String COLUMN_FORM_FIELD_DATA_LAST_MODIFIED_BY ="LAST_MODIFIED_BY";
public static final String COLUMN_FORM_FIELD_DATA_LAST_MODIFIED_DATE ="LAST_MODIFIED_DATE";

////////////////////////////CLASSIFCATION COLUMNS//////////////////////////////////////////////////
public static final String COLUMN_SDI_CLASSIFICATION_ID="SDI_CLASS_ID";
/**
 * SDI classification labels. The _DATE_TIME constants here hold CREATED_DATE and
 * LAST_MODIFIED_DATE.
 */
public static final String COLUMN_SDI_CLASSIFICATION_NAME="SDI_CLASS_NAME";
public static final String COLUMN_SDI_CLASSIFICATION_DESCRIPTION="SDI_CLASS_DESCRIPTION";
public static final String COLUMN_SDI_CLASS_COLOR="SDI_CLASS_COLOR";
public static final String COLUMN_SDI_CLASSIFICATION_CREATED_BY="CREATED_BY";
public static final String COLUMN_SDI_CLASSIFICATION_CREATED_DATE_TIME="CREATED_DATE";
public static final String COLUMN_SDI_CLASSIFICATION_LAST_MODIFIED_BY="LAST_MODIFIED_BY";
public static final String COLUMN_SDI_CLASSIFICATION_LAST_MODIFIED_DATE_TIME="LAST_MODIFIED_DATE";
public static final String COLUMN_SDI_CLASSIFICATION_SYSTEM_BASED="SM_SYSTEM_BASED";
//////////////////////BUSINESS ENTITY TYPE/////////////////////////////
public static final String COLUMN_BUSINESS_ENTITY_TYPE_ID="ID";
/**
 * Business entity type labels, including colour, foreground colour and icon.
 */
public static final String COLUMN_BUSINESS_ENTITY_TYPE_OBJECT_TYPE_ID="OBJECT_TYPE_ID";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_NAME="NAME";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_VALUE="VALUE";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_COLOR="COLOR";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_FGCOLOR="FG_COLOR";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_ICON="ICON";
public static final String COLUMN_BUSINESS_ENTITY_TYPE_SYSTEMBASED="SYSTEM_BASED";

///////////////////// LOAD ENVIRONMENT : START //////////////////
public static final String COLUMN_LOAD_ENV_JSON_KEY_PARENT_TABLE = "PARENT_TABLE";
/**
 * Keys for loading an environment: parent and child tables, entity and parent and child ids,
 * entity type and type. These are keys, not columns.
 */
public static final String COLUMN_LOAD_ENV_JSON_KEY_CHILD_TABLE = "CHILD_TABLE";
public static final String COLUMN_LOAD_ENV_JSON_KEY_ENTITY_ID = "ENTITY_ID";
public static final String COLUMN_LOAD_ENV_JSON_KEY_PARENT_ID = "PARENT_ID";
public static final String COLUMN_LOAD_ENV_JSON_KEY_CHILD_ID = "CHILD_ID";
public static final String COLUMN_LOAD_ENV_JSON_KEY_ENTITY_TYPE = "ENTITY_TYPE";
public static final String COLUMN_LOAD_ENV_JSON_KEY_TYPE = "TYPE";

/**
 * Audit labels in three date forms: date, datetime and date_time.
 */
public static final String COLUMN_AUDIT_CREATED_BY = "CREATED_BY";
public static final String COLUMN_AUDIT_CREATED_DATE = "CREATED_DATE";
public static final String COLUMN_AUDIT_CREATED_DATETIME = "CREATED_DATETIME";
public static final String COLUMN_AUDIT_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
public static final String COLUMN_AUDIT_LAST_MODIFIED_DATE = "LAST_MODIFIED_DATE";
public static final String COLUMN_AUDIT_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";

/////////////////////////LOAD ENVIRONMENT : END

    public static final String AMM_DOC_OBJ_DOC_INTEDED_USE_DESC="OBJ_DOC_INTEDED_USE_DESC";
    /**
     * Document labels under AMM_DOC names; the DOC_ group below holds the same values.
     */
    public static final String AMM_DOC_OBJECT_DOC_REF_NUMBER="OBJECT_DOC_REF_NUMBER";
    public static final String AMM_DOC_OBJECT_DOC_REFERENCE="OBJECT_DOC_REFERENCE";
    public static final String AMM_DOC_APPROVAL_REQD_FLAG="APPROVAL_REQD_FLAG";
   public static final String AMM_DOC_OBJECT_DOC_OWNER="OBJECT_DOC_OWNER";
    public static final String AMM_DOC_OBJECT_DOC_NAME="OBJECT_DOC_NAME";
    public static final String AMM_DOC_DOCUMENT_STATUS="DOCUMENT_STATUS";
    public static final String AMM_DOC_DOCUMENT_OBJECT="DOCUMENT_OBJECT";
    public static final String AMM_DOC_OBJECT_DOC_LINK="OBJECT_DOC_LINK";
    public static final String AMM_DOC_OBJECT_DOC_TYPE="OBJECT_DOC_TYPE";
    public static final String AMM_DOC_OBJECT_DOC_ID="OBJECT_DOC_ID";
    public static final String AMM_DOC_APROVAL_DATE="APROVAL_DATE";
    public static final String AMM_DOC_APPROVED_BY="APPROVED_BY";

	/**
	 * OBJECT_ID as an AMM document label.
	 */
	public static final String AMM_DOC_OBJECT_ID = "OBJECT_ID";

	/**
	 * The one logger of this class. It is public, so generateDBEnvironmentSummary and isTableExist
	 * reach it through the class name, and so can other classes.
	 */
	public static final Logger logger = LogManager.getLogger(DatabaseUtil.class);

	/**
	 * MAPPING_IDS key.
	 */
	public static final String CONST_MAPPING_IDS = "MAPPING_IDS";

	/**
	 * One-letter user relation codes paired with their constant names; compare against these
	 * constants rather than literal letters.
	 */
	public static final String USER_RELATED_LDAP= "L";
	public static final String USER_RELATED_NORMAL = "D";
	public static final String USER_RELATED_SAML = "S";
	public static final String USER_RELATED_NONPORTAL = "N";

    /**
     * DOC_ labels repeating the AMM_DOC values under shorter names.
     */
    public static final String DOC_OBJECT_DOC_ID                      = "OBJECT_DOC_ID";
    public static final String DOC_OBJECT_ID                          = "OBJECT_ID";
    public static final String DOC_OBJECT_TYPE_ID                     = "OBJECT_TYPE_ID";
    public static final String DOC_OBJECT_DOC_NAME                    = "OBJECT_DOC_NAME";
    public static final String DOC_OBJECT_DOC_TYPE                    = "OBJECT_DOC_TYPE";
    public static final String DOC_OBJ_DOC_INTEDED_USE_DESC           = "OBJ_DOC_INTEDED_USE_DESC";
    public static final String DOC_OBJECT_DOC_REFERENCE               = "OBJECT_DOC_REFERENCE";
    public static final String DOC_OBJECT_DOC_REF_NUMBER              = "OBJECT_DOC_REF_NUMBER";
    public static final String DOC_OBJECT_DOC_OWNER                   = "OBJECT_DOC_OWNER";
    public static final String DOC_DOCUMENT_OBJECT                    = "DOCUMENT_OBJECT";
    public static final String DOC_APPROVAL_REQD_FLAG                 = "APPROVAL_REQD_FLAG";
    public static final String DOC_APPROVED_BY                        = "APPROVED_BY";
    public static final String DOC_APROVAL_DATE                       = "APROVAL_DATE";
    public static final String DOC_DOCUMENT_STATUS                    = "DOCUMENT_STATUS";
    public static final String DOC_OBJECT_DOC_LINK                    = "OBJECT_DOC_LINK";

	/**
	 * Preference key for the user activity report layout.
	 */
	public static final String USER_ACTIVITY_REPORT_LAYOUT = "USER_ACTIVITY_REPORT_LAYOUT";

	/**
	 * Product-name strings, one per database kind named by its constant. They are exact text, so
	 * any equality test against them depends on case and spacing as written.
	 */
	public static final String SYBASE_PRODUCT_NAME= "ASE";
	public static final String MYSQL_PRODUCT_NAME= "MySQL";
	public static final String DB2_PRODUCT_NAME = "DB2/NT64";
	public static final String ORACLE_PRODUCT_NAME = "Oracle";
	public static final String TERADARA_PRODUCT_NAME = "Teradata";
	public static final String NETEZZA_PRODUCT_NAME = "Netezza NPS";
	public static final String GREENPLUM_PRODUCT_NAME = "PostgreSQL";
	public static final String PERVASIVE_PRODUCT_NAME = "Pervasive.SQL";
	public static final String VERTICA_PRODUCT_NAME = "Vertica Database";
	public static final String SQLSERVER_PRODUCT_NAME = "Microsoft SQL Server";
	public static final String BIGDATA_MAPR_CLOUDEARA_HARTONWORKS_PRODUCT_NAME = "Apache Hive";

	
	/**
	 * Labels for profiling jobs and their column statistics.
	 */
	public static final String OBJECT_ID  = "OBJECT_ID";
	public static final String JOB_NAME = "JOB_NAME";
	public static final String JOB_GROUP = "JOB_GROUP";
	/**
	 * ROW_COUNT repeats the value of COLUMN_MAPPING_SPEC_TGT_TABLE_ROW_COUNT.
	 */
	public static final String ROW_COUNT = "ROW_COUNT";
	public static final String UNIQUE_VALUE_COUNT = "UNIQUE_VALUE_COUNT";
	public static final String NULL_COUNT = "NULL_COUNT";
	public static final String MOST_FREQUENT_VALUE = "MOST_FREQUENT_VALUE";
	public static final String LEAST_FREQUENT_VALUE = "LEAST_FREQUENT_VALUE";
	public static final String MAXIMUM_VALUE = "MAXIMUM_VALUE";
	public static final String MINIMUM_VALUE = "MINIMUM_VALUE";
	public static final String REPEATED_COUNT = "REPEATED_COUNT";
	
	/**
	 * Column data profile labels, tied to column metadata by STCM_ID.
	 */
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_ID = "ID";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_STCM_ID = "STCM_ID";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_TOTAL_ROWS = "TOTAL_ROWS";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_UNIQUE_VALUES = "UNIQUE_VALUES";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_REPEATED_VALUES = "REPEATED_VALUES";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_DISTINCT_VALUES = "DISTINCT_VALUES";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_NULL_VALUES = "NULL_VALUES";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_MIN_VALUE = "MIN_VALUE";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_MAX_VALUE = "MAX_VALUE";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_MOST_FREQUENT_VALUE = "MOST_FREQUENT_VALUE";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_LEAST_FREQUENT_VALUE = "LEAST_FREQUENT_VALUE";

	/**
	 * Pattern profile labels. ORDER is a reserved word in SQL, so a statement naming that column
	 * needs it quoted.
	 */
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_ID = "ID";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_STCM_ID = "STCM_ID";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_OBJECT_TYPE = "OBJECT_TYPE";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_PATTERN = "PATTERN";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_COUNT = "COUNT";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_ORDER = "ORDER";
	/**
	 * Object type codes for pattern rows: 1 for most frequent patterns, 2 for least frequent.
	 */
	public static final int CONST_SM_COLUMN_DATA_PROFILE_PATTERN_OBJECT_TYPE_MOST_FREQUENT_PATTERNS = 1;
	public static final int CONST_SM_COLUMN_DATA_PROFILE_PATTERN_OBJECT_TYPE_LEAST_FREQUENT_PATTERNS = 2;
	/**
	 * PATTERN and PATTERN_COUNT labels for pattern values and their counts.
	 */
	public static final String CONST_DATA_PROFILE_PATTERN = "PATTERN";
	public static final String CONST_DATA_PROFILE_PATTERN_COUNT = "PATTERN_COUNT";
	
	/**
	 * Object configuration labels, including the lead-review completion flag.
	 */
	public static final String COLUMN_OBJECT_CONF_CONFIGURATION_ID = "CONFIGURATION_ID";
	public static final String COLUMN_OBJECT_CONF_OBJECT_ID = "OBJECT_ID";
	public static final String COLUMN_OBJECT_CONF_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String COLUMN_OBJECT_CONF_CONFIGURATION_USER = "CONFIGURATION_USER";
	public static final String COLUMN_OBJECT_CONF_CONFIGURATION_TYPE = "CONFIGURATION_TYPE";
	public static final String COLUMN_OBJECT_CONF_LEAD_REVIEWED_COMPLETE = "LEAD_REVIEWED_COMPLETE";
	
	/**
	 * Minimal connection test queries: one selects 1 from the one-row DUAL table for dialects that
	 * require a FROM clause, the other is a bare SELECT 1.
	 */
	public static final String ORACLE_TEST_SQL_QUERY = "SELECT 1 FROM DUAL";
	public static final String SQLSERVER_TEST_SQL_QUERY = "SELECT 1";

	
	/**
	 * Key value labels: object id and object type id.
	 */
	public static final String COLUMN_KV_OBJECT_ID = "OBJECT_ID";
	public static final String COLUMN_KV_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	
	/**
	 * Chat labels. CHAT_USER_ROLEID holds a dotted role name, not a number.
	 */
	public static final String COLUMN_CHAT_THREAD_ID = "CHAT_THREAD_ID";
	public static final String COLUMN_CHAT_THREAD_NAME = "CHAT_THREAD_NAME";
	public static final String COLUMN_CHAT_USER_ID = "USER_ID";
	public static final String COLUMN_CHAT_MSG_ID = "CHAT_MSG_ID";
	public static final String COLUMN_CHAT_MSG_CONTENT = "CHAT_MSG_CONTENT";
	public static final String COLUMN_CHAT_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_CHAT_CREATED_DATETIME = "CREATED_DATETIME";
	public static final String COLUMN_COUNT_CHAT_USERS = "COUNT_CHAT_USERS";
	public static final String CHAT_USER_ROLEID = "com.ads.roles.Administrator";
 
	/**
	 * AMM_CHAT_MESSAGES, a name for the chat message store.
	 */
	public static final String AMM_CHAT_MESSAGES = "AMM_CHAT_MESSAGES";
 
	
	// Site Preferences	   
	
	// Metadata Scan Email Configuration Columns
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_METADATA_SCAN_JOB_SUBJECT = "SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTION_SUBJECT";
	/**
	 * Preference names for the metadata scan email: subject, message and the enable switch.
	 */
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE = "SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE";
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_METADATA_SCAN = "SEND_EMAIL_ON_METADATA_SCAN";
	
	// Catalog Email Configuration Columns
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_CAT_JOB_EXECUTED = "SEND_EMAIL_ON_CAT_JOB_EXECUTED";
	/**
	 * Preference names for the email sent when a catalog job runs: switch, subject and message.
	 */
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_CAT_JOB_EXECUTED_SUBJECT = "SEND_EMAIL_ON_CAT_JOB_EXECUTED_SUBJECT";
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_CAT_JOB_EXECUTED_MESSAGE = "SEND_EMAIL_ON_CAT_JOB_EXECUTED_MESSAGE";
	
	// Mapping Lineage Syncing Email Configuration Columns
	public static final String SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED = "SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED";
	/**
	 * Preference names for the lineage sync email: switch, subject and message.
	 */
	public static final String SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_SUBJECT = "SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_SUBJECT";
	public static final String SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_MESSAGE = "SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_MESSAGE";
	
	// AI Metadata Matching Email Configuration Columns
		public static final String SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED = "SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED";
		/**
		 * Preference names for the metadata match email: switch, subject and message.
		 */
		public static final String SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_SUBJECT = "SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_SUBJECT";
		public static final String SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_MESSAGE = "SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_MESSAGE";

		// Discover Assets Syncing Email Configuration Columns
		public static final String SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED = "SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED";
		/**
		 * Preference names for the asset syncing email: switch, subject and message.
		 */
		public static final String SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_SUBJECT = "SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_SUBJECT";
		public static final String SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_MESSAGE = "SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_MESSAGE";
	
	// Data Profile Email and Pattern Configuration Columns
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_DATA_PROFILE_EMAIL_SUBJECT = "DATA_PROFILE_EMAIL_SUBJECT";
	/**
	 * Data profile email subject and body, the send switch, the most and least frequent pattern
	 * settings and the character data flag.
	 */
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_DATA_PROFILE_EMAIL_BODY = "DATA_PROFILE_EMAIL_BODY";
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_DATA_PROFILE = "SEND_EMAIL_ON_DATA_PROFILE";
	public static final String COLUMN_APP_PREFRENCES_DATA_PROFILE_MOST_FREQUENT_PATTERNS = "DATA_PROFILE_MOST_FREQUENT_PATTERNS";
	public static final String COLUMN_APP_PREFRENCES_DATA_PROFILE_LEAST_FREQUENT_PATTERNS = "DATA_PROFILE_LEAST_FREQUENT_PATTERNS";
	public static final String COLUMN_APP_PREFRENCES_DATA_PROFILE_IS_CHARACTER_DATA = "DATA_PROFILE_IS_CHARACTER_DATA";
		
	/**
	 * FILE_STARTING_POSITION again, under a column metadata name.
	 */
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_FILE_STARTING_POSITION = "FILE_STARTING_POSITION";
	
	// Business Glossary
	public static final String COLUMN_BG_CATEGORIES_CATEGORY_ID = "CATEGORY_ID";
	/**
	 * Business glossary category labels; the count label is OBJECT_COUNT and the type label is
	 * OBJECT_TYPE_ID.
	 */
	public static final String COLUMN_BG_CATEGORIES_PARENT_CATEGORY_ID = "PARENT_CATEGORY_ID";
	public static final String COLUMN_BG_CATEGORIES_CATEGORY_NAME = "CATEGORY_NAME";
	public static final String COLUMN_BG_CATEGORIES_DESCRIPTION = "DESCRIPTION";
	public static final String COLUMN_BG_CATEGORIES_COUNT = "OBJECT_COUNT";
	public static final String COLUMN_BG_CATEGORIES_CATEGORY_TYPE_ID = "OBJECT_TYPE_ID";
	
	/**
	 * Object counts; ASSOC_COUNT is held by two constants.
	 */
	public static final String COLUMN_BG_OBJECTS_COUNT = "OBJECTS_COUNT";
	public static final String COLUMN_BG_OBJECTS_COUNT_WITH_ASSOCIATIONS = "ASSOC_COUNT";
	
	/**
	 * Glossary object labels, including role group name, id and count.
	 */
	public static final String COLUMN_BG_OBJECTS_OBJECT_NAME = "OBJECT_NAME";
	public static final String COLUMN_BG_OBJECTS_OBJECT_ASSOCIATIONS_COUNT = "ASSOC_COUNT";
	public static final String COLUMN_BG_OBJECTS_OBJECT_ID = "OBJECT_ID";
	public static final String COLUMN_BG_OBJECTS_CATALOG_ID = "CATALOG_ID";
	public static final String COLUMN_BG_OBJECTS_PARENT_OBJECT_ID = "PARENT_OBJECT_ID";
	public static final String COLUMN_BG_OBJECTS_PARENT_OBJECT_NAME = "PARENT_OBJECT_NAME";
	public static final String COLUMN_BG_OBJECTS_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String COLUMN_BG_OBJECTS_OBJECT_TYPE_NAME = "OBJECT_TYPE_NAME";
	public static final String COLUMN_BG_OBJECTS_ROLE_GROUP_NAME = "RG_NAME";
	public static final String COLUMN_BG_OBJECTS_ROLE_GROUP_ID = "RG_ID";
	public static final String COLUMN_BG_OBJECTS_ROLES_GROUPS_COUNT = "RG_COUNT";
	
	/**
	 * BG_CUSTOM_OBJECTS and BG_CATEGORIES, names of two glossary stores.
	 */
	public static final String BG_CUSTOM_OBJECTS = "BG_CUSTOM_OBJECTS";
	public static final String BG_CATEGORIES = "BG_CATEGORIES";
	
	/**
	 * Custom object labels. The CATALOG_ID constant holds CATEGORY_ID and the CATALOG_NAME
	 * constant holds CATEGORY_NAME.
	 */
	public static final String COLUMN_BG_CUSTOM_OBJECTS_ID = "ID";
	public static final String COLUMN_BG_CUSTOM_OBJECTS_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String COLUMN_BG_CUSTOM_OBJECTS_NAME = "NAME";
	public static final String COLUMN_BG_CUSTOM_OBJECTS_DESCRIPTION = "DESCRIPTION";
	public static final String COLUMN_BG_CUSTOM_OBJECTS_DEFINITION = "DEFINITION";
	public static final String COLUMN_BG_CUSTOM_OBJECTS_CATALOG_ID = "CATEGORY_ID";
	public static final String COLUMN_BG_CUSTOM_OBJECTS_CATALOG_TYPE_ID = "CATALOG_TYPE_ID";
	public static final String COLUMN_BG_CUSTOM_OBJECTS_SDI_ENABLED = "SDI_ENABLED";
	public static final String COLUMN_BG_CUSTOM_OBJECTS_DEFINITION_ENABLED = "DEFINITION_ENABLED";
	public static final String COLUMN_BG_CUSTOM_OBJECTS_CATALOG_NAME = "CATEGORY_NAME";
	public static final String COLUMN_BG_CUSTOM_OBJECTS_PUBLISH = "PUBLISH";
	
	/**
	 * Relationship master and detail labels with display and colour settings.
	 */
	public static final String COLUMN_RELATIONSHIP_MASTER_RM_ID = "RM_ID";
	public static final String COLUMN_RELATIONSHIP_DETAILS_RD_ID = "RD_ID";
	public static final String COLUMN_RELATIONSHIP_DETAILS_DISPLAY_COLOR = "DISPLAY_COLOR";
	public static final String COLUMN_RELATIONSHIP_DETAILS_DISPLAY_TYPE = "DISPLAY_TYPE";
	public static final String COLUMN_RELATIONSHIP_DETAILS_ENTITY_COLOR = "ENTITY_COLOR";
	public static final String COLUMN_RELATIONSHIP_DETAILS_FG_COLOR = "FG_COLOR";
	public static final String COLUMN_RELATIONSHIP_DETAILS_ROOT_CAT_GROUP = "ROOT_CAT_GROUP";
	
	// Business Terms Columns Starting With COLUMN_BG_TERMS_
	public static final String COLUMN_BG_TERMS_BUS_TERM_ID = "BUS_TERM_ID";
	/**
	 * Business term labels: name, definition, status, acronym, flags, notes, image and
	 * classification types.
	 */
	public static final String COLUMN_BG_TERMS_BUS_TERM_NAME = "BUS_TERM_NAME";
	public static final String COLUMN_BG_TERMS_DEFINITION = "DEFINITION";
	public static final String COLUMN_BG_TERMS_DESCRIPTION = "DESCRIPTION";
	public static final String COLUMN_BG_TERMS_CATALOG_ID = "CATEGORY_ID";
	public static final String COLUMN_BG_TERMS_STATUS = "STATUS";
	public static final String COLUMN_BG_TERMS_ACRONYM = "ACRONYM";
	public static final String COLUMN_BG_TERMS_PUBLISH = "PUBLISH";
	public static final String COLUMN_BG_TERMS_VALID = "VALID";
	public static final String COLUMN_BG_TERMS_NOTES = "NOTES";
	public static final String COLUMN_BG_TERMS_TERM_IMAGE = "TERM_IMAGE";
	public static final String COLUMN_BG_TERMS_DATA_CLASSIFICATION_TYPE = "DATA_CLASSIFICATION_TYPE";
	public static final String COLUMN_BG_TERMS_DATA_OBJECT_TYPE = "DATA_OBJECT_TYPE";
	public static final String COLUMN_BG_TERMS_DATA_COLLECTION_TYPE = "DATA_COLLECTION_TYPE";
	public static final String COLUMN_BG_TERMS_MEANING_CATEGORY_TYPE = "MEANING_CATEGORY_TYPE";
	public static final String COLUMN_BG_TERMS_DATA_STEWARD_NAME = "DATA_STEWARD_NAME";
	/**
	 * Ten user-defined business term labels, with an underscore before each number.
	 */
	public static final String COLUMN_BG_TERMS_USER_DEFINED_1 = "USER_DEFINED_1";
	public static final String COLUMN_BG_TERMS_USER_DEFINED_2 = "USER_DEFINED_2";
	public static final String COLUMN_BG_TERMS_USER_DEFINED_3 = "USER_DEFINED_3";
	public static final String COLUMN_BG_TERMS_USER_DEFINED_4 = "USER_DEFINED_4";
	public static final String COLUMN_BG_TERMS_USER_DEFINED_5 = "USER_DEFINED_5";
	public static final String COLUMN_BG_TERMS_USER_DEFINED_6 = "USER_DEFINED_6";
	public static final String COLUMN_BG_TERMS_USER_DEFINED_7 = "USER_DEFINED_7";
	public static final String COLUMN_BG_TERMS_USER_DEFINED_8 = "USER_DEFINED_8";
	public static final String COLUMN_BG_TERMS_USER_DEFINED_9 = "USER_DEFINED_9";
	public static final String COLUMN_BG_TERMS_USER_DEFINED_10 = "USER_DEFINED_10";
	/**
	 * Association counts of a business term: technical metadata, related terms, policies and
	 * support files.
	 */
	public static final String COLUMN_BG_TERMS_BG_ASSOCIATED_TECHNICAL_METADATA_COUNT = "METADATA_COUNT";
	public static final String COLUMN_BG_TERMS_BG_ASSOCIATED_BUSINESS_TERMS_COUNT = "BUSINESS_TERMS_COUNT";
	public static final String COLUMN_BG_TERMS_BG_ASSOCIATED_BUSINESS_POLICIES_COUNT = "BUSINESS_POLICIES_COUNT";
	public static final String COLUMN_BG_TERMS_BG_SUPPORT_FILES_COUNT = "TERMS_DOC_COUNT";
	
	/**
	 * Ids of associated technical metadata and associated business terms.
	 */
	public static final String COLUMN_BG_TECH_MD_ASSOC_TECH_META_DATA_ID = "ASSOC_TECH_META_DATA_ID";
	public static final String COLUMN_BG_ASSOC_BUS_TERMS_ASSOC_BUS_TERM_ID = "ASSOC_BUS_TERM_ID";
	
	/**
	 * Technical metadata object id, type id and name.
	 */
	public static final String COLUMN_BG_TECH_MD_OBJECT_ID = "OBJECT_ID";
	public static final String COLUMN_BG_TECH_MD_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String COLUMN_BG_TECH_MD_OBJECT_NAME = "OBJECT_NAME";
	
	/**
	 * Metadata statistics counts of expanded names and primary and foreign keys.
	 */
	public static final String COLUMN_MD_MANAGER_MD_STATS_COLUMNS_EXPAND_NAMES_COUNT = "COLUMNS_EXPAND_NAMES_COUNT";
	public static final String COLUMN_MD_MANAGER_MD_STATS_COLUMN_PK_COUNT = "COLUMN_PK_COUNT";
	public static final String COLUMN_MD_MANAGER_MD_STATS_COLUMN_FK_COUNT = "COLUMN_FK_COUNT";
	
	/**
	 * Subject hierarchy names, path and lock time of a project map.
	 */
	public static final String COLUMN_PROJECT_MAP_SUBJ_HIERARCHY = "PARENTNAMES";
	public static final String COLUMN_PROJECT_MAP_SUBJ_HIERARCHY_PATH = "PATH";
	public static final String COLUMN_PROJECT_MAP_LOCKED_DATE = "LOCKED_DATE_TIME";
	
	/**
	 * DATA_PROFILE_SCORE, a score label.
	 */
	public static final String COLUMN_DATA_PROFILE_SCORE = "DATA_PROFILE_SCORE";
	
	// Fields for BUP_VISIBILITY table
	public static final String COLUMN_BUP_VISIBILITY_OBJECT_NAME = "OBJECT_NAME";
	/**
	 * Visibility labels: object name, id, type and enabled flag.
	 */
	public static final String COLUMN_BUP_VISIBILITY_OBJECT_ID = "OBJECT_ID";
	public static final String COLUMN_BUP_VISIBILITY_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String COLUMN_BUP_VISIBILITY_ENABLED = "ENABLED";

	// Fields for Bup_Modules table
	public static final String COLUMN_BUP_MODULES_MODULE_ID = "MODULE_ID";
	/**
	 * Module labels with parent key, order, forward and visibility, plus the last lineage sync
	 * time preference.
	 */
	public static final String COLUMN_BUP_MODULES_MODULE_NAME = "MODULE_NAME";
	public static final String COLUMN_BUP_MODULES_MODULE_KEY = "MODULE_KEY";
	public static final String COLUMN_BUP_MODULES_PARENT_KEY = "PARENT_KEY";
	public static final String COLUMN_BUP_MODULES_MODULE_ORDER = "MODULE_ORDER";
	public static final String COLUMN_BUP_MODULES_MODULE_FORWARD = "MODULE_FORWARD";
	public static final String COLUMN_BUP_MODULES_MODULE_VISIBILITY = "MODULE_VISIBILITY";
	public static final String COLUMN_APP_PREFRENCES_LAST_MAPPING_LINEAGE_SYNC_TIME = "LAST_MAPPING_LINEAGE_SYNC_TIME";

	// USERS_ACTIVITY_HISTORY
	public static final String COLUMN_USERS_ACTIVITY_HISTORY_ROW_INDEX = "ROW_INDEX";
	/**
	 * Activity history row index and author.
	 */
	public static final String COLUMN_USERS_ACTIVITY_HISTORY_HISTORY_BY = "HISTORY_BY";
	
	// v_object_assignments
	public static final String COLUMN_V_OBJECT_ASSIGNMENTS_OBJECT_ID = "OBJECT_ID";
	/**
	 * Object assignment view labels.
	 */
	public static final String COLUMN_V_OBJECT_ASSIGNMENTS_OBJECT_NAME = "OBJECT_NAME";
	public static final String COLUMN_V_OBJECT_ASSIGNMENTS_ASSIGNMENT_ID = "ASSIGNMENT_ID";
	
	/**
	 * Scope target labels and the checked flag.
	 */
	public static final String COLUMN_ADS_SCOPE_TARGET_OBJECT_ID = "TARGET_OBJECT_ID";
	public static final String COLUMN_ADS_SCOPE_TARGET_OBJECT_NAME = "TARGET_OBJECT_NAME";
	public static final String COLUMN_ADS_SCOPE_TARGET_OBJECT_DESCRIPTION = "TARGET_OBJECT_DESCRIPTION";
	public static final String COLUMN_ADS_SCOPE_CHECKED = "CHECKED";

	
	//AI MANAGER
	public static final String AI_MANAGER_SYSTEM_ID = "SYSTEM_ID";
	/**
	 * AI manager ids for systems, tables, columns, environments, match results, configurations and
	 * objects.
	 */
	public static final String AI_MANAGER_STCM_ID = "STCM_ID";
	public static final String AI_MANAGER_STM_ID = "STM_ID";
	public static final String AI_MANAGER_SCE_ID = "SCE_ID";
	public static final String AI_MANAGER_MATCH_RESULT_ID = "MATCH_RESULT_ID";
	public static final String AI_MANAGER_MATCH_CONFIG_ID = "MATCH_CONFIG_ID";
	public static final String AI_MANAGER_SOURCE_OBJECT_ID = "SOURCE_OBJECT_ID";
	public static final String AI_MANAGER_SOURCE_OBJECT_TYPE_ID = "SOURCE_OBJECT_TYPE_ID";
	public static final String AI_MANAGER_TARGET_OBJECT_ID = "TARGET_OBJECT_ID";
	public static final String AI_MANAGER_TARGET_OBJECT_TYPE_ID = "TARGET_OBJECT_TYPE_ID";
	public static final String AI_MANAGER_CATALOG_TYPE_ID = "CATALOG_TYPE_ID";
	public static final String AI_MANAGER_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String AI_MANAGER_BUS_TERM_ID = "BUS_TERM_ID";
	public static final String AI_MANAGER_RELATIONSHIP_DETAIL_ID = "RELATIONSHIP_DETAIL_ID";


	
	/**
	 * AI manager names, definitions, scores and statistics.
	 */
	public static final String AI_MANAGER_SYSTEM_NAME = "SYSTEM_NAME";
	public static final String AI_MANAGER_SYSTEM_ENVIRONMENT_NAME = "SYSTEM_ENVIRONMENT_NAME";
	public static final String AI_MANAGER_TABLE_NAME = "TABLE_NAME";
	public static final String AI_MANAGER_COLUMN_NAME = "COLUMN_NAME";
	public static final String AI_MANAGER_LOGICAL_TABLE_NAME = "LOGICAL_TABLE_NAME";
	public static final String AI_MANAGER_LOGICAL_COLUMN_NAME = "LOGICAL_COLUMN_NAME";
	public static final String AI_MANAGER_EXPANDED_LOGICAL_NAME = "EXPANDED_LOGICAL_NAME";
	public static final String AI_MANAGER_SOURCE_OBJECT_NAME = "SOURCE_OBJECT_NAME";
	public static final String AI_MANAGER_BUS_TERM_NAME = "BUS_TERM_NAME";
	public static final String AI_MANAGER_DEFINITION = "DEFINITION";
	public static final String AI_MANAGER_PHYSICAL_NAME_SCORE = "PHYSICAL_NAME_SCORE";
	public static final String AI_MANAGER_LOGICAL_NAME_SCORE = "LOGICAL_NAME_SCORE";
	public static final String AI_MANAGER_DEFINITION_SCORE = "DEFINITION_SCORE";
	public static final String AI_MANAGER_COMMENTS_SCORE = "COMMENTS_SCORE";
	public static final String AI_MANAGER_LOGICAL_RESULT = "LOGICAL_RESULT";
	public static final String AI_MANAGER_AI_STATISTICS = "AI_STATISTICS";
	public static final String AI_MANAGER_TABLE_COMMENTS = "TABLE_COMMENTS";
	public static final String AI_MANAGER_COLUMN_COMMENTS = "COLUMN_COMMENTS";
	
	/**
	 * Datatype, match type, scope type, length and definition labels.
	 */
	public static final String AI_MANAGER_COL_DATATYPE = "COL_DATATYPE";
	public static final String AI_MANAGER_MATCH_TYPE = "MATCH_TYPE";
	public static final String AI_MANAGER_SCOPE_TYPE = "SCOPE_TYPE";
	public static final String AI_MANAGER_COL_LENGTH = "COL_LENGTH";
	public static final String AI_MANAGER_TABLE_DEF = "TABLE_DEF";
	public static final String AI_MANAGER_COLUMN_DEF = "COLUMN_DEF";

	/**
	 * Column definition and SDI flag labels.
	 */
	public static final String AI_MANAGER_COL_DEF = "COL_DEF";
	public static final String AI_MANAGER_SDI_FLAG = "SDI_FLAG";
	public static final String AI_MANAGER_SDI_ENABLED = "SDI_ENABLED";
	
	/**
	 * Reports whether the pool hands out a connection. A non-null connection gives true; null or
	 * any exception gives false, and the exception is logged rather than thrown. The connection is
	 * only borrowed for the test.
	 */
	public static boolean canConnectoToDB() {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			if (con == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			logger.error("Exception Occured in canConnectoToDB() method", e); //$NON-NLS-1$
			return false;
		} finally {
			// Runs on every path, including both early returns, so the test never keeps a pooled
			// connection; it is called with null too when the pool returned null.
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Counts projects by proj_id through DatabaseUtilDAO.getCount; null as the third argument
	 * means no where clause is passed.
	 */
	public static int getProjectCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("project","proj_id",null);
	}
 

	/**
	 * Same count pattern for categories by category_id.
	 */
	public static int getCategoryCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("csm_category","category_id",null);
	}

	/**
	 * Same count pattern for codeset mappings by csm_map_id.
	 */
	public static int getCodesetmapCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("csm_mapping_details","csm_map_id",null);
	}

	/**
	 * Same count pattern for codesets by codeset_id.
	 */
	public static int getCodesetCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("csm_codeset","codeset_id",null);
	}
	/**
	 * Counts users whose EXTERNAL_USER is not 'N' and whose USER_TYPE is 'DI'; the condition is
	 * fixed text, so no caller input reaches it. In SQL, a row with a null EXTERNAL_USER fails <>
	 * 'N' and is not counted.
	 */
	public static int getLoggableUsersCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("users","user_id","EXTERNAL_USER <> 'N' and user_type = 'DI'");
	}
	

	/**
	 * Same filter with USER_TYPE 'BU'; the two counts split loggable users by type.
	 */
	public static int getLoggableBusinessUsersCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("users","user_id","EXTERNAL_USER <> 'N' and user_type = 'BU'");
	}

	/**
	 * Delegates to Authorizer; no database access happens here.
	 */
	public static int getLoggedUserCount() {
		return Authorizer.getLoggedUserCount();
	}

	/**
	 * Gets the SQL text of a prepared statement by reflection: it looks up a public field named
	 * sql on the statement's runtime class and returns its value cast to String. getField finds
	 * public fields only, so a driver class without such a field throws NoSuchFieldException. That
	 * is caught here, and the fixed text "Got An Exception" is returned instead.
	 */
	public static String preparedStatementToString(PreparedStatement pst) {
		try {
				return (String) pst.getClass().getField("sql").get(pst);
		} catch (Exception e) {
			// Logging and returning a marker string lets this be used inside log calls without a
			// throws clause.
			logger.error("Exception Occured in preparedStatementToString method", e); 
			return "Got An Exception";
		}
	}
	  /**
	 * This API will populate MappingSpecificationVo object.
	 */
	public static List getMappingSpecificationVo(int sysId, String sysName, String envName, String tableName, String colName, String colDataType, String type ) {
	
		// Builds one MappingSpecificationVo per column line. Each argument is newline-separated
		// text whose first line is skipped, and the remaining lines pair up by position.
		// StringTokenizer collapses consecutive new lines, so a blank line shifts the later pairs,
		// and a null argument throws NullPointerException when its tokenizer is built. Example:
		// colName "Col\nA\nB" with tableName "Tab\nT1\nT2" gives two objects, A with T1 and B with
		// T2.
		List lRet = new ArrayList();
		StringTokenizer stkSysName = new StringTokenizer(sysName, "\n");
		StringTokenizer stkEnvname = new StringTokenizer(envName, "\n");
		StringTokenizer stkTableName = new StringTokenizer(tableName, "\n");
		StringTokenizer stkColName = new StringTokenizer(colName, "\n");		
		StringTokenizer stkColDataType = new StringTokenizer(colDataType, "\n");		
		
		// Skip the first token of each list
		if (stkSysName.hasMoreTokens()) stkSysName.nextToken();
		if (stkEnvname.hasMoreTokens()) stkEnvname.nextToken();
		if (stkTableName.hasMoreTokens()) stkTableName.nextToken();
		if (stkColName.hasMoreTokens()) stkColName.nextToken();
		if (stkColDataType.hasMoreTokens()) stkColDataType.nextToken();
		
		// The column list alone drives the loop; when another list runs out first, later objects
		// leave that field unset rather than failing.
		while (stkColName.hasMoreTokens()) {
			MappingSpecificationVo map = new MappingSpecificationVo();
			
			// Any type other than exactly "SOURCE", case included, fills the target fields; a null
			// type throws NullPointerException here.
			if (type.equals("SOURCE")) {
				
				// The same sysId is stored on every row as its decimal text.
				map.setSrcSystemId(sysId + "");
				if (stkSysName.hasMoreTokens())  map.setSrcSystemName(stkSysName.nextToken());
				if (stkEnvname.hasMoreTokens()) map.setSrcEnvName(stkEnvname.nextToken());
				if (stkTableName.hasMoreTokens()) map.setSourceTable(stkTableName.nextToken());
				if (stkColName.hasMoreTokens())map.setSourceColumn(stkColName.nextToken());
				if (stkColDataType.hasMoreTokens())map.setSrcColDataType(stkColDataType.nextToken());
				
			} else {

				// Mirror of the source branch, using the target setters.
				map.setTgtSystemID(sysId + "");
				if (stkSysName.hasMoreTokens())  map.setTgtSystemName(stkSysName.nextToken());
				if (stkEnvname.hasMoreTokens()) map.setTgtEnvName(stkEnvname.nextToken());
				if (stkTableName.hasMoreTokens()) map.setTargetTable(stkTableName.nextToken());
				if (stkColName.hasMoreTokens())map.setTargetColumn(stkColName.nextToken());
				if (stkColDataType.hasMoreTokens())map.setTgtColDataType(stkColDataType.nextToken());
			}
			
			lRet.add(map);
		}		
    	return lRet;
    }
  
	  
	  
	  /**
	 * This method will return all the MDB tables
	 * 
	 * @param mdl
	 */
	public static ArrayList getMDBAllTables(MetaDataLoader mdl,
				 				 String SystemId, String systemEnv, String accessFilePath) throws SQLException, Exception {
		
		// Lists the table names of the connection that MetaDataLoader opens for the given system,
		// environment and file path, using standard JDBC metadata.
		ArrayList alRet = new ArrayList();
		Connection con = null; 
		DatabaseMetaData md = null;
		ResultSet rs = null;
		try {
			// The connection comes from the loader; the finally block passes it, with the result
			// set, to ADSConnectionPool.release.
			con = mdl.getSystemConnection(SystemId, systemEnv, accessFilePath);
			md = con.getMetaData();				
			// Null catalog, schema pattern and name pattern select every table, and the type
			// filter "TABLE" leaves views and other kinds out.
			rs = md.getTables(null, null, null,	new String[] {"TABLE"} );
			while (rs.next()) {
				// In the JDBC definition of the getTables result, column 3 is TABLE_NAME.
				alRet.add(rs.getString(3));
			}
		} catch (Exception e) {
			// Unlike getMDBAllViews, failures here are rethrown to the caller after the finally
			// block releases resources.
			throw e;
		} finally {
			ADSConnectionPool.release(rs, null, con);
		}
		return alRet;
	}
       /**
        * Returns the ids of mappings chosen by status as one comma-separated string, for example
        * "4,7,12". "Active" and "Passive" pick their named queries regardless of case; null or any
        * other text picks the query for all mappings. The query text comes from QueryReader under
        * the keys shown. No rows give an empty string.
        */
       public static String getMappingIdsByStatus(String status) throws SQLException, Exception {
		String mapIds ="";
		StringBuilder mapIdsBuilder =new StringBuilder();
		Connection con = null; 
		Statement stm=null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm=con.createStatement();

			if(status!=null && status.equalsIgnoreCase("Active")){
			
			 rs =stm.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingid.active"));
			 
			}else if(status!=null && status.equalsIgnoreCase("Passive")){
			rs =stm.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingid.passive"));

			}else{
			rs =stm.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingid.all"));

			}
			// Each id is followed by a comma, so for ids 4 and 7 the builder holds "4,7," before
			// trimming.
			while(rs.next())
		   	mapIdsBuilder.append(rs.getInt("map_id")).append(",");
		  	mapIds=mapIdsBuilder.toString();
			// Removing the last character only when a comma exists turns "4,7," into "4,7" and
			// leaves an empty result as it is.
			if(mapIds.indexOf(",")!=-1){
			mapIds= mapIds.substring(0, mapIds.length()-1);
			}
	
		} catch (Exception e) {
			// Exceptions reach the caller after the finally block releases the result set,
			// statement and connection.
			throw e;
		} finally {
			ADSConnectionPool.release(rs,stm,con);
		}
		return mapIds;
	}

	/**
	 * This method will return all the MDB views
	 * 
	 * @param mdl
	 */
	public static ArrayList getMDBAllViews(MetaDataLoader mdl,
				 				 String SystemId, String systemEnv, String accessFilePath) throws SQLException{
		
		// Same listing as getMDBAllTables, with the type filter "VIEW". On failure it logs and
		// returns the names gathered so far instead of throwing.
		ArrayList alRet = new ArrayList();
		Connection con = null; 
		DatabaseMetaData md = null;
		ResultSet rs = null;
		try {
			con = mdl.getSystemConnection(SystemId, systemEnv, accessFilePath);
			md = con.getMetaData();				
			rs = md.getTables(null, null, null,	new String[] {"VIEW"} );
			while (rs.next()) {
				alRet.add(rs.getString(3));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getMDBAllViews method", e);
			// The return inside catch still runs the finally block, so the result set and
			// connection are released on this path too.
			return alRet;
		} finally {

			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(con);
		}
		return alRet;
	}

	/**
	 * Counts the subjects of one project. A null or non-numeric id returns 0 without running any
	 * query.
	 */
	public static int getSubjectCount(String projId){
		if (projId == null) {
			return 0;
		}
		long projectId;
		try {
			// Parsing to a long means only the numeric value, not caller text, is joined into the
			// where clause; " 12 " becomes 12 after trim.
			projectId = Long.parseLong(projId.trim());
		} catch (NumberFormatException e) {
			logger.error("Invalid project id in getSubjectCount method", e);
			return 0;
		}
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		// For id 12 the condition string is " project_id = 12", which DatabaseUtilDAO applies to
		// SUBJECT_DETAILS.
		return databaseUtilDAO.getCount("SUBJECT_DETAILS","subject_id"," project_id = "+projectId);
	}

	/**
	 * Delegates to DatabaseUtilDAO.getMaxID, passing the where clause text on as given.
	 */
	public static int getMaxID(String tableName,String columnName, String whereClause) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getMaxID(tableName,columnName,whereClause);
		
	}
	
	/**
	 * Builds an INSERT for SYSTEM_TABLE_METADATA whose optional columns depend on List.contains,
	 * so header names must match exactly, case included. The column and placeholder lists come
	 * from the same tests in the same order, and callers bind in that order. Example: headers
	 * [TABLE_DEF, FILE_TYPE] give the three keys, TABLE_DEF, six fixed columns, FILE_TYPE and
	 * VALID, twelve placeholders in all, plus ACTUAL_TABLE_NAME as a literal.
	 */
	public static String buildInsertIntoSystemTableMetaDataQuery(List headers){

		StringBuffer insertQuery = new StringBuffer();
		// The first three placeholders are the system id, the table name and the environment name,
		// in that order.
		insertQuery.append("insert into  SYSTEM_TABLE_METADATA (SYSTEM_ID, TABLE_NAME, SYSTEM_ENV_NAME, ");
		if(headers.contains("TABLE_DEF")){
			insertQuery.append("TABLE_DEF, ");
		}
		if(headers.contains("TABLE_COMMENTS")){
			insertQuery.append("TABLE_COMMENTS, ");
		}
		// Six fixed columns are always present: created time, modifier, modified time, creator,
		// row count and type; they follow the optional TABLE_DEF and TABLE_COMMENTS.
		insertQuery.append("CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME,CREATED_BY, NUMBER_ROWS, TYPE, ");
		
		if(headers.contains("LOGICAL_TABLE_NAME")){
			insertQuery.append("LOGICAL_TABLE_NAME, ");
		}
		// Appends these fifteen optional columns in a fixed order. The placeholder tests below
		// repeat the same names in the same order, which keeps the number of columns and of "?"
		// equal; a name added here needs a matching test below.
		for (String column : new String[] {"USER_DEFINED1", "USER_DEFINED2", "USER_DEFINED3", "USER_DEFINED4", "USER_DEFINED5",
				"USER_DEFINED6", "USER_DEFINED7", "USER_DEFINED8", "USER_DEFINED9", "USER_DEFINED10",
				"USED_IN_GAP_ANALYSIS", "FILE_TYPE", "TABLE_CLASS", "TABLE_ALIAS", "BUSINESS_KEY_FLAG"}) {
			if(headers.contains(column)){
				insertQuery.append(column).append(", ");
			}
		}
		// Each optional column ends with ", ", so the fixed tail follows directly. VALID is bound,
		// while ACTUAL_TABLE_NAME is not.
		insertQuery.append(" VALID, ACTUAL_TABLE_NAME) ");
		// Placeholder list: three for the leading keys, then one per optional column present.
		insertQuery.append(" values(?,?,?, ");
		if(headers.contains("TABLE_DEF")){
			insertQuery.append("?,");
		}
		if(headers.contains("TABLE_COMMENTS")){
			insertQuery.append("?,");
		}
		// Six placeholders for the six fixed columns.
		insertQuery.append("?,?,?,?,?,?,");
		if(headers.contains("LOGICAL_TABLE_NAME")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED1")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED2")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED3")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED4")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED5")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED6")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED7")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED8")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED9")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED10")){
			insertQuery.append("?,");
		}
		if(headers.contains("USED_IN_GAP_ANALYSIS")){
			insertQuery.append("?,");
		}
		if(headers.contains("FILE_TYPE")){
			insertQuery.append("?,");
		}
		if(headers.contains("TABLE_CLASS")){
			insertQuery.append("?,");
		}
		if(headers.contains("TABLE_ALIAS")){
			insertQuery.append("?,");
		}
		if(headers.contains("BUSINESS_KEY_FLAG")){
			insertQuery.append("?,");
		}
		// The last "?" binds VALID, and ACTUAL_TABLE_NAME gets a fixed literal.
		insertQuery.append("?, '')");

		// Writes the built statement to standard output on every call.
		System.out.println("insertQuery  "+insertQuery);
		
		return insertQuery.toString();
		
	}

	/**
	 * Builds an UPDATE for one table of SYSTEM_TABLE_METADATA. Four fixed values come first
	 * (modified time, modifier, row count, type), then one per recognised header, then three WHERE
	 * values: system id, environment name and table name. TABLE_USER_DEFINITION1 to 10 set
	 * USER_DEFINED1 to 10, and TABLE_USED_IN_GAP_ANALYTSIS sets USED_IN_GAP_ANALYSIS. Example:
	 * headers [TABLE_DEF, TABLE_CLASS] give 4 + 2 + 3 = 9 parameters.
	 */
	public static String buildUpdateSystemEnvTableMetaDataQuery(List headers){
		
		StringBuffer updateQuery = new StringBuffer();
		updateQuery.append("UPDATE SYSTEM_TABLE_METADATA SET last_modified_date_time = ?, last_modified_by = ?, number_rows = ?, type = ?,");
		if(headers.contains("TABLE_DEF")){
			updateQuery.append("TABLE_DEF = ?, ");
		}
		if(headers.contains("TABLE_COMMENTS")){
			updateQuery.append("TABLE_COMMENTS = ?, ");
		}
		if(headers.contains("LOGICAL_TABLE_NAME")){
			updateQuery.append("logical_table_name = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION1")){
			updateQuery.append("USER_DEFINED1 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION2")){
			updateQuery.append("USER_DEFINED2 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION3")){
			updateQuery.append("USER_DEFINED3 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION4")){
			updateQuery.append("USER_DEFINED4 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION5")){
			updateQuery.append("USER_DEFINED5 = ?,");
		}
		// The gap analysis column sits between USER_DEFINED5 and USER_DEFINED6 in the SET list, so
		// binding code has to follow this order rather than the numeric one.
		if(headers.contains("TABLE_USED_IN_GAP_ANALYTSIS")){
			updateQuery.append("USED_IN_GAP_ANALYSIS = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION6")){
			updateQuery.append("USER_DEFINED6 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION7")){
			updateQuery.append("USER_DEFINED7 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION8")){
			updateQuery.append("USER_DEFINED8 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION9")){
			updateQuery.append("USER_DEFINED9 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION10")){
			updateQuery.append("USER_DEFINED10 = ?,");
		}
		// FILE_LOCATION and BUSINESS_ENTITY_TYPE can be set here but are not among the insert
		// builder's columns.
		if(headers.contains("FILE_TYPE")){
			updateQuery.append("FILE_TYPE = ?,");
		}
		if(headers.contains("FILE_LOCATION")){
			updateQuery.append("FILE_LOCATION = ?,");
		}
		if(headers.contains("TABLE_CLASS")){
			updateQuery.append("TABLE_CLASS = ?,");
		}
		if(headers.contains("TABLE_ALIAS")){
			updateQuery.append("TABLE_ALIAS = ?,");
		}
		if(headers.contains("BUSINESS_ENTITY_TYPE")){
			updateQuery.append("BUSINESS_ENTITY_TYPE = ?,");
		}
		// "valid = 1" closes the SET list, so every optional piece may end in a comma. The table
		// is matched through the SCE_ID the subquery finds in ACTIVE_SYS_CON_ENVIRONMENTS. If no
		// environment matches, the comparison with null matches nothing and no row is updated.
		updateQuery.append("valid = 1 WHERE SCE_ID = (SELECT SCE_ID FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SYSTEM_ID = ? AND SYSTEM_ENVIRONMENT_NAME = ?) AND table_name = ? ");

		return updateQuery.toString();
		
	}
    
	// Loads a mapping and its related records from the database into a mapping document.
	public static MappingDocument.Mapping loadMapping(int mapId) throws SQLException
	{
	    // Builds a document tree for one mapping: the details with all their sections, and a grid
	    // with one row per specification record. Every details section is created up front, so the
	    // tree holds them even when a query finds nothing; they just stay empty. The queries run
	    // in a fixed order on one pooled connection, and each result set and statement is released
	    // before the next is prepared.
	    MappingDocument.Mapping mapping = MappingDocument.Mapping.Factory.newInstance();
        MappingDetailsDocument.MappingDetails details = mapping.addNewMappingDetails();
        MappingGridDocument.MappingGrid mappingGrid = mapping.addNewMappingGrid();
        MiscellaneousDocument.Miscellaneous miscellaneous= details.addNewMiscellaneous();
        AssignmentsDocument.Assignments assignments= details.addNewAssignments();
        ChangeLogDocument.ChangeLog changeLog =details.addNewChangeLog();
        DocumentsDocument.Documents documents= details.addNewDocuments();
        LevelOfEffortDocument.LevelOfEffort levelOfEffort= details.addNewLevelOfEffort();
        OverviewDocument.Overview overview= details.addNewOverview();
        SourceExtractSqlDocument.SourceExtractSql sourceExtractSql= details.addNewSourceExtractSql();
        TargetUpdateStrategyDocument.TargetUpdateStrategy targetUpdateStrategy= details.addNewTargetUpdateStrategy();
        TestingNotesDocument.TestingNotes testingNotes=details.addNewTestingNotes();
        // The actual and planned effort nodes are children of levelOfEffort and are set back onto
        // it after filling.
        ActualLevelOfEffortDocument.ActualLevelOfEffort ActualLevelOfEffort=levelOfEffort.addNewActualLevelOfEffort();
        PlannedLevelOfEffortDocument.PlannedLevelOfEffort PlannedLevelOfEffort=levelOfEffort.addNewPlannedLevelOfEffort();
        MappingApproverDocument.MappingApprover mappingApprover = assignments.addNewMappingApprover();
        MappingDesignerDocument.MappingDesigner mappingDesigner = assignments.addNewMappingDesigner();
        MappingETLDeveloperDocument.MappingETLDeveloper mappingETLDeveloper = assignments.addNewMappingETLDeveloper();
        MappingTesterDocument.MappingTester mappingTester = assignments.addNewMappingTester();
        // The per-row nodes start as null and are replaced for each specification row in the grid
        // loop.
        MappingRowDocument.MappingRow mappingRow = null;
        LogDocument.Log log=null;
        SourceDetailsDocument.SourceDetails sourceDetails = null;
        TargetDetailsDocument.TargetDetails targetDetails = null;
        CodesetDetailsDocument.CodesetDetails codesetDetails = null;
        SpecificationArtifactDetailsDocument.SpecificationArtifactDetails specArtifactDetails =null;
        RDMReferenceTableDetailsDocument.RDMReferenceTableDetails rdmReferenceTabletDetails=null;
        TransformationDetailsDocument.TransformationDetails transformDetails = null;
        MiscellaneousDocument.Miscellaneous miscellaneousGrid = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<String> miscList=null;
        // The miscellaneous details come from MappingDao before any connection is taken from the
        // pool.
        MappingDao mappingDao= new MappingDao(); 
        try
        {
            // The list must hold at least three entries, read by index later: project name,
            // subject name and subject hierarchy. A shorter list throws IndexOutOfBoundsException
            // there, which the generic catch turns into SQLException.
            miscList= mappingDao.getMiscellnousDetailsByMapId(mapId);
            con = ADSConnectionPool.getConnection();
            // Same column list as SQL_MAPPING_INFO. Only the first row is used, and an unknown map
            // id leaves the overview and effort sections empty.
            pstm = con.prepareStatement("SELECT map_id, map_name, map_spec_version, map_description, "
                    + "project_id, source_extract_query, source_extract_description, target_update_strategy, "
                    + "trrget_upgate_strategy_notes, test_disposition, testing_notes, created_by, "
                    + "created_date_time, last_modified_by, last_modified_date_time, status, versionlabel,"
                    + "job_xref,actual_etl_effort,actual_mapping_effort,actual_notes,plan_etl_effort,plan_mapping_effort,"
                    + "plan_notes,changed_description FROM mapping_details WHERE map_id = ?");
            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();
            if (rs.next())
            {
                // getBigDecimal returns null for a SQL NULL version, and that null is passed on to
                // the setter.
                overview.setMapSpecVersion(rs.getBigDecimal("map_spec_version"));
                overview.setSpecificationName(rs.getString("map_name"));
                overview.setJobNameXRef(rs.getString("JOB_XREF"));
                overview.setMappingDescription(rs.getString("map_description"));
                overview.setVersionLabel(rs.getString("versionlabel"));
                overview.setCreatedBy(rs.getString("created_by"));
                overview.setCreatedDateTime(rs.getString("created_date_time"));
                overview.setModifiedBy(rs.getString("last_modified_by"));
                overview.setModifiedDateTime(rs.getString("last_modified_date_time"));
                
                sourceExtractSql.setSQLQuery(rs.getString("source_extract_query"));
                sourceExtractSql.setSQLQueryDesc(rs.getString("source_extract_description"));
                
                targetUpdateStrategy.setUpdateStrategy(rs.getString("target_update_strategy"));
                targetUpdateStrategy.setUpdateStrategyDesc(rs.getString("trrget_upgate_strategy_notes"));
                
                testingNotes.setTestingNotesDesc(rs.getString("testing_notes"));
                testingNotes.setTestingNotesStatus(rs.getString("test_disposition"));
                
                // getFloat returns 0 for SQL NULL, so an empty effort becomes 0.
                // BigDecimal.valueOf takes a double, so the float is widened first: a stored 1.1
                // arrives as 1.100000023841858.
                ActualLevelOfEffort.setETLEffort(BigDecimal.valueOf(rs.getFloat("actual_etl_effort")));
                ActualLevelOfEffort.setMappingEffort(BigDecimal.valueOf(rs.getFloat("actual_mapping_effort")));
                ActualLevelOfEffort.setNotes(rs.getString("actual_notes"));
                // The effort nodes were already created as children; these calls set them again
                // after filling.
                levelOfEffort.setActualLevelOfEffort(ActualLevelOfEffort);     
                               
                PlannedLevelOfEffort.setETLEffort(BigDecimal.valueOf(rs.getFloat("plan_etl_effort")));
                PlannedLevelOfEffort.setMappingEffort(BigDecimal.valueOf(rs.getFloat("plan_mapping_effort")));
                PlannedLevelOfEffort.setNotes(rs.getString("plan_notes"));
                levelOfEffort.setPlannedLevelOfEffort(PlannedLevelOfEffort);
                
               
                
            }
            // Releases the first result set and statement but keeps the connection for the next
            // query.
            ADSConnectionPool.release(rs, pstm);
            
            // One Log node per change log row, in whatever order the database returns them, since
            // the query has no ORDER BY.
            pstm = con.prepareStatement("SELECT  change_log_description,last_modified_by ,last_modified_date_time from mapping_change_log WHERE map_id = ?");
            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();
            while (rs.next())
            {
               log = changeLog.addNewLog();
               // The label here is upper case while the query selects it in lower case; JDBC
               // getters match labels regardless of case.
               log.setLogDescription(rs.getString("CHANGE_LOG_DESCRIPTION"));
               log.setLastModifiedBy(rs.getString("last_modified_by"));
               log.setLastModifiedDateTime(rs.getString("last_modified_date_time"));
            }
           
            ADSConnectionPool.release(rs, pstm);
            // Assignment status query from QueryReader, bound to the map id. The columns read
            // below, including ASSIGNMENT_CHANGES, EMAIL_EXTRA_CONTENT and EMAIL_CCLIST, must be
            // in its select list, or getString throws SQLException.
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingxml.assignmentstatus"));
            pstm.setInt(1, mapId);
            rs=pstm.executeQuery();
            // Only the first row is used; with no row the four role nodes and the assignment
            // fields stay empty.
            if(rs.next())
            {
            mappingApprover.setAssignedTo(rs.getString("mappingapprover"));
            mappingApprover.setStatus(rs.getString("MappingApproverstatus"));
            
            mappingDesigner.setAssignedTo(rs.getString("mappingdesigner"));
            mappingDesigner.setStatus(rs.getString("MappingDesignerstatus"));
            
            mappingETLDeveloper.setAssignedTo(rs.getString("mappingetldeveloper"));
            mappingETLDeveloper.setStatus(rs.getString("MappingETLDeveloperstatus"));
            
            mappingTester.setAssignedTo(rs.getString("mappingtester"));
            mappingTester.setStatus(rs.getString("MappingTesterstatus"));
            
            assignments.setAssignmentChanges(rs.getString("ASSIGNMENT_CHANGES"));
            assignments.setCustomNotes(rs.getString("EMAIL_EXTRA_CONTENT"));
            assignments.setDistributionCCList(rs.getString("EMAIL_CCLIST"));
            
            }
            ADSConnectionPool.release(rs, pstm);
                        
            // Same text as SQL_MAPPING_DOCS; each row adds one Document node.
            pstm=con.prepareStatement("SELECT map_id, map_doc_name, map_doc_type, map_doc_owner, map_doc_object, map_doc_inteded_use_descr,"
            +" approval_reqd_flag, approved_by, aproval_datetime, created_by, created_date_time, document_status,OBJECT_DOC_LINK,"
            +" last_modified_by, last_modified_date_time from MAPPING_DOCUMENTS where map_id=?");
            pstm.setInt(1, mapId);
            rs=pstm.executeQuery();
            DocumentDocument.Document mapDocument=null;
            while (rs.next())
            {
            mapDocument = documents.addNewDocument();
            mapDocument.setDocumentName(rs.getString("MAP_DOC_NAME"));
            mapDocument.setDocumentOwner(rs.getString("MAP_DOC_OWNER"));
            mapDocument.setDocumentDescription(rs.getString("MAP_DOC_INTEDED_USE_DESCR"));
            mapDocument.setDocumentObject(rs.getString("MAP_DOC_OBJECT"));
            mapDocument.setApprovalRequiredFlag(rs.getString("APPROVAL_REQD_FLAG"));
            mapDocument.setApprovedBy(rs.getString("APPROVED_BY"));
            mapDocument.setApprovalDate(rs.getString("APROVAL_DATETIME"));
            mapDocument.setCreatedBy(rs.getString("CREATED_BY"));
            mapDocument.setCreatedDateTime(rs.getString("CREATED_DATE_TIME"));
            mapDocument.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            mapDocument.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
            mapDocument.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
            mapDocument.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
            }
            // The three miscellaneous values are set by index after the documents loop; the size
            // rule on miscList applies here.
            miscellaneous.setProjectName(miscList.get(0));
            miscellaneous.setSubjectName(miscList.get(1));
            miscellaneous.setSubjectHierarchy(miscList.get(2));
            
            ADSConnectionPool.release(rs, pstm);
            
            // The specification rows come from a named query, not SQL_MAPPING_SPECIFICATION. It
            // has to return every column read in the loop, such as SRC_LOGICAL_COLUMN_NAME and
            // user_definition50.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingxml.mappingspecification"));
            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();
            int i=0;
            while (rs.next())
            {
                // Each specification row gets a full set of seven child sections before any value
                // is set.
                mappingRow = mappingGrid.addNewMappingRow();
                sourceDetails = mappingRow.addNewSourceDetails();
                targetDetails = mappingRow.addNewTargetDetails();
                codesetDetails= mappingRow.addNewCodesetDetails();
                specArtifactDetails = mappingRow.addNewSpecificationArtifactDetails();
                rdmReferenceTabletDetails=mappingRow.addNewRDMReferenceTableDetails();
                transformDetails = mappingRow.addNewTransformationDetails();
                miscellaneousGrid = mappingRow.addNewMiscellaneous();
                        
                sourceDetails.setColumnName(rs.getString("src_column_name"));
                sourceDetails.setComments(rs.getString("src_column_comments"));
                sourceDetails.setDBDefaultValue(rs.getString("src_col_db_default_value"));
                sourceDetails.setDataType(rs.getString("src_col_datatype"));
                sourceDetails.setDefinition(rs.getString("src_col_def"));
                sourceDetails.setEnvironmentName(rs.getString("src_system_environment_name"));
                sourceDetails.setIdentityKeyFlag(rs.getString("src_col_identity_flag"));
                ApplicationUtil.parseInt(rs.getString("src_col_length"));
                sourceDetails.setLength(rs.getString("src_col_length"));
                sourceDetails.setLogicalColumnName(rs.getString("SRC_LOGICAL_COLUMN_NAME"));
                // The value goes through ApplicationUtil.parseInt, is turned into text, parsed as
                // a double and cast to int, so any fraction is cut off. If parseInt gives 42, the
                // text "42" becomes 42.0 and then 42 before it is wrapped in a BigInteger.
                sourceDetails.setMaxValue(BigInteger.valueOf((int)Double.parseDouble(ApplicationUtil.parseInt(rs.getString("src_max_value")) + "")));
                sourceDetails.setMinValue(BigInteger.valueOf((int)Double.parseDouble(ApplicationUtil.parseInt(rs.getString("src_min_value")) + "")));
                sourceDetails.setNaturalKeyFlag(rs.getString("src_natural_key_flag"));
                sourceDetails.setNullableFlag(rs.getString("src_col_nullable_flag"));
                // Percent null follows the same conversion as min and max.
                sourceDetails.setPercentNullValue(BigInteger.valueOf((int)Double.parseDouble(ApplicationUtil.parseInt(rs.getString("src_percent_null_value")) + "")));
                sourceDetails.setPrecision(rs.getString("src_col_precision"));
                sourceDetails.setSDIDescription(rs.getString("src_sdi_description"));
                sourceDetails.setSDIFlag(rs.getString("src_sdi_flag"));
                sourceDetails.setScale(rs.getString("src_col_scale"));
                sourceDetails.setSystemName(rs.getString("src_system_name"));
                sourceDetails.setTableName(rs.getString("src_table_name"));
                sourceDetails.setXPath(rs.getString("SRC_XPATH"));
                sourceDetails.setTableClass(rs.getString("SRC_TABLE_CLASS"));
                sourceDetails.setColumnClass(rs.getString("SRC_COLUMN_CLASS"));
                sourceDetails.setBusinessKeyFlag(rs.getString("SRC_BUSINESS_KEY_FLAG"));
                sourceDetails.setTableAlias(rs.getString("SRC_TABLE_ALIAS"));
                sourceDetails.setColumnAlias(rs.getString("SRC_COLUMN_ALIAS"));
                sourceDetails.setEntityUID(rs.getString("SRC_ENTITY_UID"));
                sourceDetails.setTableType(rs.getString("SRC_TABLE_TYPE"));
                sourceDetails.setEnvironmentBusinessEntityType(rs.getString("SRC_ENV_BUS_ENTITY_TYPE"));
                sourceDetails.setTableBusinessEntityType(rs.getString("SRC_TABLE_BUS_ENTITY_TYPE"));
                
                // The target details read the target labels. Unlike the source side, they have no
                // identity flag, min, max or percent null.
                targetDetails.setColumnName(rs.getString("tgt_column_name"));
                targetDetails.setComments(rs.getString("tgt_column_comments"));
                targetDetails.setETLDefaultValue(rs.getString("tgt_col_etl_default_value"));
                targetDetails.setDataType(rs.getString("tgt_col_datatype"));
                targetDetails.setDefinition(rs.getString("tgt_col_def"));
                targetDetails.setEnvironmentName(rs.getString("tgt_system_environment_name"));
                targetDetails.setPrimaryKeyFlag(rs.getString("tgt_primary_key_flag"));
                targetDetails.setLength(rs.getString("tgt_col_length"));
                targetDetails.setLogicalColumn(rs.getString("TGT_LOGICAL_COLUMN_NAME"));
                targetDetails.setNaturalKeyFlag(rs.getString("tgt_natural_key_flag"));
                targetDetails.setNullableFlag(rs.getString("tgt_col_nullable_flag"));
                targetDetails.setPrecision(rs.getString("tgt_col_precision"));
                targetDetails.setSDIDescription(rs.getString("tgt_sdi_description"));
                targetDetails.setSDIFlag(rs.getString("tgt_sdi_flag"));
                targetDetails.setScale(rs.getString("tgt_col_scale"));
                targetDetails.setSystemName(rs.getString("tgt_system_name"));
                targetDetails.setTableName(rs.getString("tgt_table_name"));
                targetDetails.setXPath(rs.getString("TGT_XPATH"));
                targetDetails.setTableClass(rs.getString("TGT_TABLE_CLASS"));
                targetDetails.setColumnClass(rs.getString("TGT_COLUMN_CLASS"));
                targetDetails.setBusinessKeyFlag(rs.getString("TGT_BUSINESS_KEY_FLAG"));
                targetDetails.setTableAlias(rs.getString("TGT_TABLE_ALIAS"));
                targetDetails.setColumnAlias(rs.getString("TGT_COLUMN_ALIAS"));
                targetDetails.setEntityUID(rs.getString("TGT_ENTITY_UID"));
                targetDetails.setTableType(rs.getString("TGT_TABLE_TYPE"));
                targetDetails.setEnvironmentBusinessEntityType(rs.getString("TGT_ENV_BUS_ENTITY_TYPE"));
                targetDetails.setTableBusinessEntityType(rs.getString("TGT_TABLE_BUS_ENTITY_TYPE"));
                
                // Replaces typographic double quotes U+201C and U+201D with a plain double quote;
                // a null rule stays null. saveMapping applies the same replacement on the way
                // back, so the rule text always leaves both directions with straight quotes.
                transformDetails.setBusinessRule(rs.getString("business_rule") != null ? rs.getString("business_rule").replaceAll("\u201c", "\"").replaceAll("\u201d", "\"") : rs.getString("business_rule"));
                transformDetails.setExtendedBusinsessRule(rs.getString("extended_bus_rule"));
                transformDetails.setLookupOn(rs.getString("lookup_on"));
                transformDetails.setTransLookupCondition(rs.getString("trnsf_lookup_condition"));
                transformDetails.setLookupReferenceColumn(rs.getString("lookup_column"));
                
                miscellaneousGrid.setCreatedBy(rs.getString("created_by"));
                miscellaneousGrid.setCreatedDateTime(rs.getString("created_datetime"));
                miscellaneousGrid.setLastModifiedBy(rs.getString("last_modified_by"));
                miscellaneousGrid.setLastModifiedDateTime(rs.getString("last_modified_date_time"));
                miscellaneousGrid.setMapSpecRowComments(rs.getString("map_specrowcomments"));
                // getFloat turns a null row order into 0, and widening to double can add digits:
                // an order of 2.3 arrives as 2.299999952316284.
                miscellaneousGrid.setRowOrder(BigDecimal.valueOf(rs.getFloat("row_order")));
                // getInt gives 0 for a null sequence id.
                miscellaneousGrid.setSequenceID(BigInteger.valueOf(rs.getInt("map_seq_id")));
                miscellaneousGrid.setStatus(rs.getString("col_map_complete_flag"));
                // The first ten user-defined labels use the "defination" spelling and the rest
                // "definition", matching the constants above.
                miscellaneousGrid.setUserDefined1(rs.getString("user_defination1"));
                miscellaneousGrid.setUserDefined2(rs.getString("user_defination2"));
                miscellaneousGrid.setUserDefined3(rs.getString("user_defination3"));
                miscellaneousGrid.setUserDefined4(rs.getString("user_defination4"));
                miscellaneousGrid.setUserDefined5(rs.getString("user_defination5"));
                miscellaneousGrid.setUserDefined6(rs.getString("user_defination6"));
                miscellaneousGrid.setUserDefined7(rs.getString("user_defination7"));
                miscellaneousGrid.setUserDefined8(rs.getString("user_defination8"));
                miscellaneousGrid.setUserDefined9(rs.getString("user_defination9"));
                miscellaneousGrid.setUserDefined10(rs.getString("user_defination10"));
                miscellaneousGrid.setUserDefined11(rs.getString("user_definition11"));
                miscellaneousGrid.setUserDefined12(rs.getString("user_definition12"));
                miscellaneousGrid.setUserDefined13(rs.getString("user_definition13"));
                miscellaneousGrid.setUserDefined14(rs.getString("user_definition14"));
                miscellaneousGrid.setUserDefined15(rs.getString("user_definition15"));
                miscellaneousGrid.setUserDefined16(rs.getString("user_definition16"));
                miscellaneousGrid.setUserDefined17(rs.getString("user_definition17"));
                miscellaneousGrid.setUserDefined18(rs.getString("user_definition18"));
                miscellaneousGrid.setUserDefined19(rs.getString("user_definition19"));
                miscellaneousGrid.setUserDefined20(rs.getString("user_definition20"));
                miscellaneousGrid.setUserDefined21(rs.getString("user_definition21"));
                miscellaneousGrid.setUserDefined22(rs.getString("user_definition22"));
                miscellaneousGrid.setUserDefined23(rs.getString("user_definition23"));
                miscellaneousGrid.setUserDefined24(rs.getString("user_definition24"));
                miscellaneousGrid.setUserDefined25(rs.getString("user_definition25"));
                miscellaneousGrid.setUserDefined26(rs.getString("user_definition26"));
                miscellaneousGrid.setUserDefined27(rs.getString("user_definition27"));
                miscellaneousGrid.setUserDefined28(rs.getString("user_definition28"));
                miscellaneousGrid.setUserDefined29(rs.getString("user_definition29"));
                miscellaneousGrid.setUserDefined30(rs.getString("user_definition30"));
                miscellaneousGrid.setUserDefined31(rs.getString("user_definition31"));
                miscellaneousGrid.setUserDefined32(rs.getString("user_definition32"));
                miscellaneousGrid.setUserDefined33(rs.getString("user_definition33"));
                miscellaneousGrid.setUserDefined34(rs.getString("user_definition34"));
                miscellaneousGrid.setUserDefined35(rs.getString("user_definition35"));
                miscellaneousGrid.setUserDefined36(rs.getString("user_definition36"));
                miscellaneousGrid.setUserDefined37(rs.getString("user_definition37"));
                miscellaneousGrid.setUserDefined38(rs.getString("user_definition38"));
                miscellaneousGrid.setUserDefined39(rs.getString("user_definition39"));
                miscellaneousGrid.setUserDefined40(rs.getString("user_definition40"));
                miscellaneousGrid.setUserDefined41(rs.getString("user_definition41"));
                miscellaneousGrid.setUserDefined42(rs.getString("user_definition42"));
                miscellaneousGrid.setUserDefined43(rs.getString("user_definition43"));
                miscellaneousGrid.setUserDefined44(rs.getString("user_definition44"));
                miscellaneousGrid.setUserDefined45(rs.getString("user_definition45"));
                miscellaneousGrid.setUserDefined46(rs.getString("user_definition46"));
                miscellaneousGrid.setUserDefined47(rs.getString("user_definition47"));
                miscellaneousGrid.setUserDefined48(rs.getString("user_definition48"));
                miscellaneousGrid.setUserDefined49(rs.getString("user_definition49"));
                miscellaneousGrid.setUserDefined50(rs.getString("user_definition50"));
                // The codeset, specification artifact and reference table values close each row.
                codesetDetails.setMappingName(rs.getString("CSM_MAPPING_REFERENCE"));
                specArtifactDetails.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
                rdmReferenceTabletDetails.setRDMReferenceTable(rs.getString("REFERENCE_TABLE"));
            }

            // The version is set to 1.0 only after every query has succeeded; an exception skips
            // it.
            mapping.setVersion(BigDecimal.valueOf(1.0));
        }
        catch (DaoException | NumberFormatException |SQLException ex)
        {
            // Failures from the DAO, number parsing and SQL are logged with the map id.
            logger.error("Exception occured in loading mapping with params mapid = "+ mapId, ex);
            // SQLException is rethrown unchanged, while DaoException and NumberFormatException are
            // wrapped in a new SQLException, so callers see a single exception type.
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
            throw new SQLException(ex);
        }
        catch(Exception ex)
        {
        	// Any other exception, such as an IndexOutOfBoundsException from a short miscellaneous
        	// list, is also wrapped as SQLException.
        	logger.error("Exception occured in loading mapping with params mapid = "+ mapId, ex);
            throw new SQLException(ex);
        }
        finally
		{
        	// Releases the last result set and statement together with the connection on every
        	// path.
        	ADSConnectionPool.release(rs,pstm,con);
		}
    return mapping;
	}

	/**
	 * Method saveMapping
	 *
	 * @param mapping
	 * @param loginUser
	 * @return RequestStatus<List < MappingSpecificationVo>>
	 */
	public static RequestStatus saveMapping(MappingDocument.Mapping mapping, String loginUser) {
		// Converts the grid of a mapping tree into MappingSpecificationVo objects, one per row in
		// grid order, and returns them as the user object of a new RequestStatus. Nothing is
		// written to the database here. Creator and last modifier are both set to loginUser, while
		// the dates come from the tree.
		RequestStatus ars = new RequestStatus();
		MappingGridDocument.MappingGrid mappingGrid = mapping.getMappingGrid();
		// A grid with no rows gives an empty array and so an empty list.
		MappingRowDocument.MappingRow[] mappingRow = mappingGrid.getMappingRowArray();
		SourceDetailsDocument.SourceDetails sourceDetails = null;
		TargetDetailsDocument.TargetDetails targetDetails = null;
		CodesetDetailsDocument.CodesetDetails codesetDetails = null;
		SpecificationArtifactDetailsDocument.SpecificationArtifactDetails specArtifactDetails = null;
		RDMReferenceTableDetailsDocument.RDMReferenceTableDetails rdmReferenceTabletDetails = null;
		TransformationDetailsDocument.TransformationDetails transformDetails = null;
		MiscellaneousDocument.Miscellaneous miscellaneousGrid = null;
		List<MappingSpecificationVo> mapSpecList = new ArrayList<MappingSpecificationVo>();

		// One MappingSpecificationVo per mapping row
		for (MappingRowDocument.MappingRow mapGridRow : mappingRow) {
			// A fresh value object per row. The artifact and reference table sections may be
			// absent and fall back to empty text below; the other sections are read directly.
			MappingSpecificationVo mapspecvo = new MappingSpecificationVo();
			sourceDetails = mapGridRow.getSourceDetails();
			targetDetails = mapGridRow.getTargetDetails();
			codesetDetails = mapGridRow.getCodesetDetails();
			specArtifactDetails = mapGridRow.getSpecificationArtifactDetails();
			rdmReferenceTabletDetails = mapGridRow.getRDMReferenceTableDetails();
			transformDetails = mapGridRow.getTransformationDetails();
			miscellaneousGrid = mapGridRow.getMiscellaneous();
			mapspecvo.setSrcSystemName(sourceDetails.getSystemName());
			mapspecvo.setSourceColumn(sourceDetails.getColumnName());

			mapspecvo.setSourceTable(sourceDetails.getTableName());
			mapspecvo.setSourceXPath(sourceDetails.getXPath());
			mapspecvo.setSrcColComments(sourceDetails.getComments());
			mapspecvo.setSrcColDBDefaultValue(sourceDetails.getDBDefaultValue());
			mapspecvo.setSrcColDataType(sourceDetails.getDataType());
			mapspecvo.setSrcColDef(sourceDetails.getDefinition());
			// Numeric-looking fields become text: null gives an empty string, and any other value
			// is appended to "" to get its string form.
			mapspecvo.setSrcColLength(sourceDetails.getLength() == null ? "" : sourceDetails.getLength() + "");
			mapspecvo.setSrcColIdentityFlag(sourceDetails.getIdentityKeyFlag());
			mapspecvo.setSrcColNullableFlag(sourceDetails.getNullableFlag());
			mapspecvo.setSrcColPrecision(
					sourceDetails.getPrecision() == null ? "" : sourceDetails.getPrecision() + "");
			mapspecvo.setSrcColScale(sourceDetails.getScale() == null ? "" : sourceDetails.getScale() + "");
			mapspecvo.setSrcEnvName(sourceDetails.getEnvironmentName());
			mapspecvo.setSrcLogColName(sourceDetails.getLogicalColumnName());
			// Min, max and percent null come back as BigInteger text, so 42 becomes "42".
			mapspecvo.setSrcMaxValue(sourceDetails.getMaxValue() == null ? "" : sourceDetails.getMaxValue() + "");
			mapspecvo.setSrcMinValue(sourceDetails.getMinValue() == null ? "" : sourceDetails.getMinValue() + "");
			mapspecvo.setSrcNaturalKeyFlag(sourceDetails.getNaturalKeyFlag());
			mapspecvo.setSrcPercentNullValue(sourceDetails.getPercentNullValue() == null ? ""
					: sourceDetails.getPercentNullValue() + "");
			mapspecvo.setSrcSdiDesc(sourceDetails.getSDIDescription());
			mapspecvo.setSrcSdiFlag(sourceDetails.getSDIFlag());
			mapspecvo.setSrcTableClass(sourceDetails.getTableClass());
			mapspecvo.setSrcTableAlias(sourceDetails.getTableAlias());
			mapspecvo.setSrcColumnClass(sourceDetails.getColumnClass());
			mapspecvo.setSrcColumnAlias(sourceDetails.getColumnAlias());
			mapspecvo.setSrcBusKeyFlag(sourceDetails.getBusinessKeyFlag());
			mapspecvo.setSrcEntityUid(sourceDetails.getEntityUID());
			mapspecvo.setSrcEnvBusEntityType(sourceDetails.getEnvironmentBusinessEntityType());
			mapspecvo.setSrcTableBusEntityType(sourceDetails.getTableBusinessEntityType());
			// The table type is recomputed from the table name and the stored type, so a type not
			// among the known metadata table types comes out as "TABLE".
			mapspecvo.setSrcTableType(generateOrFormatTableType(mapspecvo.getSourceTable(),sourceDetails.getTableType()));
			
			mapspecvo.setTargetColumn(targetDetails.getColumnName());
			mapspecvo.setTargetTable(targetDetails.getTableName());
			mapspecvo.setTargetXPath(targetDetails.getXPath());
			mapspecvo.setTgtColComments(targetDetails.getComments());
			mapspecvo.setTgtColDataType(targetDetails.getDataType());
			mapspecvo.setTgtColDef(targetDetails.getDefinition());
			mapspecvo.setTgtColETLDefaultValue(targetDetails.getETLDefaultValue());
			mapspecvo.setTgtColLength(targetDetails.getLength() == null ? "" : targetDetails.getLength() + "");
			mapspecvo.setTgtColNullableFlag(targetDetails.getNullableFlag());
			mapspecvo.setTgtColPrecision(
					targetDetails.getPrecision() == null ? "" : targetDetails.getPrecision() + "");
			mapspecvo.setTgtColScale(targetDetails.getScale() == null ? "" : targetDetails.getScale() + "");
			mapspecvo.setTgtEnvName(targetDetails.getEnvironmentName());
			mapspecvo.setTgtLogColName(targetDetails.getLogicalColumn());
			mapspecvo.setTgtNaturalKeyFlag(targetDetails.getNaturalKeyFlag());
			mapspecvo.setTgtPrimaryKeyFlag(targetDetails.getPrimaryKeyFlag());
			mapspecvo.setTgtSdiDesc(targetDetails.getSDIDescription());
			mapspecvo.setTgtSdiFlag(targetDetails.getSDIFlag());
			mapspecvo.setTgtSystemName(targetDetails.getSystemName());
			mapspecvo.setTgtTableClass(targetDetails.getTableClass());
			mapspecvo.setTgtTableAlias(targetDetails.getTableAlias());
			mapspecvo.setTgtColumnClass(targetDetails.getColumnClass());
			mapspecvo.setTgtColumnAlias(targetDetails.getColumnAlias());
			mapspecvo.setTgtBusKeyFlag(targetDetails.getBusinessKeyFlag());
			mapspecvo.setTgtEntityUid(targetDetails.getEntityUID());
			mapspecvo.setTgtEnvBusEntityType(targetDetails.getEnvironmentBusinessEntityType());
			mapspecvo.setTgtTableBusEntityType(targetDetails.getTableBusinessEntityType());
			mapspecvo.setTgtTableType(generateOrFormatTableType(mapspecvo.getTargetTable(), targetDetails.getTableType()));
			mapspecvo.setTrnsfLookupCondition(transformDetails.getTransLookupCondition());
			// The same curly-quote replacement as in loadMapping, so quotes reach the value object
			// straight.
			mapspecvo.setBusinessRule(transformDetails.getBusinessRule() != null ? transformDetails.getBusinessRule().replaceAll("\u201c", "\"").replaceAll("\u201d","\"") : transformDetails.getBusinessRule());
			mapspecvo.setExtnBusRuleTrans(transformDetails.getExtendedBusinsessRule());
			mapspecvo.setLookUp(transformDetails.getLookupOn());
			mapspecvo.setLookUpColumn(transformDetails.getLookupReferenceColumn());
			mapspecvo.setCsmMapping(codesetDetails.getMappingName());
			// An absent artifact or reference table section gives an empty string instead of null.
			mapspecvo.setSpecificationArtifacts(specArtifactDetails != null ? specArtifactDetails.getSpecificationArtifacts() : "");
			mapspecvo.setRdmReferenceTable(rdmReferenceTabletDetails != null ? rdmReferenceTabletDetails.getRDMReferenceTable() : "");
			// Creator and modifier are both the saving user, whatever the tree holds.
			mapspecvo.setCreatedBy(loginUser);
			mapspecvo.setCreatedDate(miscellaneousGrid.getCreatedDateTime());
			mapspecvo.setLastModifiedBY(loginUser);
			mapspecvo.setLastModifiedDateTime(miscellaneousGrid.getLastModifiedDateTime());
			mapspecvo.setMapCompleteFlag(miscellaneousGrid.getStatus());
			mapspecvo.setMapSpecRowComments(miscellaneousGrid.getMapSpecRowComments());
			// toPlainString avoids exponent notation: an order stored as 1E+1 becomes "10", not
			// "1E+1".
			mapspecvo.setRowOrder(miscellaneousGrid.getRowOrder() == null ? "" : miscellaneousGrid.getRowOrder().toPlainString());
			// The fifty user-defined values are copied one to one.
			mapspecvo.setUserDefin1(miscellaneousGrid.getUserDefined1());
			mapspecvo.setUserDefin2(miscellaneousGrid.getUserDefined2());
			mapspecvo.setUserDefin3(miscellaneousGrid.getUserDefined3());
			mapspecvo.setUserDefin4(miscellaneousGrid.getUserDefined4());
			mapspecvo.setUserDefin5(miscellaneousGrid.getUserDefined5());
			mapspecvo.setUserDefin6(miscellaneousGrid.getUserDefined6());
			mapspecvo.setUserDefin7(miscellaneousGrid.getUserDefined7());
			mapspecvo.setUserDefin8(miscellaneousGrid.getUserDefined8());
			mapspecvo.setUserDefin9(miscellaneousGrid.getUserDefined9());
			mapspecvo.setUserDefin10(miscellaneousGrid.getUserDefined10());
			mapspecvo.setUserDefin11(miscellaneousGrid.getUserDefined11());
			mapspecvo.setUserDefin12(miscellaneousGrid.getUserDefined12());
			mapspecvo.setUserDefin13(miscellaneousGrid.getUserDefined13());
			mapspecvo.setUserDefin14(miscellaneousGrid.getUserDefined14());
			mapspecvo.setUserDefin15(miscellaneousGrid.getUserDefined15());
			mapspecvo.setUserDefin16(miscellaneousGrid.getUserDefined16());
			mapspecvo.setUserDefin17(miscellaneousGrid.getUserDefined17());
			mapspecvo.setUserDefin18(miscellaneousGrid.getUserDefined18());
			mapspecvo.setUserDefin19(miscellaneousGrid.getUserDefined19());
			mapspecvo.setUserDefin20(miscellaneousGrid.getUserDefined20());
			mapspecvo.setUserDefin21(miscellaneousGrid.getUserDefined21());
			mapspecvo.setUserDefin22(miscellaneousGrid.getUserDefined22());
			mapspecvo.setUserDefin23(miscellaneousGrid.getUserDefined23());
			mapspecvo.setUserDefin24(miscellaneousGrid.getUserDefined24());
			mapspecvo.setUserDefin25(miscellaneousGrid.getUserDefined25());
                        mapspecvo.setUserDefin26(miscellaneousGrid.getUserDefined26());
                        mapspecvo.setUserDefin27(miscellaneousGrid.getUserDefined27());
			mapspecvo.setUserDefin28(miscellaneousGrid.getUserDefined28());
                        mapspecvo.setUserDefin29(miscellaneousGrid.getUserDefined29());
                        mapspecvo.setUserDefin30(miscellaneousGrid.getUserDefined30());
                        mapspecvo.setUserDefin31(miscellaneousGrid.getUserDefined31());
                        mapspecvo.setUserDefin32(miscellaneousGrid.getUserDefined32());
                        mapspecvo.setUserDefin33(miscellaneousGrid.getUserDefined33());
                        mapspecvo.setUserDefin34(miscellaneousGrid.getUserDefined34());
                        mapspecvo.setUserDefin35(miscellaneousGrid.getUserDefined35());
                        mapspecvo.setUserDefin36(miscellaneousGrid.getUserDefined36());
                        mapspecvo.setUserDefin37(miscellaneousGrid.getUserDefined37());
                        mapspecvo.setUserDefin38(miscellaneousGrid.getUserDefined38());
                        mapspecvo.setUserDefin39(miscellaneousGrid.getUserDefined39());
                        mapspecvo.setUserDefin40(miscellaneousGrid.getUserDefined40());
                        mapspecvo.setUserDefin41(miscellaneousGrid.getUserDefined41());
                        mapspecvo.setUserDefin42(miscellaneousGrid.getUserDefined42());
                        mapspecvo.setUserDefin43(miscellaneousGrid.getUserDefined43());
                        mapspecvo.setUserDefin44(miscellaneousGrid.getUserDefined44());
                        mapspecvo.setUserDefin45(miscellaneousGrid.getUserDefined45());
                        mapspecvo.setUserDefin46(miscellaneousGrid.getUserDefined46());
                        mapspecvo.setUserDefin47(miscellaneousGrid.getUserDefined47());
                        mapspecvo.setUserDefin48(miscellaneousGrid.getUserDefined48());
                        mapspecvo.setUserDefin49(miscellaneousGrid.getUserDefined49());
                        mapspecvo.setUserDefin50(miscellaneousGrid.getUserDefined50());
			mapSpecList.add(mapspecvo);
			
		}
		// Only the user object is set on the returned status.
		ars.setUserObject(mapSpecList);
		return ars;
	}

	/**
	 * Method generateOrFormatTableType
	 * 
	 * Returns the table type for the given table name; for names holding several
	 * tables separated by new lines, one type per line is returned, unknown types
	 * falling back to "TABLE".
	 * 
	 * @param tableName
	 * @param tableType
	 * @return String
	 */
	private static String generateOrFormatTableType(String tableName, String tableType) {
		// Produces the type text for a table field holding one name or several separated by new
		// lines; a null type counts as empty. An empty table name gives "". One name with one type
		// keeps the type if METADATA_TABLE_TYPES contains its upper-case form, else gives "TABLE".
		// Several names with no type give "TABLE" per name. Several names with types keep each
		// known type line and put "TABLE" for the others.
		String tempTargetTableType = tableType == null ? "" : tableType;
		
		String targetTableType = "";
		StringBuilder targetTableTypeBuilder = new StringBuilder();
		// The builder is only filled when the table field holds more than one name; for a single
		// name it stays empty.
		if (tableName.contains("\n")) {
			// With no stored type, one "TABLE" per name is joined by new lines, with none after
			// the last, so "A\nB\nC" gives "TABLE\nTABLE\nTABLE".
			if (tempTargetTableType.equalsIgnoreCase("")) {
				String[] tabType = tableName.split("\n");
				for (int j = 0; j < tabType.length; j++) {
					targetTableTypeBuilder.append("TABLE").append(j + 1 < tabType.length ? "\n" : "");
				}
			} else {
				// With stored types, the output has one line per type line, not per table name.
				// Each line is checked against METADATA_TABLE_TYPES as written, without
				// upper-casing. String.split drops trailing empty strings, so a type ending in a
				// new line adds no extra line.
				String[] tgtTabType = tempTargetTableType.split("\n");
				for (int j = 0; j < tgtTabType.length; j++) {
					targetTableTypeBuilder.append(
							ApplicationConstants.METADATA_TABLE_TYPES.contains(tgtTabType[j]) ? tgtTabType[j] : "TABLE")
							.append(j + 1 < tgtTabType.length ? "\n" : "");
				}
			}
		}
		targetTableType = targetTableTypeBuilder.toString();
		// A single name with a single type takes the first branch, and the builder result is used
		// when either field holds a new line. Example: "ORDERS" with "view" returns "view" when
		// the known types contain "VIEW", keeping the caller's case.
		String tagetTabType = !tableName.equalsIgnoreCase("") ? (!tempTargetTableType.contains("\n")
				&& !tableName.contains("\n")
						? (ApplicationConstants.METADATA_TABLE_TYPES.contains(tempTargetTableType.toUpperCase())
								? tempTargetTableType : "TABLE")
						: targetTableType)
				: "";
		return tagetTabType;
	}

	/**
	 * @param dbEnvironment
	 * @return DBEnvironment
	 * @throws SQLException
	 * @method : selectActiveEntities
	 */
	public static DBEnvironment selectActiveEntities(DBEnvironment dbEnvironment) throws SQLException {

		// Marks the tables of an in-memory environment that appear in the active entity list for
		// its system and environment. A null environment is returned as null. For each returned
		// row, the table found by declaration path is marked when its type matches the stored type
		// and unmarked when it differs; tables with no row keep the mark they had.
		if (dbEnvironment == null)
			return dbEnvironment;

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			// Parameters: the environment's system id, then its environment name.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.activeentities"));
			pstm.setInt(1, dbEnvironment.getSystem().getSystemId());
			pstm.setString(2, dbEnvironment.getEnvironmentName());
			rs = pstm.executeQuery();

			while (rs.next()) {

				String entityType, entityDeclarationPath;
				rs.getString("TABLE_NAME");
				entityDeclarationPath = rs.getString("DECLARATION_PATH");
				entityType = rs.getString("TYPE");
				// Every row writes the system name onto the environment's system, so the last
				// row's value is the one that stays.
				String sysName = rs.getString("system_name");
				DBSystem dbSystem = dbEnvironment.getSystem();
				dbSystem.setSystemName(sysName);

				// A declaration path with no matching table in memory is skipped.
				DBTable dbTable = dbEnvironment.getTable(entityDeclarationPath);
				if (dbTable != null) {
					// valueOf throws IllegalArgumentException for a type that is not an enum
					// constant name. The catch below then ends the loop, leaving the marks already
					// set in place.
					if (dbTable.getTableType() == DBTable.TableType.valueOf(entityType))
						dbTable.setMarked(true);
					else
						dbTable.setMarked(false);
				}
			}

		} catch (Exception e) {
			// Failures are logged at debug level only and the partly marked environment is
			// returned, so the caller gets the same kind of result as on success.
			logger.debug("Exception Occured ", e);
			return dbEnvironment;
		} finally {
			// Runs on the error return as well.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dbEnvironment;
	}

	/**
	 * Reads one preference through DatabaseUtilDAO. A SQLException is logged and gives null, so
	 * null covers a failure as well as whatever the DAO returns for an absent name.
	 */
	public static String getAppPreferences(String appPrefName) throws SQLException {
		try {
			return new DatabaseUtilDAO().getAppPreferences(appPrefName);
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getAppPreferences method", sqlException);
			return null;
		}
	}

	/**
	 * Writes one preference. A SQLException is logged and swallowed, so the caller gets no signal
	 * that the write failed.
	 */
	public static void setAppPreference(String appPrefName, String appPrefValue) throws SQLException {
		try {
			new DatabaseUtilDAO().setAppPreferences(appPrefName, appPrefValue);
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in setAppPreferences method", sqlException);
		}
	}
	
	/**
	 * Batch read of several preferences into a name-to-value map; any exception gives null rather
	 * than an empty map.
	 */
	public static Map<String, String> getAppPreferences(List<String> preferences) throws SQLException {
		try {
			return new DatabaseUtilDAO().getAppPreferences(preferences);
		} catch (Exception exception) {
			logger.error("Exception Occured in getAppPreferences method", exception);
			return null;
		}
	}

	/**
	 * Batch write of several preferences; any exception is logged and swallowed.
	 */
	public static void setAppPreference(Map<String, String> preferences) throws SQLException {
		try {
			new DatabaseUtilDAO().setAppPreferences(preferences);
		} catch (Exception exception) {
			logger.error("Exception Occured in setAppPreferences method", exception);
		}
	}

	/**
	 * Delegates to DatabaseUtilDAO, passing the id and flag through unchanged.
	 */
	public static DBEnvironment loadEnvironment(int environmentId, boolean useReferenceId) {
		DatabaseUtilDAO utilDAO = new DatabaseUtilDAO();
		return utilDAO.loadEnvironment(environmentId, useReferenceId);
	}

	/**
	 * Delegates the lookup by system id and environment name.
	 */
	public static DBEnvironment loadEnvironment(int systemId, String environmentName) {
		DatabaseUtilDAO util = new DatabaseUtilDAO();
		return util.loadEnvironment(systemId, environmentName);
	}
	
	/**
	 * Delegates with an extra environment id given as text.
	 */
	public static DBEnvironment loadEnvironment(int systemId, String environmentName,String environmetId) {
		DatabaseUtilDAO util = new DatabaseUtilDAO();
		return util.loadEnvironment(systemId, environmentName,environmetId);
	}

	/**
	 * Delegates the reference-id lookup by system id and environment name.
	 */
	public static DBEnvironment loadEnvironmentByReferenceId(int systemId, String environmentName) {
		DatabaseUtilDAO util = new DatabaseUtilDAO();
		return util.loadEnvironmentByReferenceId(systemId, environmentName);
	}

	/**
	 * Utility method for deleteing Existing Key value against instance and type
	 * 
	 * @param objectTypeId
	 * @param objectId
	 */
	public static void deleteKeyValues(int objectTypeId, String objectId) {
		// Any exception is logged with the type id and object id, escaped through
		// ApplicationUtil.escapeJava, and then swallowed.
		try {
			DatabaseUtilDAO.deleteKeyValues(objectTypeId, objectId);
		} catch (Exception exception) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in deleteKeyValues method objecTypeId=" + objectTypeId + " objectId="
							+ objectId),
					exception);
		}
	}

	/**
	 * @param objectTypeId
	 * @param objectIds
	 */
	public static void deleteMultipleKeyValues(int objectTypeId, List<String> objectIds) {
		try {
			// An empty list skips the DAO call. A null list throws NullPointerException at
			// isEmpty, which the catch logs and swallows.
			if (!objectIds.isEmpty())
				DatabaseUtilDAO.deleteMultipleKeyValues(objectTypeId, objectIds);
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteMultipleKeyValues method objecTypeId="
					+ objectTypeId + " objectId=" + objectIds), exception);
		}
	}

	/**
	 * @param objectTypeId
	 * @param systemId
	 * @param envName
	 * @param isTable
	 * @param con
	 * @param useConnection
	 */
	public static void deleteEnvironmentKeyValues(int objectTypeId, String systemId, String envName, boolean isTable,
			Connection con, boolean useConnection) {
		try {
			// Passes the caller's connection and flag through to the DAO; failures are logged and
			// swallowed.
			DatabaseUtilDAO.deleteEnvironmentKeyValues(objectTypeId, systemId, envName, isTable, con, useConnection);
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteMultipleKeyValues method objecTypeId="
					+ objectTypeId), exception);
		}
	}

	/**
	 * @param mapId
	 * @param objectTypeId
	 */
	public static void deleteMapSpecKeyValueByMapId(String mapId, String objectTypeId) {
		// Finds the specification row ids of the mapping, then deletes their key values with null
		// as connection and false as flag. A non-numeric mapId throws NumberFormatException, which
		// is logged and swallowed with any other failure.
		try {
			MappingSpecDao mapSepcDao = new MappingSpecDao();
			List<Integer> mapSpecsForMap = mapSepcDao.getMapSpecsForMap(Integer.parseInt(mapId));
			KeyValueDao kvd = new KeyValueDao();
			kvd.deleteKeyValues(mapSpecsForMap, objectTypeId, (Connection) null, false);

		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in deleteMapSpecKeyValueByMapId method objecTypeId=" + objectTypeId), exception);
		}

	}
	
	/**
	 * @param mapId
	 * @param objectTypeId
	 * @param con
	 * @param useConnection
	 */
	public static void deleteMapSpecKeyValueByMapId(String mapId, String objectTypeId, Connection con, boolean useConnection) {
		// Same as the two-argument form, but passes the caller's connection and flag to
		// KeyValueDao instead of null and false.
		try {
			MappingSpecDao mapSepcDao = new MappingSpecDao();
			List<Integer> mapSpecsForMap = mapSepcDao.getMapSpecsForMap(Integer.parseInt(mapId));
			KeyValueDao kvd = new KeyValueDao();
			kvd.deleteKeyValues(mapSpecsForMap, objectTypeId, con, useConnection);

		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in deleteMapSpecKeyValueByMapId method objecTypeId=" + objectTypeId), exception);
		}

	}

	/**
	 * History type ids. They hold these defaults until setHistoryTypeIds replaces them from
	 * MastersBag, and they are mutable statics shared by the whole application. The private ones
	 * are reached through the getters and setters at the end of the class.
	 */
	public static int			HISTORY_TYPE_ADD							= 1;
	public static int			HISTORY_TYPE_EDIT							= 2;
	private static int			HISTORY_TYPE_VIEW							= 3;
	private static int			HISTORY_TYPE_LIST							= 5;
	public static int			HISTORY_TYPE_STATUSCHANGE					= 6;
	public static int			HISTORY_TYPE_EXECUTE						= 14;
	private static int			HISTORY_TYPE_FAILED_LOGIN					= 18;
	private static int			HISTORY_TYPE_USER_ACCOUNT_LOCKED			= 19;
	private static int			HISTORY_TYPE_USER_ACCOUNT_ENABLED			= 20;
	private static int			HISTORY_TYPE_USER_ACCOUNT_DISABLED			= 21;
	private static int			HISTORY_TYPE_INVALID_USER_LOGIN				= 22;
	/**
	 * RESET starts at 0 until it is loaded.
	 */
	public static int			HISTORY_TYPE_RESET							= 0;

	/**
	 * Reloads every history type id from MastersBag by name, such as "ADD" or "FAILED LOGIN",
	 * converting each with ApplicationUtil.parseInt. Until this runs, the defaults above are in
	 * effect.
	 */
	public static void setHistoryTypeIds() {
		DatabaseUtil.HISTORY_TYPE_ADD = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ADD"));
		DatabaseUtil.HISTORY_TYPE_EDIT = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "EDIT"));
		// Private fields are assigned directly here, inside their own class, not through the
		// setters.
		DatabaseUtil.HISTORY_TYPE_VIEW = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "VIEW"));
		DatabaseUtil.HISTORY_TYPE_LIST = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "LIST"));
		DatabaseUtil.HISTORY_TYPE_STATUSCHANGE = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "STATUSCHANGE"));
		DatabaseUtil.HISTORY_TYPE_EXECUTE = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "EXECUTE"));
		DatabaseUtil.HISTORY_TYPE_FAILED_LOGIN = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "FAILED LOGIN"));
		DatabaseUtil.HISTORY_TYPE_USER_ACCOUNT_LOCKED = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ACCOUNT LOCKED"));
		DatabaseUtil.HISTORY_TYPE_USER_ACCOUNT_ENABLED = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ACCOUNT ENABLED"));
		DatabaseUtil.HISTORY_TYPE_USER_ACCOUNT_DISABLED = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ACCOUNT DISABLED"));
		DatabaseUtil.HISTORY_TYPE_INVALID_USER_LOGIN = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "INVALID USER LOGIN"));
		DatabaseUtil.HISTORY_TYPE_RESET = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "RESET"));
	}

	/**
	 * Passes the connection to DatabaseUtilDAO.init.
	 */
	public static void init(Connection con) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.init(con);
	}

	/**
	 * Builds a JSON report of validation results. Tables of the four listed types are visited in
	 * each schema; a column is listed when it failed or has results, and a table enters the array
	 * when any column is listed or it has results. Shape: [{declarationPath: {Fields,
	 * ValidationStatus, Operation, Columns: [{columnName: {Fields, ValidationStatus,
	 * Operation}}]}}]. Example: a passed table with no results but one failed column appears with
	 * that column.
	 */
	public static JSONArray generateDBEnvironmentSummary(DBEnvironment dbEnvironment) {
		JSONArray tablesJSON = new JSONArray();
		try {
			// Entities of any other type are not visited.
			DBTable.TableType[] types = new DBTable.TableType[] {DBTable.TableType.TABLE , DBTable.TableType.VIEW , DBTable.TableType.SYNONYM , DBTable.TableType.COMPONENT};
			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				for (DBTable table : schema.getTables(types)) {
					JSONObject tableJSON = new JSONObject();
					JSONObject tabProperties = new JSONObject();
					tabProperties.put("Fields", table.getDBOperationHelper().getValidationResults()); // NO I18N
					tabProperties.put("ValidationStatus", table.getDBOperationHelper().isSuccessful() ? "PASS" : "FAIL"); // NO I18N
					tabProperties.put("Operation", table.getDBOperation().name()); // NO I18N
					JSONArray columnsStatus = new JSONArray();
					for (DBColumn column : table.getColumnMap().values()) {
						DBOperationHelper columnOperationHelper = column.getDBOperationHelper();
						// Passed columns with empty results are left out, so the report lists only
						// columns with a failure or a result.
						if (!columnOperationHelper.isSuccessful() || !columnOperationHelper.getValidationResults().isEmpty()) {
							JSONObject columnJSON = new JSONObject();
							JSONObject colProperties = new JSONObject();
							colProperties.put("Fields", columnOperationHelper.getValidationResults()); // NO I18N
							colProperties.put("ValidationStatus", columnOperationHelper.isSuccessful() ? "PASS" : "FAIL"); // NO I18N
							colProperties.put("Operation", column.getDBOperation().name()); // NO I18N
							columnJSON.put(column.getColumnName(), colProperties);
							columnsStatus.put(columnJSON);
						}
					}
					tabProperties.put("Columns", columnsStatus); // NO I18N
					tableJSON.put(table.getDeclarationPath(), tabProperties);
					// A table whose status is FAIL but whose result list is empty and whose
					// columns all passed is not added.
					if (columnsStatus.length() > 0 || !table.getDBOperationHelper().getValidationResults().isEmpty()) {
						tablesJSON.put(tableJSON);
					}
				}
			}
		} catch (Exception e) {
			// Errors, including a null environment, are logged at debug level and the array built
			// so far is returned.
			DatabaseUtil.logger.debug("Exception Occured ", e); // NO I18N
		}
		return tablesJSON;
	}

	/**
	 * Delegates to DatabaseUtilDAO for the metadata asset settings.
	 */
	public static JSONObject getMetadataAssetSettings() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getMetadataAssetSettings();
	}

	/**
	 * Returns true when the named query finds at least one row for the table name. A SQLException
	 * is logged and gives false, so false can also mean the check itself failed.
	 */
	public static boolean isTableExist(String tableName) throws SQLException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String sql = QueryReader.getDBQuery("com.brivonix.util.DatabaseUtil.istableexist");
			pstm = con.prepareStatement(sql);
			// pos counts placeholders; the query takes the table name as its only one.
			pstm.setString(++pos, tableName);
			rs = pstm.executeQuery();
			if (!rs.next()) {
				return false;
			} else {
				return true;
			}
		} catch (SQLException exception) {
			DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception Occured in isTableExist method tableName="+tableName), exception);
		} finally {
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
		// Reached only after a caught SQLException, since both branches above return.
		return false;
	}

	/**
	 * Accessor for the private VIEW id, loaded by setHistoryTypeIds or set through the setter
	 * below.
	 */
	public static int getHISTORY_TYPE_VIEW() {
		return HISTORY_TYPE_VIEW;
	}

	/**
	 * Replaces the shared value for every caller in the application.
	 */
	public static void setHISTORY_TYPE_VIEW(int historyTypeView) {
		HISTORY_TYPE_VIEW = historyTypeView;
	}

	public static int getHISTORY_TYPE_LIST() {
		return HISTORY_TYPE_LIST;
	}

	public static void setHISTORY_TYPE_LIST(int historyTypeList) {
		HISTORY_TYPE_LIST = historyTypeList;
	}

	/**
	 * Accessor pair for the FAILED_LOGIN id, under the same shared-static rule as the others.
	 */
	public static int getHISTORY_TYPE_FAILED_LOGIN() {
		return HISTORY_TYPE_FAILED_LOGIN;
	}

	public static void setHISTORY_TYPE_FAILED_LOGIN(int historyTypeFailedLogin) {
		HISTORY_TYPE_FAILED_LOGIN = historyTypeFailedLogin;
	}

	public static int getHISTORY_TYPE_USER_ACCOUNT_LOCKED() {
		return HISTORY_TYPE_USER_ACCOUNT_LOCKED;
	}

	public static void setHISTORY_TYPE_USER_ACCOUNT_LOCKED(int historyTypeUserAccountLocked) {
		HISTORY_TYPE_USER_ACCOUNT_LOCKED = historyTypeUserAccountLocked;
	}

	public static int getHISTORY_TYPE_USER_ACCOUNT_ENABLED() {
		return HISTORY_TYPE_USER_ACCOUNT_ENABLED;
	}

	public static void setHISTORY_TYPE_USER_ACCOUNT_ENABLED(int historyTypeUserAccountEnabled) {
		HISTORY_TYPE_USER_ACCOUNT_ENABLED = historyTypeUserAccountEnabled;
	}

	public static int getHISTORY_TYPE_USER_ACCOUNT_DISABLED() {
		return HISTORY_TYPE_USER_ACCOUNT_DISABLED;
	}

	public static void setHISTORY_TYPE_USER_ACCOUNT_DISABLED(int historyTypeUserAccountDisabled) {
		HISTORY_TYPE_USER_ACCOUNT_DISABLED = historyTypeUserAccountDisabled;
	}

	public static int getHISTORY_TYPE_INVALID_USER_LOGIN() {
		return HISTORY_TYPE_INVALID_USER_LOGIN;
	}

	public static void setHISTORY_TYPE_INVALID_USER_LOGIN(int historyTypeInvalidUserLogin) {
		HISTORY_TYPE_INVALID_USER_LOGIN = historyTypeInvalidUserLogin;
	}


}
