/*
 * Loads Hive metadata by running beeline on a remote host over SSH, with output in XML. Each step
 * writes a beeline script to a local temp folder, uploads it with JSchUtil, runs beeline against
 * it, and parses the XML with Digester into DBTable and DBColumn objects added to a DBEnvironment.
 * loadEnvironment picks one of two paths. When columns are skipped, it first runs "show tables in"
 * per schema, turns the rows into "table (schema)" entries and feeds them to the describe step.
 * Otherwise it describes the caller's selected objects directly. Describe output is walked row by
 * row through ActionPointer states, and the fixed TABLE_DESC_TYPE picks both the desc keyword and
 * the parser.
 */
package com.ads.mm.db.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.hive.beeline.BeelineXML;
import com.ads.mm.db.hive.beeline.BeelineXMLResult;
import com.ads.mm.db.hive.beeline.BeelineXMLResultSet;
import com.ads.mm.db.hive.beeline.TableDetails;
import com.quarazo.scanners.hive.HiveComplexTypeFiller;
import com.quarazo.util.properties.JSchProperties;
import com.quarazo.utill.JSchUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.SaferFile;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester3.Digester;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Implements the DBUtil loading contract for Hive through a remote beeline client rather than a
 * local JDBC connection; getSdiDetails is not supported.
 */
public class BeeLineUtil extends DBUtil {

    private static final Logger LOGGER = LogManager.getLogger(BeeLineUtil.class);

    /**
     * Resolved once when the class loads. Every generated script goes here under a name suffixed
     * with the current time in milliseconds, so successive calls write separate files.
     */
    private static final String OUTPUT_FOLDER = ApplicationUtil.getDocumentsBasePath() + File.separator + "Temp";

    /**
     * Fixed to EXTENDED, and it drives three things together: the "desc extended" keyword written
     * into scripts, the choice of parseExtendedColumnsXML in loadTableAndColumnMetadata, and
     * "--force=true" in every beeline command. The FORMATTED branches run only if this value is
     * changed here.
     */
    private final TableDescribeType TABLE_DESC_TYPE = TableDescribeType.EXTENDED;

    /**
     * Selects the beeline invocation in getBeelineCommand: DATABASE runs an inline "show
     * databases", while TABLE and COLUMN execute an uploaded script file.
     */
    private enum CommandType {

        DATABASE,
        TABLE,
        COLUMN
    }

    /**
     * Row states for walking describe output. The extended parser produces only SKIP,
     * COLUMN_DETAILS and TABLE_DETAILS, and starts each result set at NO_MARKER. The formatted
     * parser also moves through the section marker states.
     */
    private enum ActionPointer {

        SKIP,
        NO_MARKER,
        UNKNOWN_MARKER,
        COLUMN_MARKER,
        COLUMN_DETAILS,
        DETAILED_TABLE_MARKER,
        TABLE_DETAILS,
        STORAGE_MARKER,
        STORAGE_DETAILS,
        PARTITION_MARKER,
        PARTITION_DETAILS
    }

    /**
     * The two Hive describe forms; the lowercased constant name is written verbatim as the keyword
     * after "desc".
     */
    private enum TableDescribeType {

        FORMATTED,
        EXTENDED
    }

    /**
     * Any call throws UnsupportedOperationException.
     */
    @Override
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Builds a fresh DBSystem holding one DBEnvironment, fills that environment with tables (and
     * columns unless canSkipColumns), and returns it. The schema list from dbHelper matters only
     * on the canSkipColumns path.
     */
    @Override
    public DBEnvironment loadEnvironment(
            int systemId,
            String environmentName,
            String userId,
            DBHelper dbHelper,
            boolean canSkipColumns,
            boolean canSkipComments,
            BaseConnectionPool pool,
            List<String> selectedTables,
            List<String> selectedViews,
            List<String> selectedSynonyms,
            List<String> selectedObjectsList) {

        DBSystem dbSystem = new DBSystem(systemId);
        DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
        dbEnvironment.setRefreshedBy(userId);
        dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.ERWin);
        dbSystem.addEnvironment(dbEnvironment);

        Calendar createdDateTime = Calendar.getInstance();
        // Both timestamps refer to the same Calendar object, so every created and last-modified
        // time set below is the same instance.
        Calendar lastModifiedDateTime = createdDateTime;

        // get schemas
        final String[] selectedSchemas = "".equals(dbHelper.getDatabaseSchema())
                || "All".equalsIgnoreCase(dbHelper.getDatabaseSchema())
                ? null
                : dbHelper.getDatabaseSchema().split(",");

        // Built from the pool's DB properties and passed to every upload and remote command made
        // by the load methods.
        JSchProperties jschProperties = JSchProperties.createProperties(pool.getDBProperties());

