/*
 * Reads an ERwin XML model file with XmlBeans and turns it into a DBEnvironment of tables,
 * synonyms and views with their columns. loadEnvironment parses the file, walks every entity (with
 * its nested synonyms) and then every view, and builds DBTable and DBColumn objects; an ERWinModel
 * built for the requested model type supplies names and datatypes. The private helpers split
 * datatypes, test primary-key membership, pick column order and read XmlBeans values null-safely.
 * After all objects exist, foreign keys are linked by matching reference ids. validateEnvironment
 * is a separate pass that checks names and records the outcome on each object's DBOperationHelper.
 */
package com.ads.mm.xml.erwin;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBEnvironment.DatabaseType;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.dao.DBTable.TableType;
import com.ads.mm.db.util.DBHelper.ModelType;
import com.ads.mm.xml.erwin.ERWinBase.ColumnProperties;
import com.ca.erwin.ERwinDocument;
import com.ca.erwin.data.AttributeDocument.Attribute;
import com.ca.erwin.data.AttributeGroupsDocument.AttributeGroups;
import com.ca.erwin.data.AttributePropsDocument.AttributeProps;
import com.ca.erwin.data.ChildRelationsRefArrayDocument.ChildRelationsRefArray;
import com.ca.erwin.data.ChildRelationsRefDocument.ChildRelationsRef;
import com.ca.erwin.data.ColumnOrderListArrayDocument.ColumnOrderListArray;
import com.ca.erwin.data.ColumnOrderListDocument.ColumnOrderList;
import com.ca.erwin.data.EntityDocument.Entity;
import com.ca.erwin.data.EntityGroupsDocument.EntityGroups;
import com.ca.erwin.data.EntityPropsDocument.EntityProps;
import com.ca.erwin.data.KeyGroupMemberDocument.KeyGroupMember;
import com.ca.erwin.data.KeyGroupMemberGroupsDocument.KeyGroupMemberGroups;
import com.ca.erwin.data.ModelDocument;
import com.ca.erwin.data.PhysicalOrderListArrayDocument.PhysicalOrderListArray;
import com.ca.erwin.data.PhysicalOrderListDocument.PhysicalOrderList;
import com.ca.erwin.data.SynonymDocument.Synonym;
import com.ca.erwin.data.SynonymGroupsDocument.SynonymGroups;
import com.ca.erwin.data.SynonymPropsDocument.SynonymProps;
import com.ca.erwin.data.ViewDocument.View;
import com.ca.erwin.data.ViewGroupsDocument.ViewGroups;
import com.ca.erwin.data.ViewPropsDocument.ViewProps;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.values.XmlAnySimpleTypeImpl;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ERWinUtil {

    private static final Logger logger = LogManager.getLogger(ERWinUtil.class.getName());
    
    /**
     * Returns null if the file cannot be parsed or has no ERwin or Model element. With
     * selectedEntities null everything is loaded. Otherwise, when skipColumns is false, only
     * listed objects are loaded; when skipColumns is true, every object is loaded without columns
     * and listed ones are marked checked. The list keys take the forms "ORDERS" or "ORDERS
     * (SALES)" for entities, "V1 (VIEW)" or "V1 (SALES)(VIEW)" for views, and "SYN
     * (SALES.ORDERS)(SYNONYM)" for synonyms. useReferenceId chooses the by-reference-id add
     * methods over the name-keyed ones.
     */
    public static DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, String filePath, ModelType modelType, boolean skipColumns, List selectedEntities, boolean skipLogicalColumns, boolean useReferenceId) {

        // The environment is attached to a new DBSystem for systemId and tagged with the ERWin
        // type; only the environment is returned.
        DBSystem dbSystem = new DBSystem(systemId);
        DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
        dbEnvironment.setRefreshedBy(userId);
        dbEnvironment.setEnvironmentType(DatabaseType.ERWin);
        dbSystem.addEnvironment(dbEnvironment);
        String createdBy = userId;
        String lastmodifiedBy = userId;
        // One timestamp is taken per load and reused as both the created and the last-modified
        // time of every table and column; both variables refer to the same Calendar.
        Calendar createdDateTime = Calendar.getInstance();
        Calendar lastModifiedDateTime = createdDateTime;

        ERwinDocument erDoc = null;
        ERwinDocument.ERwin erwin = null;
        ModelDocument.Model model = null;
        try {
            // A parse failure logs only the exception message and leaves erDoc null, so the method
            // then returns null.
            erDoc = ERwinDocument.Factory.parse(new SaferFile(filePath));
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }

        if (erDoc == null) {
            return null;
        }

        erwin = erDoc.getERwin();

        if (erwin == null) {
            return null;
        }

        model = erwin.getModel();
        if (model == null) {
            return null;
        }

        // This reaches the same Model element already checked above, so the chain cannot hit a
        // missing ERwin or Model here.
        EntityGroups tables = erDoc.getERwin().getModel().getEntityGroups();

        EntityProps tableProps = null;
        ViewProps viewProps = null;
        SynonymProps synonymProps = null;
        AttributeGroups attributeGroups = null;
        AttributeProps columnProps = null;
        KeyGroupMember[] erwinTableKeyGroupMembers = null;

        ColumnOrderList[] logicalColumnOrderList = null;
        ChildRelationsRef[] logicalChildRelationRefArray = null;
        PhysicalOrderList[] physicalColumnOrderList = null;

        ERWinModel erwinModel = new ERWinModel(modelType);

        // The flag is reassigned for every entity and every view, so no value leaks from one
        // object to the next.
        String existanceFlag = "";

        if (tables != null) {
            for (Entity erwinTable : tables.getEntityArray()) {

                tableProps = erwinTable.getEntityProps();
                // When the name from ERWinModel is blank or is the literal "%EntityName()", the
                // name falls back to the Name property, or to the entity's own name if there are
                // no props.
                String tableName = erwinModel.getTableName(tableProps);

                if (tableName == null || tableName.trim().equals("") || tableName.equals("%EntityName()")) {
                    tableName = tableProps != null ? getStringValue(tableProps.getName()) : erwinTable.getName();
                }
                tableName = tableName.trim();

                // An entity without props gets an empty schema name, which later sends it to
                // "DefaultSchema".
                String schemaName = tableProps != null? getStringValue(tableProps.getSchemaName()).trim() : "";

                // The selection key uses the unqualified name, with the schema in parentheses when
                // there is one. For example, table ORDERS in schema SALES must appear as "ORDERS
                // (SALES)".
                if(skipColumns || selectedEntities == null || selectedEntities.contains(schemaName.equals("") ? tableName : tableName + " (" + schemaName + ")")) {

                // From here on the name is schema-qualified, for example "SALES.ORDERS". The
                // checked test below and the synonym keys use this qualified form.
                if (schemaName != null && schemaName.trim().length() > 0) {
                    tableName = schemaName + "." + tableName;
                }

                if (skipColumns && selectedEntities != null && selectedEntities.contains(tableName)) {
                    // The flag is kept as an attribute text fragment and is stored as-is on the
                    // table.
                    existanceFlag = "checked=\"1\" ";
                } else {
                    existanceFlag = "";
                }

                DBTable table = new DBTable(tableName);

                // Entity tables are registered through addSchema under their schema, or under
                // "DefaultSchema" when the schema is empty, rather than through addTable as
                // synonyms and views are.
                if (!"".equals(schemaName)) {
                    dbEnvironment.addSchema(schemaName, table);
                } else {
                    dbEnvironment.addSchema("DefaultSchema", table);
                }

                table.setCreatedBy(createdBy);
                table.setCreatedDateTime(createdDateTime);
                table.setLastModifiedBy(lastmodifiedBy);
                table.setLastModifiedDateTime(lastModifiedDateTime);
                table.setExistence(existanceFlag);

                table.setReferenceId(tableProps.getLongId());
                // The entity comment is stored both as definition comments and as table comments;
                // the definition goes in its own field.
                table.setTableDefinitionComments(getStringValue(tableProps.getComment()));
                table.setTableComments(getStringValue(tableProps.getComment()));
                table.setTableDefinition(getStringValue(tableProps.getDefinition()));
                table.setLogicalTableName(getStringValue(tableProps.getName()));
                
                if (!skipColumns) {
                    // Only the first key group's members are kept; isPrimaryKey later treats
                    // membership in this group as the primary-key test. With no key groups the
                    // member array is null, so no column is flagged.
                    KeyGroupMemberGroups keyGroupMemberGroups = (erwinTable.getKeyGroupGroups() != null && erwinTable.getKeyGroupGroups().getKeyGroupArray().length > 0)
                            ? erwinTable.getKeyGroupGroups().getKeyGroupArray(0).getKeyGroupMemberGroups() : null;

                    if (keyGroupMemberGroups != null) {
                        erwinTableKeyGroupMembers = keyGroupMemberGroups.getKeyGroupMemberArray();
                    } else {
                        erwinTableKeyGroupMembers = null;
                    }

                    // A LOGICAL model uses the entity's ColumnOrderListArray1 when it is present.
                    // Otherwise the entity's PhysicalOrderListArray1 is read, if present.
                    ColumnOrderListArray logicalColumnOrderListArray = tableProps.getColumnOrderListArray1();
                    if (logicalColumnOrderListArray != null && modelType == ModelType.LOGICAL) {
                        logicalColumnOrderList = logicalColumnOrderListArray.getColumnOrderListArray();
                    } else {
                        PhysicalOrderListArray physicalColumnOrderListArray = tableProps.getPhysicalOrderListArray1();
                        if (physicalColumnOrderListArray != null) {
                            physicalColumnOrderList = physicalColumnOrderListArray.getPhysicalOrderListArray();
                        }
                    }

                    // The counter numbers kept columns 1, 2, 3 and so on, and is used as the order
                    // when no order list gives one. Columns skipped by continue do not advance it.
                    int insertOrder = 1;
                    attributeGroups = erwinTable.getAttributeGroups();
                    if (attributeGroups != null) {

                        for (Attribute erwinColumn : attributeGroups.getAttributeArray()) {

                            columnProps = erwinColumn.getAttributeProps();
                            // Attributes without props are skipped. With skipLogicalColumns set,
                            // an attribute is also skipped when either its LogicalOnly or its
                            // IsLogicalOnly value is true.
                            if (columnProps == null || (skipLogicalColumns && (columnProps.getLogicalOnly() == true || getBooleanValue(columnProps.getIsLogicalOnly()) == true))) {
                                continue;
                            }

                            String columnName = erwinModel.getAttributeName(erwinColumn.getAttributeProps());
                            // A blank name or the literal "%AttName" falls back to the attribute's
                            // Name property.
                            if (columnName == null || columnName.trim().equals("") || columnName.equals("%AttName")) {
                                columnName = getStringValue(columnProps.getName());
                            }

                            DBColumn column = new DBColumn(columnName);
                            // The reference id is set before the column is added, because the
                            // by-reference-id add happens right after.
                            column.setReferenceId(columnProps.getLongId());
                            if (useReferenceId) {
                                table.addColumnByReferenceId(column);
                            } else {
                                table.addColumn(column);
                            }

                            // parseDataType splits the type text. For example, "VARCHAR(50)" gives
                            // datatype VARCHAR, length 50, precision 50 and an empty scale.
                            HashMap<ColumnProperties, String> hmColumnProperties = parseDataType(erwinModel.getAttributeDataType(columnProps));

                            column.setDatatype(hmColumnProperties.get(ColumnProperties.DATATYPE));
                            column.setLength(hmColumnProperties.get(ColumnProperties.LENGTH));
                            column.setPrecision(hmColumnProperties.get(ColumnProperties.PRECISION));
                            column.setScale(hmColumnProperties.get(ColumnProperties.SCALE));

                            column.setCreatedBy(createdBy);
                            column.setCreatedDatetime(createdDateTime);
                            column.setLastModifiedBy(lastmodifiedBy);
                            column.setLastModifiedDatetime(lastModifiedDateTime);
                            // The parent attribute ref becomes the foreign reference id.
                            // populateForeignKeyInformation later matches it against other
                            // columns' reference ids.
                            column.setForeignReferenceId(columnProps.getParentAttributeRef());
                            column.setColumnComments(getStringValue(columnProps.getComment()));
                            column.setLogicalColumnName(getStringValue(columnProps.getName()));
                            column.setPrimaryKeyFlag(isPrimaryKey(erwinTableKeyGroupMembers, columnProps));
                            // The post-increment passes the current counter as the fallback order
                            // and then advances it for the next kept column.
                            column.setInsertOrder(getInsertOrder(physicalColumnOrderList, logicalColumnOrderList, columnProps, modelType, insertOrder++));

                            column.setNullableFlag(isNullableFlag(columnProps));
                        }
                    }
                }
               
                // Synonyms are nested under their entity, so they are processed right after that
                // entity and can copy its columns.
                SynonymGroups synonymGroups = erwinTable.getSynonymGroups();
                if (synonymGroups != null) {
                    for (Synonym erwinSynonym : synonymGroups.getSynonymArray()) {

                        synonymProps = erwinSynonym.getSynonymProps();
                        String synonymName = erwinModel.getSynonymName(synonymProps);
                        // In the fallback path, when the entity has no schema, dots in the synonym
                        // name become underscores. For example, "HR.EMP_SYN" becomes "HR_EMP_SYN".
                        if (synonymName == null || synonymName.trim().equals("") || synonymName.equals("%EntityName()")) {
                            synonymName = synonymProps != null ? getStringValue(synonymProps.getName()) : erwinSynonym.getName();
                             if("".equals(schemaName)) {
                            if(synonymName.indexOf(".") != -1)
                            synonymName = synonymName.replace(".", "_");
                            }
                        }

                        String synonymExistanceFlag = "";

                            // The checked test looks for the bare synonym name, not the selection
                            // key used below.
                            if (skipColumns && selectedEntities != null && selectedEntities.contains(synonymName)) {
                                synonymExistanceFlag = "checked=\"1\" ";
                            } else {
                                synonymExistanceFlag = "";
                            }

                        // The selection key names the qualified base table, for example "EMP_SYN
                        // (SALES.ORDERS)(SYNONYM)".
                        if(skipColumns || selectedEntities == null || selectedEntities.contains(synonymName + " (" + tableName + ")(SYNONYM)")) {

                        DBTable synonymTable = new DBTable(synonymName);
                        // The synonym records the qualified name of the entity it belongs to.
                        synonymTable.setActualTableName(tableName);
                        synonymTable.setTableType(TableType.SYNONYM);

                        synonymTable.setCreatedBy(createdBy);
                        synonymTable.setCreatedDateTime(createdDateTime);
                        synonymTable.setLastModifiedBy(lastmodifiedBy);
                        synonymTable.setLastModifiedDateTime(lastModifiedDateTime);
                        synonymTable.setTableDefinition(synonymProps.getDefinition());
                        synonymTable.setTableDefinitionComments(synonymProps.getDefinition());
                        synonymTable.setTableComments(getStringValue(synonymProps.getComment()));
                        synonymTable.setExistence(synonymExistanceFlag);

                        synonymTable.setReferenceId(synonymProps.getLongId());
                        // Synonyms are added directly to the environment's table collection,
                        // unlike their base entity.
                        if (useReferenceId) {
                            dbEnvironment.addTableByReferenceId(synonymTable);
                        } else {
                            dbEnvironment.addTable(synonymTable);
                        }

                        // The synonym copies the columns already built for its entity. A
                        // CloneNotSupportedException is only logged as a warning, and the synonym
                        // stays in the environment.
                        if (!skipColumns) {
                            try {
                                synonymTable.copyColumns(table);
                            } catch (CloneNotSupportedException e) {
                                logger.warn(e.getMessage());
                            }
                        }
                    }
                    }
                }
}
            }
        }

        // Views are read from the model only after all entities, each with its own name, schema
        // and column handling.
        ViewGroups views = model.getViewGroups();
        if (views != null) {
            for (View erwinView : views.getViewArray()) {
                viewProps = erwinView.getViewProps();
                String viewName = erwinModel.getViewName(viewProps);
                if (viewName == null || viewName.trim().equals("") || viewName.equals("%EntityName()")) {
                    viewName = viewProps != null ? getStringValue(viewProps.getName()) : erwinView.getName();
                }

                // Unlike the entity path, the view schema name is not trimmed.
                String schemaName = viewProps != null ? getStringValue(viewProps.getSchemaName()) : "";

                // The selection key has a "(VIEW)" suffix, for example "V1 (VIEW)" or "V1
                // (SALES)(VIEW)".
                if(skipColumns || selectedEntities == null || selectedEntities.contains("".equals(schemaName) ? viewName + " (VIEW)" : viewName + " (" + schemaName + ")(VIEW)")) {

                // A view with a schema is qualified as "SALES.V1". A view without a schema but
                // with a dotted name has its dots replaced, so "A.B" becomes "A_B".
                if (schemaName != null && schemaName.trim().length() > 0) {
                    viewName = schemaName + "." + viewName;
                }
                
                if((schemaName == null || "".equals(schemaName)) && viewName.contains(".")) {
                    viewName = viewName.replace(".", "_");
                }
                

                if (skipColumns && selectedEntities != null && selectedEntities.contains(viewName)) {
                    existanceFlag = "checked=\"1\" ";
                } else {
                    existanceFlag = "";
                }

                DBTable table = new DBTable(viewName);
                table.setTableType(TableType.VIEW);

                // An empty schema is stored as null on the view.
                table.setSchemaName("".equals(schemaName) ? null : schemaName);
                table.setExistence(existanceFlag);
                // The view is added to the environment before its remaining properties are set;
                // the setters act on the same object afterwards.
                table.setReferenceId(viewProps.getLongId());
                if (useReferenceId) {
                    dbEnvironment.addTableByReferenceId(table);
                } else {
                    dbEnvironment.addTable(table);
                }

                table.setCreatedBy(createdBy);
                table.setCreatedDateTime(createdDateTime);
                table.setLastModifiedBy(lastmodifiedBy);
                table.setLastModifiedDateTime(lastModifiedDateTime);

                // The view definition is stored both as definition comments and as the definition,
                // and the view comment goes to the table comments.
                table.setTableDefinitionComments(getStringValue(viewProps.getDefinition()));
                table.setTableDefinition(getStringValue(viewProps.getDefinition()));
                table.setTableComments(getStringValue(viewProps.getComment()));

                table.setLogicalTableName(getStringValue(viewProps.getName()));

                if (!skipColumns) {
                    // For LOGICAL models a view's column order comes from ChildRelationsRefArray1.
                    // Otherwise the logical entity order is cleared and the physical order list is
                    // read, or set to null when it is absent.
                    ChildRelationsRefArray childRelationsRefArray = viewProps.getChildRelationsRefArray1();
                    if (childRelationsRefArray != null && modelType == ModelType.LOGICAL) {
                        logicalChildRelationRefArray = childRelationsRefArray.getChildRelationsRefArray();
                    } else {
                        logicalColumnOrderList = null;

                        PhysicalOrderListArray physicalColumnOrderListArray = viewProps.getPhysicalOrderListArray1();

                        if (physicalColumnOrderListArray == null) {
                            physicalColumnOrderList = null;
                        } else {
                            physicalColumnOrderList = physicalColumnOrderListArray.getPhysicalOrderListArray();
                        }
                    }

                    int insertOrder = 1;
                    attributeGroups = erwinView.getAttributeGroups();
                    if (attributeGroups != null) {

                        for (Attribute erwinColumn : attributeGroups.getAttributeArray()) {

                           columnProps = erwinColumn.getAttributeProps();
                            if (columnProps == null || (skipLogicalColumns && (columnProps.getLogicalOnly() == true || getBooleanValue(columnProps.getIsLogicalOnly()) == true))) {
                                continue;
                            }
                            String columnName = erwinModel.getAttributeName(erwinColumn.getAttributeProps());

                            if (columnName == null || columnName.trim().equals("") || columnName.equals("%AttName")) {
                                columnName = getStringValue(columnProps.getName());
                            }

                            DBColumn column = new DBColumn(columnName);
                            column.setReferenceId(columnProps.getLongId());
                            if (useReferenceId) {
                                table.addColumnByReferenceId(column);
                            } else {
                                table.addColumn(column);
                            }

                           HashMap<ColumnProperties, String> hmColumnProperties = parseDataType(erwinModel.getAttributeDataType(columnProps));

                            column.setDatatype(hmColumnProperties.get(ColumnProperties.DATATYPE));
                            column.setLength(hmColumnProperties.get(ColumnProperties.LENGTH));
                            column.setPrecision(hmColumnProperties.get(ColumnProperties.PRECISION));
                            column.setScale(hmColumnProperties.get(ColumnProperties.SCALE));

                            column.setCreatedBy(createdBy);
                            column.setCreatedDatetime(createdDateTime);
                            column.setLastModifiedBy(lastmodifiedBy);
                            column.setLastModifiedDatetime(lastModifiedDateTime);
                            column.setForeignReferenceId(columnProps.getParentAttributeRef());
                            column.setColumnComments(getStringValue(columnProps.getComment()));
                            column.setLogicalColumnName(getStringValue(columnProps.getName()));
                            column.setPrimaryKeyFlag(isPrimaryKey(erwinTableKeyGroupMembers, columnProps));
                            // This is the ChildRelationsRef overload of getInsertOrder, so a
                            // view's logical order comes from its child relation refs.
                            column.setInsertOrder(getInsertOrder(physicalColumnOrderList, logicalChildRelationRefArray, columnProps, modelType, insertOrder++));

                            column.setNullableFlag(isNullableFlag(columnProps));
                        }
                    }
                }
            }
        }
        }    
        // Foreign keys are linked only after every table, synonym and view is in the environment,
        // so references across objects can resolve.
        populateForeignKeyInformation(dbEnvironment);

        return dbEnvironment;
    }

    /**
     * NullOptionType takes priority over NullOption. A value below 1 means nullable, so 0 gives
     * true and 1 gives false. When both are missing, or reading either one throws, the result is
     * false.
     */
    private static boolean isNullableFlag(AttributeProps columnProps) {
        boolean nullableFlag = false;

        try {
            if (columnProps.getNullOptionType() != null) {
                nullableFlag = columnProps.getNullOptionType().getBigIntegerValue().intValue() < 1 ? true : false;
            } else {
                if (columnProps.getNullOption() == null) {
                    nullableFlag = false;
                } else {
                    nullableFlag = columnProps.getNullOption().getBigIntegerValue().intValue() < 1 ? true : false;
                }
            }
        } catch (Exception e) {

            nullableFlag = false;
        }

        return nullableFlag;
    }

    /**
     * Chooses the physical or the logical entity order list by model type. A null list, or any
     * other model type, yields the fallback counter value.
     */
    private static int getInsertOrder(PhysicalOrderList[] physicalColumnOrderList, ColumnOrderList[] logicalColumnOrderList, AttributeProps columnProps, ModelType modelType,
            int fallbackOrder) {
        int order = 0;
        switch (modelType) {
            case PHYSICAL:
                order = physicalColumnOrderList == null ? fallbackOrder : getInsertOrder(physicalColumnOrderList, columnProps, fallbackOrder);
                break;
            case LOGICAL:
                order = logicalColumnOrderList == null ? fallbackOrder : getInsertOrder(logicalColumnOrderList, columnProps, fallbackOrder);
                break;
            default:
                order = fallbackOrder;
        }
        return order;
    }

    /**
     * Same choice as the overload above, but for views: LOGICAL order comes from ChildRelationsRef
     * entries instead of ColumnOrderList.
     */
    private static int getInsertOrder(PhysicalOrderList[] physicalColumnOrderList, ChildRelationsRef[] logicalChildRelationRefArray, AttributeProps columnProps, ModelType modelType,
            int fallbackOrder) {
        int order = 0;
        switch (modelType) {
            case PHYSICAL:
                order = physicalColumnOrderList == null ? fallbackOrder : getInsertOrder(physicalColumnOrderList, columnProps, fallbackOrder);
                break;
            case LOGICAL:
                order = logicalChildRelationRefArray == null ? fallbackOrder : getInsertOrder(logicalChildRelationRefArray, columnProps, fallbackOrder);
                break;
            default:
                order = fallbackOrder;
        }
        return order;
    }

    /**
     * Linear search for the entry whose text equals the column's long id; that entry's Index is
     * returned. For example, a matching entry with index 3 gives 3. If nothing matches, the
     * fallback is returned.
     */
    private static int getInsertOrder(PhysicalOrderList[] columnOrderList, AttributeProps columnProps, int fallbackOrder) {
        for (PhysicalOrderList columnOrder : columnOrderList) {
            if (getStringValue(columnOrder).equals(columnProps.getLongId())) {
                return columnOrder.getIndex().intValue();
            }
        }
        return fallbackOrder;
    }

    /**
     * The same search as the physical version, over logical ColumnOrderList entries.
     */
    private static int getInsertOrder(ColumnOrderList[] columnOrderList, AttributeProps columnProps, int fallbackOrder) {
        for (ColumnOrderList columnOrder : columnOrderList) {
            if (getStringValue(columnOrder).equals(columnProps.getLongId())) {
                return columnOrder.getIndex().intValue();
            }
        }
        return fallbackOrder;
    }

    /**
     * The same search again, over a view's ChildRelationsRef entries, returning the matched
     * entry's Index.
     */
    private static int getInsertOrder(ChildRelationsRef[] logicalChildRelationRefArray, AttributeProps columnProps, int fallbackOrder) {
        for (ChildRelationsRef childRelationsRefItem : logicalChildRelationRefArray) {
            if (getStringValue(childRelationsRefItem).equals(columnProps.getLongId())) {
                return childRelationsRefItem.getIndex().intValue();
            }
        }
        return fallbackOrder;
    }

    /**
     * For each column, every column whose foreign reference id equals this column's reference id
     * is marked as a foreign key. Its foreign key column and table are set to this column and its
     * table. Each column scans the whole environment, so cost grows with the square of the column
     * count.
     */
    private static void populateForeignKeyInformation(DBEnvironment dbEnvironment) {

        for (DBTable table : dbEnvironment.getTableMap().values()) {
            for (DBColumn column : table.getColumnMap().values()) {
                String referenceId = column.getReferenceId();

                ArrayList<DBColumn> columnsRefered = findReferencingColumn(dbEnvironment, referenceId);
                for (DBColumn columnRefered : columnsRefered) {
                    columnRefered.setForeignKeyFlag(true);
                    columnRefered.setForeignKeyColumnName(column.getColumnName());
                    columnRefered.setForeignKeyTableName(table.getTableName());
                }
            }
        }
    }

    /**
     * Returns an empty list when nothing matches. Columns with a null foreign reference id are
     * never matched, and a null referenceId matches nothing.
     */
    private static ArrayList<DBColumn> findReferencingColumn(DBEnvironment dbEnvironment, String referenceId) {
        ArrayList<DBColumn> alCols = new ArrayList<DBColumn>();

        for (DBTable table : dbEnvironment.getTableMap().values()) {
            for (DBColumn column : table.getColumnMap().values()) {

                String foreignReferenceId = column.getForeignReferenceId();

                if (foreignReferenceId != null && foreignReferenceId.equals(referenceId)) {
                    alCols.add(column);
                }
            }
        }
        return alCols;
    }

    // Splits a type such as NUMBER(10,2) into datatype, length/precision and scale.
    private static HashMap<ColumnProperties, String> parseDataType(String dtString) {       
        // All four keys are present with empty strings, so callers can read any of them. A null
        // type returns these empty values.
        HashMap<ColumnProperties, String> hmRet = new HashMap<ColumnProperties, String>();
        hmRet.put(ColumnProperties.DATATYPE, "");
        hmRet.put(ColumnProperties.LENGTH, "");
        hmRet.put(ColumnProperties.PRECISION, "");
        hmRet.put(ColumnProperties.SCALE, "");
            
        if (dtString == null) {
            return hmRet;
        }    
       
        String datatype = "";
        String length = "";
        String precision = "";
        String scale = "";       
        
        int prevIndex;
        int index;
        
        prevIndex = 0;
        index = dtString.indexOf("(");
        
        // Traced on "NUMBER(10,2)": the "(" is at 6, so the datatype is "NUMBER". The comma is at
        // 9, so the length and precision are "10". The ")" is at 12, so the scale is "2".
        if (index > -1) {
            datatype = dtString.substring(0, index);
            
            prevIndex = index;
            index = dtString.indexOf(",", prevIndex);
            if (index > -1) {
                length = dtString.substring(prevIndex + 1, index);
                precision = length;
                
                prevIndex = index;
                index = dtString.indexOf(")", prevIndex);
                index = index > -1 ? index : dtString.length();                
                scale = dtString.substring(prevIndex + 1, index);
            } else {
                // With no comma, "CHAR(8)" gives length and precision "8" and an empty scale. A
                // missing ")" takes the text up to the end. Length and precision always get the
                // same text.
                index = dtString.indexOf(")", index);
                index = index > -1 ? index : dtString.length();
                length = dtString.substring(prevIndex + 1, index);                
                precision = length;
            }
        } else {
            // Text without "(" is used whole as the datatype, with empty length, precision and
            // scale.
            datatype = dtString;
        }    
               
        hmRet.put(ColumnProperties.DATATYPE, datatype);
        hmRet.put(ColumnProperties.LENGTH, length);
        hmRet.put(ColumnProperties.PRECISION, precision);
        hmRet.put(ColumnProperties.SCALE, scale);
        
        return hmRet;
    }

    /**
     * Returns true when any member's AttributeRef equals the column's long id. A null member array
     * or null props gives false.
     */
    private static boolean isPrimaryKey(KeyGroupMember[] keyGroupMembers, AttributeProps columnProps) {

        if (keyGroupMembers != null && columnProps != null) {
            for (KeyGroupMember keyGroupMember : keyGroupMembers) {
                if (keyGroupMember.getKeyGroupMemberProps().getAttributeRef().equals(columnProps.getLongId())) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * A null value gives false and an XmlBoolean gives its own value. Anything else is read as
     * text and is true only for "true", ignoring case.
     */
    private static boolean getBooleanValue(Object obj) {

        if (obj == null) {
            return false;
        }

        if (obj instanceof XmlBoolean) {
            return ((XmlBoolean) obj).getBooleanValue();
        } else {
            return (Boolean.parseBoolean(getStringValue(obj)));
        }
    }

    /**
     * Null gives an empty string, and XmlBeans complex or simple values give their text. Other
     * objects use toString. Callers therefore get "" rather than null for missing properties.
     */
    private static String getStringValue(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof XmlComplexContentImpl) {
            return ((XmlComplexContentImpl) obj).getStringValue();
        } else if (obj instanceof XmlAnySimpleTypeImpl) {
            return ((XmlAnySimpleTypeImpl) obj).getStringValue();
        } else {
            return obj.toString();
        }
    }

    /**
     * Runs separately from loading. It skips null tables and columns, and records each name check
     * on that object's DBOperationHelper rather than throwing.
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

    /**
     * ApplicationUtil.isValidTabCol decides. A failure sets the helper's success flag to false and
     * stores a fixed message.
     */
    private static void validateTable(DBTable table) {
        DBOperationHelper dbOperationHelper = table.getDBOperationHelper();
        if (ApplicationUtil.isValidTabCol(table.getTableName())) {
            dbOperationHelper.setSuccessful(true);
        } else {
            dbOperationHelper.setSuccessful(false);
            dbOperationHelper.setMessage("Table Name Validation Failed");
        }
    }

    /**
     * Same check as for tables, applied to the column name, with a column-specific failure
     * message.
     */
    private static void validateColumn(DBColumn column) {
        DBOperationHelper dbOperationHelper = column.getDBOperationHelper();
        if (ApplicationUtil.isValidTabCol(column.getColumnName())) {
            dbOperationHelper.setSuccessful(true);
        } else {
            dbOperationHelper.setSuccessful(false);
            dbOperationHelper.setMessage("Column Name Validation Failed");
        }

    }
}
