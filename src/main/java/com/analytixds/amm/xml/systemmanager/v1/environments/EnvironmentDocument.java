/*
 * Binds an XML document whose root element is Environment to a plain Java object through JAXB
 * annotations. The base XmlBoundDocument keeps the root, and the accessors here read and replace
 * it. The nested Environment class stores one private field per optional child element and gives
 * each a get/set/isSet/unset group of accessors, where a null field means the element is absent.
 * Boolean and Integer elements are boxed so that absence survives, while their getters fold
 * absence into false or 0. The two Factory classes are the entry points: one builds empty objects,
 * and the outer one hands a fresh document plus an XML source to the base type's static parse.
 */
package com.analytixds.amm.xml.systemmanager.v1.environments;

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
 * The document whose root element is Environment.
 */
public class EnvironmentDocument extends XmlBoundDocument<EnvironmentDocument.Environment> {

    /**
     * Passes the root element's class to the base type so it knows what to bind the Environment
     * root to; every method of the outer Factory creates its document through this constructor
     * before parsing or returning it.
     */
    public EnvironmentDocument() {
        super(Environment.class);
    }

    /**
     * Reads the root slot held by the base type; setEnvironment and addNewEnvironment write that
     * same slot, so whichever of them ran last decides what this returns.
     */
    public Environment getEnvironment() {
        return root();
    }

    /**
     * Replaces the whole root, not individual fields, so any Environment previously held by this
     * document is no longer reachable through it after the call.
     */
    public void setEnvironment(Environment value) {
        root(value);
    }

    /**
     * Stores a new Environment with every element unset in place of any existing root, discarding
     * its content, and returns what the base type's root(value) call yields so the caller can fill
     * it in.
     */
    public Environment addNewEnvironment() {
        return root(new Environment());
    }

