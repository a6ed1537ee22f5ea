/*
 * Models one database table, view, synonym or component as a metadata bean: names, schema, audit
 * fields, user-defined slots, extended properties, indexes and an insertion-ordered map of columns
 * that point back to the table. Some setters derive state: setting the table name derives the
 * schema from the text before the first dot, and attaching a parent builds a slash-separated
 * declaration path. Choosing an insert, update or validate operation first runs field validation,
 * and the operation becomes SKIP if it fails. Validation results, status and messages accumulate
 * in the table's DBOperationHelper. Equality compares hash codes whose field set depends on the
 * environment's database type.
 */
package com.ads.mm.db.dao;

import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.forms.ADSFormsLoader;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.json.JSONObject;

public class DBTable extends DBComponent {
    private static final Logger LOGGER = LogManager.getLogger(DBTable.class);

    /**
     * Read by isValidationOn and getEnvironmentType; while it is null both fall back to their
     * defaults (validation off, type None).
     */
    private DBEnvironment _environment;
    private DBTable _parentTable;

    public DBTable getParentTable() {
        return _parentTable;
    }

    public void setParentTable(DBTable _parentTable) {
        this._parentTable = _parentTable;
        // The parent must be non-null, and the table name should already be set, since the path
        // uses tableName as it stands now; for example parent path "/ORDERS" and table name
        // "ITEMS" give "/ORDERS/ITEMS".
        setDeclarationPath(_parentTable.getDeclarationPath()+"/"+ tableName);
    }

    public enum TableType {
        TABLE, VIEW, SYNONYM, COMPONENT;

        /**
         * Wraps the constant in single quotes, so VIEW prints as 'VIEW'; getActualName gives the
         * bare name for matching.
         */
        public String toString() {
            return "'" + name() + "'";
        }

        public String getActualName() {
            return name();
        }

        /**
         * Matches ignoring case, so "view" gives VIEW; null or any unknown text falls through to
         * TABLE.
         */
        public static TableType getTableType(String value) {
            for (TableType v : values()) {
                if (v.getActualName().equalsIgnoreCase(value)) {
                    return v;
                }
            }
            return TABLE;
        }
    }


    public enum EntityBaseType {
        ENTITY, ENTITY_ROOT, ENTITY_ELEMENT, ENTITY_ATTRIBUTE, FIELD
    }

    private String schemaName;
    /**
     * Placeholder name used until setTableName is called; the no-argument constructor leaves it
     * and the empty declaration path unchanged.
     */
    private String tableName = "DefaultTable";
    private String tableDefinitionComments;
    private String tableDefinition;
    private String tableComments;
    private String createdBy;
    private Calendar createdDateTime;
    private String lastModifiedBy;
    private Calendar lastModifiedDateTime;
    private TableType tableType = TableType.TABLE;
    private boolean valid;
    private String actualTableName;
    private String logicalTableName;

    private String physicalTableName;
    private String expandedLogicalName = "";
    private String associatedBusinessTerm = "";
    private int associatedBusinessTermId;
    /**
     * A LinkedHashMap keeps columns in insertion order, which toString and copyColumns follow.
     */
    private Map<String, DBColumn> _columnMap = new LinkedHashMap<String, DBColumn>();
    private String referenceId;
    private DBOperationHelper dbOperationHelper = new DBOperationHelper();

    /**
     * Excluded from Jackson serialization, so arbitrary attached objects never reach the JSON
     * output.
     */
    @JsonIgnore
    private Object userData;
    private String userDefined1;
    private String userDefined2;
    private String userDefined3;
    private String userDefined4;
    private String userDefined5;
    private String userDefined6;
    private String userDefined7;
    private String userDefined8;
    private String userDefined9;
    private String userDefined10;
    private String tableAlias;
    private String tableClass;
    private boolean sdiFlag;
    private String sdiDescription;
    private int sdiClassificationId;
    /**
     * Defaults to "Y", and setUsedInGapAnalysis restores "Y" whenever it is given null or blank
     * text.
     */
    private String usedInGapAnalysis = "Y";
    private String fileType;
    private String fileLocation;
    private String existence;
    /**
     * A new table starts as INVALIDATE, the one operation setDBOperation stores without running
     * validation.
     */
    private DBEnvironment.DBOperation dbOperation = DBEnvironment.DBOperation.INVALIDATE;
    private int stmId;
    private int sceid;
    /**
     * Tables are root tables by default; toString marks them with a "P" prefix.
     */
    private boolean rootTable = Boolean.TRUE;
    private String metadataSource = "S";
    private boolean elnExpanded = false;
    /**
     * Copy-on-write lists let addExtendedProperty remove entries while streaming over them,
     * because the stream walks a snapshot.
     */
    private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<>();
    private List<DBIndex> columnIndexes = new CopyOnWriteArrayList<>();
    private String declarationPath = "";

