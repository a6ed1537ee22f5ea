/*
 * Binds an XML document whose root element is targetDetails to a Java object with twenty-eight
 * optional text children describing one target column and its table, environment and key flags.
 * The document class keeps the root in the XmlBoundDocument base and reaches it through root() and
 * root(value). Every child follows the same pattern: a private String bound by field access, a
 * getter and setter that store the value untouched, an isSet test that checks only for null, and
 * an unset that writes null. The Factory.parse overloads fill a new document from a String, File,
 * stream or reader through the base parse.
 */
package com.analytixds.amm.xml.mapping;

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
 * The document whose root element is targetDetails.
 */
public class TargetDetailsDocument extends XmlBoundDocument<TargetDetailsDocument.TargetDetails> {

    /**
     * TargetDetails.class tells the base which annotated type the targetDetails root element binds
     * to.
     */
    public TargetDetailsDocument() {
        super(TargetDetails.class);
    }

    public TargetDetails getTargetDetails() {
        return root();
    }

    /**
     * Stores the given object as the root with no copy made here, so later changes through the
     * caller's reference show up in the document.
     */
    public void setTargetDetails(TargetDetails value) {
        root(value);
    }

    /**
     * Replaces any existing root with an empty TargetDetails in which every field is null; the
     * caller receives what root(value) returns and fills it through the setters.
     */
    public TargetDetails addNewTargetDetails() {
        return root(new TargetDetails());
    }

