package com.brivonix.util;

public class DatabaseUtil {

	// Common
	public static final String COLUMN_RELEASESTATUSBORDERCOLOR_GET = "RELEASESTATUSBORDERCOLOR";
	public static final String COLUMN_RELEASESTATUSBORDERTYPE_GET = "RELEASESTATUSBORDERTYPE";

	// Migration Status
	public static final String COLUMN_RELEASESTATUSCOLOR = "MIGRATIONSTATUSCOLOR";
	public static final String COLUMN_RELEASESTATUSFONTCOLOR = "MIGRATIONSTATUSFONTCOLOR";
	public static final String COLUMN_RELEASESTATUSBORDERCOLOR = "MIGRATIONSTATUSBORDERCOLOR";
	public static final String COLUMN_RELEASESTATUSBORDERTYPE = "MIGRATIONSTATUSBORDERTYPE";
	public static final String COLUMN_RELEASESTATUSDESC = "RELEASESTATUSDESC";

	// Migration Object
	public static final String COLUMN_MIGRATIONOBJECTID = "MIGRATIONOBJECTID";
	public static final String COLUMN_MIGRATIONOBJECTNAME = "MIGRATIONOBJECTNAME";
	public static final String COLUMN_MIGRATIONOBJECTVERSION = "MIGRATIONOBJECTVERSION";
	public static final String COLUMN_MIGRATIONOBJECTDESCRIPTION = "MIGRATIONOBJECTDESC";
	public static final String COLUMN_MIGRATIONOBJECTLIVEDATE = "MIGRATIONOBJECTLIVEDATE";
	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONDATE = "MIGRATIONOBJECTMIGRATIONDATE";
	public static final String COLUMN_MIGRATIONOBJECTLIVETIME = "MIGRATIONOBJECTLIVETIME";
	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONTIME = "MIGRATIONOBJECTMIGRATIONTIME";
	public static final String COLUMN_MIGRATIONOBJECTFILE = "MIGRATIONOBJECTFILE";
	public static final String COLUMN_MIGRATIONOBJECTFILENAME = "MIGRATIONOBJECTFILENAME";
	
	public static final String COLUMN_MIGRATION_OBJECT_OWNER = "MIGRATION_OBJECT_OWNER";

	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONFROM = "ENVFROM";
	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONTO = "ENVTO";
	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONFROMID = "MIGRATIONFROMENV";
	public static final String COLUMN_MIGRATIONOBJECTMIGRATIONTOID = "MIGRATIONTOENV";
	public static final String COLUMN_MIGRATIONOBJECTFROMDSN = "MIGRATIONOBJECTFROMDSN";
	public static final String COLUMN_MIGRATIONOBJECTFROMIP = "MIGRATIONOBJECTFROMIP";
	public static final String COLUMN_MIGRATIONOBJECTTODSN = "MIGRATIONOBJECTTODSN";
	public static final String COLUMN_MIGRATIONOBJECTTOIP = "MIGRATIONOBJECTTOIP";

	public static final String COLUMN_MIGRATIONOBJECTTYPEID = "MIGRATIONOBJECTTYPEID";
	public static final String COLUMN_MIGRATIONOBJECTTYPEDESC = "MIGRATIONOBJECTTYPEDESC";
	public static final String COLUMN_MIGRATIONOBJECTTYPENAME = "MIGRATIONOBJECTTYPENAME";

	public static final String COLUMN_MIGRATIONSTATUSID = "MIGRATIONSTATUSID";

	public static final String COLUMN_RO_COUNT = "RO_COUNT";

	// View/Checkout/CheckIn

	public static final String COLUMN_OBJECT_NAME = "OBJECT_NAME";
	public static final String COLUMN_OBJECT_TITLE = "OBJECT_TITLE";
	public static final String COLUMN_OBJECT_PATH = "OBJECT_PATH";
	public static final String COLUMN_OBJECT_DESCRIPTION = "OBJECT_DESCRIPTION";
	public static final String COLUMN_OBJECT_DEFINITION = "OBJECT_DEFINITION";

	public static final String COLUMN_OBJECT_VALUE = "OBJECT_VALUE";

	// Release

	public static final String COLUMN_PROJECT_RELEASE_COUNT = "PROJECT_RELEASE_COUNT";
	
	public static final String COLUMN_RELEASEOBJECT_PRODUCTION_COUNT = "RELEASEOBJECT_PRODUCTION_COUNT";
	public static final String COLUMN_RELEASEOBJECT_COUNT = "RELEASEOBJECT_COUNT";

