/*
 * Gathers the application's shared constants in one class. These cover request parameter names,
 * settings and preference keys, database and spreadsheet column names, comma-separated grid header
 * layouts, permission identifiers, file and folder names and user-facing messages, plus a few
 * non-final static fields that act as process-wide settings any code can reassign. Almost every
 * member is a public static field read directly by name; the one declared method reports the size
 * of a private list that a static block fills from the mapping-grid header string. Static
 * initialisation runs in source order, so the logger and each private collection are declared
 * above the static block that uses it, and each unmodifiable map view is taken of a private map
 * its block fills. The unmodifiable lists and maps reject writes, while the non-final fields and
 * the authentication mechanism list are shared mutable state seen by every reader.
 */
package com.brivonix.util;

import java.io.File;
import java.math.BigDecimal;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import com.ads.api.beans.common.APIConstants;
import com.ads.common.vo.AuthenticationMechanismDetails;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every field, static block and the method are static, and the two nested enums are implicitly
 * static, so callers go through the class name and no state lives in an instance. String fields
 * that are final and set from literals or other such constants are compile-time constants, and
 * javac copies their text into each class that reads them, so changing one of those values means
 * recompiling the readers as well.
 */
public class ApplicationConstants {

    /**
     * Declared ahead of the static block near the end of the class whose catch clause logs through
     * it. Static fields initialise in source order, so if this declaration moved below that block
     * the logger would still be null when the catch clause ran, and the logging call would itself
     * throw during class initialisation.
     */
    private static final Logger logger = LogManager.getLogger(ApplicationConstants.class);

    // File path and names
    public static final String FILE_PATH_DTD_CWM = File.separator + "dtds" + File.separator + "cwm.dtd";
    /**
     * A string, not a number: compare it with equals against text such as a request value or a
     * stored id. An int -1 or the text " -1" with a space will not match it, and == on strings
     * compares references rather than characters.
     */
    public static final String UNKNOWN = "-1";

    public static final String APPLICATION_COMPANY = "";
    public static final String APPLICATION_COMPANY_NAME = "";
    /**
     * APPLICATION_VERSION carries a leading letter v while the two forms after it hold the bare
     * version number, so pick the form whose exact text the consumer compares or shows. The three
     * are separate literals with no shared source, so a version change has to touch all three.
     */
    public static final String APPLICATION_VERSION = "v12.0.2";
    public static final String APPLICATION_VERSION_CONST = "12.0.2";
    public static final String APPLICATION_VERSION_FULL = "12.0.2";
    /**
     * BigDecimal.valueOf(double) goes through Double.toString, so this holds exactly 3.1 with
     * scale 1 rather than the long binary expansion that new BigDecimal(3.1) would produce.
     * Compare versions with compareTo rather than equals: a value read back as 3.10 has scale 2,
     * so equals returns false while compareTo returns 0.
     */
    public static final BigDecimal CFX_CURRENTVERSION = BigDecimal.valueOf(3.1d);
    public static final String APPLICATION_NAME = "Samplesoft Data Intelligence";
    public static final String REPORT_APPLICATION_FOOTER = "© 2018 Samplesoft Corp. All rights reserved";

    // Output Report File Names
    public static final String REPORT_NAME_RESOURCE_ACTIVITY = "REPORTRESOURCEACTIVITY";
    /**
     * Each REPORT_NAME_* value pairs with the REPORT_FRIENDLY_NAME_* of the same suffix below. The
     * internal name is the friendly text upper-cased with spaces removed: 'Report Integration
     * Status' becomes REPORTINTEGRATIONSTATUS, and the pro-active pair also drops its hyphen, so
     * 'Report Pro-Active Impact Analysis' becomes REPORTPROACTIVEIMPACTANALYSIS.
     */
    public static final String REPORT_NAME_MAPPING_TESTING_STATUS = "REPORTMAPPINGTESTINGSTATUS";
    public static final String REPORT_NAME_PRO_ACTIVE_IMPACT_ANALYSIS = "REPORTPROACTIVEIMPACTANALYSIS";
    public static final String REPORT_NAME_INTEGRATION_STATUS = "REPORTINTEGRATIONSTATUS";
    public static final String REPORT_NAME_SYSTEM_DATA_DICTIONARY = "REPORTSYSTEMDATADICTIONARY";
    public static final String REPORT_NAME_IMPACT_ANALYSIS = "REPORTIMPACTANALYSIS";

    /**
     * Display text for the six reports. Only the shared suffix of the constant names links each
     * one to its REPORT_NAME_* partner above, so renaming a report means changing both fields by
     * hand.
     */
    public static final String REPORT_FRIENDLY_NAME_RESOURCE_ACTIVITY = "Report Resource Activity";
    public static final String REPORT_FRIENDLY_NAME_MAPPING_TESTING_STATUS = "Report Mapping Testing Status";
    public static final String REPORT_FRIENDLY_NAME_PRO_ACTIVE_IMPACT_ANALYSIS = "Report Pro-Active Impact Analysis";
    public static final String REPORT_FRIENDLY_NAME_INTEGRATION_STATUS = "Report Integration Status";
    public static final String REPORT_FRIENDLY_NAME_SYSTEM_DATA_DICTIONARY = "Report System Data Dictionary";
    public static final String REPORT_FRIENDLY_NAME_IMPACT_ANALYSIS = "Report Impact Analysis";

    // Request Params Definition
    public static final String REQUEST_PARAM_USE_ATTRIBUTES = "USE_ATTRIBUTES";
    /**
     * Each value is the exact name a request parameter is looked up by, matched character for
     * character. For example 'releaseId' and 'releaseid' are different parameters, and renaming a
     * value here leaves any client that still sends the old spelling unmatched.
     */
    public static final String REQUEST_PARAM_RELEASE_ID = "releaseId";
    public static final String REQUEST_PARAM_RELEASE_NAME = "releaseName";
    public static final String REQUEST_PARAM_CHANGE_CONTROL_NO = "changeControlNo";
    public static final String REQUEST_PARAM_RELEASE_DESC = "releaseDesc";
    public static final String REQUEST_PARAM_RELEASE_DATE = "releaseDate";
    public static final String REQUEST_PARAM_RELEASE_DAY = "releaseDay";
    /**
     * The constant name mixes case, but a request is matched only on the value
     * 'releaseMonthAndYear'; code refers to the field by its name exactly as written here.
     */
    public static final String REQUEST_PARAM_RELEASE_monthAndYear = "releaseMonthAndYear";
    public static final String REQUEST_PARAM_RELEASE_OWNER = "releaseOwner";
    public static final String REQUEST_PARAM_RELEASE_STATUS = "releaseStatus";
    public static final String REQUEST_PARAM_PROJECT_ID = "projectId";
    public static final String REQUEST_PARAM_SUBJECT_ID = "subjectId";
    public static final String REQUEST_PARAM_PROJECT_ID2 = "projectId2";
    public static final String REQUEST_PARAM_USER_ID = "userId";
    public static final String REQUEST_PARAM_SYSTEM_ID = "systemId";
    public static final String REQUEST_PARAM_ENVID = "envId";
    public static final String REQUEST_PARAM_MAPIDS = "mapids";
    public static final String REQUEST_PARAM_ENVNAMES = "envNames";
    public static final String REQUEST_PARAM_ENVNAME = "envName";
    public static final String REQUEST_PARAM_TABLENAMES = "tableNames";
    /**
     * The value is the plural 'projectNames' although the constant name is singular, so a request
     * must send the plural parameter for a lookup through this constant to find it.
     */
    public static final String REQUEST_PARAM_PROJECTNAME = "projectNames";
    public static final String REQUEST_PARAM_TABLENAME = "tableName";
    public static final String REQUEST_PARAM_COLUMNNAMES = "columnNames";
    public static final String REQUEST_PARAM_COLUMNNAME = "columnName";
    public static final String REQUEST_PARAM_MAPPING_ID = "mappingId";
    public static final String REQUEST_PARAM_ISACTIVE_MAP = "isActiveMap";
    public static final String REQUEST_PARAM_CATEGORY_ID = "categoryId";
    public static final String REQUEST_PARAM_CODESET_ID = "codesetId";
    public static final String REQUEST_PARAM_MAPPING_ID2 = "mappingId2";
    public static final String REQUEST_PARAM_MAPPING_IDS = "mappingIds";
    public static final String REQUEST_PARAM_MAPPING_STATUS = "mappingStatus";
    public static final String REQUEST_PARAM_SYSTEM_NAME = "systemName";
    public static final String REQUEST_PARAM_ENVIRONMENT_NAME = "environmentName";
    /**
     * Holds the same text as REQUEST_PARAM_TABLENAME, and REQUEST_PARAM_COLUMN_NAME on the next
     * line holds the same text as REQUEST_PARAM_COLUMNNAME. Either constant of each pair therefore
     * reads the same request parameter, and equals treats the two values as equal.
     */
    public static final String REQUEST_PARAM_TABLE_NAME = "tableName";
    public static final String REQUEST_PARAM_COLUMN_NAME = "columnName";
    public static final String REQUEST_PARAM_ENV_IMPACT = "envImpact";
    public static final String REQUEST_PARAM_STM_ID = "stmId";
    /**
     * The value is all lower case, unlike 'stmId' just above it, so these two parameters differ in
     * casing as well as in letters, and each must be sent exactly as written.
     */
    public static final String REQUEST_PARAM_STCM_ID = "stcmid";
    /**
     * Upper case with an underscore, unlike the camel-case names around it. It and USE_ATTRIBUTES
     * are the two parameter values in this group spelled that way, and a client must send exactly
     * WF_STATUS for this lookup to match.
     */
    public static final String REQUEST_PARAM_WORKFLOW_STATUS = "WF_STATUS";
    public static final String REQUEST_PARAM_TABLE_IMPACT = "tableImpact";
    public static final String REQUEST_PARAM_COLUMN_IMPACT = "columnImpact";
    /**
     * Non-final, so unlike the constants around it this value can be replaced at run time. A
     * single copy serves the whole process, so an assignment changes what every later reader gets,
     * and because it is not a compile-time constant javac does not copy its text into other
     * classes.
     */
    public static String BASE_URI = "";

    /**
     * Four parameter names that share the MAP_STATE_FLAG prefix in their constant names and the
     * 'Check' ending in their values; each is matched on its exact camel-case text.
     */
    public static final String REQUEST_PARAM_MAP_STATE_FLAG_ACCESS = "accessCheck";
    public static final String REQUEST_PARAM_MAP_STATE_FLAG_LOCK = "lockCheck";
    public static final String REQUEST_PARAM_MAP_STATE_FLAG_MIGRATION = "migrationCheck";
    public static final String REQUEST_PARAM_MAP_STATE_FLAG_TOOLBAR = "toolbarCheck";
    // Parameters common to all report types
    public static final String REQUEST_PARAM_REPORT_NAME = "reportName";
    /**
     * Listed with REQUEST_PARAM_REPORT_NAME under the heading for parameters shared by every
     * report type. Its value is plain text, so whatever format name is sent must match the
     * spelling the reader compares it against.
     */
    public static final String REQUEST_PARAM_REPORT_TYPE = "reportType";

    /**
     * Six of these parameter values share the 'subRep' prefix and name report sections. The last
     * one, excludeCommonRows, does not follow that pattern, so code that scans for the prefix will
     * not pick it up.
     */
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_BR="subRepBR";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_SOURCE="subRepSource";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_TARGET="subRepTarget";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_MAPPINGDETAILS="subRepMappingDetails";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_LOOKUP="subRepLookup";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_SQLEXTRACT="subRepSqlExtract";
    public static final String REQUEST_PARAM_EXCLUDE_COMMON_ROWS="excludeCommonRows";

    // Report Definiton
    public static final String REPORT_TYPE_PDF = "pdf";
    /**
     * The REPORT_TYPE_* values are lower case, while the ResponseFormat enum near the end of the
     * class uses upper-case constants. ResponseFormat.valueOf("pdf") therefore throws
     * IllegalArgumentException, and a conversion has to upper-case first, turning 'excel' into
     * EXCEL. ResponseFormat has WORD but no DOCX, so 'docx' cannot be mapped by upper-casing
     * alone.
     */
    public static final String REPORT_TYPE_EXCEL = "excel";
    public static final String REPORT_TYPE_DOCX = "docx";
    public static final String REPORT_TYPE_RTF = "rtf";
    public static final String REPORT_TYPE_HTML = "html";

    /**
     * Shown when the database cannot be reached. The text sends the user to the
     * application.properties settings, so it names that file explicitly and would need to change
     * with it.
     */
    public static final String APP_DB_CONNECTION_ERROR = "Couldnot connect to the Database. Please check your database settings in application.properties file and Contact your System Administrator";
    /**
     * Shown when the end-user license agreement has not been accepted; like the other messages
     * here it is a finished sentence with no placeholder to fill.
     */
    public static final String APP_LICENSED_DISAGREED = "You have to accept the EULA to login into the application";

    // AMM_AUTH_* SERVICE EXCEPTIONS

    public static final String AUTHORIZER_PROJECT_EXCEEDS = "New Project cannot be created, as you have exceeded the allowed Project Count. Please contact your System Administrator";
    /**
     * License-limit messages for new subjects and users. Like the project message before them,
     * each names the count that was exceeded and refers the user to an administrator, and none
     * carries a placeholder for the actual numbers.
     */
    public static final String AUTHORIZER_SUBJECT_EXCEEDS = "New Subject cannot be created, as you have exceeded the allowed Subject Count. Please contact your System Administrator";
    public static final String AUTHORIZER_USER_EXCEEDS = "New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator";
    /**
     * The three literals fold into one compile-time constant. The middle piece is the quoted text
     * USER_TYPE itself, not a reference to any field, so the stored message contains those letters
     * unless some reader substitutes them.
     */
    public static final String AUTHORIZER_UPDATE_USER_EXCEEDS = "User cannot be updated, as you have exceeded the "
            + "USER_TYPE" + " User Count. Please contact your System Administrator";
    /**
     * Covers two different causes at once, a full simultaneous-login quota and a setup where
     * simultaneous logins are not allowed at all, so the text alone cannot tell the user which
     * case applied.
     */
    public static final String AUTHORIZER_LOGINS_EXCEEDS = "Cannot log you into the application, Either you have exceeded the allowed simultaneous logins or simultaneous logins are not allowed. Please contact your System Administrator";
    /**
     * Shown when login is disabled because the license has expired; it is distinct from the
     * login-count messages around it, so callers must pick the one that matches the refusal.
     */
    public static final String AUTHORIZER_EVALUATION_EXPIRED = "Your login to the application has been disabled as your license has expired. Please contact your System Administrator";
    /**
     * Distinct from the simultaneous-login message two lines up: this one states only that the
     * same user is already logged in and says nothing about quotas.
     */
    public static final String AUTHORIZER_MULTI_LOGIN_NOT_ALLOWED = "This user is already logged in. Please contact your System Administrator";
    /**
     * One of two failed-credential texts; AUTHORIZER_INVALID_CREDENTIALS on the next line is a
     * second, shorter wording, so callers choose between two different messages for a bad user
     * name or password.
     */
    public static final String AUTHORIZER_USER_PASSWORD_INVALID = "We couldnot log you in with the User Name / Password supplied. Please check your User Name / Password.";
    public static final String AUTHORIZER_INVALID_CREDENTIALS = "Login ID/Password does not exist.";
    /**
     * Begins with a space so that it reads as a sentence when appended straight after a number.
     * For example, the count 3 followed by this text gives '3' plus a space plus the rest, with no
     * extra separator needed from the caller.
     */
    public static final String AUTHORIZER_LOGIN_ATTEMPTS_REMAINING = " login attemts left.";


