/*
 * Defines the string keys for object types and master definition types, and beside them the master
 * ids that MastersBag resolves for those keys. The plain key fields are compile-time constants, so
 * code that reads one gets the literal inlined and does not load this class. Every field ending in
 * _ID, except CSM_MAP_ID, is instead computed by a MastersBag.getId call that takes a master type
 * and a key. All those calls run together, in declaration order, when the class is first
 * initialized, so MastersBag must be able to answer lookups by then. If any call throws,
 * initialization fails with ExceptionInInitializerError and later uses of the class fail with
 * NoClassDefFoundError.
 */
package com.ads.api.beans.common;

/**
 * Constants for object types and their master ids.
 */
public class AMMObjectTypes {

  /**
   * Each key's value is the text handed to MastersBag.getId, so editing a literal changes which
   * master entry its id field resolves, while renaming the constant does not. The values match
   * their constant names except for ADS_FORM.
   */
  public static final String SM_SYSTEM = "SM_SYSTEM";
  public static final String SM_ENVIRONMENT = "SM_ENVIRONMENT";
  public static final String SM_TABLE = "SM_TABLE";
  public static final String SM_COLUMN = "SM_COLUMN";
  public static final String SM_COMPONENT = "SM_COMPONENT";
  public static final String SM_FIELD = "SM_FIELD";
  public static final String SM_METADATA = "SM_METADATA";
  /**
   * MM_PROJECT and the later MM_PROJECTS are separate keys with separate id fields, so using one
   * in place of the other resolves a different master entry.
   */
  public static final String MM_PROJECT = "MM_PROJECT";
  public static final String MM_SUBJECT = "MM_SUBJECT";
  public static final String MM_MAPPING = "MM_MAPPING";
  public static final String MM_MAPPING_ROW = "MM_MAPPING_ROW";
  /**
   * MTD_OPTION and MT_DEFINITION carry different prefixes, and each literal is passed to the
   * lookup exactly as written.
   */
  public static final String MTD_OPTION = "MTD_OPTION";
  public static final String MT_DEFINITION = "MT_DEFINITION";
  public static final String BGM_CATEGORY = "BGM_CATEGORY";
  public static final String BGM_TERM = "BGM_TERM";
  /**
   * TAG has no module prefix, but its id is resolved from AMM_OBJECT_TYPES like the prefixed keys
   * around it.
   */
  public static final String TAG = "TAG";
  public static final String BGM_RULE = "BGM_RULE";
  public static final String BGM_POLICY = "BGM_POLICY";
  public static final String REQM_PROJECT = "REQM_PROJECT";
  public static final String REQM_SUBJECT = "REQM_SUBJECT";
  public static final String REQM_SPECIFICATION = "REQM_SPECIFICATION";
  public static final String REQM_ARTIFACT = "REQM_ARTIFACT";
  public static final String REQM_SPECIFICATION_TEMPLATE = "REQM_SPECIFICATION_TEMPLATE";
  public static final String REQM_SPECIFICATION_ARTIFACT = "REQM_SPECIFICATION_ARTIFACT";
  public static final String REQM_EMAIL_TEMPLATE = "REQM_EMAIL_TEMPLATE";
  /**
   * ADS_KEY_VALUE and MT_DEFINITION_VALUE are resolved at ADS_KEY_VALUE_ID and
   * MT_DEFINITION_VALUE_ID, after the ADS_PROFILE and ADS_USER ids, so id order does not follow
   * key order.
   */
  public static final String ADS_KEY_VALUE = "ADS_KEY_VALUE";
  public static final String MT_DEFINITION_VALUE = "MT_DEFINITION_VALUE";
  public static final String MM_GRAPHICAL_PROPERTIES = "MM_GRAPHICAL_PROPERTIES";
  public static final String ADS_PROFILE = "ADS_PROFILE";
  public static final String ADS_USER = "ADS_USER";
  public static final String REPM_REPORT = "REPM_REPORT";
  public static final String REPM_CATEGORY = "REPM_CATEGORY";
  // Charts
  public static final String REPM_CHART = "REPM_CHART";
  /**
   * REPM_CHART and REPM_DASHBOARD get their ids much further down, among the master-definition
   * ids, yet both are still looked up in AMM_OBJECT_TYPES.
   */
  public static final String REPM_DASHBOARD = "REPM_DASHBOARD";

