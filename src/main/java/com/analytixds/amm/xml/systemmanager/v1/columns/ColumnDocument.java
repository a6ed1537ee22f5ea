/*
 * Maps one Column XML element onto a JAXB-bound Java object and wraps it in a document whose root
 * is held and parsed by XmlBoundDocument. Column keeps each child element in a nullable field and
 * gives every field the same four accessors: a getter, a setter, an isSet test that checks for
 * null, and an unset method that puts the field back to null. The Boolean and Integer getters turn
 * an absent element into false or 0, so isSet is the only way to tell absence from a stored false
 * or zero. The Factory classes build empty instances or pass a fresh ColumnDocument to
 * XmlBoundDocument.parse for string, file, stream or reader input.
 */
package com.analytixds.amm.xml.systemmanager.v1.columns;

import com.analytixds.xml.XmlBoundDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import org.apache.xmlbeans.XmlException;

/**
 * The document whose root element is Column.
 */
public class ColumnDocument extends XmlBoundDocument<ColumnDocument.Column> {

    /**
     * Hands Column.class to the base class so that the bound root type matches the Column element
     * declared below.
     */
    public ColumnDocument() {
        super(Column.class);
    }

    public Column getColumn() {
        return root();
    }

    public void setColumn(Column value) {
        root(value);
    }

    /**
     * Builds an empty Column, in which every field is null and so every isSet test is false,
     * passes it to root(value) and returns what that call returns.
     */
    public Column addNewColumn() {
        return root(new Column());
    }

