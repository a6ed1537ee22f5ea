/*
 * Holds one row of a mapping specification as a Node of type MM_MAPPING_ROW: a source side
 * (system, table, column and column profile values), a target side of nearly the same shape, the
 * rule, lookup and pseudocode text between them, fifty numbered user fields, a float sort position
 * and audit history. Every setter stores its argument unchanged and every getter returns it, so no
 * field is derived from another and nothing keeps related fields in step. Unlike Catalog and
 * CodeValue, no setter here calls setNodeId, so changing mappingId leaves the node id as Node or a
 * caller set it.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One row of a mapping specification: the source column, the target column and the rule between
 * them. String fields start as "" like the other API beans.
 */
@XmlRootElement(name = "mappingSpecificationRow")
public class MappingSpecificationRow extends Node {
    /**
     * The base source and target system and environment names are stored apart from
     * sourceSystemName, targetSystemName and their environment names, and no setter copies one set
     * into the other.
     */
    private String baseSourceSystemEnvironmentName = "";
    private String baseSourceSystemName = "";
    private String baseTargetSystemEnvironmentName = "";
    private String baseTargetSystemName = "";
    /**
     * Rule text is free-form; businessRule and extendedBusinessRule are separate strings and
     * setting one leaves the other as it was.
     */
    private String businessRule = "";
    /**
     * The field name starts with capitals, so its accessors are getCSMMappingReference and
     * setCSMMappingReference; under JavaBeans naming, where the first two letters are both
     * uppercase, the property name stays CSMMappingReference rather than being lower-cased.
     */
    private String CSMMappingReference = "";
    /**
     * Primitive boolean, so a new row reads as incomplete until setColumnMappingCompleteFlag(true)
     * is called; nothing sets it from the other fields.
     */
    private boolean columnMappingCompleteFlag;
    private String extendedBusinessRule = "";
    /**
     * lookupColumn, lookupOn and transformationLookupCondition are three independent strings; none
     * is parsed or checked against the source or target columns.
     */
    private String lookupColumn = "";
    private String lookupOn = "";
    /**
     * Both ids are plain ints that read 0 until set, unlike the Catalog and CodeValue ids, which
     * start at -1.
     */
    private int mappingId;
    private int mappingSequenceId;
    /**
     * Comments for the row as a whole, kept apart from sourceColumnComments and
     * targetColumnComments.
     */
    private String mappingSpecificationRowComments = "";
    /**
     * Pseudocode is opaque text; nothing here runs, parses or validates it.
     */
    private String pseudocode = "";
    /**
     * The reference table name is free text; this class does not look it up or check that it
     * exists.
     */
    private String rdmReferenceTable = "";
    /**
     * Every flag on the row is a primitive boolean that starts false, so a fresh row marks no
     * column as a key, nullable or identity column and every SDI flag is off.
     */
    private boolean sourceBusinessKeyFlag;
    /**
     * Column and table aliases are stored apart from the real names, so an alias may be empty
     * while the name is set, or the reverse.
     */
    private String sourceColumnAlias = "";
    /**
     * Column class and table class are free text with no fixed set of values checked here.
     */
    private String sourceColumnClass = "";
    /**
     * Column comments are kept per side and separate from the row-level
     * mappingSpecificationRowComments.
     */
    private String sourceColumnComments = "";
    /**
     * The source side carries a database default value while the target side carries an ETL
     * default value instead; neither side has the other's field.
     */
    private String sourceColumnDBDefaultValue = "";
    /**
     * Datatype, length, precision and scale are all strings, so a value such as "10" is stored as
     * text and no conversion or range check happens here.
     */
    private String sourceColumnDatatype = "";
    /**
     * The column definition text is separate from the datatype fields and is not built from them.
     */
    private String sourceColumnDefinition = "";
    /**
     * Only the source side has an identity flag; the target columns have no matching field.
     */
    private boolean sourceColumnIdentityFlag;
    private String sourceColumnLength = "";
    private String sourceColumnName = "";
    /**
     * Primitive boolean starting false, so an unset row reads as not nullable rather than unknown.
     */
    private boolean sourceColumnNullableFlag;
    private String sourceColumnPrecision = "";
    private String sourceColumnScale = "";
    /**
     * Entity UIDs are held as strings with no format check.
     */
    private String sourceEntityUID = "";
    /**
     * The environment business entity type and the table business entity type are two separate
     * strings; setting one leaves the other alone.
     */
    private String sourceEnvBusinessEntityType = "";
    /**
     * The logical column name is separate from sourceColumnName; setting one does not fill the
     * other.
     */
    private String sourceLogicalColumnName = "";
    /**
     * Minimum, maximum and percent-null values exist only on the source side and are text; the
     * class never compares minimum with maximum or checks that the percentage lies between 0 and
     * 100.
     */
    private String sourceMaximumValue = "";
    private String sourceMinimumValue = "";
    /**
     * Natural key, business key and primary key flags are independent, so a column can be marked
     * as any combination of the three, or none.
     */
    private boolean sourceNaturalKeyFlag;
    private String sourcePercentNullValue = "";
    private boolean sourcePrimaryKeyFlag;
    /**
     * The SDI description and SDI flag are independent: clearing the flag with false leaves any
     * description in place.
     */
    private String sourceSDIDescription = "";
    private boolean sourceSDIFlag;
    private String sourceSystemEnvironmentName = "";
    /**
     * sourceSystemId, sourceSystemName and sourceSystemEnvironmentName are set separately, so
     * changing the id does not update the names.
     */
    private int sourceSystemId;
    private String sourceSystemName = "";
    /**
     * Table-level values (alias, business entity type, class, name, type) sit beside the
     * column-level values and are not derived from them.
     */
    private String sourceTableAlias = "";
    private String sourceTableBusinessEntityType = "";
    private String sourceTableClass = "";
    /**
     * Table name and table type are strings with no check that the type matches any known table
     * kind.
     */
    private String sourceTableName = "";
    private String sourceTableType = "";
    /**
     * XPath text is stored as given and never evaluated here.
     */
    private String sourceXPath = "";
    /**
     * Held as one string; any list inside it is in whatever format the caller chose.
     */
    private String specificationArtifacts = "";
    /**
     * Target key flags mirror the source ones and also start false; source and target flags are
     * not linked.
     */
    private boolean targetBusinessKeyFlag;
    /**
     * The target side repeats the source side's alias, class and comment fields, and each pair is
     * stored separately.
     */
    private String targetColumnAlias = "";
    private String targetColumnClass = "";
    private String targetColumnComments = "";
    private String targetColumnDatatype = "";
    private String targetColumnDefinition = "";
    private String targetColumnETLDefaultValue = "";
    private String targetColumnLength = "";
    private String targetColumnName = "";
    private boolean targetColumnNullableFlag;
    private String targetColumnPrecision = "";
    private String targetColumnScale = "";
    /**
     * As on the source side, the target entity UID is text with no format check.
     */
    private String targetEntityUID = "";
    private String targetEnvBusinessEntityType = "";
    private String targetLogicalColumnName = "";
    private boolean targetNaturalKeyFlag;
    private boolean targetPrimaryKeyFlag;
    private String targetSDIDescription = "";
    /**
     * As on the source side, flag and description are separate fields, so setTargetSDIFlag(false)
     * does not clear targetSDIDescription.
     */
    private boolean targetSDIFlag;
    /**
     * Target system name, environment name and id are independent, like the source trio; no setter
     * keeps them together.
     */
    private String targetSystemEnvironmentName = "";
    /**
     * Reads 0 until set, so a target system id of 0 and an unset one cannot be told apart.
     */
    private int targetSystemId;
    private String targetSystemName = "";
    private String targetTableAlias = "";
    private String targetTableBusinessEntityType = "";
    private String targetTableClass = "";
    private String targetTableName = "";
    private String targetTableType = "";
    /**
     * The target XPath is stored as text like the source one; the two are not compared.
     */
    private String targetXPath = "";
    private String transformationLookupCondition = "";
    /**
     * Fifty user-defined strings, all starting as "". They are declared and accessed in text
     * order, so userDefined10 comes right after userDefined1 and userDefined2 after userDefined19;
     * find a field by its number, not its position.
     */
    private String userDefined1 = "";
    private String userDefined10 = "";
    private String userDefined11 = "";
    private String userDefined12 = "";
    private String userDefined13 = "";
    private String userDefined14 = "";
    private String userDefined15 = "";
    private String userDefined16 = "";
    private String userDefined17 = "";
    private String userDefined18 = "";
    private String userDefined19 = "";
    private String userDefined2 = "";
    private String userDefined20 = "";
    private String userDefined21 = "";
    private String userDefined22 = "";
    private String userDefined23 = "";
    private String userDefined24 = "";
    private String userDefined25 = "";
    private String userDefined26 = "";
    private String userDefined27 = "";
    private String userDefined28 = "";
    private String userDefined29 = "";
    private String userDefined3 = "";
    private String userDefined30 = "";
    private String userDefined31 = "";
    private String userDefined32 = "";
    private String userDefined33 = "";
    private String userDefined34 = "";
    private String userDefined35 = "";
    private String userDefined36 = "";
    private String userDefined37 = "";
    private String userDefined38 = "";
    private String userDefined39 = "";
    private String userDefined4 = "";
    private String userDefined40 = "";
    private String userDefined41 = "";
    private String userDefined42 = "";
    private String userDefined43 = "";
    private String userDefined44 = "";
    private String userDefined45 = "";
    private String userDefined46 = "";
    private String userDefined47 = "";
    private String userDefined48 = "";
    private String userDefined49 = "";
    private String userDefined5 = "";
    private String userDefined50 = "";
    private String userDefined6 = "";
    private String userDefined7 = "";
    private String userDefined8 = "";
    private String userDefined9 = "";
    /**
     * A float sort position that starts at 0.0; a fractional value such as 1.5 lies between 1.0
     * and 2.0. A float keeps about seven significant digits, so 16777217 stored here becomes
     * 16777216.
     */
    private float rowOrder;
    /**
     * Audit history starts null until setAuditHistory runs, while the string fields start as "".
     */
    private AuditHistory auditHistory = null;

