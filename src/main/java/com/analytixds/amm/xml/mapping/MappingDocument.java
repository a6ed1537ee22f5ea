/*
 * Binds an XML document whose root element is mapping to Java objects through JAXB annotations,
 * and wraps the bound Mapping object in the XmlBoundDocument base class. A Mapping holds three
 * optional children: a mappingDetails element, a mappingGrid element and a numeric version. Each
 * is kept in a field that is null when the element is absent. Callers get an empty document from
 * Factory.newInstance, or a filled one from a Factory.parse overload, which hands a fresh document
 * and the source to XmlBoundDocument.parse. They then read or build the tree through the root
 * accessors and the per-field get, set, isSet, unset and addNew methods.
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
 * The document whose root element is mapping.
 */
public class MappingDocument extends XmlBoundDocument<MappingDocument.Mapping> {

    /**
     * Passing Mapping.class tells the base class which JAXB-annotated type the root is bound to,
     * so every instance starts tied to that one type.
     */
    public MappingDocument() {
        super(Mapping.class);
    }

    public Mapping getMapping() {
        return root();
    }

    public void setMapping(Mapping value) {
        root(value);
    }

    /**
     * Builds an empty Mapping, installs it as root through root(value) and returns what that call
     * gives back, so any root held before is replaced rather than merged.
     */
    public Mapping addNewMapping() {
        return root(new Mapping());
    }

    /**
     * FIELD access makes JAXB read and write the private fields directly, so the getters and
     * setters below take no part in binding. The empty type name makes the type anonymous in the
     * schema sense.
     */
    @XmlRootElement(name = "mapping")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Mapping {
        @XmlElement(name = "mappingDetails")
        private com.analytixds.amm.xml.mapping.MappingDetailsDocument.MappingDetails _mappingDetails;

        public com.analytixds.amm.xml.mapping.MappingDetailsDocument.MappingDetails getMappingDetails() {
            return _mappingDetails;
        }

        public void setMappingDetails(com.analytixds.amm.xml.mapping.MappingDetailsDocument.MappingDetails value) {
            this._mappingDetails = value;
        }
        /**
         * Presence is tracked only by nullness, so setMappingDetails(null) and unsetMappingDetails
         * leave the same state. Under standard JAXB a null field writes no element.
         */
        public boolean isSetMappingDetails() {
            return _mappingDetails != null;
        }
        public void unsetMappingDetails() {
            this._mappingDetails = null;
        }

        /**
         * Always installs a fresh, empty details object. Calling it twice discards whatever was
         * filled into the first one, and the caller's old reference no longer belongs to this
         * mapping.
         */
        public com.analytixds.amm.xml.mapping.MappingDetailsDocument.MappingDetails addNewMappingDetails() {
            this._mappingDetails = new com.analytixds.amm.xml.mapping.MappingDetailsDocument.MappingDetails();
            return _mappingDetails;
        }

        @XmlElement(name = "mappingGrid")
        private com.analytixds.amm.xml.mapping.MappingGridDocument.MappingGrid _mappingGrid;

        public com.analytixds.amm.xml.mapping.MappingGridDocument.MappingGrid getMappingGrid() {
            return _mappingGrid;
        }

        public void setMappingGrid(com.analytixds.amm.xml.mapping.MappingGridDocument.MappingGrid value) {
            this._mappingGrid = value;
        }
        public boolean isSetMappingGrid() {
            return _mappingGrid != null;
        }
        public void unsetMappingGrid() {
            this._mappingGrid = null;
        }

        /**
         * Same replace-on-call rule as addNewMappingDetails: a grid that already holds rows is
         * dropped and replaced by an empty one.
         */
        public com.analytixds.amm.xml.mapping.MappingGridDocument.MappingGrid addNewMappingGrid() {
            this._mappingGrid = new com.analytixds.amm.xml.mapping.MappingGridDocument.MappingGrid();
            return _mappingGrid;
        }

        /**
         * Bound as BigDecimal, so the element text is read as an XML decimal and its scale is
         * kept. For example, "2.10" has scale 2 and is not equal to "2.1" under BigDecimal.equals,
         * though compareTo returns 0 for the pair.
         */
        @XmlElement(name = "version")
        private java.math.BigDecimal _version;

        public java.math.BigDecimal getVersion() {
            return _version;
        }

        public void setVersion(java.math.BigDecimal value) {
            this._version = value;
        }
        public boolean isSetVersion() {
            return _version != null;
        }
        public void unsetVersion() {
            this._version = null;
        }

        /**
         * This nested factory has a private constructor so it cannot be instantiated. Its
         * newInstance is the same as calling new Mapping().
         */
        public static final class Factory {
            private Factory() {
            }
            public static Mapping newInstance() {
                return new Mapping();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static MappingDocument newInstance() {
            return new MappingDocument();
        }

        public static MappingDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new MappingDocument();
        }

        /**
         * Each parse overload builds a fresh, empty document and passes it with the source to
         * XmlBoundDocument.parse, returning that call's result. The String form declares only
         * XmlException, while the File, stream and reader forms also declare IOException.
         */
        public static MappingDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new MappingDocument(), xml);
        }

        public static MappingDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingDocument(), file);
        }

        public static MappingDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingDocument(), in);
        }

        public static MappingDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingDocument(), in);
        }
    }
}