    /**
     * With field access JAXB reads and writes the private fields directly and does not go through
     * the getters, so the false and 0 defaults in the getters never reach the XML, and a field
     * left null has its element left out of the output. The empty XmlType name makes the bound
     * type anonymous.
     */
    @XmlRootElement(name = "Column")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Column {
        /**
         * The ColumnType values: any text is kept as given.
         */
        public static final class ColumnType {
            /**
             * No instances are ever made; ColumnType only scopes the nested Enum type.
             */
            private ColumnType() {
            }
            /**
             * Unlike a Java enum there is no fixed set of constants: forString makes a new object
             * for any text, so two values only match through equals, which compares the text;
             * forString("A") == forString("A") is false while equals gives true.
             */
            public static final class Enum {
                /**
                 * Never null, because forString returns null instead of building an instance
                 * around null.
                 */
                private final String value;
                private Enum(String value) {
                    this.value = value;
                }
                /**
                 * Null in gives null out; any other string yields a new Enum that holds it
                 * unchanged, with no check against a list of allowed types.
                 */
                public static Enum forString(String value) {
                    return value == null ? null : new Enum(value);
                }
                @Override
                public String toString() {
                    // Gives back exactly the text passed to forString, which is what setColumnType
                    // stores as the element text.
                    return value;
                }
                @Override
                public boolean equals(Object other) {
                    // Matches only another Enum with equal text; the comparison is case-sensitive,
                    // so values that differ only in case are not equal.
                    return other instanceof Enum && value.equals(((Enum) other).value);
                }
                @Override
                public int hashCode() {
                    // Derived from the text alone, in step with equals, so equal values hash alike
                    // and an Enum can serve as a map or set key.
                    return value.hashCode();
                }
            }
        }

        /**
         * Held as a Boolean rather than a boolean so that a missing BusinessKeyFlag element stays
         * null instead of turning into false.
         */
        @XmlElement(name = "BusinessKeyFlag")
        private Boolean _businessKeyFlag;

        public boolean getBusinessKeyFlag() {
            // Unboxes with a false default: an absent flag and a stored false both come back as
            // false, and only isSetBusinessKeyFlag tells them apart.
            return _businessKeyFlag == null ? false : _businessKeyFlag;
        }

        /**
         * Takes a primitive, so after this call the flag always counts as set; only
         * unsetBusinessKeyFlag makes it absent again.
         */
        public void setBusinessKeyFlag(boolean value) {
            this._businessKeyFlag = value;
        }
        /**
         * True whenever the element was read from XML or set through the setter, including when
         * the stored value is false.
         */
        public boolean isSetBusinessKeyFlag() {
            return _businessKeyFlag != null;
        }
        public void unsetBusinessKeyFlag() {
            // Back to null, so the BusinessKeyFlag element is left out when marshalled and the
            // getter falls back to false.
            this._businessKeyFlag = null;
        }

        /**
         * String fields in Column are stored exactly as given, with no trimming or length check,
         * and only null counts as absent, so passing null to a setter has the same effect as the
         * matching unset method.
         */
        @XmlElement(name = "ColumnAlias")
        private String _columnAlias;

        public String getColumnAlias() {
            return _columnAlias;
        }

        public void setColumnAlias(String value) {
            this._columnAlias = value;
        }
        public boolean isSetColumnAlias() {
            return _columnAlias != null;
        }
        public void unsetColumnAlias() {
            this._columnAlias = null;
        }

        @XmlElement(name = "ColumnClass")
        private String _columnClass;

        public String getColumnClass() {
            return _columnClass;
        }

        public void setColumnClass(String value) {
            this._columnClass = value;
        }
        public boolean isSetColumnClass() {
            return _columnClass != null;
        }
        public void unsetColumnClass() {
            this._columnClass = null;
        }

        @XmlElement(name = "ColumnComments")
        private String _columnComments;

        public String getColumnComments() {
            return _columnComments;
        }

        public void setColumnComments(String value) {
            this._columnComments = value;
        }
        public boolean isSetColumnComments() {
            return _columnComments != null;
        }
        public void unsetColumnComments() {
            this._columnComments = null;
        }

        @XmlElement(name = "ColumnDBDefaultValue")
        private String _columnDBDefaultValue;

        public String getColumnDBDefaultValue() {
            return _columnDBDefaultValue;
        }

        public void setColumnDBDefaultValue(String value) {
            this._columnDBDefaultValue = value;
        }
        public boolean isSetColumnDBDefaultValue() {
            return _columnDBDefaultValue != null;
        }
        public void unsetColumnDBDefaultValue() {
            this._columnDBDefaultValue = null;
        }

        @XmlElement(name = "ColumnDataDomain")
        private String _columnDataDomain;

        public String getColumnDataDomain() {
            return _columnDataDomain;
        }

        public void setColumnDataDomain(String value) {
            this._columnDataDomain = value;
        }
        public boolean isSetColumnDataDomain() {
            return _columnDataDomain != null;
        }
        public void unsetColumnDataDomain() {
            this._columnDataDomain = null;
        }

        /**
         * A plain string, kept apart from the ColumnType element that is read through
         * ColumnType.Enum further down.
         */
        @XmlElement(name = "ColumnDatatype")
        private String _columnDatatype;

        public String getColumnDatatype() {
            return _columnDatatype;
        }

        public void setColumnDatatype(String value) {
            this._columnDatatype = value;
        }
        public boolean isSetColumnDatatype() {
            return _columnDatatype != null;
        }
        public void unsetColumnDatatype() {
            this._columnDatatype = null;
        }

        @XmlElement(name = "ColumnDefinition")
        private String _columnDefinition;

        public String getColumnDefinition() {
            return _columnDefinition;
        }

        public void setColumnDefinition(String value) {
            this._columnDefinition = value;
        }
        public boolean isSetColumnDefinition() {
            return _columnDefinition != null;
        }
        public void unsetColumnDefinition() {
            this._columnDefinition = null;
        }

        @XmlElement(name = "ColumnETLDefaultValue")
        private String _columnETLDefaultValue;

        public String getColumnETLDefaultValue() {
            return _columnETLDefaultValue;
        }

        public void setColumnETLDefaultValue(String value) {
            this._columnETLDefaultValue = value;
        }
        public boolean isSetColumnETLDefaultValue() {
            return _columnETLDefaultValue != null;
        }
        public void unsetColumnETLDefaultValue() {
            this._columnETLDefaultValue = null;
        }

        /**
         * Same false fallback as the other flags; check isSetColumnIdentityFlag before treating a
         * false result as a stored value.
         */
        @XmlElement(name = "ColumnIdentityFlag")
        private Boolean _columnIdentityFlag;

        public boolean getColumnIdentityFlag() {
            return _columnIdentityFlag == null ? false : _columnIdentityFlag;
        }

        public void setColumnIdentityFlag(boolean value) {
            this._columnIdentityFlag = value;
        }
        public boolean isSetColumnIdentityFlag() {
            return _columnIdentityFlag != null;
        }
        public void unsetColumnIdentityFlag() {
            this._columnIdentityFlag = null;
        }

        /**
         * Length is held as text, as are precision and scale below, so a non-numeric value is
         * stored and written back without any error; this class never parses it.
         */
        @XmlElement(name = "ColumnLength")
        private String _columnLength;

        public String getColumnLength() {
            return _columnLength;
        }

        public void setColumnLength(String value) {
            this._columnLength = value;
        }
        public boolean isSetColumnLength() {
            return _columnLength != null;
        }
        public void unsetColumnLength() {
            this._columnLength = null;
        }

        /**
         * ColumnName, LogicalColumnName and PhysicalColumnName are separate elements; setting one
         * never fills in or changes the others.
         */
        @XmlElement(name = "ColumnName")
        private String _columnName;

        public String getColumnName() {
            return _columnName;
        }

        public void setColumnName(String value) {
            this._columnName = value;
        }
        public boolean isSetColumnName() {
            return _columnName != null;
        }
        public void unsetColumnName() {
            this._columnName = null;
        }

        @XmlElement(name = "ColumnNullableFlag")
        private Boolean _columnNullableFlag;

        /**
         * An absent ColumnNullableFlag reads as false, exactly like a column stored as not
         * nullable; isSetColumnNullableFlag is the only way to tell the two apart.
         */
        public boolean getColumnNullableFlag() {
            return _columnNullableFlag == null ? false : _columnNullableFlag;
        }

        public void setColumnNullableFlag(boolean value) {
            this._columnNullableFlag = value;
        }
        public boolean isSetColumnNullableFlag() {
            return _columnNullableFlag != null;
        }
        public void unsetColumnNullableFlag() {
            this._columnNullableFlag = null;
        }

        /**
         * Text like ColumnLength; nothing here checks that precision and scale form a valid pair.
         */
        @XmlElement(name = "ColumnPrecision")
        private String _columnPrecision;

        public String getColumnPrecision() {
            return _columnPrecision;
        }

        public void setColumnPrecision(String value) {
            this._columnPrecision = value;
        }
        public boolean isSetColumnPrecision() {
            return _columnPrecision != null;
        }
        public void unsetColumnPrecision() {
            this._columnPrecision = null;
        }

        /**
         * Held as a plain string; nothing in Column resolves it against other columns or checks
         * that it points anywhere.
         */
        @XmlElement(name = "ColumnReferenceId")
        private String _columnReferenceId;

        public String getColumnReferenceId() {
            return _columnReferenceId;
        }

        public void setColumnReferenceId(String value) {
            this._columnReferenceId = value;
        }
        public boolean isSetColumnReferenceId() {
            return _columnReferenceId != null;
        }
        public void unsetColumnReferenceId() {
            this._columnReferenceId = null;
        }

        @XmlElement(name = "ColumnScale")
        private String _columnScale;

        public String getColumnScale() {
            return _columnScale;
        }

        public void setColumnScale(String value) {
            this._columnScale = value;
        }
        public boolean isSetColumnScale() {
            return _columnScale != null;
        }
        public void unsetColumnScale() {
            this._columnScale = null;
        }

        /**
         * Stored as the raw element text so that whatever value the XML carries survives a round
         * trip; the Enum view is only built when the getter is called.
         */
        @XmlElement(name = "ColumnType")
        private String _columnType;

        public ColumnType.Enum getColumnType() {
            // Makes a new Enum on each call, or returns null when the element is absent, so
            // compare results with equals, not ==.
            return ColumnType.Enum.forString(_columnType);
        }
        public void setColumnType(ColumnType.Enum value) {
            // Keeps only the Enum's text; passing null clears the field just as unsetColumnType
            // does.
            this._columnType = value == null ? null : value.toString();
        }
        public boolean isSetColumnType() {
            return _columnType != null;
        }
        public void unsetColumnType() {
            this._columnType = null;
        }

        @XmlElement(name = "CreatedBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        public boolean isSetCreatedBy() {
            return _createdBy != null;
        }
        public void unsetCreatedBy() {
            this._createdBy = null;
        }

        /**
         * Held as a Calendar, which JAXB maps to and from the element's date-time text.
         */
        @XmlElement(name = "CreatedDate")
        private java.util.Calendar _createdDate;

        public java.util.Calendar getCreatedDate() {
            // Returns the stored Calendar itself, not a copy, so changing it through the returned
            // reference changes this column's CreatedDate.
            return _createdDate;
        }

        public void setCreatedDate(java.util.Calendar value) {
            // Keeps the caller's Calendar by reference; later changes the caller makes to that
            // object show up in this column.
            this._createdDate = value;
        }
        public boolean isSetCreatedDate() {
            return _createdDate != null;
        }
        public void unsetCreatedDate() {
            this._createdDate = null;
        }

        @XmlElement(name = "DataStewardName")
        private String _dataStewardName;

        public String getDataStewardName() {
            return _dataStewardName;
        }

        public void setDataStewardName(String value) {
            this._dataStewardName = value;
        }
        public boolean isSetDataStewardName() {
            return _dataStewardName != null;
        }
        public void unsetDataStewardName() {
            this._dataStewardName = null;
        }

        @XmlElement(name = "DeclarationPath")
        private String _declarationPath;

        public String getDeclarationPath() {
            return _declarationPath;
        }

        public void setDeclarationPath(String value) {
            this._declarationPath = value;
        }
        public boolean isSetDeclarationPath() {
            return _declarationPath != null;
        }
        public void unsetDeclarationPath() {
            this._declarationPath = null;
        }

        @XmlElement(name = "ELNExpanded")
        private Boolean _ELNExpanded;

        public boolean getELNExpanded() {
            // Falls back to false when the ELNExpanded element is absent, like every Boolean field
            // here.
            return _ELNExpanded == null ? false : _ELNExpanded;
        }

        public void setELNExpanded(boolean value) {
            this._ELNExpanded = value;
        }
        public boolean isSetELNExpanded() {
            return _ELNExpanded != null;
        }
        public void unsetELNExpanded() {
            this._ELNExpanded = null;
        }

        /**
         * Separate from the ELNExpanded flag above; setting one does not touch the other.
         */
        @XmlElement(name = "ExpandedLogicalName")
        private String _expandedLogicalName;

        public String getExpandedLogicalName() {
            return _expandedLogicalName;
        }

        public void setExpandedLogicalName(String value) {
            this._expandedLogicalName = value;
        }
        public boolean isSetExpandedLogicalName() {
            return _expandedLogicalName != null;
        }
        public void unsetExpandedLogicalName() {
            this._expandedLogicalName = null;
        }

        /**
         * Holds a nested ExtendedProperties object from the extendedproperties package; null means
         * the element is absent and it is left out of the output.
         */
        @XmlElement(name = "ExtendedProperties")
        private com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertiesDocument.ExtendedProperties _extendedProperties;

        public com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertiesDocument.ExtendedProperties getExtendedProperties() {
            return _extendedProperties;
        }

        public void setExtendedProperties(com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertiesDocument.ExtendedProperties value) {
            this._extendedProperties = value;
        }
        public boolean isSetExtendedProperties() {
            return _extendedProperties != null;
        }
        public void unsetExtendedProperties() {
            this._extendedProperties = null;
        }

        public com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertiesDocument.ExtendedProperties addNewExtendedProperties() {
            // Replaces any existing ExtendedProperties with a new empty one, so whatever was held
            // before is dropped from this column; call getExtendedProperties first to add to the
            // current one instead.
            this._extendedProperties = new com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertiesDocument.ExtendedProperties();
            return _extendedProperties;
        }

        /**
         * Held as text; this class never parses it as a number.
         */
        @XmlElement(name = "FileStartingPosition")
        private String _fileStartingPosition;

        public String getFileStartingPosition() {
            return _fileStartingPosition;
        }

        public void setFileStartingPosition(String value) {
            this._fileStartingPosition = value;
        }
        public boolean isSetFileStartingPosition() {
            return _fileStartingPosition != null;
        }
        public void unsetFileStartingPosition() {
            this._fileStartingPosition = null;
        }

        @XmlElement(name = "ForeignKeyColumnName")
        private String _foreignKeyColumnName;

        public String getForeignKeyColumnName() {
            return _foreignKeyColumnName;
        }

        public void setForeignKeyColumnName(String value) {
            this._foreignKeyColumnName = value;
        }
        public boolean isSetForeignKeyColumnName() {
            return _foreignKeyColumnName != null;
        }
        public void unsetForeignKeyColumnName() {
            this._foreignKeyColumnName = null;
        }

        /**
         * ForeignKeyFlag, ForeignKeyColumnName and ForeignKeyTableName are independent fields:
         * setting the names does not set the flag, and clearing the flag leaves the names in
         * place.
         */
        @XmlElement(name = "ForeignKeyFlag")
        private Boolean _foreignKeyFlag;

        public boolean getForeignKeyFlag() {
            return _foreignKeyFlag == null ? false : _foreignKeyFlag;
        }

        public void setForeignKeyFlag(boolean value) {
            this._foreignKeyFlag = value;
        }
        public boolean isSetForeignKeyFlag() {
            return _foreignKeyFlag != null;
        }
        public void unsetForeignKeyFlag() {
            this._foreignKeyFlag = null;
        }

        @XmlElement(name = "ForeignKeyTableName")
        private String _foreignKeyTableName;

        public String getForeignKeyTableName() {
            return _foreignKeyTableName;
        }

        public void setForeignKeyTableName(String value) {
            this._foreignKeyTableName = value;
        }
        public boolean isSetForeignKeyTableName() {
            return _foreignKeyTableName != null;
        }
        public void unsetForeignKeyTableName() {
            this._foreignKeyTableName = null;
        }

        /**
         * Integer rather than int so that an absent InsertOrder stays null and is left out of the
         * output.
         */
        @XmlElement(name = "InsertOrder")
        private Integer _insertOrder;

        public int getInsertOrder() {
            // An absent InsertOrder reads as 0, the same as a stored 0; use isSetInsertOrder to
            // tell the two apart.
            return _insertOrder == null ? 0 : _insertOrder;
        }

        public void setInsertOrder(int value) {
            this._insertOrder = value;
        }
        public boolean isSetInsertOrder() {
            return _insertOrder != null;
        }
        public void unsetInsertOrder() {
            this._insertOrder = null;
        }

        @XmlElement(name = "LastModifiedBy")
        private String _lastModifiedBy;

        public String getLastModifiedBy() {
            return _lastModifiedBy;
        }

        public void setLastModifiedBy(String value) {
            this._lastModifiedBy = value;
        }
        public boolean isSetLastModifiedBy() {
            return _lastModifiedBy != null;
        }
        public void unsetLastModifiedBy() {
            this._lastModifiedBy = null;
        }

        /**
         * Held by reference like CreatedDate: the getter returns the stored Calendar and the
         * setter keeps the caller's object.
         */
        @XmlElement(name = "LastModifiedDate")
        private java.util.Calendar _lastModifiedDate;

        public java.util.Calendar getLastModifiedDate() {
            return _lastModifiedDate;
        }

        public void setLastModifiedDate(java.util.Calendar value) {
            this._lastModifiedDate = value;
        }
        public boolean isSetLastModifiedDate() {
            return _lastModifiedDate != null;
        }
        public void unsetLastModifiedDate() {
            this._lastModifiedDate = null;
        }

        @XmlElement(name = "LogicalColumnName")
        private String _logicalColumnName;

        public String getLogicalColumnName() {
            return _logicalColumnName;
        }

        public void setLogicalColumnName(String value) {
            this._logicalColumnName = value;
        }
        public boolean isSetLogicalColumnName() {
            return _logicalColumnName != null;
        }
        public void unsetLogicalColumnName() {
            this._logicalColumnName = null;
        }

        /**
         * Held as text like MinimumValue below; nothing here compares the two or checks that the
         * minimum is not above the maximum.
         */
        @XmlElement(name = "MaximumValue")
        private String _maximumValue;

        public String getMaximumValue() {
            return _maximumValue;
        }

        public void setMaximumValue(String value) {
            this._maximumValue = value;
        }
        public boolean isSetMaximumValue() {
            return _maximumValue != null;
        }
        public void unsetMaximumValue() {
            this._maximumValue = null;
        }

        @XmlElement(name = "MinimumValue")
        private String _minimumValue;

        public String getMinimumValue() {
            return _minimumValue;
        }

        public void setMinimumValue(String value) {
            this._minimumValue = value;
        }
        public boolean isSetMinimumValue() {
            return _minimumValue != null;
        }
        public void unsetMinimumValue() {
            this._minimumValue = null;
        }

        @XmlElement(name = "NaturalKeyFlag")
        private Boolean _naturalKeyFlag;

        public boolean getNaturalKeyFlag() {
            return _naturalKeyFlag == null ? false : _naturalKeyFlag;
        }

        public void setNaturalKeyFlag(boolean value) {
            this._naturalKeyFlag = value;
        }
        public boolean isSetNaturalKeyFlag() {
            return _naturalKeyFlag != null;
        }
        public void unsetNaturalKeyFlag() {
            this._naturalKeyFlag = null;
        }

        /**
         * Held as text with no range check, so any value given is stored and written back
         * unchanged.
         */
        @XmlElement(name = "PercentNullValue")
        private String _percentNullValue;

        public String getPercentNullValue() {
            return _percentNullValue;
        }

        public void setPercentNullValue(String value) {
            this._percentNullValue = value;
        }
        public boolean isSetPercentNullValue() {
            return _percentNullValue != null;
        }
        public void unsetPercentNullValue() {
            this._percentNullValue = null;
        }

        @XmlElement(name = "PhysicalColumnName")
        private String _physicalColumnName;

        public String getPhysicalColumnName() {
            return _physicalColumnName;
        }

        public void setPhysicalColumnName(String value) {
            this._physicalColumnName = value;
        }
        public boolean isSetPhysicalColumnName() {
            return _physicalColumnName != null;
        }
        public void unsetPhysicalColumnName() {
            this._physicalColumnName = null;
        }

        /**
         * Independent of BusinessKeyFlag, NaturalKeyFlag and ForeignKeyFlag; nothing in Column
         * keeps these flags consistent with one another.
         */
        @XmlElement(name = "PrimaryKeyFlag")
        private Boolean _primaryKeyFlag;

        public boolean getPrimaryKeyFlag() {
            return _primaryKeyFlag == null ? false : _primaryKeyFlag;
        }

        public void setPrimaryKeyFlag(boolean value) {
            this._primaryKeyFlag = value;
        }
        public boolean isSetPrimaryKeyFlag() {
            return _primaryKeyFlag != null;
        }
        public void unsetPrimaryKeyFlag() {
            this._primaryKeyFlag = null;
        }

        @XmlElement(name = "SDIClassificationName")
        private String _SDIClassificationName;

        public String getSDIClassificationName() {
            return _SDIClassificationName;
        }

        public void setSDIClassificationName(String value) {
            this._SDIClassificationName = value;
        }
        public boolean isSetSDIClassificationName() {
            return _SDIClassificationName != null;
        }
        public void unsetSDIClassificationName() {
            this._SDIClassificationName = null;
        }

        @XmlElement(name = "SDIDescription")
        private String _SDIDescription;

        public String getSDIDescription() {
            return _SDIDescription;
        }

        public void setSDIDescription(String value) {
            this._SDIDescription = value;
        }
        public boolean isSetSDIDescription() {
            return _SDIDescription != null;
        }
        public void unsetSDIDescription() {
            this._SDIDescription = null;
        }

        @XmlElement(name = "SDIFlag")
        private Boolean _SDIFlag;

        /**
         * Reads as false when absent; it is not derived from SDIClassificationName or
         * SDIDescription, which are set on their own.
         */
        public boolean getSDIFlag() {
            return _SDIFlag == null ? false : _SDIFlag;
        }

        public void setSDIFlag(boolean value) {
            this._SDIFlag = value;
        }
        public boolean isSetSDIFlag() {
            return _SDIFlag != null;
        }
        public void unsetSDIFlag() {
            this._SDIFlag = null;
        }

        /**
         * Free text; this class holds no fixed set of allowed status values.
         */
        @XmlElement(name = "Status")
        private String _status;

        public String getStatus() {
            return _status;
        }

        public void setStatus(String value) {
            this._status = value;
        }
        public boolean isSetStatus() {
            return _status != null;
        }
        public void unsetStatus() {
            this._status = null;
        }

        /**
         * Column holds only the table's name as text, with no link to a table object.
         */
        @XmlElement(name = "TableName")
        private String _tableName;

        public String getTableName() {
            return _tableName;
        }

        public void setTableName(String value) {
            this._tableName = value;
        }
        public boolean isSetTableName() {
            return _tableName != null;
        }
        public void unsetTableName() {
            this._tableName = null;
        }

        @XmlElement(name = "UsedInGapAnalysis")
        private Boolean _usedInGapAnalysis;

        public boolean getUsedInGapAnalysis() {
            return _usedInGapAnalysis == null ? false : _usedInGapAnalysis;
        }

        public void setUsedInGapAnalysis(boolean value) {
            this._usedInGapAnalysis = value;
        }
        public boolean isSetUsedInGapAnalysis() {
            return _usedInGapAnalysis != null;
        }
        public void unsetUsedInGapAnalysis() {
            this._usedInGapAnalysis = null;
        }

        /**
         * The ten free-text slots follow the same sorted order as the element names, so
         * UserDefined10 is declared right after UserDefined1 and before UserDefined2.
         */
        @XmlElement(name = "UserDefined1")
        private String _userDefined1;

        public String getUserDefined1() {
            return _userDefined1;
        }

        public void setUserDefined1(String value) {
            this._userDefined1 = value;
        }
        public boolean isSetUserDefined1() {
            return _userDefined1 != null;
        }
        public void unsetUserDefined1() {
            this._userDefined1 = null;
        }

        @XmlElement(name = "UserDefined10")
        private String _userDefined10;

        public String getUserDefined10() {
            return _userDefined10;
        }

        public void setUserDefined10(String value) {
            this._userDefined10 = value;
        }
        public boolean isSetUserDefined10() {
            return _userDefined10 != null;
        }
        public void unsetUserDefined10() {
            this._userDefined10 = null;
        }

        @XmlElement(name = "UserDefined2")
        private String _userDefined2;

        public String getUserDefined2() {
            return _userDefined2;
        }

        public void setUserDefined2(String value) {
            this._userDefined2 = value;
        }
        public boolean isSetUserDefined2() {
            return _userDefined2 != null;
        }
        public void unsetUserDefined2() {
            this._userDefined2 = null;
        }

        @XmlElement(name = "UserDefined3")
        private String _userDefined3;

        public String getUserDefined3() {
            return _userDefined3;
        }

        public void setUserDefined3(String value) {
            this._userDefined3 = value;
        }
        public boolean isSetUserDefined3() {
            return _userDefined3 != null;
        }
        public void unsetUserDefined3() {
            this._userDefined3 = null;
        }

        @XmlElement(name = "UserDefined4")
        private String _userDefined4;

        public String getUserDefined4() {
            return _userDefined4;
        }

        public void setUserDefined4(String value) {
            this._userDefined4 = value;
        }
        public boolean isSetUserDefined4() {
            return _userDefined4 != null;
        }
        public void unsetUserDefined4() {
            this._userDefined4 = null;
        }

        @XmlElement(name = "UserDefined5")
        private String _userDefined5;

        public String getUserDefined5() {
            return _userDefined5;
        }

        public void setUserDefined5(String value) {
            this._userDefined5 = value;
        }
        public boolean isSetUserDefined5() {
            return _userDefined5 != null;
        }
        public void unsetUserDefined5() {
            this._userDefined5 = null;
        }

        @XmlElement(name = "UserDefined6")
        private String _userDefined6;

        public String getUserDefined6() {
            return _userDefined6;
        }

        public void setUserDefined6(String value) {
            this._userDefined6 = value;
        }
        public boolean isSetUserDefined6() {
            return _userDefined6 != null;
        }
        public void unsetUserDefined6() {
            this._userDefined6 = null;
        }

        @XmlElement(name = "UserDefined7")
        private String _userDefined7;

        public String getUserDefined7() {
            return _userDefined7;
        }

        public void setUserDefined7(String value) {
            this._userDefined7 = value;
        }
        public boolean isSetUserDefined7() {
            return _userDefined7 != null;
        }
        public void unsetUserDefined7() {
            this._userDefined7 = null;
        }

        @XmlElement(name = "UserDefined8")
        private String _userDefined8;

        public String getUserDefined8() {
            return _userDefined8;
        }

        public void setUserDefined8(String value) {
            this._userDefined8 = value;
        }
        public boolean isSetUserDefined8() {
            return _userDefined8 != null;
        }
        public void unsetUserDefined8() {
            this._userDefined8 = null;
        }

        @XmlElement(name = "UserDefined9")
        private String _userDefined9;

        public String getUserDefined9() {
            return _userDefined9;
        }

        public void setUserDefined9(String value) {
            this._userDefined9 = value;
        }
        public boolean isSetUserDefined9() {
            return _userDefined9 != null;
        }
        public void unsetUserDefined9() {
            this._userDefined9 = null;
        }

        @XmlElement(name = "Valid")
        private Boolean _valid;

        /**
         * Falls back to false when absent, so a column with no Valid element reads as not valid;
         * isSetValid tells that apart from a stored false.
         */
        public boolean getValid() {
            return _valid == null ? false : _valid;
        }

        public void setValid(boolean value) {
            this._valid = value;
        }
        public boolean isSetValid() {
            return _valid != null;
        }
        public void unsetValid() {
            this._valid = null;
        }

        /**
         * Stored as text; nothing here evaluates the path or checks its syntax.
         */
        @XmlElement(name = "XPath")
        private String _XPath;

        public String getXPath() {
            return _XPath;
        }

        public void setXPath(String value) {
            this._XPath = value;
        }
        public boolean isSetXPath() {
            return _XPath != null;
        }
        public void unsetXPath() {
            this._XPath = null;
        }

        /**
         * Column's own factory only calls the public constructor, giving a Column whose fields are
         * all null.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Column newInstance() {
                return new Column();
            }
        }
    }

    /**
     * Static entry points for building or parsing a ColumnDocument; the private constructor keeps
     * the factory itself from being instantiated.
     */
    public static final class Factory {
        private Factory() {
        }

        public static ColumnDocument newInstance() {
            // Gives the same result as calling the public constructor directly.
            return new ColumnDocument();
        }

        public static ColumnDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ColumnDocument();
        }

        /**
         * Each parse overload makes a fresh ColumnDocument and lets XmlBoundDocument.parse fill it
         * from the input, returning what that call returns; problems with the XML surface as
         * XmlException, and the file, stream and reader forms can also throw IOException.
         */
        public static ColumnDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ColumnDocument(), xml);
        }

        public static ColumnDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ColumnDocument(), file);
        }

        public static ColumnDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ColumnDocument(), in);
        }

        public static ColumnDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ColumnDocument(), in);
        }
    }
}