    public MappingSpecificationRow() {
        // MM_MAPPING_ROW is passed to Node here, the only place this class sets the node type.
        super(Node.NodeType.MM_MAPPING_ROW);
    }

    public String getBaseSourceSystemEnvironmentName() {
        return baseSourceSystemEnvironmentName;
    }

    public void setBaseSourceSystemEnvironmentName(String baseSourceSystemEnvironmentName) {
        // Stored as given; a null argument replaces the "" default with null, and the same holds
        // for every String setter in this class.
        this.baseSourceSystemEnvironmentName = baseSourceSystemEnvironmentName;
    }

    public String getBaseSourceSystemName() {
        return baseSourceSystemName;
    }

    public void setBaseSourceSystemName(String baseSourceSystemName) {
        this.baseSourceSystemName = baseSourceSystemName;
    }

    public String getBaseTargetSystemEnvironmentName() {
        return baseTargetSystemEnvironmentName;
    }

    public void setBaseTargetSystemEnvironmentName(String baseTargetSystemEnvironmentName) {
        this.baseTargetSystemEnvironmentName = baseTargetSystemEnvironmentName;
    }

    public String getBaseTargetSystemName() {
        return baseTargetSystemName;
    }

    public void setBaseTargetSystemName(String baseTargetSystemName) {
        this.baseTargetSystemName = baseTargetSystemName;
    }

