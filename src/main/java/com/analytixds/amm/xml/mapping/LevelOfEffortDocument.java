/*
 * Binds a levelOfEffort XML element with two optional children, actual and planned, each held in
 * one field of the nested LevelOfEffort class and read or written by JAXB through that field.
 * LevelOfEffortDocument keeps the element as its root via XmlBoundDocument, and its Factory either
 * builds an empty wrapper or passes a fresh one with the XML source to XmlBoundDocument.parse.
 * Both children follow one rule: null means absent, so the isSet, unset, set and addNew methods
 * all work by reading or replacing that single field.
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
 * The document whose root element is levelOfEffort.
 */
public class LevelOfEffortDocument extends XmlBoundDocument<LevelOfEffortDocument.LevelOfEffort> {

    public LevelOfEffortDocument() {
        super(LevelOfEffort.class);
    }

    public LevelOfEffort getLevelOfEffort() {
        return root();
    }

    public void setLevelOfEffort(LevelOfEffort value) {
        root(value);
    }

    /**
     * Builds an empty LevelOfEffort and stores it through root(...), the same call
     * setLevelOfEffort uses, returning what that call gives back.
     */
    public LevelOfEffort addNewLevelOfEffort() {
        return root(new LevelOfEffort());
    }

    @XmlRootElement(name = "levelOfEffort")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LevelOfEffort {
        /**
         * Stays null until set, parsed or created; a null child is what isSetActualLevelOfEffort
         * reports as absent, and JAXB writes no element for it.
         */
        @XmlElement(name = "actualLevelOfEffort")
        private com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument.ActualLevelOfEffort _actualLevelOfEffort;

        public com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument.ActualLevelOfEffort getActualLevelOfEffort() {
            return _actualLevelOfEffort;
        }

        /**
         * Stores the caller's object by reference; passing null has the same effect as
         * unsetActualLevelOfEffort.
         */
        public void setActualLevelOfEffort(com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument.ActualLevelOfEffort value) {
            this._actualLevelOfEffort = value;
        }
        public boolean isSetActualLevelOfEffort() {
            return _actualLevelOfEffort != null;
        }
        public void unsetActualLevelOfEffort() {
            this._actualLevelOfEffort = null;
        }

        /**
         * Always installs a new empty child and drops any child already there, so calling it twice
         * leaves only the second instance; use the getter to keep existing content.
         */
        public com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument.ActualLevelOfEffort addNewActualLevelOfEffort() {
            this._actualLevelOfEffort = new com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument.ActualLevelOfEffort();
            return _actualLevelOfEffort;
        }

        /**
         * Same null-means-absent rule as the actual child, checked independently, so either child
         * can be present without the other.
         */
        @XmlElement(name = "plannedLevelOfEffort")
        private com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument.PlannedLevelOfEffort _plannedLevelOfEffort;

        public com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument.PlannedLevelOfEffort getPlannedLevelOfEffort() {
            return _plannedLevelOfEffort;
        }

        public void setPlannedLevelOfEffort(com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument.PlannedLevelOfEffort value) {
            this._plannedLevelOfEffort = value;
        }
        public boolean isSetPlannedLevelOfEffort() {
            return _plannedLevelOfEffort != null;
        }
        public void unsetPlannedLevelOfEffort() {
            this._plannedLevelOfEffort = null;
        }

        /**
         * Same replace rule as addNewActualLevelOfEffort: an existing planned child is discarded,
         * not reused.
         */
        public com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument.PlannedLevelOfEffort addNewPlannedLevelOfEffort() {
            this._plannedLevelOfEffort = new com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument.PlannedLevelOfEffort();
            return _plannedLevelOfEffort;
        }

        public static final class Factory {
            private Factory() {
            }
            public static LevelOfEffort newInstance() {
                return new LevelOfEffort();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static LevelOfEffortDocument newInstance() {
            return new LevelOfEffortDocument();
        }

        public static LevelOfEffortDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new LevelOfEffortDocument();
        }

        /**
         * Each parse overload fills a fresh empty wrapper via XmlBoundDocument.parse; the file,
         * stream and reader forms can also throw IOException.
         */
        public static LevelOfEffortDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new LevelOfEffortDocument(), xml);
        }

        public static LevelOfEffortDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new LevelOfEffortDocument(), file);
        }

        public static LevelOfEffortDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new LevelOfEffortDocument(), in);
        }

        public static LevelOfEffortDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new LevelOfEffortDocument(), in);
        }
    }
}
