package com.brivonix.util;

/*
 * Constant names for the database, environment, mapping, plugin and system
 * columns and related keys.
 */
public class DatabaseUtil {

	public final static String COLUMN_ENVIRONMENT_DBMS_NAME = "dbms_name";
	public final static String COLUMN_ENVIRONMENT_DBMS_TYPE = "database_type";
	public final static String COLUMN_ENVIRONMENT_DBMS_SCHEMA = "dbms_instance_schema";
	public final static String COLUMN_ENVIRONMENT_DB_DRIVER = "database_driver";
	public final static String COLUMN_ENVIRONMENT_DB_URL = "database_url";
	public final static String COLUMN_ENVIRONMENT_DB_USER_NAME = "user_name";
	public final static String COLUMN_ENVIRONMENT_DB_USER_PASSWORD = "password";
	public final static String COLUMN_ENVIRONMENT_HOST_ADDRESS = "ip_address";
	public final static String COLUMN_ENVIRONMENT_HOST_PORT = "port";

	public final static String COLUMN_MAPPING_CHANGED_DESCRIPTION = "changed_description";
	public final static String COLUMN_MAPPING_CREATED_BY = "created_by";
	public final static String COLUMN_MAPPING_CREATED_DATE_TIME = "created_date_time";

	public final static String COLUMN_MAPPING_LAST_MODIFIED_BY = "last_modified_by";
	public final static String COLUMN_MAPPING_LAST_MODIFIED_DATE_TIME = "last_modified_date_time";

	public final static String COLUMN_MAPPING_MAP_DESCRIPTION = "map_description";
	
	public final static String COLUMN_MAPPING_CHANGE_LOG_DESC = "CHANGE_LOG_DESCRIPTION";
	public final static String COLUMN_MAPPING_CHANGE_LOG_ID = "CHANGE_LOG_ID";

	public final static String COLUMN_PLUGIN_ICON = "PLUGIN_ICON";
	public final static String COLUMN_PLUGIN_ICON_PATH = "PLUGIN_ICON_PATH";
	public final static String COLUMN_PLUGIN_ID = "PLUGIN_ID";
	public final static String COLUMN_PLUGIN_TITLE = "PLUGIN_TEXT";
	public final static String COLUMN_PLUGIN_URL = "PLUGIN_URL";
	public final static String COLUMN_PLUGIN_DESCRIPTION = "PLUGIN_DESCRIPTION";
	public final static String COLUMN_PLUGIN_ACCESS = "PLUGIN_ACCESS";
	public final static String COLUMN_PLUGIN_CREATED_BY = "CREATED_BY";
	public final static String COLUMN_PLUGIN_ORDER = "PLUGIN_ORDER";

	public final static String COLUMN_CREATED_BY = "CREATED_BY";
	public final static String COLUMN_CREATED_DATE_TIME = "CREATED_DATE_TIME";
	public final static String COLUMN_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public final static String COLUMN_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";

	public final static String COLUMN_LANGUAGE_PREFERENCES_KEY_ID = "KEY_ID";

	//Transformations column
	public final static String COLUMN_TRANSFORMATIONS_TRANSFORMATION_SCOPE = "TRANSFORMATION_SCOPE";
	public final static String COLUMN_TRANSFORMATIONS_ISPUBLISHED = "ISPUBLISHED";
	
