package com.brivonix.util;

public class ApplicationConstants {
		
	// User Define Fields
	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION6 = "USER_DEFINATION6";
	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION7 = "USER_DEFINATION7";
	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION8 = "USER_DEFINATION8";
	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION9 = "USER_DEFINATION9";
	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION10 = "USER_DEFINATION10";
	
	// System Tab
	public static final String ADVANCED_BUSINESS_PROPERTIES_SYSTEM_DETAILS = "SYSTEM_DEFINITION_DETAILS";
	public static final String ADVANCED_BUSINESS_PROPERTIES_SYSTEM_ENVIRONMENTS = "SYS_CON_ENVIRONMENTS";
	public static final String SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_METADATA = "SYSTEM_TABLE_METADATA";
	public static final String SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_COLUMN_METADATA = "SYSTEM_TABLE_COLUMN_METADATA";
	public static final String SYSTEM_ENVIRONMENT_DATABASETYPE_LIST = "CSV,MDB,ERWin,CWM_XMI_v1.1,XSD,DB2,MySQL,NeoView,Netezza,ODBC,Oracle,Greenplum,Pervasive,SqlServer,SqlServerWindows,Sybase,Teradata,Vertica,Other";	
	public static final String SYSTEM_ENVIRONMENT_DATABASELABEL_LIST = "MS Excel File,Ms Access,ERWin,CWM XMI (v1.1),XSD,Db2,MySql,NeoView,Netezza,ODBC,Oracle,Greenplum,Pervasive,SqlServer,Sql Server (Windows Authentication),Sybase,Teradata,Vertica,Other";
	public static final String CONST_DATABASETYPE_ETL = "ETL";
	
	//Document Status
	public static final String DOCUMENT_STATUS_LIST = "Approved,InProgress,Ready for Review";
	
	//Language
	public static final String CONST_LANGUAGE_DEFAULT = "English_en_US";
	public static final String CONST_LANGUAGE_CHINESE_ZV = "Chinese_zv";
	public static final String CONST_LANGUAGE_FRENCH_FR = "French_fr";
	public static final String CONST_LANGUAGE_GERMAN_DE = "German_de";
	public static final String CONST_LANGUAGE_HEBREW_HE = "Hebrew_he";
	public static final String CONST_LANGUAGE_PORTUGESE_PT = "Portugese_pt";
	public static final String CONST_LANGUAGE_RUSSIAN_RU = "Russian_ru";
	public static final String CONST_LANGUAGE_SPANISH_ES = "Spanish_es";
	
	//Change DB Parameters
	public static final String CONST_KEY_RELATION = "KEY_RELATION";
	public static final String CONST_KEY_DESCRIPTION = "KEY_DESCRIPTION";
	
	//Language properties file parameters
	public static final String CONST_LANG_ENGLISH = "ENGLISH";
	public static final String CONST_LANG_CHINESE = "CHINESE";
	public static final String CONST_LANG_HEBREW = "HEBREW";
	public static final String CONST_LANG_FRENCH = "FRENCH";
	public static final String CONST_LANG_GERMAN = "GERMAN";
	public static final String CONST_LANG_RUSSIAN = "RUSSIAN";
	public static final String CONST_LANG_SPANISH = "SPANISH";
	public static final String CONST_LANG_PORTUGESE = "PORTUGESE";
	public static final String CONST_LANG_KEY_ID = "KEY_ID";
	public static final String CONST_LANG_PARENT_ID = "PARENT_ID";
	
	public static final String ALL_LANGUAGES_HASH_MAP = "ALL_LANGUAGES_HASH_MAP";
	
