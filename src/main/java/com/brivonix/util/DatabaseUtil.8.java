package com.brivonix.util;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatabaseUtil
{

	public static final String AMM_DOC_OBJECT_ID = "OBJECT_ID";

	public static final Logger logger = LogManager.getLogger(DatabaseUtil.class);

	public static final String CONST_MAPPING_IDS = "MAPPING_IDS";

	public static final String USER_RELATED_LDAP= "L";
	public static final String USER_RELATED_NORMAL = "D";
	public static final String USER_RELATED_SAML = "S";
	public static final String USER_RELATED_NONPORTAL = "N";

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

	public static final String USER_ACTIVITY_REPORT_LAYOUT = "USER_ACTIVITY_REPORT_LAYOUT";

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

	
	public static final String OBJECT_ID  = "OBJECT_ID";
	public static final String JOB_NAME = "JOB_NAME";
	public static final String JOB_GROUP = "JOB_GROUP";
	public static final String ROW_COUNT = "ROW_COUNT";
	public static final String UNIQUE_VALUE_COUNT = "UNIQUE_VALUE_COUNT";
	public static final String NULL_COUNT = "NULL_COUNT";
	public static final String MOST_FREQUENT_VALUE = "MOST_FREQUENT_VALUE";
	public static final String LEAST_FREQUENT_VALUE = "LEAST_FREQUENT_VALUE";
	public static final String MAXIMUM_VALUE = "MAXIMUM_VALUE";
	public static final String MINIMUM_VALUE = "MINIMUM_VALUE";
	public static final String REPEATED_COUNT = "REPEATED_COUNT";
	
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

	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_ID = "ID";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_STCM_ID = "STCM_ID";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_OBJECT_TYPE = "OBJECT_TYPE";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_PATTERN = "PATTERN";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_COUNT = "COUNT";
	public static final String COLUMN_SM_COLUMN_DATA_PROFILE_PATTERN_ORDER = "ORDER";
	public static final int CONST_SM_COLUMN_DATA_PROFILE_PATTERN_OBJECT_TYPE_MOST_FREQUENT_PATTERNS = 1;
	public static final int CONST_SM_COLUMN_DATA_PROFILE_PATTERN_OBJECT_TYPE_LEAST_FREQUENT_PATTERNS = 2;
	public static final String CONST_DATA_PROFILE_PATTERN = "PATTERN";
	public static final String CONST_DATA_PROFILE_PATTERN_COUNT = "PATTERN_COUNT";
	
	public static final String COLUMN_OBJECT_CONF_CONFIGURATION_ID = "CONFIGURATION_ID";
	public static final String COLUMN_OBJECT_CONF_OBJECT_ID = "OBJECT_ID";
	public static final String COLUMN_OBJECT_CONF_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String COLUMN_OBJECT_CONF_CONFIGURATION_USER = "CONFIGURATION_USER";
	public static final String COLUMN_OBJECT_CONF_CONFIGURATION_TYPE = "CONFIGURATION_TYPE";
	public static final String COLUMN_OBJECT_CONF_LEAD_REVIEWED_COMPLETE = "LEAD_REVIEWED_COMPLETE";
	
	public static final String ORACLE_TEST_SQL_QUERY = "SELECT 1 FROM DUAL";
	public static final String SQLSERVER_TEST_SQL_QUERY = "SELECT 1";

	
	public static final String COLUMN_KV_OBJECT_ID = "OBJECT_ID";
	public static final String COLUMN_KV_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	
	public static final String COLUMN_CHAT_THREAD_ID = "CHAT_THREAD_ID";
	public static final String COLUMN_CHAT_THREAD_NAME = "CHAT_THREAD_NAME";
	public static final String COLUMN_CHAT_USER_ID = "USER_ID";
	public static final String COLUMN_CHAT_MSG_ID = "CHAT_MSG_ID";
	public static final String COLUMN_CHAT_MSG_CONTENT = "CHAT_MSG_CONTENT";
	public static final String COLUMN_CHAT_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_CHAT_CREATED_DATETIME = "CREATED_DATETIME";
	public static final String COLUMN_COUNT_CHAT_USERS = "COUNT_CHAT_USERS";
	public static final String CHAT_USER_ROLEID = "com.ads.roles.Administrator"; 
	public static final String AMM_CHAT_MESSAGES = "AMM_CHAT_MESSAGES"; 
	
	// Site Preferences	   
	
	// Metadata Scan Email Configuration Columns
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_METADATA_SCAN_JOB_SUBJECT = "SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTION_SUBJECT";
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE = "SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE";
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_METADATA_SCAN = "SEND_EMAIL_ON_METADATA_SCAN";
	
	// Catalog Email Configuration Columns
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_CAT_JOB_EXECUTED = "SEND_EMAIL_ON_CAT_JOB_EXECUTED";
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_CAT_JOB_EXECUTED_SUBJECT = "SEND_EMAIL_ON_CAT_JOB_EXECUTED_SUBJECT";
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_CAT_JOB_EXECUTED_MESSAGE = "SEND_EMAIL_ON_CAT_JOB_EXECUTED_MESSAGE";
	
	// Mapping Lineage Syncing Email Configuration Columns
	public static final String SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED = "SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED";
	public static final String SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_SUBJECT = "SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_SUBJECT";
	public static final String SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_MESSAGE = "SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_MESSAGE";
	
	// AI Metadata Matching Email Configuration Columns
		public static final String SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED = "SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED";
		public static final String SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_SUBJECT = "SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_SUBJECT";
		public static final String SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_MESSAGE = "SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_MESSAGE";

		// Discover Assets Syncing Email Configuration Columns
		public static final String SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED = "SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED";
		public static final String SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_SUBJECT = "SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_SUBJECT";
		public static final String SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_MESSAGE = "SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_MESSAGE";
	
	// Data Profile Email and Pattern Configuration Columns
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_DATA_PROFILE_EMAIL_SUBJECT = "DATA_PROFILE_EMAIL_SUBJECT";
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_DATA_PROFILE_EMAIL_BODY = "DATA_PROFILE_EMAIL_BODY";
	public static final String COLUMN_APP_PREFRENCES_SEND_EMAIL_ON_DATA_PROFILE = "SEND_EMAIL_ON_DATA_PROFILE";
	public static final String COLUMN_APP_PREFRENCES_DATA_PROFILE_MOST_FREQUENT_PATTERNS = "DATA_PROFILE_MOST_FREQUENT_PATTERNS";
	public static final String COLUMN_APP_PREFRENCES_DATA_PROFILE_LEAST_FREQUENT_PATTERNS = "DATA_PROFILE_LEAST_FREQUENT_PATTERNS";
	public static final String COLUMN_APP_PREFRENCES_DATA_PROFILE_IS_CHARACTER_DATA = "DATA_PROFILE_IS_CHARACTER_DATA";
		
	public static final String COLUMN_VALID_SYS_TBL_COL_METADATA_FILE_STARTING_POSITION = "FILE_STARTING_POSITION";
	
	// Business Glossary
	public static final String COLUMN_BG_CATEGORIES_CATEGORY_ID = "CATEGORY_ID";
	public static final String COLUMN_BG_CATEGORIES_PARENT_CATEGORY_ID = "PARENT_CATEGORY_ID";
	public static final String COLUMN_BG_CATEGORIES_CATEGORY_NAME = "CATEGORY_NAME";
	public static final String COLUMN_BG_CATEGORIES_DESCRIPTION = "DESCRIPTION";
	public static final String COLUMN_BG_CATEGORIES_COUNT = "OBJECT_COUNT";
	public static final String COLUMN_BG_CATEGORIES_CATEGORY_TYPE_ID = "OBJECT_TYPE_ID";
	
	public static final String COLUMN_BG_OBJECTS_COUNT = "OBJECTS_COUNT";
	public static final String COLUMN_BG_OBJECTS_COUNT_WITH_ASSOCIATIONS = "ASSOC_COUNT";
	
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
	
	public static final String BG_CUSTOM_OBJECTS = "BG_CUSTOM_OBJECTS";
	public static final String BG_CATEGORIES = "BG_CATEGORIES";
	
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
	
	public static final String COLUMN_RELATIONSHIP_MASTER_RM_ID = "RM_ID";
	public static final String COLUMN_RELATIONSHIP_DETAILS_RD_ID = "RD_ID";
	public static final String COLUMN_RELATIONSHIP_DETAILS_DISPLAY_COLOR = "DISPLAY_COLOR";
	public static final String COLUMN_RELATIONSHIP_DETAILS_DISPLAY_TYPE = "DISPLAY_TYPE";
	public static final String COLUMN_RELATIONSHIP_DETAILS_ENTITY_COLOR = "ENTITY_COLOR";
	public static final String COLUMN_RELATIONSHIP_DETAILS_FG_COLOR = "FG_COLOR";
	public static final String COLUMN_RELATIONSHIP_DETAILS_ROOT_CAT_GROUP = "ROOT_CAT_GROUP";
	
	// Business Terms Columns Starting With COLUMN_BG_TERMS_
	public static final String COLUMN_BG_TERMS_BUS_TERM_ID = "BUS_TERM_ID";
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
	public static final String COLUMN_BG_TERMS_BG_ASSOCIATED_TECHNICAL_METADATA_COUNT = "METADATA_COUNT";
	public static final String COLUMN_BG_TERMS_BG_ASSOCIATED_BUSINESS_TERMS_COUNT = "BUSINESS_TERMS_COUNT";
	public static final String COLUMN_BG_TERMS_BG_ASSOCIATED_BUSINESS_POLICIES_COUNT = "BUSINESS_POLICIES_COUNT";
	public static final String COLUMN_BG_TERMS_BG_SUPPORT_FILES_COUNT = "TERMS_DOC_COUNT";
	
	public static final String COLUMN_BG_TECH_MD_ASSOC_TECH_META_DATA_ID = "ASSOC_TECH_META_DATA_ID";
	public static final String COLUMN_BG_ASSOC_BUS_TERMS_ASSOC_BUS_TERM_ID = "ASSOC_BUS_TERM_ID";
	
	public static final String COLUMN_BG_TECH_MD_OBJECT_ID = "OBJECT_ID";
	public static final String COLUMN_BG_TECH_MD_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String COLUMN_BG_TECH_MD_OBJECT_NAME = "OBJECT_NAME";
	
}
