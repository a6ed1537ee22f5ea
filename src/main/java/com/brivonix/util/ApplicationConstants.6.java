package com.brivonix.util;

public class ApplicationConstants {

	/* Test Case Management Application Constants */
	// Excel Sheet Headers for Test
	public static final String TCM_MAP_TESTCASES_SHEETHEADERS = "Test Case Name,Test Case Label,Type of Testing,Priority,Status,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Extendable,";
	public static final String TCM_MAP_TESTSTEPS_SHEETHEADERS = "Test Case Name,Validation Step Name,Validation Type,Status,Description,Expected Result,Actual Result,Test Step Comments,";
	public static final String TCM_MASTERREFERENCE_SHEETHEADERS = "Type of Testing,Validation Type,Priority,Status";
	public static final String TCM_TESTCASES_MANDATORY_SHEETHEADERS = "Test Case Name";
	public static final String TCM_MAP_TESTCASES_MANDATORY_SHEETHEADERS = "Test Case Name";
	public static final String TCM_TESTSTEPS_MANDATORY_SHEETHEADERS = "Test Case Name,Validation Step Name";
	public static final String TCM_MAP_TESTSTEPS_MANDATORY_SHEETHEADERS = "Test Case Name,Validation Step Name";
	public static final String TCM_TESTCASES_LOG_SHEETHEADERS = "Created By,Created Date,Modified By,Modified Date";
	public static final String TCM_OBJECT_TYPE_MM_PROJECT = "MMPROJECT";
	public static final String TCM_OBJECT_TYPE_SM_ENVIRONMENT = "SMENVIRONMENT";
	public static final String TCM_OBJECT_ID = "OBJECT_ID";
	public static final String TCM_OBJECT_NAME = "OBJECT_NAME";
	public static final String TCM_OBJECT_DESCRIPTION = "OBJECT_DESCRIPTION";
	public static final String TCM_OBJECT_OWNER = "OBJECT_MANAGER";
	public static final String TCM_OBJECT_TESTCASES_COUNT = "OBJECT_TESTCASES_COUNT";
	public static final String TCM_OBJECT_TESTSTEPS_COUNT = "OBJECT_TESTSTEPS_COUNT";
	public static final String TCM_OBJECT_TYPE = "OBJECT_TYPE";
	public static final String TCM_OBJECT_CREATED_DATETIME = "CREATED_DATETIME";
	public static final String TCM_OBJECT_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public static final String TCM_OBJECT_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	public static final String TCM_OBJECT_CREATED_BY = "CREATED_BY";
	public static final String TCM_STATISTICS_OBJECT_OBJ_IDS = "%OBJ_IDS%";
	public static final String TCM_STATISTICS_OBJECT_SM_TABLEID = "%OBJ_SM_TABLEID%";
	public static final String TCM_STATISTICS_OBJECT_MM_PROJID = "%OBJ_MM_PROJID%";
	public static final String TCM_STATISTICS_OBJECT_MM_MAPID = "%OBJ_MM_MAPID%";
	public static final String TCM_STATISTICS_OBJECT_MM_MAPPINGS = "MM_MAPPING";
	public static final String TCM_STATISTICS_OBJECT_MM_PROJECTS = "MM_PROJECT";
	public static final String TCM_STATISTICS_OBJECT_SM_TABLES = "SM_TABLE";
	public static final String TCM_STATISTICS_OBJECT_SM_ENVIRONMENTS = "SM_ENVIRONMENTS";
	public static final String TCM_STATISTICS_OBJECT_AMM_OBJECTS = "TCM_OBJECTS";
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTCASES = "TCM_TESTCASES";
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTSTEPS = "TCM_TESTSTEPS";
	public static final String TCM_STATISTICS_OBJECT_STATUS_NULL_ROW = "TCM_STATUS_NULL";
	public static final String TCM_STATISTICS_OBJECT_MM_MAPPINGS_STATIC_STR = "Mappings";
	public static final String TCM_STATISTICS_OBJECT_MM_PROJECTS_STATIC_STR = "Projects";
	public static final String TCM_STATISTICS_OBJECT_SM_TABLES_STATIC_STR = "Tables";
	public static final String TCM_STATISTICS_OBJECT_SM_ENVIRONMENTS_STATIC_STR = "Environments";
	public static final String TCM_STATISTICS_OBJECT_AMM_OBJECTS_STATIC_STR = "Projects";
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTCASES_STATIC_STR = "Test Cases";
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTSTEPS_STATIC_STR = "Test Steps";
	public static final String TCM_STATISTICS_OBJECT_STATUS_NULL_ROW_STATIC_STR = "TCM_STATUS_NULL";
	
