package com.brivonix.util;

public class ApplicationConstants
{

	//Mapping Specification Grid Settings

	public static final String MAPPING_GRID_HEADER = "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";
	public static final String MAPPING_GRID_HEADER_ORDER_WIDTHS = "-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,BusinessRule:200,ExtendedBusRuleTransformation:200,LookupReferenceColumn:200,LookupOn:150,TransLookupCondition:200,SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,Status:100,LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,UserDefination4:150,UserDefination5:150,UserDefination6:150,UserDefination7:150,UserDefination8:150,UserDefination9:150,UserDefination10:150,UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,UserDefinition26:150,UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,MappingSpecRowComments:150,RowOrder:100,SrcTableType:100,TgtTableType:100,SrcEntityUid:200,TgtEntityUid:200,SrcEnvBusEntityType:200,SrcTableBusEntityType:200,TgtEnvBusEntityType:200,TgtTableBusEntityType:200";

	public static final String SHELL_TYPE = "bash";
	public static final String SHELL_OPTIONS = "-c";

	public static final String EXECUTE_QUERY_RESULTSET = "ResultSet";
	public static final String EXECUTE_QUERY_CALLABLE_STATEMENT = "CallableStatement";
	public static final String EXECUTE_QUERY_PREPARED_STATEMENT = "PreparedStatement";

	public static final String DICTIONARY_WHERECONDITION = "%DICTIONARYWHERECONDITION%";
	public static final String DYNAMIC_WHERECONDITION = "%DYNAMICWHERECONDITION%";
	public static final String DYNAMIC_QUERY = "%DYNAMICQUERY%";
	public static final String LEFTJOIN_SUBHIRTBL = "%leftjoinsubhirtbl%";

	//Mapping Specification Excel Export Header
	public static final String DEFAULT_MAPPING_GRID_HEADER_EXCEL_EXPORT = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";


	public static final String EMPTY_STRING="";
	public static final String FILE_NAME_PROPERTIES_MAPPING_GRID_EXCEL_HEADER_MAP = "/WEB-INF/configuration/properties/MappingGridExcelHeader.properties";

	public static final String FILE_NAME_PROPERTIES_MAPPING_GRID_LEGACYMAPS_EXCEL_HEADER_MAP = "/WEB-INF/configuration/properties/MappingGridLegacyMapsExcelHeader.properties";

	//Authorizer user maxiumum count excced warning

	public static final String AUTHORIZER_CATEGORY_EXCEEDS= "New  Category can not be created, as you have exceeded the allowed categories count. Please contact your System Administrator";
	public static final String AUTHORIZER_CODESETMAPS_EXCEEDS= "New  Map can not be created, as you have exceeded the allowed maps count. Please contact your System Administrator";
	public static final String AUTHORIZER_CODESET_EXCEEDS= "New  Codeset can not be created, as you have exceeded the allowed codeset count. Please contact your System Administrator";

	//External Property file path
	public static final String FILE_NAME_PROPERTIES_CODEVALUE_GRID_EXCEL_HEADER = "/WEB-INF/configuration/properties/CodevalueGridExcelHeader.properties";
	public static final String FILE_NAME_PROPERTIES_UTIL = "/WEB-INF/configuration/properties/utils.properties";
	public static final String APP_PATH = "";

	//Change Log Permissions for Settings window
	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION = "SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_OVERVIEW_PERMISSION = "SETTINGS_CHANGE_LOG_MAP_SPEC_OVERVIEW_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_SOURCE_EXTRACT_SQL_PERMISSION = "SETTINGS_CHANGE_LOG_SOURCE_EXTRACT_SQL_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_TARGET_UPDATE_STRATEGY_PERMISSION = "SETTINGS_CHANGE_LOG_TARGET_UPDATE_STRATEGY_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_TESTING_NOTES_PERMISSION = "SETTINGS_CHANGE_LOG_TESTING_NOTES_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_DOCS_PERMISSION = "SETTINGS_CHANGE_LOG_MAP_SPEC_DOCS_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_ASSIGNMENTS_PERMISSION = "SETTINGS_CHANGE_LOG_ASSIGNMENTS_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_SPECIFICATION_ARTIFACTS_PERMISSION = "SETTINGS_CHANGE_LOG_SPECIFICATION_ARTIFACTS_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_LEVEL_OF_EFFORT_PERMISSION = "SETTINGS_CHANGE_LOG_LEVEL_OF_EFFORT_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED1_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED1_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED2_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED2_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED3_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED3_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED4_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED4_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED5_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED5_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED6_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED6_PERMISSION";

	public static final String CONST_MAPPING_GRID_FORMAT = "MAPPING_GRID_FORMAT";
	public static final String PUBLISH_DEFAULT_STATE_SETTING = "PUBLISH_DEFAULT_STATE_SETTING";
	public static final String CONST_MAPPING_GRID_WIDTH_FORMAT = "MAPPING_GRID_WIDTH_FORMAT";
	public static final String SETTINGS = "SETTINGS_";
	public static final String SETTINGS_ENFORCE_PASSWORD_POLICY = SETTINGS + "ENFORCE_PASSWORD_POLICY";
	public static final String SETTINGS_ENFORCE_LOGIN_FOR_DATA_PREVIEW = SETTINGS + "ENFORCE_LOGIN_FOR_DATA_PREVIEW";
	public static final String SETTINGS_CHANGE_LOG_SAVE_PERMISSION = SETTINGS + "CHANGE_LOG_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_TAB_PERMISSION = SETTINGS + "CHANGE_LOG_TAB_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_EXCEL_EXPORT_PERMISSION = SETTINGS + "CHANGE_LOG_EXCEL_PERMISSION";
	public static final String SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION = SETTINGS + "MAPPING_BUSINESS_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION = SETTINGS + "MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION = SETTINGS + "MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION = SETTINGS + "MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION";