  /* Master definition types */
  public static final String BGM_DATA_CLASSIFICATION_TYPE = "BGM_DATA_CLASSIFICATION_TYPE";
  /**
   * Under the master definition heading, only the keys from BGM_DATA_CLASSIFICATION_TYPE through
   * RELATIONSHIP are resolved against MASTER_DEFINITION_TYPES. The keys from SM_DATABASE_OPTIONS
   * onward are resolved against AMM_OBJECT_TYPES, so the heading does not tell which table a key's
   * id comes from.
   */
  public static final String BGM_DATA_OBJECT_TYPE = "BGM_DATA_OBJECT_TYPE";
  public static final String BGM_DATA_COLLECTION_TYPE = "BGM_DATA_COLLECTION_TYPE";
  public static final String BGM_MEANING_CATEGORY_TYPE = "BGM_MEANING_CATEGORY_TYPE";
  public static final String BGM_GLOSSARY_STATUS = "BGM_GLOSSARY_STATUS";
  public static final String BGM_CATALOG = "BGM_CATALOG";
  /**
   * CRITICALITY and RELATIONSHIP are resolved in MASTER_DEFINITION_TYPES. RELATIONSHIP is a
   * different key from RELATIONSHIP_MASTER and RELATIONSHIP_DETAILS, and those two are resolved in
   * AMM_OBJECT_TYPES.
   */
  public static final String CRITICALITY = "CRITICALITY";
  public static final String RELATIONSHIP = "RELATIONSHIP";
  /**
   * SM_DATABASE_OPTIONS is the first key under this heading whose id is looked up in
   * AMM_OBJECT_TYPES rather than MASTER_DEFINITION_TYPES.
   */
  public static final String SM_DATABASE_OPTIONS = "SM_DATABASE_OPTIONS";
  public static final String ADS_MAIL_CMD = "ADS_MAIL_CMD";
  public static final String TESTCASE_PLAN = "TESTCASE_PLAN";
  /**
   * CSM_MAP_ID is a key, not a resolved id, despite its suffix. Its id field is CSM_CODE_MAP_ID.
   * Passing CSM_MAP_ID where an id is expected hands over the raw text CSM_MAP_ID.
   */
  public static final String CSM_MAP_ID = "CSM_MAP_ID";
  /**
   * CAT and CATFX_WORKFLOW are distinct keys with their own ids, CAT_ID and CATFX_WORKFLOW_ID.
   */
  public static final String CAT = "CAT";
  public static final String CATFX_WORKFLOW = "CATFX_WORKFLOW";
  public static final String BGM_STEWARDSHIP_GOALS = "BGM_STEWARDSHIP_GOALS";
  public static final String CSM_CODE_VALUE = "CSM_CODE_VALUE";
  /**
   * The singular catalog keys here are separate from the plural BGM_TERM_CATALOGS,
   * BGM_POLICY_CATALOGS and BGM_RULE_CATALOGS declared further down, and each form resolves its
   * own id.
   */
  public static final String BGM_TERM_CATALOG = "BGM_TERM_CATALOG";
  public static final String BGM_POLICY_CATALOG = "BGM_POLICY_CATALOG";
  public static final String BGM_RULE_CATALOG = "BGM_RULE_CATALOG";
  public static final String SM_INDEX = "SM_INDEX";
  public static final String AMM_LICENSE = "AMM_LICENSE";
  public static final String MAPPING_LINEAGE_SYNC_SCHEDULE = "MAPPING_LINEAGE_SYNC_SCHEDULE";
  public static final String LINEAGE_DATA = "LINEAGE_DATA";
  public static final String ARCHIVED_VERSIONS_CLEANUP = "ARCHIVED_VERSIONS_CLEANUP";
  /**
   * ADS_FORM holds FORM, not its own name, so ADS_FORM_ID is the result of getId(AMM_OBJECT_TYPES,
   * "FORM").
   */
  public static final String ADS_FORM = "FORM";
  /* ADS Workflow Module */
  public static final String ADS_WORKFLOW_FOLDER = "ADS_WORKFLOW_FOLDER";
  /**
   * The id for ADS_WORKFLOW_ASSIGNMENT is the field ADS_WORKFLOW_ASSIGNEMENT_ID, spelled
   * differently from this key, so a search on the key's name will not find it.
   */
  public static final String ADS_WORKFLOW_ASSIGNMENT = "ADS_WORKFLOW_ASSIGNMENT";
  public static final String ADS_WORKFLOW = "ADS_WORKFLOW";
  /**
   * The id for ADS_WORKFLOW_STAGE is the field WFM_STAGE_ID, not ADS_WORKFLOW_STAGE_ID.
   */
  public static final String ADS_WORKFLOW_STAGE = "ADS_WORKFLOW_STAGE";
  /*RM MODULE IDS*/
  public static final String RM_MIGRATION_DOCUMENT = "RM_MIGRATION_DOCUMENT";
  public static final String RM_PROJECT = "RM_PROJECT";
  public static final String RM_RELEASE = "RM_RELEASE";
  public static final String RM_MIGRATION_OBJECT = "RM_MIGRATION_OBJECT";
  public static final String RM_ENVIRONMENT = "RM_ENVIRONMENT";
  public static final String RM_HISTORY = "RM_HISTORY";
  public static final String RM_MIGRATION_STATUS = "RM_MIGRATION_STATUS";
  public static final String RM_SYSTEM_SETTINGS = "RM_SYSTEM_SETTINGS";
  public static final String RM_MIGRATION_OBJECT_TYPE = "RM_MIGRATION_OBJECT_TYPE";
  /**
   * RDM_OBJECT_VALUE and BUP_DETAILS sit in the RM group, and both are resolved in
   * AMM_OBJECT_TYPES like the RM keys.
   */
  public static final String RDM_OBJECT_VALUE = "RDM_OBJECT_VALUE";
  public static final String BUP_DETAILS = "BUP_DETAILS";
  public static final String RELATIONSHIP_MASTER = "RELATIONSHIP_MASTER";
  public static final String RELATIONSHIP_DETAILS = "RELATIONSHIP_DETAILS";
  /**
   * CUSTOM_VIEW, OBJECT_DOCUMENT and TCM_TESTCASE_DOC are resolved near the end, after
   * SM_DQ_SCORE_TYPE_ID.
   */
  public static final String CUSTOM_VIEW = "CUSTOM_VIEW";
  public static final String OBJECT_DOCUMENT = "OBJECT_DOCUMENT";
  public static final String TCM_TESTCASE_DOC = "TCM_TESTCASE_DOC";
  public static final String ADS_SECURITY_ROLE = "ADS_SECURITY_ROLE";
  public static final String DATA_PROFILE = "DATA_PROFILE";
  public static final String TODO_TASK = "TODO_TASK";
  public static final String BUSINESS_ENTITY_TYPE = "BUSINESS_ENTITY_TYPE";
  public static final String MAP_CLEANUP = "MAP_CLEANUP";
  public static final String ENV_CLEANUP = "ENV_CLEANUP";