	// JSON Keys for Load Environment
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_NAME = "COLUMN_NAME";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_NAME = "TABLE_NAME";
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_TYPE = "TYPE";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_TYPE = "TABLE_TYPE";
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_STCM_ID = "STCM_ID";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_STM_ID = "STM_ID";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_STM_CHILD_ID = "STMCHILD_ID";
	
	//Grid Header Preference key
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_GRID_HEADER_PREF = "SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_GRID_HEADER_PREF";
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_GRID_HEADER_PREF = "SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_GRID_HEADER_PREF";
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_CONSTATNT = "SOURCES";
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_CONSTATNT = "TARGETS";
	public static final String AUTHORIZER_USER_DONT_HAVE_PERMISSIONS = "You do not have the required permissions to login. Please contact your administrator.";
	public static final String CONFIG_PROJECTS = "CONFIG_PROJECTS";
	public static final String CONFIG_METADATA = "CONFIG_METADATA";
	public static final String MAPPING_SUMMARY_GRID_HEADER = "TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments";
	/**
	 * Constants for Excel
	 */
	public static final String MAPPING_SUMMARY_XL_SPEC_SHEET_NAME = "Specification Details";
	public static final String MAPPING_SUMMARY_XL_USERDEFINED_SHEET_NAME = "User Defined Details";
	public static final String MAPPING_SUMMARY_XL_SPECGRID_SHEET_NAME = "Mapping Specification";
	public static final String MAPPING_SUMMARY_XL_DOCSGRID_SHEET_NAME = "Map Spec Docs";
	public static final String MAPPING_SUMMARY_XL_KEYVALUEGRID_SHEET_NAME = "Extended Properties";
	public static final String MAPPING_SUMMARY_XL_HDR_SYSTEM = "System";
	public static final String MAPPING_SUMMARY_XL_HDR_ENVIRONMENT = "Environment";
	public static final String MAPPING_SUMMARY_XL_HDR_TABLE = "Table";
	public static final String MAPPING_SUMMARY_XL_HDR_COLUMN = "Column";
	public static final String MAPPING_SUMMARY_XL_HDR_DATATYPE = "Data Type(L/P/S)";
	public static final String MAPPING_SUMMARY_XL_HDR_TGT_SYSTEM = "TSystem";
	public static final String MAPPING_SUMMARY_XL_HDR_TGT_ENVIRONMENT = "TEnvironment";
	public static final String MAPPING_SUMMARY_XL_HDR_TGT_TABLE = "TTable";
	public static final String MAPPING_SUMMARY_XL_HDR_TGT_COLUMN = "TColumn";
	public static final String MAPPING_SUMMARY_XL_HDR_TGT_DATATYPE = "TData Type(L/P/S)";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_SYSTEM = "SSystem";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_ENVIRONMENT = "SEnvironment";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_TABLE = "STable";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_COLUMN = "SColumn";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_DATATYPE = "SData Type(L/P/S)";
	public static final String MAPPING_SUMMARY_XL_HDR_BUSSINESSRULE = "Bussiness Rule";
	public static final String MAPPING_SUMMARY_XL_HDR_EXTBUSSINESSRULE = "Extended Bussiness Rule";
	public static final String MAPPING_SUMMARY_XL_HDR_TARGETDETAILS = "Target Details";
	public static final String MAPPING_SUMMARY_XL_HDR_SOURCEDETAILS = "Source Details";
	public static final String MAPPING_SUMMARY_XL_HDR_TRANSFORMATIONS = "Transformations";
	public static final String MAPPING_SUMMARY_XL_HDR_SNO = "#";
	public static final String MAPPING_SUMMARY_XL_HDR_KEY = "Key";
	public static final String MAPPING_SUMMARY_XL_HDR_VALUE = "Value";
	public static final String MAPPING_SUMMARY_STRING_SEPERATOR = ",";
	public static final String MAPPING_SUMMARY_XL_SPECGRID_MAIN_HEADER = MAPPING_SUMMARY_XL_HDR_TARGETDETAILS + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TRANSFORMATIONS + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SOURCEDETAILS;
	public static final String MAPPING_SUMMARY_XL_SPECGRID_SUB_HEADER = MAPPING_SUMMARY_XL_HDR_SYSTEM + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_ENVIRONMENT + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TABLE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_COLUMN + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_DATATYPE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_BUSSINESSRULE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_EXTBUSSINESSRULE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SYSTEM + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_ENVIRONMENT + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TABLE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_COLUMN + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_DATATYPE;
	public static final String MAPPING_SUMMARY_XL_SPECGRID_LABLES = MAPPING_SUMMARY_XL_HDR_TGT_SYSTEM + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TGT_ENVIRONMENT + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TGT_TABLE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TGT_COLUMN + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TGT_DATATYPE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_BUSSINESSRULE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_EXTBUSSINESSRULE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SRC_SYSTEM + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SRC_ENVIRONMENT + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SRC_TABLE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SRC_COLUMN + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SRC_DATATYPE;
	public static final String CONFIG_MM_TREE_MAPPINGS = "CONFIG_MM_TREE_MAPPING";
	public static final String CONFIG_MM_TREE_METADATA = "CONFIG_MM_TREE_METADATA";
	public static final String DATATYPEID = "1";

