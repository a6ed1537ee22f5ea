/*
 * Binds an XML document rooted at codesetDetails to Java objects through JAXB, while the base
 * class holds the root. Its nested class carries one optional text value, mappingName, with null
 * meaning absent. Documents come from Factory.newInstance followed by addNewCodesetDetails, or
 * from Factory.parse.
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
 * The document whose root element is codesetDetails.
 */
public class CodesetDetailsDocument extends XmlBoundDocument<CodesetDetailsDocument.CodesetDetails> {

    /**
     * Passes CodesetDetails.class to the base class as the root type.
     */
    public CodesetDetailsDocument() {
        super(CodesetDetails.class);
    }

    public CodesetDetails getCodesetDetails() {
        return root();
    }

    public void setCodesetDetails(CodesetDetails value) {
        root(value);
    }

    /**
     * Passes a new CodesetDetails with mappingName null to root and returns what root returns.
     */
    public CodesetDetails addNewCodesetDetails() {
        return root(new CodesetDetails());
    }

    /**
     * Field access binds _mappingName directly, so the accessors do not affect the XML.
     */
    @XmlRootElement(name = "codesetDetails")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CodesetDetails {
        /**
         * The only value in this class; while it is null, the root element has no mappingName
         * child when marshalled.
         */
        @XmlElement(name = "mappingName")
        private String _mappingName;

        public String getMappingName() {
            return _mappingName;
        }

        public void setMappingName(String value) {
            this._mappingName = value;
        }
        /**
         * Returns false only for null; unsetMappingName restores that state.
         */
        public boolean isSetMappingName() {
            return _mappingName != null;
        }
        public void unsetMappingName() {
            this._mappingName = null;
        }

        public static final class Factory {
            private Factory() {
            }
            public static CodesetDetails newInstance() {
                return new CodesetDetails();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static CodesetDetailsDocument newInstance() {
            return new CodesetDetailsDocument();
        }

        /**
         * Returns a new document built the same way as newInstance().
         */
        public static CodesetDetailsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new CodesetDetailsDocument();
        }

        /**
         * Each parse overload gives the base class a new empty document to fill.
         */
        public static CodesetDetailsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new CodesetDetailsDocument(), xml);
        }

        public static CodesetDetailsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CodesetDetailsDocument(), file);
        }

        public static CodesetDetailsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CodesetDetailsDocument(), in);
        }

        public static CodesetDetailsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CodesetDetailsDocument(), in);
        }
    }
}