    private int dataProfileScoreId;

    public boolean isValidateTransName() {
        return validateTransName;
    }

    public void setValidateTransName(boolean validateTransName) {
        this.validateTransName = validateTransName;
    }

    private boolean validateTransName = true;

    /**
     * @return the sceid
     */
    public int getSceid() {
        return sceid;
    }

    public void setSceid(int sceid) {
        this.sceid = sceid;
    }

    private String businessEntityType;

    public DBTable() {
    }

    public DBTable(String tabName) {
        setTableName(tabName);
        // A table built from a name alone is treated as top level, so its path is "/" plus the
        // name, e.g. "/ORDERS".
        setDeclarationPath("/" + tabName);
    }

    /**
     * @return the environment
     */
    @JsonIgnore
    public DBEnvironment getEnvironment() {
        return _environment;
    }

    /**
     * @param environment the environment to set
     */
    public void setEnvironment(DBEnvironment environment) {
        _environment = environment;
    }

    /**
     * @return the schemaName
     */
    public String getSchemaName() {
        return schemaName;
    }

    /**
     * @param schemaName the schemaName to set
     */
    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    /**
     * @return the tableName
     */
    public String getTableName() {
        return tableName;
    }


    /**
     * Excluded from JSON because it is derived from tableName rather than stored.
     */
    @JsonIgnore
    public String getTableNameWithoutSchema() {
        String tableNameWOSchema = "";
        // Splits at the first dot only, so "SALES.ORDERS" gives "ORDERS" and "A.B.C" gives "B.C";
        // a name with no dot is returned whole.
        if (tableName.indexOf(".") != -1) {
            tableNameWOSchema = tableName.substring(tableName.indexOf(".") + 1);
        } else {
            tableNameWOSchema = tableName;
        }
        return tableNameWOSchema;
    }

    /**
     * @param tableName the tableName to set
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
        // Overwrites any schema set earlier with the one parsed from the new name, so call
        // setSchemaName afterwards to keep a different schema.
        schemaName = parseSchemaName(tableName);
    }

    /**
     * @return the tableDefinitionComments
     */
    public String getTableDefinitionComments() {
        return tableDefinitionComments;
    }

    /**
     * @param tableDefinitionComments the tableDefinitionComments to set
     */
    public void setTableDefinitionComments(String tableDefinitionComments) {
        this.tableDefinitionComments = tableDefinitionComments;
    }

    /**
     * @return the tableDefinition
     */
    public String getTableDefinition() {
        return tableDefinition;
    }

    /**
     * @param tableDefinition the tableDefinition to set
     */
    public void setTableDefinition(String tableDefinition) {
        this.tableDefinition = tableDefinition;
    }

    /**
     * @return the tableComments
     */
    public String getTableComments() {
        return tableComments;
    }

    /**
     * @param tableComments the tableComments to set
     */
    public void setTableComments(String tableComments) {
        this.tableComments = tableComments;
    }

    /**
     * @return the createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy the createdBy to set
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return the createdDateTime
     */
    public Calendar getCreatedDateTime() {
        return createdDateTime;
    }

