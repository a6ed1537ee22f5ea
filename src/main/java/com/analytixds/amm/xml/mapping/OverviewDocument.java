/*
 * Binds an XML document whose root element is overview to a plain Java object through JAXB field
 * annotations. The outer class keeps the root in its generic base class and passes its own getter
 * and setter calls to the base root() methods. The nested Overview holds nine optional child
 * elements, and each one has a getter, a setter, an isSet test and an unset method. The two
 * Factory classes create empty objects, and the outer one also builds a document from a string,
 * file, stream or reader.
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
 * The document whose root element is overview.
 */
public class OverviewDocument extends XmlBoundDocument<OverviewDocument.Overview> {

    /**
     * Gives the base class the Overview class object, because the generic type argument alone is
     * erased at runtime.
     */
    public OverviewDocument() {
        super(Overview.class);
    }

    public Overview getOverview() {
        return root();
    }

    public void setOverview(Overview value) {
        root(value);
    }

    /**
     * Replaces any existing root with a new empty Overview, so fields set on the old root are no
     * longer reachable from this document, and returns whatever the base root(value) call returns.
     */
    public Overview addNewOverview() {
        return root(new Overview());
    }

    @XmlRootElement(name = "overview")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Overview {
        @XmlElement(name = "createdBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        /**
         * Only null counts as unset, so an empty string is still reported as set.
         */
        public boolean isSetCreatedBy() {
            return _createdBy != null;
        }
        /**
         * Setting the field back to null clears it, and a null, non-nillable element is left out
         * when JAXB marshals the object.
         */
        public void unsetCreatedBy() {
            this._createdBy = null;
        }

        /**
         * Stores the date-time as raw text, and nothing here checks its format.
         */
        @XmlElement(name = "createdDateTime")
        private String _createdDateTime;

        public String getCreatedDateTime() {
            return _createdDateTime;
        }

        public void setCreatedDateTime(String value) {
            this._createdDateTime = value;
        }
        public boolean isSetCreatedDateTime() {
            return _createdDateTime != null;
        }
        public void unsetCreatedDateTime() {
            this._createdDateTime = null;
        }

        @XmlElement(name = "jobNameXRef")
        private String _jobNameXRef;

        public String getJobNameXRef() {
            return _jobNameXRef;
        }

        public void setJobNameXRef(String value) {
            this._jobNameXRef = value;
        }
        public boolean isSetJobNameXRef() {
            return _jobNameXRef != null;
        }
        public void unsetJobNameXRef() {
            this._jobNameXRef = null;
        }

        /**
         * JAXB turns the element text into a BigDecimal, which keeps scale, so "1.1" and "1.10"
         * parse to values that equals() treats as different but compareTo() treats as equal.
         */
        @XmlElement(name = "mapSpecVersion")
        private java.math.BigDecimal _mapSpecVersion;

        public java.math.BigDecimal getMapSpecVersion() {
            return _mapSpecVersion;
        }

        public void setMapSpecVersion(java.math.BigDecimal value) {
            this._mapSpecVersion = value;
        }
        public boolean isSetMapSpecVersion() {
            return _mapSpecVersion != null;
        }
        public void unsetMapSpecVersion() {
            this._mapSpecVersion = null;
        }

        @XmlElement(name = "mappingDescription")
        private String _mappingDescription;

        public String getMappingDescription() {
            return _mappingDescription;
        }

        public void setMappingDescription(String value) {
            this._mappingDescription = value;
        }
        public boolean isSetMappingDescription() {
            return _mappingDescription != null;
        }
        public void unsetMappingDescription() {
            this._mappingDescription = null;
        }

        @XmlElement(name = "modifiedBy")
        private String _modifiedBy;

        public String getModifiedBy() {
            return _modifiedBy;
        }

        public void setModifiedBy(String value) {
            this._modifiedBy = value;
        }
        public boolean isSetModifiedBy() {
            return _modifiedBy != null;
        }
        public void unsetModifiedBy() {
            this._modifiedBy = null;
        }

        @XmlElement(name = "modifiedDateTime")
        private String _modifiedDateTime;

        public String getModifiedDateTime() {
            return _modifiedDateTime;
        }

        public void setModifiedDateTime(String value) {
            this._modifiedDateTime = value;
        }
        public boolean isSetModifiedDateTime() {
            return _modifiedDateTime != null;
        }
        public void unsetModifiedDateTime() {
            this._modifiedDateTime = null;
        }

        /**
         * Like the other string elements, a specificationName missing from the parsed XML leaves
         * this field null.
         */
        @XmlElement(name = "specificationName")
        private String _specificationName;

        public String getSpecificationName() {
            return _specificationName;
        }

        public void setSpecificationName(String value) {
            this._specificationName = value;
        }
        public boolean isSetSpecificationName() {
            return _specificationName != null;
        }
        public void unsetSpecificationName() {
            this._specificationName = null;
        }

        @XmlElement(name = "versionLabel")
        private String _versionLabel;

        public String getVersionLabel() {
            return _versionLabel;
        }

        public void setVersionLabel(String value) {
            this._versionLabel = value;
        }
        public boolean isSetVersionLabel() {
            return _versionLabel != null;
        }
        public void unsetVersionLabel() {
            this._versionLabel = null;
        }

        /**
         * Exists only to construct empty Overview instances, and the private constructor prevents
         * anyone from creating a Factory.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Overview newInstance() {
                return new Overview();
            }
        }
    }

    /**
     * Static entry points for creating or reading an OverviewDocument, and the private constructor
     * keeps the class from being instantiated.
     */
    public static final class Factory {
        private Factory() {
        }

        public static OverviewDocument newInstance() {
            return new OverviewDocument();
        }

        public static OverviewDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new OverviewDocument();
        }

        /**
         * Each parse overload gives a new, empty document and the source to the base class's
         * static parse and returns its result, so every call works on a separate instance that no
         * other call shares.
         */
        public static OverviewDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new OverviewDocument(), xml);
        }

        public static OverviewDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new OverviewDocument(), file);
        }

        /**
         * The caller still owns the stream and is responsible for closing it.
         */
        public static OverviewDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new OverviewDocument(), in);
        }

        public static OverviewDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new OverviewDocument(), in);
        }
    }
}
