/*
 * Binds an XML document rooted at mappingETLDeveloper, whose bound object carries two optional
 * text elements, assignedTo and status. The document wraps that object through the
 * XmlBoundDocument base. The constructor registers the bound class, the root accessors read or
 * replace the object, and the Factory methods either create an empty document or fill one by
 * handing a fresh instance and an XML source to XmlBoundDocument.parse.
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
 * The document whose root element is mappingETLDeveloper.
 */
public class MappingETLDeveloperDocument extends XmlBoundDocument<MappingETLDeveloperDocument.MappingETLDeveloper> {

    /**
     * Registers MappingETLDeveloper.class with the base class as the type the root is bound to.
     */
    public MappingETLDeveloperDocument() {
        super(MappingETLDeveloper.class);
    }

    public MappingETLDeveloper getMappingETLDeveloper() {
        return root();
    }

    public void setMappingETLDeveloper(MappingETLDeveloper value) {
        root(value);
    }

    /**
     * Installs a new, empty MappingETLDeveloper as root, replacing any earlier one, and returns
     * what root(value) gives back.
     */
    public MappingETLDeveloper addNewMappingETLDeveloper() {
        return root(new MappingETLDeveloper());
    }

    /**
     * Because of FIELD access, JAXB binds the two private fields directly, under the element names
     * given in their XmlElement annotations.
     */
    @XmlRootElement(name = "mappingETLDeveloper")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MappingETLDeveloper {
        /**
         * Null means the element is absent. isSetAssignedTo only tests for null, so an empty
         * string still counts as set.
         */
        @XmlElement(name = "assignedTo")
        private String _assignedTo;

        public String getAssignedTo() {
            return _assignedTo;
        }

        public void setAssignedTo(String value) {
            this._assignedTo = value;
        }
        public boolean isSetAssignedTo() {
            return _assignedTo != null;
        }
        public void unsetAssignedTo() {
            this._assignedTo = null;
        }

        /**
         * Kept as plain text with no check against any fixed set of values. The same
         * null-means-absent rule as for assignedTo applies.
         */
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
         * The private constructor keeps this holder from being instantiated. newInstance is
         * equivalent to new MappingETLDeveloper().
         */
        public static final class Factory {
            private Factory() {
            }
            public static MappingETLDeveloper newInstance() {
                return new MappingETLDeveloper();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static MappingETLDeveloperDocument newInstance() {
            return new MappingETLDeveloperDocument();
        }

        public static MappingETLDeveloperDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new MappingETLDeveloperDocument();
        }

        /**
         * Builds a fresh document and lets XmlBoundDocument.parse fill it from the string;
         * failures are declared as XmlException.
         */
        public static MappingETLDeveloperDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new MappingETLDeveloperDocument(), xml);
        }

        public static MappingETLDeveloperDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingETLDeveloperDocument(), file);
        }

        public static MappingETLDeveloperDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingETLDeveloperDocument(), in);
        }

        public static MappingETLDeveloperDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingETLDeveloperDocument(), in);
        }
    }
}
