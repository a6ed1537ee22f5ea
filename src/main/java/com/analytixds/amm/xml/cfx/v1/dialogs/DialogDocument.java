/*
 * Binds an XML document whose root element is dialog to a Dialog object holding a dialog's
 * identity (id and name), audit fields (who created and last modified it, and when), a default
 * profile name, a nested dialogProfiles element and a properties value. The two dates are held as
 * Calendar objects, the nested profiles as DialogProfilesDocument.DialogProfiles, and everything
 * else as String. The base XmlBoundDocument keeps the root that this class's accessors read and
 * replace. The Factory makes empty documents or fills new ones from a string, file, stream or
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
 * The document whose root element is dialog.
 */
public class DialogDocument extends XmlBoundDocument<DialogDocument.Dialog> {

    public DialogDocument() {
        super(Dialog.class);
    }

    public Dialog getDialog() {
        return root();
    }

    public void setDialog(Dialog value) {
        root(value);
    }

    public Dialog addNewDialog() {
        return root(new Dialog());
    }

    @XmlRootElement(name = "dialog")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Dialog {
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
         * JAXB maps a Calendar field to an xs:dateTime element by default, so this value is
         * converted to and from date-time text rather than kept as a raw string.
         */
        @XmlElement(name = "createdDate")
        private java.util.Calendar _createdDate;

        /**
         * Returns the stored Calendar itself, not a copy, so changing it through the returned
         * reference changes this Dialog's value.
         */
        public java.util.Calendar getCreatedDate() {
            return _createdDate;
        }

        /**
         * Keeps the caller's Calendar by reference; later changes the caller makes to that object
         * show up here too.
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
         * Stored as plain text; nothing here checks that it matches a profile held in
         * dialogProfiles.
         */
        @XmlElement(name = "defaultProfileName")
        private String _defaultProfileName;

        public String getDefaultProfileName() {
            return _defaultProfileName;
        }

        public void setDefaultProfileName(String value) {
            this._defaultProfileName = value;
        }
        public boolean isSetDefaultProfileName() {
            return _defaultProfileName != null;
        }
        public void unsetDefaultProfileName() {
            this._defaultProfileName = null;
        }

        /**
         * Structured nested element; a null field is left out of the XML that JAXB writes.
         */
        @XmlElement(name = "dialogProfiles")
        private com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfilesDocument.DialogProfiles _dialogProfiles;

        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfilesDocument.DialogProfiles getDialogProfiles() {
            return _dialogProfiles;
        }

        public void setDialogProfiles(com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfilesDocument.DialogProfiles value) {
            this._dialogProfiles = value;
        }
        public boolean isSetDialogProfiles() {
            return _dialogProfiles != null;
        }
        public void unsetDialogProfiles() {
            this._dialogProfiles = null;
        }

        /**
         * Discards any current DialogProfiles and installs a new empty one, returning it so the
         * caller can fill it in place.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfilesDocument.DialogProfiles addNewDialogProfiles() {
            this._dialogProfiles = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfilesDocument.DialogProfiles();
            return _dialogProfiles;
        }

        /**
         * Identifier kept as text with no format or uniqueness check here.
         */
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
         * Unlike PropertyDocument.Property, whose properties child is the structured Properties
         * type, here properties is bound to a single String, so its content is held as one text
         * value.
         */
        @XmlElement(name = "properties")
        private String _properties;

        public String getProperties() {
            return _properties;
        }

        public void setProperties(String value) {
            this._properties = value;
        }
        public boolean isSetProperties() {
            return _properties != null;
        }
        public void unsetProperties() {
            this._properties = null;
        }

        /**
         * Builds a Dialog that belongs to no document; pass it to setDialog to make it the root.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Dialog newInstance() {
                return new Dialog();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static DialogDocument newInstance() {
            return new DialogDocument();
        }

        public static DialogDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new DialogDocument();
        }

        /**
         * Each parse overload creates a new empty document and lets the base class fill it from
         * the source, throwing XmlException when the input cannot be bound.
         */
        public static DialogDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new DialogDocument(), xml);
        }

        public static DialogDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogDocument(), file);
        }

        public static DialogDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogDocument(), in);
        }

        public static DialogDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogDocument(), in);
        }
    }
}