    /**
     * Two short account-state messages, for a locked account and a disabled account. They are
     * finished text with no reason or date inserted, and both direct the user to an administrator.
     */
    public static final String AUTHORIZER_ACCOUNT_LOCKED_MESSAGE ="Account Locked. Please contact Administrator.";
    public static final String AUTHORIZER_ACCOUNT_DISABLED_MESSAGE ="Account Disabled. Please contact Administrator.";
    //CSM Map Category
    public static final String AUTHORIZER_CSM_MAP_CATEGORY_EXCEEDS = "New Category cannot be created as you have exceeded the allowed license limit. Please contact your Administrator";
    // CSM Category
    public static final String AUTHORIZER_CSM_CATEGORY_EXCEEDS = "New Codeset Category cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // CSM Code Values
    public static final String AUTHORIZER_CSM_CODEVALUE_EXCEEDS = "New Code Value cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    /**
     * Unlike the *_EXCEEDS messages around it, these two give no limit as the reason, only that
     * creation is blocked, so they fit refusals that are not count-based.
     */
    public static final String AUTHORIZER_CSM_CODEVALUE = "New Code value cannot be created. Please contact your Administrator";
    public static final String AUTHORIZER_CSM_PUBLISH_ENVIRONMENTS = "New Environments cannot be created. Please contact your Administrator";
    // CSM Codeset Map
    public static final String AUTHORIZER_CSM_CODESETMAPS_EXCEEDS = "New Codeset Map cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    // CSM Codeset
    public static final String AUTHORIZER_CSM_CODESET_EXCEEDS = "New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    // CAT Template
    public static final String AUTHORIZER_CAT_TEMPLATE_EXCEEDS = "New Template cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    // RDM Folder
    public static final String AUTHORIZER_RDM_FOLDER_EXCEEDS = "New Folder cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // RDM Table
    public static final String AUTHORIZER_RDM_TABLE_EXCEEDS = "New Table cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    public static final String AUTHORIZER_RDM_COLUMN_EXCEEDS = "New Table cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    /**
     * RDM refusals that, like the two CSM ones above, state only that creation is blocked and
     * mention no license count.
     */
    public static final String AUTHORIZER_RDM_VALIDATION_RULE = "New Validation rule cannot be created. Please contact your Administrator";
    public static final String AUTHORIZER_RDM_PUBLISH_ENVIRONMENTS = "New Environments cannot be created. Please contact your Administrator";
    public static final String AUTHORIZER_RDM_REFERENCE_CATEGORY = "New Reference Category cannot be created. Please contact your Administrator";

    // RSM SETTINGS START
    public static final String AUTHORIZER_RSM_ROLE_EXCEEDS = "New Role cannot be created. Please contact your Administrator";

    // RSM SETTINGS Project Documents
    public static final String AUTHORIZER_RSM_PROJECT_DOCUMENT_EXCEEDS = "New Project Document cannot be created. Please contact your Administrator";
    // RSM SETTINGS Project Documents

    // MM MapDocuments
    public static final String AUTHORIZER_MM_MAP_DOCUMENT_EXCEEDS = "New Map Document cannot be created. Please contact your Administrator";
    // MM MapDocuments

    // MM Maps
    public static final String AUTHORIZER_MM_MAP_EXCEEDS = "New Map cannot be created. Please contact your Administrator";
    // MM Maps

    // MM Transformation
    public static final String AUTHORIZER_MM_TRANSFORMATION = "New Transformation cannot be created. Please contact your Administrator";
    // START MM SETTINGS

    // Settings -> Status
    public static final String AUTHORIZER_SETTINGS_MM_STATUS_EXCEEDS = "New Status cannot be created. Please contact your Administrator";
    // Settings -> Status

    // Settings -> Sub Status
    public static final String AUTHORIZER_SETTINGS_MM_SUB_STATUS_EXCEEDS = "New Sub Status cannot be created. Please contact your Administrator";
    // Settings -> Sub Status
    // END MM SETTINGS

    // START SM SETTINGS

    // Settings -> Table Class
    public static final String AUTHORIZER_SETTINGS_SM_TABLE_CLASS = "New Table Class cannot be created. Please contact your Administrator";
    // Settings -> Table Class

    // Settings -> Column Class
    public static final String AUTHORIZER_SETTINGS_SM_COLUMN_CLASS = "New Column Class cannot be created. Please contact your Administrator";
    // Settings -> Column Class
    // END SM SETTINGS

    // RM Project
    public static final String AUTHORIZER_RM_PROJECT_EXCEEDS = "New Project cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // RM Project
    // RM Release
    public static final String AUTHORIZER_RM_RELEASE_EXCEEDS = "New Release cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // RM Release
    // RM MigrationObject
    public static final String AUTHORIZER_RM_MIGRATIONOBJECT_EXCEEDS = "New Migration Object cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // RM MigrationObject
    // RM DataItemMapping
    public static final String AUTHORIZER_RM_DATAITEMMAPPING_EXCEEDS = "New Data Item Mapping cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // RM DataItemMapping
    // RM Codeset
    public static final String AUTHORIZER_RM_CODESET_EXCEEDS = "New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // RM Codeset
    // RM MiscellaneousObject
    public static final String AUTHORIZER_RM_MISCELLANEOUSOBJECT_EXCEEDS = "New Miscellaneous Object cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // RM MiscellaneousObject
    // RM CodeMapping
    public static final String AUTHORIZER_RM_CODEMAPPING_EXCEEDS = "New Code Mapping cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // RM CodeMapping
    // RM Form
    public static final String AUTHORIZER_RM_FORM_EXCEEDS = "New Form cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // RM Form
    // RM Environment
    public static final String AUTHORIZER_RM_ENVIRONMENT_EXCEEDS = "New Environment cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // RM Environment
    // RM ReleaseObjectTypes
    public static final String AUTHORIZER_RM_RELEASEOBJECTTYPES_EXCEEDS = "New Release Object Type cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // RM ReleaseObjectTypes

    public static final String AUTHORIZER_RM_RELEASESTATUS_EXCEEDS = "New Release Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";


    // SM System
    public static final String AUTHORIZER_SM_SYSTEM_EXCEEDS = "New System Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // SM System
    // SM Environment
    public static final String AUTHORIZER_SM_ENVIRONMENT_EXCEEDS = "New Environment Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // SM Environment
    // SM Document
    public static final String AUTHORIZER_SM_DOCUMENT_EXCEEDS = "New Document cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
    // SM Document
    public static final int ERROR_NO_LICENSE_PERMISSION_FAILED = 500;
    /**
     * Refusal for metadata scanning once the allowed table-scan count is used up. Like the other
     * license texts it is a complete sentence with no placeholder, so any count shown to the user
     * has to be supplied separately by the caller.
     */
    public static final String AUTHORIZER_SM_METADATASCANNING_EXCEEDS = "You can not be scanned metadata, as you have exceeded the allowed Database Table Scan. Please contact your System Administrator";

    // AMM_AUTH_* SERVICE EXCEPTIONS END

    public static final String APP_DB_CONNECTIONFAILED = "DB Connection Problem.";

    /**
     * Short status texts; the session text ends with a full stop, so code that compares it must
     * include that character.
     */
    public static final String SESSION_EXPIRED = "Session Expired.";
    public static final String SECRETCODEWRONG = "passwordwrong";

    /**
     * Only a file name with its extension and no path segments, so any directory must be joined to
     * it before the file can be opened.
     */
    public static final String LICENSE_FILE_NAME = "MappingManager.lic";


    /**
     * An upper-case key for the license content column or setting; it is matched on its exact
     * text.
     */
    public static final String APP_DEFAULT_COLUMN_LICENSE_CONTENT = "LICENSE_CONTENT";

    /**
     * Keys naming the four column orderings; each pairs with the METADATA_COLUMN_ORDER_VALUE_* of
     * the same suffix below. The key texts do not follow one style, such as 'inserOrder',
     * 'Insert_Order_Descending' and 'ascendingOrder', so callers must use the constants rather
     * than retyping the text.
     */
    public static final String METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_ASCENDING = "inserOrder";
    public static final String METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_DESCENDING = "Insert_Order_Descending";
    public static final String METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_ASCENDING = "ascendingOrder";
    public static final String METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_DESCENDING = "descendingOrder";

    /**
     * Each value is a complete ORDER BY clause on insert_order or column_name, so it belongs at
     * the end of a SELECT after any WHERE part. Pairing by constant name, the key
     * 'descendingOrder' goes with 'ORDER BY column_name DESC' and 'inserOrder' with 'ORDER BY
     * insert_order ASC'.
     */
    public static final String METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_ASCENDING = "ORDER BY insert_order ASC";
    public static final String METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_DESCENDING = "ORDER BY insert_order DESC";
    public static final String METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_ASCENDING = "ORDER BY column_name ASC";
    public static final String METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_DESCENDING = "ORDER BY column_name DESC";

    public static final String CONSTANT_AMM_CUSTOM_THEME = "AMM_CUSTOM_THEME";
    /**
     * Includes the leading dot, so it is appended straight to a base name: 'load' plus this gives
     * 'load.cat'. REPM_QUERY_FILE_EXTENSION further down omits the dot, so the two kinds of
     * extension need different joining.
     */
    public static final String CONSTANT_CAT_SCRIPT_EXTENSION = ".cat";

    /**
     * Key under which the default metadata column ordering is stored; its value is one of the
     * ordering keys above, matched by exact text.
     */
    public static final String METADATA_COLUMN_ORDER_TITLE = "DEFAULT_METADATA_COLUMN_ORDERING";

    /**
     * A single line-feed character used as the separator when mapping text is appended. Text
     * joined with it can be split back with split("\n"), and text that arrives with
     * carriage-return line endings leaves a trailing carriage return on each piece.
     */
    public static final String CONST_MAPPING_APPEND_SEPERATOR = "\n";
    /**
     * Upper-case side tags SOURCE and TARGET. The SETTINGS_MM_DASHBOARD_NOTMAPPED_* constants
     * further down hold SOURCES and TARGETS, which differ by a trailing S, so the two sets cannot
     * stand in for each other.
     */
    public static final String CONST_MAPPING_APPEND_TYPE_SOURCE = "SOURCE";
    public static final String CONST_MAPPING_APPEND_TYPE_TARGET = "TARGET";

    // ---------------------------------------------------------------------------//
    // --------------------------Language Properties File Details-----------------------------//
    // ---------------------------------------------------------------------------//
    public static final String CONST_LANGUAGE_PROPERTIES_FOLDER = "/WEB-INF/classes/com/lang";
    /**
     * Bare YAML file names with the .yml extension and no folder part; the folder they live in is
     * not part of these values.
     */
    public static final String CONST_LANG_PREF_YAML_FILE_NAME = "Language_Preferences.yml";

    public static final String CONST_YAML_FILE_NAME_DBTYPES_CONF = "DATABASES_DATATYPES.yml";
    public static final String CONST_HISTORY_DESC_YAML_FILE_NAME = "History_Preferences.yml";
    public static final String CONST_PATH_AUTHORIZATIONS_CONFIG_FILE_NAME = "PATH_AUTHORIZATION_CONFIG.yml";

    /**
     * Written in the underscore form that Locale.toString produces. A BCP 47 language tag would
     * use a hyphen instead, so this text suits comparisons against Locale.toString output rather
     * than Locale.forLanguageTag.
     */
    public static final String CONST_LOCALE_DEFAULT = "en_US";

    public static final String CONST_MAP_KEY_DUPLICATE_SUFFIX = "_%";


    /**
     * Preference keys for grid header order and for which tabs show; both values repeat the
     * constant names exactly.
     */
    public static final String HEADER_ORDER_PREFERENCE = "HEADER_ORDER_PREFERENCE";
    public static final String TABS_TO_DISPLAY = "TABS_TO_DISPLAY";

    /**
     * The value mixes case, unlike most keys in this class, so lookups through this constant must
     * use exactly that spelling.
     */
    public static final String CONST_MAPPING_CATALOG_VISIBILITY = "MappingManager_CATALOG_VISIBILITY";
    public static final String HEADER_VISIBILITY_PREFERENCE = "HEADER_VISIBILITY_PREFERENCE";

    /**
     * Key for the mapping project user-profile preference; the value repeats the constant name.
     */
    public static final String MM_PROJECT_USER_PROFILE_PREFERENCE = "MM_PROJECT_USER_PROFILE_PREFERENCE";

    /**
     * Key for the mapping tab preference; the value drops the CONST_ prefix that the constant name
     * carries.
     */
    public static final String CONST_MAPPING_TAB_PREFERENCE= "MAPPING_TAB_PREFERENCE";

	//Mapping Specification Grid Settings

	public static final String MAPPING_GRID_HEADER = "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";
	/**
	 * Pairs each column of MAPPING_GRID_HEADER, in the same order, with a pixel width after a
	 * colon. The '-' column has width 0 and slNo 40, most columns 100, and the business-rule and
	 * lookup columns 150 or 200. A column added to the header needs a matching name:width entry
	 * here at the same position.
	 */
	public static final String MAPPING_GRID_HEADER_ORDER_WIDTHS = "-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,BusinessRule:200,ExtendedBusRuleTransformation:200,LookupReferenceColumn:200,LookupOn:150,TransLookupCondition:200,SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,Status:100,LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,UserDefination4:150,UserDefination5:150,UserDefination6:150,UserDefination7:150,UserDefination8:150,UserDefination9:150,UserDefination10:150,UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,UserDefinition26:150,UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,MappingSpecRowComments:150,RowOrder:100,SrcTableType:100,TgtTableType:100,SrcEntityUid:200,TgtEntityUid:200,SrcEnvBusEntityType:200,SrcTableBusEntityType:200,TgtEnvBusEntityType:200,TgtTableBusEntityType:200";

	/**
	 * Together these form the prefix bash -c, under which bash runs the next single argument as a
	 * full command line, so a command with spaces must be passed as one argument rather than split
	 * into words.
	 */
	public static final String SHELL_TYPE = "bash";
	public static final String SHELL_OPTIONS = "-c";

	/**
	 * Names that match the JDBC types ResultSet, CallableStatement and PreparedStatement; they are
	 * strings, so they are compared by text, not as types.
	 */
	public static final String EXECUTE_QUERY_RESULTSET = "ResultSet";
	public static final String EXECUTE_QUERY_CALLABLE_STATEMENT = "CallableStatement";
	public static final String EXECUTE_QUERY_PREPARED_STATEMENT = "PreparedStatement";

	/**
	 * Percent-delimited marker texts. Matching on them through String equality, contains or
	 * replace is case-sensitive, and LEFTJOIN_SUBHIRTBL is the only one of the four in lower case,
	 * so a template must use each marker with exactly this casing.
	 */
	public static final String DICTIONARY_WHERECONDITION = "%DICTIONARYWHERECONDITION%";
	public static final String DYNAMIC_WHERECONDITION = "%DYNAMICWHERECONDITION%";
	public static final String DYNAMIC_QUERY = "%DYNAMICQUERY%";
	public static final String LEFTJOIN_SUBHIRTBL = "%leftjoinsubhirtbl%";

	//Mapping Specification Excel Export Header
	public static final String DEFAULT_MAPPING_GRID_HEADER_EXCEL_EXPORT = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";


	public static final String EMPTY_STRING="";
	/**
	 * Paths rooted at /WEB-INF that name properties files mapping grid column names to spreadsheet
	 * export headers, one for current maps and one for legacy maps.
	 */
	public static final String FILE_NAME_PROPERTIES_MAPPING_GRID_EXCEL_HEADER_MAP = "/WEB-INF/configuration/properties/MappingGridExcelHeader.properties";

	public static final String FILE_NAME_PROPERTIES_MAPPING_GRID_LEGACYMAPS_EXCEL_HEADER_MAP = "/WEB-INF/configuration/properties/MappingGridLegacyMapsExcelHeader.properties";

	//Authorizer user maxiumum count excced warning

	public static final String AUTHORIZER_CATEGORY_EXCEEDS= "New  Category can not be created, as you have exceeded the allowed categories count. Please contact your System Administrator";
	/**
	 * Count-limit messages for maps and codesets written in the same style as the category message
	 * above, each naming the kind of count that was exceeded.
	 */
	public static final String AUTHORIZER_CODESETMAPS_EXCEEDS= "New  Map can not be created, as you have exceeded the allowed maps count. Please contact your System Administrator";
	public static final String AUTHORIZER_CODESET_EXCEEDS= "New  Codeset can not be created, as you have exceeded the allowed codeset count. Please contact your System Administrator";

	//External Property file path
	public static final String FILE_NAME_PROPERTIES_CODEVALUE_GRID_EXCEL_HEADER = "/WEB-INF/configuration/properties/CodevalueGridExcelHeader.properties";
	/**
	 * Another /WEB-INF-rooted properties file path; like the two before it, it includes the file
	 * extension.
	 */
	public static final String FILE_NAME_PROPERTIES_UTIL = "/WEB-INF/configuration/properties/utils.properties";
	public static final String APP_PATH = "";

	//Change Log Permissions for Settings window
	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION = "SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION";
	/**
	 * Every change-log permission key holds exactly the same text as its constant name, so the
	 * stored setting key and the Java identifier read alike; the six USER_DEFINED keys run from 1
	 * to 6.
	 */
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

