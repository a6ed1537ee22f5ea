/*
 * Binds an artifactTemplate XML element from the reqm artifacts package to the nested
 * ArtifactTemplate object through JAXB field annotations, with the root held by the
 * XmlBoundDocument base. ArtifactTemplate carries optional text values, two Calendar timestamps,
 * two boxed boolean flags and three optional nested blocks: an ArtifactTemplates group, a reqm
 * common properties block and a SpecificationArtifacts group. Each field uses null to mean absent,
 * with isSet and unset methods built on that, and each nested block also has an addNew method that
 * installs a new empty instance. Factory methods create empty documents or pass a newly built one,
 * with the input, to the base parse methods.
 */
package com.analytixds.amm.xml.reqm.v1.artifacts;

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
 * The document whose root element is artifactTemplate.
 */
public class ArtifactTemplateDocument extends XmlBoundDocument<ArtifactTemplateDocument.ArtifactTemplate> {

    /**
     * Passes ArtifactTemplate.class to the base constructor, fixing the root type of this
     * document.
     */
    public ArtifactTemplateDocument() {
        super(ArtifactTemplate.class);
    }

    public ArtifactTemplate getArtifactTemplate() {
        return root();
    }

    public void setArtifactTemplate(ArtifactTemplate value) {
        root(value);
    }

    /**
     * Builds an empty ArtifactTemplate with every field null, passes it to root(value) and returns
     * that call's result.
     */
    public ArtifactTemplate addNewArtifactTemplate() {
        return root(new ArtifactTemplate());
    }

