/*
 * Binds an XML document whose root element is specificationArtifacts to a JAXB-annotated wrapper
 * around an ordered list of SpecificationArtifactDocument.SpecificationArtifact entries. Every
 * accessor on the wrapper, whether array-style, list-style or index-based, works on that single
 * list, so a change made through one shows up in the others. New entries can be created in place
 * by appending or inserting at a position, or existing artifacts can be stored directly. The outer
 * Factory creates empty documents or parses them through the XmlBoundDocument base.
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
 * The document whose root element is specificationArtifacts.
 */
public class SpecificationArtifactsDocument extends XmlBoundDocument<SpecificationArtifactsDocument.SpecificationArtifacts> {

    /**
     * Gives the base constructor SpecificationArtifacts.class as the root type this document
     * binds.
     */
    public SpecificationArtifactsDocument() {
        super(SpecificationArtifacts.class);
    }

    public SpecificationArtifacts getSpecificationArtifacts() {
        return root();
    }

    public void setSpecificationArtifacts(SpecificationArtifacts value) {
        root(value);
    }

    /**
     * Replaces the root with an empty wrapper and returns root(value)'s result; artifacts held by
     * the old root are no longer reachable from this document.
     */
    public SpecificationArtifacts addNewSpecificationArtifacts() {
        return root(new SpecificationArtifacts());
    }

    @XmlRootElement(name = "specificationArtifacts")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SpecificationArtifacts {
        /**
         * Filled by JAXB from the specificationArtifact child elements in document order; it
         * starts empty, so a root with no children yields size zero rather than null.
         */
        @XmlElement(name = "specificationArtifact")
        private List<com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact> _specificationArtifact = new ArrayList<>();

        /**
         * Snapshot copy: the array is sized to the list at call time and later list changes do not
         * resize it, while the artifacts themselves stay shared.
         */
        public com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact[] getSpecificationArtifactArray() {
            com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact[] result = new com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact[_specificationArtifact.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _specificationArtifact.get(i);
            return result;
        }
        public com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact getSpecificationArtifactArray(int i) {
            return _specificationArtifact.get(i);
        }
        /**
         * Live view of the backing list; callers may add or remove through it directly.
         */
        public List<com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact> getSpecificationArtifactList() {
            return _specificationArtifact;
        }
        public int sizeOfSpecificationArtifactArray() {
            return _specificationArtifact.size();
        }
        /**
         * Clears and then copies in order, so passing null empties the list instead of failing.
         */
        public void setSpecificationArtifactArray(com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact[] values) {
            _specificationArtifact.clear();
            if (values != null)
                for (com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact value : values)
                    _specificationArtifact.add(value);
        }
        public void setSpecificationArtifactArray(int i, com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact value) {
            _specificationArtifact.set(i, value);
        }
        /**
         * Removes by index and shifts later entries left; with int, ArrayList.remove takes the
         * position, not an element to match.
         */
        public void removeSpecificationArtifact(int i) {
            _specificationArtifact.remove(i);
        }

        public com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact addNewSpecificationArtifact() {
            com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact value = new com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact();
            _specificationArtifact.add(value);
            return value;
        }
        /**
         * Valid positions run from 0 to size; with three artifacts, i = 0 puts the new one first
         * and pushes the rest back, i = 3 appends it, and i = 4 throws IndexOutOfBoundsException.
         */
        public com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact insertNewSpecificationArtifact(int i) {
            com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact value = new com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument.SpecificationArtifact();
            _specificationArtifact.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * Returns an empty wrapper not yet set as any document's root.
             */
            public static SpecificationArtifacts newInstance() {
                return new SpecificationArtifacts();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static SpecificationArtifactsDocument newInstance() {
            return new SpecificationArtifactsDocument();
        }

        public static SpecificationArtifactsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new SpecificationArtifactsDocument();
        }

        /**
         * Parses by passing a new empty document to the shared helper and returning its result;
         * the File, InputStream and Reader forms work the same way.
         */
        public static SpecificationArtifactsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new SpecificationArtifactsDocument(), xml);
        }

        public static SpecificationArtifactsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationArtifactsDocument(), file);
        }

        public static SpecificationArtifactsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationArtifactsDocument(), in);
        }

        public static SpecificationArtifactsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationArtifactsDocument(), in);
        }
    }
}