	public final static String COLUMN_SYSTEM_ENVIRONMENT_TYPE = "SYSTEM_ENVIRONMENT_TYPE";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_NAME = "SYSTEM_ENVIRONMENT_NAME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_ID = "SCE_ID";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_ID = "SYSTEM_ID";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_NAME = "SYSTEM_NAME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SERVER_PLATFORM = "SERVER_PLATFORM";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SERVER_OS_VERSION = "SERVER_OS_VERSION";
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
	public final static String COLUMN_SYSTEM_ENVIRONMENT_TABLE_DISPLAY_FLAG = "TABLE_DISPLAY_FLAG";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_VIEW_DISPLAY_FLAG = "VIEW_DISPLAY_FLAG";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SYNONYM_DISPLAY_FLAG = "SYNONYM_DISPLAY_FLAG";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_COMPONENT_DISPLAY_FLAG = "COMPONENT_DISPLAY_FLAG";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_CLIENT = "CLIENT";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_NUMBER = "SYSTEM_NUMBER";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DESTINATION = "DESTINATION";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_FIELD_DELIMITER = "FIELD_DELIMITER";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_ROW_DELIMITER = "ROW_DELIMITER";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_SAP_MANUAL_TABLES = "SAP_MANUAL_TABLES";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_MAX_NO_OF_CONNECTIONS = "MAX_NO_OF_CONNECTIONS";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_MIN_NO_OF_CONNECTIONS = "MIN_NO_OF_CONNECTIONS";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_NO_OF_PARTITIONS = "NO_OF_PARTITIONS";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_INSTANCE_NAME = "INSTANCE_NAME";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_VERSION  = "VERSION";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_VERSION_LABEL = "VERSION_LABEL";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_EXTERNAL_PROFILE_ID = "DQTOOL_PROFILE_ID";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_EXTERNAL_PROFILE_FLAG = "DQTOOL_FLAG";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_CHANGED_DESC = "CHANGED_DESC";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_STATUS = "STATUS";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_VISIBLE = "VISIBLE";
	public final static String COLUMN_SYSTEM_ENVIRONMENT_DRAFT =  "DRAFT";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_SSH_PORT = "SSH_PORT";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_AUTHENTICATION_TYPE= "AUTHENTICATION_TYPE";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_BUSINESS_ENTITY_TYPE= "BUSINESS_ENTITY_TYPE";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_KERBEROS_PRINCIPAL= "KERBEROS_PRINCIPAL";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_SCAN_OPTIONS="SCAN_OPTIONS";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_ASSO_BUS_TERM_NAME="BUS_TERM_NAME";
	public final static String COLUMN_SYS_CON_ENVIRONMENTS_ASSO_BUS_TERM_ID="BUS_TERM_ID";

	public final static String COLUMN_MAPPING_MAP_ID = "map_id";
	public final static String COLUMN_MAPPING_MAP_NAME = "map_name";
	public final static String COLUMN_MAPPING_MAP_SPEC_VERSION = "map_spec_version";
	public final static String COLUMN_MAPPING_PROJECT_ID = "project_id";
	public final static String COLUMN_MAPPING_PROJECT_NAME = "project_name";
	public final static String COLUMN_MAPPING_SOURCE_EXTRACT_DESCRIPTION = "source_extract_description";
	public final static String COLUMN_MAPPING_SOURCE_EXTRACT_QUERY = "source_extract_query";
	public final static String COLUMN_MAPPING_SPEC_BUSINESS_RULE = "business_rule";
	public final static String COLUMN_MAPPING_SPEC_CSM_MAPPING_REFERENCE = "CSM_MAPPING_REFERENCE";
	public final static String COLUMN_MAPPING_SPEC_SPECIFICATION_ARTIFACTS_REFERENCE = "SPEC_ARTIFACTS_REFERENCE";
	public final static String COLUMN_MAPPING_SPEC_REFERENCE_TABLE= "REFERENCE_TABLE";
	public final static String COLUMN_MAPPING_SPEC_SRC_X_PATH= "SRC_XPATH";
	public final static String COLUMN_MAPPING_SPEC_TGT_X_PATH= "TGT_XPATH";
	public final static String COLUMN_MAPPING_SPEC_PSUEDO_CODE = "psuedo_code";
	public final static String COLUMN_MAPPING_SPEC_TRANSF_USE_DESCR = "TRANSF_USE_DESCR";
	public final static String COLUMN_MAPPING_SPEC_COL_MAP_COMPLETE_FLAG = "col_map_complete_flag";
	public final static String COLUMN_MAPPING_SPEC_CREATED_BY = "created_by";
	public final static String COLUMN_MAPPING_SPEC_CREATED_DATETIME= "created_datetime";
	public final static String COLUMN_MAPPING_SPEC_EXTENDED_BUS_RULE = "extended_bus_rule";
	public final static String COLUMN_MAPPING_SPEC_LAST_MODIFIED_BY = "last_modified_by";
	public final static String COLUMN_MAPPING_SPEC_LAST_MODIFIED_DATE_TIME = "last_modified_date_time";
	public final static String COLUMN_MAPPING_SPEC_MAP_ID = "map_id";
	public final static String COLUMN_MAPPING_SPEC_MAP_SEQ_ID = "map_seq_id";
	public final static String COLUMN_MAPPING_SPEC_PROJ_ID = "proj_id";
	public final static String COLUMN_MAPPING_SPEC_SRC_COLUMN_MAPPING_SPEC_NAME = "src_COLUMN_MAPPING_SPEC_name";
	public final static String COLUMN_MAPPING_SPEC_SRC_COLUMN_NAME = "src_column_name";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_DATATYPE = "src_col_datatype";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_DB_DEFAULT_VALUE = "src_col_db_default_value";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_DEF = "src_col_def";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_COMMENTS = "src_column_comments";
	public final static String COLUMN_MAPPING_SPEC_ROW_ORDER = "row_order";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_IDENTITY_FLAG = "src_col_identity_flag";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_LENGTH = "src_col_length";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_NULLABLE_FLAG = "src_col_nullable_flag";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_PRECISION = "src_col_precision";
	public final static String COLUMN_MAPPING_SPEC_SRC_COL_SCALE = "src_col_scale";
	public final static String COLUMN_MAPPING_SPEC_SRC_MAX_VALUE = "src_max_value";
	public final static String COLUMN_MAPPING_SPEC_SRC_MIN_VALUE = "src_min_value";
	public final static String COLUMN_MAPPING_SPEC_SRC_NATURAL_KEY_FLAG = "src_natural_key_flag";
	public final static String COLUMN_MAPPING_SPEC_SRC_PRIMARY_KEY_FLAG = "src_primary_key_flag";
	public final static String COLUMN_MAPPING_SPEC_SRC_PERCENT_NULL_VALUE = "src_percent_null_value";
	public final static String COLUMN_MAPPING_SPEC_SRC_SYSTEM_ENVIRONMENT_NAME = "src_system_environment_name";
	public final static String COLUMN_MAPPING_SPEC_SRC_SYSTEM_ID = "src_system_id";
	public final static String COLUMN_MAPPING_SPEC_SRC_SYSTEM_NAME = "src_system_name";
	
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
	