	//Transformation Manager Constants 
	//Grid column names
	public static final String TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_NAME = "TRANSFORMATION_NAME";
	public static final String TRANSFORMATION_GRID_COLUMN_OLD_TRANSFORMATION_NAME = "OLD_TRANSFORMATION_NAME";
	public static final String TRANSFORMATION_GRID_COLUMN_PSUEDO_CODE = "PSUEDO_CODE";
	public static final String TRANSFORMATION_GRID_COLUMN_PSEUDOCODE = "PSEUDOCODE";
	public static final String TRANSFORMATION_GRID_COLUMN_INFORMATICA = "INFORMATICA_PSEUDOCODE";
	public static final String TRANSFORMATION_GRID_COLUMN_INTENDED_USE_DESC = "INTENDED_USE_DESC";
	public static final String TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_SCOPE = "TRANSFORMATION_SCOPE";
	public static final String TRANSFORMATION_GRID_COLUMN_ADD_TRANSFORMATION = "ADD_TRANSFORMATION";
	public static final String TRANSFORMATION_GRID_STATE = "STATE";
	public static final String TRANSFORMATION_STATE_ISPUBLISHED = "ISPUBLISHED";
	
	//Themes
	public static final String CONST_THEME_AIR_FORCE_BLUE = "Air Force Blue";
	public static final String CONST_THEME_ZALNOREX = "Zalnorex (Web Blue)";
	public static final String CONST_THEME_APPLE_GREY = "Apple Grey";
	public static final String CONST_THEME_ASH_GREY = "Ash Grey";
	public static final String CONST_THEME_AUTUMN = "Autumn";
	public static final String CONST_THEME_CLOUDS = "Clouds";
	public static final String CONST_THEME_ECRU = "Ecru";
	public static final String CONST_THEME_ISABELLINE = "Isabelline";
	public static final String CONST_THEME_MYSTIC_BLUE = "Mystic Blue";
	public static final String CONST_THEME_ROSE = "Rose";
	public static final String CONST_THEME_SALAD = "Salad";
	public static final String CONST_THEME_SEA = "Sea";
	public static final String CONST_THEME_SKY = "Sky";
	public static final String CONST_THEME_YELLOW_SAND = "Yellow Sand";
	public static final String CONST_THEME_WHITE_SMOKE = "White Smoke";
	public static final String CONST_THEME_TERRACE_GTM = "Terrace Dark Blue";
	public static final String CONST_THEME_TERRACE_BLUE = "Terrace Black";
	public static final String CONST_THEME_WEB_GREY = "Web Grey";
	public static final String CONST_THEME_WEB_BLUE = "Web Blue";
	public static final String CONST_THEME_SKY_BLUE = "Sky Blue";
	
	public static final String CONST_THEME_DALLELOR_SKIN_SKYBLUE = "dallelor_skin_skyblue";
	public static final String CONST_THEME_DALLELOR_SKIN_APPLE_GREY = "dallelor_skin_apple_grey";
	public static final String CONST_THEME_DALLELOR_SKIN_YELLOWSAND = "dallelor_skin_yellowsand";
	public static final String CONST_THEME_DALLELOR_SKIN_WHITE_SMOKE = "dallelor_skin_white_smoke";
	public static final String CONST_THEME_DALLELOR_SKIN_TERRACE_GTM = "dallelor_skin_terrace_gtm";
	public static final String CONST_THEME_DALLELOR_SKIN_TERRACE_BLUE = "dallelor_skin_terrace_blue";
	public static final String CONST_THEME_DALLELOR_SKIN_WEB_GREY = "dallelor_skin_web_grey";
	public static final String CONST_THEME_DALLELOR_SKIN_ZALNOREX = "dallelor_skin_zalnorex";
	
