/*
 * Binds an XML document whose root element is specificationArtifact to a JAXB-annotated class
 * holding one artifact's descriptive text, its creation and last-change details, and an optional
 * properties block. Every field follows one pattern: null stands for an absent element, isSet
 * tests for non-null, and unset puts null back. Under JAXB field access, null fields are left out
 * when the object is written, and elements missing on read stay null. The properties block reuses
 * PropertiesDocument.Properties, so the same container type appears both here and as the root of
 * its own document. The Factory builds or parses whole documents through the XmlBoundDocument
 * base.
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
 * The document whose root element is specificationArtifact.
 */
public class SpecificationArtifactDocument extends XmlBoundDocument<SpecificationArtifactDocument.SpecificationArtifact> {

    /**
     * Hands SpecificationArtifact.class to the base constructor, tying this document to that root
     * type.
     */
    public SpecificationArtifactDocument() {
        super(SpecificationArtifact.class);
    }

    public SpecificationArtifact getSpecificationArtifact() {
        return root();
    }

    public void setSpecificationArtifact(SpecificationArtifact value) {
        root(value);
    }

    /**
     * Replaces any current root with a new artifact whose fields are all null and returns
     * root(value)'s result, so callers fill it in place.
     */
    public SpecificationArtifact addNewSpecificationArtifact() {
        return root(new SpecificationArtifact());
    }

    @XmlRootElement(name = "specificationArtifact")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SpecificationArtifact {
        /**
         * JAXB binds this private field directly because of field access; the getter and setter
         * below are not involved in marshalling.
         */
        @XmlElement(name = "createdBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        /**
         * True for any non-null value, an empty string included, since only null counts as absent.
         */
        public boolean isSetCreatedBy() {
            return _createdBy != null;
        }
        public void unsetCreatedBy() {
            this._createdBy = null;
        }

        /**
         * JAXB maps a Calendar to an XML dateTime by its default rules; as with the text fields,
         * null means no createdDate element.
         */
        @XmlElement(name = "createdDate")
        private java.util.Calendar _createdDate;

        public java.util.Calendar getCreatedDate() {
            return _createdDate;
        }

        /**
         * Stores the caller's Calendar reference as is, so later changes to that object show up in
         * this artifact.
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
         * Kept as plain text with no format or uniqueness check here; any non-null string,
         * including an empty one, counts as set.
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

        /**
         * Same pattern as createdDate; nothing here keeps this date at or after the creation date,
         * so callers must keep them consistent.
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
         * Nested block of the shared Properties type; null means the artifact has no properties
         * element at all, which differs from an empty block that writes an element with no
         * children.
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
         * Always overwrites the field with a fresh empty Properties, discarding any existing block
         * and its entries, then returns it so property entries can be added to it in place.
         */
        public com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties addNewProperties() {
            this._properties = new com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties();
            return _properties;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * Creates a bare artifact with every field null, not attached to any document or list.
             */
            public static SpecificationArtifact newInstance() {
                return new SpecificationArtifact();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static SpecificationArtifactDocument newInstance() {
            return new SpecificationArtifactDocument();
        }

        public static SpecificationArtifactDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new SpecificationArtifactDocument();
        }

        /**
         * Passes a fresh document to the shared parse helper and returns what it produces; the
         * other parse forms differ only in input source and the added IOException.
         */
        public static SpecificationArtifactDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new SpecificationArtifactDocument(), xml);
        }

        public static SpecificationArtifactDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationArtifactDocument(), file);
        }

        public static SpecificationArtifactDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationArtifactDocument(), in);
        }

        public static SpecificationArtifactDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationArtifactDocument(), in);
        }
    }
}
