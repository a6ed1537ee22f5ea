/*
 * Describes an XML document whose root element is System, as plain Java objects annotated for JAXB
 * and built on the XmlBoundDocument base. SystemDocument keeps the root through the base root(...)
 * calls, and the nested System class holds one private field per child element. Every optional
 * element uses the same pattern: a nullable field, a getter, a setter, an isSet test and an unset
 * that nulls the field. The two Factory classes create empty instances or hand a fresh document to
 * XmlBoundDocument.parse for String, File, InputStream or Reader input.
 */
package com.analytixds.amm.xml.systemmanager.v1.systems;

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
 * The document whose root element is System.
 */
public class SystemDocument extends XmlBoundDocument<SystemDocument.System> {

    /**
     * Creates a document with no root object set by this class; a caller fills it through
     * setSystem, addNewSystem or one of the Factory parse methods.
     */
    public SystemDocument() {
        // Passing System.class tells the base document which annotated type the root element binds
        // to, so parsing yields a System instance.
        super(System.class);
    }

    /**
     * Returns whatever the base currently holds as root; that is the same object that setSystem or
     * addNewSystem last handed to root(...), or the parsed result.
     */
    public System getSystem() {
        return root();
    }

    /**
     * Goes through the same root(...) setter that addNewSystem uses, so either call replaces the
     * document's root object.
     */
    public void setSystem(System value) {
        root(value);
    }

    /**
     * Builds an empty System with every field null, passes it to root(...) and returns the value
     * of that call, so the caller can fill in the new root directly.
     */
    public System addNewSystem() {
        return root(new System());
    }

