/*
 * Reads the first sheet of an Excel workbook through POI and turns it into either a DBEnvironment
 * of tables and columns or a DBTable whose columns are transformations. Every cell is read through
 * value, which evaluates formulas, formats the cell as Excel shows it and trims the text, giving
 * "" for a missing index or cell, so an empty string is the one test for absent data. Metadata
 * rows are grouped by table name in first-seen order, at the column positions an ExcelUtilHelper
 * gives. For transformation workbooks, loadTransformationsIsCorrectTemplate checks the header and
 * returns a status string split by a backtick, and loadTransformationsFromPOI then reads the rows.
 * Both find the header the same way, through findTransformationHeader.
 */
package com.ads.mm.excel;

import com.ads.api.beans.common.SDIClassification;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.mappingmanager.util.TranformationHelper;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads metadata and transformation workbooks (.xls or .xlsx) with POI.
 * <p>
 * A metadata workbook holds one row a column on its first sheet: TABLE_NAME, COLUMN_NAME and the other
 * columns named by the fields of {@link ExcelUtilHelper}, whose indexes say where each one is. A
 * transformation workbook has a header row with TRANSF_NAME, one or more pseudo code columns
 * (&lt;ETL&gt;_PSEUDOCODE) and TRANSF_USE_DESCR, then one transformation a row.
 */
public class ExcelUtil {

    private static final Logger LOGGER = LogManager.getLogger(ExcelUtil.class);

    private static final String TRANSF_NAME = "TRANSF_NAME";
    private static final String TRANSF_USE_DESCR = "TRANSF_USE_DESCR";
    /**
     * Any header ending with this counts as a pseudo code column, for example <ETL>_PSEUDOCODE, so
     * a workbook may have several.
     */
    private static final String PSEUDOCODE_SUFFIX = "_PSEUDOCODE";
    /** Header of the older template; its values go to the INFORMATICA_PSEUDOCODE column. */
    private static final String OLD_PSEUDO_CODE = "PSUEDO_CODE";
    private static final String INFORMATICA_PSEUDOCODE = "INFORMATICA_PSEUDOCODE";
    /** Rows searched for the header of a transformation sheet (a project export has a title row first). */
    private static final int HEADER_SEARCH_ROWS = 5;
    /**
     * A name of 50 characters passes; 51 characters fails.
     */
    private static final int MAX_TRANSF_NAME_LENGTH = 50;
    /**
     * Each character of a name is looked up in this string, and one match is enough to fail the
     * name.
     */
    private static final String TRANSF_NAME_INVALID_CHARS = "&<>\"'";

    private ExcelUtil() {
    }

    /**
     * Loads the metadata workbook with tables and columns.
     *
     * @param systemId system the environment belongs to
     * @param dbType environment type, e.g. "EXCEL" or "ETL" (an ETL workbook describes components)
     * @param environmentName name of the environment
     * @param userId user recorded as creator
     * @param fileName the workbook
     * @param skipFirstRow true when the first row is the header row
     * @param excelHelper column indexes, see {@link ExcelUtilHelper#setColumnIndex(String)}
     */
    public static DBEnvironment loadEnvironment(int systemId, String dbType, String environmentName, String userId,
            String fileName, boolean skipFirstRow, ExcelUtilHelper excelHelper) {
        // This overload takes dbType before environmentName and passes them on in the other order.
        // It loads every table with its columns and marks none as checked.
        return loadEnvironment(systemId, environmentName, dbType, userId, fileName, skipFirstRow, excelHelper, false,
                null);
    }

    /**
     * Loads the metadata workbook.
     *
     * @param skipColumns true to list the tables only; then the selected entities are marked as checked
     * @param selectedEntities table names; with columns, only these tables are loaded (null loads all)
     */
    public static DBEnvironment loadEnvironment(int systemId, String environmentName, String dbType, String userId,
            String fileName, boolean skipFirstRow, ExcelUtilHelper excelHelper, boolean skipColumns,
            List selectedEntities) {
        // The environment is attached to a new DBSystem with this id, but only the environment is
        // returned.
        DBSystem dbSystem = new DBSystem(systemId);
        DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
        dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(dbType));
        dbEnvironment.setRefreshedBy(userId);
        dbSystem.addEnvironment(dbEnvironment);

