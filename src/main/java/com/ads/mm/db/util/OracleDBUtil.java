/*
 * Reads Oracle catalog metadata through a connection pool and builds an in-memory model of
 * schemas, tables, views, synonyms and their columns. loadEnvironment picks catalog query
 * templates by DBA access and by whether columns and comments are wanted. It fills their
 * placeholder tokens with WHERE fragments from the generateQueryConditions overloads and
 * generateQueryConditionsForList, runs each filled query, and hands the rows to one of three
 * populate methods that merge them into one DBEnvironment. Selected objects are queried in windows
 * whose position lives in an ADSProperties object that the condition builders advance between
 * passes. After the main scan the code can follow nested synonyms and attach SDI classifications,
 * and separate helpers list schemas, read character-set parameters and scale column sizes.
 */
package com.ads.mm.db.util;

import com.ads.api.beans.common.SDIClassification;
import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.ADSProperties;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.codecs.Codec;
import org.owasp.esapi.codecs.OracleCodec;

/**
 * Oracle metadata scanner. It builds SQL text from query templates loaded by key, fills
 * placeholder tokens with generated WHERE fragments, and folds the result rows into DBEnvironment,
 * DBSchema, DBTable and DBColumn objects. Each call to loadEnvironment loads the query templates and
 * the batch size into its own local variables.
 */
public class OracleDBUtil extends DBUtil {

    private static String QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES = null;

    private static String QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES_COLUMNS_COMMENTS = null;

    private static String QUERY_ORACLE_METADATA_SCAN_SCHEMA_VIEWS_COLUMNS_COMMENTS = null;

    private static String QUERY_ORACLE_METADATA_SCAN_SCHEMA_SYNONYM_COLUMNS_COMMENTS = null;

    private static String QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES_COLUMNS = null;

    private static String QUERY_ORACLE_METADATA_SCAN_SCHEMA_VIEWS_COLUMNS = null;

    private static String QUERY_ORACLE_METADATA_SCAN_SCHEMA_SYNONYM_COLUMNS = null;

    /**
     * Tokens that query templates carry and that replaceAll swaps for generated text; as plain
     * identifiers they match literally when used as regex patterns. QUERY_CONDITION_TABLE is a
     * prefix of the _ATC, _CONS_COLS, _A_C and _SCHEMA tokens, so in a template holding a longer
     * token, that token has to be replaced first or the short one would eat its front.
     */
    private static final String QUERY_CONDITION_TABLE_SCHEMA = "QUERY_CONDITION_TABLE_SCHEMA";

    private static final String QUERY_CONDITION_OBJECT_TYPES = "QUERY_CONDITION_OBJECT_TYPES";

    private static final String QUERY_CONDITION_TABLE = "QUERY_CONDITION_TABLE";

    private static final String QUERY_CONDITION_TABLE_ATC = "QUERY_CONDITION_TABLE_ATC";

    private static final String QUERY_CONDITION_TABLE_CONS_COLS = "QUERY_CONDITION_TABLE_CONS_COLS";

    private static final String QUERY_CONDITION_TABLE_A_C = "QUERY_CONDITION_TABLE_A_C";

    private static final String QUERY_CONDITION_VIEW = "QUERY_CONDITION_VIEW";

    private static final String QUERY_CONDITION_SYNONYMN = "QUERY_CONDITION_SYNONYMN";

    /**
     * Counter threshold for every IN list built here: a name is appended while the running counter
     * is at most 999, so the first group takes 1000 names before an "OR ... IN (" group is opened.
     */
    private int MAX_IN_LIST_COUNT = Integer.parseInt("999");

    /**
     * Default number of objects put into one metadata query. A positive query batch limit replaces
     * it for that call only.
     */
    private static int BREAK_TABLE_COUNT = 50;

    /**
     * Keys into the ADSProperties object that carries include flags, column prefixes and name
     * columns from loadEnvironment into the condition builders.
     */
    private static final String QUERY_CONDITION_INCLUDE_SCHEMA = "QUERY_CONDITION_INCLUDE_SCHEMA";

    private static final String QUERY_CONDITION_INCLUDE_TABLE = "QUERY_CONDITION_INCLUDE_TABLE";

    private static final String QUERY_CONDITION_INCLUDE_VIEW = "QUERY_CONDITION_INCLUDE_VIEW";

    private static final String QUERY_CONDITION_INCLUDE_SYNONYM = "QUERY_CONDITION_INCLUDE_SYNONYM";

    private static final String QUERY_CONDITION_PREFIX_SCHEMA = "QUERY_CONDITION_PREFIX_SCHEMA";

    private static final String QUERY_CONDITION_PREFIX_TABLE = "QUERY_CONDITION_PREFIX_TABLE";

    private static final String QUERY_CONDITION_PREFIX_TABLE_SCHEMA = "QUERY_CONDITION_PREFIX_TABLE_SCHEMA";

    private static final String QUERY_CONDITION_PREFIX_VIEW = "QUERY_CONDITION_PREFIX_VIEW";

    private static final String QUERY_CONDITION_PREFIX_VIEW_SCHEMA = "QUERY_CONDITION_PREFIX_VIEW_SCHEMA";

    private static final String QUERY_CONDITION_PREFIX_SYNONYM = "QUERY_CONDITION_PREFIX_SYNONYM";

    private static final String QUERY_CONDITION_PREFIX_SYNONYM_SCHEMA = "QUERY_CONDITION_PREFIX_SYNONYM_SCHEMA";

    private static final String QUERY_CONDITION_TABLE_NAME = "QUERY_CONDITION_TABLE_NAME";

    private static final String QUERY_CONDITION_VIEW_NAME = "QUERY_CONDITION_VIEW_NAME";

    private static final String QUERY_CONDITION_SYNONYM_NAME = "QUERY_CONDITION_SYNONYM_NAME";

    /**
     * Keys of the maps returned by the generateQueryConditions overloads: the condition map, the
     * updated properties, the builder and the loop flag.
     */
    private static final String QUERY_CONDITION_MAP = "QUERY_CONDITION_MAP";

    private static final String QUERY_CONDITION_PROPERTIES = "QUERY_CONDITION_PROPERTIES";

    private static final String QUERY_CONDITION_STRING_BUILDER = "QUERY_CONDITION_STRING_BUILDER";

    private static final String QUERY_CONDITION_CONTINUE_LOOP = "QUERY_CONDITION_CONTINUE_LOOP";

    /**
     * Column labels read from every scan result set, so each query template has to return columns
     * with these exact names.
     */
    private static final String COLUMN_ORACLE_SCAN_OWNER = "OWNER";

    private static final String COLUMN_ORACLE_SCAN_TABLE_NAME = "TABLE_NAME";

    private static final String COLUMN_ORACLE_SCAN_COLUMN_NAME = "COLUMN_NAME";

    private static final String COLUMN_ORACLE_SCAN_COLUMN_ID = "COLUMN_ID";

    private static final String COLUMN_ORACLE_SCAN_TYPE_NAME = "TYPE_NAME";

    private static final String COLUMN_ORACLE_SCAN_COLUMN_SIZE = "COLUMN_SIZE";

    private static final String COLUMN_ORACLE_SCAN_DATA_PRECISION = "DATA_PRECISION";

    private static final String COLUMN_ORACLE_SCAN_DECIMAL_DIGITS = "DECIMAL_DIGITS";

    private static final String COLUMN_ORACLE_SCAN_MIN_VALUE = "MIN_VALUE";

    private static final String COLUMN_ORACLE_SCAN_MAX_VALUE = "MAX_VALUE";

    private static final String COLUMN_ORACLE_SCAN_DEFAULT_VALUE = "DEFAULT_VALUE";

    private static final String COLUMN_ORACLE_SCAN_IS_NULLABLE = "IS_NULLABLE";

    private static final String COLUMN_ORACLE_SCAN_COLUMN_REMARKS = "COLUMN_REMARKS";

    private static final String COLUMN_ORACLE_SCAN_TABLE_REMARKS = "TABLE_REMARKS";

    private static final String COLUMN_ORACLE_SCAN_IS_IDENTITY = "IS_IDENTITY";

    private static final String COLUMN_ORACLE_SCAN_ACTUAL_TABLE_NAME = "ACTUAL_TABLE_NAME";

    private static final String COLUMN_ORACLE_SCAN_OBJECT_TYPE = "OBJECT_TYPE";

    private static final String COLUMN_ORACLE_SCAN_IS_PRIMARY = "IS_PRIMARY";

    private static final String COLUMN_ORACLE_SCAN_IS_FOREIGN = "IS_FOREIGN";

    private static final String COLUMN_ORACLE_SCAN_P_TABLE_NAME = "P_TABLE_NAME";

    private static final String COLUMN_ORACLE_SCAN_P_COLUMN_NAME = "P_COLUMN_NAME";

    private static final String COLUMN_ORACLE_SCAN_CHAR_USED = "CHAR_USED";

    /**
     * Batch window kept in the properties: the start index of the next window and its size,
     * advanced by the condition builders after each pass.
     */
    private static final String QUERY_CONDITION_LOOP_FROM_INDEX = "QUERY_CONDITION_LOOP_FROM_INDEX";