	// Status
	public static final String COLUMN_MIGRATIONSTATUSNAME = "MIGRATIONSTATUSNAME";
	public static final String COLUMN_MIGRATIONSTATUSDESC = "MIGRATIONSTATUSDESC";

	// Release Status
	public static final String COLUMN_ROSTATUSBACKGROUNDCOLOR = "ROSTATUSBACKGROUNDCOLOR";
	public static final String COLUMN_ROSTATUSFONTCOLOR = "ROSTATUSFONTCOLOR";
	public static final String COLUMN_ROSTATUSBORDERCOLOR = "ROSTATUSBORDERCOLOR";
	public static final String COLUMN_ROSTATUSBORDERTYPE = "ROSTATUSBORDERTYPE";

	// Environment
	public static final String COLUMN_ENVIRONMENTID = "ENVIRONMENTID";
	public static final String COLUMN_ENVIRONMENTNAME = "ENVIRONMENTNAME";
	public static final String COLUMN_ENVIRONMENTDESC = "ENVIRONMENTDESC";

	// System Settings
	public static final String COLUMN_SYSTEMSETTINGNAME = "SETTINGNAME";
	public static final String COLUMN_SYSTEMSETTINGVALUE = "SETTINGVALUE";
	public static final String COLUMN_SYSTEMSETTINGTYPE = "SETTINGTYPE";

	// User Details
	public static final String COLUMN_EMAIL = "ENVIRONMENTID";

	// Migration Document
	public static final String COLUMN_MIGRATIONDOCUMENTID = "MIGRATIONDOCUMENTID";
	public static final String COLUMN_MIGRATIONDOCUMENTNAME = "MIGRATIONDOCUMENTNAME";
	
	public static final String COLUMN_MIGRATIONDOCUMENTDESC = "MIGRATIONDOCUMENTDESC";
	public static final String COLUMN_MIGRATIONDOCUMENTFILENAME = "MIGRATIONDOCUMENTFILENAME";
	public static final String COLUMN_MIGRATIONDOCUMENTCONTENT = "MIGRATIONDOCUMENTCONTENT";

	// User Lists
	public static final String COLUMN_MMUSERID = "MMUSERID";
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
	public static final String COLUMN_ROLE_NAME = "MMROLENAME";
	public static final String COLUMN_ROLE_DESCRIPTION = "MMROLEDESC";
	
	public static final String COLUMN_PERMISSIONID = "ID";
	public static final String COLUMN_PERMISSION_NAME = "PERMISSIONNAME";
	public static final String COLUMN_PERMISSION_DESCRIPTION = "PERMISSIONDESC";
	public static final String COLUMN_PERMISSION_ENABLED = "ENABLED";

	public static final String ERROR_DESC_UNKNOWN = "Unknown Error Occured";

	public static final int ERROR_NO_UNKNOWN = 99;
	public static final int ERROR_NO_CONFIRM_FAILED = -102;
	public static final int ERROR_NO_VALIDATE_FAILED = -101;
	public static final int ERROR_NO_INSERT_FAILED = -100;
	public static final int ERROR_NO_UPDATE_FAILED = -99;
	public static final int ERROR_NO_DELETE_FAILED = -98;
	public static final int ERROR_NO_DUPLICATE_RECORD = -97;
	public static final int ERROR_NO_SYSTEM_DEPENDENT_KEY = -96;

	public static final String ERROR_DESC_VALIDATE_FAILED = "Validation failed!";
	public static final String ERROR_DESC_CONFIRM_FAILED = "Confirmation failed!";
	public static final String ERROR_DESC_EMAIL_FAILED = "EMail could not be sent!";
	public static final String ERROR_DESC_INSERT_FAILED = "Create failed!";
	public static final String ERROR_DESC_UPDATE_FAILED = "Update failed!";
	public static final String ERROR_DESC_DELETE_FAILED = "Delete failed!";
	public static final String ERROR_DESC_RELEASE_STATUS_DELETE_FAILED = "Status cannot be deleted as it is being used in Releases (or) Release Objects";
	public static final String ERROR_DESC_RELEASE_OBJECTTYPE_DELETE_FAILED = "Release Object Type cannot be deleted as it is being used in Release Objects";
	public static final String ERROR_DESC_ENV_DELETE_FAILED = "Environment Cannot be deleted as it is being used in Release Objects";

