/*
 * Builds one DDL script that recreates the tables and synonyms of a loaded database environment
 * for a chosen target database. generateDDL calls init to reset the shared ddlBuilder and load the
 * type categories, identifier escape characters and type mappings, then loads the environment and
 * walks each schema and each table, dispatching on table type. Every CREATE statement is appended
 * straight into ddlBuilder, wrapped in an existence-check block for Oracle or SQL Server and
 * followed by the block joiner. Column clauses, primary key and foreign key constraints are
 * gathered in separate local builders and joined once all columns are read. init must run before
 * any private append helper, since they all read escapeCharsArr, the type lists and the mapping
 * map.
 */
package com.ads.util;

import com.ads.ammdatatypes.vo.AMMDataTypeProperties;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DDLGenerator {

    private SystemEnvironmentVO systemEnvironmentVO;
    private DBEnvironment dbEnvironment;
    /**
     * Controls schema qualification of quoted names: null keeps each object's own schema, a blank
     * or whitespace-only value drops the schema (skipSchema), and any other value replaces the
     * schema of every dotted name.
     */
    private String newSchemaName;
    private DBProperties.DatabaseType targetDatabase;
    /**
     * Text appended after each CREATE TABLE block: "/" for Oracle, "GO" for both SQL Server
     * variants, empty otherwise; the block helpers also reset it to empty in their default
     * branches.
     */
    private String blockJoiner;
    /**
     * Index 0 is the opening and index 1 the closing quote for identifiers of the target database;
     * every quoted name uses both.
     */
    private String[] escapeCharsArr;
    private boolean skipSchema;
    /**
     * Holds the whole script; init replaces it with a new builder, so a builder passed to
     * setDdlBuffer before generateDDL is discarded.
     */
    private StringBuilder ddlBuilder;
    /**
     * Keyed by upper-case source type name without any parenthesized part; see getDatatype.
     */
    private Map<String, AMMDataTypeProperties> ammDataTypeProperties;

    private Map<String, List<String>> allDatabaseTypesMap;
    /**
     * String types always get "(length)"; the other and binary lists get it only for a non-blank
     * length other than "0". init replaces all three lists from the category map.
     */
    private List<String> lengthAppendDatatype = new ArrayList<>();
    private List<String> otherTypesList = new ArrayList<>();
    private List<String> binaryTypesList = new ArrayList<>();

    public DDLGenerator() {
    }

    /**
     * Does not call init; generateDDL does, so setters used after construction take effect on the
     * next generateDDL.
     */
    public DDLGenerator(SystemEnvironmentVO smEnvironment, DBProperties.DatabaseType targetDatabaseName, String newSchemaName) {
        this.systemEnvironmentVO = smEnvironment;
        this.newSchemaName = newSchemaName;
        this.targetDatabase = targetDatabaseName;
    }

    /**
     * targetDatabase must be set first: setBlockJoiner switches on it and the escape characters
     * and type mappings are looked up by it.
     */
    public void init() {
        this.ddlBuilder = new StringBuilder();
        // Example: null gives false, "" or "   " gives true, "SALES" gives false.
        this.skipSchema = (this.newSchemaName != null && this.newSchemaName.trim().isEmpty());
        setBlockJoiner();
        allDatabaseTypesMap = ApplicationUtil.getAllDatabaseTypesMap();
        setDataTypesByCategories();
        this.escapeCharsArr = ApplicationUtil.getDatabaseEscapeCharacters(this.targetDatabase.toString());
        this.ammDataTypeProperties = AMMDBTypesUtil.getDbTypesByAmmDbTypes(this.targetDatabase);
    }

    private void setDataTypesByCategories() {
        lengthAppendDatatype = allDatabaseTypesMap.get("STRING_TYPE");
        otherTypesList = allDatabaseTypesMap.get("OTHER_TYPE");
        binaryTypesList = allDatabaseTypesMap.get("BINARY_TYPE");
    }

    /**
     * Getter function for systemEnvironmentVO.
     *
     * @return the systemEnvironmentVO
     */
    public SystemEnvironmentVO getSystemEnvironmentVO() {
        return systemEnvironmentVO;
    }

    /**
     * Setter for systemEnvironmentVO.
     *
     * @param systemEnvironmentVO the systemEnvironmentVO to set
     */
    public void setSystemEnvironmentVO(SystemEnvironmentVO systemEnvironmentVO) {
        this.systemEnvironmentVO = systemEnvironmentVO;
    }

    /**
     * Getter function for dbEnvironment.
     *
     * @return the dbEnvironment
     */
    public DBEnvironment getDbEnvironment() {
        return dbEnvironment;
    }

    /**
     * Setter for dbEnvironment.
     *
     * @param dbEnvironment the dbEnvironment to set
     */
    public void setDbEnvironment(DBEnvironment dbEnvironment) {
        this.dbEnvironment = dbEnvironment;
    }

    /**
     * Getter function for newSchemaName.
     *
     * @return the newSchemaName
     */
    public String getNewSchemaName() {
        return newSchemaName;
    }

    /**
     * Setter for newSchemaName.
     *
     * @param newSchemaName the newSchemaName to set
     */
    public void setNewSchemaName(String newSchemaName) {
        this.newSchemaName = newSchemaName;
    }

    /**
     * Getter function for skipSchema.
     *
     * @return the skipSchema
     */
    public boolean isSkipSchema() {
        return skipSchema;
    }

    /**
     * Setter for skipSchema.
     *
     * @param skipSchema the skipSchema to set
     */
    public void setSkipSchema(boolean skipSchema) {
        this.skipSchema = skipSchema;
    }

    /**
     * Getter function for targetDatabase.
     *
     * @return the targetDatabase
     */
    public DBProperties.DatabaseType getTargetDatabase() {
        return targetDatabase;
    }

    /**
     * Setter for targetDatabase.
     *
     * @param targetDatabase the targetDatabase to set
     */
    public void setTargetDatabase(DBProperties.DatabaseType targetDatabase) {
        this.targetDatabase = targetDatabase;
    }

    /**
     * Getter function for ddlBuilder.
     *
     * @return the ddlBuilder
     */
    public StringBuilder getDdlBuilder() {
        return ddlBuilder;
    }

    /**
     * Setter for ddlBuffer.
     *
     * @param ddlBuilder the ddlBuilder to set
     */
    public void setDdlBuffer(StringBuilder ddlBuilder) {
        this.ddlBuilder = ddlBuilder;
    }

    /**
     * Text before the first dot, the whole string when there is no dot, "" for null or blank;
     * "HR.EMP" gives "HR".
     */
    private String extractSchema(String objectString) {
        return (objectString != null && !objectString.trim().isEmpty()
                ? objectString.contains(".") ? objectString.substring(0, objectString.indexOf(".")) : objectString : "");
    }

    /**
     * Text after the first dot only, so "HR.EMP" gives "EMP" and "A.B.C" gives "B.C"; undotted
     * input is returned whole.
     */
    private String extractTableName(String objectString) {
        return objectString != null && !objectString.trim().isEmpty() ? objectString.contains(".")
                ? objectString.substring(objectString.indexOf(".") + 1, objectString.length()) : objectString : "";
    }

    /**
     * Appends a quoted name, choosing the schema part by skipSchema and newSchemaName. Example
     * with object "HR.EMP": skipSchema gives only the quoted EMP; newSchemaName "SALES" gives
     * quoted SALES, a dot, quoted EMP; null newSchemaName keeps quoted HR, a dot, quoted EMP.
     */
    private void appendEscapeCharacters(String objectName) {
        String schema = extractSchema(objectName);
        String tableName = extractTableName(objectName);
        if (skipSchema) {
            ddlBuilder.append(escapeCharsArr[0]).append(tableName).append(escapeCharsArr[1]);
        } else if ((!skipSchema) && newSchemaName != null && !newSchemaName.isEmpty()) {
            ddlBuilder.append(escapeCharsArr[0]).append(newSchemaName).append(escapeCharsArr[1]).append(".")
                    .append(escapeCharsArr[0]).append(tableName).append(escapeCharsArr[1]);
        } else {
            ddlBuilder.append(escapeCharsArr[0]).append(schema).append(escapeCharsArr[1]).append(".")
                    .append(escapeCharsArr[0]).append(tableName).append(escapeCharsArr[1]);
        }
    }

    private void setBlockJoiner() {
        switch (targetDatabase) {
            case ORACLE:
                blockJoiner = "/";
                break;
            case SQLSERVER:
                blockJoiner = "GO";
                break;
            case SQLSERVERWINDOWS:
                blockJoiner = "GO";
                break;
            default:
                blockJoiner = "";
                break;
        }
    }

    /**
     * Opens a guard so CREATE TABLE runs only when no table with the unqualified name exists:
     * Oracle counts USER_TABLES rows matching UPPER of the name, SQL Server tests OBJECT_ID with
     * type 'U'. The CREATE text that follows becomes a string literal inside EXECUTE IMMEDIATE or
     * EXECUTE (, which appendEndingPLSQLBlock closes; other targets get no guard.
     */
    private void appendStartingPLSQLBlock(String objectName) {
        final String orgTableName = extractTableName(objectName);
        switch (targetDatabase) {
            case ORACLE:
                ddlBuilder.append("DECLARE\n").append("\tTABLECHECKERFLAG INT;\nBEGIN\n")
                        .append("\tSELECT COUNT(*) INTO TABLECHECKERFLAG FROM USER_TABLES WHERE TABLE_NAME = UPPER('")
                        .append(orgTableName).append("');\n").append("\tIF TABLECHECKERFLAG = 0 THEN \n")
                        .append("\t\tEXECUTE IMMEDIATE '");
                break;
            case SQLSERVER:
                ddlBuilder.append("IF NOT EXISTS (SELECT * FROM SYSOBJECTS ")
                        .append(" WHERE  ID = OBJECT_ID(N'").append(orgTableName).append("')").append("  AND TYPE = 'U')\n")
                        .append("\tBEGIN\n\tEXECUTE ('");
                break;
            case SQLSERVERWINDOWS:
                ddlBuilder.append("IF NOT EXISTS (SELECT * FROM SYSOBJECTS ")
                        .append(" WHERE  ID = OBJECT_ID(N'").append(orgTableName).append("')").append("  AND TYPE = 'U')\n")
                        .append("\tBEGIN\n\tEXECUTE ('");
                break;
            default:
                blockJoiner = "";
                break;
        }
    }

    /**
     * Must pair with appendStartingPLSQLBlock for the same target: it closes the open quote, then
     * the IF and the outer block.
     */
    private void appendEndingPLSQLBlock() {
        switch (targetDatabase) {
            case ORACLE:
                ddlBuilder.append("';\n").append("\tEND IF;\n").append("END;\n");
                break;
            case SQLSERVER:
                ddlBuilder.append("'\n\t);\n").append("END\n");
                break;
            case SQLSERVERWINDOWS:
                ddlBuilder.append("'\n\t);\n").append("END\n");
                break;
            default:
                blockJoiner = "";
                break;
        }
    }

    /**
     * Oracle-only guard for synonyms; unlike the table guard it compares the whole name passed in,
     * schema part included, against USER_SYNONYM.
     */
    private void appendSynonymStartingPLSQLBlock(String schemaName) {
        switch (targetDatabase) {
            case ORACLE:
                ddlBuilder.append(
                        "DECLARE    SYNONYMCHECKERFLAG INT;\n  BEGIN\n  SELECT COUNT(*) INTO SYNONYMCHECKERFLAG FROM USER_SYNONYM WHERE SYNONYM_NAME = UPPER('")
                        .append(schemaName).append("');\n    ")
                        .append(" IF SYNONYMCHECKERFLAG = 0 THEN\n ").append("      EXECUTE IMMEDIATE '");
                break;
            default:
                blockJoiner = "";
                break;
        }
    }

    private void appendSynonymEndingPLSQLBlock() {
        switch (targetDatabase) {
            case ORACLE:
                ddlBuilder.append("';\n").append("    ").append("END IF;\n ").append("END;\n");
                break;
            default:
                blockJoiner = "";
                break;
        }
    }

    /**
     * Example: "varchar" with length "50", when VARCHAR is a string type, gives the mapped name
     * plus "(50)"; an other-type with length "0" or blank gets no suffix. Types in none of the
     * three lists never get a length. length is only trimmed for other and binary types.
     */
    private String appendDataType(String dataType, String length) {
        String dataTypeStr;
        if (lengthAppendDatatype.contains(dataType.toUpperCase())
                || (otherTypesList.contains(dataType.toUpperCase()) && (!length.trim().isEmpty() && !length.trim().equals("0")))
                || (binaryTypesList.contains(dataType.toUpperCase()) && (!length.trim().isEmpty() && !length.trim().equals("0")))) {
            dataTypeStr = getDatatype(dataType.toUpperCase()) + "(" + length + ")";
        } else {
            dataTypeStr = getDatatype(dataType.toUpperCase());
        }

        return dataTypeStr;
    }

    /**
     * Drops everything from the first "(" before the lookup. Mapped types get "(precision,scale)"
     * only when both are non-empty and not "0", e.g. type NUMERIC, precision "18", scale "4" gives
     * "NUMERIC(18,4)"; unmapped types are returned as the stripped upper-case name.
     */
    private String getDatatype(String dataType) {
        String generateDataType;
        if (dataType.contains("(")) {
            dataType = dataType.substring(0, dataType.indexOf("("));
        }
        AMMDataTypeProperties dataTypeProperties = ammDataTypeProperties.get(dataType);
        if (dataTypeProperties != null) {
            if (!dataTypeProperties.getPrecision().isEmpty() && !dataTypeProperties.getPrecision().equals("0")
                    && !dataTypeProperties.getScale().isEmpty() && !dataTypeProperties.getScale().equals("0")) {
                generateDataType = dataTypeProperties.getDataType() + "(" + dataTypeProperties.getPrecision() + ","
                        + dataTypeProperties.getScale() + ")";
            } else {
                generateDataType = dataTypeProperties.getDataType();
            }
        } else {
            generateDataType = dataType;
        }
        return generateDataType;

    }

    /**
     * SQL Server adds IDENTITY(1,1) only for a true flag; MySQL returns its text whatever the
     * flag, and the only caller calls this just for identity columns. SQLSERVERWINDOWS and all
     * other targets get "".
     */
    private String getIndentityString(boolean isIdentity) {
        String identitityStr;
        switch (targetDatabase) {
            case SQLSERVER:
                identitityStr = isIdentity ? "IDENTITY(1,1)" : "";
                break;
            case MYSQL:
                identitityStr = "Auto Increment ";
                break;
            default:
                identitityStr = "";
                break;
        }
        return identitityStr;
    }

    /**
     * "('N')" is rewritten to N first; string types get the value in single quotes, e.g. "abc"
     * gives DEFAULT 'abc', while a numeric "0" gives DEFAULT 0. Blank input gives "", yet the
     * caller still appends a space before it.
     */
    private String getDefaultValue(String dataType, String defaultValue) {
        if (defaultValue != null && !defaultValue.trim().isEmpty()) {
            defaultValue = defaultValue.replace("('N')", "N");
            if (lengthAppendDatatype.indexOf(dataType.toUpperCase()) != -1) {
                return "DEFAULT '" + defaultValue + "'";
            } else {
                return "DEFAULT " + defaultValue;
            }
        } else {
            return "";
        }
    }

    private String appendNullability(boolean isNullableFlag) {
        if (isNullableFlag) {
            return "NULL";
        } else {
            return "NOT NULL";
        }
    }

    /**
     * The first key column opens the clause and names it PK_, the first 10 characters of the
     * unqualified table name, "_" and the first 10 of that column, quoted as one identifier; later
     * key columns only append ",column". Example: table "HR.EMPLOYEES_MASTER", column "EMP_ID"
     * gives PK_EMPLOYEES__EMP_ID. generateTableDDL adds the closing parenthesis.
     */
    private void constuctPrimaryKey(boolean primaryKeyFlag, String tableName, String columnName, StringBuilder pkBuilder) {
        final String orgTableName = extractTableName(tableName);
        if (primaryKeyFlag) {
            if (pkBuilder.length() == 0) {
                pkBuilder.append(",\n\t\t\tCONSTRAINT ").append(escapeCharsArr[0]).append("PK_");
                if (orgTableName.length() > 10) {
                    pkBuilder.append(orgTableName.substring(0, 10));
                } else {
                    pkBuilder.append(orgTableName);
                }
                pkBuilder.append("_");
                if (columnName.length() > 10) {
                    pkBuilder.append(columnName.substring(0, 10)).append(escapeCharsArr[1]);
                } else {
                    pkBuilder.append(columnName).append(escapeCharsArr[1]);
                }

                pkBuilder.append(" PRIMARY KEY (");
                pkBuilder.append(escapeCharsArr[0]).append(columnName).append(escapeCharsArr[1]);
            } else {
                pkBuilder.append(",").append(escapeCharsArr[0]).append(columnName).append(escapeCharsArr[1]);
            }
        }
    }

    /**
     * Builds one constraint per foreign key column, named FK_, the first 10 characters of the
     * table, "_" and the first 10 of the column. The referenced table is unqualified, so its
     * schema is dropped: table "HR.EMP", column "DEPT_ID" to "HR.DEPT"."ID" gives FK_EMP_DEPT_ID
     * FOREIGN KEY (DEPT_ID) REFERENCES DEPT (ID), each name quoted.
     */
    private String constuctForeignKey(boolean foreignKeyFlag, String tableName, String columnName, String fkTableName,
            String fkColumnName) {
        final String orgTableName = extractTableName(tableName);
        final String fkOrgTableName = extractTableName(fkTableName);
        if (foreignKeyFlag) {
            StringBuilder fkBuffer = new StringBuilder();
            fkBuffer.append(",\n\t\t\tCONSTRAINT ").append(escapeCharsArr[0]).append("FK_");
            // If table name length more than 10 then substring and appended to
            // Constraint as 10 char..
            if (orgTableName.length() > 10) {
                fkBuffer.append(orgTableName.substring(0, 10));
            } else {
                fkBuffer.append(orgTableName);
            }
            fkBuffer.append("_");
            // If column name length more than 10 then substring and appended to
            // Constraint as 10 char..
            if (columnName.length() > 10) {
                fkBuffer.append(columnName.substring(0, 10)).append(escapeCharsArr[1]);
            } else {
                fkBuffer.append(columnName).append(escapeCharsArr[1]);
            }
            fkBuffer.append(" FOREIGN KEY (");
            fkBuffer.append(escapeCharsArr[0]).append(columnName).append(escapeCharsArr[1]);
            fkBuffer.append(") REFERENCES ");
            fkBuffer.append(escapeCharsArr[0]).append(fkOrgTableName).append(escapeCharsArr[1]);
            fkBuffer.append(" (");
            fkBuffer.append(escapeCharsArr[0]).append(fkColumnName).append(escapeCharsArr[1]);
            fkBuffer.append(")");
            return fkBuffer.toString();
        } else {
            return "";
        }
    }

    /**
     * Function to generate complete DDL objects data.
     *
     * @return the generated DDL script
     */
    public String generateDDL() {
        // Because init runs first, each call returns only the script built by that call;
        // getSystemId must hold an integer or parseInt throws.
        init();
        DBEnvironment dBEnvironment = DatabaseUtil.loadEnvironment(Integer.parseInt(systemEnvironmentVO.getSystemId()),
                systemEnvironmentVO.getSysEnvironmentName(), systemEnvironmentVO.getSceid());
        setDbEnvironment(dBEnvironment);
        generateAllSchemasDDL();
        return getDdlBuilder().toString();
    }

    /**
     * Function to generate Schema objects DDL scripts
     */
    private void generateAllSchemasDDL() {
        // Schema scripts are appended in the iteration order of the map returned by getSchemas.
        Iterator<Entry<String, DBSchema>> schemaItr = dbEnvironment.getSchemas().entrySet().iterator();
        while (schemaItr.hasNext()) {
            Entry<String, DBSchema> pair = schemaItr.next();
            DBSchema currentSchema = pair.getValue();
            generateSchemaScript(currentSchema);
        }
    }

    /**
     * Function to generate the DDL scripts of all objects of a schema.
     *
     * @param dbSchema
     *            Schema model object which contains complete schema related
     *            metadata.
     */
    private void generateSchemaScript(DBSchema dbSchema) {
        // A null schema is skipped without output.
        if (dbSchema != null) {
            Map<String, DBTable> dbTableMap = dbSchema.getTableMap();
            Iterator<Entry<String, DBTable>> tableItr = dbTableMap.entrySet().iterator();
            while (tableItr.hasNext()) {
                Entry<String, DBTable> tablePair = tableItr.next();
                DBTable currentTable = tablePair.getValue();
                generateObjectScript(currentTable);
            }
        }
    }

    /**
     * Function to generate an DDL object script, based on the object type.
     *
     * @param dbTable
     *            table model object which contains the object related
     *            metadata.
     */
    private void generateObjectScript(DBTable dbTable) {
        // Only TABLE and SYNONYM produce output; every other table type is passed over.
        switch (dbTable.getTableType()) {
            case TABLE:
                generateTableDDL(dbTable);
                break;
            case SYNONYM:
                generateSynonymDDL(dbTable);
                break;
            default:
                break;

        }
    }

    /**
     * @param dbTable
     *            table whose CREATE TABLE script is appended
     */
    private void generateTableDDL(DBTable dbTable) {
        // Separate builders let all primary and foreign key constraints be placed after the last
        // column definition.
        final StringBuilder pkBuffer = new StringBuilder();
        final StringBuilder keyBuffer = new StringBuilder();
        final StringBuilder colsBuffer = new StringBuilder();

        appendStartingPLSQLBlock(dbTable.getTableName());
        ddlBuilder.append("CREATE TABLE ");
        // Dotted names are quoted and may have their schema rewritten; undotted names are written
        // as they are, unquoted and without newSchemaName. getTableName must not be null here.
        if (!dbTable.getTableName().isEmpty() && dbTable.getTableName().contains(".")) {
            appendEscapeCharacters(dbTable.getTableName());
        } else {
            ddlBuilder.append(dbTable.getTableName());
        }
        ddlBuilder.append("\n\t\t(\n");

        Iterator<Entry<String, DBColumn>> columnItr = dbTable.getColumnMap().entrySet().iterator();
        while (columnItr.hasNext()) {

            Entry<String, DBColumn> columnPair = columnItr.next();
            DBColumn column = columnPair.getValue();

            // Each column line is quoted name, type, optional identity text, default text and
            // nullability, ending with ",\n".
            colsBuffer.append("\t\t\t").append(escapeCharsArr[0]).append(column.getColumnName()).append(escapeCharsArr[1]);
            colsBuffer.append(" ").append(appendDataType(column.getDatatype(), column.getLength()));
            if (column.isIdentityFlag()) {
                colsBuffer.append(" ").append(getIndentityString(column.isIdentityFlag()));
            }
            colsBuffer.append(" ").append(getDefaultValue(column.getDatatype(), column.getDBDefaultValue()));
            colsBuffer.append(" ").append(appendNullability(column.isNullableFlag()));

            if (column.isPrimaryKeyFlag()) {
                constuctPrimaryKey(column.isPrimaryKeyFlag(), dbTable.getTableName(), column.getColumnName(), pkBuffer);
            }

            if (column.isForeignKeyFlag()) {
                keyBuffer.append(constuctForeignKey(column.isForeignKeyFlag(), dbTable.getTableName(), column.getColumnName(),
                        column.getForeignKeyTableName(), column.getForeignKeyColumnName()));
            }
            colsBuffer.append(",\n");
        }

        String colStr = colsBuffer.toString();
        // Drops the trailing ",\n" of the last column; with no columns colStr is empty and
        // substring throws StringIndexOutOfBoundsException.
        colStr = colStr.substring(0, colStr.length() - 2);
        if (pkBuffer.length() > 0) {
            // Closes the PRIMARY KEY column list that constuctPrimaryKey left open.
            pkBuffer.append(")");
        }
        ddlBuilder.append(colStr);
        ddlBuilder.append(pkBuffer.toString());
        ddlBuilder.append(keyBuffer.toString());
        // The column list parenthesis must close before appendEndingPLSQLBlock closes the quoted
        // literal and the guard.
        ddlBuilder.append("\n\t\t)");
        appendEndingPLSQLBlock();
        ddlBuilder.append(blockJoiner);
        ddlBuilder.append("\n");
    }

    /**
     * @param dbTable
     *            DBTable
     */
    private void generateSynonymDDL(DBTable dbTable) {
        // No block joiner is appended for synonyms. When the actual table name is blank, FOR is
        // followed by no target.
        appendSynonymStartingPLSQLBlock(dbTable.getTableName());
        ddlBuilder.append("CREATE SYNONYM ");
        if (dbTable.getTableName() != null && !dbTable.getTableName().isEmpty() && dbTable.getTableName().contains(".")) {
            appendEscapeCharacters(dbTable.getTableName());
        } else {
            ddlBuilder.append(dbTable.getTableName());
        }
        ddlBuilder.append("\n");
        ddlBuilder.append("FOR ");
        if (dbTable.getActualTableName() != null && !dbTable.getActualTableName().trim().isEmpty()) {
            appendEscapeCharacters(dbTable.getActualTableName());
        }
        appendSynonymEndingPLSQLBlock();
        ddlBuilder.append("\n");
    }
}
