/*
 * Binds an XML document rooted at mappingTester, whose bound object carries two optional text
 * elements, assignedTo and status. Its fields and methods match MappingETLDeveloperDocument, but
 * it is a separate class bound to a different root element name. The document wraps the object
 * through XmlBoundDocument, and its Factory either creates an empty document or parses one by
 * handing a fresh instance to XmlBoundDocument.parse.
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
 * The document whose root element is mappingTester.
 */
public class MappingTesterDocument extends XmlBoundDocument<MappingTesterDocument.MappingTester> {

    /**
     * Registers MappingTester.class with the base class as the bound root type.
     */
    public MappingTesterDocument() {
        super(MappingTester.class);
    }

    public MappingTester getMappingTester() {
        return root();
    }

    public void setMappingTester(MappingTester value) {
        root(value);
    }

    /**
     * Replaces any current root with an empty MappingTester whose two fields are null, and returns
     * what root(value) gives back.
     */
    public MappingTester addNewMappingTester() {
        return root(new MappingTester());
    }

    /**
     * FIELD access binds the two private fields directly under the element names in their
     * annotations.
     */
    @XmlRootElement(name = "mappingTester")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MappingTester {
        /**
         * Plain text; null means absent, while an empty string counts as set.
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
         * No value check is made, so any text is accepted. unsetStatus and setStatus(null) leave
         * the same state.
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
         * The private constructor stops instantiation; newInstance equals new MappingTester().
         */
        public static final class Factory {
            private Factory() {
            }
            public static MappingTester newInstance() {
                return new MappingTester();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static MappingTesterDocument newInstance() {
            return new MappingTesterDocument();
        }

        public static MappingTesterDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new MappingTesterDocument();
        }

        /**
         * Builds an empty document and returns what XmlBoundDocument.parse makes of the string;
         * failures are declared as XmlException.
         */
        public static MappingTesterDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new MappingTesterDocument(), xml);
        }

        public static MappingTesterDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingTesterDocument(), file);
        }

        public static MappingTesterDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingTesterDocument(), in);
        }

        public static MappingTesterDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingTesterDocument(), in);
        }
    }
}
