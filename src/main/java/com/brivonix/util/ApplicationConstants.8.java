package com.brivonix.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.common.vo.AuthenticationMechanismDetails;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static configuration: header lists, directory paths, permission names, cleanup settings,
 * display maps and other application-wide flags.
 */
public class ApplicationConstants
{
	private final static Logger logger = LogManager.getLogger(ApplicationConstants.class);

	
	private final static ArrayList<String> _alMappingGridPreHeader = new ArrayList<>();
	static 
	{
		try
		{
			// Column headers of the mapping grid, in display order
			String preHeader = "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,"+
			"TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments," +
			"TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,"+
			"TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,"+
			"CSMMapping,SpecificationArtifacts,ReferenceTable,"+
			"BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,"+
			"SrcSysName,SrcEnvName,SrcTabName," +
			"SrcColName,"+
			"SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,"+
			"SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,"+
			"SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,"+
			"SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,"+
			"SrcMinValue,SrcMaxValue,"+
			"Status,LastModifiedBy,LastmodifiedDateTime," +
			"CreatedBy,CreatedDate," +
			"MapSeqId,"+
			"UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5," +
			"UserDefination6,UserDefination7,UserDefination8,UserDefination9," +
			"UserDefination10," +
			"UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,"+
			"UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,"+
			"UserDefinition19,UserDefinition20," +
			"UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,"+
			"UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,"+
			"UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,"+
			"UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,"+
			"UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,"+
			"UserDefinition50,"+
			"MappingSpecRowComments,"+
			"RowOrder,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType," +
			"TgtEnvBusEntityType,TgtTableBusEntityType";
			ApplicationUtil.stringTokensToArrayList(preHeader, _alMappingGridPreHeader);
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in static Block of ApplicationUtil",e);
		}
	}	
	public static int getMappingGridColumnsCount()
	{
		return _alMappingGridPreHeader.size();
	}
	public static boolean BGM_IS_DI_RATINGS_AVAILABLE = false;
	public static String  DEFAULT_DATASTEWARD_ROLE_VALUE= "";
	
	public static enum ResponseFormat
	{ XML, JSON, EXCEL, PDF, IMAGE, WORD,RTF,CSV,HTML,TEXT}
	
	public static enum WebResponseType
	{ FORM, GRID, JSON, TREE, HTML, TEXT, DOWNLOAD}
	
