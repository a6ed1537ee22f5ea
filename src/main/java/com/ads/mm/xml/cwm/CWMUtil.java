/*
 * Reads a CWM 1.1 XMI file with Digester into a DBEnvironment under a new DBSystem, turning tables
 * and columns into DBTable and DBColumn objects with comments, primary key and foreign key flags.
 * Model element ids are kept in maps while tables are read, and foreign keys are resolved only
 * after every table is in. At the end, the type ids on columns are replaced with type names and
 * lengths. validateEnvironment is a separate pass that checks table and column names and records
 * each result on that object's operation helper.
 */
package com.ads.mm.xml.cwm;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.xml.cwm.v1_1.Catalog;
import com.ads.mm.xml.cwm.v1_1.Column;
import com.ads.mm.xml.cwm.v1_1.Content;
import com.ads.mm.xml.cwm.v1_1.Description;
import com.ads.mm.xml.cwm.v1_1.FKStructuralFeature;
import com.ads.mm.xml.cwm.v1_1.ForeignKey;
import com.ads.mm.xml.cwm.v1_1.PKStructuralFeature;
import com.ads.mm.xml.cwm.v1_1.PrimaryKey;
import com.ads.mm.xml.cwm.v1_1.SQLDistinctType;
import com.ads.mm.xml.cwm.v1_1.SQLSimpleType;
import com.ads.mm.xml.cwm.v1_1.Schema;
import com.ads.mm.xml.cwm.v1_1.Table;
import com.ads.mm.xml.cwm.v1_1.XMI;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.digester3.Digester;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CWMUtil {

    private static final Logger logger = LogManager.getLogger(CWMUtil.class);

    public enum Version {
        v1_0,
        v1_1
    }

    /**
     * Dispatches on the model version; only v1_1 builds an environment, so v1_0 gives null.
     * Depending on skipColumns, selectedEntities either filters tables or marks them.
     */
    public static DBEnvironment loadEnvironment(int systemId, String envName, String userId, String saveFilePath, CWMUtil.Version version, boolean skipColumns, List<String> selectedEntities) throws Exception {
        DBEnvironment dbEnvironment = null;
        switch (version) {
            case v1_1:
                dbEnvironment = CWMUtil.loadEnvironment_v1_1(systemId, envName, userId, saveFilePath, skipColumns, selectedEntities);
            default:
                break;
        }
        return dbEnvironment;
    }

    /**
     * Same dispatch without a selection, so every table is loaded and none is marked.
     */
    public static DBEnvironment loadEnvironment(int systemId, String envName, String userId, String saveFilePath, CWMUtil.Version version, boolean skipColumns) throws Exception {
        DBEnvironment dbEnvironment = null;
        switch (version) {
            case v1_1:
                dbEnvironment = CWMUtil.loadEnvironment_v1_1(systemId, envName, userId, saveFilePath, skipColumns, null);
            default:
                break;
        }
        return dbEnvironment;
    }

    /**
     * Builds an environment under a new system from the file. Parse or mapping errors are logged
     * and passed on to the caller as an exception.
     */
    public static DBEnvironment loadEnvironment_v1_1(int systemId, String envName, String userId, String filePath, boolean skipColumns, List selectedEntities) throws Exception {
        // The system id and environment name come straight from the caller. The user id is stamped
        // as refresher of the environment and as creator and last modifier of every table and
        // column.
        DBSystem dbSystem = new DBSystem(systemId);
        DBEnvironment dbEnvironment = new DBEnvironment(envName);
        dbEnvironment.setRefreshedBy(userId);
        dbSystem.addEnvironment(dbEnvironment);
        String createdBy = userId;
        String lastmodifiedBy = userId;
        Calendar createdDateTime = Calendar.getInstance();
        // Both timestamps refer to the same Calendar object, so every element gets one load time,
        // and a change made through either variable shows in both.
        Calendar lastModifiedDateTime = createdDateTime;

        Digester digester = new Digester();
        // Validation is off, and external general entities, external parameter entities and
        // external DTDs are not fetched, so parsing reads only the given file.
        digester.setValidating(false);
        digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
        digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // Registers the rules that map XMI elements to the v1_1 model classes; it must run before
        // parse.
        XMI.populateDigester(digester);
        File inputFile = new SaferFile(filePath);
        XMI xmi = null;
        try {
            // The ASCII form of the file URI percent-encodes spaces and non-ASCII characters, so
            // Digester gets a well-formed system id.
            String encodedPath = inputFile.toURI().toASCIIString();
            xmi = (XMI) digester.parse(encodedPath);
            // Lookup maps keyed by model element id. They grow across all tables, so descriptions
            // and keys can refer to elements of tables read earlier. The primary key map holds
            // each key's columns in key order.
            HashMap<String, DBTable> _dbTableMap = new HashMap<String, DBTable>();
            HashMap<String, DBColumn> _dbColumnMap = new HashMap<String, DBColumn>();
            HashMap<String, ArrayList<DBColumn>> _dbColumnPrimaryKeyMap = new HashMap<String, ArrayList<DBColumn>>();
            int insertOrder = 1;
            String existanceFlag = "";
            Content content = xmi.getContent();
            // With no content or no catalog, the environment comes back with no tables.
            Catalog catalog = content != null ? content.getCatalog() : null;
            if (catalog != null) {
                for (Schema schema : catalog.getSchemas()) {
                    for (Table table : schema.getTables()) {
                        if (table == null) {
                            continue;
                        }
                        // When only tables are listed, selected ones are marked as checked instead of filtered
                        if (skipColumns && selectedEntities != null && selectedEntities.contains(table.getName())) {
                            existanceFlag = "checked=\"1\" ";
                        } else {
                            existanceFlag = "";
                        }
                        // With columns loaded, a non-null selection acts as a filter and unlisted
                        // tables are skipped. Example: with selection [ORDERS] and skipColumns
                        // false, only ORDERS is loaded; with skipColumns true, all tables are
                        // loaded and only ORDERS is flagged as checked.
                        if (!skipColumns && selectedEntities != null) {
                            if (!selectedEntities.contains(table.getName())) {
                                continue;
                            }
                        }
                        // Column insert order restarts at 1 for each table, so columns A, B, C get
                        // 1, 2, 3 in file order.
                        insertOrder = 1;
                        DBTable dbTable = new DBTable(table.getName());
                        dbTable.setReferenceId(table.getId());
                        dbTable.setCreatedBy(createdBy);
                        dbTable.setLastModifiedBy(lastmodifiedBy);
                        dbTable.setCreatedDateTime(createdDateTime);
                        dbTable.setLastModifiedDateTime(lastModifiedDateTime);
                        dbTable.setExistence(existanceFlag);
                        // When columns are skipped, this table adds nothing to the column map, so
                        // only its own descriptions can attach, and its key definitions find no
                        // columns.
                        if (!skipColumns) {
                            for (Column column : table.getColumns()) {
                                if (column == null) {
                                    continue;
                                }
                                DBColumn dbColumn = new DBColumn(column.getName());
                                dbColumn.setReferenceId(column.getId());
                                dbColumn.setCreatedBy(createdBy);
                                dbColumn.setLastModifiedBy(lastmodifiedBy);
                                dbColumn.setCreatedDatetime(createdDateTime);
                                dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
                                // The type holds the id of a type element at this point;
                                // processDataTypeReferences later swaps it for the type name and
                                // length.
                                dbColumn.setDatatype(column.getType());
                                // Length, precision and scale are stored as text by string
                                // concatenation.
                                dbColumn.setLength(column.getLength() + "");
                                dbColumn.setPrecision(column.getPrecision() + "");
                                dbColumn.setScale(column.getScale() + "");
                                // A missing isNullable marks the column as not nullable.
                                dbColumn.setNullableFlag(COLUMN_IS_NULLABLE.equals(column.getIsNullable()));
                                dbColumn.setInsertOrder(insertOrder++);
                                dbTable.addColumn(dbColumn);
                                // Registered by model id so descriptions and keys can find the
                                // column.
                                _dbColumnMap.put(dbColumn.getReferenceId(), dbColumn);
                            }
                        }
                        // Every table goes under one schema name, whatever schema it came from in
                        // the file.
                        dbEnvironment.addSchema("DefaultSchema", dbTable);
                        _dbTableMap.put(dbTable.getReferenceId(), dbTable);
                        // Each description names its target element. A table match sets both the
                        // definition comments and the table comments; otherwise a column match
                        // sets the column comment. A target found in neither map is ignored.
                        for (Description description : table.getDescriptions()) {
                            if (description == null) {
                                continue;
                            }
                            String elementRef = description.getModelElement();
                            DBTable dbTableRef = _dbTableMap.get(elementRef);
                            if (dbTableRef != null) {
                                dbTableRef.setTableDefinitionComments(description.getBody());
                                dbTableRef.setTableComments(description.getBody());
                            } else {
                                DBColumn dbColumnRef = _dbColumnMap.get(elementRef);
                                if (dbColumnRef != null) {
                                    dbColumnRef.setColumnComments(description.getBody());
                                }
                            }
                        }
                        for (PrimaryKey primarykey : table.getPrimaryKeys()) {
                            if (primarykey == null) {
                                continue;
                            }
                            String elementRef = primarykey.getFeature();
                            // Every column listed in the key is flagged as primary key, whether or
                            // not the key also names a single feature.
                            for (PKStructuralFeature pkStructuralFeature : primarykey.getStructuralFeatures()) {
                                DBColumn dbColumnRef = _dbColumnMap.get(pkStructuralFeature.getIdref());
                                if (dbColumnRef != null) {
                                    dbColumnRef.setPrimaryKeyFlag(true);
                                }
                            }
                            // Without a single feature, the key's columns are gathered into one
                            // list under the key id in the order listed, so position i in the list
                            // matches position i of a referencing foreign key. Example: key K1 on
                            // id then version maps K1 to [id, version].
                            if (elementRef == null) {
                                for (PKStructuralFeature structuralFeature : primarykey.getStructuralFeatures()) {
                                    DBColumn dbColumnRef = _dbColumnMap.get(structuralFeature.getIdref());
                                    if (dbColumnRef != null) {
                                        ArrayList<DBColumn> alDBColum = _dbColumnPrimaryKeyMap.get(primarykey.getId());
                                        if (alDBColum == null) {
                                            alDBColum = new ArrayList<DBColumn>();
                                        }
                                        alDBColum.add(dbColumnRef);
                                        _dbColumnPrimaryKeyMap.put(primarykey.getId(), alDBColum);
                                    }
                                }
                            } else {
                                // A single-feature key also carries its name onto the column and
                                // maps the key id to a one-column list.
                                DBColumn dbColumnRef = _dbColumnMap.get(elementRef);
                                if (dbColumnRef != null) {
                                    dbColumnRef.setPrimaryKeyFlag(true);
                                    dbColumnRef.setPrimaryKeyName(primarykey.getName());
                                    ArrayList<DBColumn> alDBColum = new ArrayList<DBColumn>();
                                    alDBColum.add(dbColumnRef);
                                    _dbColumnPrimaryKeyMap.put(primarykey.getId(), alDBColum);
                                }
                            }
                        }
                        for (ForeignKey foreignkey : table.getForeignKeys()) {
                            if (foreignkey == null) {
                                continue;
                            }
                            String elementRef = foreignkey.getFeature();
                            // For a multi-column foreign key, each matched column gets its
                            // position as text in the foreign reference id: "0", "1" and so on,
                            // counting only columns found in the map. The unique key, used as the
                            // id of the referenced key, is parked in the foreign key column name
                            // until populateForeignKeyValues replaces it.
                            if (elementRef == null) {
                                int index = 0;
                                for (FKStructuralFeature structuralFeature : foreignkey.getStructuralFeatures()) {
                                    elementRef = structuralFeature.getIdref();
                                    DBColumn dbColumnRef = _dbColumnMap.get(elementRef);
                                    if (dbColumnRef != null) {
                                        dbColumnRef.setForeignKeyFlag(true);
                                        dbColumnRef.setForeignKeyName(foreignkey.getName());
                                        dbColumnRef.setForeignKeyColumnName(foreignkey.getUniqueKey());
                                        dbColumnRef.setForeignReferenceId((index++) + "");
                                    }
                                }
                            } else {
                                // A single-feature foreign key sets no position here;
                                // populateForeignKeyValues reads a position only when the
                                // referenced key has more than one column.
                                DBColumn dbColumnRef = _dbColumnMap.get(elementRef);
                                if (dbColumnRef != null) {
                                    dbColumnRef.setForeignKeyFlag(true);
                                    dbColumnRef.setForeignKeyName(foreignkey.getName());
                                    dbColumnRef.setForeignKeyColumnName(foreignkey.getUniqueKey());
                                }
                            }
                        }
                    }
                }
                // Runs after every table is read, so a foreign key can point to a key declared in
                // a later table.
                populateForeignKeyValues(_dbColumnMap, _dbColumnPrimaryKeyMap);

                // All simple types are loaded before any distinct type, so a distinct type finds
                // its base simple type in the map regardless of file order.
                HashMap<String, CWMDataType> _datatypeMap = new HashMap<String, CWMDataType>();
                for (SQLSimpleType sqlSimpleType : xmi.getContent().getSQLSimpleTypes()) {
                    if (sqlSimpleType == null) {
                        continue;
                    }
                    CWMDataType cwmDataType = new CWMDataType();
                    cwmDataType.setId(sqlSimpleType.getId());
                    cwmDataType.setName(sqlSimpleType.getName());
                    // Numbers become text by concatenation. Boolean.parseBoolean makes visibility
                    // true only for the text "true", ignoring case.
                    cwmDataType.setMaxLength(sqlSimpleType.getCharacterMaximumLength() + "");
                    cwmDataType.setTypeNumber(sqlSimpleType.getTypeNumber() + "");
                    cwmDataType.setVisibility(Boolean.parseBoolean(sqlSimpleType.getVisibility()));
                    cwmDataType.setCharacterOctetLength(sqlSimpleType.getCharacterOctetLength() + "");
                    _datatypeMap.put(cwmDataType.getId(), cwmDataType);
                }
                for (SQLDistinctType sqlDistinctType : xmi.getContent().getSQLDistinctTypes()) {
                    if (sqlDistinctType == null) {
                        continue;
                    }
                    CWMDataType cwmDataType = new CWMDataType();
                    cwmDataType.setType(CWMDataType.Type.SQLDynamicType);
                    cwmDataType.setId(sqlDistinctType.getId());
                    cwmDataType.setName(sqlDistinctType.getName());
                    cwmDataType.setSqlSimpleTypeId(sqlDistinctType.getSqlSimpleType());
                    cwmDataType.setTypeNumber(sqlDistinctType.getTypeNumber() + "");
                    cwmDataType.setVisibility(Boolean.parseBoolean(sqlDistinctType.getVisibility()));
                    // If the base id is not found, the reference stays null, and columns of this
                    // type keep their type id.
                    CWMDataType cwmRef = _datatypeMap.get(cwmDataType.getSqlSimpleTypeId());
                    if (cwmRef != null) {
                        cwmDataType.setReference(cwmRef);
                    }
                    _datatypeMap.put(cwmDataType.getId(), cwmDataType);
                }

                // Runs last, after every column holds its type id.
                processDataTypeReferences(dbEnvironment, _datatypeMap);

            }

        } catch (Exception e) {
            // The error is logged at debug level and rethrown unchanged.
            logger.debug("Exception Occured ", e);
            throw e;
        }
        return dbEnvironment;
    }

    /**
     * Gives the int value as text, or an empty string for null; values outside int range wrap, as
     * BigInteger.intValue does.
     */
    private static String getIntValueAsString(BigInteger length) {
        if (length == null) {
            return "";
        }
        return length.intValue() + "";
    }

    /**
     * Looks up each column's type id. A simple type sets the column's type name and maximum
     * length, and a distinct type uses the name and length of its base simple type. A column whose
     * id matches nothing is left as it is. Example: a column typed with a distinct type based on
     * VARCHAR of length 50 ends as VARCHAR with length 50.
     */
    private static void processDataTypeReferences(DBEnvironment dbEnvironment, HashMap<String, CWMDataType> _datatypeMap) {
        for (DBTable dbTable : dbEnvironment.getTableMap().values()) {
            for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
                CWMDataType cwmDataType = _datatypeMap.get(dbColumn.getDatatype());
                if (cwmDataType != null) {
                    if (cwmDataType.getType() == CWMDataType.Type.SQLSimpleType) {
                        dbColumn.setDatatype(cwmDataType.getName());
                        dbColumn.setLength(cwmDataType.getMaxLength());
                    } else {
                        cwmDataType = cwmDataType.getReference();
                        if (cwmDataType != null) {
                            dbColumn.setDatatype(cwmDataType.getName());
                            dbColumn.setLength(cwmDataType.getMaxLength());
                        }
                    }
                }
            }
        }
    }

    /**
     * The isNullable text that marks a nullable column; any other value, including null, gives not
     * nullable.
     */
    public static final String COLUMN_IS_NULLABLE = "columnNullable";
    public static final String COLUMN_IS_NOT_NULLABLE = "columnNoNulls";

    /**
     * Turns each foreign key column's parked key id into the referenced column and table name. For
     * a single-column key, its only column is used; for a composite key, the column's position
     * picks the entry. Example: K1 maps to [id, version] of table T, so a column at position 1
     * gets version and T. A missing key or an out-of-range position blanks the column name, and
     * the position is cleared in every case.
     */
    private static void populateForeignKeyValues(HashMap<String, DBColumn> _dbColumnMap, HashMap<String, ArrayList<DBColumn>> _dbColumnPrimaryKeyMap) {
        for (DBColumn dbColumn : _dbColumnMap.values()) {
            if (dbColumn.isForeignKeyFlag()) {
                ArrayList<DBColumn> alDBColumnPKRef = _dbColumnPrimaryKeyMap.get(dbColumn.getForeignKeyColumnName());
                if (alDBColumnPKRef != null) {
                    if (alDBColumnPKRef.size() == 1) {
                        DBColumn dbColumnPKRef = alDBColumnPKRef.get(0);
                        dbColumn.setForeignKeyColumnName(dbColumnPKRef.getColumnName());
                        dbColumn.setForeignKeyTableName(dbColumnPKRef.getTable().getTableName());
                    } else {
                        // Composite key: the foreign reference id holds the position within the key
                        int index = ApplicationUtil.parseInt(dbColumn.getForeignReferenceId(), -1);
                        if (index >= 0 && index < alDBColumnPKRef.size()) {
                            DBColumn dbColumnPKRef = alDBColumnPKRef.get(index);
                            dbColumn.setForeignKeyColumnName(dbColumnPKRef.getColumnName());
                            dbColumn.setForeignKeyTableName(dbColumnPKRef.getTable().getTableName());
                        } else {
                            dbColumn.setForeignKeyColumnName("");
                        }
                    }
                } else {
                    dbColumn.setForeignKeyColumnName("");
                }
                dbColumn.setForeignReferenceId("");
            }
        }
    }

    /**
     * Null tables and columns are skipped. Every remaining one gets its own pass or fail result,
     * and a failure in one table does not stop the checks on the rest.
     */
    public static void validateEnvironment(DBEnvironment environment) {
        for (DBTable table : environment.getTableMap().values()) {
            if (table == null) {
                continue;
            }
            validateTable(table);
            for (DBColumn column : table.getColumnMap().values()) {
                if (column == null) {
                    continue;
                }
                validateColumn(column);
            }
        }
    }

    private static void validateTable(DBTable table) {
        DBOperationHelper dbOperationHelper = table.getDBOperationHelper();
        // The outcome of ApplicationUtil.isValidTabCol is recorded on the table's helper; only a
        // failure gets a message.
        if (ApplicationUtil.isValidTabCol(table.getTableName())) {
            dbOperationHelper.setSuccessful(true);
        } else {
            dbOperationHelper.setSuccessful(false);
            dbOperationHelper.setMessage("Table Name Validation Failed");
        }
    }

    private static void validateColumn(DBColumn column) {
        DBOperationHelper dbOperationHelper = column.getDBOperationHelper();
        // Same check for a column name, with its own failure message.
        if (ApplicationUtil.isValidTabCol(column.getColumnName())) {
            dbOperationHelper.setSuccessful(true);
        } else {
            dbOperationHelper.setSuccessful(false);
            dbOperationHelper.setMessage("Column Name Validation Failed");
        }
    }

    /**
     * Loads a sample file under system id -1 with columns included; errors are only logged at
     * debug level.
     */
    public static void main(String[] args) {
        try {
            String filename = "E:\\Example\\Dumps\\Models\\CWM\\Sample\\export1_as_metadata_model_03.xmi";

            CWMUtil.loadEnvironment(-1, "Test Env", "Test User", filename, CWMUtil.Version.v1_1, false);
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
    }
}