	public static final String APP_PATH_RELEASE_MANAGER = "";
	public static final String FORM_LISTING_PERMISSIONS = "LISTINGPERMISSIONS";
	public static final String Temp_Folder = "Temp";
	public static final String ZERO = "0";
	public static final String ASTERISK = "*";
	public static final String FORWORDSLASH = "/";
	public static final String COMMA = ",";
	public static final String QUESTIONMARK = "?";
	public static final String HASH = "#";
	public static final String RM_ROLE_ID_PREFIX = "com.ads.roles.";
	public static final String RM_ADMIN_ROLE_ID = RM_ROLE_ID_PREFIX + "Administrator";
	public static final String RM_PUBLIC_ROLE_ID = RM_ROLE_ID_PREFIX + "public";
	public static final String RM_MASTER_PERMISSION_ID = "com.ads.master";

	public static final String CAT_PARENT_ID = "com.ads.mm.stb";

	public static final String ADS_MM_VERSION_FIRST_LOGIN = "ADS_MM_VERSION_FIRST_LOGIN";
	public static final String AMM_VERSION_INSTALLED = "AMM_VERSION_INSTALLED";
	public static final String FORM_FIELD_DATASTEWARD = "DATASTEWARD";
	public static final String FORM_FIELD_DATASTEWARD_NAME = "DATA_STEWARD_NAME";
	public static final String LEGACY_DATASTEWARD_ROLE = RM_ROLE_ID_PREFIX + "LegacyDataSteward";
	public static final String DEFAULT_DATASTEWARD_ROLE = "DEFAULT_DATASTEWARD_ROLE";
	public static String DEFAULT_DATASTEWARD_ROLE_VALUE;
	public static final String[] bupPermissions;
	public static final String TEMP_API_EXPORT_FILES_PATH = "APIEXPORTS";
	public static final String API_EXPORTALL_ZIP_NAME = "ExportAll_";
	public static String API_DOCUMENTS_BASE_PATH;
	
	public static final String SM_MD_SCAN_JOB_GROUP = "SM_MD_SCAN_JOB_GRP";
	public static final String SM_MD_SCAN_TRIGGER_GROUP = "SM_MD_SCAN_TRIGGER_GRP";
	public static final String AMM_QUARTZ_JOB_EXECUTION_MSG = "JOB_EXE_MSG";
	public static final String AMM_QUARTZ_JOB_SUCCESS_DESC = "Job Successfully Executed";
	public static final String AMM_QUARTZ_JOB_FAILURE_PASSWORD_NOT_EXITS = "Mestadata Scan Job execution failed Reason - password does not exists";
	public static final String AMM_QUARTZ_JOB_FAILURE_ENV_NOT_EXISTS = " System or Environment is not available";

	
	public static final String REPM_DEFAULT_PAGE_SIZE = "SETTING_REPM_GRID_DEFAULT_PAGE_SIZE";
	public static final String[] SQLSERVER_GLOBALVARIABLES;
	public static final String REPMQUERYWITHGLOBALVARIABLES = "Report query doesn't allow any @@ global variables";
	public static final String PERMISSION_KEY_PRE_FIX = "com.ads.mm.permission";
	public static final String ID = "ID";
	public static final String NAME = "NAME";
	public static final String NEW = "new";
	public static final String VIEW = "view";
	public static final String EDIT = "edit";
	public static final String VIEWRELEASE = "viewRelease";
	public static final String FORM_MODE = "formMode";
	public static final String USER_DETAILS = "userDetails";
	public static final String RESPONSE_TEXT = "responseText";
	public static final String RESPONSEPAGE = "responsepage";
	public static final String LOGIN = "login";
	public static final String DATE_FORMAT = "MM/dd/YYYY HH:mm:ss";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_ID = "OBJECT_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_TYPE_ID = "SCOPE_OBJECT_TYPE_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_ID = "SCOPE_OBJECT_ID";