	public static final String CONST_THEME_DALLELOR_SKIN_SKYBLUE_COLOR = ",#DCECFF";
	public static final String CONST_THEME_DALLELOR_SKIN_APPLE_GREY_COLOR = ",#F3F3F4";
	public static final String CONST_THEME_DALLELOR_SKIN_YELLOWSAND_COLOR = ",#F3E7B7";
	public static final String CONST_THEME_DALLELOR_SKIN_WHITE_SMOKE_COLOR = ",#F8F8F8";
	public static final String CONST_THEME_DALLELOR_SKIN_TERRACE_GTM_COLOR = ",#69788C";
	public static final String CONST_THEME_DALLELOR_SKIN_TERRACE_BLUE_COLOR = ",#C5D6FC";
	public static final String CONST_THEME_DALLELOR_SKIN_WEB_GREY_COLOR = ",#DBDBDB";
	public static final String CONST_THEME_DALLELOR_SKIN_ZALNOREX_COLOR = ",#85B5EA";
	
	
	public static boolean BGM_IS_DI_RATINGS_AVAILABLE;
	
	
	// Project Settings
	public static final String PROJECTID = "PROJECTID";
	public static final String PROJECTNAME = "PROJECTNAME";
	public static final String PROJECTDESCRIPTION = "PROJECTDESCRIPTION";
	public static final String RESOURCENAME = "RESOURCENAME";
	public static final String RESOURCECELLPHONE = "RESOURCECELLPHONE";
	public static final String RESOURCEHOMEPHONE = "RESOURCEHOMEPHONE";
	public static final String RESOURCEEMAIL = "RESOURCEEMAIL";
	public static final String RECORDCOUNT = "<%RECORDCOUNT%>";
	public static final String RECORDSTART = "<%RECORDSTART%>";
	public static final String SEARCHTEXT = "<%SEARCHTEXT%>";

	// Logo Files 
	public static final String CLIENT_LOGO_FILE_NAME = "/WEB-INF/images/clientlogo.enc";
	public static final String INTEGRATOR_LOGO_FILE_NAME = "/WEB-INF/images/integratorlogo.enc";
	public static final String MANUFACTURER_LOGO_FILE_NAME = "/WEB-INF/images/manufacturerlogo.enc";
	
	// Action Forward Names
	public static final String FORWARD_PERMISSION_DENIED = "permissiondenied";
	public static final String FORWARD_INVALID_LOGIN = "invalidlogin";
	public static final String FORWARD_ACTION_ERROR = "actionerror";
	public static final String FORWARD_ACTION_NORESPONSE = "noresponse";
	public static final String FORWARD_ACTION_USERCREATE_DBERROR = "usercreatedberror";
	
	// User Context Attributes
	public static final String ATTIBUTE_USER_CONTEXT = "uservo";	
	
	// System Settings Keys
	public static final String SYSTEM_SETTINGS_KEY_ADMIN_EMAIL_ID = "ADMIN_EMAIL_ID";
	public static final String SYSTEM_SETTINGS_KEY_ADMIN_EMAIL_PASSWORD = "ADMIN_EMAIL_PASSWORD";
	public static final String SYSTEM_SETTINGS_KEY_ADMIN_EMAIL_USER_NAME = "ADMIN_EMAIL_USER_NAME";
	public static final String SYSTEM_SETTINGS_KEY_EMAIL_MIGRATION_OBJECT_SUBJECT = "EMAIL_MIGRATION_OBJECT_SUBJECT";
	public static final String SYSTEM_SETTINGS_KEY_EMAIL_RESET_PASSWORD_SUBJECT = "EMAIL_RESET_PASSWORD_SUBJECT";
	public static final String SYSTEM_SETTINGS_KEY_EMAIL_RESET_PASSWORD_MESSAGE = "EMAIL_RESET_PASSWORD_MESSAGE";
	public static final String SYSTEM_SETTINGS_KEY_EMAIL_USER_CREATE_SUBJECT = "EMAIL_USER_CREATE_SUBJECT";
	public static final String SYSTEM_SETTINGS_KEY_EMAIL_USER_CREATE_MESSAGE = "EMAIL_USER_CREATE_MESSAGE";
	public static final String SYSTEM_SETTINGS_KEY_EMAIL_USE_SSL = "EMAIL_USE_SSL";
	public static final String SYSTEM_SETTINGS_KEY_EMAIL_USE_TSL = "EMAIL_USE_TSL";
	public static final String SYSTEM_SETTINGS_KEY_EMAIL_HOST_NAME = "EMAIL_HOST_NAME";
	public static final String SYSTEM_SETTINGS_KEY_EMAIL_SMTP_PORT = "EMAIL_SMTP_PORT";
	
	
	// Service Properties
	public static final String CONTEXT_PARAM_SHOWDBCONFIG = "showdbconfig";
	