    /**
     * Returns the stored rule text, which is "" until set and null if null was stored.
     */
    public String getBusinessRule() {
        return businessRule;
    }

    public void setBusinessRule(String businessRule) {
        this.businessRule = businessRule;
    }

    public String getCSMMappingReference() {
        return CSMMappingReference;
    }

    public void setCSMMappingReference(String CSMMappingReference) {
        // The parameter shares the field's capitalised name, so the this. prefix is what makes the
        // assignment reach the field.
        this.CSMMappingReference = CSMMappingReference;
    }

    /**
     * Boolean accessors use the is prefix, so the flag reads through isColumnMappingCompleteFlag,
     * not a get method.
     */
    public boolean isColumnMappingCompleteFlag() {
        return columnMappingCompleteFlag;
    }

    public void setColumnMappingCompleteFlag(boolean columnMappingCompleteFlag) {
        this.columnMappingCompleteFlag = columnMappingCompleteFlag;
    }

    public String getExtendedBusinessRule() {
        return extendedBusinessRule;
    }

    public void setExtendedBusinessRule(String extendedBusinessRule) {
        this.extendedBusinessRule = extendedBusinessRule;
    }

    public String getLookupColumn() {
        return lookupColumn;
    }

    public void setLookupColumn(String lookupColumn) {
        this.lookupColumn = lookupColumn;
    }

    public String getLookupOn() {
        return lookupOn;
    }

    public void setLookupOn(String lookupOn) {
        this.lookupOn = lookupOn;
    }

    /**
     * Reads 0 on a new row, so 0 cannot be told apart from an unset mapping id.
     */
    public int getMappingId() {
        return mappingId;
    }

    /**
     * Setting mappingId does not touch the node id or any other field.
     */
    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public int getMappingSequenceId() {
        return mappingSequenceId;
    }

    /**
     * No check against other rows; duplicate or negative sequence ids are stored as given.
     */
    public void setMappingSequenceId(int mappingSequenceId) {
        this.mappingSequenceId = mappingSequenceId;
    }

    public String getMappingSpecificationRowComments() {
        return mappingSpecificationRowComments;
    }

    public void setMappingSpecificationRowComments(String mappingSpecificationRowComments) {
        this.mappingSpecificationRowComments = mappingSpecificationRowComments;
    }

    public String getPseudocode() {
        return pseudocode;
    }

    /**
     * Any text, including multi-line text, is kept unchanged.
     */
    public void setPseudocode(String pseudocode) {
        this.pseudocode = pseudocode;
    }

    public String getRdmReferenceTable() {
        return rdmReferenceTable;
    }

    public void setRdmReferenceTable(String rdmReferenceTable) {
        this.rdmReferenceTable = rdmReferenceTable;
    }