	/**
	 * Keys for the mapping grid layout and for the default publish state; the two grid keys drop
	 * the CONST_ prefix of their constant names.
	 */
	public static final String CONST_MAPPING_GRID_FORMAT = "MAPPING_GRID_FORMAT";
	public static final String PUBLISH_DEFAULT_STATE_SETTING = "PUBLISH_DEFAULT_STATE_SETTING";
	public static final String CONST_MAPPING_GRID_WIDTH_FORMAT = "MAPPING_GRID_WIDTH_FORMAT";
	/**
	 * Prefix for the settings keys that follow. It is a final literal, so SETTINGS +
	 * "ENFORCE_PASSWORD_POLICY" is itself a compile-time constant, giving
	 * SETTINGS_ENFORCE_PASSWORD_POLICY as the stored key. Changing this prefix renames every key
	 * built from it at once.
	 */
	public static final String SETTINGS = "SETTINGS_";
	public static final String SETTINGS_ENFORCE_PASSWORD_POLICY = SETTINGS + "ENFORCE_PASSWORD_POLICY";
	public static final String SETTINGS_ENFORCE_LOGIN_FOR_DATA_PREVIEW = SETTINGS + "ENFORCE_LOGIN_FOR_DATA_PREVIEW";
	/**
	 * Resolves to SETTINGS_CHANGE_LOG_PERMISSION, without the word SAVE that the constant name
	 * carries, so a lookup by the stored text must use that shorter form.
	 */
	public static final String SETTINGS_CHANGE_LOG_SAVE_PERMISSION = SETTINGS + "CHANGE_LOG_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_TAB_PERMISSION = SETTINGS + "CHANGE_LOG_TAB_PERMISSION";
	/**
	 * Resolves to SETTINGS_CHANGE_LOG_EXCEL_PERMISSION, without the word EXPORT in the constant
	 * name.
	 */
	public static final String SETTINGS_CHANGE_LOG_EXCEL_EXPORT_PERMISSION = SETTINGS + "CHANGE_LOG_EXCEL_PERMISSION";
	public static final String SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION = SETTINGS + "MAPPING_BUSINESS_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION = SETTINGS + "MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION = SETTINGS + "MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";
	/**
	 * Resolves to SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION; like the four
	 * before it, the stored key is the prefix plus the rest of the constant name.
	 */
	public static final String SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION = SETTINGS + "MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION";

	//ComplexRule Enable and Disable Based on Settings
	public static final String SETTINGS_MAPPING_COMPLEX_RULE= SETTINGS  + "MAPPING_COMPLEX_RULE";

	//Settings Mapping Properties Visible and Hidden based on Settings
	public static final String SETTINGS_MAPPING= SETTINGS  + "MAPPING";

	/**
	 * Ten table-level and ten column-level keys numbered 1 to 10 without zero padding; for example
	 * SETTINGS_COLUMN_USER_DEFINED7 resolves to 'SETTINGS_COLUMN_USER_DEFINED7'. Code that builds
	 * these keys as text in a loop must produce the same unpadded digits.
	 */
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
	/**
	 * Two more SETTINGS-prefixed keys, for additional fields and for subject user-defined fields,
	 * resolving to the prefix plus the rest of each constant name.
	 */
	public static final String SETTINGS_ADDITIONAL_FIELDS = SETTINGS + "ADDITIONAL_FIELDS";
	public static final String SETTINGS_SUBJECT_USER_DEFINED_FIELDS = SETTINGS + "SUBJECT_USER_DEFINED_FIELDS";

	//Dashboard Settings Permission Section
	public static final String SETTINGS_MAPPING_DASHBOARD_LAYOUT_PATTERN = SETTINGS + "MM_DASHBOARD_LAYOUT_PATTERN";
	/**
	 * Built on SETTINGS like the keys above, but the values use MM_ and SM_ where the constant
	 * names say MAPPING and SYSTEM. For example SETTINGS_SYSTEM_ACCORDION_OPEN_CELL resolves to
	 * 'SETTINGS_SM_SYSTEM_ACCORDION_OPEN_CELL'.
	 */
	public static final String SETTINGS_SYSTEM_DASHBOARD_LAYOUT_PATTERN = SETTINGS + "SM_DASHBOARD_LAYOUT_PATTERN";
	public static final String SETTINGS_MAPPING_PROJECT_ACCORDION_OPEN_CELL = SETTINGS + "MM_PROJECT_ACCORDION_OPEN_CELL";
	public static final String SETTINGS_SYSTEM_ACCORDION_OPEN_CELL = SETTINGS + "SM_SYSTEM_ACCORDION_OPEN_CELL";

	//Session Constant used for Maintain the session
	public static final String SM_HOME_ACTIVE_VIEW= "SM_HOME_ACTIVE_VIEW" ;
	/**
	 * Session attribute names; each value repeats its constant name, with a space before the
	 * semicolon that does not affect the text.
	 */
	public static final String BGM_HOME_ACTIVE_VIEW= "BGM_HOME_ACTIVE_VIEW" ;
	public static final String BGM_LIST_VIEW_PANEL_STATE= "BGM_LIST_VIEW_PANEL_STATE";

	/**
	 * Upper-case column names for the target side of a mapping row.
	 * CONST_MAPPING_SPEC_COLUMN_TGT_ENV_NAME holds TGT_SYSTEM_ENVIRONMENT_NAME, which is longer
	 * than its constant name, so use the field rather than rebuilding the text from the name.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SYSTEM_NAME = "TGT_SYSTEM_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_ENV_NAME = "TGT_SYSTEM_ENVIRONMENT_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_TAB_NAME = "TGT_TABLE_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NAME = "TGT_COLUMN_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_DATA_TYPE = "TGT_COLUMN_DATA_TYPE";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_LENGTH = "TGT_COLUMN_LENGTH";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_PRECISION = "TGT_COLUMN_PRECISION";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_SCALE = "TGT_COLUMN_SCALE";
    //Mapping Spec & Src/Tgt Grid Columns
    /*Mapping spec columns*/
    public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NULLABLE_FLAG = "TGT_COLUMN_NULLABLE_FLAG";
    public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_ETL_DEFAULT_VALUE = "TGT_COLUMN_ETL_DEFAULT_VALUE";
    /**
     * The constant name is spelled DEFINATION while the value is TGT_COLUMN_DEFINITION; Java code
     * refers to the field by the name as written, and the stored column text is the value.
     */
    public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_DEFINATION = "TGT_COLUMN_DEFINITION";
    public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_COMMENTS = "TGT_COLUMN_COMMENTS";
    /**
     * The two key-flag values leave out COLUMN, giving TGT_NATURAL_KEY_FLAG and
     * TGT_PRIMARY_KEY_FLAG, although their constant names contain COL.
     */
    public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NATURAL_KEY_FLAG = "TGT_NATURAL_KEY_FLAG";
    public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_PRIMARY_KEY_FLAG = "TGT_PRIMARY_KEY_FLAG";
    public static final String CONST_MAPPING_SPEC_COLUMN_TGT_LOGICAL_COL_NAME = "TGT_LOGICAL_COLUMN_NAME";
    public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SDI_FLAG = "TGT_SDI_FLAG";
    public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SDI_DESCRIPTION = "TGT_SDI_DESCRIPTION";
    public static final String CONST_MAPPING_SPEC_COLUMN_TGT_XPATH = "TGT_XPATH";

    /**
     * Column names for the mapping specification's rule and lookup fields that sit between the
     * target and source groups; EXTENDED_BUS_RULE_TRANSFORMATION is spelled out fully even though
     * its constant name is abbreviated.
     */
    public static final String CONST_MAPPING_SPEC_COLUMN_CSM_MAPPING = "CSM_MAPPING";
    public static final String CONST_MAPPING_SPEC_COLUMN_SPECIFICATION_ARTIFACTS = "SPECIFICATION_ARTIFACTS";
    public static final String CONST_MAPPING_SPEC_COLUMN_REFERENCE_TABLE = "REFERENCE_TABLE";
    public static final String CONST_MAPPING_SPEC_COLUMN_BUSINESS_RULE = "BUSINESS_RULE";
    public static final String CONST_MAPPING_SPEC_COLUMN_EXTENDED_BUS_RULE_TRANFORMATION = "EXTENDED_BUS_RULE_TRANSFORMATION";
    public static final String CONST_MAPPING_SPEC_COLUMN_LOOKUP_REFERENCE_COLUMN = "LOOKUP_REFERENCE_COLUMN";
    public static final String CONST_MAPPING_SPEC_COLUMN_LOOKUP_ON = "LOOKUP_ON";
    public static final String CONST_MAPPING_SPEC_COLUMN_TRANS_LOOKUP_CONDITION = "TRANS_LOOKUP_CONDITION";

	//Src grid columns
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_SYSTEM_NAME = "SRC_SYSTEM_NAME";
	/**
	 * Source-side counterparts of the target column names above, with SRC_ in place of TGT_; the
	 * environment name again expands to SRC_SYSTEM_ENVIRONMENT_NAME.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_ENV_NAME = "SRC_SYSTEM_ENVIRONMENT_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_TAB_NAME = "SRC_TABLE_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_NAME = "SRC_COLUMN_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_DATA_TYPE = "SRC_COLUMN_DATA_TYPE";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LENGTH = "SRC_COLUMN_LENGTH";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_PRECISION = "SRC_COLUMN_PRECISION";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_SCALE = "SRC_COLUMN_SCALE";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_NULLABLE_FLAG = "SRC_COLUMN_NULLABLE_FLAG";
	/**
	 * As on the target side, the primary-key and natural-key flag values leave out COLUMN, and the
	 * percent-null value is SRC_PERCENT_NULL_VALUE, so the text cannot be derived from the
	 * constant names.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_PRIMARY_KEY_FLAG = "SRC_PRIMARY_KEY_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_DB_DEFAULT_VALUE = "SRC_COLUMN_DB_DEFAULT_VALUE";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_DEFINATION = "SRC_COLUMN_DEFINITION";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_COMMENTS = "SRC_COLUMN_COMMENTS";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_IDENTITY_FLAG = "SRC_COLUMN_IDENTITY_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_PERCENT_NULL_VALUE = "SRC_PERCENT_NULL_VALUE";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_NATURAL_KEY_FLAG = "SRC_NATURAL_KEY_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_LOGICAL_COL_NAME = "SRC_LOGICAL_COLUMN_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_SDI_FLAG = "SRC_SDI_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_SDI_DESCRIPTION = "SRC_SDI_DESCRIPTION";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_XPATH = "SRC_XPATH";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_MIN_VALUE = "SRC_MIN_VALUE";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_MAX_VALUE = "SRC_MAX_VALUE";



	/**
	 * The constant name ends in mixed-case Status, while the value is upper-case STATUS like the
	 * other column names.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_Status = "STATUS";

	/**
	 * Column names for table types, entity ids and business-entity types of both sides. These
	 * constants use a COLUMN_MAPPING_SPEC_ prefix rather than the CONST_MAPPING_SPEC_COLUMN_
	 * prefix used around them.
	 */
	public static final String COLUMN_MAPPING_SPEC_SRC_TABLE_TYPE = "SRC_TABLE_TYPE";
	public static final String COLUMN_MAPPING_SPEC_TGT_TABLE_TYPE = "TGT_TABLE_TYPE";
	public static final String COLUMN_MAPPING_SPEC_SRC_ENTITY_UID = "SRC_ENTITY_UID";
	public static final String COLUMN_MAPPING_SPEC_TGT_ENTITY_UID = "TGT_ENTITY_UID";
	public static final String COLUMN_MAPPING_SPEC_SRC_ENV_BUS_ENTITY_TYPE = "SRC_ENV_BUS_ENTITY_TYPE";
	public static final String COLUMN_MAPPING_SPEC_SRC_TABLE_BUS_ENTITY_TYPE = "SRC_TABLE_BUS_ENTITY_TYPE";
	public static final String COLUMN_MAPPING_SPEC_TGT_ENV_BUS_ENTITY_TYPE = "TGT_ENV_BUS_ENTITY_TYPE";
	public static final String COLUMN_MAPPING_SPEC_TGT_TABLE_BUS_ENTITY_TYPE = "TGT_TABLE_BUS_ENTITY_TYPE";




	//User defined columns
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED1  = "USER_DEFINED1";
	/**
	 * Fifty user-defined columns numbered 1 to 50 without zero padding, so in plain string order
	 * USER_DEFINED10 sorts before USER_DEFINED2. Code that sorts these names as text gets that
	 * order rather than numeric order.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED2  = "USER_DEFINED2";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED3  = "USER_DEFINED3";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED4  = "USER_DEFINED4";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED5  = "USER_DEFINED5";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED6  = "USER_DEFINED6";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED7  = "USER_DEFINED7";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED8  = "USER_DEFINED8";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED9  = "USER_DEFINED9";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED10 = "USER_DEFINED10";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED11  = "USER_DEFINED11";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED12  = "USER_DEFINED12";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED13  = "USER_DEFINED13";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED14  = "USER_DEFINED14";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED15  = "USER_DEFINED15";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED16 = "USER_DEFINED16";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED17  = "USER_DEFINED17";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED18  = "USER_DEFINED18";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED19  = "USER_DEFINED19";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED20  = "USER_DEFINED20";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED21  = "USER_DEFINED21";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED22  = "USER_DEFINED22";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED23  = "USER_DEFINED23";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED24 = "USER_DEFINED24";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED25 = "USER_DEFINED25";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED26  = "USER_DEFINED26";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED27  = "USER_DEFINED27";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED28  = "USER_DEFINED28";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED29  = "USER_DEFINED29";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED30  = "USER_DEFINED30";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED31  = "USER_DEFINED31";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED32  = "USER_DEFINED32";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED33  = "USER_DEFINED33";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED34 = "USER_DEFINED34";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED35 = "USER_DEFINED35";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED36  = "USER_DEFINED36";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED37  = "USER_DEFINED37";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED38  = "USER_DEFINED38";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED39  = "USER_DEFINED39";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED40  = "USER_DEFINED40";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED41  = "USER_DEFINED41";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED42  = "USER_DEFINED42";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED43  = "USER_DEFINED43";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED44 = "USER_DEFINED44";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED45 = "USER_DEFINED45";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED46  = "USER_DEFINED46";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED47  = "USER_DEFINED47";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED48  = "USER_DEFINED48";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED49  = "USER_DEFINED49";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED50  = "USER_DEFINED50";


	/**
	 * Column name for the per-row comments of a mapping specification.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_MAPPING_SPEC_ROW_COMMENTS = "MAPPING_SPEC_ROW_COMMENTS";


	/**
	 * Row-order and pseudo-code column names; both values repeat the end of their constant names.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_ROW_ORDER = "ROW_ORDER";
	public static final String CONST_MAPPING_SPEC_COLUMN_PSEUDO_CODE = "PSEUDO_CODE";

	/**
	 * Class and alias column names for tables and columns on both sides; like the rest of this
	 * family they carry the SRC_ or TGT_ prefix in the value.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_TABLE_CLASS = "SRC_TABLE_CLASS";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_TABLE_ALIAS = "SRC_TABLE_ALIAS";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_TABLE_CLASS = "TGT_TABLE_CLASS";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_TABLE_ALIAS = "TGT_TABLE_ALIAS";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COLUMN_CLASS = "SRC_COLUMN_CLASS";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COLUMN_ALIAS = "SRC_COLUMN_ALIAS";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COLUMN_CLASS = "TGT_COLUMN_CLASS";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COLUMN_ALIAS = "TGT_COLUMN_ALIAS";
	/**
	 * Business-key flag columns for both sides; unlike the key flags above, these values keep the
	 * word KEY and add BUSINESS.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_BUSINESS_KEY_FLAG ="SRC_BUSINESS_KEY_FLAG" ;
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_BUSINESS_KEY_FLAG ="TGT_BUSINESS_KEY_FLAG" ;


	//Mapping sequence id column
	public static final String CONST_MAPPING_SPEC_COLUMN_MAPSEQID = "MAP_SEQ_ID";


		//Used for Export to Excel Column Groups
		public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
		/**
		 * LAST_MODIFIED_BY here and TCM_OBJECT_LAST_MODIFIED_BY further down hold the same text,
		 * as do the CREATED_BY and CREATED_DATETIME pairs. The last-modified date-time values
		 * differ, though: LAST_MODIFIED_DATETIME here against LAST_MODIFIED_DATE_TIME there.
		 */
		public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATETIME";

		public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_CREATED_BY = "CREATED_BY";
		/**
		 * Despite the SRC_COL in their constant names, these values carry no side prefix, so the
		 * same text serves both source and target rows.
		 */
		public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_CREATED_DATE_TIME = "CREATED_DATETIME";

		//Security-Manager Columns
		public static final String CONST_SECURITY_ROLES_ROLE_ID = "ROLE_ID";

