package com.brivonix.util;

public class DatabaseUtil {

	

	/******************************************
	 * "SYSTEM_ENVIRONMENTS"  column names 
	 *******************************************/
	public static final String COLUMN_SYSTEM_ENVIRONMENT_FILE_LOCATION								= "FILE_LOCATION";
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
	public static final String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_OWNER_FULL_NAME						= "SYSTEM_OWNER_FULL_NAME";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_OWNER_TEL							= "SYSTEM_OWNER_TEL";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_SYSTEM_OWNER_EMAIL							= "SYSTEM_OWNER_EMAIL";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_SPECIAL_APP_CON_INSTS						= "SPECIAL_APP_CON_INSTS";
	public static final String COLUMN_SYSTEM_ENVIRONMENT_ENVIRONMENT_NOTES							= "ENVIRONMENT_NOTES";

	/******************************************
	 * "SYSTEM_DOCUMENTS"  column names 
	 *******************************************/
	public static final String COLUMN_SYSTEM_DOCUMENTS_SYSTEM_DOC_ID								= "SYSTEM_DOC_ID";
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
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_TABLE_DECLARATION_PATH            = "TABLE_DECLARATION_PATH";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_ACTUAL_TABLE_NAME 			 	= "ACTUAL_TABLE_NAME";
	public static final String COLUMN_VALID_SYSTEM_TABLE_METADATA_TYPE 			 					= "TYPE";

	
	/******************************************
	 * "PROJECT_SYSTEMS"  column names 
	 *******************************************/
	public static final String COLUMN_PROJECT_SYSTEMS_PROJECT_ID									= "PROJECT_ID";
	public static final String COLUMN_PROJECT_SYSTEMS_TABLE_NAME									= "TABLE_NAME";
	public static final String COLUMN_PROJECT_SYSTEMS_TYPE											= "TYPE";
	public static final String COLUMN_PROJECT_SYSTEMS_SYSTEM_NAME									= "SYSTEM_NAME";
	public static final String COLUMN_PROJECT_SYSTEMS_ENV_NAME										= "ENV_NAME";
	
	/************************************************
	 * MAPPING_STATUS  column names 
	 ************************************************/
	public static final String COLUMN_MAPPING_STATUS_EMAIL_EXTRA_CONTENT							= "EMAIL_EXTRA_CONTENT";
	public static final String COLUMN_MAPPING_STATUS_EMAIL_CCLIST									= "EMAIL_CCLIST";
	
	/************************************************
	 * MAPPING_SPECIFICATION_COUNT_MAPPING column names 
	 ************************************************/
	public static final String COLUMN_MAPPING_SPEC_COUNT_MAP_SEQ_ID									= "COUNT_MAP_SEQ_ID";
        
    /************************************************
     * MAPPING_DETAILS_COUNT_MAPPING column names 
     ************************************************/
    public static final String COLUMN_MAPPING_DETAILS_USER_DEFINED1									= "USER_DEFINED1";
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
    public static final String COLUMN_CSM_CATEGORY_OBJECT_TYPE = "OBJECT_TYPE";         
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
    public static final String COLUMN_CSM_CODESET_CODESET_NAME = "CODESET_NAME"; 
    public static final String COLUMN_CSM_CODESET_CODESET_DESC = "CODESET_DESC"; 

    public static final String COLUMN_CSM_CODESET_CREATED_DATE_TIME = "CREATED_DATE_TIME"; 
    public static final String COLUMN_CSM_CODESET_CREATED_BY = "CREATED_BY"; 
    public static final String COLUMN_CSM_CODESET_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME"; 
    public static final String COLUMN_CSM_CODESET_LAST_MODIFIED_BY = "LAST_MODIFIED_BY"; 

    public static final String COLUMN_CSM_CODESET_CODESET_STATUS = "CODESET_STATUS"; 
    public static final String COLUMN_CSM_CODESET_CODESET_VERSION = "CODESET_VERSION"; 
    public static final String COLUMN_CSM_CODESET_CODESET_VERSION_LABEL = "CODESET_VERSION_LABEL"; 
    public static final String COLUMN_CSM_CODESET_CODESET_CHANGED_DESC = "CODESET_CHANGED_DESC"; 
    public static final String COLUMN_CSM_CODESET_CODESET_PUBLISH_FLAG = "CODESET_PUBLISH_FLAG"; 
    public static final String COLUMN_CSM_CODESET_CATEGORY_ID = "CATEGORY_ID"; 
    public static final String COLUMN_CSM_CODESET_PUBLISHED_ENVIRONMENT_NAME = "ENVIRONMENT_NAME"; 
    
    public static final String COLUMN_CSM_CODESET_PARENT_CODESET_ID = "PARENT_CODESET_ID"; 
    public static final String COLUMN_CSM_CODESET_CONFIGURATION_ID = "CONFIGURATION_ID"; 


