/*
 * Binds an XML document rooted at actualLevelOfEffort to Java objects through JAXB, while the base
 * class holds the root. The nested ActualLevelOfEffort class carries three optional values: two
 * decimal effort figures and free-text notes. Each value has get, set, isSet and unset methods
 * that treat null as absent. Documents come from Factory.newInstance followed by
 * addNewActualLevelOfEffort, or from Factory.parse, which gives a new empty document and the input
 * to the base class.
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
 * The document whose root element is actualLevelOfEffort.
 */
public class ActualLevelOfEffortDocument extends XmlBoundDocument<ActualLevelOfEffortDocument.ActualLevelOfEffort> {

    /**
     * Hands ActualLevelOfEffort.class to the base class as the root type; every factory method
     * goes through this constructor.
     */
    public ActualLevelOfEffortDocument() {
        super(ActualLevelOfEffort.class);
    }

    public ActualLevelOfEffort getActualLevelOfEffort() {
        return root();
    }

    public void setActualLevelOfEffort(ActualLevelOfEffort value) {
        root(value);
    }

    /**
     * Passes a new ActualLevelOfEffort with all three values null to root and returns what root
     * returns.
     */
    public ActualLevelOfEffort addNewActualLevelOfEffort() {
        return root(new ActualLevelOfEffort());
    }

    @XmlRootElement(name = "actualLevelOfEffort")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ActualLevelOfEffort {
        /**
         * Held as BigDecimal, so a figure such as 2.5 is kept as a decimal rather than a binary
         * floating-point approximation. Null means the element is absent.
         */
        @XmlElement(name = "ETLEffort")
        private java.math.BigDecimal _ETLEffort;

        public java.math.BigDecimal getETLEffort() {
            return _ETLEffort;
        }

        public void setETLEffort(java.math.BigDecimal value) {
            this._ETLEffort = value;
        }
        /**
         * True for any non-null value, zero included, so a recorded effort of 0 still counts as
         * set.
         */
        public boolean isSetETLEffort() {
            return _ETLEffort != null;
        }
        public void unsetETLEffort() {
            this._ETLEffort = null;
        }

        /**
         * Follows the same null-means-absent rule as ETLEffort. The two efforts are stored
         * separately and are never combined in this class.
         */
        @XmlElement(name = "mappingEffort")
        private java.math.BigDecimal _mappingEffort;

        public java.math.BigDecimal getMappingEffort() {
            return _mappingEffort;
        }

        public void setMappingEffort(java.math.BigDecimal value) {
            this._mappingEffort = value;
        }
        public boolean isSetMappingEffort() {
            return _mappingEffort != null;
        }
        public void unsetMappingEffort() {
            this._mappingEffort = null;
        }

        /**
         * Free text with no length or format check here; calling unsetNotes has the same effect as
         * calling setNotes(null).
         */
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

        public static final class Factory {
            private Factory() {
            }
            public static ActualLevelOfEffort newInstance() {
                return new ActualLevelOfEffort();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ActualLevelOfEffortDocument newInstance() {
            return new ActualLevelOfEffortDocument();
        }

        /**
         * Gives the same result as newInstance().
         */
        public static ActualLevelOfEffortDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ActualLevelOfEffortDocument();
        }

        /**
         * Each parse overload starts from a new empty document, so separate parses never share a
         * root.
         */
        public static ActualLevelOfEffortDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ActualLevelOfEffortDocument(), xml);
        }

        public static ActualLevelOfEffortDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ActualLevelOfEffortDocument(), file);
        }

        public static ActualLevelOfEffortDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ActualLevelOfEffortDocument(), in);
        }

        public static ActualLevelOfEffortDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ActualLevelOfEffortDocument(), in);
        }
    }
}