	//Mapping Manager Plugin Access constants
	public static final String PLUGIN_ACCESS_PUBLIC = "Public";
	/**
	 * Access levels Public and Private, capitalised, so a case-sensitive comparison against
	 * lower-case input fails.
	 */
	public static final String PLUGIN_ACCESS_PRIVATE = "Private";

	//Language Setting constants
	public static final String CONST_ENGLISH_LANG = "English";
	/**
	 * Display names of the eight supported languages. The same eight appear again as
	 * CONST_LANGUAGE_* name-and-code values and as upper-case CONST_LANG_* words further down; the
	 * three families are separate literals, so adding a language means adding it to each.
	 */
	public static final String CONST_CHINESE_LANG = "Chinese";
	public static final String CONST_FRENCH_LANG = "French";
	public static final String CONST_GERMAN_LANG = "German";
	public static final String CONST_HEBREW_LANG = "Hebrew";
	public static final String CONST_PORTUGESE_LANG = "Portugese";
	public static final String CONST_RUSSIAN_LANG = "Russian";
	public static final String CONST_SPANISH_LANG = "Spanish";

	//Settings constants
	//Label Name & Size for Recent Mapping/Mapping Preview grid
	public static final String SETTINGS_VERSION_LABEL = "SETTINGS_VERSION_LABEL";
	/**
	 * Version-label setting keys; the base key and its USER_BASED, MAPPING_MANAGER and NO variants
	 * each repeat their constant name as the value.
	 */
	public static final String SETTINGS_VERSION_LABEL_USER_BASED = "SETTINGS_VERSION_LABEL_USER_BASED";
	public static final String SETTINGS_VERSION_LABEL_MAPPING_MANAGER = "SETTINGS_VERSION_LABEL_MAPPING_MANAGER";
	public static final String SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE = "SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE";
	public static final String SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE = "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE";
	/**
	 * Defaults used where no user preference is stored: ten recent mappings and ten rows of
	 * mapping preview.
	 */
	public static final int SETTINGS_MM_USER_RECENT_MAPPINGS_DEFAULT_SIZE = 10;
	public static final int SETTINGS_MM_USER_MAPPING_PREVIEW_DEFAULT_SIZE = 10;
    //User setting for the number of test case query results to fetch
    public static final String SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE = "SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE";
    /**
     * Default of 50 test-case query results, five times the two grid defaults above.
     */
    public static final int SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_DEFAULT_SIZE = 50;
	public static final String SETTINGS_VERSION_LABEL_NO = "SETTINGS_VERSION_LABEL_NO";

	//Used for Excel Export
	public static final String SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS = "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS";

	//Layout Resize Constants---------------------------
	/*MMM Ouside regions resize formats*/
	public static final String CONST_MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT";
	/**
	 * Preference keys for layout sizes; each value drops the CONST_ prefix of its constant name
	 * and ends in RESIZE_FORMAT.
	 */
	public static final String CONST_MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT";
	public static final String CONST_MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT";
	//Inside Metadata Tree-Properties resize formats
	public static final String CONST_MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT";
	public static final String CONST_MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT";
	public static final String CONST_MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT";

	//Export-2-CSV---------------------------------------------------------------------------------
	private static final ArrayList<String> _alMappingGridPreHeader = new ArrayList<String>();

	//CSM Mapping Grid
	public static final String CSM_MAPPING_GRID_HEADER="sNo,sourceCategory,sourceCodeset,sourceCodesetVersion,sourceSystem,sourceCodeDescription,sourceCodeID,sourceCodeName,sourceCodeValue,targetCodeValue,targetCodeName,targetCodeID,targetCodeDescription,targetSystem,targetCodeset,targetCodesetVersion,targetCategory,PublishFlag,LogicalDelete,SeqId,Createdby,CreatedDate,Modifiedby,ModifiedDate";

	//Export to CSV File
	public static final String CSM_HEADER_VISIBLE_COLOMNS = "CSM_HEADER_VISIBLE_COLOMNS";
	/**
	 * Two distinct keys that differ only by the trailing underscore; equals treats them as
	 * different, so code must keep the underscore when it uses the second form.
	 */
	public static final String CSM_HEADER_VISIBLE_COLOMNS_ = "CSM_HEADER_VISIBLE_COLOMNS_";

	//Export to CSV File
	public static final String CSM_HEADER_ORDER_PREFERENCE = "CSM_HEADER_ORDER_PREFERENCE";
	/**
	 * Same pattern as the visible-columns pair: with and without a trailing underscore, stored as
	 * two different keys.
	 */
	public static final String CSM_HEADER_ORDER_PREFERENCE_ = "CSM_HEADER_ORDER_PREFERENCE_";

	//Save Grid Width after Resizing Column
	public static final String CONST_CSM_MAPPING_GRID_WIDTH_FORMAT = "CSM_MAPPING_GRID_WIDTH_FORMAT";
	/**
	 * Grid-width key pair, again differing only by the trailing underscore.
	 */
	public static final String CONST_CSM_MAPPING_GRID_WIDTH_FORMAT_ = "CSM_MAPPING_GRID_WIDTH_FORMAT_";

	//Page Setup for CSM Screens
	public static final String CONST_CSM_PAGING_SIZES_CV_CM_CMD = "CSM_PAGING_SIZES_CV_CM_CMD";
    /**
     * Non-final, so the limit of 20 can be replaced at run time, and all readers share the one
     * value.
     */
    public static int AMM_CFX_WORKFLOW_MAX_LOOPS = 20;

	/**
	 * Folder and marker names for the CAT area. CONSTANT_CAT_FOLDER_NAME is CAT while
	 * CONSTANT_CATS_FOLDER_NAME two lines down is CATS, so the single letter decides which folder
	 * is meant.
	 */
	public static final String CONSTANT_CAT_FOLDER_NAME = "CAT";
	public static final String CONSTANT_CATFXMIGRATION = "CATFXMIGRATION";

	public static final String WORKFLOW_FOLDER_NAME = "WORKFLOWS";

	public static final String CONSTANT_CATS_FOLDER_NAME = "CATS";
	/**
	 * CAT_SCRIPT and CATFX_SCRIPTS_CONST_FOLDER_NAME both hold SCRIPTS, so the parent folder, not
	 * this name, tells the two script locations apart.
	 */
	public static final String CAT_SCRIPT = "SCRIPTS";

	public static final String CATFX_CONST_FOLDER_NAME = "CATFX";
	public static final String CATFX_SCRIPTS_CONST_FOLDER_NAME = "SCRIPTS";
	/**
	 * CAT_FILES is mixed case, Files, unlike the upper-case folder names around it, which matters
	 * on file systems that treat case as significant.
	 */
	public static final String CAT_FILES = "Files";

	/**
	 * File name with its extension; it carries no path.
	 */
	public static final String CAT_SCRIPTJS = "events.js";

	/**
	 * Backup and history folder names; like the others they are bare names without separators.
	 */
	public static final String CONSTANT_CAT_BACKUP_FOLDER_NAME = "CATS_BACKUP";

	public static final String CONSTANT_CAT_HISTORY_FOLDER_NAME = "HISTORY";

	/**
	 * Both extensions include the leading dot, so they are appended straight to a base name, for
	 * example 'map' plus '.catv' gives 'map.catv'.
	 */
	public static final String CONSTANT_CAT_BACKUP_EXTENSION = ".bak";
	public static final String CONSTANT_CAT_VERSION_EXTENSION = ".catv";

	/**
	 * Connection-pool defaults. If the minimum and maximum apply to each of the three partitions,
	 * the pool spans 3 x 5 = 15 connections at least and 3 x 50 = 150 at most.
	 */
	public static final int DEFAULT_SYSTEM_CONNECTION_PARTITIONS = 3;
	public static final int DEFAULT_SYSTEM_MIN_CONNECTION_PER_PARTITIONS = 5;
	public static final int DEFAULT_SYSTEM_MAX_CONNECTION_PER_PARTITIONS = 50;
	/**
	 * Placeholder names for a schema, system, environment, table and column, each written as a
	 * single camel-case word.
	 */
	public static final String DEFAULT_SCHEMA_NAME = "DefaultSchema";
	/**
	 * The square brackets are part of the value, so a comparison must include them.
	 */
	public static final String NO_SCHEMA = "[No Schema]";
	public static final String DEFAULT_SYSTEM_NAME = "DefaultSystem";
	public static final String DEFAULT_ENVIRONMENT_NAME = "DefaultEnvironment";
	public static final String DEFAULT_TABLE_NAME = "DefaultTable";
	public static final String DEFAULT_COLUMN_NAME = "DefaultColumn";
	/**
	 * Name used for the root table of XSD metadata; it mixes case and contains an underscore.
	 */
	public static final String XSD_ROOT_TABLE_NAME = "XSD_Root";

	/**
	 * Preference keys for images, their styles and the desktop icon state; each value repeats its
	 * constant name.
	 */
	public static final String CONST_USER_SPECIFIC_IMAGE_PATH = "CONST_USER_SPECIFIC_IMAGE_PATH";
	public static final String CONST_LOGIN_IMAGE_STYLE = "CONST_LOGIN_IMAGE_STYLE";
	public static final String DESKTOP_BG_IMAGE_PATH = "DESKTOP_BG_IMAGE_PATH";
	public static final String DESKTOP_BG_IMAGE_STYLE = "DESKTOP_BG_IMAGE_STYLE";
	public static final String DESKTOP_ICONS_STATE = "DESKTOP_ICONS_STATE";

	/**
	 * Names of database character-set settings, two character-set values and five character data
	 * types, all upper case and compared as text.
	 */
	public static final String NLS_CHARACTERSET = "NLS_CHARACTERSET";
	public static final String NLS_NCHAR_CHARACTERSET = "NLS_NCHAR_CHARACTERSET";
	public static final String CHARACTERSET_AL32UTF8 = "AL32UTF8";
	public static final String CHARACTERSET_AL16UTF16 = "AL16UTF16";
	public static final String DATATYPE_NCHAR = "NCHAR";
	public static final String DATATYPE_NVARCHAR2 = "NVARCHAR2";
	public static final String DATATYPE_CHAR = "CHAR";
	public static final String DATATYPE_VARCHAR2 = "VARCHAR2";
	public static final String DATATYPE_VARCHAR = "VARCHAR";

	/**
	 * Nine preview columns in a mirrored order: '#' first, then source system, environment, table
	 * and column, followed by the target column, table, environment and system, so the two column
	 * fields sit side by side in the middle.
	 */
	public static final String AUTOMAPPING_PREVIEWGRID_HEADER = "#,sourceSystem,sourceEnvironment,sourceTable,sourceColumn,targetColumn,targetTable,targetEnvironment,targetSystem";
	public static final String AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE = "AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE";

	/**
	 * Ends with an underscore, unlike the default-order value after it, and the underscore is part
	 * of the stored key text.
	 */
	public static final String ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER = "ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_";
	/**
	 * The concatenated pieces each end with a comma, so joining them gives one continuous list of
	 * Name:width pairs such as Sno:50 and lineageBtn:30. A piece added without its trailing comma
	 * would run two pairs together into one malformed entry.
	 */
	public static final String ENDTOEND_MAPPING_SUMMARY_HEADER_DEFAULT_ORDER = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,"
			+ "SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,"
			+ "TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,"
			+ "TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,"
			+ "SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,"
			+ "SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,"
			+ "SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,"
			+ "SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,"
			+ "SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,"
			+ "SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,"
			+ "SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,"
			+ "SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,"
			+ "SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,"
			+ "SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,"
			+ "TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,"
			+ "TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,"
			+ "TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,"
			+ "TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,"
			+ "TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,"
			+ "TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,"
			+ "TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,"
			+ "TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,"
			+ "TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";

	/**
	 * As with the summary key above, the trailing underscore is part of the key text.
	 */
	public static final String ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER = "ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_";
	/**
	 * Same Name:width format, with widths from 30 for Sno to 130 for the table, column and
	 * business-rule fields. The user-defined columns 1 to 50 come at the end, each with width 90.
	 */
	public static final String ENDTOEND_MAPPING_LINEAGE_HEADER_DEFAULT_ORDER = "Sno:30,ProjectName:80,MapId:50,"
			+ "MapName:80,SourceSystem:75,SourceEnvironment:80,SourceTable:130,SourceColumn:130,SourceXPath:100,"
			+ "SourceValidValues:90,BusinessRule:130,ExtendedBusinessRule:130,TargetValidValues:90,TargetXPath:100,"
			+ "TargetValidValues:90,TargetColumn:130,TargetTable:130,TargetEnvironment:80,TargetSystem:75,"
			+ "UserDefined1:90,UserDefined2:90,UserDefined3:90,UserDefined4:90,UserDefined5:90,"
			+ "UserDefined6:90,UserDefined7:90,UserDefined8:90,UserDefined9:90,UserDefined10:90,"
			+ "UserDefined11:90,UserDefined12:90,UserDefined13:90,UserDefined14:90,UserDefined15:90,"
			+ "UserDefined16:90,UserDefined17:90,UserDefined18:90,UserDefined19:90,UserDefined20:90,"
			+ "UserDefined21:90,UserDefined22:90,UserDefined23:90,UserDefined24:90,UserDefined25:90,"
			+ "UserDefined26:90,UserDefined27:90,UserDefined28:90,UserDefined29:90,UserDefined30:90,"
			+ "UserDefined31:90,UserDefined32:90,UserDefined33:90,UserDefined34:90,UserDefined35:90,"
			+ "UserDefined36:90,UserDefined37:90,UserDefined38:90,UserDefined39:90,UserDefined40:90,"
			+ "UserDefined41:90,UserDefined42:90,UserDefined43:90,UserDefined44:90,UserDefined45:90,"
			+ "UserDefined46:90,UserDefined47:90,UserDefined48:90,UserDefined49:90,UserDefined50:90";

	/**
	 * Key for the end-to-end lineage setting; the value repeats its constant name.
	 */
	public static final String ENDTOEND_LINEAGE_SETTING = "ENDTOEND_LINEAGE_SETTING";

	// License expiry notification
	public static final String ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS = "ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS";
	public static final String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_SEND = "ADS_MM_LICENSE_RENEWAL_REMINDER_SEND";
	public static final String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE = "ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE";
	public static final String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO = "ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO";
	public static final String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS = "ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS";
	public static final String ADS_MM_LICENSE_RENEWAL_REMINDER_TEMPLATE = "Hello,</br> You are receiving this email as "
			+ "you are listed as an Administrator for the  erwin DI Suite  application. </br></br> <b>This is to remind you that your current license is about to "
			+ "expire on <font color='red'>@expiryDate@</font> i.e. in <font color='red'>@expiryDays@ days</font>.</b></br> Please contact your erwin account "
			+ "manager to get your license renewed prior to the expiration and continue the usage of the application </br></br> <I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>";
	/**
	 * Subject-line text and a notification key that go with the reminder template above.
	 */
	public static final String ADS_MM_LICENSE_RENEWAL_REMINDER_MESSAGE = "License Expiration Reminder";
	public static final String ADS_MM_LICENSE_EXPIRY_NOTIFICATION = "LICENSE_EXPIRY_NOTIFICATION";

	public static final String ADS_SM_EXPANDED_LOGICAL_NAME_TEMPLATE = "Hello,</br> Job Name       : @jobName@ </br> Job Status       : @statusMessage@ "
			+ "</br>Scheduled On : @scheduledDateTime@ </br>Completed On : @completedOn@ </br></br>"
			+ " <I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>";
	/**
	 * Subject text for the expanded logical name job email.
	 */
	public static final String ADS_SM_EXPANDED_LOGICAL_NAME_STATUS_MESSAGE = "Expanded logical Name Update status";

	/**
	 * Status and response texts for the asset sync job; the response sentence reports success
	 * only, so a failure needs different text.
	 */
	public static final String DISCOVER_ASSETS_DATA_SYNCED_STATUS_MESSAGE = "Discover Assets data synced status";
	public static final String DISCOVER_ASSETS_DATA_SYNCED_RESPONSE_MESSAGE = "Discover Assets data synced Job Successfully Executed";

	/**
	 * Notification key and the preference key that governs whether an email is sent on an expanded
	 * logical name update.
	 */
	public static final String ADS_SM_EXPANDED_LOGICAL_NAME_NOTIFICATION = "EXPANDED_LOGICAL_NAME_NOTIFICATION";
	public static final String ADS_SM_APP_PREFRENCES_SEND_EMAIL_ON_ELN_UPDATE = "SEND_EMAIL_ON_ELN_UPDATE";

	/**
	 * One-time initialisation check key; the value repeats the constant name without the CONST_
	 * prefix.
	 */
	public static final String CONST_AMM_INIT_CHECK_IS_DOCUMENT_ROOT_PATH_REMOVED = "AMM_INIT_CHECK_IS_DOCUMENT_ROOT_PATH_REMOVED";

