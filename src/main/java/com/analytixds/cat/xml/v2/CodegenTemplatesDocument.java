/*
 * Maps an XML document whose root element, codegenTemplates, holds a repeatable list of
 * codegenTemplate elements onto Java objects through JAXB field annotations. The outer document
 * keeps a CodegenTemplates object as its root through the inherited root accessors.
 * CodegenTemplates owns one ArrayList of CodegenTemplate entries, and every list helper reads or
 * edits that same list in place. The Factory classes build empty objects, or fill a fresh document
 * from a string, file, stream or reader through the shared parse helper.
 */
package com.analytixds.cat.xml.v2;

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
 * The document whose root element is codegenTemplates.
 */
public class CodegenTemplatesDocument extends XmlBoundDocument<CodegenTemplatesDocument.CodegenTemplates> {

    /**
     * Registers CodegenTemplates with the base class as the bound root type.
     */
    public CodegenTemplatesDocument() {
        super(CodegenTemplates.class);
    }

    public CodegenTemplates getCodegenTemplates() {
        return root();
    }

    public void setCodegenTemplates(CodegenTemplates value) {
        root(value);
    }

    /**
     * Builds an empty CodegenTemplates, passes it to root(value) and returns what that call
     * returns, so callers fill the root through the returned object.
     */
    public CodegenTemplates addNewCodegenTemplates() {
        return root(new CodegenTemplates());
    }

    @XmlRootElement(name = "codegenTemplates")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CodegenTemplates {
        /**
         * FIELD access means JAXB reads and writes this list directly, one entry per
         * codegenTemplate child in document order. It starts empty, and no method here reassigns
         * it.
         */
        @XmlElement(name = "codegenTemplate")
        private List<com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate> _codegenTemplate = new ArrayList<>();

        /**
         * Copies the current references into a new array sized to the list, so reordering the
         * array leaves the list alone while the elements stay shared; an empty list gives a
         * length-0 array.
         */
        public com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate[] getCodegenTemplateArray() {
            com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate[] result = new com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate[_codegenTemplate.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _codegenTemplate.get(i);
            return result;
        }
        /**
         * Reads straight from the list, so an index outside 0 to size-1 throws
         * IndexOutOfBoundsException.
         */
        public com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate getCodegenTemplateArray(int i) {
            return _codegenTemplate.get(i);
        }
        /**
         * Returns the backing list itself, not a copy, so adding or removing through it changes
         * what gets marshalled.
         */
        public List<com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate> getCodegenTemplateList() {
            return _codegenTemplate;
        }
        public int sizeOfCodegenTemplateArray() {
            return _codegenTemplate.size();
        }
        /**
         * Clears before copying, so the result is exactly the given entries in order. Passing null
         * leaves the list empty; for example, a 3-entry list set with null ends at size 0.
         */
        public void setCodegenTemplateArray(com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate[] values) {
            _codegenTemplate.clear();
            if (values != null)
                for (com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate value : values)
                    _codegenTemplate.add(value);
        }
        /**
         * Replaces in place and cannot append, so i must be below the current size.
         */
        public void setCodegenTemplateArray(int i, com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate value) {
            _codegenTemplate.set(i, value);
        }
        /**
         * Later entries shift down by one, so an index held by a caller for one of them moves.
         */
        public void removeCodegenTemplate(int i) {
            _codegenTemplate.remove(i);
        }

        public com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate addNewCodegenTemplate() {
            com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate value = new com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate();
            _codegenTemplate.add(value);
            return value;
        }
        /**
         * Inserts before position i and shifts later entries right. i may equal the size to
         * append: with 2 entries, insertNewCodegenTemplate(2) appends, while
         * insertNewCodegenTemplate(3) throws.
         */
        public com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate insertNewCodegenTemplate(int i) {
            com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate value = new com.analytixds.cat.xml.v2.CodegenTemplateDocument.CodegenTemplate();
            _codegenTemplate.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static CodegenTemplates newInstance() {
                return new CodegenTemplates();
            }
        }
    }

    /**
     * Each parse variant starts from a new CodegenTemplatesDocument, so separate calls share no
     * document state.
     */
    public static final class Factory {
        private Factory() {
        }

        public static CodegenTemplatesDocument newInstance() {
            return new CodegenTemplatesDocument();
        }

        public static CodegenTemplatesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new CodegenTemplatesDocument();
        }

        /**
         * The string form declares only XmlException; the file, stream and reader forms also
         * declare IOException for read failures.
         */
        public static CodegenTemplatesDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new CodegenTemplatesDocument(), xml);
        }

        public static CodegenTemplatesDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CodegenTemplatesDocument(), file);
        }

        public static CodegenTemplatesDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CodegenTemplatesDocument(), in);
        }

        public static CodegenTemplatesDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CodegenTemplatesDocument(), in);
        }
    }
}
