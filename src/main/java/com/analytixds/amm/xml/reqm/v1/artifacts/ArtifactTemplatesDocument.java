/*
 * Binds an XML document whose root element is artifactTemplates to Java objects through JAXB
 * annotations, on top of the shared XmlBoundDocument base that holds the root object. The nested
 * ArtifactTemplates class wraps one ordered list of ArtifactTemplateDocument.ArtifactTemplate
 * entries, and its array-style and list-style accessors all read and write that same list. The
 * outer Factory builds empty documents or parses input by handing a fresh document to the base
 * parse helper. A caller usually gets or creates the root first, then adds, inserts, replaces or
 * removes entries by index before the document is written out.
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
 * The document whose root element is artifactTemplates.
 */
public class ArtifactTemplatesDocument extends XmlBoundDocument<ArtifactTemplatesDocument.ArtifactTemplates> {

    /**
     * Hands ArtifactTemplates.class to the base constructor, which ties this document to that root
     * type; every Factory method creates its document through here.
     */
    public ArtifactTemplatesDocument() {
        super(ArtifactTemplates.class);
    }

    public ArtifactTemplates getArtifactTemplates() {
        return root();
    }

    public void setArtifactTemplates(ArtifactTemplates value) {
        root(value);
    }

    /**
     * Builds an empty root, passes it to root(value) and returns that call's result, so any
     * earlier root with its entries is replaced by one holding none.
     */
    public ArtifactTemplates addNewArtifactTemplates() {
        return root(new ArtifactTemplates());
    }

    @XmlRootElement(name = "artifactTemplates")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ArtifactTemplates {
        /**
         * With field access, JAXB reads and fills this private list directly, with one entry per
         * artifactTemplate child element in document order; it starts as an empty list, not null.
         */
        @XmlElement(name = "artifactTemplate")
        private List<com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate> _artifactTemplate = new ArrayList<>();

        /**
         * Copies the entries into a new array sized to the list, so changing the array leaves the
         * list alone, though both hold the same element objects; an empty list yields a
         * zero-length array.
         */
        public com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate[] getArtifactTemplateArray() {
            com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate[] result = new com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate[_artifactTemplate.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _artifactTemplate.get(i);
            return result;
        }
        public com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate getArtifactTemplateArray(int i) {
            return _artifactTemplate.get(i);
        }
        /**
         * Returns the live list, not a copy: adds and removes made through it change the root that
         * gets marshalled.
         */
        public List<com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate> getArtifactTemplateList() {
            return _artifactTemplate;
        }
        public int sizeOfArtifactTemplateArray() {
            return _artifactTemplate.size();
        }
        /**
         * Clears before copying, so the result holds exactly the given values in order; a null
         * array leaves the list empty, and null elements are added as they are.
         */
        public void setArtifactTemplateArray(com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate[] values) {
            _artifactTemplate.clear();
            if (values != null)
                for (com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate value : values)
                    _artifactTemplate.add(value);
        }
        /**
         * Replaces the entry at i; i must be in 0..size-1, otherwise ArrayList throws
         * IndexOutOfBoundsException.
         */
        public void setArtifactTemplateArray(int i, com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate value) {
            _artifactTemplate.set(i, value);
        }
        public void removeArtifactTemplate(int i) {
            _artifactTemplate.remove(i);
        }

        public com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate addNewArtifactTemplate() {
            com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate value = new com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate();
            _artifactTemplate.add(value);
            return value;
        }
        /**
         * Inserts at i and shifts later entries right; i may equal the size, which appends. With
         * two entries, i = 2 adds a third at the end, while i = 3 throws
         * IndexOutOfBoundsException.
         */
        public com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate insertNewArtifactTemplate(int i) {
            com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate value = new com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument.ArtifactTemplate();
            _artifactTemplate.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static ArtifactTemplates newInstance() {
                return new ArtifactTemplates();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ArtifactTemplatesDocument newInstance() {
            return new ArtifactTemplatesDocument();
        }

        public static ArtifactTemplatesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ArtifactTemplatesDocument();
        }

        /**
         * Hands a fresh empty document to the base's static parse helper and returns its result;
         * the File, InputStream and Reader forms below follow the same pattern and also declare
         * IOException.
         */
        public static ArtifactTemplatesDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ArtifactTemplatesDocument(), xml);
        }

        public static ArtifactTemplatesDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ArtifactTemplatesDocument(), file);
        }

        public static ArtifactTemplatesDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ArtifactTemplatesDocument(), in);
        }

        public static ArtifactTemplatesDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ArtifactTemplatesDocument(), in);
        }
    }
}