	/**
	 * Key for whether previous stages are shown.
	 */
	public static final String CONST_SETTING_SHOW_PREVIOUS_STAGES = "SETTING_SHOW_PREVIOUS_STAGES";

	/**
	 * Upper-case error codes as strings; they read like identifiers, so they are compared as text
	 * rather than shown to users as they stand.
	 */
	public static final String QUERY_EXECUTION_FAIL = "QUERY_EXECUTION_FAIL";
	public static final String INVALID_CONNECTION_DETAILS = "INVALID_CONNECTION_DETAILS";
	public static final String INVALID_SYSTEM_NAME = "INVALID_SYSTEM_NAME";
	public static final String INVALID_ENVIRONMENT_NAME = "INVALID_ENVIRONMENT_NAME";

	/**
	 * Fifteen table-sheet headers in column order, starting with TABLE_NAME. The last entry,
	 * 'WORKFLOW STATUS', contains a space where the others use underscores, so header matching
	 * must keep that space. The list is unmodifiable, so add or remove throws
	 * UnsupportedOperationException.
	 */
	public static final List<String> METADATA_EXCEL_TABLE_HEADER_EX_U = Collections.unmodifiableList(
			Arrays.asList("TABLE_NAME", "DEFINITION", "SDI_FLAG", "SDI_CLASSIFICATION", "SDI_DESCRIPTION", "COMMENTS",
					"LOGICAL_NAME", "EXPANDED_LOGICAL_NAME", "ASSOCIATED_BUSINESS_TERM", "USED_IN_GAP_ANALYSIS",
					"FILE_TYPE", "CLASS", "ALIAS", "TABLE_TYPE", "WORKFLOW STATUS"));
	/**
	 * Column-sheet headers in column order, starting with TABLE_NAME then COLUMN_NAME and ending
	 * with 'WORKFLOW STATUS' and STORAGE_TYPE; list positions are what a reader following this
	 * order relies on.
	 */
	public static final List<String> METADATA_EXCEL_COLUMN_HEADER_EX_U = Collections
			.unmodifiableList(Arrays.asList("TABLE_NAME", "COLUMN_NAME", "DEFINITION", "LOGICAL_NAME",
					"EXPANDED_LOGICAL_NAME", "ASSOCIATED_BUSINESS_TERM", "DATATYPE", "DATA_DOMAIN", "LENGTH",
					"PRECISION", "DB_DEFAULT_VALUE", "ETL_DEFAULT_VALUE", "IDENTITY_FLAG", "NULLABLE_FLAG",
					"MIN_VALUE", "MAX_VALUE", "PERCENT_NULL_VALUE", "SCALE", "PRIMARY_KEY_FLAG", "NATURAL_KEY_FLAG",
					"FOREIGN_KEY_FLAG", "FK_TABLE_NAME", "FK_COLUMN_NAME", "SDI_FLAG", "SDI_CLASSIFICATION",
					"SDI_DESCRIPTION", "COMMENTS", "USED_IN_GAP_ANALYSIS", "FILE_STARTING_POSITION", "CLASS", "ALIAS",
					"BUSINESS_KEY_FLAG", "WORKFLOW STATUS", "STORAGE_TYPE"));
	/**
	 * Seven valid-value headers; this list has START_DATE and END_DATE, which the five-entry
	 * METADATA_EXCEL_COLUMN_VALID_VALUES_HEADER further down lacks.
	 */
	public static final List<String> METADATA_EXCEL_VALID_VALUES_HEADER = Collections.unmodifiableList(
			Arrays.asList("TABLE_NAME", "COLUMN_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION", "START_DATE", "END_DATE"));
	/**
	 * Five table-type names in upper case; contains checks against this list are case-sensitive.
	 */
	public static final List<String> METADATA_TABLE_TYPES = Collections.unmodifiableList(
			Arrays.asList("TABLE", "VIEW", "SYNONYM", "COMPONENT", "ENTITY"));
	/**
	 * Source-type names of the file and model kinds; entries mix case and some contain dots and
	 * underscores, so a lookup must use the exact text.
	 */
	public static final List<String> METADATA_FLAT_FILES = Collections.unmodifiableList(
			Arrays.asList("CSV", "ETL", "DSV", "MDB", "ERWin", "CWM_XMI_v1.1", "XSD", "JSON", "XMI", "ERWin9"));
	/**
	 * Data-quality source types, each with its own casing; contains on this list is
	 * case-sensitive, so upper-cased input such as 'CSV' matches only the first entry.
	 */
	public static final List<String> DQ_DATASOURCE_TYPES = Collections.unmodifiableList(
			Arrays.asList("CSV", "Oracle", "SqlServer", "Snowflake", "Salesforce", "MySQL"));

	/**
	 * Keys for metadata exchanged as JSON; each value is upper case and most drop the
	 * JSON_METADATA_ part of the constant name.
	 */
	public static final String JSON_METADATA_SYSTEM_ID = "SYSTEM_ID";
	public static final String JSON_METADATA_TABLE_NAME = "TAB_NAME";
	public static final String JSON_METADATA_ATT_NAME = "ATT_NAME";
	public static final String JSON_METADATA_DATATYPE = "DATA_TYPE";
	public static final String JSON_METADATA_SYSTEMNAME = "SYSTEM_NAME";
	public static final String JSON_METADATA_LENGTH = "LENGTH";
	public static final String JSON_METADATA_PRESCISION = "PRESCISION";
	public static final String JSON_METADATA_DB_DEFAULT_VALUE = "DB_DEFAULT_VALUE";
	public static final String JSON_METADATA_ETL_DEFAULT_VALUE = "ETL_DEFAULT_VALUE";
	public static final String JSON_METADATA_IDENTITY_FLAG = "IDENTITY_FLAG";
	public static final String JSON_METADATA_ENV_NAME = "ENV_NAME";
	public static final String JSON_METADATA_COL_DEF = "COL_DEF";
	public static final String JSON_METADATA_COL_COMMENTS = "COL_COMMENTS";
	public static final String JSON_METADATA_CREATED_TIME = "CREATED_TIME";
	public static final String JSON_METADATA_MODIFIED_BY = "MODIFIED_BY";
	public static final String JSON_METADATA_MODIFIED_TIME = "MODIFIED_TIME";
	public static final String JSON_METADATA_CREATEDBY = "CREATEDBY";
	public static final String JSON_METADATA_COL_NULLABLE_FLAG = "COL_NULLABLE_FLAG";
	public static final String JSON_METADATA_MIN_VALUE = "MIN_VALUE";
	public static final String JSON_METADATA_MAX_VALUE = "MAX_VALUE";
	public static final String JSON_METADATA_PERCENT_NULL_VALUE = "PERCENT_NULL_VALUE";
	public static final String JSON_METADATA_COL_SCALE = "COL_SCALE";
	public static final String JSON_METADATA_PRIMARY_KEY_FLAG = "PRIMARY_KEY_FLAG";
	public static final String JSON_METADATA_NATURAL_KEY_FLAG = "NATURAL_KEY_FLAG";
	public static final String JSON_METADATA_FK_TABLE_NAME = "FK_TABLE_NAME";
	public static final String JSON_METADATA_FK_COLUMN_NAME = "FK_COLUMN_NAME";
	public static final String JSON_METADATA_FOREIGN_KEY_FLAG = "FOREIGN_KEYF_LAG";
	public static final String JSON_METADATA_COL_DATA_DOMAIN = "COL_DATA_DOMAIN";
	public static final String JSON_METADATA_LOGICAL_COLUMN_NAME = "LOGICAL_COLUMN_NAME";
	public static final String JSON_METADATA_PHYSICAL_COLUMN_NAME = "PHYSICAL_COLUMN_NAME";
	public static final String JSON_METADATA_SDI_FLAG = "DI_FLAG";
	public static final String JSON_METADATA_SDI_DECRIPTION = "SDI_DECRIPTION";
	public static final String JSON_METADATA_SDI_CLASSIFICATION = "SDI_CLASSIFICATION";
	public static final String JSON_METADATA_SDI_CLASSIFICATION_ID = "SDI_CLASSIFICATION_ID";
	/**
	 * USERDEF1 to USERDEF5 are declared here and USERDEF6 to USERDEF10 after the gap-analysis and
	 * login-user keys, so the ten keys are not contiguous in the source.
	 */
	public static final String JSON_METADATA_USERDEF1 = "USERDEF1";
	public static final String JSON_METADATA_USERDEF2 = "USERDEF2";
	public static final String JSON_METADATA_USERDEF3 = "USERDEF3";
	public static final String JSON_METADATA_USERDEF4 = "USERDEF4";
	public static final String JSON_METADATA_USERDEF5 = "USERDEF5";
	public static final String JSON_METADATA_FILE_STARTING_POSITION = "FILE_STARTING_POSITION";
	public static final String JSON_METADATA_USED_IN_GAP_ANALYSIS = "USED_IN_GAP_ANALYSIS";
	public static final String JSON_METADATA_LOGINUSER = "LOGINUSER";
	public static final String JSON_METADATA_USERDEF6 = "USERDEF6";
	public static final String JSON_METADATA_USERDEF7 = "USERDEF7";
	public static final String JSON_METADATA_USERDEF8 = "USERDEF8";
	public static final String JSON_METADATA_USERDEF9 = "USERDEF9";
	public static final String JSON_METADATA_USERDEF10 = "USERDEF10";
	public static final String JSON_METADATA_TABLE_CLASS = "TABLE_CLASS";
	public static final String JSON_METADATA_COLUMN_CLASS = "COLUMN_CLASS";
	/**
	 * This constant and JSON_METADATA_COLUMN_ALIAS two lines down both hold COLUMN_ALIAS, so they
	 * name the same key.
	 */
	public static final String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_ALIAS = "COLUMN_ALIAS";
	public static final String JSON_METADATA_TABLE_ALIAS = "TABLE_ALIAS";
	public static final String JSON_METADATA_COLUMN_ALIAS = "COLUMN_ALIAS";
	public static final String JSON_METADATA_SCE_ID = "SCE_ID";
	public static final String JSON_METADATA_BUSINESS_KEY_FLAG="BUSINESS_KEY_FLAG";
	public static final String JSON_METADATA_ENV_BUS_ENTITY_TYPE = "ENV_BUS_ENTITY_TYPE";
	public static final String JSON_METADATA_TABLE_BUS_ENTITY_TYPE="TABLE_BUS_ENTITY_TYPE";
		
	// User Define Fields
	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION6 = "USER_DEFINATION6";
	/**
	 * These values spell USER_DEFINATION, unlike the USERDEF and USER_DEFINED families elsewhere
	 * in the class, so each family is a distinct key text and they cannot be swapped.
	 */
	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION7 = "USER_DEFINATION7";
	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION8 = "USER_DEFINATION8";
	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION9 = "USER_DEFINATION9";
	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION10 = "USER_DEFINATION10";
	
	// System Tab
	public static final String ADVANCED_BUSINESS_PROPERTIES_SYSTEM_DETAILS = "SYSTEM_DEFINITION_DETAILS";
	/**
	 * Keys for the system definition, its environments and the table and column metadata groups;
	 * some values differ from their constant names, such as SYS_CON_ENVIRONMENTS.
	 */
	public static final String ADVANCED_BUSINESS_PROPERTIES_SYSTEM_ENVIRONMENTS = "SYS_CON_ENVIRONMENTS";
	public static final String SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_METADATA = "SYSTEM_TABLE_METADATA";
	public static final String SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_COLUMN_METADATA = "SYSTEM_TABLE_COLUMN_METADATA";
	/**
	 * Comma-separated database type codes that line up by position with the nineteen display
	 * labels in SYSTEM_ENVIRONMENT_DATABASELABEL_LIST; for example CSV, first here, pairs with the
	 * first label there.
	 */
	public static final String SYSTEM_ENVIRONMENT_DATABASETYPE_LIST = "CSV,MDB,ERWin,CWM_XMI_v1.1,XSD,DB2,MySQL,NeoView,Netezza,ODBC,Oracle,Greenplum,Pervasive,SqlServer,SqlServerWindows,Sybase,Teradata,Vertica,Other";
	
	/**
	 * Nineteen labels matching the type codes above by position; a type inserted in one list needs
	 * its label inserted at the same position in the other.
	 */
	public static final String SYSTEM_ENVIRONMENT_DATABASELABEL_LIST = "MS Excel File,Ms Access,ERWin,CWM XMI (v1.1),XSD,Db2,MySql,NeoView,Netezza,ODBC,Oracle,Greenplum,Pervasive,SqlServer,Sql Server (Windows Authentication),Sybase,Teradata,Vertica,Other";
	/**
	 * ETL is a type code that does not appear in the nineteen-entry list above.
	 */
	public static final String CONST_DATABASETYPE_ETL = "ETL";
	
	//Document Status
	public static final String DOCUMENT_STATUS_LIST = "Approved,InProgress,Ready for Review";
	
	//Language
	public static final String CONST_LANGUAGE_DEFAULT = "English_en_US";
	/**
	 * Language values of the form Name_code; the default is English with en_US, the same code as
	 * CONST_LOCALE_DEFAULT, though written here as its own literal.
	 */
	public static final String CONST_LANGUAGE_CHINESE_ZV = "Chinese_zv";
	public static final String CONST_LANGUAGE_FRENCH_FR = "French_fr";
	public static final String CONST_LANGUAGE_GERMAN_DE = "German_de";
	public static final String CONST_LANGUAGE_HEBREW_HE = "Hebrew_he";
	public static final String CONST_LANGUAGE_PORTUGESE_PT = "Portugese_pt";
	public static final String CONST_LANGUAGE_RUSSIAN_RU = "Russian_ru";
	public static final String CONST_LANGUAGE_SPANISH_ES = "Spanish_es";
	
	//Change DB Parameters
	public static final String CONST_KEY_RELATION = "KEY_RELATION";
	/**
	 * Keys for relation and description, with upper-case values; KEY_DESCRIPTION further down
	 * holds the same text as CONST_KEY_DESCRIPTION.
	 */
	public static final String CONST_KEY_DESCRIPTION = "KEY_DESCRIPTION";
	
	//Language properties file parameters
	public static final String CONST_LANG_ENGLISH = "ENGLISH";
	/**
	 * Upper-case language words in an order that differs from the display names above (Hebrew
	 * comes third here), so the families cannot be matched by position.
	 */
	public static final String CONST_LANG_CHINESE = "CHINESE";
	public static final String CONST_LANG_HEBREW = "HEBREW";
	public static final String CONST_LANG_FRENCH = "FRENCH";
	public static final String CONST_LANG_GERMAN = "GERMAN";
	public static final String CONST_LANG_RUSSIAN = "RUSSIAN";
	public static final String CONST_LANG_SPANISH = "SPANISH";
	public static final String CONST_LANG_PORTUGESE = "PORTUGESE";
	/**
	 * Key id and parent id names, kept alongside the language words.
	 */
	public static final String CONST_LANG_KEY_ID = "KEY_ID";
	public static final String CONST_LANG_PARENT_ID = "PARENT_ID";
	
	/**
	 * Key whose value repeats the constant name.
	 */
	public static final String ALL_LANGUAGES_HASH_MAP = "ALL_LANGUAGES_HASH_MAP";
	
	//Transformation Manager Constants 
	//Grid column names
	public static final String TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_NAME = "TRANSFORMATION_NAME";
	/**
	 * Transformation grid column names; the values repeat their constant names apart from
	 * INFORMATICA, whose value adds _PSEUDOCODE.
	 */
	public static final String TRANSFORMATION_GRID_COLUMN_OLD_TRANSFORMATION_NAME = "OLD_TRANSFORMATION_NAME";
	/**
	 * PSUEDO_CODE and PSEUDOCODE on the next line are two different texts, so each column name has
	 * to be used exactly as written here.
	 */
	public static final String TRANSFORMATION_GRID_COLUMN_PSUEDO_CODE = "PSUEDO_CODE";
	public static final String TRANSFORMATION_GRID_COLUMN_PSEUDOCODE = "PSEUDOCODE";
	public static final String TRANSFORMATION_GRID_COLUMN_INFORMATICA = "INFORMATICA_PSEUDOCODE";
	public static final String TRANSFORMATION_GRID_COLUMN_INTENDED_USE_DESC = "INTENDED_USE_DESC";
	public static final String TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_SCOPE = "TRANSFORMATION_SCOPE";
	public static final String TRANSFORMATION_GRID_COLUMN_ADD_TRANSFORMATION = "ADD_TRANSFORMATION";
	/**
	 * State column name and the published-state flag value, both upper case.
	 */
	public static final String TRANSFORMATION_GRID_STATE = "STATE";
	public static final String TRANSFORMATION_STATE_ISPUBLISHED = "ISPUBLISHED";
	
