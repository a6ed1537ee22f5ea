/*
 * Binds an XML document whose root element is sourceDetails to a Java object through JAXB. The
 * root describes one source column and its table: names, aliases, classes, data type facets, key
 * and nullability flags, value bounds and environment details. The document class stores the root
 * through the base class's root accessors. Its Factory builds empty documents or parses them from
 * a string, file, stream or reader via the base parse helper. Each field uses null for an absent
 * element: the isSet methods test for that, the unset methods restore it, and JAXB omits null
 * fields when writing.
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
 * The document whose root element is sourceDetails.
 */
public class SourceDetailsDocument extends XmlBoundDocument<SourceDetailsDocument.SourceDetails> {

    /**
     * Gives the base constructor the SourceDetails class, which fixes the JAXB type this document
     * binds.
     */
    public SourceDetailsDocument() {
        super(SourceDetails.class);
    }

    public SourceDetails getSourceDetails() {
        return root();
    }

    public void setSourceDetails(SourceDetails value) {
        root(value);
    }

    /**
     * Creates an empty SourceDetails with every field null, passes it to root(value) and returns
     * whatever that call returns.
     */
    public SourceDetails addNewSourceDetails() {
        return root(new SourceDetails());
    }

    /**
     * With field access, JAXB binds the private fields by their annotations, so renaming a getter
     * does not change the XML, while renaming the element name in an annotation does.
     */
    @XmlRootElement(name = "sourceDetails")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SourceDetails {
        /**
         * Flags are held as text, not boolean, so a value such as Y or true passes through
         * unchanged, and no check limits the values allowed.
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
         * Tests presence only: a flag holding a value that reads as false still counts as set.
         */
        public boolean isSetBusinessKeyFlag() {
            return _businessKeyFlag != null;
        }
        public void unsetBusinessKeyFlag() {
            // Nulls the field, so the element is dropped on output and isSetBusinessKeyFlag
            // returns false.
            this._businessKeyFlag = null;
        }

        /**
         * The column alias is stored as text and is independent of columnName; neither is required
         * to be set.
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

        /**
         * The column class is free text; this class does not check it against any list of values.
         */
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

        /**
         * The physical column name is plain text, and nothing here ties it to logicalColumnName or
         * columnAlias.
         */
        @XmlElement(name = "columnName")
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

        /**
         * The comments are stored verbatim; JAXB handles escaping of markup characters when
         * reading and writing.
         */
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
         * The element name keeps its uppercase prefix exactly. The default is held as text
         * whatever the data type, so a numeric default of 0 arrives as the string 0.
         */
        @XmlElement(name = "DBDefaultValue")
        private String _DBDefaultValue;

        public String getDBDefaultValue() {
            return _DBDefaultValue;
        }

        public void setDBDefaultValue(String value) {
            this._DBDefaultValue = value;
        }
        public boolean isSetDBDefaultValue() {
            return _DBDefaultValue != null;
        }
        public void unsetDBDefaultValue() {
            this._DBDefaultValue = null;
        }

        /**
         * The data type is kept as text, so no link is enforced between it and length, precision,
         * scale or the bound values.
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

        /**
         * The definition is free text with no length limit in this class.
         */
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
         * This identifier is kept as a string with no format check; two sourceDetails objects may
         * carry the same value.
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

        /**
         * Environment and table carry separate business entity type fields, and each is set or
         * unset on its own.
         */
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

        /**
         * The environment name is plain text; together with systemName it is stored only and never
         * combined here.
         */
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
         * Like the other flags, this one is text, so callers must compare the string themselves.
         */
        @XmlElement(name = "identityKeyFlag")
        private String _identityKeyFlag;

        public String getIdentityKeyFlag() {
            return _identityKeyFlag;
        }

        public void setIdentityKeyFlag(String value) {
            this._identityKeyFlag = value;
        }
        public boolean isSetIdentityKeyFlag() {
            return _identityKeyFlag != null;
        }
        public void unsetIdentityKeyFlag() {
            this._identityKeyFlag = null;
        }

        /**
         * Length is held as a String, unlike maxValue and minValue, so 10 is not parsed and
         * non-numeric text is stored as given.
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

        /**
         * The logical name is stored separately from columnName, so either can be present without
         * the other.
         */
        @XmlElement(name = "logicalColumnName")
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
         * Integer text binds to BigInteger, which has no fixed width, so a value like
         * 99999999999999999999 fits without overflow; decimal text does not match an integer type.
         */
        @XmlElement(name = "maxValue")
        private java.math.BigInteger _maxValue;

        public java.math.BigInteger getMaxValue() {
            return _maxValue;
        }

        public void setMaxValue(java.math.BigInteger value) {
            this._maxValue = value;
        }
        public boolean isSetMaxValue() {
            return _maxValue != null;
        }
        public void unsetMaxValue() {
            this._maxValue = null;
        }

        /**
         * Nothing keeps minValue at or below maxValue, and either bound may be set without the
         * other.
         */
        @XmlElement(name = "minValue")
        private java.math.BigInteger _minValue;

        public java.math.BigInteger getMinValue() {
            return _minValue;
        }

        public void setMinValue(java.math.BigInteger value) {
            this._minValue = value;
        }
        public boolean isSetMinValue() {
            return _minValue != null;
        }
        public void unsetMinValue() {
            this._minValue = null;
        }

        /**
         * This key flag is text like the others, so any combination of key flags can be set at
         * once.
         */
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

        /**
         * The nullable flag is text, so its pairing with percentNullValue is not checked here.
         */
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
         * No range check is applied, so a value above 100 or below 0 is stored as given.
         */
        @XmlElement(name = "percentNullValue")
        private java.math.BigInteger _percentNullValue;

        public java.math.BigInteger getPercentNullValue() {
            return _percentNullValue;
        }

        public void setPercentNullValue(java.math.BigInteger value) {
            this._percentNullValue = value;
        }
        public boolean isSetPercentNullValue() {
            return _percentNullValue != null;
        }
        public void unsetPercentNullValue() {
            this._percentNullValue = null;
        }

        /**
         * Precision and scale are held as Strings, so a pair such as 10 and 2 is neither parsed
         * nor checked against each other.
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
         * The description is text and is stored independently of SDIFlag, so it may be set while
         * the flag is absent.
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

        /**
         * The flag is text, with the same presence-only semantics as the other flags.
         */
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
         * The scale is text, so a scale greater than precision is accepted without error.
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

        /**
         * The system name is plain text with no check against environmentName.
         */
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

        /**
         * The table alias is stored apart from tableName, and both may be absent.
         */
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

        /**
         * The table business entity type is free text, set or unset independently of the
         * environment-level one.
         */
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

        /**
         * The table class is free text; no value list is enforced.
         */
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
         * The table name is stored as given, with no case folding or schema splitting.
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

        /**
         * The table type is text, so any value the XML carries is accepted.
         */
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
         * The expression is kept as plain text and is not compiled or evaluated in this class.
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
         * Per-type factory that only calls the no-argument constructor.
         */
        public static final class Factory {
            private Factory() {
            }
            public static SourceDetails newInstance() {
                return new SourceDetails();
            }
        }
    }

    /**
     * Static entry points; the private constructor below prevents instances of this holder.
     */
    public static final class Factory {
        private Factory() {
        }

        public static SourceDetailsDocument newInstance() {
            return new SourceDetailsDocument();
        }

        public static SourceDetailsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new SourceDetailsDocument();
        }

        /**
         * Creates a new empty document and lets the base helper fill it from the string; malformed
         * input surfaces as XmlException.
         */
        public static SourceDetailsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new SourceDetailsDocument(), xml);
        }

        /**
         * The File, InputStream and Reader overloads use the same pattern and also declare
         * IOException for read errors.
         */
        public static SourceDetailsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SourceDetailsDocument(), file);
        }

        public static SourceDetailsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SourceDetailsDocument(), in);
        }

        public static SourceDetailsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SourceDetailsDocument(), in);
        }
    }
}
