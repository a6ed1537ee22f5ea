/*
 * Binds a documents XML element holding an ordered list of document children, mapped by JAXB onto
 * the field of the nested Documents class. DocumentsDocument keeps that element as its root
 * through XmlBoundDocument, and its Factory either builds an empty wrapper or hands a fresh one
 * plus the XML source to XmlBoundDocument.parse. Documents owns a single list that every accessor
 * reads or changes, so edits made through getDocumentList, the index setters and the add or insert
 * methods all land on the same entries.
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
 * The document whose root element is documents.
 */
public class DocumentsDocument extends XmlBoundDocument<DocumentsDocument.Documents> {

    /**
     * Hands Documents.class to XmlBoundDocument; every Factory parse path below starts from an
     * instance built here.
     */
    public DocumentsDocument() {
        super(Documents.class);
    }

    public Documents getDocuments() {
        return root();
    }

    public void setDocuments(Documents value) {
        root(value);
    }

    /**
     * Creates an empty Documents and stores it through root(...), the same call setDocuments uses,
     * returning what that call gives back.
     */
    public Documents addNewDocuments() {
        return root(new Documents());
    }

    @XmlRootElement(name = "documents")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Documents {
        /**
         * With field access JAXB reads and fills this list directly; a fresh instance starts empty
         * rather than null, so sizeOfDocumentArray gives 0 and getDocumentArray a zero-length
         * array.
         */
        @XmlElement(name = "document")
        private List<com.analytixds.amm.xml.mapping.DocumentDocument.Document> _document = new ArrayList<>();

        /**
         * Copies slot by slot into a new array: with three entries the result has length 3, and
         * replacing a slot in it leaves the list untouched, though the Document objects themselves
         * are shared.
         */
        public com.analytixds.amm.xml.mapping.DocumentDocument.Document[] getDocumentArray() {
            com.analytixds.amm.xml.mapping.DocumentDocument.Document[] result = new com.analytixds.amm.xml.mapping.DocumentDocument.Document[_document.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _document.get(i);
            return result;
        }
        public com.analytixds.amm.xml.mapping.DocumentDocument.Document getDocumentArray(int i) {
            return _document.get(i);
        }
        /**
         * Returns the live list, not a copy, so adding or removing through it changes what this
         * element holds and what the index methods see.
         */
        public List<com.analytixds.amm.xml.mapping.DocumentDocument.Document> getDocumentList() {
            return _document;
        }
        public int sizeOfDocumentArray() {
            return _document.size();
        }
        /**
         * Clears first, then appends in array order; a null array leaves the list empty, and null
         * entries inside the array are appended as they are.
         */
        public void setDocumentArray(com.analytixds.amm.xml.mapping.DocumentDocument.Document[] values) {
            _document.clear();
            if (values != null)
                for (com.analytixds.amm.xml.mapping.DocumentDocument.Document value : values)
                    _document.add(value);
        }
        public void setDocumentArray(int i, com.analytixds.amm.xml.mapping.DocumentDocument.Document value) {
            _document.set(i, value);
        }
        public void removeDocument(int i) {
            _document.remove(i);
        }

        public com.analytixds.amm.xml.mapping.DocumentDocument.Document addNewDocument() {
            com.analytixds.amm.xml.mapping.DocumentDocument.Document value = new com.analytixds.amm.xml.mapping.DocumentDocument.Document();
            _document.add(value);
            return value;
        }
        /**
         * Valid positions run from 0 to size, so i equal to size appends; with two entries,
         * inserting at 1 moves the old entry at 1 to position 2.
         */
        public com.analytixds.amm.xml.mapping.DocumentDocument.Document insertNewDocument(int i) {
            com.analytixds.amm.xml.mapping.DocumentDocument.Document value = new com.analytixds.amm.xml.mapping.DocumentDocument.Document();
            _document.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Documents newInstance() {
                return new Documents();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static DocumentsDocument newInstance() {
            return new DocumentsDocument();
        }

        public static DocumentsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new DocumentsDocument();
        }

        /**
         * Each parse overload builds a fresh empty wrapper and lets XmlBoundDocument.parse fill it
         * from the given source; the file, stream and reader forms can also throw IOException.
         */
        public static DocumentsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new DocumentsDocument(), xml);
        }

        public static DocumentsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DocumentsDocument(), file);
        }

        public static DocumentsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DocumentsDocument(), in);
        }

        public static DocumentsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DocumentsDocument(), in);
        }
    }
}