	//Themes
	public static final String CONST_THEME_AIR_FORCE_BLUE = "Air Force Blue";
	/**
	 * Theme display names. Some differ from their constant names: CONST_THEME_TERRACE_GTM holds
	 * 'Terrace Dark Blue' and CONST_THEME_TERRACE_BLUE holds 'Terrace Black', so pick a theme by
	 * its value, not by the constant name.
	 */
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
	
	/**
	 * Skin identifiers for the eight themes that have a matching colour constant below; the suffix
	 * of each constant name links a skin to its colour.
	 */
	public static final String CONST_THEME_DHTMLX_SKIN_SKYBLUE = "dallelor_skin_skyblue";
	public static final String CONST_THEME_DHTMLX_SKIN_APPLE_GREY = "dallelor_skin_apple_grey";
	public static final String CONST_THEME_DHTMLX_SKIN_YELLOWSAND = "dallelor_skin_yellowsand";
	public static final String CONST_THEME_DHTMLX_SKIN_WHITE_SMOKE = "dallelor_skin_white_smoke";
	public static final String CONST_THEME_DHTMLX_SKIN_TERRACE_GTM = "dallelor_skin_terrace_gtm";
	public static final String CONST_THEME_DHTMLX_SKIN_TERRACE_BLUE = "dallelor_skin_terrace_blue";
	public static final String CONST_THEME_DHTMLX_SKIN_WEB_GREY = "dallelor_skin_web_grey";
	public static final String CONST_THEME_DHTMLX_SKIN_ZALNOREX = "dallelor_skin_zalnorex";
	
	/**
	 * Each colour starts with a comma, so appending one straight after its skin identifier gives a
	 * comma-separated skin,colour pair without an extra separator.
	 */
	public static final String CONST_THEME_DHTMLX_SKIN_SKYBLUE_COLOR = ",#DCECFF";
	public static final String CONST_THEME_DHTMLX_SKIN_APPLE_GREY_COLOR = ",#F3F3F4";
	public static final String CONST_THEME_DHTMLX_SKIN_YELLOWSAND_COLOR = ",#F3E7B7";
	public static final String CONST_THEME_DHTMLX_SKIN_WHITE_SMOKE_COLOR = ",#F8F8F8";
	public static final String CONST_THEME_DHTMLX_SKIN_TERRACE_GTM_COLOR = ",#69788C";
	public static final String CONST_THEME_DHTMLX_SKIN_TERRACE_BLUE_COLOR = ",#C5D6FC";
	public static final String CONST_THEME_DHTMLX_SKIN_WEB_GREY_COLOR = ",#DBDBDB";
	public static final String CONST_THEME_DHTMLX_SKIN_ZALNOREX_COLOR = ",#85B5EA";
	/**
	 * Non-final flag starting false; code can switch it at run time, and the one value is shared
	 * by every reader.
	 */
	public static boolean BGM_IS_DI_RATINGS_AVAILABLE = false;
	
	
	// Project Settings
	public static final String PROJECTID = "PROJECTID";
	/**
	 * Upper-case project and resource field keys; each value repeats its constant name.
	 */
	public static final String PROJECTNAME = "PROJECTNAME";
	public static final String PROJECTDESCRIPTION = "PROJECTDESCRIPTION";
	public static final String RESOURCENAME = "RESOURCENAME";
	public static final String RESOURCECELLPHONE = "RESOURCECELLPHONE";
	public static final String RESOURCEHOMEPHONE = "RESOURCEHOMEPHONE";
	public static final String RESOURCEEMAIL = "RESOURCEEMAIL";
	/**
	 * Markers wrapped in <% and %> that appear in query or page text; String.replace on these
	 * finds them only with the exact brackets and upper case.
	 */
	public static final String RECORDCOUNT = "<%RECORDCOUNT%>";
	public static final String RECORDSTART = "<%RECORDSTART%>";
	public static final String SEARCHTEXT = "<%SEARCHTEXT%>";

	// Logo Files 
	public static final String CLIENT_LOGO_FILE_NAME = "/WEB-INF/images/clientlogo.enc";
	/**
	 * Image paths under /WEB-INF with the .enc extension included.
	 */
	public static final String INTEGRATOR_LOGO_FILE_NAME = "/WEB-INF/images/integratorlogo.enc";
	public static final String MANUFACTURER_LOGO_FILE_NAME = "/WEB-INF/images/manufacturerlogo.enc";
	
	// Action Forward Names
	public static final String FORWARD_PERMISSION_DENIED = "permissiondenied";
	/**
	 * Lower-case forward names; lookups use the exact text, so casing such as 'permissiondenied'
	 * must match.
	 */
	public static final String FORWARD_INVALID_LOGIN = "invalidlogin";
	public static final String FORWARD_ACTION_ERROR = "actionerror";
	public static final String FORWARD_ACTION_NORESPONSE = "noresponse";
	public static final String FORWARD_ACTION_USERCREATE_DBERROR = "usercreatedberror";
	
	// User Context Attributes
	public static final String ATTIBUTE_USER_CONTEXT = "uservo";
	
	
	// System Settings Keys
	public static final String SYSTEM_SETTINGS_KEY_ADMIN_EMAIL_ID = "ADMIN_EMAIL_ID";
	/**
	 * Keys for mail and email settings; each value repeats the constant name without its
	 * SYSTEM_SETTINGS_KEY_ prefix.
	 */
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
	/**
	 * Integer error codes 101, 102 and 103, each distinct, so a switch can branch on them.
	 */
	public static final int ERROR_CODE_USER_CREATE_SENDEMAIL_FAILED = 101;
	public static final int ERROR_CODE_VALUE_ALREADY_EXISTS = 102;
	public static final int ERROR_CODE_USER_RESETPASSWORD_SENDEMAIL_FAILED = 103;
	
	// User permssion
	public static final int ERRORNO_PERMISSION_NOT_GRANTED = -91;
	/**
	 * Two negative permission codes, -91 and -92, paired with the two messages below: not granted
	 * and not logged in.
	 */
	public static final int ERRORNO_PERMISSION_NOT_LOGGED = -92;
	public static final String MESSAGE_PERMISSION_NOT_GRANTED = "You dont have permissions";
	public static final String MESSAGE_PERMISSION_NOT_LOGGED = "Please login into the application";
	
	// MM Settings
	// System Setting Keys
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_COPYMAP = "SETTINGS_SEND_EMAIL_ON_COPY_MAP";
	/**
	 * Email setting keys whose values differ from their constant names: NEWMAP resolves to
	 * SETTINGS_SEND_EMAIL_ON_NEW_MAP_CREATION, and UPLOADXMLMAP to
	 * SETTINGS_SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION.
	 */
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_MERGEMAP = "SETTINGS_SEND_EMAIL_ON_MERGE_MAP";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_NEWMAP = "SETTINGS_SEND_EMAIL_ON_NEW_MAP_CREATION";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_NEWVERSION = "SETTINGS_SEND_EMAIL_ON_NEW_VERSION_CREATION";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_UPLOADXMLMAP = "SETTINGS_SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION";
	/**
	 * The constant names say ASK but the values say ADD, for example
	 * SETTINGS_ADD_COMMENTS_ON_COPY_MAP, so stored keys must be matched on the ADD text.
	 */
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_COPYMAP = "SETTINGS_ADD_COMMENTS_ON_COPY_MAP";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_MERGEMAP = "SETTINGS_ADD_COMMENTS_ON_MERGE_MAP";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_NEWVERSION = "SETTINGS_ADD_COMMENTS_ON_NEW_VERSION_CREATION";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_UPLOADXML = "SETTINGS_ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_NEWMAP = "SETTINGS_ADD_COMMENTS_ON_NEW_MAP_CREATION";
	
	// Business Glossary Settings
	public static final String BGM_TERM_LAYOUT_VIEW = "BGM_TERM_LAYOUT_VIEW_";
	/**
	 * Both layout keys end with an underscore that is part of the key text.
	 */
	public static final String BGM_CAT_LAYOUT_VIEW = "BGM_CAT_LAYOUT_VIEW_";
	public static final String BUSINESS_GLOSSARY = "Business_Glossary";
	
	//Directory names for business glossary
	public static final String CLIENT_IMAGES="CLIENT_IMAGES";
	/**
	 * Folder names with mixed casing (Terms, Policies, Rules, BG_Images), which matters wherever
	 * file names are case-sensitive.
	 */
	public static final String BGM_TERMS="Terms";
	public static final String BGM_POLICIES ="Policies";
	public static final String BGM_RULES = "Rules";
	public static final String BGM_Images = "BG_Images";
	
	/**
	 * Goal key and the default file name used for stewardship goals.
	 */
	public static final String BGM_STEWARDSHIP_GOAL = "BGM_STEWARDSHIP_GOAL";
	public static final String BGM_STEWARDSHIP_GOAL_DEFAULT_FILENAME = "StewardShipGoals";
	//Business Entity Type
	public static final String BUSINESS_ENTITY_TYPES = "BUSINESS_ENTITY_TYPES";
	
	
	
	// Metadata Manger Properties
	public static final String KEYVALUE_MTD_OPTION_OBJECT_TYPE = "MTD_OPTION";
	/**
	 * Object-type values MTD_OPTION and MT_DEFINITION, plus document folder names; the two
	 * document names contain a space.
	 */
	public static final String KEYVALUE_MT_DEFINITION_OBJECT_TYPE = "MT_DEFINITION";
	public static final String MM_TESTCASES_DOCS_PATH = "TESTCASE_DOCS";
	public static final String MM_TABLE_DOCUMENTS = "TABLE DOCUMENTS";
	public static final String MM_COLUMN_DOCUMENTS = "COLUMN DOCUMENTS";

	// RQM Properties
	public static final String RQM_MODULE_ID="RQM";
	/**
	 * Version-label preference keys for the requirements module; the variants add
	 * _REQUIREMENTS_MANAGER, _USER_BASED and _NO to the base text.
	 */
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE" ;
	
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_REQUIREMENTS_MANAGER="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_REQUIREMENTS_MANAGER" ;
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_USER_BASED="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED" ;
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_NO="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO" ;

		//SM Environment Settings
	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_PREFERENCE = "SM_ENVIRONMENT_VERSION_LABEL_PREFERENCE" ;
	/**
	 * The first key reads VERSION_LABEL_PREFERENCE while the next three read
	 * SETTINGS_VERSION_LABEL, so the four do not share one stem.
	 */
	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL" ;
	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED" ;
	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO" ;
	
	// Test Case Manager Properties 
	
		public static final String TCM_STRING_SEPERATOR = ",";
		/**
		 * Separator used when joining the TCM sheet headers below; the headers are built by
		 * concatenating it after each name.
		 */
		public static final String TCM_TESTCASES_SHEETNAME = "Test Cases";
		public static final String TCM_TESTSTEPS_SHEETNAME = "Validation Steps";
		public static final String TCM_MASTERREFERENCE_SHEETNAME = "Master Reference";
		/**
		 * Header texts for the test-case sheet. Several are shared with the step headers, such as
		 * 'Actual Result', 'Expected Result', 'Description' and 'Validation Type', so the sheet
		 * being read, not the header text, tells a case field from a step field.
		 */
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
		
		/**
		 * Master-reference headers; their values equal the four names in
		 * TCM_MASTERREFERENCE_SHEETHEADERS, in a different order.
		 */
		public static final String TCM_TESTCASES_EXCEL_MREF_PRIORITY = "Priority";
		public static final String TCM_TESTCASES_EXCEL_MREF_STATUS = "Status";
		public static final String TCM_TESTCASES_EXCEL_MREF_VALIDTYPE = "Validation Type";
		public static final String TCM_TESTCASES_EXCEL_MREF_TESTTYPE = "Type of Testing";
		
		/**
		 * Concatenates eight header names, each followed by the separator, giving 'Test Case
		 * Name,Test Case Label,...,Testing Comments,' with a trailing comma. String.split(",")
		 * drops the trailing empty piece, but a reader that keeps empty tokens sees a ninth, empty
		 * field.
		 */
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
		/**
		 * Seven step header names built the same way, again ending with the separator.
		 */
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

	/* Test Case Management Application Constants */
	// Excel Sheet Headers for Test
	public static final String TCM_MAP_TESTCASES_SHEETHEADERS = "Test Case Name,Test Case Label,Type of Testing,Priority,Status,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Extendable,";
	/**
	 * Written as single literals: eleven test-case names and eight step names, each ending with a
	 * comma. These map sheets add Priority, Status and Extendable that the concatenated headers
	 * above lack.
	 */
	public static final String TCM_MAP_TESTSTEPS_SHEETHEADERS = "Test Case Name,Validation Step Name,Validation Type,Status,Description,Expected Result,Actual Result,Test Step Comments,";
	/**
	 * Four names with no trailing comma, unlike the sheet header strings above.
	 */
	public static final String TCM_MASTERREFERENCE_SHEETHEADERS = "Type of Testing,Validation Type,Priority,Status";
	/**
	 * Mandatory headers: only 'Test Case Name' for test cases, and that plus 'Validation Step
	 * Name' for steps; each is a subset of the matching full header list.
	 */
	public static final String TCM_TESTCASES_MANDATORY_SHEETHEADERS = "Test Case Name";
	public static final String TCM_MAP_TESTCASES_MANDATORY_SHEETHEADERS = "Test Case Name";
	public static final String TCM_TESTSTEPS_MANDATORY_SHEETHEADERS = "Test Case Name,Validation Step Name";
	public static final String TCM_MAP_TESTSTEPS_MANDATORY_SHEETHEADERS = "Test Case Name,Validation Step Name";
	/**
	 * Audit headers in the same wording as the TCM_TESTCASES_EXCEL_CREATED and MODIFIED constants
	 * above.
	 */
	public static final String TCM_TESTCASES_LOG_SHEETHEADERS = "Created By,Created Date,Modified By,Modified Date";
	/**
	 * Object-type values MMPROJECT and SMENVIRONMENT, without underscores, unlike the MM_PROJECT
	 * style used elsewhere.
	 */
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
	/**
	 * Percent-delimited markers; replace on these is case-sensitive and needs the percent signs
	 * included.
	 */
	public static final String TCM_STATISTICS_OBJECT_OBJ_IDS = "%OBJ_IDS%";
	public static final String TCM_STATISTICS_OBJECT_SM_TABLEID = "%OBJ_SM_TABLEID%";
	public static final String TCM_STATISTICS_OBJECT_MM_PROJID = "%OBJ_MM_PROJID%";
	public static final String TCM_STATISTICS_OBJECT_MM_MAPID = "%OBJ_MM_MAPID%";
	/**
	 * Object kind codes for statistics. TCM_STATISTICS_OBJECT_AMM_OBJECTS holds TCM_OBJECTS, not
	 * text with AMM in it.
	 */
	public static final String TCM_STATISTICS_OBJECT_MM_MAPPINGS = "MM_MAPPING";
	public static final String TCM_STATISTICS_OBJECT_MM_PROJECTS = "MM_PROJECT";
	public static final String TCM_STATISTICS_OBJECT_SM_TABLES = "SM_TABLE";
	public static final String TCM_STATISTICS_OBJECT_SM_ENVIRONMENTS = "SM_ENVIRONMENTS";
	public static final String TCM_STATISTICS_OBJECT_AMM_OBJECTS = "TCM_OBJECTS";
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTCASES = "TCM_TESTCASES";
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTSTEPS = "TCM_TESTSTEPS";
	/**
	 * The null-status marker appears twice, and both the code and its static-string partner hold
	 * TCM_STATUS_NULL.
	 */
	public static final String TCM_STATISTICS_OBJECT_STATUS_NULL_ROW = "TCM_STATUS_NULL";
	/**
	 * Display words for each statistics object kind; both the AMM objects and the MM projects show
	 * as 'Projects'.
	 */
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
	/**
	 * JSON keys for loading environment data; the column type key is just TYPE, and the child
	 * table id key is STMCHILD_ID without a second underscore.
	 */
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_NAME = "TABLE_NAME";
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_TYPE = "TYPE";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_TYPE = "TABLE_TYPE";
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_STCM_ID = "STCM_ID";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_STM_ID = "STM_ID";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_STM_CHILD_ID = "STMCHILD_ID";
	
