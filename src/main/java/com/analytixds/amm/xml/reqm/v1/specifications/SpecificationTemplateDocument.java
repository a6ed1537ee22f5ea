/*
 * Binds a specificationTemplate XML element to a Java object through JAXB field annotations and
 * wraps it as an XmlBoundDocument root. A template holds a nested artifactTemplates element typed
 * by ArtifactTemplatesDocument, plus naming, audit strings and two Calendar timestamps, each
 * nullable to mark an absent element. Specification in SpecificationDocument embeds this same
 * SpecificationTemplate type, so one class serves both as a standalone document root and as a
 * nested element.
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
 * The document whose root element is specificationTemplate.
 */
public class SpecificationTemplateDocument extends XmlBoundDocument<SpecificationTemplateDocument.SpecificationTemplate> {

    /**
     * Gives the base class the root's concrete class at run time, which generic type erasure would
     * otherwise hide.
     */
    public SpecificationTemplateDocument() {
        super(SpecificationTemplate.class);
    }

    public SpecificationTemplate getSpecificationTemplate() {
        return root();
    }

    public void setSpecificationTemplate(SpecificationTemplate value) {
        root(value);
    }

    /**
     * Stores a new empty template as the root through root(...) and returns the result, so any
     * earlier root is replaced.
     */
    public SpecificationTemplate addNewSpecificationTemplate() {
        return root(new SpecificationTemplate());
    }

    @XmlRootElement(name = "specificationTemplate")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SpecificationTemplate {
        /**
         * The nested artifact templates are held by direct reference; changes made through the
         * getter's result are reflected here without calling the setter.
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
         * Discards any current artifactTemplates and installs a new empty one, returning it so the
         * caller can populate it in place.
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
         * Calendar maps to an XML date-time under JAXB's defaults. The getter returns this same
         * object, so a caller that mutates it alters the stored creation date.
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
         * Nothing here refreshes this date or lastModifiedBy when other fields change, so callers
         * must set them explicitly.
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

        /**
         * The private constructor blocks instantiation; newInstance yields a detached empty
         * template, ready to attach with setSpecificationTemplate.
         */
        public static final class Factory {
            private Factory() {
            }
            public static SpecificationTemplate newInstance() {
                return new SpecificationTemplate();
            }
        }
    }

    /**
     * Every method creates its own SpecificationTemplateDocument, so results from separate calls
     * share no state.
     */
    public static final class Factory {
        private Factory() {
        }

        public static SpecificationTemplateDocument newInstance() {
            return new SpecificationTemplateDocument();
        }

        public static SpecificationTemplateDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new SpecificationTemplateDocument();
        }

        /**
         * Declares only XmlException because the source is an in-memory string; the other parse
         * overloads add IOException for reading their source.
         */
        public static SpecificationTemplateDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new SpecificationTemplateDocument(), xml);
        }

        public static SpecificationTemplateDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationTemplateDocument(), file);
        }

        public static SpecificationTemplateDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationTemplateDocument(), in);
        }

        public static SpecificationTemplateDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationTemplateDocument(), in);
        }
    }
}