	// Permission keys
	public static final String[] bupPermissions={
			"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations",
			"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.view",
			"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary",
			"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.list",
			"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.preview",
			
		"com.ads.mm.permissions",

		"com.ads.mm.permission.bgm",
		"com.ads.mm.permission.bgm.businesspolicies",
		"com.ads.mm.permission.bgm.businesspolicies.catalog",
		"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies",
		"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.view",
		"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.mindmap",
		"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.sharelink",
		"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.additionalinformation.view",
		"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.additionalinformation",
		"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.collaborationcenter",
		"com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.mindmapview",
		
		"com.ads.mm.permission.sm.tabs.associations",
		"com.ads.mm.permission.sm.tabs.associations.view",
		"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations",
		"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations.view",
		"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations",
		"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations.view",
		"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations",
		"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations.view",
		
		"com.ads.mm.permission.sm.tabs.sysdet.view",
		"com.ads.mm.permission.sm",
		"com.ads.mm.permission.sm.sharelink",
		"com.ads.mm.permission.sm.tabs.sysdet",
		"com.ads.mm.permission.sm.tabs",
		"com.ads.mm.permission.sm.tabs.sysdocs",
		"com.ads.mm.permission.sm.tabs.sysdocs.list",
		"com.ads.mm.permission.sm.tabs.sysdocs.view",
		"com.ads.mm.permission.sm.tabs.sysdocs.preview",
		"com.ads.mm.permission.sm.tabs.mindmapview",
		"com.ads.mm.permission.sm.tabs.mindmap",
		"com.ads.mm.permission.sm.tabs.duallineage",
		"com.ads.mm.permission.sm.tabs.sysenv.system.tabs.impanalysis",
		"com.ads.mm.permission.sm.tabs.sysenv",
		"com.ads.mm.permission.sm.tabs.sysenv.environmenttab",
		"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments",
		"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view",
		"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.preview",
		"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails",
		"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.mindmap",
		"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.mindmapview",
		"com.ads.mm.permission.sm.tabs.sysenv.environment.tabs.impanalysis",
		"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.duallineage",
		"com.ads.mm.permission.sm.tabs.sysenv.tables",
		"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs",
		"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs",
		"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs.preview",
		"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.impanalysis",
		"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops",
		"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view",
		"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblmindmap",
		"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblmindmapview",
		"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.duallineage",
		"com.ads.mm.permission.sm.tabs.sysenv.columns",
		"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs",
		"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs",
		"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs.preview",
		"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.impanalysis",
		"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops",
		"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view",
		"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colmindmap",
		"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colmindmapview",
		"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.duallineage",
		"com.ads.mm.permission.sm.extendprop",
		"com.ads.mm.permission.sm.extendprop.view",
		"com.ads.mm.permission.mm",
		"com.ads.mm.permission.mm.projects",
		"com.ads.mm.permission.mm.mappings",
		"com.ads.mm.permission.mm.mappings.sharelink",
		"com.ads.mm.permission.mm.maptabs",
		"com.ads.mm.permission.mm.maptabs.mapspec",
		"com.ads.mm.permission.mm.maptabs.mapspec.view",
		"com.ads.mm.permission.mm.maptabs.srcextsql",
		"com.ads.mm.permission.mm.maptabs.srcextsql.view",
		"com.ads.mm.permission.mm.maptabs.tgtupdatstat",
		"com.ads.mm.permission.mm.maptabs.tgtupdatstat.view",
		"com.ads.mm.permission.mm.maptabs.testnots",
		"com.ads.mm.permission.mm.maptabs.testnots.view",
		"com.ads.mm.permission.mm.maptabs.assignments",
		"com.ads.mm.permission.mm.maptabs.assignments.view",
		"com.ads.mm.permission.mm.maptabs.releaseview",
		"com.ads.mm.permission.mm.maptabs.mapspecdocs",
		"com.ads.mm.permission.mm.maptabs.mapspecdocs.view",
		"com.ads.mm.permission.mm.maptabs.mapspecdocs.list",
		"com.ads.mm.permission.mm.maptabs.mapspecdocs.preview",
		"com.ads.mm.permission.mm.maptabs.userdefone",
		"com.ads.mm.permission.mm.maptabs.userdefone.view",
		"com.ads.mm.permission.mm.maptabs.userdeftwo",
		"com.ads.mm.permission.mm.maptabs.userdeftwo.view",
		"com.ads.mm.permission.mm.maptabs.userdefthree",
		"com.ads.mm.permission.mm.maptabs.userdefthree.view",
		"com.ads.mm.permission.mm.maptabs.userdeffour",
		"com.ads.mm.permission.mm.maptabs.userdeffour.view",
		"com.ads.mm.permission.mm.maptabs.userdeffive",
		"com.ads.mm.permission.mm.maptabs.userdeffive.view",
		"com.ads.mm.permission.mm.extendprop",
		"com.ads.mm.permission.mm.extendprop.view",
		"com.ads.mm.permission.mm.maptabs.graphicalview",
		"com.ads.mm.permission.mm.mapgrid",
		"com.ads.mm.permission.mm.mapgrid.view",
		"com.ads.mm.permission.rpm",
		"com.ads.mm.permission.rpm.categories",
		"com.ads.mm.permission.rpm.categories.reports",
		"com.ads.mm.permission.rpm.categories.reports.view",
		"com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations",
		"com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.view",
		"com.ads.mm.permission.bgm.customobjects",
		"com.ads.mm.permission.bgm.customobjects.catalog.customobjects.sharelink",
		"com.ads.mm.permission.bgm.customobjects.catalog",
		"com.ads.mm.permission.bgm.customobjects.catalog.customobjects",
		"com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject",
		"com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmap",
		"com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapview",
		"com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc",
		"com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.list",
		"com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.preview",		
		
		"com.ads.mm.permission.rsm.roles.list",
		"com.ads.mm.permission.rsm.roles.view",
		"com.ads.mm.permission.rsm.roles.accessRights",
		"com.ads.mm.permission.rsm.roles.add",
		"com.ads.mm.permission.rsm",
		"com.ads.mm.permission.rsm.roles",
		"com.ads.mm.permission.rsm.roles.edit",
		"com.ads.mm.permission.rsm.roles.delete",		
		
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.collaborationcenter",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.sharelink",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.view",
		"com.ads.mm.permission.bgm.businessterms",
		"com.ads.mm.permission.bgm.businessterms.catalog",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.mindmap",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.mindmapview",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.list",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.preview",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.additionaldetails",
		"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.additionaldetails.view",
		
		"com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations",
		"com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.view",
		"com.ads.mm.permission.bgm.businessrules",
		"com.ads.mm.permission.bgm.businessrules.catalog.businessrules.sharelink",
		"com.ads.mm.permission.bgm.businessrules.catalog",
		"com.ads.mm.permission.bgm.businessrules.catalog.businessrules",
		"com.ads.mm.permission.bgm.businessrules.catalog.businessrules.view",
		"com.ads.mm.permission.bgm.businessrules.catalog.businessrules.mindmap",
		"com.ads.mm.permission.bgm.businessrules.catalog.businessrules.mindmapview",
		"com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents",
		"com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.list",
		"com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.preview",
	
				"com.ads.mm.permission.rsm.users.view",
				"com.ads.mm.permission.rsm.users.list",
				"com.ads.mm.permission.rsm.users.edituserrole",
				"com.ads.mm.permission.rsm.users.add",
				"com.ads.mm.permission.rsm.users.accessRights",
				"com.ads.mm.permission.rsm.users",
				"com.ads.mm.permission.rsm.users.edit",
				"com.ads.mm.permission.rsm.users.delete",

				"com.ads.mm.permission.discoverassets",
				"com.ads.mm.permission.settgs",
				"com.ads.mm.permission.settgs.discoverassets",
				
				"com.ads.mm.permission.myactioncenter",
				"com.ads.mm.permission.myactioncenter.addtask",
				"com.ads.mm.permission.myactioncenter.tasktypeconfigration",
				"com.ads.mm.permission.myactioncenter.viewedittask",
				
				"com.ads.mm.permissions.reviews",
				"com.ads.mm.permissions.reviews.add",
				"com.ads.mm.permissions.reviews.view",
				"com.ads.mm.permissions.reviews.delete",
				"com.ads.mm.permissions.reviews.update",
				"com.ads.mm.permission.bgm.businessrules.catalog.businessrules.collaborationcenter",
				"com.ads.mm.permission.bgm.customobjects.catalog.customobjects.collaborationcenter"
				
		};
		
		
	