	//Grid Header Preference key
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_GRID_HEADER_PREF = "SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_GRID_HEADER_PREF";
	/**
	 * Header-preference keys for the not-mapped grids, with the SOURCES and TARGETS values below
	 * selecting which grid; the constant names spell CONSTATNT while the values are plain words.
	 */
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_GRID_HEADER_PREF = "SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_GRID_HEADER_PREF";
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_CONSTATNT = "SOURCES";
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_CONSTATNT = "TARGETS";
	/**
	 * Login refusal for a user who lacks the required permissions, distinct from the license-count
	 * messages near the top of the class.
	 */
	public static final String AUTHORIZER_USER_DONT_HAVE_PERMISSIONS = "You do not have the required permissions to login. Please contact your administrator.";
	public static final String CONFIG_PROJECTS = "CONFIG_PROJECTS";
	public static final String CONFIG_METADATA = "CONFIG_METADATA";
	/**
	 * A narrower mapping header without the '-' and slNo lead columns and without many middle
	 * columns of MAPPING_GRID_HEADER, so positions differ and columns must be matched by name, not
	 * by index.
	 */
	public static final String MAPPING_SUMMARY_GRID_HEADER = "TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments";
	/**
	 * Constants for Excel
	 */
	public static final String MAPPING_SUMMARY_XL_SPEC_SHEET_NAME = "Specification Details";
	/**
	 * Sheet names for the mapping summary workbook; they contain spaces, which must be kept when
	 * sheets are looked up by name.
	 */
	public static final String MAPPING_SUMMARY_XL_USERDEFINED_SHEET_NAME = "User Defined Details";
	public static final String MAPPING_SUMMARY_XL_SPECGRID_SHEET_NAME = "Mapping Specification";
	public static final String MAPPING_SUMMARY_XL_DOCSGRID_SHEET_NAME = "Map Spec Docs";
	public static final String MAPPING_SUMMARY_XL_KEYVALUEGRID_SHEET_NAME = "Extended Properties";
	public static final String MAPPING_SUMMARY_XL_HDR_SYSTEM = "System";
	public static final String MAPPING_SUMMARY_XL_HDR_ENVIRONMENT = "Environment";
	public static final String MAPPING_SUMMARY_XL_HDR_TABLE = "Table";
	public static final String MAPPING_SUMMARY_XL_HDR_COLUMN = "Column";
	public static final String MAPPING_SUMMARY_XL_HDR_DATATYPE = "Data Type(L/P/S)";
	/**
	 * Target and source labels prefixed with T and S, so that the repeated System, Environment,
	 * Table, Column and data-type headers become distinct texts in the label row.
	 */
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
	/**
	 * Comma separator used to join the three header rows below.
	 */
	public static final String MAPPING_SUMMARY_STRING_SEPERATOR = ",";
	/**
	 * Resolves to 'Target Details,Transformations,Source Details', three group headings over the
	 * twelve sub-columns: five target columns, the two rule columns and five source columns.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_MAIN_HEADER = MAPPING_SUMMARY_XL_HDR_TARGETDETAILS + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TRANSFORMATIONS + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SOURCEDETAILS;
	/**
	 * Twelve names that repeat System, Environment, Table, Column and the data-type heading on
	 * each side of the two rule columns, so the same text appears at positions 1 and 8, and so on.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_SUB_HEADER = MAPPING_SUMMARY_XL_HDR_SYSTEM + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_ENVIRONMENT + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TABLE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_COLUMN + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_DATATYPE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_BUSSINESSRULE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_EXTBUSSINESSRULE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SYSTEM + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_ENVIRONMENT + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TABLE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_COLUMN + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_DATATYPE;
	/**
	 * Same twelve positions as the sub-header, but with T and S prefixes on the side columns so
	 * every entry is unique; the two rule headings are shared with the sub-header.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_LABLES = MAPPING_SUMMARY_XL_HDR_TGT_SYSTEM + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TGT_ENVIRONMENT + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TGT_TABLE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TGT_COLUMN + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_TGT_DATATYPE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_BUSSINESSRULE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_EXTBUSSINESSRULE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SRC_SYSTEM + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SRC_ENVIRONMENT + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SRC_TABLE + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SRC_COLUMN + MAPPING_SUMMARY_STRING_SEPERATOR + MAPPING_SUMMARY_XL_HDR_SRC_DATATYPE;
	public static final String CONFIG_MM_TREE_MAPPINGS = "CONFIG_MM_TREE_MAPPING";
	public static final String CONFIG_MM_TREE_METADATA = "CONFIG_MM_TREE_METADATA";
	/**
	 * A string, not an int; compare it with equals against text.
	 */
	public static final String DATATYPEID = "1";

	public static final String APP_PATH_RELEASE_MANAGER = "";
	/**
	 * Form permission key and the temp folder name Temp, in mixed case.
	 */
	public static final String FORM_LISTING_PERMISSIONS = "LISTINGPERMISSIONS";
	public static final String Temp_Folder = "Temp";
	/**
	 * One-character strings rather than char values, so they concatenate and compare as strings;
	 * COMMA holds the same text as MAPPING_SUMMARY_STRING_SEPERATOR.
	 */
	public static final String ZERO = "0";
	public static final String ASTERISK = "*";
	public static final String FORWORDSLASH = "/";
	public static final String COMMA = ",";
	public static final String QUESTIONMARK = "?";
	public static final String HASH = "#";
	/**
	 * Role ids share the com.ads.roles. prefix, so RM_ADMIN_ROLE_ID resolves to
	 * com.ads.roles.Administrator and RM_PUBLIC_ROLE_ID to com.ads.roles.public, with lower case
	 * after the prefix in the second.
	 */
	public static final String RM_ROLE_ID_PREFIX = "com.ads.roles.";
	public static final String RM_ADMIN_ROLE_ID = RM_ROLE_ID_PREFIX + "Administrator";
	public static final String RM_PUBLIC_ROLE_ID = RM_ROLE_ID_PREFIX + "public";
	public static final String RM_MASTER_PERMISSION_ID = "com.ads.master";

	/**
	 * Every key of FIELD_NAME_MAP and ENV_LANGUAGE_KEY_DB_COLUMN_MAP at the end of the class
	 * starts with this text followed by a dot.
	 */
	public static final String CAT_PARENT_ID = "com.ads.mm.stb";

	/**
	 * Upper-case keys that track first login and the installed version; values repeat their
	 * constant names.
	 */
	public static final String ADS_MM_VERSION_FIRST_LOGIN = "ADS_MM_VERSION_FIRST_LOGIN";
	public static final String AMM_VERSION_INSTALLED = "AMM_VERSION_INSTALLED";
	public static final String FORM_FIELD_DATASTEWARD = "DATASTEWARD";
	public static final String FORM_FIELD_DATASTEWARD_NAME = "DATA_STEWARD_NAME";
	/**
	 * Built on the role prefix, so it resolves to com.ads.roles.LegacyDataSteward.
	 */
	public static final String LEGACY_DATASTEWARD_ROLE = RM_ROLE_ID_PREFIX + "LegacyDataSteward";
	public static final String DEFAULT_DATASTEWARD_ROLE = "DEFAULT_DATASTEWARD_ROLE";
	/**
	 * Non-final and shared: the default data-steward role is kept here at run time under the
	 * DEFAULT_DATASTEWARD_ROLE key above.
	 */
	public static String  DEFAULT_DATASTEWARD_ROLE_VALUE= "";
	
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
	/**
	 * Folder name for API exports and the prefix of an export-all archive name, which ends with an
	 * underscore for the rest of the name to follow.
	 */
	public static final String TEMP_API_EXPORT_FILES_PATH = "APIEXPORTS";
	public static final String API_EXPORTALL_ZIP_NAME = "ExportAll_";
		
		
	
	/**
	 * Computed once, when this class initialises, from APIConstants.APPLICATION_DOCUMENTS_PATH at
	 * that moment plus '/TempApiDocs'. Later changes to that source field do not flow in, but
	 * because this field is non-final, code can assign a new path.
	 */
	public static String API_DOCUMENTS_BASE_PATH = APIConstants.APPLICATION_DOCUMENTS_PATH + "/TempApiDocs";
	
	/**
	 * Group names for the metadata scan jobs and their triggers, plus the key and text of a job's
	 * result message.
	 */
	public static final String SM_MD_SCAN_JOB_GROUP = "SM_MD_SCAN_JOB_GRP";
	public static final String SM_MD_SCAN_TRIGGER_GROUP = "SM_MD_SCAN_TRIGGER_GRP";
	public static final String AMM_QUARTZ_JOB_EXECUTION_MSG = "JOB_EXE_MSG";
	public static final String AMM_QUARTZ_JOB_SUCCESS_DESC = "Job Successfully Executed";
	/**
	 * Failure texts for the scan job; the second begins with a space, so it reads correctly only
	 * when appended after other text.
	 */
	public static final String AMM_QUARTZ_JOB_FAILURE_PASSWORD_NOT_EXITS = "Mestadata Scan Job execution failed Reason - password does not exists";
	public static final String AMM_QUARTZ_JOB_FAILURE_ENV_NOT_EXISTS = " System or Environment is not available";

	
	/**
	 * Setting key for the default page size of the reporting grid.
	 */
	public static final String REPM_DEFAULT_PAGE_SIZE = "SETTING_REPM_GRID_DEFAULT_PAGE_SIZE";
	
	// SQL Server global variable names
	
	public final static String[] SQLSERVER_GLOBALVARIABLES =
	{	"@@CONNECTIONS","@@CPU_BUSY","@@CURSOR_ROWS","@@DATEFIRST","@@DBTS","@@DEF_SORTORDER_ID","@@DEFAULT_LANGID","@@ERROR",
		"@@FETCH_STATUS","@@IDENTITY","@@IDLE","@@IO_BUSY","@@LANGID","@@LANGUAGE","@@LOCK_TIMEOUT","@@MAX_CONNECTIONS",
		"@@MAX_PRECISION","@@MICROSOFTVERSION","@@NESTLEVEL","@@OPTIONS","@@PACK_RECEIVED","@@PACK_SENT","@@PACKET_ERRORS",
		"@@PROCID","@@REMSERVER","@@ROWCOUNT","@@SERVERNAME","@@SERVICENAME","@@SPID","@@TEXTSIZE","@@TIMETICKS","@@TOTAL_ERRORS",
		"@@TOTAL_READ","@@TOTAL_WRITE","@@TRANCOUNT","@@VERSION","@@CHAR_CONVERT","@@CLIENT_CSID","@@CLIENT_CSNAME",
		"@@ISOLATION","@@MAXCHARLEN","@@NCHARSIZE","@@SQLSTATUS","@@THRESH_HYSTERESIS","@@TRANCHAINED","@@TRANSTATE"

	};
	/**
	 * Message that goes with the SQLSERVER_GLOBALVARIABLES array above, whose entries are the
	 * upper-case @@ names. A case-sensitive match against query text would miss lower-case
	 * spellings, so a comparison against these entries must normalise case.
	 */
	public static final String REPMQUERYWITHGLOBALVARIABLES = "Report query doesn't allow any @@ global variables";
	/**
	 * Most keys in bupPermissions start with this text. Because it has no trailing dot, startsWith
	 * also matches 'com.ads.mm.permissions' and the 'com.ads.mm.permissions.reviews' keys in that
	 * array, since 'permissions' begins with 'permission'.
	 */
	public static final String PERMISSION_KEY_PRE_FIX = "com.ads.mm.permission";
	/**
	 * Short shared names; ID here holds the same text as DG_RESP_UID further down.
	 */
	public static final String ID = "ID";
	public static final String NAME = "NAME";
	/**
	 * Lower-case form-mode values new, view and edit, plus viewRelease in camel case.
	 */
	public static final String NEW = "new";
	public static final String VIEW = "view";
	public static final String EDIT = "edit";
	public static final String VIEWRELEASE = "viewRelease";
	/**
	 * Request or response attribute names in camel case, apart from responsepage and login, which
	 * are all lower case.
	 */
	public static final String FORM_MODE = "formMode";
	public static final String USER_DETAILS = "userDetails";
	public static final String RESPONSE_TEXT = "responseText";
	public static final String RESPONSEPAGE = "responsepage";
	public static final String LOGIN = "login";
	/**
	 * Pattern text for the date-time formatters: MM is the month and mm the minute, and HH is the
	 * 0-23 hour. Swapping MM and mm or using hh would silently produce a different value rather
	 * than an error.
	 */
	public static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	/**
	 * Column names for object-to-object scope rows; the OBJECT_ID value equals TCM_OBJECT_ID.
	 */
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_ID = "OBJECT_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_TYPE_ID = "SCOPE_OBJECT_TYPE_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_ID = "SCOPE_OBJECT_ID";

	/**
	 * Seven report export headers separated by commas with no trailing comma.
	 */
	public static final String REPM_REPORT_EXPORT_HEADERS = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
	/**
	 * Twenty-four export ids joined across three literals, each piece except the last ending with
	 * a comma. codeName, codeValue and codeDesc come first, and createdBy, createdate, modifiedby
	 * and modifieddate come last, with mixed casing kept exactly.
	 */
	public static final String VALID_VALUES_EXPORT_HEADER_IDS = "codeName,codeValue,codeDesc,systemEnvName,codesetName,codesetVersion,codesetPublished,categoryHierarchy,"
			+ "startDate,endDate,userDefinedField1,userDefinedField2,userDefinedField3,userDefinedField4,userDefinedField5,userDefinedField6,"
			+ "userDefinedField7,userDefinedField8,userDefinedField9,userDefinedField10,createdBy,createdate,modifiedby,modifieddate";
	/**
	 * Folder names and flags for reporting; the folder names are mixed case while the flags are
	 * upper case.
	 */
	public static final String REPORTING_MANAGER_FOLDER = "ReportingManager";
	public static final String REPM_REPORTS_FOLDER = "Reports";
	public static final String REPM_REPORTS_FLAG = "REPORTS";
	public static final String REPM_CHARTS_FOLDER = "Charts";
	public static final String REPM_CHARTS_FLAG = "CHARTS";
	/**
	 * The extension has no leading dot, unlike .cat, .bak and .catv above, so a dot must be added
	 * when it is joined to a base name: 'q' + '.' + 'sql'.
	 */
	public static final String REPM_QUERY_FILE_EXTENSION = "sql";
	public static final String REPM_QUERY_HISTORY_FOLDER = "History";
	/**
	 * Type and tree values for the reporting manager, all upper case.
	 */
	public static final String REPM_REPORT_TYPE = "REPORT";
	public static final String REPM_CHART_TYPE = "CHART";
	public static final String IS_REPM_HISTORY_PATH_UPDATED = "IS_REPM_HISTORY_PATH_UPDATED";
	public static final String REPM_REPORTING_TREE_TYPE = "REPORTING_TREE";
 
	public static final String REPM_CATEGORIES_TREE_TYPE = "CATEGORIES_TREE";
	public static final String REPM_REPORTS_TREE_TYPE = "REPORTS_TREE";
	public static final String REPM_DASHBOARDS_TREE_TYPE = "DASHBOARDS_TREE";
	
	/**
	 * Keys for requirement email templates and mail-command settings; values repeat the constant
	 * names without KEY_.
	 */
	public static final String KEY_REQM_EMAIL_TEMPLATE_MESSAGE = "REQM_EMAIL_TEMPLATE_MESSAGE";
	public static final String KEY_REQM_EMAIL_COMMENT_MESSAGE = "REQM_EMAIL_COMMENT_MESSAGE";
	public static final String KEY_ADS_MAIL_CMD_SHELLTYPE = "ADS_MAIL_CMD_SHELLTYPE";
	public static final String KEY_ADS_MAIL_CMD_OPTION = "ADS_MAIL_CMD_OPTION";
	public static final String KEY_ADS_MAIL_CMD_CODE = "ADS_MAIL_CMD_CODE";


	/**
	 * Command ids 1, 2 and 3 stored as strings, so they are compared with equals against text ids.
	 */
	public static final String ADS_SENDMAIL_CMD_OBJECT_ID = "1";
	public static final String ADS_MAILX_CMD_OBJECT_ID = "2";
	public static final String ADS_CUSTOM_CMD_OBJECT_ID = "3";

	/**
	 * Another bare YAML file name, alongside the language, history and path files above.
	 */
	public static final String CONST_EMAIL_PREF_YAML_FILE_NAME = "Email_Preferences.yml";
	
	/**
	 * Non-final and shared across the process; code can assign it at run time.
	 */
	public static String TRANS_ETLS = "";
	
