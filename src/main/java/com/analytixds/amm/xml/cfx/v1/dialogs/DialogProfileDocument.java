/*
 * Holds one dialogProfile element as a JAXB-annotated object inside an XmlBoundDocument, with
 * accessors in the XMLBeans style around it. The outer document reaches its root only through the
 * base class's root() methods. The nested DialogProfile carries the bound fields: who created and
 * last changed the profile and when, an id, a name, a profile script, and a nested dialogTabs
 * element. Each optional field has a getter, a setter, an isSet test that is true only for a
 * non-null value, and an unset that stores null. Factory builds empty documents or parses XML from
 * a string, file, stream or reader into a new document.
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
 * The document whose root element is dialogProfile.
 */
public class DialogProfileDocument extends XmlBoundDocument<DialogProfileDocument.DialogProfile> {

    /**
     * Names DialogProfile as the root type the base class binds to; the generic parameter keeps
     * root() typed to it.
     */
    public DialogProfileDocument() {
        super(DialogProfile.class);
    }

    public DialogProfile getDialogProfile() {
        return root();
    }

    public void setDialogProfile(DialogProfile value) {
        root(value);
    }

    /**
     * Creates an empty DialogProfile and installs it as the root, replacing any earlier one, then
     * returns what root(value) gives back.
     */
    public DialogProfile addNewDialogProfile() {
        return root(new DialogProfile());
    }

    @XmlRootElement(name = "dialogProfile")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DialogProfile {
        @XmlElement(name = "createdBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        /**
         * True only for a non-null value, so setCreatedBy(null) and unsetCreatedBy() leave the
         * same state.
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
         * Stores the caller's Calendar instance itself, so changing that Calendar later also
         * changes this profile's created date.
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
         * Typed by DialogTabsDocument's inner class rather than its document class, so the tabs
         * are written as a child of this profile and not as a separate root.
         */
        @XmlElement(name = "dialogTabs")
        private com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabsDocument.DialogTabs _dialogTabs;

        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabsDocument.DialogTabs getDialogTabs() {
            return _dialogTabs;
        }

        public void setDialogTabs(com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabsDocument.DialogTabs value) {
            this._dialogTabs = value;
        }
        public boolean isSetDialogTabs() {
            return _dialogTabs != null;
        }
        public void unsetDialogTabs() {
            this._dialogTabs = null;
        }

        /**
         * Replaces any existing tabs with a new, empty DialogTabs and returns it, dropping the
         * earlier tabs from this profile. To add to tabs already present, call getDialogTabs
         * instead.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabsDocument.DialogTabs addNewDialogTabs() {
            this._dialogTabs = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabsDocument.DialogTabs();
            return _dialogTabs;
        }

        @XmlElement(name = "id")
        private String _id;

        public String getId() {
            return _id;
        }

        public void setId(String value) {
            this._id = value;
        }
        public boolean isSetId() {
            return _id != null;
        }
        public void unsetId() {
            this._id = null;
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
         * Kept as plain element text; nothing here parses or checks the script.
         */
        @XmlElement(name = "profileScript")
        private String _profileScript;

        public String getProfileScript() {
            return _profileScript;
        }

        public void setProfileScript(String value) {
            this._profileScript = value;
        }
        public boolean isSetProfileScript() {
            return _profileScript != null;
        }
        public void unsetProfileScript() {
            this._profileScript = null;
        }

        /**
         * Cannot be instantiated; newInstance gives the same empty DialogProfile as the public
         * constructor.
         */
        public static final class Factory {
            private Factory() {
            }
            public static DialogProfile newInstance() {
                return new DialogProfile();
            }
        }
    }

    /**
     * The private constructor keeps this a holder of static entry points only.
     */
    public static final class Factory {
        private Factory() {
        }

        public static DialogProfileDocument newInstance() {
            return new DialogProfileDocument();
        }

        public static DialogProfileDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new DialogProfileDocument();
        }

        /**
         * Each parse variant creates a fresh, empty DialogProfileDocument and passes it with the
         * source to XmlBoundDocument.parse, returning that call's result. The signatures declare
         * XmlException, and the file, stream and reader forms also declare IOException.
         */
        public static DialogProfileDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new DialogProfileDocument(), xml);
        }

        public static DialogProfileDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogProfileDocument(), file);
        }

        public static DialogProfileDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogProfileDocument(), in);
        }

        public static DialogProfileDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogProfileDocument(), in);
        }
    }
}