    /**
     * JAXB maps this class to the artifactTemplate element. Field access means the annotated
     * private fields decide the child elements, and null fields are left out on output because
     * none is declared nillable.
     */
    @XmlRootElement(name = "artifactTemplate")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ArtifactTemplate {
        /**
         * Nested artifactTemplates element of the ArtifactTemplates type, held by reference. It
         * stays null until it is set or addNewArtifactTemplates is called.
         */
        @XmlElement(name = "artifactTemplates")
        private com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplatesDocument.ArtifactTemplates _artifactTemplates;

        public com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplatesDocument.ArtifactTemplates getArtifactTemplates() {
            return _artifactTemplates;
        }

        public void setArtifactTemplates(com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplatesDocument.ArtifactTemplates value) {
            this._artifactTemplates = value;
        }
        public boolean isSetArtifactTemplates() {
            return _artifactTemplates != null;
        }
        public void unsetArtifactTemplates() {
            this._artifactTemplates = null;
        }

        /**
         * Drops any existing group and installs a new empty one, returning it so that children can
         * be added. The old group's contents are not carried over.
         */
        public com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplatesDocument.ArtifactTemplates addNewArtifactTemplates() {
            this._artifactTemplates = new com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplatesDocument.ArtifactTemplates();
            return _artifactTemplates;
        }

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
         * Both Calendar fields are stored and returned by reference, so changing a returned
         * Calendar changes the value this template holds.
         */
        @XmlElement(name = "createdDate")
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

        /**
         * Boxed so that an absent flag can be told apart from an explicit false.
         */
        @XmlElement(name = "descriptionEnabled")
        private Boolean _descriptionEnabled;

        /**
         * An unset flag reads as false. After unsetDescriptionEnabled, the getter returns false
         * and isSetDescriptionEnabled returns false, and after setDescriptionEnabled(false) the
         * getter still returns false but isSet returns true.
         */
        public boolean getDescriptionEnabled() {
            return _descriptionEnabled == null ? false : _descriptionEnabled;
        }

        /**
         * Autoboxing stores a non-null Boolean, so any call, even with false, marks the flag as
         * present.
         */
        public void setDescriptionEnabled(boolean value) {
            this._descriptionEnabled = value;
        }
        public boolean isSetDescriptionEnabled() {
            return _descriptionEnabled != null;
        }
        public void unsetDescriptionEnabled() {
            this._descriptionEnabled = null;
        }

        @XmlElement(name = "documentUploadEnabled")
        private Boolean _documentUploadEnabled;

        /**
         * Uses the same default as descriptionEnabled, so a missing documentUploadEnabled element
         * reads as false. Use isSetDocumentUploadEnabled to tell missing apart from explicitly
         * false.
         */
        public boolean getDocumentUploadEnabled() {
            return _documentUploadEnabled == null ? false : _documentUploadEnabled;
        }

        public void setDocumentUploadEnabled(boolean value) {
            this._documentUploadEnabled = value;
        }
        public boolean isSetDocumentUploadEnabled() {
            return _documentUploadEnabled != null;
        }
        public void unsetDocumentUploadEnabled() {
            this._documentUploadEnabled = null;
        }

        /**
         * Unlike the report id, this id is text, so there is no numeric default and getId returns
         * null when the id is absent.
         */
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

        @XmlElement(name = "notes")
        private String _notes;

        public String getNotes() {
            return _notes;
        }

        public void setNotes(String value) {
            this._notes = value;
        }
        public boolean isSetNotes() {
            return _notes != null;
        }
        public void unsetNotes() {
            this._notes = null;
        }

        /**
         * Properties type from the reqm common package, which is a different class from the repm
         * common Properties that reports use. The two are not interchangeable.
         */
        @XmlElement(name = "properties")
        private com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties _properties;

        public com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties getProperties() {
            return _properties;
        }

        public void setProperties(com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties value) {
            this._properties = value;
        }
        public boolean isSetProperties() {
            return _properties != null;
        }
        public void unsetProperties() {
            this._properties = null;
        }

        /**
         * Replaces any current properties with a new empty instance and returns it. Anything held
         * by the earlier object is no longer reachable from this template.
         */
        public com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties addNewProperties() {
            this._properties = new com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties();
            return _properties;
        }

        @XmlElement(name = "specificationArtifacts")
        private com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactsDocument.SpecificationArtifacts _specificationArtifacts;

        public com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactsDocument.SpecificationArtifacts getSpecificationArtifacts() {
            return _specificationArtifacts;
        }

        public void setSpecificationArtifacts(com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactsDocument.SpecificationArtifacts value) {
            this._specificationArtifacts = value;
        }
        public boolean isSetSpecificationArtifacts() {
            return _specificationArtifacts != null;
        }
        public void unsetSpecificationArtifacts() {
            this._specificationArtifacts = null;
        }

        /**
         * Uses the same replace-and-return pattern for specificationArtifacts, so calling it twice
         * drops the first group from this template.
         */
        public com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactsDocument.SpecificationArtifacts addNewSpecificationArtifacts() {
            this._specificationArtifacts = new com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactsDocument.SpecificationArtifacts();
            return _specificationArtifacts;
        }

        /**
         * Kept as raw text, and no check of allowed values happens in this class.
         */
        @XmlElement(name = "treeNodePolicy")
        private String _treeNodePolicy;

        public String getTreeNodePolicy() {
            return _treeNodePolicy;
        }

        public void setTreeNodePolicy(String value) {
            this._treeNodePolicy = value;
        }
        public boolean isSetTreeNodePolicy() {
            return _treeNodePolicy != null;
        }
        public void unsetTreeNodePolicy() {
            this._treeNodePolicy = null;
        }

        /**
         * Creates a bare ArtifactTemplate with all fields null, not attached to any document.
         */
        public static final class Factory {
            private Factory() {
            }
            public static ArtifactTemplate newInstance() {
                return new ArtifactTemplate();
            }
        }
    }

    /**
     * Each parse overload constructs a new ArtifactTemplateDocument and passes it with the input
     * to XmlBoundDocument.parse, returning that result. Only the String overload omits IOException
     * from its throws clause.
     */
    public static final class Factory {
        private Factory() {
        }

        public static ArtifactTemplateDocument newInstance() {
            return new ArtifactTemplateDocument();
        }

        public static ArtifactTemplateDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ArtifactTemplateDocument();
        }

        public static ArtifactTemplateDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ArtifactTemplateDocument(), xml);
        }

        public static ArtifactTemplateDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ArtifactTemplateDocument(), file);
        }

        public static ArtifactTemplateDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ArtifactTemplateDocument(), in);
        }

        public static ArtifactTemplateDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ArtifactTemplateDocument(), in);
        }
    }
}
