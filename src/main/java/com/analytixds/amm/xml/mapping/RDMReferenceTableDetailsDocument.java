/*
 * Binds an XML document whose root element is RDMReferenceTableDetails, holding one text child, to
 * a Java object through JAXB. The document class stores and returns the root through the base
 * class's root accessors. Its Factory creates empty documents or parses one from a string, file,
 * stream or reader by filling a fresh instance through the base parse helper. The child value uses
 * null for an absent element, which isSet and unset test and restore.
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
 * The document whose root element is RDMReferenceTableDetails.
 */
public class RDMReferenceTableDetailsDocument extends XmlBoundDocument<RDMReferenceTableDetailsDocument.RDMReferenceTableDetails> {

    /**
     * Gives the base constructor the nested root class, which fixes the JAXB type this document
     * binds.
     */
    public RDMReferenceTableDetailsDocument() {
        super(RDMReferenceTableDetails.class);
    }

    public RDMReferenceTableDetails getRDMReferenceTableDetails() {
        return root();
    }

    public void setRDMReferenceTableDetails(RDMReferenceTableDetails value) {
        root(value);
    }

    /**
     * Creates an empty root whose only field is null, passes it to root(value) and returns
     * whatever that call returns.
     */
    public RDMReferenceTableDetails addNewRDMReferenceTableDetails() {
        return root(new RDMReferenceTableDetails());
    }

    /**
     * Field access means JAXB binds the private field below directly, and the empty type name
     * makes the bound type anonymous.
     */
    @XmlRootElement(name = "RDMReferenceTableDetails")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class RDMReferenceTableDetails {
        /**
         * The element name keeps its uppercase form exactly, because JAXB matches element names
         * case-sensitively; the table name is held as text.
         */
        @XmlElement(name = "RDMReferenceTable")
        private String _RDMReferenceTable;

        public String getRDMReferenceTable() {
            return _RDMReferenceTable;
        }

        public void setRDMReferenceTable(String value) {
            this._RDMReferenceTable = value;
        }
        /**
         * True for any non-null value; after parsing, null means the RDMReferenceTable element was
         * not present.
         */
        public boolean isSetRDMReferenceTable() {
            return _RDMReferenceTable != null;
        }
        /**
         * Nulls the field, so the element is omitted when the object is written out and isSet
         * returns false.
         */
        public void unsetRDMReferenceTable() {
            this._RDMReferenceTable = null;
        }

        /**
         * Per-type factory that only calls the no-argument constructor.
         */
        public static final class Factory {
            private Factory() {
            }
            public static RDMReferenceTableDetails newInstance() {
                return new RDMReferenceTableDetails();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static RDMReferenceTableDetailsDocument newInstance() {
            return new RDMReferenceTableDetailsDocument();
        }

        public static RDMReferenceTableDetailsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new RDMReferenceTableDetailsDocument();
        }

        /**
         * Creates a new empty document and lets the base helper fill it from the string; parse
         * failures surface as XmlException.
         */
        public static RDMReferenceTableDetailsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new RDMReferenceTableDetailsDocument(), xml);
        }

        /**
         * The File, InputStream and Reader overloads follow the same pattern and also declare
         * IOException for read errors.
         */
        public static RDMReferenceTableDetailsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new RDMReferenceTableDetailsDocument(), file);
        }

        public static RDMReferenceTableDetailsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new RDMReferenceTableDetailsDocument(), in);
        }

        public static RDMReferenceTableDetailsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new RDMReferenceTableDetailsDocument(), in);
        }
    }
}
