package com.brivonix.util;

public class DatabaseUtil {	
		
	
		
	// Constants used in class 	
	public static final String DB_COLUMN_APP_DEFAULTS_APP_DEFAULT_NAME = "appdefaultname";
	
	public static final String CONST_SQL_CLAUSE_WHEREIN = "CLAUSE_WHERE_IN";
	
	// -- DECLARE SQL Queries
	public static final String SQL_PROJECT_LISTING = "SELECT PROJ_ID AS projectId, PROJ_NAME AS projectName, " +
													 "PROJ_DESCR AS projectDescription FROM PROJECT";
	public static final String SQL_USER_LISTING = "SELECT user_Id AS userId, user_full_name AS userFullName FROM users";

	public static final String SQL_SYSTEM_LISTING = "SELECT system_id AS systemId, system_name AS systemName FROM system_definition_Details";
	public static final String SQL_NEIGHBOUR_MAPPING_LISTING = "select map_id as mappingId, map_name as mappingName from mapping_details where project_id = " +
															   "(select project_id from mapping_details where map_id = ?) and status = 'Active'";
	public static final String SQL_PROJECT_MAPPING_LISTING = "select map_id as mappingId, map_name as mappingName from mapping_details where project_id = ? and status = ?";
	public static final String SQL_MAPPING_PROJECT = "SELECT project_id AS projectId FROM mapping_details WHERE map_id = ?";

	public static final String SQL_EXIST_SYS_ENV_TABLE = "SELECT * FROM SYSTEM_TABLE_METADATA WHERE system_id = ? AND system_env_name = ? AND table_name = ?";
	public static final String SQL_EXIST_SYS_ENV_TABLE_COLUMN = "SELECT * FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE system_id = ? AND system_env_name = ? AND table_name = ? AND column_name = ?";

	//Set valid = 1 in SYSTEM_TABLE_METADATA table for matched system, environment and table name
	public static final String SQL_UPDATE_SYS_ENV_TABLE_METADATA = "UPDATE SYSTEM_TABLE_METADATA SET " +
																   "last_modified_date_time = ?, last_modified_by = ?, " +
																   "number_rows = ?, type = ?, valid = 1 " +
																   "WHERE system_id = ? AND system_env_name = ? AND table_name = ?";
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

	public static final String SQL_USER_PREFERENCE_DELETE = "DELETE FROM USER_PREFERENCES WHERE USER_ID=?";
	
	public static final String SQL_APP_DEFAULT_INSERT = "INSERT INTO app_defaults (appdefaultname, appdefaultvalue) VALUES (?, ?)";
	public static final String SQL_APP_DEFAULT_UPDATE = "UPDATE app_defaults SET appdefaultvalue = ? WHERE appdefaultname = ? ";
	public static final String SQL_APP_DEFAULT_DELETE = "DELETE app_defaults WHERE appdefaultname LIKE ? ";
	public static final String SQL_FONTFORMAT_CLEARING = "DELETE app_defaults WHERE appdefaultname LIKE ? ";

	public static final String SQL_MAPPING_CLEAR_TARGET_DETAILS = "UPDATE mapping_specification SET " +
																  "tgt_system_id = '-1', tgt_system_name = '', tgt_system_environment_name = '', " +
																  "tgt_table_name = '', tgt_column_name = '', tgt_col_datatype = '',  " +
																  "tgt_col_length = '', tgt_col_precision = '', tgt_col_scale = '',  " +
																  "tgt_col_etl_default_value = '', tgt_col_def = '', tgt_natural_key_flag = '' " +
																  "WHERE map_seq_id IN (" + CONST_SQL_CLAUSE_WHEREIN + ");";
	public static final String SQL_MAPPING_CLEAR_SOURCE_DETAILS = "UPDATE mapping_specification SET " +
																  "src_system_id = '-1', src_system_name = '', src_system_environment_name = ''," +
																  "src_table_name = '', src_column_name = '', src_col_datatype = '', " +
																  "src_col_length = '', src_col_precision = '', src_col_scale = '', " +
																  "src_col_db_default_value = '', src_col_def = '', " +
																  "src_col_identity_flag = '',src_col_nullable_flag = '',src_percent_null_value = '', " +
	                                                              "src_natural_key_flag ='',src_min_value ='' ,src_max_value= ''" +
	                                                              "WHERE map_seq_id IN (" + CONST_SQL_CLAUSE_WHEREIN + ");";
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
	