    @XmlRootElement(name = "Environment")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Environment {
        /**
         * The element name is the field name without its leading underscore; renaming the Java
         * field changes no XML as long as this annotation keeps its name.
         */
        @XmlElement(name = "BusinessEntityType")
        private String _businessEntityType;

        public String getBusinessEntityType() {
            return _businessEntityType;
        }

        public void setBusinessEntityType(String value) {
            this._businessEntityType = value;
        }
        /**
         * Presence test shared by every reference-typed property below: an element is set exactly
         * when its field is non-null, so calling setBusinessEntityType(null) has the same effect
         * as unsetBusinessEntityType.
         */
        public boolean isSetBusinessEntityType() {
            return _businessEntityType != null;
        }
        public void unsetBusinessEntityType() {
            this._businessEntityType = null;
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
         * JAXB maps Calendar to an XML dateTime value by default, so the time zone stored in the
         * Calendar is carried into the written text.
         */
        @XmlElement(name = "CreatedDate")
        private java.util.Calendar _createdDate;

        /**
         * Returns the stored Calendar itself rather than a copy, so a caller that changes its
         * fields also changes what this document holds and writes.
         */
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

        /**
         * JAXB writes a byte array as base64 text by default, so the element holds encoded binary
         * content rather than readable text.
         */
        @XmlElement(name = "DataFile")
        private byte[] _dataFile;

        /**
         * Hands out the stored array itself with no copy; writing into the returned array changes
         * the document's data, and the same holds for the array passed to setDataFile, which is
         * stored as given.
         */
        public byte[] getDataFile() {
            return _dataFile;
        }

        public void setDataFile(byte[] value) {
            this._dataFile = value;
        }
        public boolean isSetDataFile() {
            return _dataFile != null;
        }
        public void unsetDataFile() {
            this._dataFile = null;
        }

        @XmlElement(name = "DataFileName")
        private String _dataFileName;

        public String getDataFileName() {
            return _dataFileName;
        }

        public void setDataFileName(String value) {
            this._dataFileName = value;
        }
        public boolean isSetDataFileName() {
            return _dataFileName != null;
        }
        public void unsetDataFileName() {
            this._dataFileName = null;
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

        @XmlElement(name = "DatabaseDomain")
        private String _databaseDomain;

        public String getDatabaseDomain() {
            return _databaseDomain;
        }

        public void setDatabaseDomain(String value) {
            this._databaseDomain = value;
        }
        public boolean isSetDatabaseDomain() {
            return _databaseDomain != null;
        }
        public void unsetDatabaseDomain() {
            this._databaseDomain = null;
        }

        /**
         * Like every Database* element here, this is free text; nothing in this class validates it
         * or checks it against DatabaseURL, DatabaseIPAddress, DatabasePort or DatabaseName.
         */
        @XmlElement(name = "DatabaseDriver")
        private String _databaseDriver;

        public String getDatabaseDriver() {
            return _databaseDriver;
        }

        public void setDatabaseDriver(String value) {
            this._databaseDriver = value;
        }
        public boolean isSetDatabaseDriver() {
            return _databaseDriver != null;
        }
        public void unsetDatabaseDriver() {
            this._databaseDriver = null;
        }

        @XmlElement(name = "DatabaseIPAddress")
        private String _databaseIPAddress;

        public String getDatabaseIPAddress() {
            return _databaseIPAddress;
        }

        public void setDatabaseIPAddress(String value) {
            this._databaseIPAddress = value;
        }
        public boolean isSetDatabaseIPAddress() {
            return _databaseIPAddress != null;
        }
        public void unsetDatabaseIPAddress() {
            this._databaseIPAddress = null;
        }

        @XmlElement(name = "DatabaseInstanceSchema")
        private String _databaseInstanceSchema;

        public String getDatabaseInstanceSchema() {
            return _databaseInstanceSchema;
        }

        public void setDatabaseInstanceSchema(String value) {
            this._databaseInstanceSchema = value;
        }
        public boolean isSetDatabaseInstanceSchema() {
            return _databaseInstanceSchema != null;
        }
        public void unsetDatabaseInstanceSchema() {
            this._databaseInstanceSchema = null;
        }

        @XmlElement(name = "DatabaseName")
        private String _databaseName;

        public String getDatabaseName() {
            return _databaseName;
        }

        public void setDatabaseName(String value) {
            this._databaseName = value;
        }
        public boolean isSetDatabaseName() {
            return _databaseName != null;
        }
        public void unsetDatabaseName() {
            this._databaseName = null;
        }

        @XmlElement(name = "DatabasePassword")
        private String _databasePassword;

        public String getDatabasePassword() {
            return _databasePassword;
        }

        public void setDatabasePassword(String value) {
            this._databasePassword = value;
        }
        public boolean isSetDatabasePassword() {
            return _databasePassword != null;
        }
        public void unsetDatabasePassword() {
            this._databasePassword = null;
        }

        /**
         * Held as a String, not a number, so any text is kept exactly as given and no range or
         * format check happens here; a caller needing a number must parse it and handle bad input
         * itself.
         */
        @XmlElement(name = "DatabasePort")
        private String _databasePort;

        public String getDatabasePort() {
            return _databasePort;
        }

        public void setDatabasePort(String value) {
            this._databasePort = value;
        }
        public boolean isSetDatabasePort() {
            return _databasePort != null;
        }
        public void unsetDatabasePort() {
            this._databasePort = null;
        }

        @XmlElement(name = "DatabaseType")
        private String _databaseType;

        public String getDatabaseType() {
            return _databaseType;
        }

        public void setDatabaseType(String value) {
            this._databaseType = value;
        }
        public boolean isSetDatabaseType() {
            return _databaseType != null;
        }
        public void unsetDatabaseType() {
            this._databaseType = null;
        }

        @XmlElement(name = "DatabaseURL")
        private String _databaseURL;

        public String getDatabaseURL() {
            return _databaseURL;
        }

        public void setDatabaseURL(String value) {
            this._databaseURL = value;
        }
        public boolean isSetDatabaseURL() {
            return _databaseURL != null;
        }
        public void unsetDatabaseURL() {
            this._databaseURL = null;
        }

        @XmlElement(name = "DatabaseUserName")
        private String _databaseUserName;

        public String getDatabaseUserName() {
            return _databaseUserName;
        }

        public void setDatabaseUserName(String value) {
            this._databaseUserName = value;
        }
        public boolean isSetDatabaseUserName() {
            return _databaseUserName != null;
        }
        public void unsetDatabaseUserName() {
            this._databaseUserName = null;
        }

        /**
         * Boxed rather than primitive so that a missing element stays distinguishable from an
         * explicit false; the same reason applies to every Boolean and Integer field in this
         * class.
         */
        @XmlElement(name = "DisplaySynonymsInScan")
        private Boolean _displaySynonymsInScan;

        /**
         * An absent element reads as false: a document without DisplaySynonymsInScan and one
         * containing false both give false here, and only isSetDisplaySynonymsInScan tells the two
         * apart.
         */
        public boolean getDisplaySynonymsInScan() {
            return _displaySynonymsInScan == null ? false : _displaySynonymsInScan;
        }

        /**
         * The parameter is primitive, so every call marks the element as present; the only way
         * back to absent is unsetDisplaySynonymsInScan.
         */
        public void setDisplaySynonymsInScan(boolean value) {
            this._displaySynonymsInScan = value;
        }
        public boolean isSetDisplaySynonymsInScan() {
            return _displaySynonymsInScan != null;
        }
        public void unsetDisplaySynonymsInScan() {
            this._displaySynonymsInScan = null;
        }

        @XmlElement(name = "DisplayTablesInScan")
        private Boolean _displayTablesInScan;

        /**
         * Folds absence into false in the same way as the synonyms flag, so callers that must
         * distinguish missing from false need isSetDisplayTablesInScan.
         */
        public boolean getDisplayTablesInScan() {
            return _displayTablesInScan == null ? false : _displayTablesInScan;
        }

        public void setDisplayTablesInScan(boolean value) {
            this._displayTablesInScan = value;
        }
        public boolean isSetDisplayTablesInScan() {
            return _displayTablesInScan != null;
        }
        public void unsetDisplayTablesInScan() {
            this._displayTablesInScan = null;
        }

        @XmlElement(name = "DisplayViewsInScan")
        private Boolean _displayViewsInScan;

        /**
         * Returns false when the element is absent, matching the other Display flags.
         */
        public boolean getDisplayViewsInScan() {
            return _displayViewsInScan == null ? false : _displayViewsInScan;
        }

        public void setDisplayViewsInScan(boolean value) {
            this._displayViewsInScan = value;
        }
        public boolean isSetDisplayViewsInScan() {
            return _displayViewsInScan != null;
        }
        public void unsetDisplayViewsInScan() {
            this._displayViewsInScan = null;
        }

        @XmlElement(name = "EnvironmentId")
        private Integer _environmentId;

        /**
         * An absent element reads as 0, so a document carrying EnvironmentId 0 and one lacking the
         * element look alike here; check isSetEnvironmentId before treating 0 as a real id.
         */
        public int getEnvironmentId() {
            return _environmentId == null ? 0 : _environmentId;
        }

        /**
         * Autoboxes the int, so after this call isSetEnvironmentId is true even when the value
         * passed is 0.
         */
        public void setEnvironmentId(int value) {
            this._environmentId = value;
        }
        public boolean isSetEnvironmentId() {
            return _environmentId != null;
        }
        public void unsetEnvironmentId() {
            this._environmentId = null;
        }

        @XmlElement(name = "EnvironmentNotes")
        private String _environmentNotes;

        public String getEnvironmentNotes() {
            return _environmentNotes;
        }

        public void setEnvironmentNotes(String value) {
            this._environmentNotes = value;
        }
        public boolean isSetEnvironmentNotes() {
            return _environmentNotes != null;
        }
        public void unsetEnvironmentNotes() {
            this._environmentNotes = null;
        }

        /**
         * Held as a String, so a delimiter of several characters, or an empty one, is stored
         * exactly as given; nothing here limits it to one character.
         */
        @XmlElement(name = "FieldDelimiter")
        private String _fieldDelimiter;

        public String getFieldDelimiter() {
            return _fieldDelimiter;
        }

        public void setFieldDelimiter(String value) {
            this._fieldDelimiter = value;
        }
        public boolean isSetFieldDelimiter() {
            return _fieldDelimiter != null;
        }
        public void unsetFieldDelimiter() {
            this._fieldDelimiter = null;
        }

        @XmlElement(name = "FileLocation")
        private String _fileLocation;

        public String getFileLocation() {
            return _fileLocation;
        }

        public void setFileLocation(String value) {
            this._fileLocation = value;
        }
        public boolean isSetFileLocation() {
            return _fileLocation != null;
        }
        public void unsetFileLocation() {
            this._fileLocation = null;
        }

        @XmlElement(name = "FileManagementSystemType")
        private String _fileManagementSystemType;

        public String getFileManagementSystemType() {
            return _fileManagementSystemType;
        }

        public void setFileManagementSystemType(String value) {
            this._fileManagementSystemType = value;
        }
        public boolean isSetFileManagementSystemType() {
            return _fileManagementSystemType != null;
        }
        public void unsetFileManagementSystemType() {
            this._fileManagementSystemType = null;
        }

        @XmlElement(name = "IntendedUseDescription")
        private String _intendedUseDescription;

        public String getIntendedUseDescription() {
            return _intendedUseDescription;
        }

        public void setIntendedUseDescription(String value) {
            this._intendedUseDescription = value;
        }
        public boolean isSetIntendedUseDescription() {
            return _intendedUseDescription != null;
        }
        public void unsetIntendedUseDescription() {
            this._intendedUseDescription = null;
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
         * No setter in this class touches this value on its own; it changes only when a caller
         * sets it, independently of LastModifiedBy.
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

        @XmlElement(name = "MaximumNoOfConnectionsPerPartition")
        private Integer _maximumNoOfConnectionsPerPartition;

        /**
         * Returns 0 when absent; the maximum is stored independently of
         * MinimumNoOfConnectionsPerPartition and nothing here compares the two, so a minimum of 10
         * with a maximum of 5 is kept as given.
         */
        public int getMaximumNoOfConnectionsPerPartition() {
            return _maximumNoOfConnectionsPerPartition == null ? 0 : _maximumNoOfConnectionsPerPartition;
        }

        /**
         * Any int is accepted, including zero and negative values; no bounds are enforced by this
         * setter.
         */
        public void setMaximumNoOfConnectionsPerPartition(int value) {
            this._maximumNoOfConnectionsPerPartition = value;
        }
        public boolean isSetMaximumNoOfConnectionsPerPartition() {
            return _maximumNoOfConnectionsPerPartition != null;
        }
        public void unsetMaximumNoOfConnectionsPerPartition() {
            this._maximumNoOfConnectionsPerPartition = null;
        }

        @XmlElement(name = "MinimumNoOfConnectionsPerPartition")
        private Integer _minimumNoOfConnectionsPerPartition;

        /**
         * Absent reads as 0, the same value as an explicit 0, so
         * isSetMinimumNoOfConnectionsPerPartition is the only way to tell them apart.
         */
        public int getMinimumNoOfConnectionsPerPartition() {
            return _minimumNoOfConnectionsPerPartition == null ? 0 : _minimumNoOfConnectionsPerPartition;
        }

        public void setMinimumNoOfConnectionsPerPartition(int value) {
            this._minimumNoOfConnectionsPerPartition = value;
        }
        public boolean isSetMinimumNoOfConnectionsPerPartition() {
            return _minimumNoOfConnectionsPerPartition != null;
        }
        public void unsetMinimumNoOfConnectionsPerPartition() {
            this._minimumNoOfConnectionsPerPartition = null;
        }

        @XmlElement(name = "ModelFileName")
        private String _modelFileName;

        public String getModelFileName() {
            return _modelFileName;
        }

        public void setModelFileName(String value) {
            this._modelFileName = value;
        }
        public boolean isSetModelFileName() {
            return _modelFileName != null;
        }
        public void unsetModelFileName() {
            this._modelFileName = null;
        }

        @XmlElement(name = "NoOfPartitions")
        private Integer _noOfPartitions;

        /**
         * Returns 0 when the element is absent; a caller dividing or looping by this count must
         * handle that 0 case itself.
         */
        public int getNoOfPartitions() {
            return _noOfPartitions == null ? 0 : _noOfPartitions;
        }

        public void setNoOfPartitions(int value) {
            this._noOfPartitions = value;
        }
        public boolean isSetNoOfPartitions() {
            return _noOfPartitions != null;
        }
        public void unsetNoOfPartitions() {
            this._noOfPartitions = null;
        }

        @XmlElement(name = "PasswordEncrypted")
        private Boolean _passwordEncrypted;

        /**
         * A missing PasswordEncrypted element reads as false, exactly as an explicit false does.
         */
        public boolean getPasswordEncrypted() {
            return _passwordEncrypted == null ? false : _passwordEncrypted;
        }

        public void setPasswordEncrypted(boolean value) {
            this._passwordEncrypted = value;
        }
        public boolean isSetPasswordEncrypted() {
            return _passwordEncrypted != null;
        }
        public void unsetPasswordEncrypted() {
            this._passwordEncrypted = null;
        }

        @XmlElement(name = "ProductionEnvironmentName")
        private String _productionEnvironmentName;

        public String getProductionEnvironmentName() {
            return _productionEnvironmentName;
        }

        public void setProductionEnvironmentName(String value) {
            this._productionEnvironmentName = value;
        }
        public boolean isSetProductionEnvironmentName() {
            return _productionEnvironmentName != null;
        }
        public void unsetProductionEnvironmentName() {
            this._productionEnvironmentName = null;
        }

        @XmlElement(name = "ProductionSystemId")
        private String _productionSystemId;

        public String getProductionSystemId() {
            return _productionSystemId;
        }

        public void setProductionSystemId(String value) {
            this._productionSystemId = value;
        }
        public boolean isSetProductionSystemId() {
            return _productionSystemId != null;
        }
        public void unsetProductionSystemId() {
            this._productionSystemId = null;
        }

        @XmlElement(name = "ProductionSystemName")
        private String _productionSystemName;

        public String getProductionSystemName() {
            return _productionSystemName;
        }

        public void setProductionSystemName(String value) {
            this._productionSystemName = value;
        }
        public boolean isSetProductionSystemName() {
            return _productionSystemName != null;
        }
        public void unsetProductionSystemName() {
            this._productionSystemName = null;
        }

        /**
         * Stored as given, like FieldDelimiter; the two delimiters are independent fields and
         * nothing here checks that they differ.
         */
        @XmlElement(name = "RowDelimiter")
        private String _rowDelimiter;

        public String getRowDelimiter() {
            return _rowDelimiter;
        }

        public void setRowDelimiter(String value) {
            this._rowDelimiter = value;
        }
        public boolean isSetRowDelimiter() {
            return _rowDelimiter != null;
        }
        public void unsetRowDelimiter() {
            this._rowDelimiter = null;
        }

        @XmlElement(name = "SapClient")
        private String _sapClient;

        public String getSapClient() {
            return _sapClient;
        }

        public void setSapClient(String value) {
            this._sapClient = value;
        }
        public boolean isSetSapClient() {
            return _sapClient != null;
        }
        public void unsetSapClient() {
            this._sapClient = null;
        }

        @XmlElement(name = "SapDestination")
        private String _sapDestination;

        public String getSapDestination() {
            return _sapDestination;
        }

        public void setSapDestination(String value) {
            this._sapDestination = value;
        }
        public boolean isSetSapDestination() {
            return _sapDestination != null;
        }
        public void unsetSapDestination() {
            this._sapDestination = null;
        }

        /**
         * Holds one string, not a list; this class does not split it into separate entries.
         */
        @XmlElement(name = "SapScanTables")
        private String _sapScanTables;

        public String getSapScanTables() {
            return _sapScanTables;
        }

        public void setSapScanTables(String value) {
            this._sapScanTables = value;
        }
        public boolean isSetSapScanTables() {
            return _sapScanTables != null;
        }
        public void unsetSapScanTables() {
            this._sapScanTables = null;
        }

        @XmlElement(name = "ServerOSVersion")
        private String _serverOSVersion;

        public String getServerOSVersion() {
            return _serverOSVersion;
        }

        public void setServerOSVersion(String value) {
            this._serverOSVersion = value;
        }
        public boolean isSetServerOSVersion() {
            return _serverOSVersion != null;
        }
        public void unsetServerOSVersion() {
            this._serverOSVersion = null;
        }

        @XmlElement(name = "ServerPlatform")
        private String _serverPlatform;

        public String getServerPlatform() {
            return _serverPlatform;
        }

        public void setServerPlatform(String value) {
            this._serverPlatform = value;
        }
        public boolean isSetServerPlatform() {
            return _serverPlatform != null;
        }
        public void unsetServerPlatform() {
            this._serverPlatform = null;
        }

        /**
         * Existing XML binds only if the element name in the annotation stays spelled exactly as
         * it is, whatever the field is renamed to.
         */
        @XmlElement(name = "SpecialApprovalContvyInstructions")
        private String _specialApprovalContvyInstructions;

        public String getSpecialApprovalContvyInstructions() {
            return _specialApprovalContvyInstructions;
        }

        public void setSpecialApprovalContvyInstructions(String value) {
            this._specialApprovalContvyInstructions = value;
        }
        public boolean isSetSpecialApprovalContvyInstructions() {
            return _specialApprovalContvyInstructions != null;
        }
        public void unsetSpecialApprovalContvyInstructions() {
            this._specialApprovalContvyInstructions = null;
        }

        /**
         * Free text: this class defines no set of allowed values, so any string, including an
         * empty one, is stored and written.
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

        @XmlElement(name = "SystemEnvironmentId")
        private Integer _systemEnvironmentId;

        /**
         * Returns 0 when absent, so 0 cannot be told apart from a missing SystemEnvironmentId
         * without isSetSystemEnvironmentId.
         */
        public int getSystemEnvironmentId() {
            return _systemEnvironmentId == null ? 0 : _systemEnvironmentId;
        }

        public void setSystemEnvironmentId(int value) {
            this._systemEnvironmentId = value;
        }
        public boolean isSetSystemEnvironmentId() {
            return _systemEnvironmentId != null;
        }
        public void unsetSystemEnvironmentId() {
            this._systemEnvironmentId = null;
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

        @XmlElement(name = "SystemEnvironmentType")
        private String _systemEnvironmentType;

        public String getSystemEnvironmentType() {
            return _systemEnvironmentType;
        }

        public void setSystemEnvironmentType(String value) {
            this._systemEnvironmentType = value;
        }
        public boolean isSetSystemEnvironmentType() {
            return _systemEnvironmentType != null;
        }
        public void unsetSystemEnvironmentType() {
            this._systemEnvironmentType = null;
        }

        @XmlElement(name = "SystemId")
        private Integer _systemId;

        /**
         * Same absent-as-0 rule as the other Integer ids; EnvironmentId, SystemEnvironmentId and
         * SystemId are separate fields and nothing here links them.
         */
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

        @XmlElement(name = "SystemName")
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

        @XmlElement(name = "SystemNumber")
        private String _systemNumber;

        public String getSystemNumber() {
            return _systemNumber;
        }

        public void setSystemNumber(String value) {
            this._systemNumber = value;
        }
        public boolean isSetSystemNumber() {
            return _systemNumber != null;
        }
        public void unsetSystemNumber() {
            this._systemNumber = null;
        }

        /**
         * Holds an object of the Tables type nested in the tables document class, so the content
         * of this element is bound by that type rather than by anything in this class.
         */
        @XmlElement(name = "Tables")
        private com.analytixds.amm.xml.systemmanager.v1.tables.TablesDocument.Tables _tables;

        public com.analytixds.amm.xml.systemmanager.v1.tables.TablesDocument.Tables getTables() {
            return _tables;
        }

        public void setTables(com.analytixds.amm.xml.systemmanager.v1.tables.TablesDocument.Tables value) {
            this._tables = value;
        }
        public boolean isSetTables() {
            return _tables != null;
        }
        public void unsetTables() {
            this._tables = null;
        }

        /**
         * Always replaces any existing Tables with a fresh empty one, dropping whatever it held,
         * and returns the instance now stored so the caller fills it in place; use getTables to
         * extend the current one instead.
         */
        public com.analytixds.amm.xml.systemmanager.v1.tables.TablesDocument.Tables addNewTables() {
            this._tables = new com.analytixds.amm.xml.systemmanager.v1.tables.TablesDocument.Tables();
            return _tables;
        }

        @XmlElement(name = "UserId")
        private String _userId;

        public String getUserId() {
            return _userId;
        }

        public void setUserId(String value) {
            this._userId = value;
        }
        public boolean isSetUserId() {
            return _userId != null;
        }
        public void unsetUserId() {
            this._userId = null;
        }

        /**
         * Builds bare Environment objects only; unlike the outer Factory it offers no parsing, and
         * its private constructor keeps it from being instantiated.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Environment newInstance() {
                return new Environment();
            }
        }
    }

    /**
     * Entry point for creating or reading whole documents; the private constructor keeps it a
     * holder of static methods only.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Gives a document with no root set until setEnvironment or addNewEnvironment is called.
         */
        public static EnvironmentDocument newInstance() {
            return new EnvironmentDocument();
        }

        /**
         * The options argument is not used, so this returns the same kind of empty document as the
         * no-argument newInstance.
         */
        public static EnvironmentDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new EnvironmentDocument();
        }

        /**
         * Each parse method creates a new empty document and passes it with the source to the base
         * type's static parse, returning that call's result unchanged; an XmlException from that
         * call reaches the caller as is.
         */
        public static EnvironmentDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new EnvironmentDocument(), xml);
        }

        /**
         * Adds IOException to the signature because the content has to be read from the file
         * before it can be bound.
         */
        public static EnvironmentDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new EnvironmentDocument(), file);
        }

        /**
         * Takes the stream as given and leaves how it is consumed to the base type's parse.
         */
        public static EnvironmentDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new EnvironmentDocument(), in);
        }

        /**
         * Character-based counterpart of the stream overload, built the same way on a fresh
         * EnvironmentDocument.
         */
        public static EnvironmentDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new EnvironmentDocument(), in);
        }
    }
}
