/*
 * Holds one dialogTab element as a JAXB-bound object inside an XmlBoundDocument. DialogTab records
 * who created and last changed the tab and when, the tab's name, and a nested dialogOptions
 * element. Each optional field has a getter, a setter, a non-null isSet test and an unset that
 * stores null. Factory creates empty documents or parses one from a string, file, stream or
 * reader.
 */
package com.analytixds.amm.xml.cfx.v1.dialogs;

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
 * The document whose root element is dialogTab.
 */
public class DialogTabDocument extends XmlBoundDocument<DialogTabDocument.DialogTab> {

    /**
     * Names DialogTab as the root type the base class binds to.
     */
    public DialogTabDocument() {
        super(DialogTab.class);
    }

    public DialogTab getDialogTab() {
        return root();
    }

    public void setDialogTab(DialogTab value) {
        root(value);
    }

    /**
     * Installs a new, empty DialogTab as the root in place of any earlier one and returns what
     * root(value) gives back.
     */
    public DialogTab addNewDialogTab() {
        return root(new DialogTab());
    }

    @XmlRootElement(name = "dialogTab")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DialogTab {
        @XmlElement(name = "createdBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        /**
         * Tests only for null, so setting null and calling unsetCreatedBy are the same.
         */
        public boolean isSetCreatedBy() {
            return _createdBy != null;
        }
        public void unsetCreatedBy() {
            this._createdBy = null;
        }

        @XmlElement(name = "createdDate")
        private java.util.Calendar _createdDate;

        public java.util.Calendar getCreatedDate() {
            return _createdDate;
        }

        /**
         * Keeps the caller's Calendar object rather than a copy, so later changes to it show
         * through here.
         */
        public void setCreatedDate(java.util.Calendar value) {
            this._createdDate = value;
        }
        public boolean isSetCreatedDate() {
            return _createdDate != null;
        }
        public void unsetCreatedDate() {
            this._createdDate = null;
        }

        /**
         * Uses DialogOptionsDocument's inner class, so the options are written as a child of this
         * tab.
         */
        @XmlElement(name = "dialogOptions")
        private com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionsDocument.DialogOptions _dialogOptions;

        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionsDocument.DialogOptions getDialogOptions() {
            return _dialogOptions;
        }

        public void setDialogOptions(com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionsDocument.DialogOptions value) {
            this._dialogOptions = value;
        }
        public boolean isSetDialogOptions() {
            return _dialogOptions != null;
        }
        public void unsetDialogOptions() {
            this._dialogOptions = null;
        }

        /**
         * Overwrites any options already present with a new, empty DialogOptions and returns it.
         * Use getDialogOptions to change existing options without losing them.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionsDocument.DialogOptions addNewDialogOptions() {
            this._dialogOptions = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionsDocument.DialogOptions();
            return _dialogOptions;
        }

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

        @XmlElement(name = "lastModifiedDate")
        private java.util.Calendar _lastModifiedDate;

        public java.util.Calendar getLastModifiedDate() {
            return _lastModifiedDate;
        }

        public void setLastModifiedDate(java.util.Calendar value) {
            this._lastModifiedDate = value;
        }
        /**
         * True only while a non-null Calendar is held.
         */
        public boolean isSetLastModifiedDate() {
            return _lastModifiedDate != null;
        }
        public void unsetLastModifiedDate() {
            this._lastModifiedDate = null;
        }

        @XmlElement(name = "name")
        private String _name;

        public String getName() {
            return _name;
        }

        public void setName(String value) {
            this._name = value;
        }
        public boolean isSetName() {
            return _name != null;
        }
        public void unsetName() {
            this._name = null;
        }

        /**
         * Cannot be instantiated; newInstance matches the public constructor.
         */
        public static final class Factory {
            private Factory() {
            }
            public static DialogTab newInstance() {
                return new DialogTab();
            }
        }
    }

    /**
     * The private constructor keeps this a holder of static entry points only.
     */
    public static final class Factory {
        private Factory() {
        }

        public static DialogTabDocument newInstance() {
            return new DialogTabDocument();
        }

        public static DialogTabDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new DialogTabDocument();
        }

        /**
         * Builds a fresh, empty DialogTabDocument and lets XmlBoundDocument.parse fill it from the
         * source. The other overloads do the same, with IOException declared for file, stream and
         * reader input.
         */
        public static DialogTabDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new DialogTabDocument(), xml);
        }

        public static DialogTabDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogTabDocument(), file);
        }

        public static DialogTabDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogTabDocument(), in);
        }

        public static DialogTabDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogTabDocument(), in);
        }
    }
}