    /**
     * @param createdDateTime the createdDateTime to set
     */
    public void setCreatedDateTime(Calendar createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    /**
     * @return the lastModifiedBy
     */
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * @param lastModifiedBy the lastModifiedBy to set
     */
    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * @return the lastModifiedDateTime
     */
    public Calendar getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    /**
     * @param lastModifiedDateTime the lastModifiedDateTime to set
     */
    public void setLastModifiedDateTime(Calendar lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }


    /**
     * @return the tableType
     */
    public TableType getTableType() {
        return tableType;
    }

    /**
     * @param tableType the tableType to set
     */
    public void setTableType(TableType tableType) {
        this.tableType = tableType;
    }

    /**
     * @return the logicalTableName
     */
    public String getLogicalTableName() {
        return logicalTableName;
    }

    /**
     * @param logicalName the logicalTableName to set
     */
    public void setLogicalTableName(String logicalName) {
        this.logicalTableName = logicalName;
    }

    /**
     * @return the valid
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * @param valid the valid to set
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * @return the actualTableName
     */
    public String getActualTableName() {
        return actualTableName;
    }

    /**
     * @param actualTableName the actualTableName to set
     */
    public void setActualTableName(String actualTableName) {
        this.actualTableName = actualTableName;
    }

    /**
     * @return the columnMap
     */
    public Map<String, DBColumn> getColumnMap() {
        return _columnMap;
    }

    /**
     * @param columnMap the columnMap to set
     */
    public void setColumnMap(Map<String, DBColumn> columnMap) {
        // Replaces the whole map; unlike addColumn, this does not set each column's table
        // back-reference.
        this._columnMap = columnMap;
    }

    public DBColumn getColumn(String name) {
        return _columnMap.get(name);
    }

    /**
     * The key is whatever name the caller passes; reusing a key replaces the earlier column, and
     * LinkedHashMap keeps that key's original position.
     */
    public void addColumn(String name, DBColumn column) {
        _columnMap.put(name, column);
        // Every added column gets this table as its owner, so moving a column here re-parents it.
        column.setTable(this);
    }

    public void addColumn(DBColumn column) {
        addColumn(column.getColumnName(), column);
    }

    public void addColumnByReferenceId(DBColumn column) {
        // Columns added this way are keyed by reference id, so getColumn must then be called with
        // the reference id, not the column name.
        addColumn(column.getReferenceId(), column);
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * @return the dbOperationHelper
     */
    public DBOperationHelper getDBOperationHelper() {
        return dbOperationHelper;
    }

    /**
     * @param dbOperationStatus the dbOperationHelper to set
     */
    public void setDBOperationHelper(DBOperationHelper dbOperationStatus) {

        // Both this setter and setDbOperationHelper write the same field; the private result
        // helpers below always write to whichever helper is current.
        dbOperationHelper = dbOperationStatus;
    }

    /**
     * @return the userData
     */
    public Object getUserData() {
        return userData;
    }

    /**
     * @param userData the userData to set
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public void setUserDefined1(String userDefined1) {
        this.userDefined1 = userDefined1;
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    public void setUserDefined2(String userDefined2) {
        this.userDefined2 = userDefined2;
    }

    public String getUserDefined3() {
        return userDefined3;
    }

    public void setUserDefined3(String userDefined3) {
        this.userDefined3 = userDefined3;
    }

    public String getUserDefined4() {
        return userDefined4;
    }

    public void setUserDefined4(String userDefined4) {
        this.userDefined4 = userDefined4;
    }

    public String getUserDefined5() {
        return userDefined5;
    }

    public void setUserDefined5(String userDefined5) {
        this.userDefined5 = userDefined5;
    }

    public String getUsedInGapAnalysis() {
        return usedInGapAnalysis;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public void setUsedInGapAnalysis(String usedInGapAnalysis) {
        // Blank means empty after trimming, so "  " is stored as "Y" while "N" is kept.
        if (usedInGapAnalysis == null || usedInGapAnalysis.trim().length() == 0)
            this.usedInGapAnalysis = "Y";
        else
            this.usedInGapAnalysis = usedInGapAnalysis;
    }

    /**
     * Each column from the source table is copied with createCopy and added under its column name,
     * so the copies belong to this table and follow the source map's order.
     */
    public void copyColumns(DBTable table) throws CloneNotSupportedException {
        for (DBColumn col : table.getColumnMap().values()) {
            addColumn(col.createCopy());
        }
    }

    /**
     * @param dbOperationHelper the dbOperationHelper to set
     */
    public void setDbOperationHelper(DBOperationHelper dbOperationHelper) {
        this.dbOperationHelper = dbOperationHelper;
    }

    /**
     * @param userDefined10 the userDefined10 to set
     */
    public void setUserDefined10(String userDefined10) {
        this.userDefined10 = userDefined10;
    }

    /**
     * @param userDefined6 the userDefined6 to set
     */
    public void setUserDefined6(String userDefined6) {
        this.userDefined6 = userDefined6;
    }

    /**
     * @param userDefined7 the userDefined7 to set
     */
    public void setUserDefined7(String userDefined7) {
        this.userDefined7 = userDefined7;
    }

    /**
     * @param userDefined8 the userDefined8 to set
     */
    public void setUserDefined8(String userDefined8) {
        this.userDefined8 = userDefined8;
    }

    /**
     * @param userDefined9 the userDefined9 to set
     */
    public void setUserDefined9(String userDefined9) {
        this.userDefined9 = userDefined9;
    }

    /**
     * @return the dbOperationHelper
     */
    public DBOperationHelper getDbOperationHelper() {
        return dbOperationHelper;
    }

    /**
     * @return the userDefined10
     */
    public String getUserDefined10() {
        return userDefined10;
    }

    /**
     * @return the userDefined6
     */
    public String getUserDefined6() {
        return userDefined6;
    }

    /**
     * @return the userDefined7
     */
    public String getUserDefined7() {
        return userDefined7;
    }

    /**
     * @return the userDefined8
     */
    public String getUserDefined8() {
        return userDefined8;
    }

    /**
     * @return the userDefined9
     */
    public String getUserDefined9() {
        return userDefined9;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public String getTableClass() {
        return tableClass;
    }

    public void setTableClass(String tableClass) {
        this.tableClass = tableClass;
    }

    /**
     * @return the sdiFlag
     */
    public boolean isSdiFlag() {
        return sdiFlag;
    }

    public void setSdiFlag(boolean sdiFlag) {
        this.sdiFlag = sdiFlag;
    }

    /**
     * @return the sdiDescription
     */
    public String getSdiDescription() {
        return sdiDescription;
    }

    /**
     * @param sdiDescription the sdiDescription to set
     */
    public void setSdiDescription(String sdiDescription) {
        this.sdiDescription = sdiDescription;
    }

    /**
     * @return the sdiClassificationId
     */
    public int getSdiClassificationId() {
        return sdiClassificationId;
    }


    public void setSdiClassificationId(int sdiClassificationId) {
        this.sdiClassificationId = sdiClassificationId;
    }


    /**
     * @return the existence
     */
    public String getExistence() {
        return existence;
    }

    /**
     * @param existence the existence to set
     */
    public void setExistence(String existence) {
        this.existence = existence;
    }

    /**
     * @return the dbOperation
     */
    public DBEnvironment.DBOperation getDBOperation() {

        return dbOperation;
    }

    /**
     * Any exception, such as the NullPointerException raised when no environment is set, counts as
     * validation switched off.
     */
    private boolean isValidationOn() {
        try {
            return getEnvironment().isValidateData();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param dbOperation the dbOperation to set
     */
    public void setDBOperation(DBEnvironment.DBOperation dbOperation) {
        // Only INVALIDATE is stored as given; any operation outside the four named cases becomes
        // SKIP.
        switch (dbOperation) {
            case INVALIDATE:
                this.dbOperation = dbOperation;
                break;
            case INSERT:
            case UPDATE:
            case VALIDATE:
                // With data validation on, the full reflective validate() runs, and it can trim
                // fields and record results on the helper; otherwise only the table name and
                // declaration path are checked. On failure the requested operation becomes SKIP.
                if ((isValidationOn() && validate()) || (!isValidationOn() && validateMandatoryFields())) {
                    this.dbOperation = dbOperation;
                } else {
                    this.dbOperation = DBEnvironment.DBOperation.SKIP;
                }
                break;
            default:
                this.dbOperation = DBEnvironment.DBOperation.SKIP;
                break;
        }
    }

    /**
     * @return the stmId
     */
    public int getSTMId() {
        return stmId;
    }

    /**
     * @param stmId the stmId to set
     */
    public void setSTMId(int stmId) {
        this.stmId = stmId;
    }

    /**
     * The schema is the text before the first dot, e.g. "SALES.ORDERS" gives "SALES"; a name with
     * no dot gives "DefaultSchema". The name must be non-null.
     */
    public static String parseSchemaName(String tableName) {
        if (tableName.indexOf(".") != -1) {
            return tableName.substring(0, tableName.indexOf("."));
        }
        return "DefaultSchema";
    }

    public String toString() {
        StringBuilder sbu = new StringBuilder();
        // The bracket tag combines the root prefix with the type letter; for example, a root view
        // named SALES.V1 starts with "   [PV] SALES.V1 => ", followed by each column on its own
        // line.
        String prefix = isRootTable() ? "P" : "";
        switch (tableType) {
            case TABLE:
                sbu.append("   [").append(prefix).append("T] ");
                break;
            case VIEW:
                sbu.append("   [").append(prefix).append("V] ");
                break;
            case SYNONYM:
                sbu.append("   [").append(prefix).append("S] ");
                break;
            case COMPONENT:
                sbu.append("   [").append(prefix).append("C] ");
                break;
        }
        sbu.append(getTableName()).append(" => ");

        for (DBColumn column : getColumnMap().values()) {
            sbu.append("\n").append(column.toString());
        }
        return sbu.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Two tables are equal when their hash codes match, so equality uses exactly the fields
        // that hashCode selects for each table's environment type.
        return obj != null ? obj instanceof DBTable ? ((DBTable) obj).hashCode() == this.hashCode() : false : false;
    }

    public boolean equals_old(Object obj) {
        if (obj != null && obj instanceof DBTable) {
            DBTable dbComp = (DBTable) obj;
            if (!tableName.equals(dbComp.getTableName())
                    && (tableName == null || tableName.equals(dbComp.getTableName()))
                    && tableAlias.equals(dbComp.getTableAlias()) && tableClass.equals(dbComp.getTableClass())
                    && tableComments.equals(dbComp.getTableComments())
                    && tableDefinition.equals(dbComp.getTableDefinition())
                    && tableDefinitionComments.equals(dbComp.getTableDefinitionComments())
                    && actualTableName.equals(dbComp.getActualTableName()) && tableType.equals(dbComp.getTableType())) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Excel environments add the SDI fields; ERWin, ERWin9 and JSON environments add the
        // logical and physical names; every other type, including None when no environment is set,
        // hashes only the common fields.
        if (getEnvironmentType() == DBEnvironment.DatabaseType.Excel)
            return Objects.hash(tableName, tableClass, tableComments, tableDefinition, tableType, actualTableName, referenceId, valid, metadataSource, sdiFlag, sdiDescription, sdiClassificationId, elnExpanded, expandedLogicalName);
        else if (getEnvironmentType() == DBEnvironment.DatabaseType.ERWin || getEnvironmentType() == DBEnvironment.DatabaseType.ERWin9 || getEnvironmentType() == DBEnvironment.DatabaseType.JSON)
            return Objects.hash(tableName, tableClass, tableComments, tableDefinition, tableType, actualTableName, referenceId, valid, logicalTableName, metadataSource, physicalTableName, elnExpanded, expandedLogicalName);
        else
            return Objects.hash(tableName, tableClass, tableComments, tableDefinition, tableType, actualTableName, referenceId, valid, metadataSource, elnExpanded, expandedLogicalName);
    }

    /**
     * Falls back to None when the environment is missing or its lookup throws, so hashCode still
     * works on a table not yet attached to an environment.
     */
    private DBEnvironment.DatabaseType getEnvironmentType() {
        try {
            return this.getEnvironment().getEnvironmentType();
        } catch (Exception e) {
            return DBEnvironment.DatabaseType.None;
        }
    }

    /**
     * @return the isRootTable
     */
    public boolean isRootTable() {
        return rootTable;
    }

    /**
     * @param rootTable the isRootTable to set
     */
    public void setRootTable(boolean rootTable) {
        this.rootTable = rootTable;
    }

    /**
     * True for a table with no columns; otherwise the loop stops at the first column whose entity
     * base type differs and returns false.
     */
    public boolean hasOnly(EntityBaseType baseType) {
        boolean retVal = Boolean.TRUE;
        for (DBColumn dbColumn : this._columnMap.values()) {
            retVal = dbColumn.getEntityBaseType() == baseType;
            if (!retVal)
                break;
        }
        return retVal;
    }

    public String getMetadataSource() {
        return metadataSource;
    }

    public void setMetadataSource(String metadataSource) {
        this.metadataSource = metadataSource;
    }

    public List<KeyValue> getExtendedProperties() {
        return extendedProperties;
    }

    public DBTable setExtendedProperties(List<KeyValue> extendedProperties) {
        // Merges rather than replaces: each property goes through addExtendedProperty, so existing
        // entries with other keys stay. Returns this for chaining.
        for (KeyValue extendedProperty : extendedProperties) {
            addExtendedProperty(extendedProperty);
        }
        return this;
    }

    public DBTable addExtendedProperty(KeyValue systemKeyValuesVo) {
        // Keys match ignoring case, so adding "Owner" replaces an earlier "OWNER"; when either key
        // is null nothing matches, and the new property is simply appended.
        extendedProperties.
                stream().
                filter(p -> (p.getKey() != null && systemKeyValuesVo.getKey() != null) && p.getKey().equalsIgnoreCase(systemKeyValuesVo.getKey()))
                .forEach(p -> extendedProperties.remove(p));
        // The new property always goes to the end, so a replaced key moves to the last position.
        extendedProperties.add(systemKeyValuesVo);
        return this;
    }

    public List<DBIndex> getColumnIndexes() {
        return columnIndexes;
    }

    public DBTable setColumnIndexes(List<DBIndex> columnIndexes) {
        // Refills the existing list instead of swapping it, so a list already obtained from
        // getColumnIndexes sees the new contents.
        this.columnIndexes.clear();
        this.columnIndexes.addAll(columnIndexes);
        return this;
    }

    public String getExpandedLogicalName() {
        return expandedLogicalName;
    }

    public void setExpandedLogicalName(String expandedLogicalName) {
        this.expandedLogicalName = expandedLogicalName;
    }

    public String getAssociatedBusinessTerm() {
        return associatedBusinessTerm;
    }

    public void setAssociatedBusinessTerm(String associatedBusinessTerm) {
        this.associatedBusinessTerm = associatedBusinessTerm;
    }

    public int getAssociatedBusinessTermId() {
        return associatedBusinessTermId;
    }

    public void setAssociatedBusinessTermId(int associatedBusinessTermId) {
        this.associatedBusinessTermId = associatedBusinessTermId;
    }

    public boolean isElnExpanded() {
        return elnExpanded;
    }

    public void setElnExpanded(boolean elnExpanded) {
        this.elnExpanded = elnExpanded;
    }

    public String getDeclarationPath() {
        return declarationPath;
    }

    public void setDeclarationPath(String declarationPath) {
        this.declarationPath = declarationPath;
    }

    public String getBusinessEntityType() {
        return businessEntityType;
    }

    public void setBusinessEntityType(String businessEntityType) {
        this.businessEntityType = businessEntityType;
    }

    public int getDataProfileScoreId() {
        return dataProfileScoreId;
    }

    public void setDataProfileScoreId(int dataProfileScoreId) {
        this.dataProfileScoreId = dataProfileScoreId;
    }

    /**
     * @return the physicalTableName
     */
    public String getPhysicalTableName() {
        return physicalTableName;
    }

    /**
     * @param physicalTableName the physicalTableName to set
     */
    public void setPhysicalTableName(String physicalTableName) {
        this.physicalTableName = physicalTableName;
    }

    /**
     * Records a per-field result on the current operation helper, labelled with the localized
     * field name.
     */
    private void setValidationResult(String fieldName, DataValidationType validation, JSONObject validationMessage) {
        dbOperationHelper.setValidationResult(fieldName, validation, validationMessage);
    }

    /**
     * Marks the current helper's outcome; a later call overwrites both the status and the message.
     */
    private void setSuccessStatusAndMessage(boolean status, String message) {
        dbOperationHelper.setSuccessful(status);
        dbOperationHelper.setMessage(message);
    }

	List<SDIClassification> sdiClassifications;

	/**
	 * @return the sdiClassifications
	 */
	public List<SDIClassification> getSdiClassifications() {
		return sdiClassifications;
	}

	/**
	 * @param sdiClassifications the sdiClassifications to set
	 */
	public void setSdiClassifications(List<SDIClassification> sdiClassifications) {
		this.sdiClassifications = sdiClassifications;
	}


    /**
     * Rules come from ADSFormsLoader, keyed by the runtime class's simple name and then by field
     * name. Only fields declared on the runtime class are scanned, and only those whose current
     * value is a String or null. Any exception is logged at debug level, and the flag reached so
     * far is returned.
     */
    public boolean validate() {
        boolean validFlag = true;
        try {
            // Boolean parameters are passed by value, so the three check helpers report their
            // outcome back through this map, which the loop reads after each check.
            HashMap<String, Boolean> validationFlags = new HashMap<String, Boolean>();
            validationFlags.put("validFlag", validFlag);
            validationFlags.put("breakValidations", false);
            Class<?> thisClass = getClass();
            Field aClassFields[] = thisClass.getDeclaredFields();
            Map<String, Map<String, Object>> tableValidations = ADSFormsLoader.getDBValidations(thisClass.getSimpleName());
            for (Field field : aClassFields) {
                String fName = field.getName();
                Map<String, Object> validations = tableValidations.get(fName);
                // Fields with no configured rules are skipped, which includes most of the class's
                // fields.
                if (validations == null || validations.isEmpty())
                    continue;
                Object value = field.get(this);
                // Non-String fields such as ints, booleans and lists are never validated; a null
                // value goes through every check as a missing String.
                if (value == null || value instanceof String) {
                    boolean breakValidations = false;
                    // The break signal is reset for each field, so a BREAK_VALIDATION on one field
                    // stops only that field's remaining checks.
                    validationFlags.put("breakValidations", false);
                    // Rule keys are taken in the map's own order; keys that name no check, such as
                    // the "_OperationOnFail" settings, leave the flags as they were.
                    for (String validationType : validations.keySet()) {
                        switch (validationType) {
                            case "mandatory":
                                validateMandatory((String) value, validations, validationType, fName, validFlag, breakValidations, validationFlags);
                                break;
                            case "fieldLength":
                                validateFieldLength((String) value, validations, validationType, fName, field, validFlag, breakValidations, validationFlags);
                                break;
                            case "regularExpression":
                                validateRegEx((String) value, validations, validationType, fName, validFlag, breakValidations, validationFlags);
                                break;
                        }
                        // Reads back what the check decided; a check that passed writes the
                        // incoming flags unchanged.
                        switch (validationFlags.get("validFlag").toString()) {
                            case "false":
                                validFlag = false;
                                break;
                            case "true":
                                validFlag = true;
                                break;
                        }
                        switch (validationFlags.get("breakValidations").toString()) {
                            case "false":
                                breakValidations = false;
                                break;
                            case "true":
                                breakValidations = true;
                                break;
                        }
                        // A failed check set to BREAK_VALIDATION stops further checks on this
                        // field only; the outer loop goes on to the next field.
                        if (breakValidations) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.debug("Exception Occured ", e);
        }
        return validFlag;
    }

    @SuppressWarnings("deprecation")
    private void validateMandatory(String value, Map<String, Object> validations, String validationType, String fName, Boolean validFlag,
                                   Boolean breakValidations, HashMap<String, Boolean> validationFlags) throws Exception {
        // StringUtils.isEmpty already treats null as empty, so a null and "" both fail a mandatory
        // rule whose value is true.
        if ((boolean) validations.get(validationType) && (value == null || StringUtils.isEmpty(value))) {
            // The label comes from the rule's "fieldKey" when present, otherwise the raw field
            // name, and is always looked up in the English properties.
            String fieldNameL = LanguageUtil.getLangProperty("English_en_US", (String) validations.getOrDefault("fieldKey", fName));
            setValidationResult(fieldNameL, DataValidationType.MANDATORY,
                    ApplicationUtil.validateField("EMPTY or NULL", value, null));
            setSuccessStatusAndMessage(false, "Mandatory value not provided for " + fieldNameL + " Filed");
            // Once the overall flag is false it stays false; while it is true, the rule's
            // "Include" setting decides, so a true setting records the failure but still allows
            // the operation.
            if (validFlag) {
                validFlag = (Boolean) validations.get("mandatory_OperationOnFail_Include");
            }
            // Only the exact text "BREAK_VALIDATION" stops the field's remaining checks; any other
            // value continues with them.
            breakValidations = ((String) validations.get("mandatory_OperationOnFail")).equals("BREAK_VALIDATION") ? true : false;
        }
        // Written back on both the pass and fail paths, so the caller always sees the current pair
        // of flags.
        validationFlags.put("validFlag", validFlag);
        validationFlags.put("breakValidations", breakValidations);
    }

    private void validateFieldLength(String value, Map<String, Object> validations, String validationType, String fName, Field field, Boolean validFlag,
                                     Boolean breakValidations, HashMap<String, Boolean> validationFlags) throws Exception {
        // A null value counts as length 0 and passes, since the exceed check also requires a
        // non-null value.
        int inputLength = value == null ? 0 : value.length();
        int expectedLength = (int) validations.get(validationType);
        if (value != null && inputLength > expectedLength) {
            String fieldNameL = LanguageUtil.getLangProperty("English_en_US", (String) validations.getOrDefault("fieldKey", fName));
            // With TRIM the field is cut to the limit through reflection, e.g. a 14-character
            // value with limit 10 keeps its first 10 characters and is recorded as TRIMMED(14,
            // 10); later checks for the same field in this pass still see the untrimmed value read
            // before the loop.
            if (((String) validations.get("fieldLength_OperationOnFail_Data")).equals("TRIM")) {
                field.set(this, value.substring(0, (int) validations.get(validationType)));
                setValidationResult(fieldNameL, DataValidationType.LENGTH,
                        ApplicationUtil.validateField("TRIMMED", inputLength, expectedLength));
            } else {
                setValidationResult(fieldNameL, DataValidationType.LENGTH,
                        ApplicationUtil.validateField("EXCEEDED", inputLength, expectedLength));
            }
            // Unlike the other checks, the helper is marked unsuccessful with a message only when
            // the rule's Include setting turns the overall flag false.
            if (validFlag) {
                validFlag = (Boolean) validations.get("fieldLength_OperationOnFail_Include");
                if (validFlag == false) {
                    setSuccessStatusAndMessage(validFlag, "Value length Exceeded for " + fieldNameL + " Filed");
                }
            }
            breakValidations = ((String) validations.get("fieldLength_OperationOnFail")).equals("BREAK_VALIDATION") ? true : false;
        }
        validationFlags.put("validFlag", validFlag);
        validationFlags.put("breakValidations", breakValidations);
    }

    private void validateRegEx(String value, Map<String, Object> validations, String validationType, String fName, Boolean validFlag,
                               Boolean breakValidations, HashMap<String, Boolean> validationFlags) throws Exception {
        // An empty or missing pattern disables the check, while a set pattern rejects null values.
        String regEx = (String) validations.get(validationType);
        // String.matches needs the whole value to match, so a pattern of "[A-Z_]+" accepts
        // "ORDERS" but rejects "orders" and "ORDERS1".
        if (!StringUtils.isEmpty(regEx) && (value == null || !value.matches(regEx))) {
            String fieldNameL = LanguageUtil.getLangProperty("English_en_US", (String) validations.getOrDefault("fieldKey", fName));
            setValidationResult(fieldNameL, DataValidationType.REGEX,
                    ApplicationUtil.validateField("FAILED", value, regEx));
            setSuccessStatusAndMessage(false, "Invalid Data in " + fieldNameL + " Filed");
            // Same rule as the other checks: the first failure that clears the flag wins, and
            // later Include settings cannot restore it.
            if (validFlag) {
                validFlag = (Boolean) validations.get("regularExpression_OperationOnFail_Include");
            }
            breakValidations = ((String) validations.get("regularExpression_OperationOnFail")).equals("BREAK_VALIDATION") ? true : false;
        }
        validationFlags.put("validFlag", validFlag);
        validationFlags.put("breakValidations", breakValidations);
    }

    public boolean validateMandatoryFields() {
        boolean isvalidFlag = true;
        try {
            Class<?> thisClass = getClass();
            ArrayList<String> mandatoryFields = new ArrayList<>();
            // Only these two fields are checked, using the same configured rules as validate(),
            // but no per-field results are recorded and nothing is trimmed.
            mandatoryFields.add("tableName");
            mandatoryFields.add("declarationPath");
            Map<String, Map<String, Object>> tableValidations = ADSFormsLoader.getDBValidations(thisClass.getSimpleName());
            for (String field : mandatoryFields) {
                Field declaredField = thisClass.getDeclaredField(field);
                String fName = declaredField.getName();
                Map<String, Object> validations = tableValidations.get(fName);
                String value = (String) declaredField.get(this);
                // Each field must have a rule map configured; its entries are applied in the map's
                // order, and keys that name no check are ignored.
                for (Map.Entry<String, Object> entry : validations.entrySet()) {
                    String validationType = entry.getKey();
                    switch (validationType) {
                        case "mandatory":
                            if ((boolean) validations.get(validationType) && (value == null || StringUtils.isEmpty(value))) {
                                isvalidFlag = false;
                            }
                            break;
                        case "fieldLength":
                            int inputLength = value.length();
                            int expectedLength = (int) validations.get(validationType);
                            if (value != null && inputLength > expectedLength) {
                                isvalidFlag = false;
                            }
                            break;
                        case "regularExpression":
                            String regEx = (String) validations.get(validationType);
                            if (!StringUtils.isEmpty(regEx) && (value == null || !value.matches(regEx))) {
                                isvalidFlag = false;
                            }
                            break;
                    }
                    // Any failed check ends the whole method at once with false after marking the
                    // helper unsuccessful; no message is set here.
                    if (isvalidFlag) {
                        continue;
                    } else {
                        dbOperationHelper.setSuccessful(false);
                        return isvalidFlag;
                    }
                }
            }
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException | SecurityException e) {
            LOGGER.debug("Exception Occured ", e);
        } catch (Exception ex) {
            LOGGER.debug("Exception Occured ", ex);
        }
        // Because a failed check returns at once, reaching this line, including after a caught
        // exception, always returns true.
        return isvalidFlag;
    }

}