    public boolean isSourceBusinessKeyFlag() {
        return sourceBusinessKeyFlag;
    }

    public void setSourceBusinessKeyFlag(boolean sourceBusinessKeyFlag) {
        this.sourceBusinessKeyFlag = sourceBusinessKeyFlag;
    }

    public String getSourceColumnAlias() {
        return sourceColumnAlias;
    }

    /**
     * Setting an alias does not change sourceColumnName.
     */
    public void setSourceColumnAlias(String sourceColumnAlias) {
        this.sourceColumnAlias = sourceColumnAlias;
    }

    public String getSourceColumnClass() {
        return sourceColumnClass;
    }

    public void setSourceColumnClass(String sourceColumnClass) {
        this.sourceColumnClass = sourceColumnClass;
    }

    public String getSourceColumnComments() {
        return sourceColumnComments;
    }

    public void setSourceColumnComments(String sourceColumnComments) {
        this.sourceColumnComments = sourceColumnComments;
    }

    public String getSourceColumnDBDefaultValue() {
        return sourceColumnDBDefaultValue;
    }

    public void setSourceColumnDBDefaultValue(String sourceColumnDBDefaultValue) {
        this.sourceColumnDBDefaultValue = sourceColumnDBDefaultValue;
    }

    public String getSourceColumnDatatype() {
        return sourceColumnDatatype;
    }

    /**
     * Any datatype text is accepted, such as "VARCHAR" or "varchar2"; no case normalisation
     * happens here.
     */
    public void setSourceColumnDatatype(String sourceColumnDatatype) {
        this.sourceColumnDatatype = sourceColumnDatatype;
    }

    public String getSourceColumnDefinition() {
        return sourceColumnDefinition;
    }

    public void setSourceColumnDefinition(String sourceColumnDefinition) {
        this.sourceColumnDefinition = sourceColumnDefinition;
    }

    public boolean isSourceColumnIdentityFlag() {
        return sourceColumnIdentityFlag;
    }

    public void setSourceColumnIdentityFlag(boolean sourceColumnIdentityFlag) {
        this.sourceColumnIdentityFlag = sourceColumnIdentityFlag;
    }

    public String getSourceColumnLength() {
        return sourceColumnLength;
    }

    /**
     * Length is text; "10" and " 10" are different values and no trimming happens here.
     */
    public void setSourceColumnLength(String sourceColumnLength) {
        this.sourceColumnLength = sourceColumnLength;
    }

    public String getSourceColumnName() {
        return sourceColumnName;
    }

    /**
     * Changing the physical name leaves sourceLogicalColumnName and sourceColumnAlias as they
     * were.
     */
    public void setSourceColumnName(String sourceColumnName) {
        this.sourceColumnName = sourceColumnName;
    }

    public boolean isSourceColumnNullableFlag() {
        return sourceColumnNullableFlag;
    }

    public void setSourceColumnNullableFlag(boolean sourceColumnNullableFlag) {
        this.sourceColumnNullableFlag = sourceColumnNullableFlag;
    }

    public String getSourceColumnPrecision() {
        return sourceColumnPrecision;
    }

    /**
     * Precision and scale stay strings, so setSourceColumnPrecision("18") stores the text "18",
     * not the number 18.
     */
    public void setSourceColumnPrecision(String sourceColumnPrecision) {
        this.sourceColumnPrecision = sourceColumnPrecision;
    }

    public String getSourceColumnScale() {
        return sourceColumnScale;
    }

    public void setSourceColumnScale(String sourceColumnScale) {
        this.sourceColumnScale = sourceColumnScale;
    }

    public String getSourceEntityUID() {
        return sourceEntityUID;
    }

    /**
     * Stored as text with no trimming or case change.
     */
    public void setSourceEntityUID(String sourceEntityUID) {
        this.sourceEntityUID = sourceEntityUID;
    }

    public String getSourceEnvBusinessEntityType() {
        return sourceEnvBusinessEntityType;
    }

    public void setSourceEnvBusinessEntityType(String sourceEnvBusinessEntityType) {
        this.sourceEnvBusinessEntityType = sourceEnvBusinessEntityType;
    }

    public String getSourceLogicalColumnName() {
        return sourceLogicalColumnName;
    }

    public void setSourceLogicalColumnName(String sourceLogicalColumnName) {
        this.sourceLogicalColumnName = sourceLogicalColumnName;
    }

    public String getSourceMaximumValue() {
        return sourceMaximumValue;
    }

    /**
     * Stored as text; the class does not check that it is not below sourceMinimumValue.
     */
    public void setSourceMaximumValue(String sourceMaximumValue) {
        this.sourceMaximumValue = sourceMaximumValue;
    }

    public String getSourceMinimumValue() {
        return sourceMinimumValue;
    }

