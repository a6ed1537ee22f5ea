/*
 * Maps a dialog element onto Java objects through JAXB field annotations. The element carries
 * createdBy, createdDateTime, lastModifiedBy and lastModifiedDateTime, plus name, defaultProfile,
 * a properties text and a nested profiles element. Every scalar is held as a String with no
 * parsing, so date-time values are kept exactly as given. Each field follows one pattern: get,
 * set, an isSet test for non-null, and an unset that writes null. The profiles child also has
 * addNewProfiles. The outer document keeps the Dialog as its root through the inherited root
 * accessors, and the Factory creates or parses whole documents.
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
 * The document whose root element is dialog.
 */
public class DialogDocument extends XmlBoundDocument<DialogDocument.Dialog> {

    /**
     * Registers Dialog with the base class as the bound root type.
     */
    public DialogDocument() {
        super(Dialog.class);
    }

    public Dialog getDialog() {
        return root();
    }

    public void setDialog(Dialog value) {
        root(value);
    }

    /**
     * Makes a new empty Dialog the root through root(value) and returns that call's result for the
     * caller to fill.
     */
    public Dialog addNewDialog() {
        return root(new Dialog());
    }

    /**
     * XmlRootElement lets a Dialog be marshalled on its own as dialog. The empty XmlType name
     * makes its schema type anonymous, and FIELD access binds the private fields rather than the
     * accessors.
     */
    @XmlRootElement(name = "dialog")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Dialog {
        /**
         * Optional child createdBy; it stays null, and so absent, until set or read in.
         */
        @XmlElement(name = "createdBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        /**
         * Presence is judged only by non-null, so this and the other isSet methods stay true for
         * any assigned string.
         */
        public boolean isSetCreatedBy() {
            return _createdBy != null;
        }
        /**
         * Setting the field to null removes the element from output, because JAXB writes no
         * element for a null field that is not marked nillable.
         */
        public void unsetCreatedBy() {
            this._createdBy = null;
        }

        /**
         * Kept as raw text; no date format is checked, so any string is accepted and written back
         * unchanged.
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
         * Plain text; nothing in this class ties it to the entries held under profiles.
         */
        @XmlElement(name = "defaultProfile")
        private String _defaultProfile;

        public String getDefaultProfile() {
            return _defaultProfile;
        }

        public void setDefaultProfile(String value) {
            this._defaultProfile = value;
        }
        public boolean isSetDefaultProfile() {
            return _defaultProfile != null;
        }
        public void unsetDefaultProfile() {
            this._defaultProfile = null;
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
         * Nested profiles element, typed as ProfilesDocument.Profiles; null when the element is
         * absent.
         */
        @XmlElement(name = "profiles")
        private com.analytixds.cat.xml.v2.ProfilesDocument.Profiles _profiles;

        public com.analytixds.cat.xml.v2.ProfilesDocument.Profiles getProfiles() {
            return _profiles;
        }

        public void setProfiles(com.analytixds.cat.xml.v2.ProfilesDocument.Profiles value) {
            this._profiles = value;
        }
        public boolean isSetProfiles() {
            return _profiles != null;
        }
        public void unsetProfiles() {
            this._profiles = null;
        }

        /**
         * Always builds and stores a new empty Profiles, discarding any existing one with its
         * contents, then returns it to be filled. Use getProfiles instead to add to what is there.
         */
        public com.analytixds.cat.xml.v2.ProfilesDocument.Profiles addNewProfiles() {
            this._profiles = new com.analytixds.cat.xml.v2.ProfilesDocument.Profiles();
            return _profiles;
        }

        /**
         * properties is kept as one opaque string; no structure inside it is interpreted here.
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

        public static final class Factory {
            private Factory() {
            }
            public static Dialog newInstance() {
                return new Dialog();
            }
        }
    }

    /**
     * newInstance gives a new document, and every parse variant fills a freshly constructed
     * DialogDocument, so separate calls share nothing.
     */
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
         * The string form declares only XmlException; the file, stream and reader forms also
         * declare IOException.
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