	public static String API_DOCUMENTS_BASE_PATH = APIConstants.APPLICATION_DOCUMENTS_PATH + "/TempApiDocs";
	
	// SQL Server global variable names
	
	public final static String[] SQLSERVER_GLOBALVARIABLES =
	{	"@@CONNECTIONS","@@CPU_BUSY","@@CURSOR_ROWS","@@DATEFIRST","@@DBTS","@@DEF_SORTORDER_ID","@@DEFAULT_LANGID","@@ERROR",
		"@@FETCH_STATUS","@@IDENTITY","@@IDLE","@@IO_BUSY","@@LANGID","@@LANGUAGE","@@LOCK_TIMEOUT","@@MAX_CONNECTIONS",
		"@@MAX_PRECISION","@@MICROSOFTVERSION","@@NESTLEVEL","@@OPTIONS","@@PACK_RECEIVED","@@PACK_SENT","@@PACKET_ERRORS",
		"@@PROCID","@@REMSERVER","@@ROWCOUNT","@@SERVERNAME","@@SERVICENAME","@@SPID","@@TEXTSIZE","@@TIMETICKS","@@TOTAL_ERRORS",
		"@@TOTAL_READ","@@TOTAL_WRITE","@@TRANCOUNT","@@VERSION","@@CHAR_CONVERT","@@CLIENT_CSID","@@CLIENT_CSNAME",
		"@@ISOLATION","@@MAXCHARLEN","@@NCHARSIZE","@@SQLSTATUS","@@THRESH_HYSTERESIS","@@TRANCHAINED","@@TRANSTATE"

	};
	