    /*************************************************
     * cswms_code_value table names
    **************************************************/    
    public static final String COLUMN_CSM_CODE_VALUE_CODE_ID = "CODE_ID"; 
    public static final String COLUMN_CSM_CODE_VALUE_CODE_NAME = "CODE_NAME"; 
    public static final String COLUMN_CSM_CODE_VALUE_CODE_STND_VALUE = "CODE_STND_VALUE"; 
    public static final String COLUMN_CSM_CODE_VALUE_CODE_DESC = "CODE_DESC"; 

    public static final String COLUMN_CSM_CODE_VALUE_SYSTEM_ID = "SYSTEM_ID"; 
    public static final String COLUMN_CSM_CODE_VALUE_SYSTEM_NAME =  "SYSTEM_NAME";
    public static final String COLUMN_CSM_CODE_VALUE_SYSTEM_ENV_NAME =  "SYSTEM_ENV_NAME";

    public static final String COLUMN_CSM_CODE_VALUE_ACTIVE_FLAG = "ACTIVE_FLAG"; 
    public static final String COLUMN_CSM_CODE_VALUE_DELETE_FLAG = "DELETE_FLAG"; 

    public static final String COLUMN_CSM_CODE_VALUE_CREATED_BY = "CREATED_BY"; 
    public static final String COLUMN_CSM_CODE_VALUE_CREATED_DATE_TIME = "CREATED_DATE_TIME"; 

    public static final String COLUMN_CSM_CODE_VALUE_LAST_MODIFIED_BY = "LAST_MODIFIED_BY"; 
    public static final String COLUMN_CSM_CODE_VALUE_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME"; 

    public static final String COLUMN_CSM_CODE_VALUE_START_DATE = "START_DATE"; 
    public static final String COLUMN_CSM_CODE_VALUE_END_DATE = "END_DATE"; 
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
    public static final String COLUMN_CSM_MAP_CODESETS_CODESET_ID        = "CSM_MAP_CODESET_ID"; 
    public static final String COLUMN_CSM_MAP_CODESETS_CODESET_TYPE = "CSM_MAP_CODESET_TYPE"; 
        
    public static final String COLUMN_CSM_MAP_SYSTEM_ENVIRONMENTS_ID        = "CSM_MAP_SYSTEM_ENVIRONMENTS_ID"; 
    public static final String COLUMN_CSM_MAP_SYSTEM_ID        = "CSM_MAP_SYSTEM_ID"; 
    public static final String COLUMN_CSM_MAP_SYSTEM_NAME    = "CSM_MAP_SYSTEM_NAME"; 
    public static final String COLUMN_CSM_MAP_SYSTEM_ENV_NAME     = "CSM_MAP_SYS_ENV_NAME"; 
    public static final String COLUMN_CSM_MAP_SYSTEM_ENV_TYPE     = "CSM_MAP_SYS_ENV_TYPE"; 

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
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_PASSIVEMAPID = "CSMPASSIVEMAPIDS";
    public static final String COLUMN_CSM_MAPPING_DETAILS_CSM_MAP_PASSIVEMAPVERSIONS = "CSMPASSIVEMAPVERSIONS";
    
    public static final String COLUMN_CSM_MAPPING_DETAILS_DATE_CREATED = "DATE_CREATED"; 
    public static final String COLUMN_CSM_MAPPING_DETAILS_CREATED_BY = "CREATED_BY"; 
    public static final String COLUMN_CSM_MAPPING_DETAILS_DATE_LAST_MODIFIED = "DATE_LAST_MODIFIED"; 
    public static final String COLUMN_CSM_MAPPING_DETAILS_MODIFIED_BY    = "MODIFIED_BY"; 
    

    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_ID            = "CSM_MAP_ID"; 
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SOURCE_CODE_ID = "CSM_MAP_SOURCE_CODE_ID"; 
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_TARGET_CODE_ID = "CSM_MAP_TARGET_CODE_ID"; 
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SEQUENCE_ID   = "CSM_MAP_SEQUENCE_ID"; 
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_PUBLISH_FLAG  = "CSM_MAP_PUBLISH_FLAG"; 
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_DELETE_FLAG   = "CSM_MAP_DELETE_FLAG"; 
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_SYS_NAME  = "SRC_SYS_NAME";        
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_SYS_ENV_NAME  = "SRC_SYS_ENV_NAME";        
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CAT_NAME  = "SRC_CAT_NAME";        
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CODESET_NAME  = "SRC_CODESET_NAME";        
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CODESET_VER  = "SRC_CODESET_VER";      
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CODE_DESC  = "SRC_CODE_DESC";              
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CODE_NAME  = "SRC_CODE_NAME";        
    public static final String COLUMN_CSM_MAPPING_SPEC_CSM_MAP_SRC_CODE_VALUE  = "SRC_CODE_VALUE";        
      
}
