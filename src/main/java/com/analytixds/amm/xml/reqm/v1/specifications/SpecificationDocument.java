/*
 * Binds a specification XML element to a Java object through JAXB field annotations and wraps it
 * as the root of an XmlBoundDocument. A Specification holds string values for names, ownership,
 * status and version data, two Calendar timestamps, and one nested specificationTemplate element
 * typed by SpecificationTemplateDocument, so a template travels inline with its specification.
 * Trees are built through addNewSpecification and the setters, or read through a Factory.parse
 * overload that fills a fresh document.
 */
package com.analytixds.amm.xml.reqm.v1.specifications;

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
 * The document whose root element is specification.
 */
public class SpecificationDocument extends XmlBoundDocument<SpecificationDocument.Specification> {

    /**
     * Gives the base class Specification.class so it knows the concrete root type at run time,
     * which generic type erasure would otherwise hide.
     */
    public SpecificationDocument() {
        super(Specification.class);
    }

    public Specification getSpecification() {
        return root();
    }

    public void setSpecification(Specification value) {
        root(value);
    }

    /**
     * Hands a new empty Specification to root(...) and returns the result, so any earlier root is
     * discarded rather than merged with the new one.
     */
    public Specification addNewSpecification() {
        return root(new Specification());
    }

    @XmlRootElement(name = "specification")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Specification {
        /**
         * Each String element uses null for absent: isSet tests for non-null, unset restores null,
         * and JAXB omits a null element on output.
         */
        @XmlElement(name = "createdBy")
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
         * JAXB maps java.util.Calendar to an XML date-time by default, so this element is read and
         * written in that lexical form.
         */
        @XmlElement(name = "createdDate")
        private java.util.Calendar _createdDate;

        /**
         * Returns the stored Calendar itself, not a copy, so a caller that changes the returned
         * object changes this Specification's creation date too.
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

        @XmlElement(name = "description")
        private String _description;

        public String getDescription() {
            return _description;
        }

        public void setDescription(String value) {
            this._description = value;
        }
        public boolean isSetDescription() {
            return _description != null;
        }
        public void unsetDescription() {
            this._description = null;
        }

        @XmlElement(name = "id")
        private String _id;

        public String getId() {
            return _id;
        }

        public void setId(String value) {
            this._id = value;
        }
        public boolean isSetId() {
            return _id != null;
        }
        public void unsetId() {
            this._id = null;
        }

        @XmlElement(name = "lastModifiedBy")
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
         * Nothing in this class updates lastModifiedBy or lastModifiedDate when other setters run,
         * so callers that want them current must set both themselves.
         */
        @XmlElement(name = "lastModifiedDate")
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

        @XmlElement(name = "name")
        private String _name;

        public String getName() {
            return _name;
        }

        public void setName(String value) {
            this._name = value;
        }
        public boolean isSetName() {
            return _name != null;
        }
        public void unsetName() {
            this._name = null;
        }

        @XmlElement(name = "owner")
        private String _owner;

        public String getOwner() {
            return _owner;
        }

        public void setOwner(String value) {
            this._owner = value;
        }
        public boolean isSetOwner() {
            return _owner != null;
        }
        public void unsetOwner() {
            this._owner = null;
        }

        @XmlElement(name = "progressStatus")
        private String _progressStatus;

        public String getProgressStatus() {
            return _progressStatus;
        }

        public void setProgressStatus(String value) {
            this._progressStatus = value;
        }
        public boolean isSetProgressStatus() {
            return _progressStatus != null;
        }
        public void unsetProgressStatus() {
            this._progressStatus = null;
        }

        /**
         * Holds the nested template by direct reference, so edits made through
         * getSpecificationTemplate's result show up here without a further set call.
         */
        @XmlElement(name = "specificationTemplate")
        private com.analytixds.amm.xml.reqm.v1.specifications.SpecificationTemplateDocument.SpecificationTemplate _specificationTemplate;

        public com.analytixds.amm.xml.reqm.v1.specifications.SpecificationTemplateDocument.SpecificationTemplate getSpecificationTemplate() {
            return _specificationTemplate;
        }

        public void setSpecificationTemplate(com.analytixds.amm.xml.reqm.v1.specifications.SpecificationTemplateDocument.SpecificationTemplate value) {
            this._specificationTemplate = value;
        }
        public boolean isSetSpecificationTemplate() {
            return _specificationTemplate != null;
        }
        public void unsetSpecificationTemplate() {
            this._specificationTemplate = null;
        }

        /**
         * Replaces any existing template with a new empty one and returns it; the previous
         * template is dropped from this Specification, so fill in the returned object.
         */
        public com.analytixds.amm.xml.reqm.v1.specifications.SpecificationTemplateDocument.SpecificationTemplate addNewSpecificationTemplate() {
            this._specificationTemplate = new com.analytixds.amm.xml.reqm.v1.specifications.SpecificationTemplateDocument.SpecificationTemplate();
            return _specificationTemplate;
        }

        @XmlElement(name = "status")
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
         * version, versionDescription and versionLabel are independent strings, and setting one
         * never changes the others.
         */
        @XmlElement(name = "version")
        private String _version;

        public String getVersion() {
            return _version;
        }

        public void setVersion(String value) {
            this._version = value;
        }
        public boolean isSetVersion() {
            return _version != null;
        }
        public void unsetVersion() {
            this._version = null;
        }

        @XmlElement(name = "versionDescription")
        private String _versionDescription;

        public String getVersionDescription() {
            return _versionDescription;
        }

        public void setVersionDescription(String value) {
            this._versionDescription = value;
        }
        public boolean isSetVersionDescription() {
            return _versionDescription != null;
        }
        public void unsetVersionDescription() {
            this._versionDescription = null;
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
         * The private constructor blocks instantiation; newInstance returns a new empty
         * Specification that is not yet attached to any document or list.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Specification newInstance() {
                return new Specification();
            }
        }
    }

    /**
     * Each method builds a new SpecificationDocument, so parse calls never share a document.
     */
    public static final class Factory {
        private Factory() {
        }

        public static SpecificationDocument newInstance() {
            return new SpecificationDocument();
        }

        public static SpecificationDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new SpecificationDocument();
        }

        /**
         * Only this overload omits IOException, because it reads from an in-memory string; the
         * file, stream and reader overloads also declare it for read failures.
         */
        public static SpecificationDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new SpecificationDocument(), xml);
        }

        public static SpecificationDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationDocument(), file);
        }

        public static SpecificationDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationDocument(), in);
        }

        public static SpecificationDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationDocument(), in);
        }
    }
}