	public static final String REPM_REPORT_EXPORT_HEADERS = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
	public static final String VALID_VALUES_EXPORT_HEADER_IDS = "codeName,codeValue,codeDesc,systemEnvName,codesetName,codesetVersion,codesetPublished,categoryHierarchy,"
			+ "startDate,endDate,userDefinedField1,userDefinedField2,userDefinedField3,userDefinedField4,userDefinedField5,userDefinedField6,"
			+ "userDefinedField7,userDefinedField8,userDefinedField9,userDefinedField10,createdBy,createdate,modifiedby,modifieddate";
	public static final String REPORTING_MANAGER_FOLDER = "ReportingManager";
	public static final String REPM_REPORTS_FOLDER = "Reports";
	public static final String REPM_REPORTS_FLAG = "REPORTS";
	public static final String REPM_CHARTS_FOLDER = "Charts";
	public static final String REPM_CHARTS_FLAG = "CHARTS";
	public static final String REPM_QUERY_FILE_EXTENSION = "sql";
	public static final String REPM_QUERY_HISTORY_FOLDER = "History";
	public static final String REPM_REPORT_TYPE = "REPORT";
	public static final String REPM_CHART_TYPE = "CHART";
	public static final String IS_REPM_HISTORY_PATH_UPDATED = "IS_REPM_HISTORY_PATH_UPDATED";
	public static final String REPM_REPORTING_TREE_TYPE = "REPORTING_TREE"; 
	public static final String REPM_CATEGORIES_TREE_TYPE = "CATEGORIES_TREE";
	public static final String REPM_REPORTS_TREE_TYPE = "REPORTS_TREE";
	public static final String REPM_DASHBOARDS_TREE_TYPE = "DASHBOARDS_TREE";
	
	public static final String KEY_REQM_EMAIL_TEMPLATE_MESSAGE = "REQM_EMAIL_TEMPLATE_MESSAGE";
	public static final String KEY_REQM_EMAIL_COMMENT_MESSAGE = "REQM_EMAIL_COMMENT_MESSAGE";
	public static final String KEY_ADS_MAIL_CMD_SHELLTYPE = "ADS_MAIL_CMD_SHELLTYPE";
	public static final String KEY_ADS_MAIL_CMD_OPTION = "ADS_MAIL_CMD_OPTION";
	public static final String KEY_ADS_MAIL_CMD_CODE = "ADS_MAIL_CMD_CODE";


	public static final String ADS_SENDMAIL_CMD_OBJECT_ID = "1";
	public static final String ADS_MAILX_CMD_OBJECT_ID = "2";
	public static final String ADS_CUSTOM_CMD_OBJECT_ID = "3";

	public static final String CONST_EMAIL_PREF_YAML_FILE_NAME = "Email_Preferences.yml";
	public static String TRANS_ETLS;
	
	public static final String KEY_DESCRIPTION = "KEY_DESCRIPTION";
	public static final String INFORMATICA_KEY = "com.ads.mm.transformation.pseudocode.informatica";
	public static final String TRANSFORMATION_KEY = "com.ads.mm.transformations";

	
	public static final String CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE";
	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE";
	public static final String CSM_CODE_VALUE_GRID_HEADER = "codeName,codeValue,codeDesc,codesetName,systemEnvName,activeFlag,deleteFlag,"
			+ "extendedProperties,startDate,endDate,userDef1,userDef2,userDef3,userDef4,userDef5,"
			+ "userDef6,userDef7,userDef8,userDef9,userDef10,createdBy,createdate,modifiedby,modifieddate";
	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_WIDTHS = "codeName:100,codeValue:100,codeDesc:150,codesetName:100,systemEnvName:160,activeFlag:60,deleteFlag:60,"
			+ "extendedProperties:120,startDate:150,endDate:150,userDef1:150,userDef2:150,userDef3:150,userDef4:150,userDef5:150,"
			+ "userDef6:150,userDef7:150,userDef8:150,userDef9:150,userDef10:150,createdBy:100,createdate:150,modifiedby:100,modifieddate:150";
		
	public static final String TESTCASE_USER_DEFINED_KEY = "com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined";
	public static final String SITE_PROFILE_PREF_KEY = "Site";
	public static final String USER_PROFILE_PREF_KEY = "User";

}
