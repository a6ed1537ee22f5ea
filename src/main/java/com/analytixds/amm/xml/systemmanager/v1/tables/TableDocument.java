/*
 * Describes an XML document whose root element is Table, as plain Java objects annotated for JAXB
 * on top of XmlBoundDocument. TableDocument keeps the Table root through the base root(...) calls.
 * The nested Table class holds one private field per child element, and the Columns and
 * ExtendedProperties children are objects from other document packages. Optional elements share
 * one pattern: a nullable field with getter, setter, isSet test and unset; Integer getters report
 * 0 and Boolean getters false when absent. The tableType element is stored as text and exposed
 * through the TableType.Enum wrapper.
 */
package com.analytixds.amm.xml.systemmanager.v1.tables;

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
 * The document whose root element is Table.
 */
public class TableDocument extends XmlBoundDocument<TableDocument.Table> {

    /**
     * Passing Table.class tells the base document which annotated type the root element binds to.
     */
    public TableDocument() {
        super(Table.class);
    }

    public Table getTable() {
        return root();
    }

    public void setTable(Table value) {
        root(value);
    }

    /**
     * Hands a new Table, with every field null, to root(...) and returns that call's value,
     * replacing any current root.
     */
    public Table addNewTable() {
        return root(new Table());
    }

    /**
     * JAXB uses FIELD access here, so the binding reads the private fields and skips the
     * accessors; logic added to them does not run during parsing or writing.
     */
    @XmlRootElement(name = "Table")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Table {
        /**
         * The TableType values: any text is kept as given.
         */
        public static final class TableType {
            /**
             * The private constructor means TableType is never instantiated; it only serves as the
             * enclosing name for Enum.
             */
            private TableType() {
            }
            /**
             * Wraps a single string; it is not a Java enum and has no fixed set of constants, so
             * every distinct text is its own value.
             */
            public static final class Enum {
                private final String value;
                private Enum(String value) {
                    this.value = value;
                }
                /**
                 * Returns null for null, otherwise a new wrapper around the text. Each call
                 * creates a separate object, so values must be compared with equals and not ==;
                 * for example, forString("A") == forString("A") is false, but equals between them
                 * is true.
                 */
                public static Enum forString(String value) {
                    return value == null ? null : new Enum(value);
                }
                @Override
                public String toString() {
                    return value;
                }
                @Override
                public boolean equals(Object other) {
                    // Two values are equal exactly when their texts are equal, case-sensitively;
                    // anything that is not an Enum is unequal.
                    return other instanceof Enum && value.equals(((Enum) other).value);
                }
                @Override
                public int hashCode() {
                    // Agrees with equals because it hashes the same text, so values work as map
                    // keys; forString never builds an instance around null, so value is non-null
                    // here.
                    return value.hashCode();
                }
            }
        }

        /**
         * Text fields have no default; the getter returns null when the element is absent.
         */
        @XmlElement(name = "ActualTableName")
        private String _actualTableName;

        public String getActualTableName() {
            return _actualTableName;
        }

        public void setActualTableName(String value) {
            this._actualTableName = value;
        }
        public boolean isSetActualTableName() {
            return _actualTableName != null;
        }
        public void unsetActualTableName() {
            this._actualTableName = null;
        }

        @XmlElement(name = "BusinessEntityType")
        private String _businessEntityType;

        public String getBusinessEntityType() {
            return _businessEntityType;
        }

        public void setBusinessEntityType(String value) {
            this._businessEntityType = value;
        }
        public boolean isSetBusinessEntityType() {
            return _businessEntityType != null;
        }
        public void unsetBusinessEntityType() {
            this._businessEntityType = null;
        }

        /**
         * Holds the nested Columns object from the columns package as a child element; the setter
         * stores the given reference, which may therefore be shared.
         */
        @XmlElement(name = "Columns")
        private com.analytixds.amm.xml.systemmanager.v1.columns.ColumnsDocument.Columns _columns;

        public com.analytixds.amm.xml.systemmanager.v1.columns.ColumnsDocument.Columns getColumns() {
            return _columns;
        }

        public void setColumns(com.analytixds.amm.xml.systemmanager.v1.columns.ColumnsDocument.Columns value) {
            this._columns = value;
        }
        public boolean isSetColumns() {
            return _columns != null;
        }
        public void unsetColumns() {
            this._columns = null;
        }

        /**
         * Always replaces the current Columns, even one already filled in, with a new empty object
         * and returns it; call getColumns first if the old one must be kept.
         */
        public com.analytixds.amm.xml.systemmanager.v1.columns.ColumnsDocument.Columns addNewColumns() {
            this._columns = new com.analytixds.amm.xml.systemmanager.v1.columns.ColumnsDocument.Columns();
            return _columns;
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
         * JAXB binds Calendar to an XML date-time value, and the getter returns the stored object
         * itself, so changing the returned Calendar changes this Table's value.
         */
        @XmlElement(name = "CreatedDate")
        private java.util.Calendar _createdDate;

        public java.util.Calendar getCreatedDate() {
            return _createdDate;
        }

        public void setCreatedDate(java.util.Calendar value) {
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

        /**
         * A Boolean rather than a boolean so that absence can be represented; getELNExpanded
         * reports false both when the element is missing and when it is explicitly false.
         */
        @XmlElement(name = "ELNExpanded")
        private Boolean _ELNExpanded;

        public boolean getELNExpanded() {
            return _ELNExpanded == null ? false : _ELNExpanded;
        }

        /**
         * Boxes the flag, so isSetELNExpanded becomes true even after setELNExpanded(false).
         */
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
         * An Integer with a 0 default in its getter; a stored 0 and a missing value are told apart
         * only by isSetEnvironmentId.
         */
        @XmlElement(name = "EnvironmentId")
        private Integer _environmentId;

        public int getEnvironmentId() {
            return _environmentId == null ? 0 : _environmentId;
        }

        public void setEnvironmentId(int value) {
            this._environmentId = value;
        }
        public boolean isSetEnvironmentId() {
            return _environmentId != null;
        }
        public void unsetEnvironmentId() {
            this._environmentId = null;
        }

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
         * Holds the ExtendedProperties object from the extendedproperties package as a child
         * element; the setter stores the reference as given.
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

        /**
         * Overwrites any existing ExtendedProperties with a new empty one and returns it for
         * filling.
         */
        public com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertiesDocument.ExtendedProperties addNewExtendedProperties() {
            this._extendedProperties = new com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertiesDocument.ExtendedProperties();
            return _extendedProperties;
        }

        @XmlElement(name = "FileType")
        private String _fileType;

        public String getFileType() {
            return _fileType;
        }

        public void setFileType(String value) {
            this._fileType = value;
        }
        public boolean isSetFileType() {
            return _fileType != null;
        }
        public void unsetFileType() {
            this._fileType = null;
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
         * The getter returns the stored Calendar object, as with CreatedDate.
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

        @XmlElement(name = "LogicalTableName")
        private String _logicalTableName;

        public String getLogicalTableName() {
            return _logicalTableName;
        }

        public void setLogicalTableName(String value) {
            this._logicalTableName = value;
        }
        public boolean isSetLogicalTableName() {
            return _logicalTableName != null;
        }
        public void unsetLogicalTableName() {
            this._logicalTableName = null;
        }

        @XmlElement(name = "PhysicalTableName")
        private String _physicalTableName;

        public String getPhysicalTableName() {
            return _physicalTableName;
        }

        public void setPhysicalTableName(String value) {
            this._physicalTableName = value;
        }
        public boolean isSetPhysicalTableName() {
            return _physicalTableName != null;
        }
        public void unsetPhysicalTableName() {
            this._physicalTableName = null;
        }

        /**
         * The getter reports false when the element is absent; use isSetRootTable to tell a
         * missing flag from an explicit false.
         */
        @XmlElement(name = "RootTable")
        private Boolean _rootTable;

        public boolean getRootTable() {
            return _rootTable == null ? false : _rootTable;
        }

        public void setRootTable(boolean value) {
            this._rootTable = value;
        }
        public boolean isSetRootTable() {
            return _rootTable != null;
        }
        public void unsetRootTable() {
            this._rootTable = null;
        }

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

        @XmlElement(name = "SystemEnvironmentName")
        private String _systemEnvironmentName;

        public String getSystemEnvironmentName() {
            return _systemEnvironmentName;
        }

        public void setSystemEnvironmentName(String value) {
            this._systemEnvironmentName = value;
        }
        public boolean isSetSystemEnvironmentName() {
            return _systemEnvironmentName != null;
        }
        public void unsetSystemEnvironmentName() {
            this._systemEnvironmentName = null;
        }

        /**
         * Stored only as a number; nothing here checks it against any SystemDocument.System. Like
         * every Integer field here, its getter returns 0 when unset.
         */
        @XmlElement(name = "SystemId")
        private Integer _systemId;

        public int getSystemId() {
            return _systemId == null ? 0 : _systemId;
        }

        public void setSystemId(int value) {
            this._systemId = value;
        }
        public boolean isSetSystemId() {
            return _systemId != null;
        }
        public void unsetSystemId() {
            this._systemId = null;
        }

        @XmlElement(name = "TableAlias")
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

        @XmlElement(name = "TableClass")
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

        @XmlElement(name = "TableComments")
        private String _tableComments;

        public String getTableComments() {
            return _tableComments;
        }

        public void setTableComments(String value) {
            this._tableComments = value;
        }
        public boolean isSetTableComments() {
            return _tableComments != null;
        }
        public void unsetTableComments() {
            this._tableComments = null;
        }

        @XmlElement(name = "TableDefinition")
        private String _tableDefinition;

        public String getTableDefinition() {
            return _tableDefinition;
        }

        public void setTableDefinition(String value) {
            this._tableDefinition = value;
        }
        public boolean isSetTableDefinition() {
            return _tableDefinition != null;
        }
        public void unsetTableDefinition() {
            this._tableDefinition = null;
        }

        /**
         * The getter returns 0 while the element is absent, so 0 cannot serve as a real table id
         * unless isSetTableId is checked.
         */
        @XmlElement(name = "TableId")
        private Integer _tableId;

        public int getTableId() {
            return _tableId == null ? 0 : _tableId;
        }

        public void setTableId(int value) {
            this._tableId = value;
        }
        public boolean isSetTableId() {
            return _tableId != null;
        }
        public void unsetTableId() {
            this._tableId = null;
        }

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

        /**
         * Held as free text rather than a number; no parsing or format check is done.
         */
        @XmlElement(name = "TableReferenceId")
        private String _tableReferenceId;

        public String getTableReferenceId() {
            return _tableReferenceId;
        }

        public void setTableReferenceId(String value) {
            this._tableReferenceId = value;
        }
        public boolean isSetTableReferenceId() {
            return _tableReferenceId != null;
        }
        public void unsetTableReferenceId() {
            this._tableReferenceId = null;
        }

        /**
         * The element is matched under the lowercase name tableType, unlike its neighbours; the
         * field keeps the raw text so that any value read from XML is kept as given.
         */
        @XmlElement(name = "tableType")
        private String _tableType;

        /**
         * Builds a new wrapper on each call, or returns null when unset, so compare results with
         * equals.
         */
        public TableType.Enum getTableType() {
            return TableType.Enum.forString(_tableType);
        }
        /**
         * A null argument clears the field, which has the same effect as unsetTableType; otherwise
         * the wrapper's text is stored.
         */
        public void setTableType(TableType.Enum value) {
            this._tableType = value == null ? null : value.toString();
        }
        public boolean isSetTableType() {
            return _tableType != null;
        }
        public void unsetTableType() {
            this._tableType = null;
        }

        /**
         * The getter returns 0 when absent, the same as an explicit count of zero.
         */
        @XmlElement(name = "TotalRowsCount")
        private Integer _totalRowsCount;

        public int getTotalRowsCount() {
            return _totalRowsCount == null ? 0 : _totalRowsCount;
        }

        public void setTotalRowsCount(int value) {
            this._totalRowsCount = value;
        }
        public boolean isSetTotalRowsCount() {
            return _totalRowsCount != null;
        }
        public void unsetTotalRowsCount() {
            this._totalRowsCount = null;
        }

        /**
         * Same Boolean pattern as RootTable: false when absent or explicitly false.
         */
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
         * The ten UserDefined fields are independent free-text slots with identical accessors;
         * each is matched by its own element name.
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

        /**
         * A stored flag taken from the XML or set by a caller; nothing in this class computes it
         * from the other fields, and it reads false when absent.
         */
        @XmlElement(name = "Valid")
        private Boolean _valid;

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
         * Has a private constructor so it cannot be instantiated; newInstance is the same as new
         * Table().
         */
        public static final class Factory {
            private Factory() {
            }
            public static Table newInstance() {
                return new Table();
            }
        }
    }

    /**
     * Collects the static ways to obtain a TableDocument; its private constructor keeps it from
     * being instantiated.
     */
    public static final class Factory {
        private Factory() {
        }

        public static TableDocument newInstance() {
            return new TableDocument();
        }

        /**
         * The options argument is not read; the result matches the no-argument newInstance, with
         * no root set.
         */
        public static TableDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new TableDocument();
        }

        /**
         * Gives a fresh TableDocument to the base parse method and returns that call's result;
         * this form declares only XmlException.
         */
        public static TableDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new TableDocument(), xml);
        }

        /**
         * Like the String form, but reading the file can also raise the declared IOException, as
         * can the stream and Reader forms.
         */
        public static TableDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TableDocument(), file);
        }

        public static TableDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TableDocument(), in);
        }

        public static TableDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TableDocument(), in);
        }
    }
}