	public static final String ERROR_DESC_DUPLICATE_RECORD = "Record Exists";
	public static final String ERROR_DESC_SYSTEM_DEPENDENT_KEY = "You Cannot Delete System Dependent Key";



	public static final String SQL_PROJECT_SEARCH_LISTING = "SELECT TOP <%RECORDCOUNT%> * FROM (SELECT ROW_NUMBER() OVER (ORDER BY projectid) AS slno, projectid, projectname, projectdesc, rm_project.resourceid, resourcename, resourcedesc, resourcecellphone, resourcehomephone, resourceemail FROM rm_project LEFT JOIN rm_resource ON rm_project.resourceid = rm_resource.resourceid WHERE projectname LIKE N'%<%SEARCHTEXT%>%') _dummy_ WHERE slno > <%RECORDSTART%>";

	public static final String SQL_MIGRATION_DOCUMENT_LIST = "SELECT TOP <%RECORDCOUNT%> * FROM (SELECT ROW_NUMBER() OVER (ORDER BY migrationdocumentid) AS slno, migrationdocumentid, migrationdocumentname, migrationdocumentdesc, migrationdocumentfilename FROM rm_migrationdocument) _dummy_ WHERE slno > <%RECORDSTART%>";
	public static final String SQL_MIGRATION_DOCUMENT_SEARCH_LIST = "SELECT TOP <%RECORDCOUNT%> * FROM (SELECT ROW_NUMBER() OVER (ORDER BY migrationdocumentid) AS slno, migrationdocumentid, migrationdocumentname, migrationdocumentdesc, migrationdocumentfilename FROM rm_migrationdocument WHERE migrationdocumentname LIKE N'%<%SEARCHTEXT%>%') _dummy_ WHERE slno > <%RECORDSTART%>";

	public static final String SQL_SYSTEMSETTINGS_DETAILS = "SELECT PREFERENCE_NAME, PREFERENCE_VALUE FROM APP_PREFERENCES";
	
	public static final String SQL_SYSTEMSETTINGS_UPDATE = "UPDATE rm_systemsettings SET settingvalue = ? WHERE settingname = ?";

	// AdS Modules
	public static final String COLUMN_ADS_MODULES_MODULE_NAME = "MODULE_NAME";
	public static final String COLUMN_ADS_MODULES_MODULE_ID = "MODULE_ID";
	public static final String COLUMN_ADS_MODULES_MODULE_KEY = "MODULE_KEY";
	public static final String COLUMN_ADS_MODULES_MODULE_FORWARD_NAME = "MODULE_FORWARD";
	public static final String COLUMN_ADS_MODULES_MODULE_ORDER = "MODULE_ORDER";
	public static final String COLUMN_ADS_MODULES_MODULE_ACTION = "MODULE_ACTION";

	// Subject Matter
	public static final String COLUMN_SUBJECT_COUNT = "SUBJECT_COUNT";
	public static final String COLUMN_MAP_COUNT = "MAP_COUNT";
	public static final String COLUMN_PATH = "PATH";
	public static final String COLUMN_PATHIDS = "PATHIDS";
	public static final String COLUMN_PROJECT_COUNT = "PROJECT_COUNT";
	