        // One timestamp is shared by every table and column of a load.
        Calendar now = Calendar.getInstance();
        // An ETL type, matched without regard to case, makes component tables; any other type
        // makes plain tables.
        DBTable.TableType tableType = DBEnvironment.DatabaseType.ETL.name().equalsIgnoreCase(dbType)
                ? DBTable.TableType.COMPONENT
                : DBTable.TableType.TABLE;

        // Without a table name column no row can be grouped, so the environment comes back with no
        // schemas and the file is never opened.
        if (excelHelper.TABLE_NAME < 0) {
            LOGGER.error("The workbook " + fileName + " has no TABLE_NAME column");
            return dbEnvironment;
        }

        // The key is the exact trimmed text, so "Orders" and "ORDERS" become two tables. Insertion
        // order is the order schemas are added at the end.
        Map<String, DBTable> tables = new LinkedHashMap<String, DBTable>();
        // Holds the next 1-based insert order for each table's columns.
        Map<String, Integer> insertOrders = new HashMap<String, Integer>();
        // Try-with-resources closes the workbook and the stream even when a row throws.
        try (InputStream in = new FileInputStream(new SaferFile(fileName));
                Workbook workbook = WorkbookFactory.create(in)) {
            // Only the first sheet is read; any other sheet is ignored.
            Sheet sheet = workbook.getSheetAt(0);
            DataFormatter formatter = new DataFormatter();
            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            // Starting at 1 skips the header row. getLastRowNum is a 0-based inclusive index,
            // hence the <=.
            for (int r = skipFirstRow ? 1 : 0; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                // POI returns null for rows that were never written, so gaps in the sheet are
                // skipped.
                if (row == null) {
                    continue;
                }
                String tableName = value(row, excelHelper.TABLE_NAME, formatter, evaluator);
                if (tableName.isEmpty()) {
                    continue;
                }
                // When columns are loaded, tables outside the selection are dropped. In list-only
                // mode every table is kept and the selection only marks tables as checked.
                if (!skipColumns && selectedEntities != null && !selectedEntities.contains(tableName)) {
                    continue;
                }
                DBTable table = tables.get(tableName);
                if (table == null) {
                    table = new DBTable(tableName);
                    table.setTableType(tableType);
                    table.setCreatedBy(userId);
                    table.setLastModifiedBy(userId);
                    table.setCreatedDateTime(now);
                    table.setLastModifiedDateTime(now);
                    table.setExistence(skipColumns && selectedEntities != null && selectedEntities.contains(tableName)
                            ? "checked=\"1\" "
                            : "");
                    tables.put(tableName, table);
                    // The first column added to this table gets insert order 1.
                    insertOrders.put(tableName, 1);
                }
                // Runs for every row of the table, not only its first, so a value left blank on an
                // early row can be filled by a later one.
                fillTable(table, row, excelHelper, formatter, evaluator);

                // In list-only mode no columns are built, so column-level cells are never read.
                if (skipColumns) {
                    continue;
                }
                String columnName = value(row, excelHelper.COLUMN_NAME, formatter, evaluator);
                if (columnName.isEmpty()) {
                    // A row with a table name but no column name still creates or fills the table.
                    continue;
                }
                DBColumn column = new DBColumn(columnName);
                column.setCreatedBy(userId);
                column.setLastModifiedBy(userId);
                column.setCreatedDatetime(now);
                column.setLastModifiedDatetime(now);
                // For example, rows A, B and C of table T get orders 1, 2 and 3. A row skipped for
                // an empty column name does not use up a number.
                int insertOrder = insertOrders.get(tableName);
                column.setInsertOrder(insertOrder);
                insertOrders.put(tableName, insertOrder + 1);
                fillColumn(column, row, excelHelper, formatter, evaluator);
                table.addColumn(column);
            }
        } catch (Exception ex) {
            // Any failure is logged and rethrown, so a partly read workbook is never returned as a
            // result.
            LOGGER.error("Unable to read the metadata workbook " + fileName, ex);
            throw new IllegalStateException("Unable to read the metadata workbook " + fileName, ex);
        }

