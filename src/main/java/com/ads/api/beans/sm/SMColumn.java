/*
 * Describes one table column as a node of type SM_COLUMN: its physical and logical definition, key
 * flags, profiling and quality results, user-defined slots and a link back to its table. JAXB
 * binds its fields, while Jackson reads getters by default, so the table link is hidden from each:
 * @XmlTransient on the field and @JsonIgnore on the getter. The sensitive-data accessors read and
 * write only the first classification and create it when needed. Classifications and extended
 * properties merge added entries by name or key, and all three lists are copy-on-write.
 */
package com.ads.api.beans.sm;

import org.codehaus.jackson.annotate.JsonIgnore;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang.StringUtils;

/**
 * A column of a System Manager table. Built like SMTable: the SDI getters read the first
 * classification, and the extended properties and indexes are copy-on-write lists merged by key.
 */
@XmlRootElement(name = "column")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMColumn extends Node
{
    public enum SMColumnType
    {
        ENTITY_ELEMENT,
        ENTITY_ATTRIBUTE,
        FIELD
    }

    /**
     * One value behind two accessor pairs, getColumnId and getSTCMId, so either getter returns
     * whatever either setter last wrote.
     */
    private int columnId;
    /**
     * A new column counts as ENTITY_ATTRIBUTE until setColumnType says otherwise.
     */
    private SMColumnType columnType = SMColumnType.ENTITY_ATTRIBUTE;
    /**
     * The owning table; not written out, as the table holds its columns.
     */
    @XmlTransient
    private SMTable table;
    /**
     * Starts as "", and it is the only text field whose setter guards against null.
     */
    private String dataStewardName = "";
    /**
     * Changed only through setSDIFlag; adding classifications or setting their id, name or
     * description leaves it as it was.
     */
    private boolean sdiFlag;
    private int environmentId;
    /**
     * tableId and tableName are plain values set by their own setters; setTable does not fill them
     * from the linked table, and they do not change that link.
     */
    private int tableId;
    private String tableName = "";
    private String systemName = "";
    private String environmentName = "";
    private String columnName = "";
    private String columnReferenceId = "";
    private String columnAlias = "";
    private String columnClass = "";
    private String columnComments = "";
    private String columnDatatype = "";
    /**
     * Length, precision and scale are kept as text, so "" means unset and no numeric check is
     * made.
     */
    private String columnLength = "";
    private String columnPrecision = "";
    private String columnScale = "";
    private String columnDataDomain = "";
    private String columnDBDefaultValue = "";
    private String columnETLDefaultValue = "";
    private String columnDefinition = "";
    private String logicalColumnName = "";
    private String physicalColumnName = "";
    private String expandedLogicalName = "";
    /**
     * Independent of expandedLogicalName; neither setter changes the other.
     */
    private boolean elnExpanded;
    /**
     * Minimum, maximum and percent-null values are held as text, so no range or numeric check is
     * made.
     */
    private String minimumValue = "";
    private String maximumValue = "";
    private String percentNullValue = "";
    private String foreignKeyTableName = "";
    private String foreignKeyColumnName = "";
    private String fileStartingPosition = "";
    private int insertOrder;
    /**
     * Each key flag stands on its own: nothing here ties primaryKeyFlag to columnNullableFlag, or
     * foreignKeyFlag to the foreign-key table and column names.
     */
    private boolean primaryKeyFlag;
    private boolean foreignKeyFlag;
    private boolean naturalKeyFlag;
    private boolean businessKeyFlag;
    private boolean columnNullableFlag;
    private boolean columnIdentityFlag;
    private boolean usedInGapAnalysis;
    private boolean valid;
    private String storageType = "";
    private String declarationPath = "";
    private String xPath = "";
    /**
     * Starts as "S" rather than "", the only text field here with a non-empty default.
     */
    private String metadataSource = "S";
    private String associatedBusinessTerm = "";
    /**
     * The business term's name and its id are separate fields, and setting one does not update the
     * other.
     */
    private int associatedBusinessTermId;
    private String status = "";
    private String workflowStatus = "";
    /**
     * Null until setAuditHistory is called.
     */
    private AuditHistory auditHistory;
    /**
     * Ten free-text slots, each starting as "" with no checks on what is stored.
     */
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
    private int dataProfileScoreId;
    /**
     * These profiling fields and driftAlert have no initial value, so their getters return null,
     * not "", until they are set.
     */
    private String includeInDataProfile;
    private String dataProfileJobState;
    private String dataProfileJobFailReason;
    private String dataProfileStartDate;
    private String dataProfileEndDate;
    private int dqToolProfileId;
    /**
     * Both scores read 0.0 until they are set.
     */
    private float dataQualityScore;
    private float impactScore;
    private String driftAlert;
    /**
     * Null until setValidValues is called, and then the caller's own list; unlike the three lists
     * below it is neither created here nor copy-on-write.
     */
    private List<CodeValue> validValues;
    /**
     * Iteration reads a snapshot, so the remove calls made inside the add methods' streams never
     * throw ConcurrentModificationException and never skip an entry.
     */
    private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<>();
    private List<SMIndex> columnIndexes = new CopyOnWriteArrayList<>();
    private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList<>();

    /**
     * Both constructors tag the node as SM_COLUMN; this one leaves the column name as "".
     */
    public SMColumn()
    {
        super(Node.NodeType.SM_COLUMN);
    }

    /**
     * Sets only the name; columnId stays 0 and setNodeId is not called.
     */
    public SMColumn(String columnName)
    {
        super(Node.NodeType.SM_COLUMN);
        setColumnName(columnName);
    }

    public int getColumnId() {
        return columnId;
    }

    /**
     * Keeps the node id in step with the column id, as SMTable.setTableId does.
     */
    public void setColumnId(int columnId) {
        this.columnId = columnId;
        // String concatenation turns the id into text, so column id 42 gives node id "42".
        setNodeId(columnId + "");
    }

    /**
     * Reads the same field as getColumnId.
     */
    public int getSTCMId() {
        return columnId;
    }

    /**
     * Unlike setColumnId, this leaves the node id unchanged.
     */
    public void setSTCMId(int stcmId) {
        this.columnId = stcmId;
    }

    public SMColumnType getColumnType() {
        return columnType;
    }

    public void setColumnType(SMColumnType columnType) {
        this.columnType = columnType;
    }

    /**
     * Hidden from both Jackson packages, so JSON output never follows the link back to the owning
     * table.
     */
    @JsonIgnore
    @com.fasterxml.jackson.annotation.JsonIgnore
    public SMTable getTable() {
        return table;
    }

    public void setTable(SMTable table) {
        this.table = table;
    }

    public String getDataStewardName() {
        return dataStewardName;
    }

    public void setDataStewardName(String dataStewardName) {
        // A null steward name is stored as "", so together with the "" default getDataStewardName
        // never returns null.
        if ( dataStewardName == null )
            dataStewardName = "";
        this.dataStewardName = dataStewardName;
    }

    public boolean isSDIFlag() {
        return sdiFlag;
    }

    public void setSDIFlag(boolean sdiFlag) {
        this.sdiFlag = sdiFlag;
    }

    /**
     * The first classification's id as text, "" when there is none.
     */
    public String getSdiClassificationId() {
        // With a first classification of id 7 this returns "7"; entries after the first are never
        // consulted.
        return sdiClassifications.size() > 0 ? sdiClassifications.get(0).getId() + "" : "";
    }

    /**
     * Only a positive numeric id is stored, on the first classification (created if missing).
     */
    public void setSdiClassificationId(String sdiClassificationId) {
        // The isEmpty test is needed because commons-lang's isNumeric treats "" as numeric; null,
        // a sign or a decimal point fails isNumeric, so null, "-3" and "2.5" are ignored without
        // an exception.
        if ( StringUtils.isNumeric(sdiClassificationId) && !StringUtils.isEmpty(sdiClassificationId) ) {
            // A digit string too long for an int, such as "99999999999", makes parseInt throw
            // NumberFormatException out of this setter.
            int id = Integer.parseInt(sdiClassificationId);
            // Zero passes isNumeric but is dropped here, so "0" neither creates a classification
            // nor clears an id; "12" sets id 12 on the first entry, creating that entry if the
            // list is empty.
            if ( id > 0 )
                firstSDIClassification().setId(id);
        }
    }

    /**
     * Reads index 0 only and returns "" when the list is empty.
     */
    public String getSDIClassificationName() {
        return sdiClassifications.size() > 0 ? sdiClassifications.get(0).getName() : "";
    }

    public void setSDIClassificationName(String sdiClassificationName) {
        // Null or "" is ignored rather than creating an empty classification, so this setter never
        // clears a name.
        if ( !StringUtils.isEmpty(sdiClassificationName) )
            firstSDIClassification().setName(sdiClassificationName);
    }

    public String getSDIDescription() {
        return sdiClassifications.size() > 0 ? sdiClassifications.get(0).getDescription() : "";
    }

    public void setSDIDescription(String sdiDescription) {
        // Same rule as for the name: empty input changes nothing and creates nothing.
        if ( !StringUtils.isEmpty(sdiDescription) )
            firstSDIClassification().setDescription(sdiDescription);
    }

    /**
     * Adds at index 0 only when the list is empty, so it never displaces an existing first entry,
     * and the id, name and description setters all write to that one entry.
     */
    private SDIClassification firstSDIClassification() {
        if ( sdiClassifications.isEmpty() ) {
            SDIClassification sdiClassification = new SDIClassification();
            sdiClassifications.add(0, sdiClassification);
            return sdiClassification;
        }
        return sdiClassifications.get(0);
    }

    /**
     * Returns the live list, so entries a caller adds to it skip the name matching in
     * addSDIClassification.
     */
    public List<SDIClassification> getSDIClassifications() {
        return sdiClassifications;
    }

    public void setSDIClassifications(List<SDIClassification> sdiClassifications) {
        // Merges rather than replaces: each incoming entry goes through addSDIClassification, so
        // existing entries with other names stay and an empty argument changes nothing.
        sdiClassifications.forEach(sdiClassification -> addSDIClassification(sdiClassification));
    }

    /**
     * Replaces a classification of the same name (ignoring case), then appends the new one.
     */
    public SMColumn addSDIClassification(SDIClassification classification) {
        // The incoming name is trimmed but stored names are not, so " PII " replaces a stored
        // "pii", while a stored " PII " is not matched by "PII"; an incoming null name removes
        // nothing.
        sdiClassifications.stream().filter(sdiClassification -> classification.getName() != null && classification.getName().trim().equalsIgnoreCase(sdiClassification.getName())).forEach(sdiClass -> sdiClassifications.remove(sdiClass));
        // Appends at the end, so when other entries exist, replacing the one at index 0 moves its
        // successor into first place and the SDI getters then read that entry.
        sdiClassifications.add(classification);
        return this;
    }

    public List<KeyValue> getExtendedProperties() {
        return extendedProperties;
    }

    public SMColumn setExtendedProperties(List<KeyValue> extendedProperties) {
        // Merges each entry in order, so if the argument holds two properties with the same key,
        // the later one wins.
        for (KeyValue extendedProperty : extendedProperties)
            addExtendedProperty(extendedProperty);
        return this;
    }

    /**
     * Replaces a property with the same key, then appends the new one.
     */
    public SMColumn addExtendedProperty(KeyValue extendedProperty) {
        // Keys are compared exactly, case included; a property with a null key never matches, so
        // each such property is simply appended.
        this.extendedProperties.stream().filter(keyValue -> keyValue.getKey() != null && extendedProperty.getKey() != null && keyValue.getKey().equals(extendedProperty.getKey())).forEach(keyValue -> extendedProperties.remove(keyValue));
        // The new value goes to the end, so replacing a key moves that property's position in the
        // list.
        this.extendedProperties.add(extendedProperty);
        return this;
    }

    public List<SMIndex> getColumnIndexes() {
        return columnIndexes;
    }

    public SMColumn setColumnIndexes(List<SMIndex> columnIndexes) {
        // Clears and refills the existing list instead of assigning the argument, so the list
        // stays copy-on-write and references already taken through getColumnIndexes see the new
        // contents.
        this.columnIndexes.clear();
        this.columnIndexes.addAll(columnIndexes);
        return this;
    }

    public int getEnvironmentId() {
        return environmentId;
    }

    public void setEnvironmentId(int environmentId) {
        this.environmentId = environmentId;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        // No null guard here, unlike setDataStewardName; the one-argument constructor passes its
        // name straight through.
        this.columnName = columnName;
    }

    public String getColumnReferenceId() {
        return columnReferenceId;
    }

    public void setColumnReferenceId(String columnReferenceId) {
        this.columnReferenceId = columnReferenceId;
    }

    public String getColumnAlias() {
        return columnAlias;
    }

    public void setColumnAlias(String columnAlias) {
        this.columnAlias = columnAlias;
    }

    public String getColumnClass() {
        return columnClass;
    }

    public void setColumnClass(String columnClass) {
        this.columnClass = columnClass;
    }

    public String getColumnComments() {
        return columnComments;
    }

    public void setColumnComments(String columnComments) {
        this.columnComments = columnComments;
    }

    public String getColumnDatatype() {
        return columnDatatype;
    }

    public void setColumnDatatype(String columnDatatype) {
        this.columnDatatype = columnDatatype;
    }

    public String getColumnLength() {
        return columnLength;
    }

    public void setColumnLength(String columnLength) {
        this.columnLength = columnLength;
    }

    public String getColumnPrecision() {
        return columnPrecision;
    }

    public void setColumnPrecision(String columnPrecision) {
        this.columnPrecision = columnPrecision;
    }

    public String getColumnScale() {
        return columnScale;
    }

    public void setColumnScale(String columnScale) {
        this.columnScale = columnScale;
    }

    public String getColumnDataDomain() {
        return columnDataDomain;
    }

    public void setColumnDataDomain(String columnDataDomain) {
        this.columnDataDomain = columnDataDomain;
    }

    public String getColumnDBDefaultValue() {
        return columnDBDefaultValue;
    }

    public void setColumnDBDefaultValue(String columnDBDefaultValue) {
        this.columnDBDefaultValue = columnDBDefaultValue;
    }

    public String getColumnETLDefaultValue() {
        return columnETLDefaultValue;
    }

    public void setColumnETLDefaultValue(String columnETLDefaultValue) {
        this.columnETLDefaultValue = columnETLDefaultValue;
    }

    public String getColumnDefinition() {
        return columnDefinition;
    }

    public void setColumnDefinition(String columnDefinition) {
        this.columnDefinition = columnDefinition;
    }

    public String getLogicalColumnName() {
        return logicalColumnName;
    }

    public void setLogicalColumnName(String logicalColumnName) {
        this.logicalColumnName = logicalColumnName;
    }

    public String getPhysicalColumnName() {
        return physicalColumnName;
    }

    public void setPhysicalColumnName(String physicalColumnName) {
        this.physicalColumnName = physicalColumnName;
    }

    public String getExpandedLogicalName() {
        return expandedLogicalName;
    }

    public void setExpandedLogicalName(String expandedLogicalName) {
        this.expandedLogicalName = expandedLogicalName;
    }

    public boolean isElnExpanded() {
        return elnExpanded;
    }

    public void setElnExpanded(boolean elnExpanded) {
        this.elnExpanded = elnExpanded;
    }

    public String getMinimumValue() {
        return minimumValue;
    }

    public void setMinimumValue(String minimumValue) {
        this.minimumValue = minimumValue;
    }

    public String getMaximumValue() {
        return maximumValue;
    }

    public void setMaximumValue(String maximumValue) {
        this.maximumValue = maximumValue;
    }

    public String getPercentNullValue() {
        return percentNullValue;
    }

    public void setPercentNullValue(String percentNullValue) {
        this.percentNullValue = percentNullValue;
    }

    public String getForeignKeyTableName() {
        return foreignKeyTableName;
    }

    public void setForeignKeyTableName(String foreignKeyTableName) {
        this.foreignKeyTableName = foreignKeyTableName;
    }

    public String getForeignKeyColumnName() {
        return foreignKeyColumnName;
    }

    public void setForeignKeyColumnName(String foreignKeyColumnName) {
        this.foreignKeyColumnName = foreignKeyColumnName;
    }

    public String getFileStartingPosition() {
        return fileStartingPosition;
    }

    public void setFileStartingPosition(String fileStartingPosition) {
        this.fileStartingPosition = fileStartingPosition;
    }

    public int getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(int insertOrder) {
        this.insertOrder = insertOrder;
    }

    public boolean isPrimaryKeyFlag() {
        return primaryKeyFlag;
    }

    public void setPrimaryKeyFlag(boolean primaryKeyFlag) {
        this.primaryKeyFlag = primaryKeyFlag;
    }

    public boolean isForeignKeyFlag() {
        return foreignKeyFlag;
    }

    public void setForeignKeyFlag(boolean foreignKeyFlag) {
        this.foreignKeyFlag = foreignKeyFlag;
    }

    public boolean isNaturalKeyFlag() {
        return naturalKeyFlag;
    }

    public void setNaturalKeyFlag(boolean naturalKeyFlag) {
        this.naturalKeyFlag = naturalKeyFlag;
    }

    public boolean isBusinessKeyFlag() {
        return businessKeyFlag;
    }

    public void setBusinessKeyFlag(boolean businessKeyFlag) {
        this.businessKeyFlag = businessKeyFlag;
    }

    public boolean isColumnNullableFlag() {
        return columnNullableFlag;
    }

    public void setColumnNullableFlag(boolean columnNullableFlag) {
        this.columnNullableFlag = columnNullableFlag;
    }

    public boolean isColumnIdentityFlag() {
        return columnIdentityFlag;
    }

    public void setColumnIdentityFlag(boolean columnIdentityFlag) {
        this.columnIdentityFlag = columnIdentityFlag;
    }

    public boolean isUsedInGapAnalysis() {
        return usedInGapAnalysis;
    }

    public void setUsedInGapAnalysis(boolean usedInGapAnalysis) {
        this.usedInGapAnalysis = usedInGapAnalysis;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getDeclarationPath() {
        return declarationPath;
    }

    public void setDeclarationPath(String declarationPath) {
        this.declarationPath = declarationPath;
    }

    public String getXPath() {
        return xPath;
    }

    public void setXPath(String xPath) {
        this.xPath = xPath;
    }

    public String getMetadataSource() {
        return metadataSource;
    }

    public void setMetadataSource(String metadataSource) {
        this.metadataSource = metadataSource;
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

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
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

    public int getDataProfileScoreId() {
        return dataProfileScoreId;
    }

    public void setDataProfileScoreId(int dataProfileScoreId) {
        this.dataProfileScoreId = dataProfileScoreId;
    }

    /**
     * Held as text rather than as a boolean, so any string, or null, is returned as stored.
     */
    public String getIncludeInDataProfile() {
        return includeInDataProfile;
    }

    public void setIncludeInDataProfile(String includeInDataProfile) {
        this.includeInDataProfile = includeInDataProfile;
    }

    public String getDataProfileJobState() {
        return dataProfileJobState;
    }

    public void setDataProfileJobState(String dataProfileJobState) {
        this.dataProfileJobState = dataProfileJobState;
    }

    public String getDataProfileJobFailReason() {
        return dataProfileJobFailReason;
    }

    public void setDataProfileJobFailReason(String dataProfileJobFailReason) {
        this.dataProfileJobFailReason = dataProfileJobFailReason;
    }

    /**
     * Start and end dates are plain strings; no format is parsed or checked.
     */
    public String getDataProfileStartDate() {
        return dataProfileStartDate;
    }

    public void setDataProfileStartDate(String dataProfileStartDate) {
        this.dataProfileStartDate = dataProfileStartDate;
    }

    public String getDataProfileEndDate() {
        return dataProfileEndDate;
    }

    public void setDataProfileEndDate(String dataProfileEndDate) {
        this.dataProfileEndDate = dataProfileEndDate;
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

    public void setDataQualityScore(float dataQualityScore) {
        this.dataQualityScore = dataQualityScore;
    }

    public float getImpactScore() {
        return impactScore;
    }

    public void setImpactScore(float impactScore) {
        this.impactScore = impactScore;
    }

    public String getDriftAlert() {
        return driftAlert;
    }

    public void setDriftAlert(String driftAlert) {
        this.driftAlert = driftAlert;
    }

    public List<CodeValue> getValidValues() {
        return validValues;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setValidValues(List<CodeValue> validValues) {
        this.validValues = validValues;
    }}