        // Only this branch uses schemas. A schema setting of "" or "All" leaves selectedSchemas
        // null, so every database from "show databases" is listed; "sales,hr" becomes ["sales",
        // "hr"] with no trimming.
        if (canSkipColumns) {
            loadTableMetada(
                    dbHelper,
                    pool.getDBProperties(),
                    jschProperties,
                    dbEnvironment,
                    canSkipColumns,
                    selectedTables,
                    selectedViews,
                    selectedSynonyms,
                    selectedObjectsList,
                    selectedSchemas != null
                            ? selectedSchemas
                            : getDatabases(pool.getDBProperties(), jschProperties).toArray(new String[0]),
                    userId,
                    createdDateTime,
                    userId,
                    lastModifiedDateTime
            );
        } else {
            // Describes exactly the caller's selection, whose entries look like "orders (sales)"
            // for tables or "v1 (sales)(VIEW)" for views.
            loadTableAndColumnMetadata(
                    dbHelper,
                    pool.getDBProperties(),
                    jschProperties,
                    dbEnvironment,
                    canSkipColumns,
                    selectedTables,
                    selectedViews,
                    selectedSynonyms,
                    selectedObjectsList,
                    userId,
                    createdDateTime,
                    userId,
                    lastModifiedDateTime
            );
        }