        // Tables are attached only after the whole sheet has been read, in first-seen order, each
        // under the schema name the table reports.
        for (DBTable table : tables.values()) {
            dbEnvironment.addSchema(table.getSchemaName(), table);
        }
        return dbEnvironment;
    }

    /** Table level values; a value is taken from the first of the table's rows that has it. */
    private static void fillTable(DBTable table, Row row, ExcelUtilHelper h, DataFormatter f, FormulaEvaluator e) {
        String v;
        // First value wins. For example, row 1 blank, row 2 "Customer master" and row 3 "Other"
        // leave the definition as "Customer master".
        if (!(v = value(row, h.TABLE_DEF, f, e)).isEmpty() && table.getTableDefinition() == null) {
            table.setTableDefinition(v);
        }
        if (!(v = value(row, h.TABLE_COMMENTS, f, e)).isEmpty() && table.getTableComments() == null) {
            table.setTableComments(v);
        }
        if (!(v = value(row, h.LOGICAL_TABLE_NAME, f, e)).isEmpty() && table.getLogicalTableName() == null) {
            table.setLogicalTableName(v);
        }
        // ORed across rows, so once any row says true the table stays flagged.
        if (!(v = value(row, h.TABLE_SDI_FLAG, f, e)).isEmpty()) {
            table.setSdiFlag(table.isSdiFlag() || isTrue(v));
        }
        if (!(v = value(row, h.TABLE_SDI_DESCRIPTION, f, e)).isEmpty() && table.getSdiDescription() == null) {
            table.setSdiDescription(v);
        }
        if (!(v = value(row, h.TABLE_SDI_CLASSIFICATION, f, e)).isEmpty() && table.getSdiClassifications() == null) {
            table.setSdiClassifications(classifications(v));
        }
        // From here to the end of the method the last non-empty value wins, because each one
        // overwrites the one before.
        if (!(v = value(row, h.TABLE_USED_IN_GAP_ANALYTSIS, f, e)).isEmpty()) {
            table.setUsedInGapAnalysis(v);
        }
        if (!(v = value(row, h.FILE_TYPE, f, e)).isEmpty()) {
            table.setFileType(v);
        }
        if (!(v = value(row, h.TABLE_CLASS, f, e)).isEmpty()) {
            table.setTableClass(v);
        }
        if (!(v = value(row, h.TABLE_ALIAS, f, e)).isEmpty()) {
            table.setTableAlias(v);
        }
        if (!(v = value(row, h.TABLE_USER_DEFINITION1, f, e)).isEmpty()) table.setUserDefined1(v);
        if (!(v = value(row, h.TABLE_USER_DEFINITION2, f, e)).isEmpty()) table.setUserDefined2(v);
        if (!(v = value(row, h.TABLE_USER_DEFINITION3, f, e)).isEmpty()) table.setUserDefined3(v);
        if (!(v = value(row, h.TABLE_USER_DEFINITION4, f, e)).isEmpty()) table.setUserDefined4(v);
        if (!(v = value(row, h.TABLE_USER_DEFINITION5, f, e)).isEmpty()) table.setUserDefined5(v);
        if (!(v = value(row, h.TABLE_USER_DEFINITION6, f, e)).isEmpty()) table.setUserDefined6(v);
        if (!(v = value(row, h.TABLE_USER_DEFINITION7, f, e)).isEmpty()) table.setUserDefined7(v);
        if (!(v = value(row, h.TABLE_USER_DEFINITION8, f, e)).isEmpty()) table.setUserDefined8(v);
        if (!(v = value(row, h.TABLE_USER_DEFINITION9, f, e)).isEmpty()) table.setUserDefined9(v);
        if (!(v = value(row, h.TABLE_USER_DEFINITION10, f, e)).isEmpty()) table.setUserDefined10(v);
    }

    private static void fillColumn(DBColumn column, Row row, ExcelUtilHelper h, DataFormatter f, FormulaEvaluator e) {
        // Every field is set, even from blank cells, which store "" because value never returns
        // null.
        column.setDefinition(value(row, h.COL_DEF, f, e));
        column.setLogicalColumnName(value(row, h.LOGICAL_COLUMN_NAME, f, e));
        column.setDatatype(value(row, h.COL_DATATYPE, f, e));
        column.setDataDomain(value(row, h.COL_DATA_DOMAIN, f, e));
        column.setLength(value(row, h.COL_LENGTH, f, e));
        column.setPrecision(value(row, h.COL_PRECISION, f, e));
        column.setScale(value(row, h.COL_SCALE, f, e));
        column.setDBDefaultValue(value(row, h.COL_DB_DEFAULT_VALUE, f, e));
        column.setETLDefaultValue(value(row, h.COL_ETL_DEFAULT_VALUE, f, e));
        // isTrue of "" is false, so a missing flag column gives false.
        column.setIdentityFlag(isTrue(value(row, h.COL_IDENTITY_FLAG, f, e)));
        column.setNullableFlag(isTrue(value(row, h.COL_NULLABLE_FLAG, f, e)));
        column.setMinimumValue(value(row, h.MIN_VALUE, f, e));
        column.setMaximumValue(value(row, h.MAX_VALUE, f, e));
        column.setPercentNullValue(value(row, h.PERCENT_NULL_VALUE, f, e));
        column.setPrimaryKeyFlag(isTrue(value(row, h.PRIMARY_KEY_FLAG, f, e)));
        column.setNaturalKeyFlag(isTrue(value(row, h.NATURAL_KEY_FLAG, f, e)));
        column.setForeignKeyFlag(isTrue(value(row, h.FOREIGN_KEY_FLAG, f, e)));
        column.setForeignKeyTableName(value(row, h.FK_TABLE_NAME, f, e));
        column.setForeignKeyColumnName(value(row, h.FK_COLUMN_NAME, f, e));
        column.setSdiDescription(value(row, h.SDI_DESCRIPTION, f, e));
        String classification = value(row, h.SDI_CLASSIFICATION, f, e);
        if (!classification.isEmpty()) {
            column.setSdiClassifications(classifications(classification));
        }
        // A classification alone marks the column as sensitive. For example, classification "PII"
        // with flag "N" still gives true.
        column.setSdiFlag(isTrue(value(row, h.SDI_FLAG, f, e)) || !classification.isEmpty());
        column.setColumnComments(value(row, h.COLUMN_COMMENTS, f, e));
        column.setUserDefined1(value(row, h.COLUMN_USER_DEFINITION1, f, e));
        column.setUserDefined2(value(row, h.COLUMN_USER_DEFINITION2, f, e));
        column.setUserDefined3(value(row, h.COLUMN_USER_DEFINITION3, f, e));
        column.setUserDefined4(value(row, h.COLUMN_USER_DEFINITION4, f, e));
        column.setUserDefined5(value(row, h.COLUMN_USER_DEFINITION5, f, e));
        column.setUserDefined6(value(row, h.COLUMN_USER_DEFINITION6, f, e));
        column.setUserDefined7(value(row, h.COLUMN_USER_DEFINITION7, f, e));
        column.setUserDefined8(value(row, h.COLUMN_USER_DEFINITION8, f, e));
        column.setUserDefined9(value(row, h.COLUMN_USER_DEFINITION9, f, e));
        column.setUserDefined10(value(row, h.COLUMN_USER_DEFINITION10, f, e));
        column.setUsedInGapAnalysis(value(row, h.COLUMN_USED_IN_GAP_ANALYSIS, f, e));
        column.setFileStartingPosition(value(row, h.FILE_STARTING_POSITION, f, e));
        column.setColumnClass(value(row, h.COLUMN_CLASS, f, e));
        column.setColumnAlias(value(row, h.COLUMN_ALIAS, f, e));
        String businessKey = value(row, h.BUSINESS_KEY_FLAG, f, e);
        // Three states: a blank cell gives null, a true value gives "Y" and any other text gives
        // "N". For example, "No" becomes "N".
        column.setBusinessKeyFlag(businessKey.isEmpty() ? null : (isTrue(businessKey) ? "Y" : "N"));
    }

    /**
     * Checks the header of a transformation workbook against the upload template.
     *
     * @param fileName the workbook
     * @param singleEtl true when the upload is for one ETL tool; then exactly one pseudo code column is allowed
     * @return "true`" when the header fits, else "false`" and the reason
     */
    public static String loadTransformationsIsCorrectTemplate(String fileName, boolean singleEtl) {
        try (InputStream in = new FileInputStream(new SaferFile(fileName));
                Workbook workbook = WorkbookFactory.create(in)) {
            DataFormatter formatter = new DataFormatter();
            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            Sheet sheet = workbook.getSheetAt(0);
            // Only the first five rows are searched, so a header lower down reports the
            // missing-column message.
            Row header = findTransformationHeader(sheet, formatter, evaluator);
            if (header == null) {
                return "false`The file does not match the transformation template: the column " + TRANSF_NAME
                        + " is missing.";
            }
            Set<String> seen = new HashSet<String>();
            int pseudoCodeColumns = 0;
            boolean hasUseDescription = false;
            for (int c = 0; c < header.getLastCellNum(); c++) {
                // Upper-casing with Locale.ROOT keeps the result the same under any default
                // locale.
                String name = value(header, c, formatter, evaluator).toUpperCase(Locale.ROOT);
                if (name.isEmpty()) {
                    continue;
                }
                // The check runs after upper-casing, so "Transf_Name" and "TRANSF_NAME" count as
                // the same column twice.
                if (!seen.add(name)) {
                    return "false`The file does not match the transformation template: the column " + name
                            + " appears twice.";
                }
                // The older PSUEDO_CODE header counts toward the pseudo code total.
                if (isPseudoCodeHeader(name)) {
                    pseudoCodeColumns++;
                } else if (TRANSF_USE_DESCR.equals(name)) {
                    hasUseDescription = true;
                }
            }
            // Checks run in a fixed order: use description, then pseudo code count, then the
            // single-tool limit. Only the first failure is reported.
            if (!hasUseDescription) {
                return "false`The file does not match the transformation template: the column " + TRANSF_USE_DESCR
                        + " is missing.";
            }
            if (pseudoCodeColumns == 0) {
                return "false`The file does not match the transformation template: no pseudo code column (*"
                        + PSEUDOCODE_SUFFIX + ") was found.";
            }
            if (singleEtl && pseudoCodeColumns > 1) {
                return "false`The file does not match the transformation template of the selected ETL tool: it has "
                        + pseudoCodeColumns + " pseudo code columns instead of one.";
            }
            // On success nothing follows the backtick.
            return "true`";
        } catch (Exception ex) {
            // A read error gives a failure status instead of throwing, unlike
            // loadTransformationsFromPOI.
            LOGGER.error("Unable to read the transformation workbook " + fileName, ex);
            return "false`The file could not be read as an Excel workbook.";
        }
    }

    /**
     * Reads the transformations of a workbook that passed {@link #loadTransformationsIsCorrectTemplate}.
     * <p>
     * The table's user data maps each column kept (TRANSF_NAME, the pseudo code columns, TRANSF_USE_DESCR)
     * to its 1-based position; each transformation is a column of the table, keyed by its name, whose user
     * data is a list of single-entry maps from those column names to the row's values. When a project is
     * given, the transformations become project scoped, and names that exist already but are not assigned
     * to that project are left out. A name longer than 50 characters or holding one of &amp;&lt;&gt;"' marks
     * the table as not valid ({@link DBTable#isValidateTransName()}).
     */
    public static DBTable loadTransformationsFromPOI(String fileName, String userId, String projectName)
            throws Exception {
        DBTable dbTable = new DBTable("TRANSFORMATIONS");
        // A null or whitespace-only project name means the transformations are not scoped to a
        // project.
        boolean forProject = projectName != null && !projectName.trim().isEmpty();
        Set<String> existing = new HashSet<String>();
        Set<String> assigned = new HashSet<String>();
        if (forProject) {
            TranformationHelper tranformationHelper = new TranformationHelper();
            for (String name : tranformationHelper.allTransformationNames()) {
                // Names are upper-cased so the project checks below ignore case.
                existing.add(name.toUpperCase(Locale.ROOT));
            }
            for (String name : tranformationHelper.projectAssignedTransformations(projectName)) {
                assigned.add(name.toUpperCase(Locale.ROOT));
            }
        }

        try (InputStream in = new FileInputStream(new SaferFile(fileName));
                Workbook workbook = WorkbookFactory.create(in)) {
            DataFormatter formatter = new DataFormatter();
            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            Sheet sheet = workbook.getSheetAt(0);
            Row header = findTransformationHeader(sheet, formatter, evaluator);
            if (header == null) {
                // This throws, whereas the template check reports the same problem as a status
                // string.
                throw new Exception("The column " + TRANSF_NAME + " is missing in " + fileName);
            }
            // column name -> cell index, in sheet order
            Map<String, Integer> columns = new LinkedHashMap<String, Integer>();
            for (int c = 0; c < header.getLastCellNum(); c++) {
                String name = value(header, c, formatter, evaluator).toUpperCase(Locale.ROOT);
                if (OLD_PSEUDO_CODE.equals(name)) {
                    // The older header is renamed before the check. If both headers are present,
                    // the first one in the sheet is kept.
                    name = INFORMATICA_PSEUDOCODE;
                }
                if ((TRANSF_NAME.equals(name) || TRANSF_USE_DESCR.equals(name) || isPseudoCodeHeader(name))
                        && !columns.containsKey(name)) {
                    // Only the first occurrence of each kept header is used, and all other columns
                    // are dropped.
                    columns.put(name, c);
                }
            }
            HashMap<String, String> positions = new HashMap<String, String>();
            for (String name : columns.keySet()) {
                // Positions are 1-based in sheet order of the kept columns. For example, headers
                // TRANSF_NAME, NOTES, X_PSEUDOCODE, TRANSF_USE_DESCR give 1, 2 and 3, because
                // NOTES is dropped.
                positions.put(name, (positions.size() + 1) + "");
            }
            dbTable.setUserData(positions);

            Calendar now = Calendar.getInstance();
            // The header row was found by this name, matched without regard to case, and
            // upper-casing maps it to this key, so the lookup is never null.
            int nameIndex = columns.get(TRANSF_NAME);
            Integer useIndex = columns.get(TRANSF_USE_DESCR);
            // Data starts right after the header, so any title rows above it are ignored.
            for (int r = header.getRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                String transName = value(row, nameIndex, formatter, evaluator);
                if (transName.isEmpty()) {
                    continue;
                }
                String key = transName.toUpperCase(Locale.ROOT);
                // A name already in use elsewhere and not assigned to this project is dropped. A
                // brand-new name is kept.
                if (forProject && existing.contains(key) && !assigned.contains(key)) {
                    continue;
                }
                if (!isValidTransformationName(transName)) {
                    // A bad name is still loaded; it only clears the table-wide flag, and one such
                    // name is enough.
                    dbTable.setValidateTransName(false);
                }
                List<HashMap<String, String>> rowValues = new ArrayList<HashMap<String, String>>();
                String pseudoCode = null;
                for (Map.Entry<String, Integer> entry : columns.entrySet()) {
                    String cellValue = value(row, entry.getValue(), formatter, evaluator);
                    HashMap<String, String> single = new HashMap<String, String>();
                    single.put(entry.getKey(), cellValue);
                    rowValues.add(single);
                    // The first pseudo code column in sheet order supplies the column's pseudo
                    // code; the values of the others stay only in the user data.
                    if (pseudoCode == null && isPseudoCodeHeader(entry.getKey())) {
                        pseudoCode = cellValue;
                    }
                }
                DBColumn column = new DBColumn(transName);
                column.setTransName(transName);
                column.setPsudoCode(pseudoCode == null ? "" : pseudoCode);
                // When the header has no description column, the description is "".
                column.setIntendedDesc(useIndex == null ? "" : value(row, useIndex, formatter, evaluator));
                column.setTransformationScope(forProject ? projectName : "");
                column.setCreatedBy(userId);
                column.setLastModifiedBy(userId);
                column.setCreatedDatetime(now);
                column.setLastModifiedDatetime(now);
                column.setUserData(rowValues);
                dbTable.addColumn(transName, column);
            }
        }
        return dbTable;
    }

    private static Row findTransformationHeader(Sheet sheet, DataFormatter formatter, FormulaEvaluator evaluator) {
        // The search covers at most five rows from the first row. For example, with a first row of
        // 0 and a last row of 2, it covers rows 0 to 2.
        int last = Math.min(sheet.getLastRowNum(), sheet.getFirstRowNum() + HEADER_SEARCH_ROWS - 1);
        // Math.max keeps the start index at 0 or above.
        for (int r = Math.max(0, sheet.getFirstRowNum()); r <= last; r++) {
            Row row = sheet.getRow(r);
            if (row == null) {
                continue;
            }
            for (int c = 0; c < row.getLastCellNum(); c++) {
                // The first row holding TRANSF_NAME in any case is taken as the header.
                if (TRANSF_NAME.equalsIgnoreCase(value(row, c, formatter, evaluator))) {
                    return row;
                }
            }
        }
        return null;
    }

    private static boolean isPseudoCodeHeader(String name) {
        // The name is expected in upper case already, since the suffix match is case-sensitive.
        return name.endsWith(PSEUDOCODE_SUFFIX) || OLD_PSEUDO_CODE.equals(name);
    }

    private static boolean isValidTransformationName(String transName) {
        if (transName.length() > MAX_TRANSF_NAME_LENGTH) {
            return false;
        }
        for (int i = 0; i < transName.length(); i++) {
            if (TRANSF_NAME_INVALID_CHARS.indexOf(transName.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }

    /** Comma separated classification names; the ids are looked up by name when the environment is saved. */
    private static List<SDIClassification> classifications(String names) {
        List<SDIClassification> list = new ArrayList<SDIClassification>();
        // For example, "PII, ,Financial" gives two entries, PII and Financial. Their ids are left
        // unset.
        for (String name : names.split(",")) {
            if (!name.trim().isEmpty()) {
                SDIClassification classification = new SDIClassification();
                classification.setName(name.trim());
                list.add(classification);
            }
        }
        return list;
    }

    private static boolean isTrue(String value) {
        String v = value.trim().toUpperCase(Locale.ROOT);
        // Accepts Y, YES, TRUE, T and 1 in any case. Anything else, including "N" and "", is
        // false.
        return "Y".equals(v) || "YES".equals(v) || "TRUE".equals(v) || "T".equals(v) || "1".equals(v);
    }

    /** The cell's text as Excel shows it (formulas evaluated), trimmed; "" for a missing column or cell. */
    private static String value(Row row, int index, DataFormatter formatter, FormulaEvaluator evaluator) {
        // A negative index means the helper has no such column in the workbook.
        if (index < 0) {
            return "";
        }
        Cell cell = row.getCell(index);
        if (cell == null) {
            return "";
        }
        // Passing the evaluator makes a formula cell give its computed text. A number shows as
        // Excel formats it, for example 5 as "5".
        return formatter.formatCellValue(cell, evaluator).trim();
    }
}
