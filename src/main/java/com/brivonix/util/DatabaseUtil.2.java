package com.brivonix.util;

/*
 * Column names, table names and SQL query strings used for mapping, user,
 * table and classification data.
 */
public class DatabaseUtil {

	/***************************************************************
	 * Fields of MAPPING_SPECIFICATION table MAPPING_SPECIFICATION *
	 ***************************************************************/

	public static final String COLUMN_MAPPING_SPEC_USER_DEFINATION8               ="user_defination8";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINATION9               ="user_defination9";
	public static final String COLUMN_MAPPING_SPEC_USER_DEFINATION10              ="user_defination10";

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
	public static final String COLUMN_MAPPING_SPEC_SRC_TABLE_TYPE				  ="SRC_TABLE_TYPE";
	public static final String COLUMN_MAPPING_SPEC_TGT_TABLE_TYPE				  ="TGT_TABLE_TYPE";
	public static final String COLUMN_MAPPING_SPEC_SRC_ENTITY_UID				  ="SRC_ENTITY_UID";
	public static final String COLUMN_MAPPING_SPEC_TGT_ENTITY_UID				  ="TGT_ENTITY_UID";
	public static final String COLUMN_MAPPING_SPEC_SRC_ENV_BUS_ENTITY_TYPE		  ="SRC_ENV_BUS_ENTITY_TYPE";
	public static final String COLUMN_MAPPING_SPEC_SRC_TABLE_BUS_ENTITY_TYPE	  ="SRC_TABLE_BUS_ENTITY_TYPE";
	public static final String COLUMN_MAPPING_SPEC_TGT_ENV_BUS_ENTITY_TYPE		  ="TGT_ENV_BUS_ENTITY_TYPE";
	public static final String COLUMN_MAPPING_SPEC_TGT_TABLE_BUS_ENTITY_TYPE	  ="TGT_TABLE_BUS_ENTITY_TYPE";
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
	public static final String COLUMN_MAPPING_SPEC_MAP_SPEC_ROW_COMMENTS          ="map_specrowcomments";
	public static final String COLUMN_MAPPING_SPEC_MAP_SPEC_ROW_ORDER          ="row_order";	

	public static final String COLUMN_MAPPING_SPEC_SRC_SDI_FLAG ="src_sdi_flag";
	public static final String COLUMN_MAPPING_SPEC_SRC_SDI_DESC ="src_sdi_description";
	public static final String COLUMN_MAPPING_SPEC_TGT_SDI_FLAG ="tgt_sdi_flag";
	public static final String COLUMN_MAPPING_SPEC_TGT_SDI_DESC ="tgt_sdi_description";


	/*Desgin data dictionay columns*/

	public static final String COLUMN_MAPPING_SPEC_BASE_SRC_SYS_ENVIRONMENT_NAME ="BASE_SRC_SYS_ENVIRONMENT_NAME";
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
	public static final String COLUMN_USERS_ISEXTERNAL_USER = "EXTERNAL_USER";
	public static final String COLUMN_USERS_FAILED_LOGIN_ATTEMPTS = "FAILED_LOGIN_ATTEMPTS";
	public static final String COLUMN_USERS_ACCOUNT_STATUS = "ACCOUNT_STATUS";
	public static final String COLUMN_USERS_USER_TYPE = "USER_TYPE";

	/**************************************************************************
	 * Fields of MAPPING_SPECIFICATION table SM_CLASSIFICATION_TABLE_CLASS	  *
	 **************************************************************************/	

	public static final String COLUMN_TABLE_CLASS_ID = "TABLE_CLASS_ID";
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
	public static final String COLUMN_SM_CLASSIFICATION_SDI_CLASS_ID = "SDI_CLASS_ID";
	public static final String SM_CLASSIFICATION_SDI = "SM_CLASSIFICATION_SDI";

	/*************************************************************
	 * Fields of MAPPING_SPECIFICATION table MAPPING_STATUS INFO *
	 *************************************************************/

	public static final String COLUMN_MAPPING_STATUS_MAPPINGAPPROVERSTATUS = "MappingApproverstatus";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGDESIGNERSTATUS = "MappingDesignerstatus";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGETLDEVELOPERSTATUS = "MappingETLDeveloperstatus";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGTESTERSTATUS= "MappingTesterstatus";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGAPPROVER = "mappingapprover";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGDESIGNER = "mappingdesigner";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGETLDEVELOPER = "mappingetldeveloper";
	public static final String COLUMN_MAPPING_STATUS_MAPPINGTESTER = "mappingtester";


	public static final String COLUMN_MAPPING_SPEC_PSEUDO_CODE             ="PSUEDO_CODE";  
	public static final String COLUMN_MAPPING_TARGET_UPDATE_STRATEGY       ="target_update_strategy";
	public static final String COLUMN_MAPPING_TESTING_NOTES                               ="testing_notes";
	public static final String COLUMN_MAPPING_TEST_DISPOSITION                  ="test_disposition";
	public static final String COLUMN_MAPPING_TRRGET_UPGATE_STRATEGY_NOTES  ="trrget_upgate_strategy_notes";
	public static final String COLUMN_MAPPING_VERSION_LABEL              		  ="versionlabel";

	/********************************************************************
	 * Fields of TABLE_COLUMNS Mapping Specification component tab Info *
	 ********************************************************************/

	// source columns
	public static final String COLUMN_TABLE_COLUMN_SOURCE_DATATYPE                                  ="src_col_datatype";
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
	public static final String COLUMN_USER_PREFRENCES_RELEASEMANAGER_PROJECT_SORTINGORDER_ON ="RELEASEMANAGER_PROJECT_SORTINGORDER_ON";
	public static final String COLUMN_USER_PREFRENCES_RELEASEMANAGER_RELEASE_SORTINGORDER_BY ="RELEASEMANAGER_RELEASE_SORTINGORDER_BY";
	public static final String COLUMN_USER_PREFRENCES_RELEASEMANAGER_RELEASE_SORTINGORDER_ON="RELEASEMANAGER_RELEASE_SORTINGORDER_ON";
	public static final String DB_COLUMN_PROJECT_ID ="projectId";
	public static final String DB_COLUMN_PROJECT_NAME ="projectName";
	public static final String DB_COLUMN_USER_ID ="userId";
	public static final String DB_COLUMN_USER_FULLNAME ="userFullName";
	
	public static final String DB_COLUMN_SYSTEM_ID ="systemId";
	public static final String DB_COLUMN_SYSTEM_NAME ="systemName";
	
	public static final String DB_COLUMN_MAPPING_ID ="mappingId";
	public static final String DB_COLUMN_MAPPING_NAME ="mappingName";
	public static final String DB_COLUMN_APP_DEFAULTS_APP_DEFAULT_VALUE ="appdefaultvalue";


}
