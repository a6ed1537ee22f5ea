package com.brivonix.util;
import java.util.List;

public class ApplicationConstants {
	
	/* ====================================Business Term Module Permissions===========================================*/
	public static final String BUSINESSTERM_MINDMAP_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.mindmap";
	public static final String BUSINESSTERM_HISTORY_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.history";
	public static final String BUSINESSTERM_WORKFLOW_LOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.workflowlog";
	public static final String BUSINESSTERM_VIEW_WORKFLOW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.viewworkflow";
	public static final String BUSINESSTERM_RICHMEDIALIBRARY_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.list";
	public static final String BUSINESSTERM_RICHMEDIALIBRARY_ADD_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.add";
	public static final String BUSINESSTERM_RICHMEDIALIBRARY_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.edit";
	public static final String BUSINESSTERM_RICHMEDIALIBRARY_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.delete";
	public static final String BUSINESSTERM_RICHMEDIALIBRARY_PREVIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.preview";
	public static final String BUSINESSTERM_EXPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog";
	public static final String BUSINESSTERM_EXPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.exporttoexcel";
	public static final String BUSINESSTERM_IMPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.importcatalog";
	public static final String BUSINESSTERM_IMPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.importcatalog";
	public static final String BUSINESSTERM_ASSIGNUSERS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.assignusers";
	public static final String BUSINESSTERM_VALIDVALUES_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view";
	public static final String BUSINESSTERM_VALIDVALUES_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit";
	public static final String BUSINESSTERM_DATASTEWARD_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.datasteward";
	public static final String BUSINESSTERM_ADDITIONALDETAILS_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.additionaldetails.view";
	public static final String BUSINESSTERM_ADDITIONALDETAILS_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.additionaldetails.edit";
	public static final String BUSINESSTERM_COLLABORATIONCENTER_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.collaborationcenter";
	
	
	
	
	/* ====================================Business Policy Module Permissions===========================================*/
	public static final String BUSINESSPOLICY_CATALOG_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.create";
	public static final String BUSINESSPOLICY_CATALOG_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.edit";
	public static final String BUSINESSPOLICY_CATALOG_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.delete";
	public static final String BUSINESSPOLICY_CATALOG_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.view";
	public static final String BUSINESSPOLICY_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.view";
	public static final String BUSINESSPOLICY_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.create";
	public static final String BUSINESSPOLICY_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.edit";
	public static final String BUSINESSPOLICY_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.delete";
	public static final String BUSINESSPOLICY_ASSOC_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.view";
	public static final String BUSINESSPOLICY_ASSOC_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.add";
	public static final String BUSINESSPOLICY_ASSOC_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.delete";
	public static final String BUSINESSPOLICY_MINDMAP_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.mindmap";
	public static final String BUSINESSPOLICY_HISTORY_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.history";
	public static final String BUSINESSPOLICY_WORKFLOW_LOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.workflowlog";
	public static final String BUSINESSPOLICY_VIEW_WORKFLOW_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.viewworkflow";
	public static final String BUSINESSPOLICY_RICHMEDIALIBRARY_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.list";
	public static final String BUSINESSPOLICY_RICHMEDIALIBRARY_ADD_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.add";
	public static final String BUSINESSPOLICY_RICHMEDIALIBRARY_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.edit";
	public static final String BUSINESSPOLICY_RICHMEDIALIBRARY_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.delete";
	public static final String BUSINESSPOLICY_RICHMEDIALIBRARY_PREVIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.preview";
	public static final String BUSINESSPOLICY_EXPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.exportcatalog";
	public static final String BUSINESSPOLICY_EXPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.exporttoexcel";
	public static final String BUSINESSPOLICY_IMPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.importcatalog";
	public static final String BUSINESSPOLICY_IMPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.importcatalog";
	public static final String BUSINESSPOLICY_ASSIGNUSERS_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.assignusers";
	public static final String BUSINESSPOLICY_DATASTEWARD_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.datasteward";
	public static final String BUSINESSPOLICY_ADDITIONALINFO_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.additionalinformation.view";
	public static final String BUSINESSPOLICY_ADDITIONALINFO_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.additionalinformation.edit";
	public static final String BUSINESSPOLICY_COLLABORATIONCENTER_PERMISSION_ID = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.collaborationcenter";

	/* ====================================Business Rule Module Permissions===========================================*/
	public static final String BUSINESSRULE_CATALOG_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.view";
	public static final String BUSINESSRULE_CATALOG_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.create";
	public static final String BUSINESSRULE_CATALOG_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.edit";
	public static final String BUSINESSRULE_CATALOG_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.delete";
	public static final String BUSINESSRULE_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.view";
	public static final String BUSINESSRULE_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.create";
	public static final String BUSINESSRULE_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.edit";
	public static final String BUSINESSRULE_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.delete";
	public static final String BUSINESSRULE_ASSOC_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.view";
	public static final String BUSINESSRULE_ASSOC_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.add";
	public static final String BUSINESSRULE_ASSOC_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.delete";
	public static final String BUSINESSRULE_MINDMAP_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.mindmap";
	public static final String BUSINESSRULE_HISTORY_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.history";
	public static final String BUSINESSRULE_WORKFLOW_LOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.workflowlog";
	public static final String BUSINESSRULE_VIEW_WORKFLOW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.viewworkflow";
	public static final String BUSINESSRULE_RICHMEDIALIBRARY_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.list";
	public static final String BUSINESSRULE_RICHMEDIALIBRARY_ADD_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.add";
	public static final String BUSINESSRULE_RICHMEDIALIBRARY_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.edit";
	public static final String BUSINESSRULE_RICHMEDIALIBRARY_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.delete";
	public static final String BUSINESSRULE_RICHMEDIALIBRARY_PREVIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.preview";
	public static final String BUSINESSRULE_EXPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.exportcatalog";
	public static final String BUSINESSRULE_EXPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.exporttoexcel";
	public static final String BUSINESSRULE_IMPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.importcatalog";
	public static final String BUSINESSRULE_IMPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.importcatalog";
	public static final String BUSINESSRULE_ASSIGNUSERS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.assignusers";
	public static final String BUSINESSRULE_DATASTEWARD_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.datasteward";
	public static final String BUSINESSRULE_COLLABORATIONCENTER_PERMISSION_ID = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.collaborationcenter";