	public static String TRANS_ETLS = "";
	
	public static final List METADATA_EXCEL_IMPORT_HEADER = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"DEFINITION",
			"COMMENTS",
			"LOGICAL_NAME",
			"USER_DEFINITION1",
			"USER_DEFINITION2",
			"USER_DEFINITION3",
			"USER_DEFINITION4",
			"USER_DEFINITION5",
			"USER_DEFINITION6",
			"USER_DEFINITION7",
			"USER_DEFINITION8",
			"USER_DEFINITION9",
			"USER_DEFINITION10",
			"USED_IN_GAP_ANALYSIS",
			"FILE_TYPE",
            "CLASS", "ALIAS"
	));

	public static final List METADATA_EXCEL_COLUMN_HEADER = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME",
			"DEFINITION",
			"LOGICAL_NAME",
			"DATATYPE",
			"DATA_DOMAIN",
			"LENGTH",
			"PRECISION",
			"DB_DEFAULT_VALUE",
			"ETL_DEFAULT_VALUE",
			"IDENTITY_FLAG",
			"NULLABLE_FLAG",
			"MIN_VALUE",
			"MAX_VALUE",
			"PERCENT_NULL_VALUE",
			"SCALE",
			"PRIMARY_KEY_FLAG",
			"NATURAL_KEY_FLAG",
			"FOREIGN_KEY_FLAG",
			"FK_TABLE_NAME",
			"FK_COLUMN_NAME",
			"SDI_FLAG",
			"SDI_DESCRIPTION",
			"COMMENTS",
			"USER_DEFINITION1",
			"USER_DEFINITION2",
			"USER_DEFINITION3",
			"USER_DEFINITION4",
			"USER_DEFINITION5",
			"USER_DEFINITION6",
			"USER_DEFINITION7",
			"USER_DEFINITION8",
			"USER_DEFINITION9",
			"USER_DEFINITION10",
			"USED_IN_GAP_ANALYSIS",
			"FILE_STARTING_POSITION",
            "CLASS", "ALIAS",
            "BUSINESS_KEY_FLAG"
	));

	public static final List METADATA_EXCEL_COLUMN_VALID_VALUES_HEADER = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME",
			"CODE_NAME",
			"CODE_VALUE",
			"CODE_DESCRIPTION"
	));

	public static final List<String> METADATA_EXCEL_TABLE_INDEXES_HEADER = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"NAME",
			"TYPE",
			"OWNER",
			"UNIQUENESS",
			"SORT_ORDER",
			"ORDINAL_POSITION"
	));

	public static final List<String> METADATA_EXCEL_COLUMN_INDEXES_HEADER = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME",
			"NAME",
			"TYPE",
			"OWNER",
			"UNIQUENESS",
			"SORT_ORDER",
			"ORDINAL_POSITION"
	));

	public static final List<String> METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER = Collections.unmodifiableList(Arrays.asList(
			"FIELD",
			"TYPE"
	));

	public static final List<String> METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER = Collections.unmodifiableList(Arrays.asList(
			"FIELD",
			"TYPE"
	));

	public static final List<String> VALID_VALUE_EXT_PROP_CONFG_HEADER = Collections.unmodifiableList(Arrays.asList(
			"FIELD",
			"TYPE"
	));

	public static final String ADS_FORMS_BASE_DIR = "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "forms" + ApplicationUtil.AMM_FILE_SEPERATOR;
	// ADS Protocols base directory name
	public static final String ADS_PROTOCOLS_BASE_DIR = ApplicationUtil.APP_PATH    + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "protocols" + ApplicationUtil.AMM_FILE_SEPERATOR;
	public static final String ADS_PROTOCOLS_SCRIPTIS_DIR = ApplicationUtil.APP_PATH    + "WEB-INF" ;

	// Modules to validate authorization on

	public static final List MODULES_TO_VALIDATE_AUTHORIZATION = Collections.unmodifiableList(Arrays.asList(
			APIConstants.Module.BUSINESS_GLOSSARY_MANAGER,
			APIConstants.Module.MAPPING_MANAGER,
			APIConstants.Module.METADATA_MANAGER
	));

	// Object types to validate authorization on
	public static final List<String> OBJECT_TYPES_TO_VALIDATE_AUTHORIZATION = Collections.unmodifiableList(Arrays.asList(
			"MM_PROJECT",
			"MM_SUBJECT",
			"MM_MAPPING",
			"MM_MAPPING_ROW",
			"BGM_CUSTOM_CATALOG",
			"BGM_CUSTOM",
			"BGM_POLICY_CATALOG",
			"BGM_POLICY",
			"BGM_RULE_CATALOG",
			"BGM_RULE",
			"BGM_TERM_CATALOG",
			"BGM_TERM",
			"SM_COLUMN",
			"SM_TABLE",
			"SM_ENVIRONMENT",
			"TESTCASE_PLAN"
	));

	public static boolean ENFORCE_USER_ASSIGNMENT_IN_SM = false;
	public static boolean ENFORCE_USER_ASSIGNMENT_IN_BGM = false;

	public static int CLEANUP_HISTORY_RETENTION_PERIOD = 12;
	public static int MAP_CLEANUP_VERSION_COUNT = -1;
	public static int MAP_CLEANUP_RETENTION_PERIOD = 12;
	public static int ENV_CLEANUP_VERSION_COUNT = -1;
	public static int ENV_CLEANUP_RETENTION_PERIOD = 12;

	public static int DQ_PRECISION_LENGTH = 2;
	public static boolean IS_PROFILING_ENABLED = false;