	//ComplexRule Enable and Disable Based on Settings
	public static final String SETTINGS_MAPPING_COMPLEX_RULE= SETTINGS  + "MAPPING_COMPLEX_RULE";

	//Settings Mapping Properties Visible and Hidden based on Settings
	public static final String SETTINGS_MAPPING= SETTINGS  + "MAPPING";

	public static final String SETTINGS_TABLE_USER_DEFINED1 = SETTINGS + "TABLE_USER_DEFINED1";
	public static final String SETTINGS_TABLE_USER_DEFINED2 = SETTINGS + "TABLE_USER_DEFINED2";
	public static final String SETTINGS_TABLE_USER_DEFINED3 = SETTINGS + "TABLE_USER_DEFINED3";
	public static final String SETTINGS_TABLE_USER_DEFINED4 = SETTINGS + "TABLE_USER_DEFINED4";
	public static final String SETTINGS_TABLE_USER_DEFINED5 = SETTINGS + "TABLE_USER_DEFINED5";
	public static final String SETTINGS_TABLE_USER_DEFINED6 = SETTINGS + "TABLE_USER_DEFINED6";
	public static final String SETTINGS_TABLE_USER_DEFINED7 = SETTINGS + "TABLE_USER_DEFINED7";
	public static final String SETTINGS_TABLE_USER_DEFINED8 = SETTINGS + "TABLE_USER_DEFINED8";
	public static final String SETTINGS_TABLE_USER_DEFINED9 = SETTINGS + "TABLE_USER_DEFINED9";
	public static final String SETTINGS_TABLE_USER_DEFINED10 = SETTINGS + "TABLE_USER_DEFINED10";
	public static final String SETTINGS_COLUMN_USER_DEFINED1 = SETTINGS + "COLUMN_USER_DEFINED1";
	public static final String SETTINGS_COLUMN_USER_DEFINED2 = SETTINGS + "COLUMN_USER_DEFINED2";
	public static final String SETTINGS_COLUMN_USER_DEFINED3 = SETTINGS + "COLUMN_USER_DEFINED3";
	public static final String SETTINGS_COLUMN_USER_DEFINED4 = SETTINGS + "COLUMN_USER_DEFINED4";
	public static final String SETTINGS_COLUMN_USER_DEFINED5 = SETTINGS + "COLUMN_USER_DEFINED5";
	public static final String SETTINGS_COLUMN_USER_DEFINED6 = SETTINGS + "COLUMN_USER_DEFINED6";
	public static final String SETTINGS_COLUMN_USER_DEFINED7 = SETTINGS + "COLUMN_USER_DEFINED7";
	public static final String SETTINGS_COLUMN_USER_DEFINED8 = SETTINGS + "COLUMN_USER_DEFINED8";
	public static final String SETTINGS_COLUMN_USER_DEFINED9 = SETTINGS + "COLUMN_USER_DEFINED9";
	public static final String SETTINGS_COLUMN_USER_DEFINED10 = SETTINGS + "COLUMN_USER_DEFINED10";
	public static final String SETTINGS_ADDITIONAL_FIELDS = SETTINGS + "ADDITIONAL_FIELDS";
	public static final String SETTINGS_SUBJECT_USER_DEFINED_FIELDS = SETTINGS + "SUBJECT_USER_DEFINED_FIELDS";

	//Dashboard Settings Permission Section
	public static final String SETTINGS_MAPPING_DASHBOARD_LAYOUT_PATTERN = SETTINGS + "MM_DASHBOARD_LAYOUT_PATTERN";
	public static final String SETTINGS_SYSTEM_DASHBOARD_LAYOUT_PATTERN = SETTINGS + "SM_DASHBOARD_LAYOUT_PATTERN";
	public static final String SETTINGS_MAPPING_PROJECT_ACCORDION_OPEN_CELL = SETTINGS + "MM_PROJECT_ACCORDION_OPEN_CELL";
	public static final String SETTINGS_SYSTEM_ACCORDION_OPEN_CELL = SETTINGS + "SM_SYSTEM_ACCORDION_OPEN_CELL";

	//Session Constant used for Maintain the session
	public static final String SM_HOME_ACTIVE_VIEW= "SM_HOME_ACTIVE_VIEW" ;
	public static final String BGM_HOME_ACTIVE_VIEW= "BGM_HOME_ACTIVE_VIEW" ;
	public static final String BGM_LIST_VIEW_PANEL_STATE= "BGM_LIST_VIEW_PANEL_STATE";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SYSTEM_NAME = "TGT_SYSTEM_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_ENV_NAME = "TGT_SYSTEM_ENVIRONMENT_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_TAB_NAME = "TGT_TABLE_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NAME = "TGT_COLUMN_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_DATA_TYPE = "TGT_COLUMN_DATA_TYPE";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_LENGTH = "TGT_COLUMN_LENGTH";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_PRECISION = "TGT_COLUMN_PRECISION";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_SCALE = "TGT_COLUMN_SCALE";
}