  /**
   * First resolved id. Its initializer calls a method, so it is not a constant variable; reading
   * it loads the class and runs every getId call here once, and the value then stays fixed. The
   * keys are constant variables and are set before any static initializer runs, so an id declared
   * before its key would still see the key's text.
   */
  public static final String SM_SYSTEM_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_SYSTEM);
  public static final String SM_ENVIRONMENT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_ENVIRONMENT);
  public static final String SM_TABLE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_TABLE);
  public static final String SM_COLUMN_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_COLUMN);
  public static final String SM_COMPONENT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_COMPONENT);
  public static final String SM_FIELD_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_FIELD);
  public static final String SM_METADATA_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_METADATA);
  public static final String MM_PROJECT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.MM_PROJECT);
  public static final String MM_SUBJECT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.MM_SUBJECT);
  public static final String MM_MAPPING_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.MM_MAPPING);
  public static final String MM_MAPPING_ROW_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.MM_MAPPING_ROW);
  /**
   * MTD_OPTION_ID and MT_DEFINITION_ID come from different keys in the same AMM_OBJECT_TYPES
   * table.
   */
  public static final String MTD_OPTION_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.MTD_OPTION);
  public static final String MT_DEFINITION_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.MT_DEFINITION);
  public static final String BGM_CATEGORY_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_CATEGORY);
  public static final String BGM_TERM_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_TERM);
  public static final String TAG_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.TAG);
  public static final String BGM_RULE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_RULE);
  public static final String BGM_POLICY_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_POLICY);
  public static final String REQM_PROJECT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REQM_PROJECT);
  public static final String REQM_SUBJECT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REQM_SUBJECT);
  public static final String REQM_SPECIFICATION_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REQM_SPECIFICATION);
  public static final String REQM_ARTIFACT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REQM_ARTIFACT);
  /**
   * Long keys are wrapped onto a second line, but each call still passes one master type and one
   * key.
   */
  public static final String REQM_SPECIFICATION_TEMPLATE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE);
  public static final String REQM_SPECIFICATION_ARTIFACT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT);
  public static final String REQM_EMAIL_TEMPLATE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.REQM_EMAIL_TEMPLATE);
  /**
   * ADS_PROFILE_ID and ADS_USER_ID are resolved before ADS_KEY_VALUE_ID even though their keys are
   * declared after it. Only the order of the getId calls follows this field order.
   */
  public static final String ADS_PROFILE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.ADS_PROFILE);
  public static final String ADS_USER_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.ADS_USER);
  public static final String ADS_KEY_VALUE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.ADS_KEY_VALUE);
  public static final String MT_DEFINITION_VALUE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.MT_DEFINITION_VALUE);
  public static final String MM_GRAPHICAL_PROPERTIES_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.MM_GRAPHICAL_PROPERTIES);
  /**
   * REPM_REPORT_ID and REPM_CATEGORY_ID end the run of object-type ids that follows the key list
   * in the same grouping.
   */
  public static final String REPM_REPORT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REPM_REPORT);
  public static final String REPM_CATEGORY_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REPM_CATEGORY);


  /**
   * From here through RELATIONSHIP_ID the lookups switch to MASTER_DEFINITION_TYPES. A key only
   * has meaning together with its master type, so moving a key between groups means changing the
   * first argument too.
   */
  public static final String BGM_DATA_CLASSIFICATION_TYPE_ID =
      MastersBag.getId(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,
          AMMObjectTypes.BGM_DATA_CLASSIFICATION_TYPE);
  public static final String BGM_DATA_OBJECT_TYPE_ID =
      MastersBag.getId(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,
          AMMObjectTypes.BGM_DATA_OBJECT_TYPE);
  public static final String BGM_DATA_COLLECTION_TYPE_ID =
      MastersBag.getId(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,
          AMMObjectTypes.BGM_DATA_COLLECTION_TYPE);
  public static final String BGM_MEANING_CATEGORY_TYPE_ID =
      MastersBag.getId(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,
          AMMObjectTypes.BGM_MEANING_CATEGORY_TYPE);
  public static final String BGM_GLOSSARY_STATUS_ID =
      MastersBag.getId(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,
          AMMObjectTypes.BGM_GLOSSARY_STATUS);
  public static final String BGM_CATALOG_ID =
      MastersBag.getId(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES,
          AMMObjectTypes.BGM_CATALOG);
  /**
   * CRITICALITY_ID and RELATIONSHIP_ID close the MASTER_DEFINITION_TYPES run. The next
   * MASTER_DEFINITION_TYPES lookup is SM_DQ_SCORE_TYPE_ID.
   */
  public static final String CRITICALITY_ID =
      MastersBag.getId(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, AMMObjectTypes.CRITICALITY);
  public static final String RELATIONSHIP_ID =
      MastersBag.getId(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, AMMObjectTypes.RELATIONSHIP);
  /**
   * SM_DATABASE_OPTIONS_ID returns to AMM_OBJECT_TYPES even though it follows the definition-type
   * ids directly.
   */
  public static final String SM_DATABASE_OPTIONS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.SM_DATABASE_OPTIONS);
  /**
   * REPM_CHART_ID and REPM_DASHBOARD_ID are placed among the definition-type ids but are resolved
   * in AMM_OBJECT_TYPES.
   */
  public static final String REPM_CHART_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REPM_CHART);
  public static final String REPM_DASHBOARD_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REPM_DASHBOARD);
  public static final String ADS_MAIL_CMD_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.ADS_MAIL_CMD);
  public static final String TESTCASE_PLAN_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.TESTCASE_PLAN);
  /**
   * CSM_CODE_MAP_ID is the resolved form of the key named CSM_MAP_ID, that is
   * getId(AMM_OBJECT_TYPES, "CSM_MAP_ID").
   */
  public static final String CSM_CODE_MAP_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CSM_MAP_ID);
  public static final String CAT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CAT);
  public static final String CATFX_WORKFLOW_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CATFX_WORKFLOW);
  public static final String BGM_STEWARDSHIP_GOALS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_STEWARDSHIP_GOALS);
  /*Code Set Manager Module*/
  public static final String CSM_CODESET_CATEGORY = "CSM_CODESET_CATEGORY";
  /**
   * The code set keys are declared just before their ids, and all three, like CSM_CODE_VALUE,
   * resolve in AMM_OBJECT_TYPES.
   */
  public static final String CSM_CODEMAP_CATEGORY = "CSM_CODEMAP_CATEGORY";
  public static final String CSM_CODESET = "CSM_CODESET";
  public static final String CSM_CODESET_CATEGORY_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.CSM_CODESET_CATEGORY);
  public static final String CSM_CODEMAP_CATEGORY_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.CSM_CODEMAP_CATEGORY);
  public static final String CSM_CODESET_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CSM_CODESET);
  public static final String CSM_CODE_VALUE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CSM_CODE_VALUE);
  public static final String SM_INDEX_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_INDEX);

  /**
   * These ids resolve the singular catalog keys. The plural forms resolve through
   * BGM_TERM_CATALOGS_ID, BGM_POLICY_CATALOGS_ID and BGM_RULE_CATALOGS_ID.
   */
  public static final String BGM_TERM_CATALOG_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_TERM_CATALOG);
  public static final String BGM_POLICY_CATALOG_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_POLICY_CATALOG);
  public static final String BGM_RULE_CATALOG_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_RULE_CATALOG);
  public static final String AMM_LICENSE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.AMM_LICENSE);
  public static final String MAPPING_LINEAGE_SYNC_SCHEDULE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE);
  /**
   * Traced through ADS_FORM, this calls getId(AMM_OBJECT_TYPES, "FORM"), not a lookup on the text
   * ADS_FORM.
   */
  public static final String ADS_FORM_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.ADS_FORM);
  public static final String LINEAGE_DATA_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.LINEAGE_DATA);
  public static final String ARCHIVED_VERSIONS_CLEANUP_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.ARCHIVED_VERSIONS_CLEANUP);
  /*ADS Workflow Module*/
  public static final String ADS_WORKFLOW_FOLDER_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.ADS_WORKFLOW_FOLDER);
  /**
   * The field name here is spelled ASSIGNEMENT while the key it resolves is
   * ADS_WORKFLOW_ASSIGNMENT. References must use this spelling.
   */
  public static final String ADS_WORKFLOW_ASSIGNEMENT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.ADS_WORKFLOW_ASSIGNMENT);
  public static final String ADS_WORKFLOW_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.ADS_WORKFLOW);
  /**
   * WFM_STAGE_ID resolves the ADS_WORKFLOW_STAGE key, so it belongs to the workflow group despite
   * its prefix.
   */
  public static final String WFM_STAGE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.ADS_WORKFLOW_STAGE);
  /*RM MODULE*/
  public static final String RM_MIGRATION_DOCUMENT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.RM_MIGRATION_DOCUMENT);
  /**
   * The RM project, release and other RM ids all use AMM_OBJECT_TYPES, so none of them depends on
   * the definition-type table.
   */
  public static final String RM_PROJECT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.RM_PROJECT);
  public static final String RM_RELEASE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.RM_RELEASE);
  public static final String RM_MIGRATION_OBJECT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.RM_MIGRATION_OBJECT);
  public static final String RM_ENVIRONMENT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.RM_ENVIRONMENT);
  public static final String RM_HISTORY_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.RM_HISTORY);
  public static final String RM_MIGRATION_STATUS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.RM_MIGRATION_STATUS);
  public static final String RM_SYSTEM_SETTINGS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.RM_SYSTEM_SETTINGS);
  public static final String RM_MIGRATION_OBJECT_TYPE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.RM_MIGRATION_OBJECT_TYPE);
  /**
   * RDM_OBJECT_VALUE_ID and BUP_DETAILS_ID follow the RM ids and use the same table.
   */
  public static final String RDM_OBJECT_VALUE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.RDM_OBJECT_VALUE);
  public static final String BUP_DETAILS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BUP_DETAILS);
  /**
   * MM_PROJECTS and the keys after it are declared next to their ids. They are distinct from the
   * singular forms above, for example MM_PROJECTS_ID versus MM_PROJECT_ID.
   */
  public static final String MM_PROJECTS = "MM_PROJECTS";
  public static final String MM_PROJECTS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.MM_PROJECTS);
  public static final String BGM_TERM_CATALOGS = "BGM_TERM_CATALOGS";
  public static final String BGM_TERM_CATALOGS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_TERM_CATALOGS);
  public static final String BGM_POLICY_CATALOGS = "BGM_POLICY_CATALOGS";
  public static final String BGM_POLICY_CATALOGS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_POLICY_CATALOGS);
  public static final String BGM_RULE_CATALOGS = "BGM_RULE_CATALOGS";
  /**
   * BGM_CUSTOM_TYPES is declared between BGM_RULE_CATALOGS and its id. That is harmless because
   * keys are constant variables set before any getId call runs.
   */
  public static final String BGM_CUSTOM_TYPES = "BGM_CUSTOM_TYPES";
  public static final String BGM_CUSTOM_TYPES_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_CUSTOM_TYPES);
  /**
   * Resolves the plural BGM_RULE_CATALOGS key declared three fields up, not BGM_RULE_CATALOG.
   */
  public static final String BGM_RULE_CATALOGS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_RULE_CATALOGS);

  public static final String SM_DQ_SCORE_TYPE = "SM_DQ_SCORE_TYPE";
  /**
   * The only id after the early block that is looked up in MASTER_DEFINITION_TYPES; the ids around
   * it use AMM_OBJECT_TYPES.
   */
  public static final String SM_DQ_SCORE_TYPE_ID =
      MastersBag.getId(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, AMMObjectTypes.SM_DQ_SCORE_TYPE);
  /**
   * RELATIONSHIP_MASTER_ID and RELATIONSHIP_DETAILS_ID come from AMM_OBJECT_TYPES, while
   * RELATIONSHIP_ID comes from MASTER_DEFINITION_TYPES, so the three cannot be swapped.
   */
  public static final String RELATIONSHIP_MASTER_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.RELATIONSHIP_MASTER);
  public static final String RELATIONSHIP_DETAILS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.RELATIONSHIP_DETAILS);
  public static final String CUSTOM_VIEW_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CUSTOM_VIEW);
  public static final String OBJECT_DOCUMENT_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.OBJECT_DOCUMENT);
  public static final String TCM_TESTCASE_DOC_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.TCM_TESTCASE_DOC);

  /**
   * From here on, new keys are declared inline with their ids instead of in the key list at the
   * top.
   */
  public static final String BGM_METADATA_AI_MATCH_SCHEDULE = "BGM_METADATA_AI_MATCH_SCHEDULE";
  public static final String BGM_METADATA_AI_MATCH_SCHEDULE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE);

  public static final String DISCOVER_ASSETS = "DISCOVER_ASSETS";
  public static final String DISCOVER_ASSETS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.DISCOVER_ASSETS);
  /**
   * The key for this id is declared in the top list, next to the RM keys.
   */
  public static final String ADS_SECURITY_ROLE_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.ADS_SECURITY_ROLE);

  /**
   * BGM_CUSTOM, BGM_CUSTOM_CATALOG and BGM_CUSTOM_CATALOGS are three separate keys, apart from
   * BGM_CUSTOM_TYPES, and each resolves its own id in AMM_OBJECT_TYPES.
   */
  public static final String BGM_CUSTOM = "BGM_CUSTOM";
  public static final String BGM_CUSTOM_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_CUSTOM);
  public static final String BGM_CUSTOM_CATALOG = "BGM_CUSTOM_CATALOG";
  public static final String BGM_CUSTOM_CATALOG_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_CUSTOM_CATALOG);
  public static final String BGM_CUSTOM_CATALOGS = "BGM_CUSTOM_CATALOGS";
  public static final String BGM_CUSTOM_CATALOGS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
          AMMObjectTypes.BGM_CUSTOM_CATALOGS);
  /**
   * ROLES_GROUPS is separate from ADS_SECURITY_ROLE, and each has its own id.
   */
  public static final String ROLES_GROUPS = "ROLES_GROUPS";
  public static final String ROLES_GROUPS_ID =
      MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.ROLES_GROUPS);
  /**
   * The keys for these ids are declared in the top list, from DATA_PROFILE through ENV_CLEANUP.
   */
  public static final String DATA_PROFILE_ID = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.DATA_PROFILE);
  public static final String TODO_TASK_ID = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.TODO_TASK);
  public static final String BUSINESS_ENTITY_TYPE_ID = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
      AMMObjectTypes.BUSINESS_ENTITY_TYPE);
  public static final String MAP_CLEANUP_ID = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
			AMMObjectTypes.MAP_CLEANUP);
  /**
   * This is the last getId call. Once it returns, class initialization is complete and every id
   * keeps its value, since the fields are static final.
   */
  public static final String ENV_CLEANUP_ID = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
			AMMObjectTypes.ENV_CLEANUP);

}