    public void setSourceMinimumValue(String sourceMinimumValue) {
        this.sourceMinimumValue = sourceMinimumValue;
    }

    public boolean isSourceNaturalKeyFlag() {
        return sourceNaturalKeyFlag;
    }

    public void setSourceNaturalKeyFlag(boolean sourceNaturalKeyFlag) {
        this.sourceNaturalKeyFlag = sourceNaturalKeyFlag;
    }

    public String getSourcePercentNullValue() {
        return sourcePercentNullValue;
    }

    /**
     * Accepts any text; no percent sign or numeric format is added or removed.
     */
    public void setSourcePercentNullValue(String sourcePercentNullValue) {
        this.sourcePercentNullValue = sourcePercentNullValue;
    }

    public boolean isSourcePrimaryKeyFlag() {
        return sourcePrimaryKeyFlag;
    }

    /**
     * Setting the primary key flag does not set the natural or business key flags.
     */
    public void setSourcePrimaryKeyFlag(boolean sourcePrimaryKeyFlag) {
        this.sourcePrimaryKeyFlag = sourcePrimaryKeyFlag;
    }

    public String getSourceSDIDescription() {
        return sourceSDIDescription;
    }

    public void setSourceSDIDescription(String sourceSDIDescription) {
        this.sourceSDIDescription = sourceSDIDescription;
    }

    public boolean isSourceSDIFlag() {
        return sourceSDIFlag;
    }

    public void setSourceSDIFlag(boolean sourceSDIFlag) {
        this.sourceSDIFlag = sourceSDIFlag;
    }

    public String getSourceSystemEnvironmentName() {
        return sourceSystemEnvironmentName;
    }

    public void setSourceSystemEnvironmentName(String sourceSystemEnvironmentName) {
        this.sourceSystemEnvironmentName = sourceSystemEnvironmentName;
    }

    public int getSourceSystemId() {
        return sourceSystemId;
    }

    /**
     * Only the id changes; sourceSystemName keeps its old value.
     */
    public void setSourceSystemId(int sourceSystemId) {
        this.sourceSystemId = sourceSystemId;
    }

    public String getSourceSystemName() {
        return sourceSystemName;
    }

    /**
     * Only the name changes; sourceSystemId keeps its old value.
     */
    public void setSourceSystemName(String sourceSystemName) {
        this.sourceSystemName = sourceSystemName;
    }

    public String getSourceTableAlias() {
        return sourceTableAlias;
    }

    public void setSourceTableAlias(String sourceTableAlias) {
        this.sourceTableAlias = sourceTableAlias;
    }

    public String getSourceTableBusinessEntityType() {
        return sourceTableBusinessEntityType;
    }

    public void setSourceTableBusinessEntityType(String sourceTableBusinessEntityType) {
        this.sourceTableBusinessEntityType = sourceTableBusinessEntityType;
    }

    public String getSourceTableClass() {
        return sourceTableClass;
    }

    public void setSourceTableClass(String sourceTableClass) {
        this.sourceTableClass = sourceTableClass;
    }

    /**
     * Returns "" on a new row, not null.
     */
    public String getSourceTableName() {
        return sourceTableName;
    }

    /**
     * Only the table name changes; the alias, type and class fields keep their values.
     */
    public void setSourceTableName(String sourceTableName) {
        this.sourceTableName = sourceTableName;
    }

    public String getSourceTableType() {
        return sourceTableType;
    }

    public void setSourceTableType(String sourceTableType) {
        this.sourceTableType = sourceTableType;
    }

    public String getSourceXPath() {
        return sourceXPath;
    }

    public void setSourceXPath(String sourceXPath) {
        this.sourceXPath = sourceXPath;
    }

    public String getSpecificationArtifacts() {
        return specificationArtifacts;
    }

    public void setSpecificationArtifacts(String specificationArtifacts) {
        this.specificationArtifacts = specificationArtifacts;
    }

    public boolean isTargetBusinessKeyFlag() {
        return targetBusinessKeyFlag;
    }

    public void setTargetBusinessKeyFlag(boolean targetBusinessKeyFlag) {
        this.targetBusinessKeyFlag = targetBusinessKeyFlag;
    }

    public String getTargetColumnAlias() {
        return targetColumnAlias;
    }

    public void setTargetColumnAlias(String targetColumnAlias) {
        this.targetColumnAlias = targetColumnAlias;
    }

    public String getTargetColumnClass() {
        return targetColumnClass;
    }

    public void setTargetColumnClass(String targetColumnClass) {
        this.targetColumnClass = targetColumnClass;
    }

    public String getTargetColumnComments() {
        return targetColumnComments;
    }

    public void setTargetColumnComments(String targetColumnComments) {
        this.targetColumnComments = targetColumnComments;
    }

    public String getTargetColumnDatatype() {
        return targetColumnDatatype;
    }