	// User Create/Reset Password Parameters
	public static final int PASSWORD_LENGTH = 9;
	public static final int ERROR_CODE_USER_CREATE_SENDEMAIL_FAILED = 101;
	public static final int ERROR_CODE_VALUE_ALREADY_EXISTS = 102;
	public static final int ERROR_CODE_USER_RESETPASSWORD_SENDEMAIL_FAILED = 103;
	
	// User permssion
	public static final int ERRORNO_PERMISSION_NOT_GRANTED = -91;
	public static final int ERRORNO_PERMISSION_NOT_LOGGED = -92;
	public static final String MESSAGE_PERMISSION_NOT_GRANTED = "You dont have permissions";
	public static final String MESSAGE_PERMISSION_NOT_LOGGED = "Please login into the application";
	
	// MM Settings
	// System Setting Keys
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_COPYMAP = "SETTINGS_SEND_EMAIL_ON_COPY_MAP";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_MERGEMAP = "SETTINGS_SEND_EMAIL_ON_MERGE_MAP";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_NEWMAP = "SETTINGS_SEND_EMAIL_ON_NEW_MAP_CREATION";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_NEWVERSION = "SETTINGS_SEND_EMAIL_ON_NEW_VERSION_CREATION";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_UPLOADXMLMAP = "SETTINGS_SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_COPYMAP = "SETTINGS_ADD_COMMENTS_ON_COPY_MAP";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_MERGEMAP = "SETTINGS_ADD_COMMENTS_ON_MERGE_MAP";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_NEWVERSION = "SETTINGS_ADD_COMMENTS_ON_NEW_VERSION_CREATION";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_UPLOADXML = "SETTINGS_ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_NEWMAP = "SETTINGS_ADD_COMMENTS_ON_NEW_MAP_CREATION";
	
	// Business Glossary Settings
	public static final String BGM_TERM_LAYOUT_VIEW = "BGM_TERM_LAYOUT_VIEW_";
	public static final String BGM_CAT_LAYOUT_VIEW = "BGM_CAT_LAYOUT_VIEW_";
	public static final String BUSINESS_GLOSSARY = "Business_Glossary";
	
	//Directory names for business glossary
	public static final String CLIENT_IMAGES="CLIENT_IMAGES";
	public static final String BGM_TERMS="Terms";
	public static final String BGM_POLICIES ="Policies";
	public static final String BGM_RULES = "Rules";
	public static final String BGM_Images = "BG_Images";
	
	public static final String BGM_STEWARDSHIP_GOAL = "BGM_STEWARDSHIP_GOAL";
	public static final String BGM_STEWARDSHIP_GOAL_DEFAULT_FILENAME = "StewardShipGoals";
	//Business Entity Type
	public static final String BUSINESS_ENTITY_TYPES = "BUSINESS_ENTITY_TYPES";	
	
	
	// Metadata Manger Properties
	public static final String KEYVALUE_MTD_OPTION_OBJECT_TYPE = "MTD_OPTION";
	public static final String KEYVALUE_MT_DEFINITION_OBJECT_TYPE = "MT_DEFINITION";
	public static final String MM_TESTCASES_DOCS_PATH = "TESTCASE_DOCS";
	public static final String MM_TABLE_DOCUMENTS = "TABLE DOCUMENTS";
	public static final String MM_COLUMN_DOCUMENTS = "COLUMN DOCUMENTS";

	// RQM Properties
	public static final String RQM_MODULE_ID="RQM";
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE" ;	
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_REQUIREMENTS_MANAGER="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_REQUIREMENTS_MANAGER" ;
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_USER_BASED="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED" ;
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_NO="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO" ;