	public final static String COLUMN_MAPPING_SPEC_SRC_TABLE_NAME = "src_table_name";
	public final static String COLUMN_MAPPING_SPEC_TGT_COLUMN_MAPPING_SPEC_NAME = "tgt_COLUMN_MAPPING_SPEC_name";
	public final static String COLUMN_MAPPING_SPEC_TGT_COLUMN_NAME = "tgt_column_name";
	public final static String COLUMN_MAPPING_SPEC_TGT_COL_DATATYPE = "tgt_col_datatype";
	public final static String COLUMN_MAPPING_SPEC_TGT_COL_DEF = "tgt_col_def";
	public final static String COLUMN_MAPPING_SPEC_TGT_COL_COMMENTS = "tgt_column_comments";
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
	
	public final static String PROJ_COUNT = "PROJ_COUNT";
	public final static String SRC_ENV_COUNT = "SRC_ENV_COUNT";
	public final static String SRC_TBL_COUNT = "SRC_TBL_COUNT";
	public final static String TGT_ENV_COUNT = "TGT_ENV_COUNT";
	public final static String TGT_TBL_COUNT = "TGT_TBL_COUNT";
	public final static String MAP_TBL_COUNT = "MAP_COUNT";
	public final static String PMAP_COUNT= "PMAP_COUNT";
	public final static String NMAP_COUNT = "NMAP_COUNT";
	
	
	public final static String COLUMN_MAPPING_SPEC_TGT_TABLE_NAME = "tgt_table_name";
	public final static String COLUMN_MAPPING_SPEC_TGT_TABLE_ROW_COUNT = "ROW_COUNT";
    public final static String COLUMN_MAPPING_SPEC_TGT_LOGICAL_COLUMN_NAME = "TGT_LOGICAL_COLUMN_NAME";
    public final static String COLUMN_MAPPING_SPEC_SRC_LOGICAL_COLUMN_NAME = "SRC_LOGICAL_COLUMN_NAME";
	
	public final static String COLUMN_MAPPING_SPEC_TRNSF_LOOKUP_CONDITION = "trnsf_lookup_condition";
	public final static String COLUMN_MAPPING_SPEC_LOOKUP_ON = "lookup_on";
	public final static String COLUMN_MAPPING_SPEC_LOOKUP_COLUMN = "lookup_column";
	
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION1 = "user_defination1";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION2 = "user_defination2";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION3 = "user_defination3";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION4 = "user_defination4";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION5 = "user_defination5";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION6 = "user_defination6";
	public final static String COLUMN_MAPPING_SPEC_USER_DEFINATION7 = "user_defination7";


}