	/* ====================================Custom Object Module Permissions===========================================*/
	public static final String CUSTOMOBJECT_CATALOG_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.create";
	public static final String CUSTOMOBJECT_CATALOG_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.edit";
	public static final String CUSTOMOBJECT_CATALOG_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.delete";
	public static final String CUSTOMOBJECT_CATALOG_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.view";
	public static final String CUSTOMOBJECT_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject";
	public static final String CUSTOMOBJECT_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.createcobject";
	public static final String CUSTOMOBJECT_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.editcobject";
	public static final String CUSTOMOBJECT_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.deletecobject";
	public static final String CUSTOMOBJECT_ASSOC_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.view";
	public static final String CUSTOMOBJECT_ASSOC_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.add";
	public static final String CUSTOMOBJECT_ASSOC_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.delete";
	public static final String CUSTOMOBJECT_MINDMAP_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmap";
	public static final String CUSTOMOBJECT_HISTORY_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.history";
	public static final String CUSTOMOBJECT_WORKFLOW_LOG_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.workflowlog";
	public static final String CUSTOMOBJECT_VIEW_WORKFLOW_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.viewworkflow";
	public static final String CUSTOMOBJECT_RICHMEDIALIBRARY_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.list";
	public static final String CUSTOMOBJECT_RICHMEDIALIBRARY_ADD_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.add";
	public static final String CUSTOMOBJECT_RICHMEDIALIBRARY_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.edit";
	public static final String CUSTOMOBJECT_RICHMEDIALIBRARY_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.delete";
	public static final String CUSTOMOBJECT_RICHMEDIALIBRARY_PREVIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.preview";
	public static final String CUSTOMOBJECT_EXPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.exportcatalog";
	public static final String CUSTOMOBJECT_EXPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.exporttoexcel";
	public static final String CUSTOMOBJECT_IMPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.importcatalog";
	public static final String CUSTOMOBJECT_IMPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.importcatalog";
	public static final String CUSTOMOBJECT_ASSIGNUSERS_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.assignusers";
	public static final String CUSTOMOBJECT_COLLABORATIONCENTER_PERMISSION_ID = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.collaborationcenter";
	
	/* ====================================Data Lineage==========================================*/
	public static final String DATA_LINEAGE_EXECUTION_WAIT_TIME="DATA_LINEAGE_EXECUTION_WAIT_TIME";
	
	public static final String DATA_LINEAGE_LINKS_THRESHOLD="LINEAGE_LINKS_THRESHOLD";
	/* ====================================Data Governance Responsibilities===========================================*/
	public static final String DG_RESP_RG_ID = "RG_ID";
	public static final String DG_RESP_RG_NAME = "RG_NAME";
	public static final String DG_RESP_UID = "ID";
	public static final String DG_RESP_USER_ID = "USER_ID";
	public static final String DG_RESP_USER_ASSIGN_STATUS = "ASSIGN_STATUS";
	public static final String DG_RESPONSIBILITIES = "DG Responsibilities";
	public static final List<String> DG_RESP_GRID_EXPORT_HEADERS;
	public static final String RM_MAPPING_PROMOTION = "RM_MAPPING_PROMOTION";
	public static final String INVALID_FILE_PATH = "Invalid File Path";
	
	public static final String CHARACTER_SET_ENCODING = "UTF-8";
	/* ====================================Login Background===========================================*/	
	public static final String LOGIN_BACKGROUND = "LOGIN_BACKGROUND";
	public static byte[] LOGIN_BACKGROUND_IMAGE;
	
	/* ===================================Menu Color============================================ */	
	public static String MENU_COLOR;
	public static String DEFAULT_MENU_THEME_SELECTED;
	/*=====================================Malicious File Upload===========================================*/
	public static final String MALICIOUS_FILE_UPLOAD_NOT_ALLOWED = "Malicious files are not allowed to upload";
	
	public static int LINEAGE_LINKS_THRESHOLD=0;

	public static final String CREATE_DATASOURCE = "/createdatasource/";
	public static final String UPDATE_DATASOURCE = "/updatedatasource/";
	
	/* =================================DQ constants========================================== */
	public static final String GET_DQ_SCORE="/getscore";
	public static final String PING_CONNECTION="/ping";
	
	/*====================================Schema Sync Constants===========================================*/
	public static final String PARTITION_INFORMATION="# Partition Information";
	public static final String DETAILED_TABLE_INFORMATION="# Detailed Table Information";
	public static final String PARTITIONING="# Partitioning";
	public static final String NOT_PARTITIONING="Not partitioned";
	
	/*==========================Sensitive data indicator in schema Sync Constant===================================*/	
	public static final String SENSITIVE_DATA_INDICATOR = "Sensitive Data Indicator";
	
	/*====Technical Metadata fallback=====*/
	public static final String BUS_ENTITY_TYPE_FALLBACK_SYSTEM="System";
	public static final String BUS_ENTITY_TYPE_FALLBACK_ENVIRONMENT="Other";
	public static final String BUS_ENTITY_TYPE_FALLBACK_TABLE="Table";
	public static final String BUS_ENTITY_TYPE_FALLBACK_COLUMN="Column";

}
