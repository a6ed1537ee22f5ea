/*
 * Binds an XML document whose root element is transformationDetails to a Java object with five
 * optional text children describing a business rule and a lookup. The document keeps its root in
 * the XmlBoundDocument base and reaches it through root() and root(value). Each child is a private
 * String bound by field access, with a setter that stores it unchanged, an isSet test that checks
 * only for null, and an unset that writes null so the element is left out on output. The
 * Factory.parse overloads create an empty document and let the base parse fill it from a String,
 * File, stream or reader.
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
 * The document whose root element is transformationDetails.
 */
public class TransformationDetailsDocument extends XmlBoundDocument<TransformationDetailsDocument.TransformationDetails> {

    /**
     * The root class passed here decides which annotated type the base binds the
     * transformationDetails element to.
     */
    public TransformationDetailsDocument() {
        super(TransformationDetails.class);
    }

    public TransformationDetails getTransformationDetails() {
        return root();
    }

    /**
     * Stores the caller's object as the root as given, so later changes through that reference
     * show up in the document.
     */
    public void setTransformationDetails(TransformationDetails value) {
        root(value);
    }

    /**
     * Replaces any existing root with an empty one in which all five fields are null.
     */
    public TransformationDetails addNewTransformationDetails() {
        return root(new TransformationDetails());
    }

    /**
     * Field access binds the private fields directly by element name; renaming a getter or setter
     * has no effect on the XML.
     */
    @XmlRootElement(name = "transformationDetails")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TransformationDetails {
        /**
         * The rule is stored as raw text and never parsed or evaluated here.
         */
        @XmlElement(name = "businessRule")
        private String _businessRule;

        public String getBusinessRule() {
            return _businessRule;
        }

        public void setBusinessRule(String value) {
            this._businessRule = value;
        }
        public boolean isSetBusinessRule() {
            return _businessRule != null;
        }
        public void unsetBusinessRule() {
            this._businessRule = null;
        }

        /**
         * JAXB fills this field only from an element spelled exactly extendedBusinsessRule; an
         * element spelled any other way is not bound to it.
         */
        @XmlElement(name = "extendedBusinsessRule")
        private String _extendedBusinsessRule;

        public String getExtendedBusinsessRule() {
            return _extendedBusinsessRule;
        }

        public void setExtendedBusinsessRule(String value) {
            this._extendedBusinsessRule = value;
        }
        public boolean isSetExtendedBusinsessRule() {
            return _extendedBusinsessRule != null;
        }
        public void unsetExtendedBusinsessRule() {
            this._extendedBusinsessRule = null;
        }

        /**
         * The lookup fields are independent strings; nothing requires lookupReferenceColumn or
         * transLookupCondition to be set when lookupOn is.
         */
        @XmlElement(name = "lookupOn")
        private String _lookupOn;

        public String getLookupOn() {
            return _lookupOn;
        }

        public void setLookupOn(String value) {
            this._lookupOn = value;
        }
        public boolean isSetLookupOn() {
            return _lookupOn != null;
        }
        public void unsetLookupOn() {
            this._lookupOn = null;
        }

        @XmlElement(name = "lookupReferenceColumn")
        private String _lookupReferenceColumn;

        public String getLookupReferenceColumn() {
            return _lookupReferenceColumn;
        }

        public void setLookupReferenceColumn(String value) {
            this._lookupReferenceColumn = value;
        }
        public boolean isSetLookupReferenceColumn() {
            return _lookupReferenceColumn != null;
        }
        public void unsetLookupReferenceColumn() {
            this._lookupReferenceColumn = null;
        }

        /**
         * The condition is kept as text, so any expression syntax it uses is left to the code that
         * reads it.
         */
        @XmlElement(name = "transLookupCondition")
        private String _transLookupCondition;

        public String getTransLookupCondition() {
            return _transLookupCondition;
        }

        public void setTransLookupCondition(String value) {
            this._transLookupCondition = value;
        }
        /**
         * Null is the only unset state; an empty condition element still reports as set.
         */
        public boolean isSetTransLookupCondition() {
            return _transLookupCondition != null;
        }
        public void unsetTransLookupCondition() {
            this._transLookupCondition = null;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * The returned root has all fields null and belongs to no document until passed to
             * setTransformationDetails.
             */
            public static TransformationDetails newInstance() {
                return new TransformationDetails();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static TransformationDetailsDocument newInstance() {
            return new TransformationDetailsDocument();
        }

        public static TransformationDetailsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new TransformationDetailsDocument();
        }

        /**
         * A new document per call keeps parses apart; bad XML surfaces as the declared
         * XmlException, and the File, stream and reader overloads may also throw IOException.
         */
        public static TransformationDetailsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new TransformationDetailsDocument(), xml);
        }

        public static TransformationDetailsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TransformationDetailsDocument(), file);
        }

        public static TransformationDetailsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TransformationDetailsDocument(), in);
        }

        public static TransformationDetailsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TransformationDetailsDocument(), in);
        }
    }
}