	public static final String SQL_MAPPING_NEW_VERSION_COPY_FORMATTING_SELECT = "SELECT USER_ID, COLUMN_PREFERENCES " +
																				"FROM USER_PREFERENCES " +
																				"WHERE USER_ID LIKE ?";
	public static final String SQL_MAPPING_NEW_VERSION_COPY_FORMATTING_INSERT = "INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) " +
																				"VALUES (?, ?)";
  
	public static final String SQL_APP_DEFAULT_SELECT = "SELECT appdefaultvalue FROM app_defaults WHERE appdefaultname = ?";
	  
	// End of SQL Queries
	
	public static final String COLUMN_MAPPING_GRID_ID = "mapping_grid_id";
	public static final String COLUMN_MAPPING_GRID_COLUMN_ID = "mapping_grid_column_id";
	public static final String COLUMN_MAPPING_GRID_WIDTH = "mapping_grid_width";
	public static final String COLUMN_MAPPING_GRID_SORTTYPE = "mapping_grid_sorttype";
	public static final String COLUMN_MAPPING_GRID_ALIGNMENT = "mapping_grid_alignment";
	
	public static final String COLUMN_MAPPING_GRID_TYPE_LOCK = "mapping_grid_type_lock";
	public static final String COLUMN_MAPPING_GRID_TYPE_FULL = "mapping_grid_type_full";
	public static final String COLUMN_MAPPING_GRID_TYPE_ADMINISTRATOR = "mapping_grid_type_administrator";
	public static final String COLUMN_MAPPING_GRID_TYPE_DEVELOPER = "mapping_grid_type_developer";
	public static final String COLUMN_MAPPING_GRID_TYPE_ACTIVE = "mapping_grid_type_active";
	public static final String COLUMN_MAPPING_GRID_TYPE_POWERUSER = "mapping_grid_type_poweruser";
	public static final String COLUMN_MAPPING_GRID_TYPE_MAPPINGADMIN = "mapping_grid_type_mappingadmin";
	public static final String COLUMN_MAPPING_GRID_TYPE_DESIGNER = "mapping_grid_type_designer";
	public static final String COLUMN_MAPPING_GRID_DEFAULT_ORDER = "mapping_grid_default_order";
	
	//Column names for mapping details table (mapping_details)
	public static final String COLUMN_MAPPING_DETAILS_ID = "map_id";
	public static final String COLUMN_MAPPING_DETAILS_MAP_NAME = "map_name";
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
	public static final String COLUMN_MAPPING_DETAILS_LOCKED_DATE_TIME = "LOCKED_DATE_TIME";
	public static final String COLUMN_MAPPING_DETAILS_ISSPECIFICATION_LOCK = "isspecification_lock";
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
	public static final String COLUMN_MAPPING_DETAILS_ISPUBLISHED = "ISPUBLISHED";
	public static final String COLUMN_MAPPING_DETAILS_PUBLISH_NOTES = "PUBLISH_NOTES";
	public static final String COLUMN_MAPPING_DETAILS_EFFECTIVE_DATE = "EFFECTIVE_DATE";
	
	public static final String COLUMN_USER_DEFINED_FIELD_KEY = "ADS_CONSTANT_MD_USER_DEFINED_FIELD";
	public static final String COLUMN_MAPPING_DETAILS_ID_KEY = "ADS_CONSTANT_MD_MAP_ID";
	
	//Column Names for System Table Metadata
	public static final String COLUMN_SYSTEM_NAME = "system_name"; 
	public static final String COLUMN_SYSTEM_ENV_NAME = "system_env_name"; 
	public static final String COLUMN_SYSTEM_TABLE_NAME = "table_name"; 
	public static final String COLUMN_SYSTEM_TABLE_DISPLAY_NAME = "table_display_name";
	public static final String COLUMN_SYSTEM_COLUMN_NAME = "column_name"; 
	public static final String COLUMN_SYSTEM_COLUMN_DISPLAY_NAME = "column_display_name";
	public static final String COLUMN_SYSTEM_ID = "system_id";
	
	//Column names for System Connection Environments
	
	public static final String COLUMN_SYSTEM_CON_ENVIRONMENTS_DATA_FILE_NAME = "DATA_FILE_NAME";
	