    @XmlRootElement(name = "targetDetails")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TargetDetails {
        /**
         * Every flag in this class is held as text, not as a boolean, so whatever text the XML
         * carries is kept verbatim and callers must interpret it themselves.
         */
        @XmlElement(name = "businessKeyFlag")
        private String _businessKeyFlag;

        public String getBusinessKeyFlag() {
            return _businessKeyFlag;
        }

        public void setBusinessKeyFlag(String value) {
            this._businessKeyFlag = value;
        }
        /**
         * Only null means unset, so an element present with empty content still reports as set.
         */
        public boolean isSetBusinessKeyFlag() {
            return _businessKeyFlag != null;
        }
        /**
         * Writing null makes JAXB leave the element out on output.
         */
        public void unsetBusinessKeyFlag() {
            this._businessKeyFlag = null;
        }

        /**
         * The alias is stored as given; nothing here checks it against the column or table names.
         */
        @XmlElement(name = "columnAlias")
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

        @XmlElement(name = "columnClass")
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

        @XmlElement(name = "columnName")
        private String _columnName;

        /**
         * No trimming or case folding is applied, so a name with stray spaces in the XML keeps
         * them.
         */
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

        @XmlElement(name = "comments")
        private String _comments;

        public String getComments() {
            return _comments;
        }

        public void setComments(String value) {
            this._comments = value;
        }
        public boolean isSetComments() {
            return _comments != null;
        }
        public void unsetComments() {
            this._comments = null;
        }

        /**
         * The data type is free text; nothing ties it to the length, precision or scale fields.
         */
        @XmlElement(name = "dataType")
        private String _dataType;

        public String getDataType() {
            return _dataType;
        }

        public void setDataType(String value) {
            this._dataType = value;
        }
        public boolean isSetDataType() {
            return _dataType != null;
        }
        public void unsetDataType() {
            this._dataType = null;
        }

        @XmlElement(name = "definition")
        private String _definition;

        public String getDefinition() {
            return _definition;
        }

        public void setDefinition(String value) {
            this._definition = value;
        }
        public boolean isSetDefinition() {
            return _definition != null;
        }
        public void unsetDefinition() {
            this._definition = null;
        }

        /**
         * JAXB matches element names case-sensitively, so this field fills only from an element
         * spelled ETLDefaultValue with capitals exactly as written.
         */
        @XmlElement(name = "ETLDefaultValue")
        private String _ETLDefaultValue;

        public String getETLDefaultValue() {
            return _ETLDefaultValue;
        }

        public void setETLDefaultValue(String value) {
            this._ETLDefaultValue = value;
        }
        public boolean isSetETLDefaultValue() {
            return _ETLDefaultValue != null;
        }
        public void unsetETLDefaultValue() {
            this._ETLDefaultValue = null;
        }

        /**
         * Kept as text, so an identifier with leading zeros keeps them.
         */
        @XmlElement(name = "entityUID")
        private String _entityUID;

        public String getEntityUID() {
            return _entityUID;
        }

        public void setEntityUID(String value) {
            this._entityUID = value;
        }
        public boolean isSetEntityUID() {
            return _entityUID != null;
        }
        public void unsetEntityUID() {
            this._entityUID = null;
        }

        @XmlElement(name = "environmentBusinessEntityType")
        private String _environmentBusinessEntityType;

        public String getEnvironmentBusinessEntityType() {
            return _environmentBusinessEntityType;
        }

        public void setEnvironmentBusinessEntityType(String value) {
            this._environmentBusinessEntityType = value;
        }
        public boolean isSetEnvironmentBusinessEntityType() {
            return _environmentBusinessEntityType != null;
        }
        public void unsetEnvironmentBusinessEntityType() {
            this._environmentBusinessEntityType = null;
        }

        @XmlElement(name = "environmentName")
        private String _environmentName;

        public String getEnvironmentName() {
            return _environmentName;
        }

        public void setEnvironmentName(String value) {
            this._environmentName = value;
        }
        public boolean isSetEnvironmentName() {
            return _environmentName != null;
        }
        public void unsetEnvironmentName() {
            this._environmentName = null;
        }

        /**
         * Length is a String, not a number: for example, a value of 10 is stored as the two
         * characters "10", and text that is not a number is accepted just as readily.
         */
        @XmlElement(name = "length")
        private String _length;

        public String getLength() {
            return _length;
        }

        public void setLength(String value) {
            this._length = value;
        }
        public boolean isSetLength() {
            return _length != null;
        }
        public void unsetLength() {
            this._length = null;
        }

        @XmlElement(name = "logicalColumn")
        private String _logicalColumn;

        public String getLogicalColumn() {
            return _logicalColumn;
        }

        public void setLogicalColumn(String value) {
            this._logicalColumn = value;
        }
        public boolean isSetLogicalColumn() {
            return _logicalColumn != null;
        }
        public void unsetLogicalColumn() {
            this._logicalColumn = null;
        }

        @XmlElement(name = "naturalKeyFlag")
        private String _naturalKeyFlag;

        public String getNaturalKeyFlag() {
            return _naturalKeyFlag;
        }

        public void setNaturalKeyFlag(String value) {
            this._naturalKeyFlag = value;
        }
        public boolean isSetNaturalKeyFlag() {
            return _naturalKeyFlag != null;
        }
        public void unsetNaturalKeyFlag() {
            this._naturalKeyFlag = null;
        }

        @XmlElement(name = "nullableFlag")
        private String _nullableFlag;

        public String getNullableFlag() {
            return _nullableFlag;
        }

        public void setNullableFlag(String value) {
            this._nullableFlag = value;
        }
        public boolean isSetNullableFlag() {
            return _nullableFlag != null;
        }
        public void unsetNullableFlag() {
            this._nullableFlag = null;
        }

        /**
         * Precision and scale are text like length; a value such as 18 and 2 stays as "18" and "2"
         * until a caller converts it.
         */
        @XmlElement(name = "precision")
        private String _precision;

        public String getPrecision() {
            return _precision;
        }

        public void setPrecision(String value) {
            this._precision = value;
        }
        public boolean isSetPrecision() {
            return _precision != null;
        }
        public void unsetPrecision() {
            this._precision = null;
        }

        /**
         * The key flags are separate fields with no rule linking them, so primary, natural and
         * business key flags can hold any mix of values.
         */
        @XmlElement(name = "primaryKeyFlag")
        private String _primaryKeyFlag;

        public String getPrimaryKeyFlag() {
            return _primaryKeyFlag;
        }

        public void setPrimaryKeyFlag(String value) {
            this._primaryKeyFlag = value;
        }
        public boolean isSetPrimaryKeyFlag() {
            return _primaryKeyFlag != null;
        }
        public void unsetPrimaryKeyFlag() {
            this._primaryKeyFlag = null;
        }

        /**
         * This element name and SDIFlag below begin with capitals and are matched exactly as
         * spelled.
         */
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
        private String _SDIFlag;

        public String getSDIFlag() {
            return _SDIFlag;
        }

        public void setSDIFlag(String value) {
            this._SDIFlag = value;
        }
        public boolean isSetSDIFlag() {
            return _SDIFlag != null;
        }
        public void unsetSDIFlag() {
            this._SDIFlag = null;
        }

        /**
         * Scale is stored as text with no check that it fits within precision.
         */
        @XmlElement(name = "scale")
        private String _scale;

        public String getScale() {
            return _scale;
        }

        public void setScale(String value) {
            this._scale = value;
        }
        public boolean isSetScale() {
            return _scale != null;
        }
        public void unsetScale() {
            this._scale = null;
        }

        @XmlElement(name = "systemName")
        private String _systemName;

        public String getSystemName() {
            return _systemName;
        }

        public void setSystemName(String value) {
            this._systemName = value;
        }
        public boolean isSetSystemName() {
            return _systemName != null;
        }
        public void unsetSystemName() {
            this._systemName = null;
        }

        @XmlElement(name = "tableAlias")
        private String _tableAlias;

        public String getTableAlias() {
            return _tableAlias;
        }

        public void setTableAlias(String value) {
            this._tableAlias = value;
        }
        public boolean isSetTableAlias() {
            return _tableAlias != null;
        }
        public void unsetTableAlias() {
            this._tableAlias = null;
        }

        @XmlElement(name = "tableBusinessEntityType")
        private String _tableBusinessEntityType;

        public String getTableBusinessEntityType() {
            return _tableBusinessEntityType;
        }

        public void setTableBusinessEntityType(String value) {
            this._tableBusinessEntityType = value;
        }
        public boolean isSetTableBusinessEntityType() {
            return _tableBusinessEntityType != null;
        }
        public void unsetTableBusinessEntityType() {
            this._tableBusinessEntityType = null;
        }

        @XmlElement(name = "tableClass")
        private String _tableClass;

        public String getTableClass() {
            return _tableClass;
        }

        public void setTableClass(String value) {
            this._tableClass = value;
        }
        public boolean isSetTableClass() {
            return _tableClass != null;
        }
        public void unsetTableClass() {
            this._tableClass = null;
        }

        /**
         * The table name is held independently of tableAlias; neither is derived from the other.
         */
        @XmlElement(name = "tableName")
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

        @XmlElement(name = "tableType")
        private String _tableType;

        public String getTableType() {
            return _tableType;
        }

        public void setTableType(String value) {
            this._tableType = value;
        }
        public boolean isSetTableType() {
            return _tableType != null;
        }
        public void unsetTableType() {
            this._tableType = null;
        }

        /**
         * The element name is XPath with this capitalization; the expression is stored as text and
         * never evaluated here.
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
        /**
         * Each unset writes null, after which the matching isSet returns false and the element is
         * dropped when the document is written.
         */
        public void unsetXPath() {
            this._XPath = null;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * Returns a root object with every field null; attach it to a document with
             * setTargetDetails for it to take part in output.
             */
            public static TargetDetails newInstance() {
                return new TargetDetails();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The returned document has no root filled in; call addNewTargetDetails or
         * setTargetDetails before filling it.
         */
        public static TargetDetailsDocument newInstance() {
            return new TargetDetailsDocument();
        }

        public static TargetDetailsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new TargetDetailsDocument();
        }

        /**
         * Each overload builds a new, empty document and lets the base fill it, so two parses
         * never share a root; malformed XML surfaces as the declared XmlException.
         */
        public static TargetDetailsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new TargetDetailsDocument(), xml);
        }

        /**
         * The File and stream overloads can also fail with IOException while reading the source.
         */
        public static TargetDetailsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TargetDetailsDocument(), file);
        }

        public static TargetDetailsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TargetDetailsDocument(), in);
        }

        public static TargetDetailsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TargetDetailsDocument(), in);
        }
    }
}