    /**
     * Target datatype is set independently of sourceColumnDatatype; nothing checks that the two
     * types are compatible.
     */
    public void setTargetColumnDatatype(String targetColumnDatatype) {
        this.targetColumnDatatype = targetColumnDatatype;
    }

    public String getTargetColumnDefinition() {
        return targetColumnDefinition;
    }

    public void setTargetColumnDefinition(String targetColumnDefinition) {
        this.targetColumnDefinition = targetColumnDefinition;
    }

    public String getTargetColumnETLDefaultValue() {
        return targetColumnETLDefaultValue;
    }

    /**
     * The ETL default value is stored as text; the source side's database default is a separate
     * field.
     */
    public void setTargetColumnETLDefaultValue(String targetColumnETLDefaultValue) {
        this.targetColumnETLDefaultValue = targetColumnETLDefaultValue;
    }

    public String getTargetColumnLength() {
        return targetColumnLength;
    }

    public void setTargetColumnLength(String targetColumnLength) {
        this.targetColumnLength = targetColumnLength;
    }

    public String getTargetColumnName() {
        return targetColumnName;
    }

    /**
     * Changing the target column name leaves targetLogicalColumnName and targetColumnAlias
     * unchanged.
     */
    public void setTargetColumnName(String targetColumnName) {
        this.targetColumnName = targetColumnName;
    }

    public boolean isTargetColumnNullableFlag() {
        return targetColumnNullableFlag;
    }

    public void setTargetColumnNullableFlag(boolean targetColumnNullableFlag) {
        this.targetColumnNullableFlag = targetColumnNullableFlag;
    }

    public String getTargetColumnPrecision() {
        return targetColumnPrecision;
    }

    /**
     * As on the source side, precision arrives as text and is stored without conversion.
     */
    public void setTargetColumnPrecision(String targetColumnPrecision) {
        this.targetColumnPrecision = targetColumnPrecision;
    }

    public String getTargetColumnScale() {
        return targetColumnScale;
    }

    /**
     * The scale text is stored as given, so "2" and "02" stay different.
     */
    public void setTargetColumnScale(String targetColumnScale) {
        this.targetColumnScale = targetColumnScale;
    }

    public String getTargetEntityUID() {
        return targetEntityUID;
    }

    public void setTargetEntityUID(String targetEntityUID) {
        this.targetEntityUID = targetEntityUID;
    }

    public String getTargetEnvBusinessEntityType() {
        return targetEnvBusinessEntityType;
    }

    public void setTargetEnvBusinessEntityType(String targetEnvBusinessEntityType) {
        this.targetEnvBusinessEntityType = targetEnvBusinessEntityType;
    }

    public String getTargetLogicalColumnName() {
        return targetLogicalColumnName;
    }

    public void setTargetLogicalColumnName(String targetLogicalColumnName) {
        this.targetLogicalColumnName = targetLogicalColumnName;
    }

    public boolean isTargetNaturalKeyFlag() {
        return targetNaturalKeyFlag;
    }

    public void setTargetNaturalKeyFlag(boolean targetNaturalKeyFlag) {
        this.targetNaturalKeyFlag = targetNaturalKeyFlag;
    }

    public boolean isTargetPrimaryKeyFlag() {
        return targetPrimaryKeyFlag;
    }

    /**
     * Independent of the natural and business key flags on the target side.
     */
    public void setTargetPrimaryKeyFlag(boolean targetPrimaryKeyFlag) {
        this.targetPrimaryKeyFlag = targetPrimaryKeyFlag;
    }

    public String getTargetSDIDescription() {
        return targetSDIDescription;
    }

    public void setTargetSDIDescription(String targetSDIDescription) {
        this.targetSDIDescription = targetSDIDescription;
    }

    public boolean isTargetSDIFlag() {
        return targetSDIFlag;
    }

    public void setTargetSDIFlag(boolean targetSDIFlag) {
        this.targetSDIFlag = targetSDIFlag;
    }

    public String getTargetSystemEnvironmentName() {
        return targetSystemEnvironmentName;
    }

    /**
     * Changing the environment name leaves targetSystemId and targetSystemName as they were.
     */
    public void setTargetSystemEnvironmentName(String targetSystemEnvironmentName) {
        this.targetSystemEnvironmentName = targetSystemEnvironmentName;
    }

    public int getTargetSystemId() {
        return targetSystemId;
    }

    /**
     * Only the id changes; targetSystemName and targetSystemEnvironmentName keep their old values.
     */
    public void setTargetSystemId(int targetSystemId) {
        this.targetSystemId = targetSystemId;
    }

    public String getTargetSystemName() {
        return targetSystemName;
    }

    public void setTargetSystemName(String targetSystemName) {
        this.targetSystemName = targetSystemName;
    }

    public String getTargetTableAlias() {
        return targetTableAlias;
    }