    private static final String QUERY_CONDITION_LOOP_MAX_COUNT = "QUERY_CONDITION_LOOP_MAX_COUNT";

    /**
     * Columns of the character-set query read by getOracleDBCharacterSetType.
     */
    public static final String COLUMN_PARAMETER = "PARAMETER";

    public static final String COLUMN_VALUE = "VALUE";



    /**
     * The constant COLUMN_CHARACTER_TYPE_CHAR.
     */

    public static final String COLUMN_CHARACTER_TYPE_CHAR = "CHAR";

    private static final Logger LOGGER = LogManager.getLogger(OracleDBUtil.class);

    /**
     * Codec passed to ESAPI encodeForSQL for every name put between single quotes in generated
     * SQL; the Oracle codec doubles each single quote, so a name such as O'NEIL becomes O''NEIL
     * inside the literal.
     */
    Codec oracleCodec = new OracleCodec();

    /**
     * Load environment from database.
     *
     * @param systemId       System Id
     * @param environmentName   Environment Name
     * @param userId            UserId
     * @param dbHelper          DB Helper
     * @param canSkipColumns    {@code true} or {@code false}
     * @param canSkipComments   {@code true} or {@code false}
     * @param pool              Connection Pool to get connection
     * @param selectedTables    List of Tables selected for scanning
     * @param selectedViews     List of Views selected for scanning
     * @param selectedSynonyms  List of Synonyms selected for scanning
     * @param selectedObjectsList List of objects selected to be scanned
     * @return                  DBEnvironment from the Database
     */
    @Override
    public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper, boolean canSkipColumns,
        boolean canSkipComments, BaseConnectionPool pool, List<String> selectedTables, List<String> selectedViews,
        List<String> selectedSynonyms, List<String> selectedObjectsList) {
        // Skeleton built from the caller's selection; null means no selection, which sends the
        // scan down the whole-database branch further on.
        DBEnvironment dbEnvironment = null;
        String QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES = null;
        String QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES_COLUMNS_COMMENTS = null;
        String QUERY_ORACLE_METADATA_SCAN_SCHEMA_VIEWS_COLUMNS_COMMENTS = null;
        String QUERY_ORACLE_METADATA_SCAN_SCHEMA_SYNONYM_COLUMNS_COMMENTS = null;
        String QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES_COLUMNS = null;
        String QUERY_ORACLE_METADATA_SCAN_SCHEMA_VIEWS_COLUMNS = null;
        String QUERY_ORACLE_METADATA_SCAN_SCHEMA_SYNONYM_COLUMNS = null;
        // Starts from the default batch size held by the static field; only this local copy
        // changes below, so one call's limit does not leak into later calls.
        int BREAK_TABLE_COUNT = OracleDBUtil.BREAK_TABLE_COUNT;
        Connection con = null;
        Statement stm = null;
        ResultSet rs = null;
        Map<String, String> _oracleCharacterSetType = null;
        if (selectedObjectsList != null) {
            // parseSelection turns the selected object strings into schemas holding per-type
            // lists, and those lists drive the batched queries in the first branch below.
            dbEnvironment = DBUtil.parseSelection(environmentName, selectedObjectsList);
        }
        // Accumulates every pass; the populate methods create it on their first call when it is
        // still null and add into it afterwards.
        DBEnvironment dbEnvRet = null;
        try {
            con = pool.getConnection();
            // Only a positive limit replaces this call's batch size. Zero or a negative value
            // keeps the default held by the static field.
            if (dbHelper.getQueryBatchLimit() > 0) {
                BREAK_TABLE_COUNT = dbHelper.getQueryBatchLimit();
            }
            // Every template key exists in a dba and an all form, and the helper's DBA access flag
            // chooses which set this call uses.
            if (dbHelper.isHasAccessToDba()) {
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.tables.dba");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES_COLUMNS_COMMENTS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.tables.columns.comments.dba");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_VIEWS_COLUMNS_COMMENTS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.view.columns.comments.dba");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_SYNONYM_COLUMNS_COMMENTS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.columns.commets.dba");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES_COLUMNS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.table.columns.dba");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_VIEWS_COLUMNS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.views.columns.dba");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_SYNONYM_COLUMNS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.columns.dba");
            } else {
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.tables.all");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES_COLUMNS_COMMENTS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.tables.columns.comments.all");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_VIEWS_COLUMNS_COMMENTS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.view.columns.comments.all");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_SYNONYM_COLUMNS_COMMENTS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.columns.commets.all");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES_COLUMNS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.table.columns.all");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_VIEWS_COLUMNS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.views.columns.all");
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_SYNONYM_COLUMNS =
                    QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.columns.all");
            }
            // Shared settings for the condition builders: tables and views are qualified with
            // "ATC." and match on TABLE_NAME, synonyms with "S." and match on SYNONYM_NAME, so a
            // fragment reads like " (S.OWNER = 'HR' AND S.SYNONYM_NAME IN('X'))".
            ADSProperties prop = new ADSProperties();
            prop.setBoolean(QUERY_CONDITION_INCLUDE_SCHEMA, true);
            prop.setBoolean(QUERY_CONDITION_INCLUDE_TABLE, true);
            prop.setBoolean(QUERY_CONDITION_INCLUDE_VIEW, true);
            prop.setBoolean(QUERY_CONDITION_INCLUDE_SYNONYM, true);
            prop.setProperty(QUERY_CONDITION_PREFIX_TABLE, "ATC.");
            prop.setProperty(QUERY_CONDITION_PREFIX_TABLE_SCHEMA, "ATC.");
            prop.setProperty(QUERY_CONDITION_PREFIX_SYNONYM, "S.");
            prop.setProperty(QUERY_CONDITION_PREFIX_SYNONYM_SCHEMA, "S.");
            prop.setProperty(QUERY_CONDITION_PREFIX_VIEW, "ATC.");
            prop.setProperty(QUERY_CONDITION_PREFIX_VIEW_SCHEMA, "ATC.");
            prop.setProperty(QUERY_CONDITION_TABLE_NAME, COLUMN_ORACLE_SCAN_TABLE_NAME);
            prop.setProperty(QUERY_CONDITION_VIEW_NAME, COLUMN_ORACLE_SCAN_TABLE_NAME);
            prop.setProperty(QUERY_CONDITION_SYNONYM_NAME, "SYNONYM_NAME");
            // Initial template: the plain object list when columns are skipped, otherwise the
            // table-columns-with-comments one, which the per-type switch below may replace.
            String query = canSkipColumns ? QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES :
                QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES_COLUMNS_COMMENTS;
            // Unfilled copy of the starting template, put back after each pass so the next pass
            // finds its tokens again.
            String tmpQuery = query;
            if (dbEnvironment != null) {
                for (DBSchema dbSchema : dbEnvironment.getSchemas().values()) {

                    // Each object type of a schema is batched on its own, so tables, views and
                    // synonyms never share one query here.
                    HashMap<DBTable.TableType, List<DBTable>> hmLists = dbSchema.getAllLists();
                    for (Map.Entry<DBTable.TableType, List<DBTable>> tableType : hmLists.entrySet()) {
                        // Resets the window for every type: start at index 0 with the call's batch
                        // size, and assume another pass until a builder says otherwise.
                        prop.setInt(QUERY_CONDITION_LOOP_FROM_INDEX, 0);
                        prop.setInt(QUERY_CONDITION_LOOP_MAX_COUNT, BREAK_TABLE_COUNT);
                        prop.setBoolean(QUERY_CONDITION_CONTINUE_LOOP, true);
                        do {
                            if (!canSkipColumns) {
                                String prefixTableSchema = null;
                                String prefixTable = null;
                                String tableName = null;
                                List<DBTable> listTable = tableType.getValue();
                                // An empty or missing list leaves the do-while at once, so no
                                // query is run for that type.
                                if (listTable == null || listTable.size() == 0) {
                                    break;
                                }
                                // Picks prefixes, the name column and the template per type; the
                                // comments flag chooses between the plain and the comments variant
                                // of each template.
                                switch (tableType.getKey()) {
                                case TABLE:
                                    prefixTableSchema = prop.getProperty(QUERY_CONDITION_PREFIX_TABLE_SCHEMA);
                                    prefixTable = prop.getProperty(QUERY_CONDITION_PREFIX_TABLE);
                                    tableName = prop.getProperty(QUERY_CONDITION_TABLE_NAME);
                                    query = !dbHelper.isReadComments() ?
                                        QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES_COLUMNS :
                                        QUERY_ORACLE_METADATA_SCAN_SCHEMA_TABLES_COLUMNS_COMMENTS;
                                    break;
                                case VIEW:
                                    prefixTableSchema = prop.getProperty(QUERY_CONDITION_PREFIX_VIEW_SCHEMA);
                                    prefixTable = prop.getProperty(QUERY_CONDITION_PREFIX_VIEW);
                                    tableName = prop.getProperty(QUERY_CONDITION_VIEW_NAME);
                                    query = !dbHelper.isReadComments() ?
                                        QUERY_ORACLE_METADATA_SCAN_SCHEMA_VIEWS_COLUMNS :
                                        QUERY_ORACLE_METADATA_SCAN_SCHEMA_VIEWS_COLUMNS_COMMENTS;
                                    break;
                                case SYNONYM:
                                    prefixTableSchema = prop.getProperty(QUERY_CONDITION_PREFIX_SYNONYM_SCHEMA);
                                    prefixTable = prop.getProperty(QUERY_CONDITION_PREFIX_SYNONYM);
                                    tableName = prop.getProperty(QUERY_CONDITION_SYNONYM_NAME);
                                    query = !dbHelper.isReadComments() ?
                                        QUERY_ORACLE_METADATA_SCAN_SCHEMA_SYNONYM_COLUMNS :
                                        QUERY_ORACLE_METADATA_SCAN_SCHEMA_SYNONYM_COLUMNS_COMMENTS;
                                    break;
                                default:
                                    break;
                                }
                                // A fresh builder per pass, so each query holds only the current
                                // window of names.
                                StringBuilder sbu = new StringBuilder();
                                // Builds one window of names, e.g. " (ATC.OWNER = 'HR' AND
                                // ATC.TABLE_NAME IN('EMP','DEPT'))", and moves the start index and
                                // the continue flag in prop for the next pass.
                                Map<String, Object> hmOut = generateQueryConditions(listTable, sbu, dbSchema, prop,
                                    prefixTableSchema, prefixTable, tableName);
                                // The builder hands back the same properties object it updated, so
                                // prop keeps the advanced window.
                                prop = (ADSProperties)hmOut.get(QUERY_CONDITION_PROPERTIES);
                                String whereCondition;
                                // Tables take the long tokens so each query alias gets its own
                                // copy of the condition; views and synonyms fill only
                                // QUERY_CONDITION_TABLE.
                                switch (tableType.getKey()) {
                                case TABLE:
                                    whereCondition = (String)hmOut.get(QUERY_CONDITION_TABLE);
                                    // The table condition is written three times: as built for
                                    // ATC, with ATC.OWNER and ATC.TABLE_NAME rewritten to
                                    // CONS.OWNER and COLS.TABLE_NAME, and to A.OWNER and
                                    // C.TABLE_NAME. quoteReplacement keeps a "$" or backslash in
                                    // an object name from being read as a group reference.
                                    query = query.replaceAll(QUERY_CONDITION_TABLE_ATC, Matcher.quoteReplacement(whereCondition))
                                        .replaceAll(QUERY_CONDITION_TABLE_CONS_COLS,
                                            Matcher.quoteReplacement(whereCondition.replaceAll(prefixTableSchema + COLUMN_ORACLE_SCAN_OWNER, "CONS.OWNER")
                                                .replaceAll(prefixTable + tableName, Matcher.quoteReplacement("COLS."
                                                    + ESAPI.encoder().encodeForSQL(oracleCodec, tableName)))))
                                        .replaceAll(QUERY_CONDITION_TABLE_A_C,
                                            Matcher.quoteReplacement(whereCondition.replaceAll(prefixTableSchema + COLUMN_ORACLE_SCAN_OWNER, "A.OWNER")
                                                .replaceAll(prefixTable + tableName, Matcher.quoteReplacement("C."
                                                    + ESAPI.encoder().encodeForSQL(oracleCodec, tableName)))));
                                    break;
                                default:
                                    // View and synonym templates carry only the short token, which
                                    // is filled with the built condition unchanged.
                                    query = query.replaceAll(QUERY_CONDITION_TABLE, Matcher.quoteReplacement((String)hmOut.get(QUERY_CONDITION_TABLE)));
                                }
                            } else {
                                // Column-less scan: the current schema and object type fill
                                // their tokens in a single query, and the loop stops after one
                                // pass.
                                if (tableType.getValue() == null || tableType.getValue().isEmpty()) {
                                    break;
                                }
                                // The schema name becomes a one-item list " ('HR')" and the object
                                // type is filled from getActualName of the current type.
                                query = query.replaceAll(QUERY_CONDITION_TABLE_SCHEMA, Matcher.quoteReplacement(" ('" + ESAPI.encoder().encodeForSQL(oracleCodec, dbSchema.getSchemaName()) + "')"))
                                    .replaceAll(QUERY_CONDITION_OBJECT_TYPES, Matcher.quoteReplacement(tableType.getKey().getActualName()));
                                prop.setBoolean(QUERY_CONDITION_CONTINUE_LOOP, false);
                            }
                            // Runs the filled query; the helper returns the result set and its
                            // statement in a map under "ResultSet" and "PreparedStatement", and
                            // the statement is kept so the finally block can release it.
                            HashMap<String, Object> executeDynamicQuery = ApplicationUtil.executeDynamicQuery(con, query, 0, 500);
                            rs = (ResultSet)executeDynamicQuery.get("ResultSet");
                            stm = (PreparedStatement)executeDynamicQuery.get("PreparedStatement");
                            // The same three-way choice as the template choice: no columns,
                            // columns without comments, or columns with comments, each merging
                            // into dbEnvRet.
                            if (canSkipColumns) {
                                dbEnvRet =
                                    populateDBEnvironmentWithoutColumns(dbEnvRet, rs, environmentName, userId, selectedTables, selectedViews,
                                        selectedSynonyms);
                            } else if (!dbHelper.isReadComments()) {
                                dbEnvRet =
                                    populateDBEnvironmentWithoutComments(_oracleCharacterSetType, dbEnvRet, rs, environmentName,
                                        userId);
                            } else {
                                dbEnvRet = populateDBEnvironment(_oracleCharacterSetType, dbEnvRet, rs, environmentName, userId);
                            }
                            // Releases this pass's result set before the next pass opens a new
                            // one.
                            pool.release(rs);
                            // Puts the unfilled template back; the column branch chooses its
                            // template again in the switch, while the column-less branch depends
                            // on this reset to find its tokens for the next type.
                            query = tmpQuery;

                        } while (prop.getBoolean(QUERY_CONDITION_CONTINUE_LOOP));
                    }
                }
            } else {
                // Whole-environment branch, used when no selection was parsed: passes repeat while
                // the continue flag stays set.
                do {
                    if (!canSkipColumns) {
                        // Builds the condition from the whole environment and takes back the
                        // updated properties holding the next window.
                        Map<String, Object> hmRet = generateQueryConditions(dbEnvironment, prop);
                        HashMap<String, String> hmConditions = (HashMap<String, String>)hmRet.get(QUERY_CONDITION_MAP);
                        prop = (ADSProperties)hmRet.get(QUERY_CONDITION_PROPERTIES);
                        query = query.replaceAll(QUERY_CONDITION_TABLE, Matcher.quoteReplacement(hmConditions.get(QUERY_CONDITION_TABLE)));
                    } else if (selectedObjectsList == null) {
                        // Column-less listing of the database: schemas come from the helper's
                        // comma list, e.g. " ('HR','SALES')", object types from its read flags,
                        // and one pass is run.
                        query = query.replaceAll(QUERY_CONDITION_TABLE_SCHEMA, Matcher.quoteReplacement(generateQueryConditionForSchemas(dbHelper).toString()))
                            .replaceAll(QUERY_CONDITION_OBJECT_TYPES, Matcher.quoteReplacement(parseObjectTypes(dbHelper)));
                        prop.setBoolean(QUERY_CONDITION_CONTINUE_LOOP, false);
                    }
                    System.out.println("Query: " + query);
                    // Same execution and merge as in the selected-objects branch.
                    HashMap<String, Object> executeDynamicQuery = ApplicationUtil.executeDynamicQuery(con, query, 0, 500);
                    rs = (ResultSet)executeDynamicQuery.get("ResultSet");
                    stm = (PreparedStatement)executeDynamicQuery.get("PreparedStatement");
                    if (canSkipColumns) {
                        dbEnvRet =
                            populateDBEnvironmentWithoutColumns(dbEnvRet, rs, environmentName, userId, selectedTables, selectedViews,
                                selectedSynonyms);
                    } else if (!dbHelper.isReadComments()) {
                        dbEnvRet =
                            populateDBEnvironmentWithoutComments(_oracleCharacterSetType, dbEnvRet, rs, environmentName, userId);
                    } else {
                        dbEnvRet = populateDBEnvironment(_oracleCharacterSetType, dbEnvRet, rs, environmentName, userId);
                    }
                } while (prop.getBoolean(QUERY_CONDITION_CONTINUE_LOOP));
            }
            // Follow-up for synonyms: runs only when the helper asks for nested synonym scans and
            // objects were selected, since the names to follow come from that selection.
            if (dbHelper.isScanNestedRefSynonyms() && selectedObjectsList != null) {
                List<String> selectedSynonymsList = new ArrayList<>();
                // Picks each selected synonym string and turns it into "SCHEMA.NAME"; e.g.
                // "EMP_SYN (HR)(EMPLOYEES)(SYNONYM)" gives "HR.EMP_SYN".
                for (String selectedObj: selectedObjectsList){
                    if (selectedObj.contains("(SYNONYM)")){
                        // The object name is the text before the first "(", trimmed.
                        String objectName = selectedObj.substring(0, selectedObj.indexOf("(")).trim();
                        // The schema is the text between the first "(" and the first ")(", so an
                        // entry needs at least two bracketed parts or substring throws.
                        String schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")(")).trim();
                        // When the first bracketed part is the word SYNONYM the schema is left
                        // empty, giving ".NAME".
                        schemaName = "SYNONYM".equals(schemaName) ? "" : schemaName;
                        selectedSynonymsList.add(schemaName + "." + objectName);
                    }
                }
                // Without any environment there is nothing to add nested results to, so no lookups
                // are made.
                if (dbEnvRet != null){
                    if (dbEnvRet.getSchemas().values().size() != 0) {
                        for (DBSchema schema : dbEnvRet.getSchemas().values()) {
                            List<DBTable> loadedDbTables = schema.getSynonyms();
                            // Nested lookups run only when a schema's loaded synonym count differs
                            // from the number selected; with equal counts the selected synonyms
                            // are taken as found.
                            if (selectedSynonymsList.size() != loadedDbTables.size()) {
                                List<String> loadedTableNames = loadedDbTables.stream().map(DBTable::getTableName)
                                            .distinct().collect(Collectors.toList());
                                
                                // Each selected synonym whose "SCHEMA.NAME" text is not among this
                                // schema's loaded synonym names gets its own reference query.
                                for (String synonym : selectedSynonymsList) {
                                    if (!loadedTableNames.contains(synonym)) {
                                        scanNestedSynonyms(synonym, dbHelper, dbEnvRet, _oracleCharacterSetType, environmentName, userId, pool);
                                    }
                                }

                            }
                        }
                    } else {
                        // No schema was loaded at all, so every selected synonym is looked up.
                        for (String synonym : selectedSynonymsList) {
                            scanNestedSynonyms(synonym, dbHelper, dbEnvRet, _oracleCharacterSetType, environmentName, userId, pool);
                        }
                    }
                }
                
            }
            // SDI details are attached only when columns were read, something was loaded and the
            // helper asks for SDI import, and they use the same dba or all choice as the scan.
            if (!canSkipColumns && dbEnvRet != null){
                if (dbHelper.isImportSdi()) {
                    dbEnvRet = getSdiDetails(pool, dbEnvRet, dbHelper.isHasAccessToDba());
                }
            }
        } catch (Exception e) {
            // Any exception ends the remaining passes; it is logged at debug level and the method
            // still goes on to return whatever dbEnvRet holds, possibly null.
            LOGGER.debug("Exception Occured ", e);
        } finally {
            // Releases the last result set, statement and connection on both the normal and the
            // failing path.
            pool.release(rs, stm, con);
        }
        // The environment is linked into a new DBSystem for the given id, then stamped with the
        // user and the database type before it is returned.
        DBSystem dbSystem = new DBSystem(systemId);
        if (dbEnvRet != null) {
            dbSystem.addEnvironment(dbEnvRet);
            dbEnvRet.setRefreshedBy(userId);
            dbEnvRet.setDatabseType(dbHelper.getDatabaseType().toString());
        }
        return dbEnvRet;
    }
    
    /**
     * Runs the reference-synonym query for one "SCHEMA.NAME" and merges its column rows into
     * dbEnvRet, with or without comments as the helper says. The populate methods add into the
     * environment they are given, so the caller's object receives the rows; loadEnvironment calls
     * this only with a non-null environment.
     */
    public void scanNestedSynonyms(String synonym, DBHelper dbHelper, DBEnvironment dbEnvRet, Map<String, String> _oracleCharacterSetType, String environmentName, String userId, BaseConnectionPool pool) {
        Connection con = null;
        Statement stm = null;
        ResultSet rs = null;
        
        // Splits on the first and second dot-separated parts; the input must contain a dot, and
        // since these lines sit before the try, a failure here is not caught by this method.
        String[] synonymArray = synonym.split("\\.");
        // Both parts are encoded because they are spliced into quoted literals of the template
        // rather than bound as parameters.
        String ownerName = ESAPI.encoder().encodeForSQL(oracleCodec, synonymArray[0]);
        String tabName = ESAPI.encoder().encodeForSQL(oracleCodec, synonymArray[1]);
        String query1 = "";
        try {
            con = pool.getConnection();
            // As in loadEnvironment, DBA access chooses the dba or all form of the template.
            if (dbHelper.isHasAccessToDba()) {
                query1 = QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.refsynonyms.dba");
            } else {
                query1 = QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.refsynonyms.all");
            }
            // The template is expected to hold eight "?" marks, filled left to right as owner,
            // name, owner, name and so on; replaceOnce fills the leftmost remaining mark each
            // time.
            query1 = StringUtils.replaceOnce(query1, "?", ownerName);
            query1 = StringUtils.replaceOnce(query1, "?", tabName);
            query1 = StringUtils.replaceOnce(query1, "?", ownerName);
            query1 = StringUtils.replaceOnce(query1, "?", tabName);
            query1 = StringUtils.replaceOnce(query1, "?", ownerName);
            query1 = StringUtils.replaceOnce(query1, "?", tabName);
            query1 = StringUtils.replaceOnce(query1, "?", ownerName);
            query1 = StringUtils.replaceOnce(query1, "?", tabName);

            // Executes the filled text through the same helper as the main scan and keeps the
            // statement for release.
            HashMap<String, Object> executeDynamicQuery = ApplicationUtil.executeDynamicQuery(con, query1, 0, 500);
            rs = (ResultSet)executeDynamicQuery.get("ResultSet");
            stm = (PreparedStatement)executeDynamicQuery.get("PreparedStatement");
            // Rows are merged like a column scan, keyed by schema, object type and name, so
            // objects already loaded are reused and only new columns are added.
            if (!dbHelper.isReadComments()) {
                dbEnvRet =
                    populateDBEnvironmentWithoutComments(_oracleCharacterSetType, dbEnvRet, rs, environmentName, userId);
            } else {
                dbEnvRet = populateDBEnvironment(_oracleCharacterSetType, dbEnvRet, rs, environmentName, userId);
            }
        } catch (Exception e) {
            // A failure is logged at debug level and ends only this synonym's lookup; the caller
            // moves on to the next one.
            LOGGER.debug("Exception Occured ", e);
        } finally {
            // Releases the result set, statement and connection taken for this one lookup.
            pool.release(rs, stm, con);
        }

    }

    /**
     * Parse the object types as per the read flags of the helper.
     *
     * @param dbHelper   Object of DBHelper
     * @return          Object Types
     */
    private static String parseObjectTypes(DBHelper dbHelper) {
        // Types are added in the order synonyms, tables, views, each only when its read flag is
        // set.
        ArrayList<DBTable.TableType> alRet = new ArrayList<>();
        if (dbHelper.isReadSynonyms()) {
            alRet.add(DBTable.TableType.SYNONYM);
        }
        if (dbHelper.isReadTables()) {
            alRet.add(DBTable.TableType.TABLE);
        }
        if (dbHelper.isReadViews()) {
            alRet.add(DBTable.TableType.VIEW);
        }
        // Joins the string form of each chosen type with commas, e.g. "SYNONYM,TABLE" when views
        // are not read; with no flags set the result is an empty string.
        return StringUtils.join(alRet.toArray(), ",");
    }

    /**
     * Populate DBEnvironment without columns.
     *
     * @param dbEnvironment         Environment to be returned
     * @param rs                    ResultSet to load the data
     * @param environmentName       Environment Name
     * @param userId                User Id
     * @param selectedTables        List of Tables selected for scanning
     * @param selectedViews         List of Views selected for scanning
     * @param selectedSynonyms      List of Synonyms selected for scanning
     * @return                      DBEnvironment
     * @throws SQLException         Exception during scan
     */
    private static DBEnvironment populateDBEnvironmentWithoutColumns(DBEnvironment dbEnvironment
        , ResultSet rs, String environmentName, String userId
        , List<String> selectedTables, List<String> selectedViews, List<String> selectedSynonyms) throws SQLException {
        // Creates the environment on the first pass; later passes add into the one passed in.
        if (dbEnvironment == null) {
            dbEnvironment = new DBEnvironment(environmentName);
        }
        String existanceFlag = StringUtils.EMPTY;
        // One Calendar for the whole call, so every object read in this pass gets the same created
        // and modified stamp.
        Calendar auditDateTime = Calendar.getInstance();
        while (rs.next()) {
            String schemaName = rs.getString(COLUMN_ORACLE_SCAN_OWNER);

            String tableName = rs.getString(COLUMN_ORACLE_SCAN_TABLE_NAME);
            rs.getString(COLUMN_ORACLE_SCAN_OBJECT_TYPE);
            String actualTableName = rs.getString(COLUMN_ORACLE_SCAN_ACTUAL_TABLE_NAME);

            // Objects are named "SCHEMA.NAME", e.g. "HR.EMP".
            DBTable dbTable = new DBTable(schemaName.concat(".").concat(tableName));
            dbTable.setSchemaName(schemaName);
            // Marks objects the caller had selected by matching the display strings: tables as
            // "EMP (HR)", views as "V_EMP (HR)(VIEW)", synonyms as "S_EMP
            // (HR)(EMPLOYEES)(SYNONYM)". All three lists must be non-null.
            if (selectedTables.contains(tableName + " (" + schemaName + ")")) {
                existanceFlag = "checked=\"1\"";
            } else if (selectedViews.contains(tableName + " (" + schemaName + ")(VIEW)")) {
                existanceFlag = "checked=\"1\"";
            } else if (selectedSynonyms.contains(tableName + " (" + schemaName + ")(" + actualTableName + ")(SYNONYM)")) {
                existanceFlag = "checked=\"1\"";
            } else {
                existanceFlag = "";
            }
            // The flag is reset to empty for each row that matches no selection, so a mark never
            // carries over from the previous row.
            dbTable.setExistence(existanceFlag);
            dbTable.setActualTableName(actualTableName);
            // Sets the type, actual name and audit fields; an OBJECT_TYPE that is not a TableType
            // constant name throws from valueOf.
            dbTable = populateTablePropertiesWithoutComments(rs, dbTable, userId, auditDateTime);

            // Each row yields a new DBTable handed to addSchema with its schema name; this method
            // does no duplicate check of its own.
            dbEnvironment.addSchema(schemaName, dbTable);
        }
        return dbEnvironment;
    }

    /**
     * Populate DBEnvironment with comments.
     *
     * @param _oracleCharacterSetType       Oracle Character Set Type
     * @param dbEnvironment                 Environment to be returned
     * @param rs                            ResultSet to load the data
     * @param environmentName               Environment Name
     * @param userId                        User Id
     * @return                              DBEnvironment
     * @throws SQLException                 Exception during scan
     */
    private static DBEnvironment populateDBEnvironment(Map<String, String> _oracleCharacterSetType, DBEnvironment dbEnvironment, ResultSet rs
        , String environmentName, String userId) throws SQLException {
        // Rows are one per column, so schemas and tables are created on first sight and reused for
        // the following rows.
        if (dbEnvironment == null) {
            dbEnvironment = new DBEnvironment(environmentName);
        }
        DBTable dbTable = null;
        // Shared audit stamp for every table and column created in this call.
        Calendar auditDateTime = Calendar.getInstance();
        while (rs.next()) {
            //Schema
            String schemaName = rs.getString(COLUMN_ORACLE_SCAN_OWNER);

            // Creates the schema the first time its owner appears and registers it before tables
            // are added.
            DBSchema dbSchema = dbEnvironment.getSchema(schemaName);
            if (dbSchema == null) {
                dbSchema = new DBSchema(schemaName);
                dbEnvironment.addSchema(dbSchema);
            }
            //Table
            String tableName = rs.getString(COLUMN_ORACLE_SCAN_TABLE_NAME);

            // The lookup key is "/" plus "SCHEMA.TABLE" within the row's object type, e.g.
            // "/HR.EMP" in the TABLE list; getSdiDetails builds the same key.
            dbTable = dbSchema.getTable(DBTable.TableType.valueOf(rs.getString(COLUMN_ORACLE_SCAN_OBJECT_TYPE)), "/" + schemaName.concat(".").concat(tableName));

            // Table properties, remarks included, come from the first row seen for the table and
            // are not updated by later rows.
            if (dbTable == null) {
                dbTable = new DBTable(schemaName.concat(".").concat(tableName));
                dbTable.setSchemaName(schemaName);
                dbTable = populateTableProperties(rs, dbTable, userId, auditDateTime);
                dbSchema.addTable(dbTable);
            }
            //Column
            String columnName = rs.getString(COLUMN_ORACLE_SCAN_COLUMN_NAME);

            // Columns are matched by name within the table.
            DBColumn dbColumn = dbTable.getColumn(columnName);

            // A later row for an existing column name is ignored, so the first row's values and
            // flags are the ones kept.
            if (dbColumn == null) {
                dbColumn = new DBColumn(columnName);
                dbColumn = populateColumnProperties(_oracleCharacterSetType, rs, dbColumn, userId, auditDateTime);
                dbTable.addColumn(dbColumn);
            }
        }

        return dbEnvironment;
    }

    /**
     * Populate Environment without comments.
     *
     * @param _oracleCharacterSetType   Oracle Character set type
     * @param dbEnvironment             Environment to be returned
     * @param rs                        ResultSet to load the data
     * @param environmentName           Environment Name
     * @param userId                    User Id
     * @return                          DBEnvironment
     * @throws SQLException             Exception during scan
     */
    private static DBEnvironment populateDBEnvironmentWithoutComments(Map<String, String> _oracleCharacterSetType,
        DBEnvironment dbEnvironment, ResultSet rs, String environmentName, String userId)
        throws SQLException {
        // Same merge as populateDBEnvironment, but with the table and column populators that skip
        // the remark columns.
        if (dbEnvironment == null) {
            dbEnvironment = new DBEnvironment(environmentName);
        }
        DBTable dbTable = null;
        Calendar auditDateTime = Calendar.getInstance();
        while (rs.next()) {
            //Schema
            String schemaName = rs.getString(COLUMN_ORACLE_SCAN_OWNER);

            DBSchema dbSchema = dbEnvironment.getSchema(schemaName);
            if (dbSchema == null) {
                dbSchema = new DBSchema(schemaName);
                dbEnvironment.addSchema(dbSchema);
            }
            //Table
            String tableName = rs.getString(COLUMN_ORACLE_SCAN_TABLE_NAME);

            // Same "/SCHEMA.TABLE" key and type lookup as in the comments version, so both
            // versions can add into one environment.
            dbTable = dbSchema.getTable(DBTable.TableType.valueOf(rs.getString(COLUMN_ORACLE_SCAN_OBJECT_TYPE)), "/" + schemaName.concat(".").concat(tableName));

            if (dbTable == null) {
                dbTable = new DBTable(schemaName.concat(".").concat(tableName));
                dbTable.setSchemaName(schemaName);
                dbTable = populateTablePropertiesWithoutComments(rs, dbTable, userId, auditDateTime);
                dbSchema.addTable(dbTable);
            }
            //Column
            String columnName = rs.getString(COLUMN_ORACLE_SCAN_COLUMN_NAME);

            // The first row for a column name wins; repeated rows for that name are skipped.
            DBColumn dbColumn = dbTable.getColumn(columnName);

            if (dbColumn == null) {
                dbColumn = new DBColumn(columnName);
                dbColumn = populateColumnPropertiesWithoutComments(_oracleCharacterSetType, rs, dbColumn, userId, auditDateTime);
                dbTable.addColumn(dbColumn);
            }
        }

        return dbEnvironment;
    }

    /**
     * Populate tables properties with comments.
     *
     * @param rs            ResultSet to load the data
     * @param dbTable       Table to be returned
     * @param userId        User Id
     * @param auditDateTime Audit DateTime
     * @return              DBTable
     * @throws SQLException Exception during scan
     */
    private static DBTable populateTableProperties(ResultSet rs, DBTable dbTable, String userId, Calendar auditDateTime) throws SQLException {
        // Adds the table remarks, then delegates the type, actual name and audit fields to the
        // shared populator.
        dbTable.setTableComments(rs.getString(COLUMN_ORACLE_SCAN_TABLE_REMARKS));
        dbTable.setActualTableName(rs.getString(COLUMN_ORACLE_SCAN_ACTUAL_TABLE_NAME));
        return populateTablePropertiesWithoutComments(rs, dbTable, userId, auditDateTime);
    }

    /**
     * Populated table properties without comments.
     *
     * @param rs            ResultSet to load the data
     * @param dbTable       Table to be returned
     * @param userId        User Id
     * @param auditDateTime Audit DateTime
     * @return              DBTable
     * @throws SQLException Exception during scan
     */
    private static DBTable populateTablePropertiesWithoutComments(ResultSet rs, DBTable dbTable, String userId, Calendar auditDateTime) throws SQLException {
        // valueOf needs OBJECT_TYPE to equal a TableType constant name exactly, or an
        // IllegalArgumentException leaves the populate loop.
        dbTable.setTableType(DBTable.TableType.valueOf(rs.getString(COLUMN_ORACLE_SCAN_OBJECT_TYPE)));
        dbTable.setActualTableName(rs.getString(COLUMN_ORACLE_SCAN_ACTUAL_TABLE_NAME));
        // The same user and timestamp go into both created and last-modified fields.
        dbTable.setCreatedBy(userId);
        dbTable.setCreatedDateTime(auditDateTime);
        dbTable.setLastModifiedBy(userId);
        dbTable.setLastModifiedDateTime(auditDateTime);

        return dbTable;
    }

    /**
     * Populate column properties with comments.
     *
     * @param _oracleCharacterSetType   Oracle character set type
     * @param rs                        ResultSet to load the data
     * @param dbColumn                  Column to be returned
     * @param userId                    User Id
     * @param auditDateTime             Audit DateTime
     * @return                          DBColumn
     * @throws SQLException             Exception during scan
     */
    private static DBColumn populateColumnProperties(Map<String, String> _oracleCharacterSetType, ResultSet rs, DBColumn dbColumn, String userId, Calendar auditDateTime)
        throws SQLException {
        // Adds the column remarks, then fills the rest through the shared column populator.
        dbColumn.setColumnComments(rs.getString(COLUMN_ORACLE_SCAN_COLUMN_REMARKS));

        return populateColumnPropertiesWithoutComments(_oracleCharacterSetType, rs, dbColumn, userId, auditDateTime);
    }

    /**
     * Populate column properties without comments.
     *
     * @param _oracleCharacterSetType   Oracle character set type
     * @param rs                        ResultSet to load the data
     * @param dbColumn                  Column to be returned
     * @param userId                    User Id
     * @param auditDateTime             Audit DateTime
     * @return                          DBColumn
     * @throws SQLException             Exception during scan
     */
    private static DBColumn populateColumnPropertiesWithoutComments(Map<String, String> _oracleCharacterSetType, ResultSet rs,
        DBColumn dbColumn, String userId, Calendar auditDateTime) throws SQLException {
        // Type, size and CHAR_USED are read as strings and stored unchanged.
        String columnType = rs.getString(COLUMN_ORACLE_SCAN_TYPE_NAME);
        String columnSize = rs.getString(COLUMN_ORACLE_SCAN_COLUMN_SIZE);
        String charUsed = rs.getString(COLUMN_ORACLE_SCAN_CHAR_USED);
        dbColumn.setDatatype(columnType);
        dbColumn.setStorageType(charUsed);
        // Length, precision and scale are kept as the strings the query returned; a SQL NULL stays
        // null.
        dbColumn.setLength(columnSize);
        dbColumn.setPrecision(rs.getString(COLUMN_ORACLE_SCAN_DATA_PRECISION));
        dbColumn.setScale(rs.getString(COLUMN_ORACLE_SCAN_DECIMAL_DIGITS));
        dbColumn.setMinimumValue(rs.getString(COLUMN_ORACLE_SCAN_MIN_VALUE));
        dbColumn.setMaximumValue(rs.getString(COLUMN_ORACLE_SCAN_MAX_VALUE));
        // Yes/no columns are turned into flags by ApplicationUtil.parseBoolean from their string
        // form.
        dbColumn.setNullableFlag(ApplicationUtil.parseBoolean(rs.getString(COLUMN_ORACLE_SCAN_IS_NULLABLE)));
        dbColumn.setIdentityFlag(ApplicationUtil.parseBoolean(rs.getString(COLUMN_ORACLE_SCAN_IS_IDENTITY)));
        dbColumn.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString(COLUMN_ORACLE_SCAN_IS_PRIMARY)));
        dbColumn.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString(COLUMN_ORACLE_SCAN_IS_FOREIGN)));
        dbColumn.setForeignKeyTableName(rs.getString(COLUMN_ORACLE_SCAN_P_TABLE_NAME));
        dbColumn.setForeignKeyColumnName(rs.getString(COLUMN_ORACLE_SCAN_P_COLUMN_NAME));
        // getInt returns 0 when COLUMN_ID is SQL NULL, so such columns get insert order 0.
        dbColumn.setInsertOrder(rs.getInt(COLUMN_ORACLE_SCAN_COLUMN_ID));
        // The call's shared Calendar is used for both created and modified stamps.
        dbColumn.setCreatedBy(userId);
        dbColumn.setCreatedDatetime(auditDateTime);
        dbColumn.setLastModifiedBy(userId);
        dbColumn.setLastModifiedDatetime(auditDateTime);

        return dbColumn;
    }

    /**
     * Generate Query Conditions using Environment and ADS Properties.
     *
     * @param dbEnvironment     Environment to scan
     * @param properties        Ads Properties
     * @return                  Map of Query Conditions
     */
    private Map<String, Object> generateQueryConditions(DBEnvironment dbEnvironment, ADSProperties properties) {
        // Builds the table condition for the whole environment, one window per schema, and returns
        // it under QUERY_CONDITION_TABLE in the condition map together with the updated
        // properties.
        StringBuilder sbuSchema = new StringBuilder();
        StringBuilder sbuTable = new StringBuilder();
        List<DBTable> listTable = null;

        boolean includeSchema = properties.getBoolean(QUERY_CONDITION_INCLUDE_SCHEMA, false);
        boolean includeTable = properties.getBoolean(QUERY_CONDITION_INCLUDE_TABLE, false);

        String prefixSchema = properties.getProperty(QUERY_CONDITION_PREFIX_SCHEMA, "");
        String prefixTableSchema = properties.getProperty(QUERY_CONDITION_PREFIX_TABLE_SCHEMA, "");
        String prefixTable = properties.getProperty(QUERY_CONDITION_PREFIX_TABLE, "");

        String tableName = properties.getProperty(QUERY_CONDITION_TABLE_NAME, COLUMN_ORACLE_SCAN_TABLE_NAME);

        // The same window start and size are applied to every schema's list in this pass.
        int fromIndex = properties.getInt(QUERY_CONDITION_LOOP_FROM_INDEX);
        int maxCount = properties.getInt(QUERY_CONDITION_LOOP_MAX_COUNT);
        //Running Count of List
        int schemaCounter = 0;

        // Schema names are gathered into "OWNER IN(...)" groups split with the same counter rule
        // as the table lists.
        if (includeSchema) {
            sbuSchema.append("OWNER IN(");
        }

        for (DBSchema schema : dbEnvironment.getSchemas().values()) {
            if (includeSchema) {
                if (schemaCounter > MAX_IN_LIST_COUNT) {
                    sbuSchema.deleteCharAt(sbuSchema.length() - 1);
                    sbuSchema.append(") OR ").append(prefixSchema).append("OWNER IN(").append("'").append(schema.getSchemaName()).append("'").
                        append(",");
                    schemaCounter = 0;
                } else {
                    sbuSchema.append("'").append(schema.getSchemaName()).append("'").append(",");
                    schemaCounter++;
                }
            }
            // Tables, views and synonyms are batched together as one list in that order.
            if (includeTable) {
                listTable = schema.getTables();
                listTable.addAll(schema.getViews());
                listTable.addAll(schema.getSynonyms());
                if (listTable.size() > 0) {
                    // Appends this schema's window of names to the shared builder, so schemas
                    // follow each other as "(...) OR (...) OR".
                    sbuTable = generateQueryConditionsForList(listTable, fromIndex, maxCount, schema, sbuTable, prefixTableSchema, prefixTable, tableName);
                    // The start index is moved past the window, so the next call reads the
                    // following names.
                    properties.setInt(QUERY_CONDITION_LOOP_FROM_INDEX, fromIndex + maxCount);
                    // The loop ends once the window end reaches the list size; e.g. 120 objects
                    // with batch 50 read 0-49, 50-99 and 100-119, and the third pass stops because
                    // 150 >= 120. The flag is left as set by the last schema that had objects.
                    if (fromIndex + maxCount >= listTable.size()) {
                        properties.setBoolean(QUERY_CONDITION_CONTINUE_LOOP, false);
                    } else {
                        properties.setBoolean(QUERY_CONDITION_CONTINUE_LOOP, true);
                    }
                }
            }
        }

        HashMap<String, String> hmConditions = new HashMap<>();
        //TABLE
        if (includeTable && listTable.size() > 0) {
            sbuTable.delete(sbuTable.length() - 3, sbuTable.length());
            hmConditions.put(QUERY_CONDITION_TABLE, sbuTable.toString());
        }
        HashMap<String, Object> hmRet = new HashMap<>();
        hmRet.put(QUERY_CONDITION_MAP, hmConditions);
        hmRet.put(QUERY_CONDITION_PROPERTIES, properties);
        return hmRet;
    }

    /**
     * Generate Query Conditions using List of Tables,Schema and ADS Properties.
     *
     * @param listTable             List of Tables
     * @param sbuTable              StringBuilder for parameters of Tables
     * @param schema                Schema
     * @param properties            ADS Properties
     * @param prefixTableSchema     TableSchema Prefix
     * @param prefixTable           Table Prefix
     * @param tableName             Table Name
     * @return                      Map of Query Conditions
     */
    private Map<String, Object> generateQueryConditions(List<DBTable> listTable, StringBuilder sbuTable, DBSchema schema, ADSProperties properties,
        String prefixTableSchema, String prefixTable, String tableName) {
        // Builds one window of names for a single object list and returns the trimmed condition,
        // the builder and the updated properties.
        HashMap<String, Object> hmRet = new HashMap<>();
        int fromIndex = properties.getInt(QUERY_CONDITION_LOOP_FROM_INDEX);
        int maxCount = properties.getInt(QUERY_CONDITION_LOOP_MAX_COUNT);
        // Called with a non-empty list; with nothing appended the three-character trim below would
        // have no " OR" to remove.
        if (listTable.size() > 0) {
            sbuTable = generateQueryConditionsForList(listTable, fromIndex, maxCount, schema, sbuTable, prefixTableSchema, prefixTable, tableName);
            // Example: 3 objects, batch 2: first pass covers 0-1 and sets start 2 with continue
            // true; second covers index 2 and sets continue false because 4 >= 3.
            properties.setInt(QUERY_CONDITION_LOOP_FROM_INDEX, fromIndex + maxCount);
            if (fromIndex + maxCount >= listTable.size()) {
                properties.setBoolean(QUERY_CONDITION_CONTINUE_LOOP, false);
            } else {
                properties.setBoolean(QUERY_CONDITION_CONTINUE_LOOP, true);
            }
        }

        // The builder is stored before the trim, but the trim below works on the same object, so
        // both entries show the trimmed text.
        hmRet.put(QUERY_CONDITION_STRING_BUILDER, sbuTable);
        // Removes the trailing " OR", e.g. " (ATC.OWNER = 'HR' AND ATC.TABLE_NAME IN('EMP')) OR"
        // becomes " (ATC.OWNER = 'HR' AND ATC.TABLE_NAME IN('EMP'))".
        hmRet.put(QUERY_CONDITION_TABLE, (sbuTable != null) ? sbuTable.delete(sbuTable.length() - 3, sbuTable.length()).toString() : "");
        hmRet.put(QUERY_CONDITION_PROPERTIES, properties);
        return hmRet;
    }

    /**
     * Generate Query Conditions using Schema and ADS Properties.
     *
     * @param schema             Schema
     * @param properties        ADS Properties
     * @return                   Map of Query Conditions
     */
    private Map<String, Object> generateQueryConditions(DBSchema schema, ADSProperties properties) {
        // Builds the table condition for one schema through the list overload, using the table
        // prefixes and name column from the properties.
        StringBuilder sbuTable = new StringBuilder();
        List<DBTable> listTable = null;
        boolean includeTable = properties.getBoolean(QUERY_CONDITION_INCLUDE_TABLE, false);
        String prefixTableSchema = properties.getProperty(QUERY_CONDITION_PREFIX_TABLE_SCHEMA, "");
        String prefixTable = properties.getProperty(QUERY_CONDITION_PREFIX_TABLE, "");
        String tableName = properties.getProperty(QUERY_CONDITION_TABLE_NAME, COLUMN_ORACLE_SCAN_TABLE_NAME);
        // Tables, views and synonyms of the schema are combined into one list, as in the
        // environment overload.
        if (includeTable) {
            listTable = schema.getTables();
            listTable.addAll(schema.getViews());
            listTable.addAll(schema.getSynonyms());
            Map<String, Object> hmOut = generateQueryConditions(listTable, sbuTable, schema, properties, prefixTableSchema, prefixTable, tableName);
            sbuTable = (StringBuilder)hmOut.get(QUERY_CONDITION_STRING_BUILDER);
            properties = (ADSProperties)hmOut.get(QUERY_CONDITION_PROPERTIES);
        }

        HashMap<String, String> hmConditions = new HashMap<>();
        //TABLE
        if (includeTable && listTable.size() > 0) {
            sbuTable.delete(sbuTable.length() - 3, sbuTable.length());
            hmConditions.put(QUERY_CONDITION_TABLE, sbuTable.toString());
        }
        HashMap<String, Object> hmRet = new HashMap<>();
        hmRet.put(QUERY_CONDITION_MAP, hmConditions);
        hmRet.put(QUERY_CONDITION_PROPERTIES, properties);
        return hmRet;
    }

    /**
     * Generate Query Conditions using List of Tables, Schema and ADS Properties.
     *
     * @param list                  List of Tables
     * @param fromIndex             From Index
     * @param maxCount              Maximum count
     * @param schema                Schema
     * @param sbu                   StringBuilder for the Parameters of Table
     * @param prefixTableSchema     Prefix Table Schema
     * @param prefixTable           Prefix Table
     * @param tableNameMatch        Table Name
     * @return                      Query Condition
     */
    private StringBuilder generateQueryConditionsForList(List<DBTable> list, int fromIndex, int maxCount
        , DBSchema schema, StringBuilder sbu, String prefixTableSchema, String prefixTable, String tableNameMatch) {
        // Opens " (PREFIXOWNER = 'SCHEMA' AND PREFIXNAME IN(" once per call; the "))" appended at
        // the end closes both brackets.
        if (list.size() > 0) {
            // Prefixes and the name column are encoded as well; they hold no single quotes here,
            // so they pass through unchanged.
            sbu.append(" (").append(ESAPI.encoder().encodeForSQL(oracleCodec, prefixTableSchema))
                .append("OWNER").append(" = ").append("'").append(ESAPI.encoder().encodeForSQL(oracleCodec, schema.getSchemaName()))
                .append("'").append(" AND ").append(ESAPI.encoder().encodeForSQL(oracleCodec, prefixTable))
                .append(ESAPI.encoder().encodeForSQL(oracleCodec, tableNameMatch)).append(" IN(");

            int tableCounter = 0;
            int maxSize = list.size();
            // The window end is the smaller of the list size and fromIndex + maxCount; e.g. size
            // 120, from 100, batch 50 gives 120, so subList covers indices 100 to 119.
            maxSize = maxSize >= fromIndex + maxCount ? fromIndex + maxCount : maxSize;
            // fromIndex must not exceed the list size or subList throws; the continue flag stops
            // the callers before that happens.
            for (DBTable table : list.subList(fromIndex, maxSize)) {
                // When the counter passes the threshold, the trailing comma is dropped, the IN
                // list is closed and "OR ... IN (" reopens it with the current name, keeping the
                // same owner test.
                if (tableCounter > MAX_IN_LIST_COUNT) {
                    sbu.deleteCharAt(sbu.length() - 1);
                    sbu.append(") OR ").append(ESAPI.encoder().encodeForSQL(oracleCodec, prefixTableSchema))
                        .append("OWNER").append(" = ").append("'").append(ESAPI.encoder().encodeForSQL(oracleCodec, schema.getSchemaName()))
                        .append("'").append(" AND ").append(ESAPI.encoder().encodeForSQL(oracleCodec, prefixTable))
                        .append(ESAPI.encoder().encodeForSQL(oracleCodec, tableNameMatch)).append(" IN (")
                        .append("'").append(ESAPI.encoder().encodeForSQL(oracleCodec, table.getTableNameWithoutSchema())).append("'").append(",");
                    tableCounter = 0;
                } else {
                    // Each name is taken without its schema prefix, encoded and quoted, followed
                    // by a comma.
                    sbu.append("'").append(ESAPI.encoder().encodeForSQL(oracleCodec, table.getTableNameWithoutSchema())).append("'").append(",");
                    tableCounter++;
                }
            }
            // The last comma is replaced by "))" and " OR" is added so another fragment can
            // follow; callers trim that " OR" when no more follow.
            sbu.deleteCharAt(sbu.length() - 1).append(")) OR");
        }
        return sbu;
    }

    /**
     * Generate Query Condition for all the Schemas.
     *
     * @param dbHelper  DB Helper
     * @return          Query Condition for all the Schemas.
     */
    private StringBuilder generateQueryConditionForSchemas(DBHelper dbHelper) {
        // Builds the schema list for the column-less template from the helper's comma-separated
        // schema setting.
        StringBuilder sb = new StringBuilder(" (");
        // An empty setting yields no array, and the result is then just " (" with nothing added
        // after it.
        String[] databaseSchemas = (!"".equals(dbHelper.getDatabaseSchema())) ? dbHelper.getDatabaseSchema().split(",") : null;
        String databaseSchema = "";
        if (databaseSchemas != null && databaseSchemas.length > 0) {

            for (int i = 0; i < databaseSchemas.length; i++) {
                // Each entry is trimmed and upper-cased, so "hr, sales" becomes " ('HR','SALES')".
                databaseSchema = databaseSchemas[i].trim().toUpperCase();
                sb.append("'");
                sb.append(ESAPI.encoder().encodeForSQL(oracleCodec, databaseSchema));
                sb.append("'");

                // A comma goes between entries but not after the last one.
                if (databaseSchemas.length - 1 != i) {
                    sb.append(",");
                }
            }
            // The closing bracket is added only when at least one schema was listed.
            sb.append(")");
        }
        return sb;
    }

    /**
     * Get Oracle Character Set Type.
     *
     * @param pool  Connection Pool to get database Connection
     * @return      Oracle Character Set Type
     */
    public static Map<String, String> getOracleDBCharacterSetType(BaseConnectionPool pool) {
        // Reads database parameter rows into a map of PARAMETER to VALUE, choosing the dba or all
        // template by the pool's DBA access flag.
        String query = StringUtils.EMPTY;
        Map<String, String> _retMap = new HashMap<>();
        // try-with-resources closes the connection and statement, and the inner block closes the
        // result set, whether or not the query succeeds.
        try (Connection con = pool.getConnection();
                Statement stm = con.createStatement()) {
            if (pool.getDBProperties().isHasAccessToDba()) {
                query = QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.database.charactersettype.dba");
            } else {
                query = QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.database.charactersettype.all");
            }
            // Later rows with the same PARAMETER overwrite earlier ones in the map.
            try (ResultSet rs = stm.executeQuery(query)) {
                while (rs.next()) {
                    _retMap.put(rs.getString(COLUMN_PARAMETER), rs.getString(COLUMN_VALUE));
                }
            }
        } catch (SQLException expObj) {
            // On an SQL failure the map is returned with whatever rows were read before it,
            // possibly none.
            LOGGER.debug("Exception Occured ", expObj);
        }
        return _retMap;
    }

    /**
     * Get Column Size from the Original Column Size.
     *
     * @param _oracleCharacterSetType   Map of Oracle Character Set Type.
     * @param columnSize                Original Column Size
     * @param columnType                Column Type
     * @return                          Column Size
     */
    public static String getColumnSize(Map<String, String> _oracleCharacterSetType, String columnSize, String columnType) {
        // Converts a byte-based size to a character count for character types when the map names a
        // multi-byte set; other types and sets keep the size unchanged.
        String retColumnSize = "";
        try {
            // National types are checked against NLS_NCHAR_CHARACTERSET and the others against
            // NLS_CHARACTERSET, with the AL32UTF8 checks before the AL16UTF16 ones.
            if ("AL32UTF8".equalsIgnoreCase(_oracleCharacterSetType.get("NLS_NCHAR_CHARACTERSET"))
                && ("NCHAR".equalsIgnoreCase(columnType) || "NVARCHAR2".equalsIgnoreCase(columnType))) {
                // AL32UTF8 divides by 4 with integer division, e.g. NVARCHAR2 "400" gives "100"
                // and "10" gives "2".
                retColumnSize = ApplicationUtil.parseInt(columnSize) / 4 + "";
            } else if ("AL32UTF8".equalsIgnoreCase(_oracleCharacterSetType.get("NLS_CHARACTERSET"))
                && ("CHAR".equalsIgnoreCase(columnType) || "VARCHAR".equalsIgnoreCase(columnType) || "VARCHAR2".equalsIgnoreCase(columnType))) {
                retColumnSize = ApplicationUtil.parseInt(columnSize) / 4 + "";
            } else if ("AL16UTF16".equalsIgnoreCase(_oracleCharacterSetType.get("NLS_NCHAR_CHARACTERSET"))
                && ("NCHAR".equalsIgnoreCase(columnType) || "NVARCHAR2".equalsIgnoreCase(columnType))) {
                // AL16UTF16 divides by 2, e.g. NCHAR "200" gives "100".
                retColumnSize = ApplicationUtil.parseInt(columnSize) / 2 + "";
            } else if ("AL16UTF16".equalsIgnoreCase(_oracleCharacterSetType.get("NLS_CHARACTERSET"))
                && ("CHAR".equalsIgnoreCase(columnType) || "VARCHAR".equalsIgnoreCase(columnType) || "VARCHAR2".equalsIgnoreCase(columnType))) {
                retColumnSize = ApplicationUtil.parseInt(columnSize) / 2 + "";
            } else {
                // Any other type or set keeps the original string.
                retColumnSize = columnSize;
            }
        } catch (Exception expObj) {
            // Any failure, such as a null map, yields an empty string instead of an exception.
            retColumnSize = "";
        }

        return retColumnSize;
    }

    /**
     * Retrieve schema name from database for the Environment pages.
     *
     * @param pool                  the pool
     * @param selectedSchemas       the selected schemas
     * @return schema list
     */
    @Override
    public Map<String, String> loadSchemas(BaseConnectionPool pool, String selectedSchemas) {
        String schemaQuery = "";
        // DBA access on the pool's properties chooses the dba or all schema template.
        if (pool.getDBProperties().isHasAccessToDba()) {
            schemaQuery = QueryReader.getDBQuery("com.ads.mm.db.util.oracledbutil.schema.dba");
        } else {
            schemaQuery = QueryReader.getDBQuery("com.ads.mm.db.util.oracledbutil.schema.all");
        }

        // Running the template and building the map is left to getSchemas from DBUtil, which also
        // receives selectedSchemas.
        Map<String, String> schemaMap = getSchemas(pool, schemaQuery, selectedSchemas);

        return schemaMap;
    }

    /**
     * Executes the SDI query to get the SDI details for DB columns.
     *
     * @param pool                  BaseConnectionPool
     * @param dbEnvironment         Environment in which the SDI data has to be loaded
     * @return                      Environment with loaded SDI data
     */
    @Override
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
        // The two-argument form takes DBA access as given and reads the dba SDI template.
        return getSdiDetails(pool, dbEnvironment, true);
    }

    /**
     * executes the sdi query to get the sdi details for db columns.
     *
     * @param pool                  baseconnectionpool
     * @param dbEnvironment         environment in which the sdi data has to be loaded
     * @param isHasAccessToDba      access
     * @return                      environment with loaded sdi data
     */
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment, boolean isHasAccessToDba) {
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;
        StringBuilder sdiQuery;
        // The WHERE text is appended straight after the template, so the template has to end where
        // a condition can follow.
        if (isHasAccessToDba) {
            sdiQuery = new StringBuilder(QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.sdi.dba"));
        } else {
            sdiQuery = new StringBuilder(QueryReader.getDBQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.sdi.all"));
        }

        //Creating the where clause for sdi query
        if (dbEnvironment != null) {
            // Each schema adds "( SCHEMA_NAME = 'HR' AND TABLE_NAME IN ('EMP', 'DEPT' )) OR ";
            // only the schema's tables are listed, not its views or synonyms.
            for (DBSchema dbSchema : dbEnvironment.getSchemas().values()) {
                //collecting up all the tables for each schema
                sdiQuery.append("( ");
                sdiQuery.append("SCHEMA_NAME");
                sdiQuery.append(" = '");
                sdiQuery.append(ESAPI.encoder().encodeForSQL(oracleCodec, dbSchema.getSchemaName()));
                sdiQuery.append("' AND ");
                sdiQuery.append("TABLE_NAME");
                sdiQuery.append(" IN (");
                // Each table is quoted with a trailing ", " so the list can be closed after the
                // loop.
                for (DBTable dbTable : dbSchema.getTables()) {
                    String tableName = dbTable.getTableName();
                    sdiQuery.append("'");
                    // The text after the last dot is used, so "HR.EMP" contributes 'EMP'.
                    sdiQuery.append(ESAPI.encoder().encodeForSQL(oracleCodec, tableName.substring(tableName.lastIndexOf(".") + 1)));
                    sdiQuery.append("', ");
                }
                //deleting the last comma, or matching nothing when the schema has no tables
                if (dbSchema.getTables().isEmpty()) {
                    sdiQuery.append("NULL");
                } else {
                    // Removes the comma after the last table name; the space after it is left in
                    // place.
                    int lastComma = sdiQuery.lastIndexOf(",");
                    sdiQuery.deleteCharAt(lastComma);
                }
                sdiQuery.append(")");
                sdiQuery.append(")"); // to close the schema condition
                sdiQuery.append(" OR ");
            }
            // deleting the last or
            int lastOr = sdiQuery.lastIndexOf("OR");
            // The last "OR" in the text is the one appended after the final schema, so removing it
            // leaves "...)) " with trailing spaces.
            sdiQuery.delete(lastOr, lastOr + 2);
        }

        try {
            connection = pool.getConnection();
            statement = connection.createStatement();

            // The query text is run on a plain statement; names in it were encoded into their
            // literals above.
            resultSet = statement.executeQuery(sdiQuery.toString());
            while (resultSet.next()) {
                SDIClassification classification = new SDIClassification();
                // Each row becomes a new classification with its name and description from the
                // row.
                classification.setName(resultSet.getString("SENSITIVE_TYPE")); //actual sdi type is set here
                classification.setDescription(resultSet.getString("CLASS_DESCRIPTION"));
                // The key "/SCHEMA.TABLE" matches the one used when the tables were loaded. Rows
                // whose schema or table was not loaded are skipped; an unknown column gives a
                // NullPointerException, which is not caught here.
                DBSchema schema = dbEnvironment.getSchema(resultSet.getString("SCHEMA_NAME"));
                if (schema == null) {
                    continue;
                }
                // Rebuilds the "/SCHEMA.TABLE" form used by the populate methods, e.g. "/HR.EMP".
                String tableName = '/' + schema.getSchemaName() + '.' + resultSet.getString("TABLE_NAME");
                DBTable dbTable = schema.getTable(tableName);
                if (dbTable == null) {
                    continue;
                }
                DBColumn column = dbTable.getColumn(resultSet.getString("COLUMN_NAME"));

                // The classification is appended to the column's list, or to a new list when the
                // column has none yet.
                List<SDIClassification> sdiClassifications = column.getSdiClassifications();
                if (sdiClassifications != null) {
                    sdiClassifications.add(classification);
                } else {
                    sdiClassifications = new ArrayList<>();
                    sdiClassifications.add(classification);
                }
                column.setSdiClassifications(sdiClassifications);

                // The list holds at least the classification just added, so a matched column gets
                // the SDI flag set.
                if (!column.getSdiClassifications().isEmpty()) {
                    column.setSdiFlag(true);
                }
            }
        } catch (SQLException expObj) {
            // An SQL failure is logged at error level and the environment is returned with the
            // classifications attached before it.
            LOGGER.error("Exception while fetching SDI details", expObj);
            expObj.printStackTrace();
        } finally {
            // Releases the result set, statement and connection whether the query succeeded or
            // failed.
            pool.release(resultSet, statement, connection);
        }
        return dbEnvironment;
    }
}
