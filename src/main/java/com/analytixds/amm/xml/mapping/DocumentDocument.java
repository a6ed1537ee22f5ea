/*
 * Binds an XML document rooted at document to Java objects through JAXB, while the base class
 * holds the root. The nested Document class holds thirteen optional text values describing one
 * document record: approval, creation, naming, link, owner, status and last-modified details.
 * Every value, dates and flags included, is a plain String with null meaning absent, so no parsing
 * or checks happen in this class. Documents come from Factory.newInstance followed by
 * addNewDocument, or from Factory.parse.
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
 * The document whose root element is document.
 */
public class DocumentDocument extends XmlBoundDocument<DocumentDocument.Document> {

    /**
     * Gives Document.class to the base class as the root type; all factory methods build through
     * here.
     */
    public DocumentDocument() {
        super(Document.class);
    }

    public Document getDocument() {
        return root();
    }

    public void setDocument(Document value) {
        root(value);
    }

    /**
     * Passes a new Document with all thirteen values null to root and returns what root returns.
     */
    public Document addNewDocument() {
        return root(new Document());
    }

    /**
     * With field access, JAXB binds the thirteen private String fields directly; the get, set,
     * isSet and unset methods only wrap them for callers.
     */
    @XmlRootElement(name = "document")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Document {
        /**
         * Kept as raw text; no date parsing or format check happens here, so any string is stored
         * and written as it is.
         */
        @XmlElement(name = "approvalDate")
        private String _approvalDate;

        public String getApprovalDate() {
            return _approvalDate;
        }

        public void setApprovalDate(String value) {
            this._approvalDate = value;
        }
        public boolean isSetApprovalDate() {
            return _approvalDate != null;
        }
        public void unsetApprovalDate() {
            this._approvalDate = null;
        }

        /**
         * Held as a String rather than a boolean, so this class gives no meaning to its contents;
         * callers decide how to read it.
         */
        @XmlElement(name = "approvalRequiredFlag")
        private String _approvalRequiredFlag;

        public String getApprovalRequiredFlag() {
            return _approvalRequiredFlag;
        }

        public void setApprovalRequiredFlag(String value) {
            this._approvalRequiredFlag = value;
        }
        public boolean isSetApprovalRequiredFlag() {
            return _approvalRequiredFlag != null;
        }
        public void unsetApprovalRequiredFlag() {
            this._approvalRequiredFlag = null;
        }

        /**
         * Plain text with null meaning absent; isSetApprovedBy tests for that null.
         */
        @XmlElement(name = "approvedBy")
        private String _approvedBy;

        public String getApprovedBy() {
            return _approvedBy;
        }

        public void setApprovedBy(String value) {
            this._approvedBy = value;
        }
        public boolean isSetApprovedBy() {
            return _approvedBy != null;
        }
        public void unsetApprovedBy() {
            this._approvedBy = null;
        }

        /**
         * Null means no createdBy element; unsetCreatedBy has the same effect as
         * setCreatedBy(null).
         */
        @XmlElement(name = "createdBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        public boolean isSetCreatedBy() {
            return _createdBy != null;
        }
        public void unsetCreatedBy() {
            this._createdBy = null;
        }

        /**
         * A date-time kept as a String, so it is neither converted nor checked on set or parse.
         */
        @XmlElement(name = "createdDateTime")
        private String _createdDateTime;

        public String getCreatedDateTime() {
            return _createdDateTime;
        }

        public void setCreatedDateTime(String value) {
            this._createdDateTime = value;
        }
        public boolean isSetCreatedDateTime() {
            return _createdDateTime != null;
        }
        public void unsetCreatedDateTime() {
            this._createdDateTime = null;
        }

        /**
         * Free text; no length limit or other check is applied here.
         */
        @XmlElement(name = "documentDescription")
        private String _documentDescription;

        public String getDocumentDescription() {
            return _documentDescription;
        }

        public void setDocumentDescription(String value) {
            this._documentDescription = value;
        }
        public boolean isSetDocumentDescription() {
            return _documentDescription != null;
        }
        public void unsetDocumentDescription() {
            this._documentDescription = null;
        }

        /**
         * Stored as a plain String; nothing here checks that it forms a valid reference.
         */
        @XmlElement(name = "documentLink")
        private String _documentLink;

        public String getDocumentLink() {
            return _documentLink;
        }

        public void setDocumentLink(String value) {
            this._documentLink = value;
        }
        public boolean isSetDocumentLink() {
            return _documentLink != null;
        }
        public void unsetDocumentLink() {
            this._documentLink = null;
        }

        /**
         * Null means absent; the name is not checked for uniqueness or format in this class.
         */
        @XmlElement(name = "documentName")
        private String _documentName;

        public String getDocumentName() {
            return _documentName;
        }

        public void setDocumentName(String value) {
            this._documentName = value;
        }
        public boolean isSetDocumentName() {
            return _documentName != null;
        }
        public void unsetDocumentName() {
            this._documentName = null;
        }

        /**
         * Stored as text like every other value here, whatever it refers to.
         */
        @XmlElement(name = "documentObject")
        private String _documentObject;

        public String getDocumentObject() {
            return _documentObject;
        }

        public void setDocumentObject(String value) {
            this._documentObject = value;
        }
        public boolean isSetDocumentObject() {
            return _documentObject != null;
        }
        public void unsetDocumentObject() {
            this._documentObject = null;
        }

        /**
         * Plain text with null meaning absent.
         */
        @XmlElement(name = "documentOwner")
        private String _documentOwner;

        public String getDocumentOwner() {
            return _documentOwner;
        }

        public void setDocumentOwner(String value) {
            this._documentOwner = value;
        }
        public boolean isSetDocumentOwner() {
            return _documentOwner != null;
        }
        public void unsetDocumentOwner() {
            this._documentOwner = null;
        }

        /**
         * A free-form String; this class places no fixed set of allowed values on it.
         */
        @XmlElement(name = "documentStatus")
        private String _documentStatus;

        public String getDocumentStatus() {
            return _documentStatus;
        }

        public void setDocumentStatus(String value) {
            this._documentStatus = value;
        }
        public boolean isSetDocumentStatus() {
            return _documentStatus != null;
        }
        public void unsetDocumentStatus() {
            this._documentStatus = null;
        }

        /**
         * Null means absent; nothing here sets this value automatically when other values change.
         */
        @XmlElement(name = "lastModifiedBy")
        private String _lastModifiedBy;

        public String getLastModifiedBy() {
            return _lastModifiedBy;
        }

        public void setLastModifiedBy(String value) {
            this._lastModifiedBy = value;
        }
        public boolean isSetLastModifiedBy() {
            return _lastModifiedBy != null;
        }
        public void unsetLastModifiedBy() {
            this._lastModifiedBy = null;
        }

        /**
         * Raw text, like createdDateTime; it is not parsed or updated by any setter in this class.
         */
        @XmlElement(name = "lastModifiedDateTime")
        private String _lastModifiedDateTime;

        public String getLastModifiedDateTime() {
            return _lastModifiedDateTime;
        }

        public void setLastModifiedDateTime(String value) {
            this._lastModifiedDateTime = value;
        }
        public boolean isSetLastModifiedDateTime() {
            return _lastModifiedDateTime != null;
        }
        public void unsetLastModifiedDateTime() {
            this._lastModifiedDateTime = null;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * Returns a bare Document with all thirteen values null.
             */
            public static Document newInstance() {
                return new Document();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static DocumentDocument newInstance() {
            return new DocumentDocument();
        }

        /**
         * Returns a new document built the same way as newInstance().
         */
        public static DocumentDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new DocumentDocument();
        }

        /**
         * Each parse overload passes a new empty document and the input to the base class's parse
         * and returns its result.
         */
        public static DocumentDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new DocumentDocument(), xml);
        }

        public static DocumentDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DocumentDocument(), file);
        }

        public static DocumentDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DocumentDocument(), in);
        }

        public static DocumentDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DocumentDocument(), in);
        }
    }
}
