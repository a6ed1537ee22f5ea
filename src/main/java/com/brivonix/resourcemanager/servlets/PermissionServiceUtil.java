package com.brivonix.resourcemanager.servlets;

import com.brivonix.resourcemanager.util.RoleHelper;
import com.brivonix.resourcemanager.vo.RolesVo;

import java.sql.SQLException;

public class PermissionServiceUtil {

	public enum CHECK_TYPE {
		ANY, ALL,
	}

	public enum OBJECT_ACTION {
		  // Associations tabs included in module wherein it is used.
		  ASSIGN_USERS,  //ROLE_MANAGEMENT
		  ASSIGN_USERS_OR_ROLES, //GROUP_MANAGEMENT	 
		  ADDITIONAL_DETAILS_EDIT, //BUSINESSMETADATA_MANAGEMENT
		  ADDITIONAL_DETAILS_VIEW,
		  ASSOCIATION_ADD,
		  ASSOCIATION_EDIT,
		  ASSOCIATION_DELETE,
		  ASSOCIATION_VIEW,
		  COLLABORATION_CENTER, //BUSINESSMETADATA_MANAGEMENT
		  CREATE, //ENVIRONMENT_MANAGEMENT, BUSINESSMETADATA_MANAGEMENT
		  DATASTEWARD_MINDMAP, //BUSINESSMETADATA_MANAGEMENT
		  DELETE, //USER_MANAGEMENT, BUSINESSMETADATA_MANAGEMENT, ENVIRONMENT_MANAGEMENT, IMPORT_FILE
		  EDIT, //BUSINESSMETADATA_MANAGEMENT, ENVIRONMENT_MANAGEMENT, EXTENDED_PROPERTY_MANAGEMENT, VALID_VALUES
		  HISTORY, //BUSINESSMETADATA_MANAGEMENT
		  MINDMAP, //BUSINESSMETADATA_MANAGEMENT
		  DOCUMENTS_ADD,
		  DOCUMENTS_DELETE,
		  DOCUMENTS_EDIT,
		  DOCUMENTS_VIEW,
		  DOCUMENTS_PREVIEW,
		  VIEW, //ENVIRONMENT_MANAGEMENT, USER_MANAGEMENT
		  WORKFLOW_LOG,//BUSINESSMETADATA_MANAGEMENT
		  EXPORT,
		  IMPORT,
		  WORKFLOW_VIEW,//BUSINESSMETADATA_MANAGEMENT
		  VALIDVALUES_EDIT, //BUSINESSMETADATA_MANAGEMENT
		  VALIDVALUES_VIEW,
		  EXTENDEDPROPERTIES_EDIT, //BUSINESSMETADATA_MANAGEMENT
		  EXTENDEDPROPERTIES_VIEW,
		  SCHEDULED_JOB_DELETE, //APPLICATION_MANAGEMENT - SCHEDULED_JOBS
		  SCHEDULED_JOB_EDIT,
		  SCHEDULED_JOB_VIEW,
		  CONFIGURE_EXPANDED_LOGICAL_NAME, //--- ENVIRONMENT_MANAGEMENT
		  DATA_DICTIONARY_REPORT,
		  REPORT,// SEARCH_MODULE - REPORTS
		  DOCUMENTS_LIST,
		  ANALYSIS_REPORT, //--- DATA_PROFILING_MANAGEMENT
		  PROPERTIES,
		  FORWARD_LINEAGE,// DATA_LINEAGE Module (GS))
		  IMPACT_ANALYSIS,
		  REVERSE_LINEAGE,
		  EXTENDED_PROPERTIES_EDIT,
		  EXTENDED_PROPERTIES_VIEW,
		  DATAPROFILING_SUMMARY_REPORT, //--- DATA_PROFILING_MANAGEMENT
		  UPDATE_COLUMNDQ,
		  UPDATE_ENVIRONMENTDQ,
		  DATAPROFILING_VIEW,
		  IMPACT_SOURCE,
		  IMPACT_TARGET,
		  TABLE_DETAILS, //Application Settings - GLOBAL_SEARCH
		  LIST, //Application Settings - USER_ACTIVITY
		  ADVANCED_BUSINESS_PROPERTIES,//Application Settings - CONFIGURATION  --- BUSINESSMETADATA_MANAGEMENT
		  CLONE, 			//--- DATAPROFILING_MANAGEMENT
		  COMPARE,			//--- VERSION_MANAGEMENT
		  DATADICTIONARY_DOWNLOAD,//--- IMPORT&EXPORT
		  DATADICTIONARY_OVERVIEW,//--- IMPORT&EXPORT
		  DATADICTIONARY_REPORT, //Application Settings - CONFIGURATION
		  DATADICTIONARY_UPLOAD,//--- IMPORT&EXPORT
		  DATA_OPTION,		//--- VALIDATEDATA
		  ER_DIAGRAM, 
		  GENERATE_DDL,
		  SCAN, 			//--- DATA_PROFILING_MANAGEMENT
		  RUN,
		  SCHEDULE_SCAN,
		  SHOW_HIDE,
		  VALIDATEDATA,
		  VALIDATEDATA_COLUMN,
		  VALIDATEDATA_TABLE,
		  ENVIRONMENT_VERSION, //--- VERSION_MANAGEMENT
		  OPTION_VIEW,		
		  SHOW,
		  COLUMN_ORDERING,
		  DATADICTIONARY,
		  GENERATE,
		  COLUMN_DETAILS,
		  DATAPROFILING_STATISTICS,
		  DATAPROFILING_PATTERN_REPORT,
		  DATAPROFILING_PROFILEDATA,
		  DATAPROFILING_UPDATE_COLUMNDQ,
		  PREVIEW,
		  UPDATE_TABLEDQ,
		  INDEXES, //--- ENVIRONMENT_MANAGEMENT
		  TEST_SPECIFICATION, //--- DATA_PROFILING_MANAGEMENT
		  GLOBALSEARCH_COLUMNS, //--- Application MANAGEMENT -- Global Search Management
		  GLOBALSEARCH_ENVIRONMENTS, //--- Application MANAGEMENT -- Global Search Management
		  GLOBALSEARCH_SYSTEMS, //--- Application MANAGEMENT -- Global Search Management
		  GLOBALSEARCH_TABLES, //--- Application MANAGEMENT -- Global Search Management
		  LIST_SYSTEMS, //--- ENVIRONMENT_MANAGEMENT
		  SENSITIVEDATA, //--- DATA_PROFILING_MANAGEMENT
		  CONFIGURE_SYSTEM_EXPANDED_LOGICAL_NAME, //--- ENVIRONMENT_MANAGEMENT
		  VIEW_DETAILS,
          DOWNLOAD_TEMPLATE,
          ASSIGN_ROLES, 
          BGM_TERM_MOVE, 
          IMPORT_ROOT,
          DOCUMENTS_DOWNLOAD,
          TCM_DOCUMENTS_DOWNLOAD,
          MINDMAP_VIEW,
          SCHEDULED_JOB_CREATE, // application manager scheduled job
          SCHEDULED_ELN_JOB_CREATE,
          BGM_AI_MATCH_SCHEDULE_EDIT,
          BGM_AI_MATCH_SCHEDULE_DELETE,
          NONE;
		  /**
		   * True when the text is exactly an enum constant name; the match is case-sensitive and
		   * null gives false.
		   */
		  public static boolean containsValue(String message) { 
			  boolean contains = true;
			  try{
				  valueOf(message);
			  }
			  catch(Exception e){
				  contains = false;
			  }
	         return contains; 
		}
		
		
	}
	
	
	
	public static void initPermissionMapXML() throws SQLException{
		PermissionServiceImpl.initPermissionMapXML();
	}
	
	public static void reloadPermissions(String roleId) throws SQLException{
		RoleHelper roleHelper = new RoleHelper();
		String roleName="";
		// Only the text after the first "com.ads.roles." is used as the name; without that prefix
		// the lookup runs with an empty name.
		if(roleId.contains("com.ads.roles.")){
			roleName = roleId.split("com.ads.roles.")[1];
		}
		RolesVo rolesVo = roleHelper.getRolesById(roleName);
		// The role object is added before permissions are reloaded for the full role id.
		PermissionServiceImpl.addRolesVo(rolesVo);
		PermissionServiceImpl.reloadPermissions(roleId);
	}
	

}