		//SM Environment Settings
	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_PREFERENCE = "SM_ENVIRONMENT_VERSION_LABEL_PREFERENCE" ;
	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL" ;
	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED" ;
	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO" ;
	
	// Test Case Manager Properties 
	
		public static final String TCM_STRING_SEPERATOR = ",";
		public static final String TCM_TESTCASES_SHEETNAME = "Test Cases";
		public static final String TCM_TESTSTEPS_SHEETNAME = "Validation Steps";
		public static final String TCM_MASTERREFERENCE_SHEETNAME = "Master Reference";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_LABEL = "Test Case Label";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_NAME = "Test Case Name";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_TYPE = "Type of Testing";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_TESTSQL_SCRIPT = "Test SQL Script";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_ACTUALRESULT = "Actual Result";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_EXPECTED_RESULT = "Expected Result";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_TEST_COMMENTS = "Testing Comments";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_DESCRIPTION = "Description";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_VALIDATION_TYPE = "Validation Type";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_PRIORITY_TYPE = "Priority";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_STATUS_TYPE = "Status";
		public static final String TCM_TESTCASES_EXCEL_TESTCASE_EXTENDABILITY = "Extendable";
		public static final String TCM_TESTCASES_EXCEL_TESTSTEP_ACTUALRESULT = "Actual Result";
		public static final String TCM_TESTCASES_EXCEL_TESTSTEP_EXPECTED_RESULT = "Expected Result";
		public static final String TCM_TESTCASES_EXCEL_TESTSTEP_TEST_COMMENTS = "Test Step Comments";
		public static final String TCM_TESTCASES_EXCEL_TESTSTEP_NAME = "Validation Step Name";
		public static final String TCM_TESTCASES_EXCEL_TESTSTEP_TYPE = "Validation Type";
		public static final String TCM_TESTCASES_EXCEL_TESTSTEP_DESCRITION = "Description";
		public static final String TCM_TESTCASES_EXCEL_CREATED_BY = "Created By";
		public static final String TCM_TESTCASES_EXCEL_CREATED_ON = "Created Date";
		public static final String TCM_TESTCASES_EXCEL_MODIFIED_BY = "Modified By";
		public static final String TCM_TESTCASES_EXCEL_MODIFIED_ON = "Modified Date";
		public static final String TCM_TESTCASES_EXCEL_REMARKS = "Remarks";
		
		public static final String TCM_TESTCASES_EXCEL_MREF_PRIORITY = "Priority";
		public static final String TCM_TESTCASES_EXCEL_MREF_STATUS = "Status";
		public static final String TCM_TESTCASES_EXCEL_MREF_VALIDTYPE = "Validation Type";
		public static final String TCM_TESTCASES_EXCEL_MREF_TESTTYPE = "Type of Testing";
		
		public static final String TCM_TESTCASES_SHEETHEADERS = "Test Case Name"+
															    TCM_STRING_SEPERATOR+
															    "Test Case Label"+
															    TCM_STRING_SEPERATOR+
															    "Type of Testing"+
															    TCM_STRING_SEPERATOR+
															    "Description"+
															    TCM_STRING_SEPERATOR+
															    "Test SQL Script"+
															    TCM_STRING_SEPERATOR+
															    "Expected Result"+
															    TCM_STRING_SEPERATOR+
															    "Actual Result"+
															    TCM_STRING_SEPERATOR+
															    "Testing Comments"+
															    TCM_STRING_SEPERATOR;
		public static final String TCM_TESTSTEPS_SHEETHEADERS = "Test Case Name"+
																TCM_STRING_SEPERATOR+
															    "Validation Step Name"+
															    TCM_STRING_SEPERATOR+
															    "Validation Type"+
															    TCM_STRING_SEPERATOR+
															    "Description"+
															    TCM_STRING_SEPERATOR+
															    "Expected Result"+
															    TCM_STRING_SEPERATOR+
															    "Actual Result"+
															    TCM_STRING_SEPERATOR+
															    "Test Step Comments"+
															    TCM_STRING_SEPERATOR;
		
		
}