    public void setTargetTableAlias(String targetTableAlias) {
        this.targetTableAlias = targetTableAlias;
    }

    public String getTargetTableBusinessEntityType() {
        return targetTableBusinessEntityType;
    }

    public void setTargetTableBusinessEntityType(String targetTableBusinessEntityType) {
        this.targetTableBusinessEntityType = targetTableBusinessEntityType;
    }

    public String getTargetTableClass() {
        return targetTableClass;
    }

    public void setTargetTableClass(String targetTableClass) {
        this.targetTableClass = targetTableClass;
    }

    public String getTargetTableName() {
        return targetTableName;
    }

    /**
     * Sets only the table name; targetEntityUID and the table business entity type are not
     * updated.
     */
    public void setTargetTableName(String targetTableName) {
        this.targetTableName = targetTableName;
    }

    public String getTargetTableType() {
        return targetTableType;
    }

    public void setTargetTableType(String targetTableType) {
        this.targetTableType = targetTableType;
    }

    public String getTargetXPath() {
        return targetXPath;
    }

    public void setTargetXPath(String targetXPath) {
        this.targetXPath = targetXPath;
    }

    public String getTransformationLookupCondition() {
        return transformationLookupCondition;
    }

    /**
     * The condition is stored as text and is not parsed, so syntax errors in it go unnoticed here.
     */
    public void setTransformationLookupCondition(String transformationLookupCondition) {
        this.transformationLookupCondition = transformationLookupCondition;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    /**
     * Each user field setter writes only its own field; setting userDefined1 leaves userDefined10
     * untouched even though their accessors sit next to each other.
     */
    public void setUserDefined1(String userDefined1) {
        this.userDefined1 = userDefined1;
    }

    public String getUserDefined10() {
        return userDefined10;
    }

    public void setUserDefined10(String userDefined10) {
        this.userDefined10 = userDefined10;
    }

    public String getUserDefined11() {
        return userDefined11;
    }

    public void setUserDefined11(String userDefined11) {
        this.userDefined11 = userDefined11;
    }

    public String getUserDefined12() {
        return userDefined12;
    }

    public void setUserDefined12(String userDefined12) {
        this.userDefined12 = userDefined12;
    }

    public String getUserDefined13() {
        return userDefined13;
    }

    public void setUserDefined13(String userDefined13) {
        this.userDefined13 = userDefined13;
    }

    public String getUserDefined14() {
        return userDefined14;
    }

    public void setUserDefined14(String userDefined14) {
        this.userDefined14 = userDefined14;
    }

    public String getUserDefined15() {
        return userDefined15;
    }

    public void setUserDefined15(String userDefined15) {
        this.userDefined15 = userDefined15;
    }

    public String getUserDefined16() {
        return userDefined16;
    }

    public void setUserDefined16(String userDefined16) {
        this.userDefined16 = userDefined16;
    }

    public String getUserDefined17() {
        return userDefined17;
    }

    public void setUserDefined17(String userDefined17) {
        this.userDefined17 = userDefined17;
    }

    public String getUserDefined18() {
        return userDefined18;
    }

    public void setUserDefined18(String userDefined18) {
        this.userDefined18 = userDefined18;
    }

    public String getUserDefined19() {
        return userDefined19;
    }

    public void setUserDefined19(String userDefined19) {
        this.userDefined19 = userDefined19;
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    public void setUserDefined2(String userDefined2) {
        this.userDefined2 = userDefined2;
    }

    public String getUserDefined20() {
        return userDefined20;
    }

    public void setUserDefined20(String userDefined20) {
        this.userDefined20 = userDefined20;
    }

    public String getUserDefined21() {
        return userDefined21;
    }

    public void setUserDefined21(String userDefined21) {
        this.userDefined21 = userDefined21;
    }

    public String getUserDefined22() {
        return userDefined22;
    }

    public void setUserDefined22(String userDefined22) {
        this.userDefined22 = userDefined22;
    }

    public String getUserDefined23() {
        return userDefined23;
    }

    public void setUserDefined23(String userDefined23) {
        this.userDefined23 = userDefined23;
    }

    public String getUserDefined24() {
        return userDefined24;
    }

    public void setUserDefined24(String userDefined24) {
        this.userDefined24 = userDefined24;
    }

    public String getUserDefined25() {
        return userDefined25;
    }

    public void setUserDefined25(String userDefined25) {
        this.userDefined25 = userDefined25;
    }

    public String getUserDefined26() {
        return userDefined26;
    }

    public void setUserDefined26(String userDefined26) {
        this.userDefined26 = userDefined26;
    }

    public String getUserDefined27() {
        return userDefined27;
    }

    public void setUserDefined27(String userDefined27) {
        this.userDefined27 = userDefined27;
    }

    public String getUserDefined28() {
        return userDefined28;
    }

    public void setUserDefined28(String userDefined28) {
        this.userDefined28 = userDefined28;
    }

    public String getUserDefined29() {
        return userDefined29;
    }

    public void setUserDefined29(String userDefined29) {
        this.userDefined29 = userDefined29;
    }

    public String getUserDefined3() {
        return userDefined3;
    }

    public void setUserDefined3(String userDefined3) {
        this.userDefined3 = userDefined3;
    }

    public String getUserDefined30() {
        return userDefined30;
    }

    public void setUserDefined30(String userDefined30) {
        this.userDefined30 = userDefined30;
    }

    public String getUserDefined31() {
        return userDefined31;
    }

    public void setUserDefined31(String userDefined31) {
        this.userDefined31 = userDefined31;
    }

    public String getUserDefined32() {
        return userDefined32;
    }

    public void setUserDefined32(String userDefined32) {
        this.userDefined32 = userDefined32;
    }

    public String getUserDefined33() {
        return userDefined33;
    }

    public void setUserDefined33(String userDefined33) {
        this.userDefined33 = userDefined33;
    }

    public String getUserDefined34() {
        return userDefined34;
    }

    public void setUserDefined34(String userDefined34) {
        this.userDefined34 = userDefined34;
    }

    public String getUserDefined35() {
        return userDefined35;
    }

    public void setUserDefined35(String userDefined35) {
        this.userDefined35 = userDefined35;
    }

    public String getUserDefined36() {
        return userDefined36;
    }

    public void setUserDefined36(String userDefined36) {
        this.userDefined36 = userDefined36;
    }

    public String getUserDefined37() {
        return userDefined37;
    }

    public void setUserDefined37(String userDefined37) {
        this.userDefined37 = userDefined37;
    }

    public String getUserDefined38() {
        return userDefined38;
    }

    public void setUserDefined38(String userDefined38) {
        this.userDefined38 = userDefined38;
    }

    public String getUserDefined39() {
        return userDefined39;
    }

    public void setUserDefined39(String userDefined39) {
        this.userDefined39 = userDefined39;
    }

    public String getUserDefined4() {
        return userDefined4;
    }

    public void setUserDefined4(String userDefined4) {
        this.userDefined4 = userDefined4;
    }

    public String getUserDefined40() {
        return userDefined40;
    }

    public void setUserDefined40(String userDefined40) {
        this.userDefined40 = userDefined40;
    }

    public String getUserDefined41() {
        return userDefined41;
    }

    public void setUserDefined41(String userDefined41) {
        this.userDefined41 = userDefined41;
    }

    public String getUserDefined42() {
        return userDefined42;
    }

    public void setUserDefined42(String userDefined42) {
        this.userDefined42 = userDefined42;
    }

    public String getUserDefined43() {
        return userDefined43;
    }

    public void setUserDefined43(String userDefined43) {
        this.userDefined43 = userDefined43;
    }

    public String getUserDefined44() {
        return userDefined44;
    }

    public void setUserDefined44(String userDefined44) {
        this.userDefined44 = userDefined44;
    }

    public String getUserDefined45() {
        return userDefined45;
    }

    public void setUserDefined45(String userDefined45) {
        this.userDefined45 = userDefined45;
    }

    public String getUserDefined46() {
        return userDefined46;
    }

    public void setUserDefined46(String userDefined46) {
        this.userDefined46 = userDefined46;
    }

    public String getUserDefined47() {
        return userDefined47;
    }

    public void setUserDefined47(String userDefined47) {
        this.userDefined47 = userDefined47;
    }

    public String getUserDefined48() {
        return userDefined48;
    }

    public void setUserDefined48(String userDefined48) {
        this.userDefined48 = userDefined48;
    }

    public String getUserDefined49() {
        return userDefined49;
    }

    public void setUserDefined49(String userDefined49) {
        this.userDefined49 = userDefined49;
    }

    public String getUserDefined5() {
        return userDefined5;
    }

    public void setUserDefined5(String userDefined5) {
        this.userDefined5 = userDefined5;
    }

    public String getUserDefined50() {
        return userDefined50;
    }

    /**
     * userDefined50 is the highest numbered field; there is no userDefined51.
     */
    public void setUserDefined50(String userDefined50) {
        this.userDefined50 = userDefined50;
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

    /**
     * Returns 0.0 on a new row, so every row never given a position shares the same one.
     */
    public float getRowOrder() {
        return rowOrder;
    }

    /**
     * Any float is accepted, including negative values, NaN and duplicates of another row's
     * position.
     */
    public void setRowOrder(float rowOrder) {
        this.rowOrder = rowOrder;
    }

    /**
     * Returns null until setAuditHistory stores a value.
     */
    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    /**
     * Null is accepted and restores the initial state.
     */
    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }
}