// Key is the object level and value is the CSS class used to colour it
private static final Map<Integer,String> OBJECT_COLOR_CSS_BUCKET_MUTABLE = new HashMap<Integer,String>();
static
{

	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(0,"level_zero");
	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(1,"level_one");
	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(2,"level_two");
	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(3,"level_three");
	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(4,"level_four");
	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(5,"level_five");

}

 public static final Map<Integer, String> OBJECT_COLOR_CSS_BUCKET = Collections
		.unmodifiableMap(OBJECT_COLOR_CSS_BUCKET_MUTABLE);



// Key is Language Label Key and value is Extended property name

private static final LinkedHashMap<String,String> FIELD_NAME_MUTABLE_MAP = new LinkedHashMap<String,String>();

static
{
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvtype", "systemEnvironmentType");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvname", "systemEnvironmentName");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysname", "systemName");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvserplt", "serverPlatform");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvserosver", "serverOSVersion");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvipaddrhostname", "databaseIPAddress");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvport", "databasePort");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbmsnamedsn", "databaseName");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbmsinstsch", "databaseInstanceSchema");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvintendusedesc", "intendedUseDescription");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvapprinst","specialApprovalContvyInstructions");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvnote", "environmentNotes");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbusrname", "databaseUserName");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbpwd", "databasePassword");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbtype", "databaseType");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdburl", "databaseURL");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdrvname", "databaseDriver");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbdomain", "databaseDomain");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.filemgttype", "fileManagementSystemType");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.repsysinffileloc", "fileLocation");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.productionsystemname","productionSystemName");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.productionenvname","productionEnvironmentName");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.systemnumber","systemNumber");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.client","sapClient");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.fielddelimiter","fieldDelimiter");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.rowdelimiter","rowDelimiter");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.maximumconnnectionpartition","maximumNoOfConnectionsPerPartition");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.minimumconnnectionpartition","minimumNoOfConnectionsPerPartition");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.numberofpartitions","noOfPartitions");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.datastewardname","dataStewardName");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.connectionpooltype","databasePoolType");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.databaseoptions","databaseOptions");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.envversion","version");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.envversionlabel","versionLabel");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.sshport","sshPort");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.authenticationtype","authenticationType");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.kerberosprincipal","kerberosPrincipal");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.workflowstatus","workflowStatus");
	FIELD_NAME_MUTABLE_MAP.put("com.ads.mm.stb.draft","draft");
}
public static final Map<String, String> FIELD_NAME_MAP = Collections.unmodifiableMap(FIELD_NAME_MUTABLE_MAP);