        return dbEnvironment;
    }

    /**
     * Returns every database from "show databases" in server order, each mapped to the checked
     * marker if it appears in the comma-separated selection, else "". For example, selection "a,b"
     * and databases [a, c] give {a=checked, c=""}. Matching is exact and case-sensitive, and " b"
     * from "a, b" is not trimmed. A null selection marks nothing.
     */
    @Override
    public Map<String, String> loadSchemas(BaseConnectionPool pool, String selectedSchemas) {
        List<String> selectedSchemaList = selectedSchemas != null
                ? Arrays.asList(selectedSchemas.split(","))
                : new ArrayList<>();

        JSchProperties jschProperties = JSchProperties.createProperties(pool.getDBProperties());
        List<String> schemas = getDatabases(
                pool.getDBProperties(),
                jschProperties);
        LinkedHashMap<String, String> schemasMap = new LinkedHashMap<>();
        schemas.forEach(schema -> schemasMap.put(
                schema,
                selectedSchemaList.contains(schema) ? "checked=\"1\"" : ""
        ));
        return schemasMap;
    }

    /**
     * Runs the describe step. It writes one desc statement per object, uploads the script by plain
     * upload and falls back to SFTP, then runs beeline on it and parses the XML. The parsed tables
     * are added to dbEnvironment. If both uploads fail, nothing is added.
     */
    private void loadTableAndColumnMetadata(
            DBHelper dbHelper,
            DBProperties dbProperties,
            JSchProperties jschProperties,
            DBEnvironment dbEnvironment,
            boolean canSkipColumns,
            List<String> selectedTables,
            List<String> selectedViews,
            List<String> selectedSynonyms,
            List<String> selectedObjectsList,
            String createdBy,
            Calendar createdDateTime,
            String lastModifiedBy,
            Calendar lastModifiedDateTime) {

        // Only the bare file name, not the local path, is passed to the upload calls and to
        // beeline's -f option.
        String filename = "Columns" + Calendar.getInstance().getTimeInMillis();
        String fileNameWithPath = OUTPUT_FOLDER + File.separator + filename;

        // Turns "table (schema)" entries into "schema.table", the form written into the desc
        // statements. The formatted parser also matches result sets to objects by their position
        // in this list.
        List<String> qualifiedSelectedObjects = qualifySelectedObjects(selectedObjectsList);

        String sql = createTablesDescriptionSqlFile(
                qualifiedSelectedObjects,
                fileNameWithPath);
        boolean fileUploadSuccess = false;

        // The script writer returns the local path on success and null after any write failure.
        if (sql != null) {
            fileUploadSuccess = JSchUtil.getInstance().uploadFile(
                    jschProperties,
                    sql,
                    filename);
        }

        // try to upload via SFTP if SSH failed 
        if (!fileUploadSuccess) {
            fileUploadSuccess = JSchUtil.getInstance().uploadFileSFTP(
                    jschProperties,
                    sql,
                    filename);
        }

        if (fileUploadSuccess) {
            String command = getBeelineCommand(
                    dbProperties,
                    CommandType.COLUMN,
                    filename);
            // The remote beeline output is taken as text and parsed below as a single XML
            // document.
            String commandOutput = JSchUtil.getInstance().getCommandOutput(
                    jschProperties,
                    command,
                    "beelinexml",
                    true);

            // Null when the output could not be parsed, in which case no tables are added.
            BeelineXML bxml = parseResultSet(commandOutput);

            if (bxml != null) {
                switch (TABLE_DESC_TYPE) {
                    case EXTENDED:
                        parseExtendedColumnsXML(
                                bxml,
                                qualifiedSelectedObjects,
                                dbHelper,
                                dbEnvironment,
                                canSkipColumns,
                                selectedTables,
                                selectedViews,
                                selectedObjectsList,
                                createdBy,
                                createdDateTime,
                                lastModifiedBy,
                                lastModifiedDateTime);
                        break;
                    case FORMATTED:
                        parseFormattedColumnsXML(
                                bxml,
                                qualifiedSelectedObjects,
                                dbHelper,
                                dbEnvironment,
                                canSkipColumns,
                                selectedTables,
                                selectedViews,
                                selectedObjectsList,
                                createdBy,
                                createdDateTime,
                                lastModifiedBy,
                                lastModifiedDateTime
                        );
                        break;
                }
            }
        }
    }

    /**
     * Each result set holds the output of one "desc extended" statement. Column rows are collected
     * first. The single detail row carries the whole table description as text and is parsed by
     * regex into TableDetails. Once the result set ends, a DBTable is built from those details,
     * filtered by the helper's table/view flags, given the collected columns and added to
     * dbEnvironment under its schema.
     */
    private void parseExtendedColumnsXML(
            BeelineXML bxml,
            List<String> qualifiedSelectedObjects,
            DBHelper dbHelper,
            DBEnvironment dbEnvironment,
            boolean canSkipColumns,
            List<String> selectedTables,
            List<String> selectedViews,
            List<String> selectedObjectsList,
            String createdBy,
            Calendar createdDateTime,
            String lastModifiedBy,
            Calendar lastModifiedDateTime) {

        ActionPointer actionPointer;
        // When no tables are selected, existence is left unset for both tables and views, even if
        // selectedViews has entries.
        boolean skipTableExistFlag = selectedTables == null || selectedTables.isEmpty();
        // Table comments are copied only when columns are loaded and comment reading is enabled.
        boolean canSetTableComments = !canSkipColumns && dbHelper.isReadComments();

        for (BeelineXMLResultSet resultSet : bxml.getResultSets()) {
            // State restarts for each result set and then carries from row to row within it.
            actionPointer = ActionPointer.NO_MARKER;
            TableDetails td = null;
            ArrayList<DBColumn> dbColumns = new ArrayList<>();
            for (BeelineXMLResult result : resultSet.getResults()) {
                // A blank name gives SKIP. After SKIP, a row starting "#" stays SKIP, and a row
                // starting "Detailed Table Information" gives TABLE_DETAILS. Every other row gives
                // COLUMN_DETAILS. So for rows "id", "name", "", "Detailed Table Information", the
                // states are COLUMN, COLUMN, SKIP, TABLE_DETAILS.
                actionPointer = getActionPointerExtendedXML(
                        actionPointer,
                        result.getColumnName());
                switch (actionPointer) {
                    case COLUMN_DETAILS:
                        /* Collect columns first; the table is built once its details row, which follows them, is read */
                        if (!canSkipColumns) {
                            // The type string is stored raw here and expanded by
                            // HiveComplexTypeFiller only once the owning table exists.
                            DBColumn dbColumn = new DBColumn(result.getColumnName());
                            dbColumn.setDatatype(result.getDataType());
                            dbColumn.setColumnComments(
                                    dbHelper.isReadComments()
                                    ? result.getComment()
                                    : ""
                            );
                            dbColumn.setCreatedBy(createdBy);
                            dbColumn.setCreatedDatetime(createdDateTime);
                            dbColumn.setLastModifiedBy(lastModifiedBy);
                            dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
                            dbColumns.add(dbColumn);
                        }
                        break;
                    case TABLE_DETAILS:
                        // The table description sits in the data type field of this row. If
                        // several rows reach this state, the last one parsed wins.
                        td = parseTableDetails(result.getDataType());
                        break;
                }
            }
            // A result set whose details lack a table or database name is dropped together with
            // any columns collected for it.
            if (td != null && td.getTableName() != null && td.getDatabaseName() != null) {
                // For database "sales" and table "orders", this gives "sales.orders", from which
                // getSchemaName and getTableNameWithoutSchema are read below.
                String fullTableName = td.getDatabaseName() + "." + td.getTableName();
                DBTable dbTable = new DBTable(fullTableName);
                dbTable.setCreatedBy(createdBy);
                // Any type text containing "VIEW" (such as "VIRTUAL_VIEW") becomes VIEW.
                // Everything else, including a missing type, becomes TABLE.
                dbTable.setTableType(parseTableType(td.getTableType()));

                // Objects whose kind the helper does not ask for are discarded with their columns
                // and never reach the environment.
                if ((dbHelper.isReadTables() && dbTable.getTableType() == DBTable.TableType.TABLE)
                        || (dbHelper.isReadViews() && dbTable.getTableType() == DBTable.TableType.VIEW)) {
                    // table properties
                    if (canSetTableComments) {
                        dbTable.setTableComments(td.getComment());
                    }
                    dbTable.setCreatedDateTime(createdDateTime);
                    dbTable.setLastModifiedBy(lastModifiedBy);
                    dbTable.setLastModifiedDateTime(lastModifiedDateTime);

                    // add columns
                    dbColumns.forEach(dbColumn -> {
                        // The filler gets the column's stored raw type string together with this
                        // table and column, so the type is processed before the column is
                        // attached.
                        HiveComplexTypeFiller hiveComplexTypeFiller = new HiveComplexTypeFiller(
                                dbEnvironment,
                                dbTable,
                                dbColumn,
                                createdBy,
                                createdDateTime,
                                lastModifiedBy,
                                lastModifiedDateTime);
                        hiveComplexTypeFiller.parseColumnDataType(
                                dbEnvironment,
                                dbTable,
                                dbColumn,
                                dbColumn.getDatatype(),
                                createdBy,
                                createdDateTime,
                                lastModifiedBy,
                                lastModifiedDateTime);
                        dbTable.addColumn(dbColumn);
                    });

                    // table existence in selectedTables, selectedViews, etc.
                    if (!skipTableExistFlag) {
                        // Views are looked up with a "(VIEW)" suffix in their format string,
                        // matching how view entries appear in selectedViews.
                        switch (dbTable.getTableType()) {
                            case TABLE:
                                dbTable.setExistence(
                                        isObjectInSelectedList(
                                                dbTable.getTableNameWithoutSchema(),
                                                dbTable.getSchemaName(),
                                                "%s (%s)",
                                                selectedTables
                                        ));
                                break;
                            case VIEW:
                                dbTable.setExistence(
                                        isObjectInSelectedList(
                                                dbTable.getTableNameWithoutSchema(),
                                                dbTable.getSchemaName(),
                                                "%s (%s)(VIEW)",
                                                selectedViews
                                        ));
                                break;
                        }
                    }
                    // The table is registered under its schema name, which comes from the
                    // "database.table" full name.
                    dbEnvironment.addSchema(
                            dbTable.getSchemaName(),
                            dbTable);
                }
            }
        }
    }

    /**
     * Handles "desc formatted" output. The table name is not read from the output but taken by
     * position from qualifiedSelectedObjects, so result sets must arrive in the same order as the
     * desc statements. A result set beyond the list's size makes get() throw
     * IndexOutOfBoundsException. Rows are routed through the formatted state machine into columns
     * and table details, and the table is added if its kind is requested.
     */
    private void parseFormattedColumnsXML(
            BeelineXML bxml,
            List<String> qualifiedSelectedObjects,
            DBHelper dbHelper,
            DBEnvironment dbEnvironment,
            boolean canSkipColumns,
            List<String> selectedTables,
            List<String> selectedViews,
            List<String> selectedObjectsList,
            String createdBy,
            Calendar createdDateTime,
            String lastModifiedBy,
            Calendar lastModifiedDateTime) {

        int index = 0;
        boolean skipTableExistFlag = selectedTables == null || selectedTables.isEmpty();
        for (BeelineXMLResultSet resultSet : bxml.getResultSets()) {
            // The n-th result set is taken to describe the n-th qualified object, for example
            // "sales.orders".
            String fullTableName = qualifiedSelectedObjects.get(index++);
            DBTable dbTable = new DBTable(fullTableName);
            dbTable.setCreatedBy(createdBy);
            dbTable.setCreatedDateTime(createdDateTime);
            dbTable.setLastModifiedBy(lastModifiedBy);
            dbTable.setLastModifiedDateTime(lastModifiedDateTime);

            ActionPointer actionPointer = ActionPointer.NO_MARKER;
            ActionPointer previousActionPointer;
            for (BeelineXMLResult result : resultSet.getResults()) {
                // The prior state is kept so that a blank row, which yields SKIP, can be undone
                // below and does not break the current section.
                previousActionPointer = actionPointer;
                actionPointer = getActionPointerFormattedXML(
                        actionPointer,
                        result.getColumnName()
                );
                switch (actionPointer) {
                    case COLUMN_DETAILS:
                        if (!canSkipColumns) {
                            DBColumn dbColumn = new DBColumn(result.getColumnName());
                            // Unlike the extended path, the type is parsed as soon as the column
                            // row is read, because the table object already exists.
                            HiveComplexTypeFiller hiveComplexTypeFiller = new HiveComplexTypeFiller(
                                    dbEnvironment,
                                    dbTable,
                                    dbColumn,
                                    createdBy,
                                    createdDateTime,
                                    lastModifiedBy,
                                    lastModifiedDateTime);
                            hiveComplexTypeFiller.parseColumnDataType(
                                    dbEnvironment,
                                    dbTable,
                                    dbColumn,
                                    result.getDataType(),
                                    createdBy,
                                    createdDateTime,
                                    lastModifiedBy,
                                    lastModifiedDateTime);
                            dbColumn.setColumnComments(
                                    dbHelper.isReadComments()
                                    ? result.getComment()
                                    : ""
                            );
                            dbColumn.setCreatedBy(createdBy);
                            dbColumn.setCreatedDatetime(createdDateTime);
                            dbColumn.setLastModifiedBy(lastModifiedBy);
                            dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
                            dbTable.addColumn(dbColumn);
                        }
                        break;
                    case TABLE_DETAILS:
                        // Only two kinds of detail row are used. A "Table Type" label sets VIEW or
                        // TABLE from its value. A row whose data type starts with "comment"
                        // supplies the table comment from its comment field, and only when columns
                        // and comments are being read.
                        if (result.getColumnName().startsWith("Table Type")) {
                            dbTable.setTableType(parseTableType(result.getDataType()));
                        } else if (!canSkipColumns && dbHelper.isReadComments()
                                && result.getDataType().startsWith("comment")) {
                            dbTable.setTableComments(result.getComment());
                        }
                        break;
                    case SKIP:
                        // Restores the state from before the blank row, so the next row is routed
                        // as if the blank were not there.
                        actionPointer = previousActionPointer;
                        break;
                    default:
                        break;
                }
            }

            // table existence in selectedTables, selectedViews, etc.
            if (!skipTableExistFlag) {
                switch (dbTable.getTableType()) {
                    case TABLE:
                        dbTable.setExistence(
                                isObjectInSelectedList(
                                        dbTable.getTableNameWithoutSchema(),
                                        dbTable.getSchemaName(),
                                        "%s (%s)",
                                        selectedTables
                                ));
                        break;
                    case VIEW:
                        dbTable.setExistence(
                                isObjectInSelectedList(
                                        dbTable.getTableNameWithoutSchema(),
                                        dbTable.getSchemaName(),
                                        "%s (%s)(VIEW)",
                                        selectedViews
                                ));
                        break;
                }
            }

            // Tables and views are filtered only after all rows are read, because the table type
            // is known only from a detail row.
            if ((dbHelper.isReadTables() && dbTable.getTableType() == DBTable.TableType.TABLE)
                    || (dbHelper.isReadViews() && dbTable.getTableType() == DBTable.TableType.VIEW)) {
                dbEnvironment.addSchema(
                        dbTable.getSchemaName(),
                        dbTable);
            }
        }
    }

    /**
     * Each field comes from group 1 of the first match of a TableDetails pattern. Type and comment
     * each have a second pattern, tried only when the first finds nothing. A field stays null when
     * no pattern matches, which the extended parser checks for name and database.
     */
    private TableDetails parseTableDetails(String details) {
        TableDetails td = new TableDetails();
        td.setTableName(getMatchedValue(TableDetails.PATTERN_NAME.matcher(details)));
        td.setDatabaseName(getMatchedValue(TableDetails.PATTERN_DB_NAME.matcher(details)));
        td.setTableType(getMatchedValue(TableDetails.PATTERN_TYPE1.matcher(details)));
        if (td.getTableType() == null) {
            td.setTableType(getMatchedValue(TableDetails.PATTERN_TYPE2.matcher(details)));
        }
        td.setComment(getMatchedValue(TableDetails.PATTERN_COMMENT1.matcher(details)));
        if (td.getComment() == null) {
            td.setComment(getMatchedValue(TableDetails.PATTERN_COMMENT2.matcher(details)));
        }
        return td;
    }

    private String getMatchedValue(Matcher matcher) {
        // Uses only the first occurrence and returns null when there is none, which is how
        // parseTableDetails detects a missing field.
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Lists the tables of each schema with "show tables in", then passes them to the describe step
     * as "table (schema)" entries in place of selectedObjectsList. Result sets are matched to
     * schemas by position, so there must be one result set per schema, in the order they were
     * written into the script. If neither upload succeeds, nothing is loaded.
     */
    private void loadTableMetada(
            DBHelper dbHelper,
            DBProperties dbProperties,
            JSchProperties jschProperties,
            DBEnvironment dbEnvironment,
            boolean canSkipColumns,
            List<String> selectedTables,
            List<String> selectedViews,
            List<String> selectedSynonyms,
            List<String> selectedObjectsList,
            String[] selectedSchemas,
            String createdBy,
            Calendar createdDateTime,
            String lastModifiedBy,
            Calendar lastModifiedDateTime) {

        String filename = "Tables" + Calendar.getInstance().getTimeInMillis();
        String fileNameWithPath = OUTPUT_FOLDER + File.separator + filename;

        String tablesSql = createTablesSqlFile(
                selectedSchemas,
                fileNameWithPath);
        boolean fileUploadSuccess = false;

        if (tablesSql != null) {
            fileUploadSuccess = JSchUtil.getInstance().uploadFile(
                    jschProperties,
                    tablesSql,
                    filename);
        }

        // try to upload via SFTP if SSH failed 
        if (!fileUploadSuccess) {
            fileUploadSuccess = JSchUtil.getInstance().uploadFileSFTP(
                    jschProperties,
                    tablesSql,
                    filename);
        }

        if (fileUploadSuccess) {
            String command = getBeelineCommand(
                    dbProperties,
                    CommandType.TABLE,
                    filename);
            String commandOutput = JSchUtil.getInstance().getCommandOutput(
                    jschProperties,
                    command,
                    "beelinexml",
                    true);

            BeelineXML bxml = parseResultSet(commandOutput);

            ArrayList<String> tablesAsSelectedObjects = new ArrayList<>();
            if (bxml != null) {
                int index = 0;
                for (BeelineXMLResultSet resultSet : bxml.getResultSets()) {
                    // The n-th result set is taken to list the tables of the n-th schema in the
                    // script.
                    String schemaName = selectedSchemas[index++];
                    for (BeelineXMLResult result : resultSet.getResults()) {
                        String tableName = result.getTableName();
                        // Table names are trimmed, and null or blank names are skipped.
                        tableName = tableName != null ? tableName.trim() : "";
                        if (!tableName.isEmpty()) {
                            // For example, "orders" in schema "sales" gives "orders (sales)",
                            // which qualifySelectedObjects later turns back into "sales.orders".
                            tablesAsSelectedObjects.add(String.format("%s (%s)", tableName, schemaName));
                        }
                    }
                }
            }

            // Runs even when the parse produced no tables; an empty list then yields a script
            // holding only "!exit".
            loadTableAndColumnMetadata(
                    dbHelper,
                    dbProperties,
                    jschProperties,
                    dbEnvironment,
                    canSkipColumns,
                    selectedTables,
                    selectedViews,
                    selectedSynonyms,
                    tablesAsSelectedObjects,
                    createdBy,
                    createdDateTime,
                    lastModifiedBy,
                    lastModifiedDateTime
            );
        }
    }

    /**
     * Returns the checked marker when any of three candidates is in the list, else "". For table
     * "orders" in schema "sales" with the table format, the candidates are "orders (sales)",
     * "orders (SALES)" and "orders". Only the schema is uppercased; the table name keeps its case.
     */
    public String isObjectInSelectedList(
            String tableName,
            String schemaName,
            String format,
            List<String> selectedObjects) {
        String tableNSchema = String.format(format, tableName, schemaName);
        String schemaCaps = String.format(format, tableName, schemaName.toUpperCase());
        String onlyTable = tableName;

        return selectedObjects.contains(tableNSchema)
                || selectedObjects.contains(schemaCaps)
                || selectedObjects.contains(onlyTable)
                ? "checked=\"1\""
                : "";
    }

    private DBTable.TableType parseTableType(String value) {
        value = value != null ? value.trim() : "";
        // The check is a case-sensitive substring test, so "virtual_view" in lowercase would
        // become TABLE.
        if (value.contains("VIEW")) {
            return DBTable.TableType.VIEW;
        }
        return DBTable.TableType.TABLE;
    }

    /**
     * Sets the state for the extended parser from a row's name field, and can return only SKIP,
     * TABLE_DETAILS or COLUMN_DETAILS. The "#" and detail-marker rules apply only right after
     * SKIP. A "#" row reached from any other state counts as COLUMN_DETAILS.
     */
    private ActionPointer getActionPointerExtendedXML(ActionPointer currentActionPointer, String value) {
        if (value == null || value.trim().isEmpty()) {
            return ActionPointer.SKIP;
        }

        if (currentActionPointer == ActionPointer.SKIP && value.startsWith("#")) {
            return ActionPointer.SKIP;
        }
        if (currentActionPointer == ActionPointer.SKIP && value.startsWith("Detailed Table Information")) {
            return ActionPointer.TABLE_DETAILS;
        }

        return ActionPointer.COLUMN_DETAILS;
    }

    /**
     * A non-empty row not starting with "#" keeps the current state. A "#" header sets its section
     * marker (any other "#" row gives UNKNOWN_MARKER), but when the current state is
     * COLUMN_MARKER, DETAILED_TABLE_MARKER or STORAGE_MARKER, the header is overridden with the
     * matching details state. For example, "# Storage Information" while in COLUMN_MARKER gives
     * COLUMN_DETAILS. A blank row keeps TABLE_DETAILS and otherwise gives SKIP.
     */
    private ActionPointer getActionPointerFormattedXML(ActionPointer currentActionPointer, String value) {
        ActionPointer actionPointer;
        if (value != null && !value.trim().isEmpty()) {
            actionPointer = currentActionPointer;
            if (value.startsWith("# col_name")) {
                actionPointer = ActionPointer.COLUMN_MARKER;
            } else if (value.startsWith("# Detailed Table Information")) {
                actionPointer = ActionPointer.DETAILED_TABLE_MARKER;
            } else if (value.startsWith("# Storage Information")) {
                actionPointer = ActionPointer.STORAGE_MARKER;
            } else if (value.startsWith("# Partition Information")) {
                actionPointer = ActionPointer.PARTITION_MARKER;
            } else if (value.startsWith("#")) {
                actionPointer = ActionPointer.UNKNOWN_MARKER;
            } else {
                return actionPointer;
            }
        } else {
            return currentActionPointer == ActionPointer.TABLE_DETAILS
                    ? ActionPointer.TABLE_DETAILS
                    : ActionPointer.SKIP;
        }

        switch (currentActionPointer) {
            case COLUMN_MARKER:
                actionPointer = ActionPointer.COLUMN_DETAILS;
                break;
            case DETAILED_TABLE_MARKER:
                actionPointer = ActionPointer.TABLE_DETAILS;
                break;
            case STORAGE_MARKER:
                actionPointer = ActionPointer.STORAGE_DETAILS;
                break;
        }

        return actionPointer;
    }

    /**
     * A null list gives an empty list. Order is kept, which the formatted parser depends on.
     */
    private List<String> qualifySelectedObjects(List<String> selectedObjects) {
        ArrayList<String> qualifiedSelectedObjects = new ArrayList<>();
        if (selectedObjects != null) {
            selectedObjects.forEach(selectedObject
                    -> qualifiedSelectedObjects.add(parseSelectedObjectName(selectedObject))
            );
        }
        return qualifiedSelectedObjects;
    }

    /**
     * Reverses the "table (schema)" display form into "schema.table". For example, in "orders
     * (sales)" the "(" is at index 7, so the schema is chars 8 to 12 ("sales") and the table is
     * chars 0 to 5 ("orders"), giving "sales.orders". A trailing "(VIEW)" is stripped first, so
     * "v1 (sales)(VIEW)" gives "sales.v1". The input needs exactly one space before "(". Without
     * any "(", substring throws StringIndexOutOfBoundsException.
     */
    private String parseSelectedObjectName(String selectedObject) {
        selectedObject = selectedObject.endsWith("(VIEW)")
                ? selectedObject.substring(0, selectedObject.length() - 6)
                : selectedObject;
        int bracketStart = selectedObject.indexOf("(");
        StringBuilder sbu = new StringBuilder();
        sbu.append(selectedObject.substring(bracketStart + 1, selectedObject.length() - 1))
                .append(".")
                .append(selectedObject.substring(0, bracketStart - 1));
        return sbu.toString();
    }

    private String createTablesDescriptionSqlFile(List<String> selectedObjects, String fileNameWithPath) {
        // A failure to create the folder is only logged; the write below then fails and the method
        // returns null.
        File folder = new SaferFile(OUTPUT_FOLDER);
        if (!folder.exists()) {
            boolean created = folder.mkdirs();
            if (!created) {
                LOGGER.debug("Failed to create directory");
            }
        }
        String desctype = TABLE_DESC_TYPE.name().toLowerCase();
        // Each object becomes a line such as "desc extended `sales.orders`;". The whole qualified
        // name sits inside one pair of backticks. Statements end with the platform line separator,
        // and the script ends with "!exit" so beeline quits after the last statement.
        try (BufferedWriter bw = new BufferedWriter(
                new OutputStreamWriter(
                        new FileOutputStream(new SaferFile(fileNameWithPath)),
                        "UTF-8"))) {
            for (String selectedObject : selectedObjects) {
                //          desc extended / formatted `schemaName.objectName`;
                bw.write(
                        String.format(
                                "desc %s `%s`;%n",
                                desctype,
                                selectedObject
                        ));
            }
            bw.write("!exit\n");
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }
        return fileNameWithPath;
    }

    /**
     * Writes one "show tables in `schema`;" line per schema, followed by "!exit". An empty array
     * produces just "!exit". It returns the local path, or null after any write failure.
     */
    private String createTablesSqlFile(String selectedSchemas[], String fileNameWithPath) {
        File folder = new SaferFile(OUTPUT_FOLDER);
        if (!folder.exists()) {
            boolean created = folder.mkdirs();
            if (!created) {
                LOGGER.debug("Failed to create directory");
            }
        }
        try (BufferedWriter bw = new BufferedWriter(
                new OutputStreamWriter(
                        new FileOutputStream(new SaferFile(fileNameWithPath)),
                        "UTF-8"))) {
            for (String schema : selectedSchemas) {
                bw.write(
                        String.format(
                                "show tables in `%s`;%n",
                                schema
                        ));
            }
            bw.write("!exit\n");
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }
        return fileNameWithPath;
    }

    /**
     * Runs "show databases" inline with -e, so nothing is uploaded. The names come from the
     * database-name field of every row in every result set, in output order. A failed parse gives
     * an empty list.
     */
    private List<String> getDatabases(DBProperties dbProperties, JSchProperties jschProperties) {
        ArrayList<String> databases = new ArrayList<>();
        String filename = "Databases" + Calendar.getInstance().getTimeInMillis();
        String fileNameWithPath = OUTPUT_FOLDER + File.separator + filename;

        String command = getBeelineCommand(
                dbProperties,
                CommandType.DATABASE,
                ""
        );
        String commandOutput = JSchUtil.getInstance().getCommandOutput(
                jschProperties,
                command,
                "beelinexml",
                false);

        BeelineXML bxml = parseResultSet(commandOutput);
        if (bxml != null) {
            bxml.getResultSets().forEach(
                    resultSet -> resultSet.getResults().forEach(
                            result -> databases.add(
                                    result.getDatabaseName()
                            )));
        }
        return databases;
    }

    /**
     * Builds a non-validating, namespace-aware Digester, turns off external entities and DTD
     * loading, and applies BeelineXML's rules to build a BeelineXML tree. If a feature cannot be
     * set, the parser only warns and goes on. Read or parse errors are logged and give null.
     */
    private BeelineXML parseResultSet(String xml) {
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        // do not resolve external entities or DTDs from the command output
        try {
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException | SAXException e) {
            LOGGER.warn(e.getMessage(), e);
        }
        BeelineXML.populateDigester(digester);

        BeelineXML bxml = null;
        try {
            bxml = (BeelineXML) digester.parse(new ByteArrayInputStream(
                    xml.getBytes("UTF-8")
            ));
        } catch (IOException | SAXException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return bxml;
    }

    /**
     * Gives "principal=<value>" for a non-blank Kerberos principal and "" otherwise. The caller
     * always adds ";" before it, so a missing principal leaves the JDBC URL ending in ";".
     */
    private String getKerberosPrincipalParam(DBProperties dbProperties) {
        String kerberosPrincipal = dbProperties.getKerberosPrincipal();
        kerberosPrincipal = kerberosPrincipal != null
                ? kerberosPrincipal.trim()
                : "";
        kerberosPrincipal = kerberosPrincipal.isEmpty()
                ? ""
                : "principal=" + kerberosPrincipal;
        return kerberosPrincipal;
    }

    // wraps a value in single quotes for the shell, escaping embedded single quotes
    private String shellQuote(String value) {
        // Closes the quote, emits an escaped quote, and reopens it, so "it's" becomes 'it'\''s'. A
        // null value becomes the quoted text null.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * The three variants share the URL, --silent, --force, XML output and credential options. They
     * differ only in ending with an inline "show databases" or with "-f" and a script name. The
     * user name, password and URL are each single-quoted for the shell, and the script name is
     * appended as given.
     */
    private String getBeelineCommand(DBProperties dbProperties, CommandType commandType, String fileToExecute) {
        StringBuilder sbu = new StringBuilder();
        String userName = shellQuote(dbProperties.getUserName());
        String password = shellQuote(dbProperties.getSecretCode());
        String jdbcUrl = shellQuote(dbProperties.getUrl() + ";" + getKerberosPrincipalParam(dbProperties));
        switch (commandType) {
            case DATABASE:
                //          beeline -u <JDBC_URL> --silent=true --outputformat=xmlelements -n <UserName> -p <Password> -e 'show databases';
                sbu = sbu
                        .append("beeline -u ")
                        .append(jdbcUrl)
                        .append(" --silent=true")
                        .append(" --force=")
                        .append(
                                TABLE_DESC_TYPE == TableDescribeType.EXTENDED ? "true" : "false"
                        )
                        .append(" --outputformat=xmlelements")
                        .append(" -n ")
                        .append(userName)
                        .append(" -p ")
                        .append(password)
                        .append(" -e 'show databases'");
                break;
            case TABLE:
                //          beeline -u <JDBC_URL> --silent=true --outputformat=xmlelements -n <UserName> -p <Password> -f <fileName>;
                sbu = sbu
                        .append("beeline -u ")
                        .append(jdbcUrl)
                        .append(" --silent=true")
                        .append(" --force=")
                        .append(
                                TABLE_DESC_TYPE == TableDescribeType.EXTENDED ? "true" : "false"
                        )
                        .append(" --outputformat=xmlelements")
                        .append(" -n ")
                        .append(userName)
                        .append(" -p ")
                        .append(password)
                        .append(" -f ")
                        .append(fileToExecute);
                break;
            case COLUMN:
                //          beeline -u <JDBC_URL> --silent=true --outputformat=xmlelements -n <UserName> -p <Password> -f <fileName>;
                sbu = sbu
                        .append("beeline -u ")
                        .append(jdbcUrl)
                        .append(" --silent=true")
                        .append(" --force=")
                        .append(
                                TABLE_DESC_TYPE == TableDescribeType.EXTENDED ? "true" : "false"
                        )
                        .append(" --outputformat=xmlelements")
                        .append(" -n ")
                        .append(userName)
                        .append(" -p ")
                        .append(password)
                        .append(" -f ")
                        .append(fileToExecute);
                break;
        }
        // The password is masked by replacing its quoted form, so any other part of the command
        // with the same quoted text is masked as well.
        LOGGER.info("Beeline Command: " + sbu.toString().replace(password, "'****'"));
        return sbu.toString();
    }

    /**
     * Writes content to the named file through ApplicationUtil. Any failure is logged and not
     * thrown.
     */
    private void dump(String filename, String content) {
        try {
            ApplicationUtil.writeContentToFile(filename, content);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
    }
}
