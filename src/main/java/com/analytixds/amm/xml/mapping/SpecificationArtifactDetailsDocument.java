/*
 * Binds an XML document whose root element is specificationArtifactDetails to a Java object that
 * holds one optional text child, specificationArtifacts. The document class stores its root in the
 * XmlBoundDocument base and reaches it only through root() and root(value). The constructor passes
 * the root class to the base so the base knows which JAXB-annotated type to bind. The
 * Factory.parse overloads each create an empty document and hand it, with a String, File, stream
 * or reader source, to the base parse. Factory.newInstance returns a document that has not been
 * filled.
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
 * The document whose root element is specificationArtifactDetails.
 */
public class SpecificationArtifactDetailsDocument extends XmlBoundDocument<SpecificationArtifactDetailsDocument.SpecificationArtifactDetails> {

    /**
     * Passing SpecificationArtifactDetails.class tells the base which annotated type the root
     * element maps to; a different class here would bind a different root element.
     */
    public SpecificationArtifactDetailsDocument() {
        super(SpecificationArtifactDetails.class);
    }

    public SpecificationArtifactDetails getSpecificationArtifactDetails() {
        return root();
    }

    public void setSpecificationArtifactDetails(SpecificationArtifactDetails value) {
        root(value);
    }

    /**
     * Creates a fresh, empty root and hands it to root(value), so any root already held is
     * replaced, not merged; the caller receives what root(value) returns.
     */
    public SpecificationArtifactDetails addNewSpecificationArtifactDetails() {
        return root(new SpecificationArtifactDetails());
    }

    /**
     * Field access makes JAXB read and write the private field directly, so the accessors below
     * take no part in binding; the empty type name leaves the type anonymous in any schema JAXB
     * derives from it.
     */
    @XmlRootElement(name = "specificationArtifactDetails")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SpecificationArtifactDetails {
        /**
         * The value is kept as raw text with no parsing or trimming; null stands for an absent
         * element, which JAXB leaves out on output.
         */
        @XmlElement(name = "specificationArtifacts")
        private String _specificationArtifacts;

        public String getSpecificationArtifacts() {
            return _specificationArtifacts;
        }

        public void setSpecificationArtifacts(String value) {
            this._specificationArtifacts = value;
        }
        /**
         * Only null counts as unset, so an empty string is still reported as set.
         */
        public boolean isSetSpecificationArtifacts() {
            return _specificationArtifacts != null;
        }
        public void unsetSpecificationArtifacts() {
            this._specificationArtifacts = null;
        }

        public static final class Factory {
            private Factory() {
            }
            public static SpecificationArtifactDetails newInstance() {
                return new SpecificationArtifactDetails();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static SpecificationArtifactDetailsDocument newInstance() {
            return new SpecificationArtifactDetailsDocument();
        }

        public static SpecificationArtifactDetailsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new SpecificationArtifactDetailsDocument();
        }

        /**
         * Each overload starts from a new, empty document so nothing carries over from an earlier
         * parse; malformed input surfaces as the declared XmlException.
         */
        public static SpecificationArtifactDetailsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new SpecificationArtifactDetailsDocument(), xml);
        }

        public static SpecificationArtifactDetailsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationArtifactDetailsDocument(), file);
        }

        public static SpecificationArtifactDetailsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationArtifactDetailsDocument(), in);
        }

        public static SpecificationArtifactDetailsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationArtifactDetailsDocument(), in);
        }
    }
}