// Key is Language Label Key and value is the environment database column name
private static final LinkedHashMap<String,String> ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP = new LinkedHashMap<String,String>();
static
{
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvtype", "SYSTEM_ENVIRONMENT_TYPE");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvname", "SYSTEM_ENVIRONMENT_NAME");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysname", "SYSTEM_NAME");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvserplt", "SERVER_PLATFORM");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvserosver", "SERVER_OS_VERSION");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvipaddrhostname", "IP_ADDRESS");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvport", "PORT");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbmsnamedsn", "DBMS_NAME");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbmsinstsch", "DBMS_INSTANCE_SCHEMA");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvintendusedesc", "ENV_INTENDED_USE_DESCR");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvapprinst","SPECIAL_APP_CON_INSTS");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvnote", "ENVIRONMENT_NOTES");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbusrname", "USER_NAME");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbpwd", "PASSWORD");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbtype", "DATABASE_TYPE");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdburl", "DATABASE_URL");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdrvname", "DATABASE_DRIVER");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sysenvdbdomain", "DB_DOMAIN");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.filemgttype", "FILE_MANAGEMENT_SYSTEM_TYPE");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.repsysinffileloc", "FILE_LOCATION");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.productionsystemname","PROD_SYSTEM_NAME");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.productionenvname","PROD_ENVIRONMENT_NAME");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.systemnumber","SYSTEM_NUMBER");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.client","CLIENT");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.fielddelimiter","FIELD_DELIMITER");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.rowdelimiter","ROW_DELIMITER");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.maximumconnnectionpartition","MAX_NO_OF_CONNECTIONS");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.minimumconnnectionpartition","MIN_NO_OF_CONNECTIONS");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.numberofpartitions","NO_OF_PARTITIONS");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.datastewardname","DATA_STEWARD_NAME");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.connectionpooltype","DATABASE_POOL_TYPE");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.databaseoptions","DATABASE_OPTIONS");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.envversion","VERSION");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.envversionlabel","VERSION_LABEL");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.sshport","SSH_PORT");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.authenticationtype","AUTHENTICATION_TYPE");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.kerberosprincipal","KERBEROS_PRINCIPAL");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.workflowstatus","workflowStatus");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.draft","draft");
}
public static final Map<String, String> ENV_LANGUAGE_KEY_DB_COLUMN_MAP = Collections.unmodifiableMap(ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP);


public static  boolean isLineageSyncRunning=false;
public static final List<AuthenticationMechanismDetails> authenticationMechanisms= new ArrayList<>();
public static String SM_PREVIEW_DATA_GRID_ERROR_MESSAGE = "";
public static final List<String> DG_RESP_GRID_EXPORT_HEADERS = Collections.unmodifiableList(Arrays.asList(
		"GROUP NAME",
		"ROLE NAME",
		"USER ID",
		"USER NAME",
		"USER EMAIL",
		"BUSINESS ASSET",
		"ASSET TYPE",
		"CATALOG",
		"STATUS"
));

public static byte[] LOGIN_BACKGROUND_IMAGE = null;
public static String MENU_COLOR = "#233975";
public static String DEFAULT_MENU_THEME_SELECTED = "true";
public static int LINEAGE_LINKS_THRESHOLD = 3000;

}