	/**
	 * Same text as CONST_KEY_DESCRIPTION, so the two constants are interchangeable in comparisons.
	 */
	public static final String KEY_DESCRIPTION = "KEY_DESCRIPTION";
	public static final String INFORMATICA_KEY = "com.ads.mm.transformation.pseudocode.informatica";
	public static final String TRANSFORMATION_KEY = "com.ads.mm.transformations";

	
	/**
	 * Preference keys for the code-value grid's visible columns and their order.
	 */
	public static final String CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE";
	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE";
	/**
	 * Twenty-four code-value grid column ids, joined from three literals whose pieces end with
	 * commas.
	 */
	public static final String CSM_CODE_VALUE_GRID_HEADER = "codeName,codeValue,codeDesc,codesetName,systemEnvName,activeFlag,deleteFlag,"
			+ "extendedProperties,startDate,endDate,userDef1,userDef2,userDef3,userDef4,userDef5,"
			+ "userDef6,userDef7,userDef8,userDef9,userDef10,createdBy,createdate,modifiedby,modifieddate";
	/**
	 * Same twenty-four ids in the same order, each with a width after a colon, such as
	 * codeName:100 and systemEnvName:160; adding a column to the header needs a matching entry
	 * here.
	 */
	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_WIDTHS = "codeName:100,codeValue:100,codeDesc:150,codesetName:100,systemEnvName:160,activeFlag:60,deleteFlag:60,"
			+ "extendedProperties:120,startDate:150,endDate:150,userDef1:150,userDef2:150,userDef3:150,userDef4:150,userDef5:150,"
			+ "userDef6:150,userDef7:150,userDef8:150,userDef9:150,userDef10:150,createdBy:100,createdate:150,modifiedby:100,modifieddate:150";
		
	/**
	 * Key prefix for test-case user-defined properties, and the two profile levels, Site and User,
	 * in mixed case.
	 */
	public static final String TESTCASE_USER_DEFINED_KEY = "com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined";
	public static final String SITE_PROFILE_PREF_KEY = "Site";
	public static final String USER_PROFILE_PREF_KEY = "User";
	
	/* ====================================Business Term Module Permissions===========================================*/
	public static final String BUSINESSTERM_MINDMAP_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.mindmap";
	public static final String BUSINESSTERM_HISTORY_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.history";
	public static final String BUSINESSTERM_WORKFLOW_LOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.workflowlog";
	/**
	 * The view-workflow id sits at the catalog level ('...catalog.viewworkflow') rather than under
	 * 'catalog.businessterms' like the history and workflow-log ids.
	 */
	public static final String BUSINESSTERM_VIEW_WORKFLOW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.viewworkflow";
	public static final String BUSINESSTERM_RICHMEDIALIBRARY_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.list";
	public static final String BUSINESSTERM_RICHMEDIALIBRARY_ADD_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.add";
	public static final String BUSINESSTERM_RICHMEDIALIBRARY_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.edit";
	public static final String BUSINESSTERM_RICHMEDIALIBRARY_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.delete";
	public static final String BUSINESSTERM_RICHMEDIALIBRARY_PREVIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.preview";
	public static final String BUSINESSTERM_EXPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog";
	/**
	 * The plural EXPORT_CATALOGS and IMPORT_CATALOGS ids omit '.catalog', for example
	 * '...businessterms.exporttoexcel', so each pair differs in path as well as in name.
	 */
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
	/**
	 * As with terms, the view-workflow id is at catalog level, and the two plural export and
	 * import ids skip the catalog segment.
	 */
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
	/**
	 * The additional-information ids use 'additionalinformation' where the term block uses
	 * 'additionaldetails', so the two modules' keys differ in wording.
	 */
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
	/**
	 * For example BUSINESSRULE_RICHMEDIALIBRARY_VIEW_PERMISSION_ID resolves to
	 * '...businessrules.documents.list'.
	 */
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
	/**
	 * The RICHMEDIALIBRARY constants of this module use '.doc.' in their values, a third wording
	 * beside '.richmedialibrary.' and '.documents.'.
	 */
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
	
	/**
	 * Setting key whose text, LINEAGE_LINKS_THRESHOLD, is the same as the name of the int field
	 * LINEAGE_LINKS_THRESHOLD further down, which starts at 3000.
	 */
	public static final String DATA_LINEAGE_LINKS_THRESHOLD="LINEAGE_LINKS_THRESHOLD";
	/* ====================================Data Governance Responsibilities===========================================*/
	public static final String DG_RESP_RG_ID = "RG_ID";
	/**
	 * Column names for responsibility rows; DG_RESP_UID holds ID, the same text as the ID
	 * constant.
	 */
	public static final String DG_RESP_RG_NAME = "RG_NAME";
	public static final String DG_RESP_UID = "ID";
	public static final String DG_RESP_USER_ID = "USER_ID";
	public static final String DG_RESP_USER_ASSIGN_STATUS = "ASSIGN_STATUS";
	/**
	 * Display name for responsibilities, with a space and mixed case.
	 */
	public static final String DG_RESPONSIBILITIES = "DG Responsibilities";
/**
 * Nine export headers in column order, written with spaces rather than underscores.
 */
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
	/**
	 * Key, error text and charset name. UTF-8 is a name that Charset.forName accepts on every Java
	 * platform.
	 */
	public static final String RM_MAPPING_PROMOTION = "RM_MAPPING_PROMOTION";
	public static final String INVALID_FILE_PATH = "Invalid File Path";
	
	public static final String CHARACTER_SET_ENCODING = "UTF-8";
	/* ====================================Login Background===========================================*/	
	public static final String LOGIN_BACKGROUND = "LOGIN_BACKGROUND";

/**
 * Starts as null and is filled at run time, so a reader must handle null until something assigns
 * it. Only the reference is shared; the byte array is not copied on read.
 */
public static byte[] LOGIN_BACKGROUND_IMAGE = null;
/**
 * Non-final colour and theme flag. DEFAULT_MENU_THEME_SELECTED is the string "true", not a
 * boolean, so callers test it with equals or Boolean.parseBoolean.
 */
public static String MENU_COLOR = "#233975";
public static String DEFAULT_MENU_THEME_SELECTED = "true";
	/*=====================================Malicious File Upload===========================================*/
	public static final String MALICIOUS_FILE_UPLOAD_NOT_ALLOWED = "Malicious files are not allowed to upload";
/**
 * Non-final threshold of 3000 that can be replaced at run time; its name matches the text of
 * DATA_LINEAGE_LINKS_THRESHOLD above.
 */
public static int LINEAGE_LINKS_THRESHOLD = 3000;

	/**
	 * Path fragments with a slash at both ends, unlike GET_DQ_SCORE and PING_CONNECTION below,
	 * which have only a leading slash; joining code must account for the difference.
	 */
	public static final String CREATE_DATASOURCE = "/createdatasource/";
	public static final String UPDATE_DATASOURCE = "/updatedatasource/";
	
	/* =================================DQ constants========================================== */
	public static final String GET_DQ_SCORE="/getscore";
	/**
	 * Path fragments with a leading slash and no trailing slash.
	 */
	public static final String PING_CONNECTION="/ping";
	
	/*====================================Schema Sync Constants===========================================*/
	public static final String PARTITION_INFORMATION="# Partition Information";
	/**
	 * Exact line texts including the leading '# '; a comparison that trims or changes case will
	 * not match them.
	 */
	public static final String DETAILED_TABLE_INFORMATION="# Detailed Table Information";
	public static final String PARTITIONING="# Partitioning";
	public static final String NOT_PARTITIONING="Not partitioned";
	
	/*==========================Sensitive data indicator in schema Sync Constant===================================*/	
	public static final String SENSITIVE_DATA_INDICATOR = "Sensitive Data Indicator";
	
	/*====Technical Metadata fallback=====*/
	public static final String BUS_ENTITY_TYPE_FALLBACK_SYSTEM="System";
	/**
	 * The environment fallback is 'Other', while the system, table and column fallbacks repeat
	 * their own level name.
	 */
	public static final String BUS_ENTITY_TYPE_FALLBACK_ENVIRONMENT="Other";
	public static final String BUS_ENTITY_TYPE_FALLBACK_TABLE="Table";
	public static final String BUS_ENTITY_TYPE_FALLBACK_COLUMN="Column";
	/**
	 * Runs during class initialisation, after the private header list above has been created and
	 * after the logger, both of which it needs. Moving this block above either declaration would
	 * make it run against a null field.
	 */
	static 
	{
		// The try ensures a failure here is logged instead of propagating; an exception escaping a
		// static initialiser would make the class fail to initialise, and then every later use of
		// any constant in it would fail.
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
			// Hands the 126-name comma-separated header string and the private list to the helper,
			// which fills the list. The text matches MAPPING_GRID_HEADER column for column but is
			// its own literal, so a column added to one needs adding to the other for the count to
			// agree with the grid.
			ApplicationUtil.stringTokensToArrayList(preHeader, _alMappingGridPreHeader);
		}
		catch(Exception e)
		{
			// Logs and carries on, so the class still initialises. The list then holds whatever
			// entries were added before the failure, possibly none, and getMappingGridColumnsCount
			// reports that smaller number.
			logger.error("Exception Occured in static Block of ApplicationUtil",e);
		}
	}
	
	/**
	 * Reports the number of mapping-grid columns as the size of the list filled by the static
	 * block above. It does no parsing of its own, so the result is whatever count the helper
	 * produced, and it is zero if that call failed before adding anything.
	 */
	public static int getMappingGridColumnsCount()
	{
		// Reads size() directly; the list is private, and no shown code adds to it after the
		// static block.
		return _alMappingGridPreHeader.size();
	}
	
	/**
	 * Output formats. JSON appears in both enums but as two distinct constants of different types,
	 * so ResponseFormat.JSON never equals WebResponseType.JSON. valueOf is case-sensitive and
	 * throws IllegalArgumentException on unknown text such as 'json'.
	 */
	public static enum ResponseFormat
	{ XML, JSON, EXCEL, PDF, IMAGE, WORD,RTF,CSV,HTML,TEXT}
	
	/**
	 * Inserting a constant anywhere but at the end shifts ordinal() for the ones after it, which
	 * matters to any code that stores or compares ordinals.
	 */
	public static enum WebResponseType
	{ FORM, GRID, JSON, TREE, HTML, TEXT, DOWNLOAD}
	
	/**
	 * Eighteen import headers for the table sheet: four fields, USER_DEFINITION1 to
	 * USER_DEFINITION10, then four more. It is a raw List, so get returns Object and callers must
	 * cast to String.
	 */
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

	/**
	 * Thirty-nine column-sheet import headers, starting TABLE_NAME then COLUMN_NAME and ending
	 * with BUSINESS_KEY_FLAG; it is a raw List like the table header list, so elements come back
	 * as Object.
	 */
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

	/**
	 * Five valid-value headers, without the START_DATE and END_DATE that
	 * METADATA_EXCEL_VALID_VALUES_HEADER has.
	 */
	public static final List METADATA_EXCEL_COLUMN_VALID_VALUES_HEADER = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME",
			"CODE_NAME",
			"CODE_VALUE",
			"CODE_DESCRIPTION"
	));

	/**
	 * Seven index headers for tables; the column version below is the same list with COLUMN_NAME
	 * inserted at index 1, so every later position shifts by one.
	 */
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

	/**
	 * The two extension-property configuration lists below and VALID_VALUE_EXT_PROP_CONFG_HEADER
	 * hold the same two entries, FIELD and TYPE, but are separate list objects.
	 */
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

	/**
	 * Relative path with no leading separator and no application path, ending in a separator so a
	 * form name can be appended directly; with a separator of '/' it reads 'WEB-INF/forms/'.
	 */
	public static final String ADS_FORMS_BASE_DIR = "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "forms" + ApplicationUtil.AMM_FILE_SEPERATOR;
	// ADS Protocols base directory name
	public static final String ADS_PROTOCOLS_BASE_DIR = ApplicationUtil.APP_PATH    + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "protocols" + ApplicationUtil.AMM_FILE_SEPERATOR;
	/**
	 * Reads ApplicationUtil.APP_PATH once, while this class initialises, so later changes to that
	 * field are not reflected here. Unlike ADS_PROTOCOLS_BASE_DIR, it stops at WEB-INF with no
	 * trailing separator, so callers must add one before a child name.
	 */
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

	/**
	 * Non-final switches starting false that code can flip at run time; one shared value serves
	 * every reader.
	 */
	public static boolean ENFORCE_USER_ASSIGNMENT_IN_SM = false;
	public static boolean ENFORCE_USER_ASSIGNMENT_IN_BGM = false;

	/**
	 * Non-final cleanup settings: 12 for each retention period and -1 for each version count, all
	 * replaceable at run time.
	 */
	public static int CLEANUP_HISTORY_RETENTION_PERIOD = 12;
	public static int MAP_CLEANUP_VERSION_COUNT = -1;
	public static int MAP_CLEANUP_RETENTION_PERIOD = 12;
	public static int ENV_CLEANUP_VERSION_COUNT = -1;
	public static int ENV_CLEANUP_RETENTION_PERIOD = 12;

	/**
	 * Non-final data-quality precision of 2 and a profiling switch starting false.
	 */
	public static int DQ_PRECISION_LENGTH = 2;
	public static boolean IS_PROFILING_ENABLED = false;


// Key is the object level and value is the CSS class used to colour it
private static final Map<Integer,String> OBJECT_COLOR_CSS_BUCKET_MUTABLE = new HashMap<Integer,String>();
/**
 * Fills the private colour map after its declaration above; keys 0 to 5 map to the CSS classes
 * level_zero through level_five.
 */
static
{

	// HashMap.get returns null for any key outside 0 to 5, such as 6 or -1, so callers must handle
	// null for deeper levels. Keys are Integer, so a Long 3 would not find the entry for 3.
	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(0,"level_zero");
	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(1,"level_one");
	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(2,"level_two");
	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(3,"level_three");
	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(4,"level_four");
	OBJECT_COLOR_CSS_BUCKET_MUTABLE.put(5,"level_five");

}

 /**
  * Collections.unmodifiableMap returns a read-only view of the private map, not a copy; writes
  * through it throw UnsupportedOperationException. The backing map is written only in the static
  * block above, so the view's content is fixed once initialisation ends.
  */
 public static final Map<Integer, String> OBJECT_COLOR_CSS_BUCKET = Collections
		.unmodifiableMap(OBJECT_COLOR_CSS_BUCKET_MUTABLE);



// Key is Language Label Key and value is Extended property name

private static final LinkedHashMap<String,String> FIELD_NAME_MUTABLE_MAP = new LinkedHashMap<String,String>();

/**
 * LinkedHashMap keeps insertion order, so iterating FIELD_NAME_MAP yields the keys in the order
 * they are put here, from sysenvtype through draft, and screens built from it follow that order.
 */
static
{
	// Maps a language label key to a property name; for example com.ads.mm.stb.sysenvport gives
	// databasePort, and the same key in ENV_LANGUAGE_KEY_DB_COLUMN_MAP gives PORT. Because both
	// maps hold the same keys, a key can be used to go from the property name to the column name.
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
/**
 * Read-only view over the map above. put or remove throw UnsupportedOperationException, while get
 * and iteration follow the insertion order kept by LinkedHashMap.
 */
public static final Map<String, String> FIELD_NAME_MAP = Collections.unmodifiableMap(FIELD_NAME_MUTABLE_MAP);


// Key is Language Label Key and value is the environment database column name
private static final LinkedHashMap<String,String> ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP = new LinkedHashMap<String,String>();
/**
 * Fills the column map with the same keys, in the same order, as the field-name map, so the two
 * can be iterated side by side.
 */
static
{
	// Maps each label key to an environment column name; for example com.ads.mm.stb.sysenvdbtype
	// gives DATABASE_TYPE here and databaseType in FIELD_NAME_MAP.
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
	// These last two entries hold the same camel-case text as in FIELD_NAME_MAP, workflowStatus
	// and draft, rather than upper-case names like the entries before them.
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.workflowstatus","workflowStatus");
	ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP.put("com.ads.mm.stb.draft","draft");
}
/**
 * Read-only, insertion-ordered view of the column map; writes through it throw
 * UnsupportedOperationException.
 */
public static final Map<String, String> ENV_LANGUAGE_KEY_DB_COLUMN_MAP = Collections.unmodifiableMap(ENV_LANGUAGE_KEY_DB_COLUMN_MUTABLE_MAP);


/**
 * Non-final flag starting false that code can set while a lineage sync runs; all readers share the
 * one value.
 */
public static  boolean isLineageSyncRunning=false;
/**
 * Final fixes only the reference. The list starts empty and stays modifiable, so code can add
 * entries, and every reader sees the same list object.
 */
public static final List<AuthenticationMechanismDetails> authenticationMechanisms= new ArrayList<>();
/**
 * Non-final message slot that code can assign at run time; one shared value serves every reader.
 */
public static String SM_PREVIEW_DATA_GRID_ERROR_MESSAGE = "";

}