	// MM Dashboard
	public static final String COLUMN_MM_DASHBOARD_COUNT_SUBJECTS = "COUNT_SUBJECT";
	public static final String COLUMN_MM_DASHBOARD_COUNT_MAPS = "COUNT_MAPS";
	public static final String COLUMN_MM_DASHBOARD_COUNT_ASSGND_USERS = "COUNT_ASSGND_USERS";
	public static final String COLUMN_MM_DASHBOARD_COUNT_ACTIVES = "COUNT_ACTIVES";
	public static final String COLUMN_MM_DASHBOARD_COUNT_ARCHIVES = "COUNT_ARCHIVES";
	public static final String COLUMN_MM_DASHBOARD_COUNT_PUBLISHED = "COUNT_PUBLISHED";
	public static final String COLUMN_MM_DASHBOARD_COUNT_IMPACT = "IMPACT_COUNT";
	public static final String COLUMN_MM_DASHBOARD_COUNT_STATE = "STATE_COUNT";
	public static final String COLUMN_MM_DASHBOARD_COUNT_ORPHAN_SOURCES = "COUNT_ORPHAN_SOURCES";
	public static final String COLUMN_MM_DASHBOARD_COUNT_ORPHAN_TARGETS = "COUNT_ORPHAN_TARGETS";
	public static final String COLUMN_MM_DASHBOARD_TC_STATUS_TYPE = "STATUS_TYPE";
	public static final String COLUMN_MM_DASHBOARD_TC_STATUS_ID = "STATUS_ID";
	public static final String COLUMN_MM_DASHBOARD_TC_USER_NAME = "USER_NAME";
	public static final String COLUMN_MM_DASHBOARD_TC_USER_ID = "USER_ID";
	public static final String COLUMN_MM_DASHBOARD_COUNT_TC_TESTCASES = "COUNT_TESTCASES";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_PROJECT_NAME = "PROJECT_NAME";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_PROJECT_ID = "PROJECT_ID";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_SUBJECT_NAME = "SUBJECT_NAME";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_SUBJECT_ID = "SUBJECT_ID";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_MAP_NAME = "MAP_NAME";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_MAP_ID = "MAP_ID";
	public static final String COLUMN_MM_DASHBOARD_ORPHAN_SRCTGT_MAP_VERSION = "MAP_VERSION";
	public static final String COLUMN_MM_DASHBOARD_ASSIGNEFULLNAME = "ASSIGNEFULLNAME";
	public static final String COLUMN_MM_DASHBOARD_RESPONSIBLES = "RESPONSIBLES";
	public static final String COLUMN_MM_DASHBOARD_ASSIGNMENTSTATUS = "ASSIGNMENTSTATUS";
	public static final String COLUMN_MM_DASHBOARD_LASTMODIFIEDBYFULLNAME = "LASTMODIFIEDBYFULLNAME";
	public static final String COLUMN_MM_DASHBOARD_MAP_VERSION = "MAP_VERSION";
	public static final String COLUMN_MM_DASHBOARD_MAP_STATUS = "MAP_STATUS";
	public static final String COLUMN_MM_DASHBOARD_MAP_PUBLISHED = "MAP_PUBLISHED";
	public static final String COLUMN_MM_DASHBOARD_MAP_SRC_TAB_COUNT = "SRC_TAB_COUNT";
	public static final String COLUMN_MM_DASHBOARD_MAP_TGT_TAB_COUNT = "TGT_TAB_COUNT";
	public static final String COLUMN_MM_DASHBOARD_MAP_POSSIBLE_TRUNC_COUNT = "POSSIBLE_TRUNC_COUNT";
	public static final String COLUMN_MM_DASHBOARD_MAP_USER_COUNT = "USER_COUNT";
	
	// Subject User Field
	public static final String COLUMN_SUBJECT_USER_FIELDS_USER_FILED1 = "USER_FIELD1";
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
	public static final String COLUMN_STATUS_STATUSNAME = "STATENAME";
	public static final String COLUMN_STATUS_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_STATUS_CREATED_DATE_TIME = "CREATED_DATE_TIME";
	public static final String COLUMN_STATUS_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	public static final String COLUMN_STATUS_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	
	// Substatus 
	public static final String COLUMN_SUBSTATUS_SUBSTATUS_ID = "SUBSTATE_ID";
	public static final String COLUMN_SUBSTATUS_SUBSTATUSNAME = "SUBSTATENAME";
	public static final String COLUMN_SUBSTATUS_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_SUBSTATUS_CREATED_DATE_TIME = "CREATED_DATE_TIME";
	public static final String COLUMN_SUBSTATUS_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public static final String COLUMN_SUBSTATUS_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";
	
	
	// SysConEnv
	public static final String COLUMN_RM_PROMOTE_SYSCONENV_PROMTE_SYS_NAME = "PROMOTE_SYSTEM_NAME";
	public static final String COLUMN_RM_PROMOTE_SYSCONENV_PROMTE_SYS_ENV_NAME = "PROMOTE_SYS_ENV_NAME";
	
	public static final String COLUMN_ORDERID = "ORDERID";
	
	// Environment Columns
	public static final String COLUMN_ENVIRONMENTCOLOR = "ENVIRONMENTCOLOR";
	public static final String COLUMN_ENVIRONMENTTYPE = "ENVIRONMENTTYPE";
	
	public static final String TABLE_MAPPING_SPEC_SRC_COLUMN_LIST = "SRC_COL_LIST";
	public static final String TABLE_MAPPING_SPEC_TGT_COLUMN_LIST = "TGT_COL_LIST";
	
	//Test Case
	public static final String COLUMN_TCM_TESTCASE_TESTCASE_ID = "TESTCASE_ID";

}