	public static final String COLUMN_SYSTEM_CON_ENVIRONMENTS_DATA_FILE = "DATA_FILE";
	
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_DEF = "TABLE_DEF"; 
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_COMMENTS = "TABLE_COMMENTS";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_STM_ID = "STM_ID";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_FILE_TYPE ="FILE_TYPE" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_LOGICAL_TABLE_NAME ="LOGICAL_TABLE_NAME" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_PHYSICAL_TABLE_NAME ="PHYSICAL_TABLE_NAME" ;
	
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
	
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_SDI_FLAG = "TABLE_SDI_FLAG";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_SDI_CLASSIFICATION_ID = "TABLE_SDI_CLASS_ID";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_SDI_CLASSIFICATION_NAME = "TABLE_SDI_CLASS_NAME";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_SDI_DESCRIPTION = "TABLE_SDI_DESCRIPTION";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_VALID = "TABLE_VALID";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_VALID_COLUMN="VALID";
	
	public static final String COLUMN_VALID_SYSTEM_TABLE_CREATED_BY="CREATED_BY";
	public static final String COLUMN_VALID_SYSTEM_TABLE_CREATED_DATETIME="CREATED_DATETIME";
	public static final String COLUMN_VALID_SYSTEM_TABLE_LAST_MODIFIED_BY="LAST_MODIFIED_BY";
	public static final String COLUMN_VALID_SYSTEM_TABLE_LAST_MODIFIED_DATE_TIME="LAST_MODIFIED_DATE_TIME";
	
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_CLASS = "TABLE_CLASS";
	public static final String COLUMN_VALID_SYSTEM_TABLE_ROOT_TABLE = "ROOT_TABLE";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_ALIAS = "TABLE_ALIAS";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_EXPANDED_LOGICAL_NAME = "EXPANDED_LOGICAL_NAME";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_EXPAND_ELN = "EXPAND_ELN";
	
	public static final String COLUMN_SYSTEM_TABLE_METADATA_BUS_TERM_NAME="BUS_TERM_NAME";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_BUS_TERM_ID="BUS_TERM_ID";
	public static final String COLUMN_USER_PREFERENCES_USER_ID="USER_ID";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_USED_IN_GAP_ANALYSIS="USED_IN_GAP_ANALYSIS";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TAB_USED_IN_GAP="TAB_USED_IN_GAP";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TAB_CREATED_BY="TAB_CREATED_BY";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TAB_CREATED_DATETIME="TAB_CREATED_DATETIME";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TAB_LAST_MODIFIED_BY="TAB_LAST_MODIFIED_BY";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TAB_LAST_MODIFIED_DATE_TIME="TAB_LAST_MODIFIED_DATE_TIME";
	
	public static final String COLUMN_SYSTEM_TABLE_COLUMNS_METADATA_USED_IN_GAP_ANALYSIS="USED_IN_GAP_ANALYSIS";
	public static final String COLUMN_SYSTEM_TABLE_COLUMNS_METADATA_FILE_STARTING_POSITION="FILE_STARTING_POSITION";
	
	// COLUMNS for Subject Mappings
	public static final String COLUMN_SUBJECT_MAPPINGS_SUBJECT_ID = "SUBJECT_ID";
	
	// COLUMNS for Subject Area
	public static final String COLUMN_SUBJECT_DETAILS_SUBJECT_DESCRIPTION = "SUBJECT_DESCRIPTION";
	public static final String COLUMN_SUBJECT_MAPPINGS_MAPPING_ID = "MAPPING_ID";
	
	public static final String COLUMN_USER_PREFERENCES_COLUMN_PREFERENCES="COLUMN_PREFERENCES";

	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_NAME = "TABLE_NAME";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_DECLARATION_PATH = "DECLARATION_PATH";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_COLUMN_DECLARATION_PATH  = "COLUMN_DECLARATION_PATH";
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TABLE_REF_ID = "TABLE_REF_ID"; 
	public static final String COLUMN_SYSTEM_TABLE_METADATA_TYPE ="TYPE" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_ENTITY_TYPE ="ENTITY_TYPE" ;
	public static final String COLUMN_SYSTEM_TABLE_METADATA_PHYSICAL_COLUMN_NAME ="PHYSICAL_COLUMN_NAME" ;
	
	//Column names for SYSTEM_TABLE_COLUMNS_METADATA table
	
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COLUMN_STM_ID = "STM_ID";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COLUMN_STCM_ID = "STCM_ID";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COLUMN_NAME = "COLUMN_NAME";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_DATATYPE = "COL_DATATYPE";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_STORAGE_TYPE = "STORAGE_TYPE";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_TYPE = "COL_TYPE";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_LENGTH = "COL_LENGTH";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_PRECISION = "COL_PRECISION";
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_COL_STATUS = "COL_STATUS";

}
