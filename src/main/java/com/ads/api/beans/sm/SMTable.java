/*
 * A JAXB-bound bean, written to and read from XML as the element "table", that holds the metadata
 * of one table-like object (table, view, synonym or component) as a Node of type SM_TABLE. Most
 * members are plain getters and setters, but some setters have side effects. The table name fills
 * in a missing schema, the table id becomes the node id, and a parent table sets the declaration
 * path. Columns are kept in insertion order under a caller-chosen key, and each keeps a
 * back-reference to this table. Extended properties and SDI classifications are merged by key or
 * name, and the single-value SDI accessors read and write only the first classification in the
 * list.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ApplicationUtil;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;

/**
 * With FIELD access, JAXB binds the fields directly, so the setter side effects (schema
 * derivation, node id, declaration path) do not run while unmarshalling; derived values come from
 * the XML as stored.
 */
@XmlRootElement(name = "table")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMTable extends Node
{
    private int environmentId;
    private int systemId;

    public enum SMTableType
    {
        TABLE,
        VIEW,
        SYNONYM,
        COMPONENT;

        /**
         * Matches the constant name case-insensitively, so "view" gives VIEW. Any unknown value,
         * and also null (equalsIgnoreCase returns false for null), falls back to TABLE, so "index"
         * gives TABLE rather than an error.
         */
        public static SMTableType getSMTableType(String value)
        {
            for(SMTableType v : values()) {
                if ( v.toString().equalsIgnoreCase(value) ) {
                    return v;
                }
            }
            return TABLE;
         }

    }

    private String tableName = ""; //SCHEMA (if present) + TABLE NAME
    private String systemEnvironmentName = "";
    private String tableDefinition = "";
    private int totalRowsCount;
    private SMTableType tableType;
    private String logicalTableName = "";
    private String physicalTableName = "";
    private boolean valid;
    private String actualTableName = "";
    private String tableReferenceId = "";
    private boolean usedInGapAnalysis;
    private String userDefined1 = "";
    private String userDefined2 = "";
    private String userDefined3 = "";
    private String userDefined4 = "";
    private String userDefined5 = "";
    private String userDefined6 = "";
    private String userDefined7 = "";
    private String userDefined8 = "";
    private String userDefined9 = "";
    private String userDefined10 = "";
    private String tableComments = "";
    private String fileType = "";
    private String fileLocation = "";
    private String tableClass = "";
    private String tableAlias = "";
    private String expandedLogicalName = "";
    private boolean elnExpanded = false;
    private String associatedBusinessTerm = "";
    private int associatedBusinessTermId;
    private String status = "";
    private String workflowStatus = "";
    private int tableId;
    /**
     * Starts as true, so a table counts as top level unless a caller clears it.
     */
    private boolean rootTable = true; //Represents the Top level metadata object of the system
    private AuditHistory auditHistory;
    private String dataStewardName = "";


    /**
     * A LinkedHashMap keeps columns in the order they were first added. Re-adding an existing key
     * replaces the column but keeps its original position. Keys are whatever addColumn was given,
     * either a column name or a column reference id.
     */
    private final Map<String, SMColumn> _columnMap = new LinkedHashMap<>();
    private SMEnvironment environment;
    private SMTable parentTable;
    private String referenceId;
    /**
     * Starts null and is filled by setTableName when no schema has been set.
     */
    private String schemaName;
    /**
     * Stays empty until setParentTable builds it, and setParentTable uses the empty value to
     * decide whether a parent may be accepted.
     */
    private String declarationPath = "";
    private boolean marked;
    private String metadataSource = "S";
    /**
     * Using CopyOnWriteArrayList lets addExtendedProperty remove entries while streaming over the
     * same list: the stream walks a snapshot, so no ConcurrentModificationException is thrown.
     */
    private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<>();
    private List<SMIndex> columnIndexes = new CopyOnWriteArrayList<>();
    private int dataProfileScoreId;
    private String systemName = "";
    private boolean sdiFlag;
    int dqToolProfileId;
    float dataQualityScore;
    float impactScore;
    private String businessEntityType = "";
    /**
     * This is also a copy-on-write list, for the same removal-during-stream pattern in
     * addSDIClassification. Index 0 is the entry the single-value SDI accessors work on.
     */
    private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList<>();
    private String dqToolUpdatedTime;
    public SMTable()
    {
        super(Node.NodeType.SM_TABLE);
    }

    public SMTable(String name) {
        super(Node.NodeType.SM_TABLE);
        // This goes through the setter rather than the field so that the schema name is derived
        // from the given name.
        setTableName(name);
    }

    public int getEnvironmentId() {
        return environmentId;
    }

    public void setEnvironmentId(int environmentId) {
        this.environmentId = environmentId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
        // This reads the current schema so that a schema set earlier is kept. Only when it is null
        // or empty is the schema parsed from the name: "SALES.ORDERS" gives "SALES" and "ORDERS"
        // gives "DefaultSchema". A later rename does not change a schema that is already set. With
        // no schema yet, tableName must be non-null, because parseSchemaName calls indexOf on it.
        schemaName = getSchemaName();
           //If SchemaName is not set, then populate based on table name
        if ( ApplicationUtil.isNullOrEmpty(schemaName, true) )
            schemaName = parseSchemaName(tableName);
    }

    public String getSystemEnvironmentName() {
        return systemEnvironmentName;
    }

    public void setSystemEnvironmentName(String systemEnvironmentName) {
        this.systemEnvironmentName = systemEnvironmentName;
    }

    public String getTableDefinition() {
        return tableDefinition;
    }

    public void setTableDefinition(String tableDefinition) {
        this.tableDefinition = tableDefinition;
    }

    public int getTotalRowsCount() {
        return totalRowsCount;
    }

    public void setTotalRowsCount(int totalRowsCount) {
        this.totalRowsCount = totalRowsCount;
    }

    public SMTableType getTableType() {
        return tableType;
    }

    public void setTableType(SMTableType tableType) {
        this.tableType = tableType;
    }

    public String getLogicalTableName() {
        return logicalTableName;
    }

    public void setLogicalTableName(String logicalTableName) {
        this.logicalTableName = logicalTableName;
    }

    public String getPhysicalTableName() {
        return physicalTableName;
    }

    public void setPhysicalTableName(String physicalTableName) {
        this.physicalTableName = physicalTableName;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getActualTableName() {
        return actualTableName;
    }

    public void setActualTableName(String actualTableName) {
        this.actualTableName = actualTableName;
    }

    public String getTableReferenceId() {
        return tableReferenceId;
    }

    public void setTableReferenceId(String tableReferenceId) {
        this.tableReferenceId = tableReferenceId;
    }

    public boolean isUsedInGapAnalysis() {
        return usedInGapAnalysis;
    }

    public void setUsedInGapAnalysis(boolean usedInGapAnalysis) {
        this.usedInGapAnalysis = usedInGapAnalysis;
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

    public int getSdiClassificationId() {
        // Gives the id of the first classification, or -1 when there are none.
        return sdiClassifications.size() > 0 ? sdiClassifications.get(0).getId() : -1;
    }

    public void setSdiClassificationId(int sdiClassificationId) {
        // Only positive ids are applied; zero or a negative id leaves the list untouched. If the
        // list is empty, a new classification is put at index 0. Otherwise the existing first
        // entry is changed in place, and that object may also be held by whoever passed it in.
        if ( sdiClassificationId > 0 ) {
            SDIClassification sdiClassification;
            if ( sdiClassifications.isEmpty() ) {
                sdiClassification = new SDIClassification();
                sdiClassifications.add(0, sdiClassification);
            } else
                sdiClassification = sdiClassifications.get(0);
            sdiClassification.setId(sdiClassificationId);
        }

    }

    public String getSdiClassificationName() {
        // Gives the first classification's name, or "" when the list is empty.
        return sdiClassifications.size() > 0 ? sdiClassifications.get(0).getName() : "";
    }

    public void setSdiClassificationName(String sdiClassificationName) {
        // StringUtils.isEmpty is true for both null and "", so either one is ignored. Otherwise
        // the name goes on the first classification, which is created if none exists.
        if ( !StringUtils.isEmpty(sdiClassificationName) ) {
            SDIClassification sdiClassification;
            if ( sdiClassifications.isEmpty() ) {
                sdiClassification = new SDIClassification();
                sdiClassifications.add(0, sdiClassification);
            } else
                sdiClassification = sdiClassifications.get(0);
            sdiClassification.setName(sdiClassificationName);
        }
    }

    public boolean isSdiFlag() {
        return sdiFlag;
    }

    public void setSdiFlag(boolean sdiFlag) {
        this.sdiFlag = sdiFlag;
    }

    public String getSdiDescription() {
        // Gives the first classification's description, or "" when the list is empty.
        return sdiClassifications.size() > 0 ? sdiClassifications.get(0).getDescription() : "";
    }

    public void setSdiDescription(String sdiDescription) {
        // Follows the same rule as the name setter: null or "" is ignored, otherwise the first
        // classification is created if needed and then updated.
        if ( !StringUtils.isEmpty(sdiDescription) ) {
            SDIClassification sdiClassification;
            if ( sdiClassifications.isEmpty() ) {
                sdiClassification = new SDIClassification();
                sdiClassifications.add(0, sdiClassification);
            }
            else
                sdiClassification = sdiClassifications.get(0);

            sdiClassification.setDescription(sdiDescription);
        }
    }

    public List<SDIClassification> getSDIClassifications() {
        // Returns the live list, so changes made by the caller change this table's classifications
        // directly.
        return sdiClassifications;
    }

    public void setSDIClassifications(List<SDIClassification> sdiClassifications) {
        // The parameter shadows the field, so this loops over the argument and merges each entry
        // through addSDIClassification. It does not clear the existing classifications first.
        sdiClassifications.forEach(sdiClassification -> addSDIClassification(sdiClassification));
    }

    public SMTable addSDIClassification(SDIClassification classification) {
        // Remove existing classification
        sdiClassifications.stream().filter(sdiClassification -> classification.getName() != null && classification.getName().trim().equalsIgnoreCase(sdiClassification.getName())).forEach(sdiClass -> sdiClassifications.remove(sdiClass));

        // The entry is appended, so a replaced classification moves to the end. If it was first,
        // the first-element SDI accessors will afterwards see a different entry.
        sdiClassifications.add(classification);
        return this;
    }

    public String getUserDefined6() {
        return userDefined6;
    }

    public void setUserDefined6(String userDefined6) {
        this.userDefined6 = userDefined6;
    }

    public String getUserDefined7() {
        return userDefined7;
    }

    public void setUserDefined7(String userDefined7) {
        this.userDefined7 = userDefined7;
    }

    public String getUserDefined8() {
        return userDefined8;
    }

    public void setUserDefined8(String userDefined8) {
        this.userDefined8 = userDefined8;
    }

    public String getUserDefined9() {
        return userDefined9;
    }

    public void setUserDefined9(String userDefined9) {
        this.userDefined9 = userDefined9;
    }

    public String getUserDefined10() {
        return userDefined10;
    }

    public void setUserDefined10(String userDefined10) {
        this.userDefined10 = userDefined10;
    }

    public String getTableComments() {
        return tableComments;
    }

    public void setTableComments(String tableComments) {
        this.tableComments = tableComments;
    }

    public boolean isElnExpanded() {
        return elnExpanded;
    }

    public void setElnExpanded(boolean elnExpanded) {
        this.elnExpanded = elnExpanded;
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

    public String getTableClass() {
        return tableClass;
    }

    public void setTableClass(String tableClass) {
        this.tableClass = tableClass;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWorkflowStatus() {
        return workflowStatus;
    }

    public void setWorkflowStatus(String workflowStatus) {
        this.workflowStatus = workflowStatus;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
        // The id is mirrored into the Node id as a string, so 42 becomes "42".
        setNodeId(tableId+"");
    }

    public boolean isRootTable() {
        return rootTable;
    }

    public void setRootTable(boolean rootTable) {
        this.rootTable = rootTable;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public String getDataStewardName() {
        return dataStewardName;
    }

    public void setDataStewardName(String dataStewardName) {
        // A null steward name is stored as "", so the getter never returns null after this setter
        // runs.
        if ( dataStewardName == null )
            dataStewardName = "";
        this.dataStewardName = dataStewardName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public SMEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(SMEnvironment environment) {
        this.environment = environment;
    }

    public SMTable getParentTable() {
        return parentTable;
    }

    public void setParentTable(SMTable parentTable)
    {
        // The parent is accepted only if it already has a declaration path or this table has none
        // yet. Otherwise the call is ignored without notice, so an existing path is not replaced
        // by one built from a parent that has no path. A null parent throws here.
        if ( !parentTable.getDeclarationPath().equals("") || declarationPath.equals("") )
        {
            this.parentTable = parentTable;
            // The path is the parent's path plus "/" plus the current table name: a parent path
            // "/SYS/DB" and name "ORDERS" give "/SYS/DB/ORDERS", and an empty parent path gives
            // "/ORDERS". A later rename does not update the path.
            setDeclarationPath(parentTable.getDeclarationPath()+"/"+tableName);
        }
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public SMColumn getColumn(String name) {
        // The name must be in the same form used as the key when the column was added (name or
        // reference id). Otherwise this returns null.
        return _columnMap.get(name);
    }

    public Collection<SMColumn> getColumns() {
        // Returns the map's live values view in insertion order, not a copy.
        return _columnMap.values();
    }


    public void addColumn(String name, SMColumn column)
    {
        // Putting under an existing key replaces the earlier column. That column still points back
        // to this table, because its back-reference is not cleared.
        _columnMap.put(name, column);
        // This sets the column's back-reference to this table; a null column throws here, after
        // the map has already stored the null.
        column.setTable(this);
    }

    public void addColumn(SMColumn column){
        // The column is keyed by its column name. If a table mixes this with
        // addColumnByReferenceId, some columns can only be found by name and others only by
        // reference id.
        addColumn(column.getColumnName(), column);
    }

    public void addColumnByReferenceId(SMColumn column){
        // The column is keyed by its reference id instead of its name, so getColumn must then be
        // called with that id.
        addColumn(column.getColumnReferenceId(), column);
    }

    public static String parseSchemaName(String tableName)
    {
        // The split is at the first dot only: "DB.SCH.T" gives "DB". A name with no dot gives the
        // fixed value "DefaultSchema".
        if ( tableName.indexOf(".") != -1 )
            return tableName.substring(0, tableName.indexOf("."));

        return "DefaultSchema";
    }

    public static String parseTableName(String tableName)
    {
        // This strips up to and including the first dot, so "DB.SCH.T" gives "SCH.T", and a name
        // with no dot is returned as it is.
        if ( tableName.indexOf(".") != -1 )
            return tableName.substring(tableName.indexOf(".")+1);

        return tableName;
    }

    public String getDeclarationPath() {
        return declarationPath;
    }

    public void setDeclarationPath(String declarationPath) {
        this.declarationPath = declarationPath;
    }

    public int getDataProfileScoreId() {
        return dataProfileScoreId;
    }

    public void setDataProfileScoreId(int dataProfileScoreId) {
        this.dataProfileScoreId = dataProfileScoreId;
    }

    public String getSystemName()
    {
        return systemName;
    }

    public void setSystemName(String systemName)
    {
        this.systemName = systemName;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public int getSTMId() {
        // This is another name for tableId.
        return tableId;
    }

    public void setSTMId(int stmId) {
        // Unlike setTableId, this writes tableId alone and does not update the Node id, so the two
        // ids can drift apart.
        tableId = stmId;
    }

    public String getMetadataSource() {
        return metadataSource;
    }

    public void setMetadataSource(String metadataSource) {
        this.metadataSource = metadataSource;
    }

    public List<KeyValue> getExtendedProperties() {
        // Returns the live list; callers that add to it directly skip the key-replacement rule in
        // addExtendedProperty.
        return extendedProperties;
    }

    public int getDqToolProfileId() {
        return dqToolProfileId;
    }

    public void setDqToolProfileId(int dqToolProfileId) {
        this.dqToolProfileId = dqToolProfileId;
    }

    public float getDataQualityScore() {
        return dataQualityScore;
    }

    public String getBusinessEntityType() {return businessEntityType;}

    public void setBusinessEntityType(String businessEntityType) {
        this.businessEntityType = businessEntityType;
    }

    public void setDataQualityScore(float dataQualityScore) {
        this.dataQualityScore = dataQualityScore;
    }

    public float getImpactScore() {
        return impactScore;
    }

    public void setImpactScore(float impactScore) {
        this.impactScore = impactScore;
    }

    public String getDqToolUpdatedTime() {
        return dqToolUpdatedTime;
    }

    public void setDqToolUpdatedTime(String dqToolUpdatedTime) {
        this.dqToolUpdatedTime = dqToolUpdatedTime;
    }

    public SMTable setExtendedProperties(List<KeyValue> extendedProperties) {
        // The given properties are merged one by one, replacing entries with the same key.
        // Existing properties with other keys are kept, and this returns this table for chaining.
        for (KeyValue extendedProperty : extendedProperties)
            addExtendedProperty(extendedProperty);

        return this;
    }

    public SMTable addExtendedProperty(KeyValue extendedProperty) {
        // Removes every entry whose key equals the new key (case-sensitive), but only when both
        // keys are non-null. A property with a null key never replaces anything.
        this.extendedProperties.stream().filter(keyValue -> keyValue.getKey() != null && extendedProperty.getKey() != null && keyValue.getKey().equals(extendedProperty.getKey())).forEach(keyValue -> extendedProperties.remove(keyValue));

        // The property is appended, so a replaced property moves to the end of the list.
        this.extendedProperties.add(extendedProperty);

        return this;
    }

    public List<SMIndex> getColumnIndexes() {
        return columnIndexes;
    }

    public SMTable setColumnIndexes(List<SMIndex> columnIndexes) {
        // Clearing and refilling the same list, instead of assigning a new one, keeps any list
        // reference already obtained from getColumnIndexes pointing at the current indexes.
        this.columnIndexes.clear();
        this.columnIndexes.addAll(columnIndexes);
        return this;
    }
}