    /**
     * JAXB reads and writes the private fields directly because of FIELD access, not the accessor
     * methods, so any logic added to a getter or setter is bypassed when XML is parsed or written.
     */
    @XmlRootElement(name = "System")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class System {
        /**
         * The field is an Integer rather than an int so that a missing element stays null instead
         * of being read as 0.
         */
        @XmlElement(name = "AverageConcurrentUsersCount")
        private Integer _averageConcurrentUsersCount;

        /**
         * Maps an absent element to 0, so an unset count and an explicit 0 give the same result
         * here; for example, both a fresh System and one after setAverageConcurrentUsersCount(0)
         * return 0, and only isSetAverageConcurrentUsersCount tells them apart.
         */
        public int getAverageConcurrentUsersCount() {
            return _averageConcurrentUsersCount == null ? 0 : _averageConcurrentUsersCount;
        }

        /**
         * Boxes the int into the field, so after any call, even with 0,
         * isSetAverageConcurrentUsersCount returns true.
         */
        public void setAverageConcurrentUsersCount(int value) {
            this._averageConcurrentUsersCount = value;
        }
        public boolean isSetAverageConcurrentUsersCount() {
            return _averageConcurrentUsersCount != null;
        }
        /**
         * Setting the field back to null is the only way to mark the element absent again; JAXB
         * leaves a null field out when it writes the XML.
         */
        public void unsetAverageConcurrentUsersCount() {
            this._averageConcurrentUsersCount = null;
        }

        @XmlElement(name = "AverageNamedUsersCount")
        private Integer _averageNamedUsersCount;

        /**
         * Uses the same null-to-0 rule as the other count getters.
         */
        public int getAverageNamedUsersCount() {
            return _averageNamedUsersCount == null ? 0 : _averageNamedUsersCount;
        }

        public void setAverageNamedUsersCount(int value) {
            this._averageNamedUsersCount = value;
        }
        public boolean isSetAverageNamedUsersCount() {
            return _averageNamedUsersCount != null;
        }
        public void unsetAverageNamedUsersCount() {
            this._averageNamedUsersCount = null;
        }

        /**
         * Text fields have no default: the getter returns null while the element is absent, and
         * isSetCreatedBy is just a null test on the same field.
         */
        @XmlElement(name = "CreatedBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        /**
         * Accepts null, which has the same effect as unsetCreatedBy.
         */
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
         * JAXB binds java.util.Calendar to an XML date-time value.
         */
        @XmlElement(name = "CreatedDate")
        private java.util.Calendar _createdDate;

        /**
         * Returns the stored Calendar object itself, so a caller that changes it also changes this
         * System's created date.
         */
        public java.util.Calendar getCreatedDate() {
            return _createdDate;
        }

        /**
         * Keeps the caller's Calendar reference; later changes the caller makes to that object
         * show up here.
         */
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
         * The field name keeps the element's capitalised spelling; only the XmlElement name
         * decides which XML element is matched.
         */
        @XmlElement(name = "DBMSPlatform")
        private String _DBMSPlatform;

        public String getDBMSPlatform() {
            return _DBMSPlatform;
        }

        public void setDBMSPlatform(String value) {
            this._DBMSPlatform = value;
        }
        public boolean isSetDBMSPlatform() {
            return _DBMSPlatform != null;
        }
        public void unsetDBMSPlatform() {
            this._DBMSPlatform = null;
        }

        @XmlElement(name = "DBMSVersion")
        private String _DBMSVersion;

        public String getDBMSVersion() {
            return _DBMSVersion;
        }

        public void setDBMSVersion(String value) {
            this._DBMSVersion = value;
        }
        public boolean isSetDBMSVersion() {
            return _DBMSVersion != null;
        }
        public void unsetDBMSVersion() {
            this._DBMSVersion = null;
        }

        /**
         * Held as free text; the setter stores any string as given, with no format checks.
         */
        @XmlElement(name = "DailyBatchExtractWindow")
        private String _dailyBatchExtractWindow;

        public String getDailyBatchExtractWindow() {
            return _dailyBatchExtractWindow;
        }

        public void setDailyBatchExtractWindow(String value) {
            this._dailyBatchExtractWindow = value;
        }
        public boolean isSetDailyBatchExtractWindow() {
            return _dailyBatchExtractWindow != null;
        }
        public void unsetDailyBatchExtractWindow() {
            this._dailyBatchExtractWindow = null;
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

        @XmlElement(name = "ESBPlatformType")
        private String _ESBPlatformType;

        public String getESBPlatformType() {
            return _ESBPlatformType;
        }

        public void setESBPlatformType(String value) {
            this._ESBPlatformType = value;
        }
        public boolean isSetESBPlatformType() {
            return _ESBPlatformType != null;
        }
        public void unsetESBPlatformType() {
            this._ESBPlatformType = null;
        }

        @XmlElement(name = "ESBQManagerName")
        private String _ESBQManagerName;

        public String getESBQManagerName() {
            return _ESBQManagerName;
        }

        public void setESBQManagerName(String value) {
            this._ESBQManagerName = value;
        }
        public boolean isSetESBQManagerName() {
            return _ESBQManagerName != null;
        }
        public void unsetESBQManagerName() {
            this._ESBQManagerName = null;
        }

        @XmlElement(name = "EndOfDayDefinition")
        private String _endOfDayDefinition;

        public String getEndOfDayDefinition() {
            return _endOfDayDefinition;
        }

        public void setEndOfDayDefinition(String value) {
            this._endOfDayDefinition = value;
        }
        public boolean isSetEndOfDayDefinition() {
            return _endOfDayDefinition != null;
        }
        public void unsetEndOfDayDefinition() {
            this._endOfDayDefinition = null;
        }

        /**
         * Holds the nested Environments object defined in the environments package, and JAXB binds
         * it as a child element.
         */
        @XmlElement(name = "Environments")
        private com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentsDocument.Environments _environments;

        public com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentsDocument.Environments getEnvironments() {
            return _environments;
        }

        /**
         * Stores the reference as given, so passing the same Environments object to two System
         * instances makes them share it.
         */
        public void setEnvironments(com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentsDocument.Environments value) {
            this._environments = value;
        }
        public boolean isSetEnvironments() {
            return _environments != null;
        }
        public void unsetEnvironments() {
            this._environments = null;
        }

        /**
         * Always replaces the current Environments, even one already filled in, with a new empty
         * object and returns it for the caller to populate; call getEnvironments first if the old
         * one must be kept.
         */
        public com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentsDocument.Environments addNewEnvironments() {
            this._environments = new com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentsDocument.Environments();
            return _environments;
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

        /**
         * The element name is matched exactly as spelled here, so XML using a different spelling
         * is not bound to this field.
         */
        @XmlElement(name = "FileManagmentSystemType")
        private String _fileManagmentSystemType;

        public String getFileManagmentSystemType() {
            return _fileManagmentSystemType;
        }

        public void setFileManagmentSystemType(String value) {
            this._fileManagmentSystemType = value;
        }
        public boolean isSetFileManagmentSystemType() {
            return _fileManagmentSystemType != null;
        }
        public void unsetFileManagmentSystemType() {
            this._fileManagmentSystemType = null;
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
         * Same Calendar handling as CreatedDate: the getter returns the stored object.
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

        @XmlElement(name = "Release")
        private String _release;

        public String getRelease() {
            return _release;
        }

        public void setRelease(String value) {
            this._release = value;
        }
        public boolean isSetRelease() {
            return _release != null;
        }
        public void unsetRelease() {
            this._release = null;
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
         * Matched by this exact element spelling, like FileManagmentSystemType.
         */
        @XmlElement(name = "SpecialInsructionsComments")
        private String _specialInsructionsComments;

        public String getSpecialInsructionsComments() {
            return _specialInsructionsComments;
        }

        public void setSpecialInsructionsComments(String value) {
            this._specialInsructionsComments = value;
        }
        public boolean isSetSpecialInsructionsComments() {
            return _specialInsructionsComments != null;
        }
        public void unsetSpecialInsructionsComments() {
            this._specialInsructionsComments = null;
        }

        @XmlElement(name = "SystemBusinessPurposeShort")
        private String _systemBusinessPurposeShort;

        public String getSystemBusinessPurposeShort() {
            return _systemBusinessPurposeShort;
        }

        public void setSystemBusinessPurposeShort(String value) {
            this._systemBusinessPurposeShort = value;
        }
        public boolean isSetSystemBusinessPurposeShort() {
            return _systemBusinessPurposeShort != null;
        }
        public void unsetSystemBusinessPurposeShort() {
            this._systemBusinessPurposeShort = null;
        }

        @XmlElement(name = "SystemDescriptionLong")
        private String _systemDescriptionLong;

        public String getSystemDescriptionLong() {
            return _systemDescriptionLong;
        }

        public void setSystemDescriptionLong(String value) {
            this._systemDescriptionLong = value;
        }
        public boolean isSetSystemDescriptionLong() {
            return _systemDescriptionLong != null;
        }
        public void unsetSystemDescriptionLong() {
            this._systemDescriptionLong = null;
        }

        /**
         * An int with a 0 default when unset, so a stored id of 0 and a missing id look the same
         * through getSystemId; check isSetSystemId before treating 0 as a real id.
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

        /**
         * Plain text with no format validation in the setter.
         */
        @XmlElement(name = "SystemOwnerEmail")
        private String _systemOwnerEmail;

        public String getSystemOwnerEmail() {
            return _systemOwnerEmail;
        }

        public void setSystemOwnerEmail(String value) {
            this._systemOwnerEmail = value;
        }
        public boolean isSetSystemOwnerEmail() {
            return _systemOwnerEmail != null;
        }
        public void unsetSystemOwnerEmail() {
            this._systemOwnerEmail = null;
        }

        @XmlElement(name = "SystemOwnerFullName")
        private String _systemOwnerFullName;

        public String getSystemOwnerFullName() {
            return _systemOwnerFullName;
        }

        public void setSystemOwnerFullName(String value) {
            this._systemOwnerFullName = value;
        }
        public boolean isSetSystemOwnerFullName() {
            return _systemOwnerFullName != null;
        }
        public void unsetSystemOwnerFullName() {
            this._systemOwnerFullName = null;
        }

        @XmlElement(name = "SystemOwnerTelephone")
        private String _systemOwnerTelephone;

        public String getSystemOwnerTelephone() {
            return _systemOwnerTelephone;
        }

        public void setSystemOwnerTelephone(String value) {
            this._systemOwnerTelephone = value;
        }
        public boolean isSetSystemOwnerTelephone() {
            return _systemOwnerTelephone != null;
        }
        public void unsetSystemOwnerTelephone() {
            this._systemOwnerTelephone = null;
        }

        @XmlElement(name = "SystemPrimaryMoveType")
        private String _systemPrimaryMoveType;

        public String getSystemPrimaryMoveType() {
            return _systemPrimaryMoveType;
        }

        public void setSystemPrimaryMoveType(String value) {
            this._systemPrimaryMoveType = value;
        }
        public boolean isSetSystemPrimaryMoveType() {
            return _systemPrimaryMoveType != null;
        }
        public void unsetSystemPrimaryMoveType() {
            this._systemPrimaryMoveType = null;
        }

        /**
         * Kept as a string, not a number, so nothing here parses or range-checks the size; callers
         * that need arithmetic must convert it themselves.
         */
        @XmlElement(name = "TotalDBSizeInGB")
        private String _totalDBSizeInGB;

        public String getTotalDBSizeInGB() {
            return _totalDBSizeInGB;
        }

        public void setTotalDBSizeInGB(String value) {
            this._totalDBSizeInGB = value;
        }
        public boolean isSetTotalDBSizeInGB() {
            return _totalDBSizeInGB != null;
        }
        public void unsetTotalDBSizeInGB() {
            this._totalDBSizeInGB = null;
        }

        /**
         * Follows the Integer pattern: getTotalTableCount reports 0 when absent.
         */
        @XmlElement(name = "TotalTableCount")
        private Integer _totalTableCount;

        public int getTotalTableCount() {
            return _totalTableCount == null ? 0 : _totalTableCount;
        }

        public void setTotalTableCount(int value) {
            this._totalTableCount = value;
        }
        public boolean isSetTotalTableCount() {
            return _totalTableCount != null;
        }
        public void unsetTotalTableCount() {
            this._totalTableCount = null;
        }

        /**
         * Has a private constructor so it cannot be instantiated; newInstance is the same as
         * calling new System().
         */
        public static final class Factory {
            private Factory() {
            }
            public static System newInstance() {
                return new System();
            }
        }
    }

    /**
     * Collects the static ways to obtain a SystemDocument; its private constructor keeps it from
     * being instantiated.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Returns a document that has no root object yet.
         */
        public static SystemDocument newInstance() {
            return new SystemDocument();
        }

        /**
         * The options argument is not read; the result is the same as the no-argument newInstance.
         */
        public static SystemDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new SystemDocument();
        }

        /**
         * Gives a fresh SystemDocument to the base parse method and returns what that call
         * returns; this call is declared to throw only XmlException.
         */
        public static SystemDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new SystemDocument(), xml);
        }

        /**
         * Same as the String form, but the File and stream variants also declare IOException for
         * read failures.
         */
        public static SystemDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SystemDocument(), file);
        }

        public static SystemDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SystemDocument(), in);
        }

        public static SystemDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SystemDocument(), in);
        }
    }
}
