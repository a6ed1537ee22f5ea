/*
 * Maps a profile element onto Java objects through JAXB field annotations. It carries createdBy,
 * createdDateTime, lastModifiedBy, lastModifiedDateTime and name as plain strings, plus a nested
 * tabs element. No value is parsed or checked, so date-time strings pass through unchanged. Each
 * field follows one pattern: get, set, an isSet test for non-null, and an unset that writes null.
 * The tabs child also has addNewTabs, which installs a new empty Tabs. The outer document keeps
 * the Profile as its root through the inherited root accessors, and the Factory creates or parses
 * documents.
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
 * The document whose root element is profile.
 */
public class ProfileDocument extends XmlBoundDocument<ProfileDocument.Profile> {

    public ProfileDocument() {
        super(Profile.class);
    }

    public Profile getProfile() {
        return root();
    }

    public void setProfile(Profile value) {
        root(value);
    }

    /**
     * Passes a new empty Profile to root(value) and returns that call's result, so callers can
     * fill it in place.
     */
    public Profile addNewProfile() {
        return root(new Profile());
    }

    /**
     * FIELD access binds the private fields rather than the accessors, and XmlRootElement lets a
     * Profile be marshalled alone as profile.
     */
    @XmlRootElement(name = "profile")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Profile {
        /**
         * Optional createdBy child; null means absent, which is also its state right after
         * construction.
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
         * Raw text only: no format is enforced, so the value written out is exactly the string
         * that was set or read.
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

        @XmlElement(name = "lastModifiedBy")
        private String _lastModifiedBy;

        public String getLastModifiedBy() {
            return _lastModifiedBy;
        }

        public void setLastModifiedBy(String value) {
            this._lastModifiedBy = value;
        }
        /**
         * Like every isSet here, this only tests for non-null, so any assigned string counts as
         * present.
         */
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

        /**
         * Optional name child, kept as plain text with null standing for absent.
         */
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
         * Nested tabs element, typed as TabsDocument.Tabs; null when absent, and then not written.
         */
        @XmlElement(name = "tabs")
        private com.analytixds.cat.xml.v2.TabsDocument.Tabs _tabs;

        public com.analytixds.cat.xml.v2.TabsDocument.Tabs getTabs() {
            return _tabs;
        }

        public void setTabs(com.analytixds.cat.xml.v2.TabsDocument.Tabs value) {
            this._tabs = value;
        }
        public boolean isSetTabs() {
            return _tabs != null;
        }
        public void unsetTabs() {
            this._tabs = null;
        }

        /**
         * Always replaces the current tabs with a new empty Tabs, dropping anything the old one
         * held, and returns it. Use getTabs to extend existing tabs instead.
         */
        public com.analytixds.cat.xml.v2.TabsDocument.Tabs addNewTabs() {
            this._tabs = new com.analytixds.cat.xml.v2.TabsDocument.Tabs();
            return _tabs;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Profile newInstance() {
                return new Profile();
            }
        }
    }

    /**
     * newInstance returns a new empty document, and each parse variant fills a freshly constructed
     * ProfileDocument, so no state carries between calls.
     */
    public static final class Factory {
        private Factory() {
        }

        public static ProfileDocument newInstance() {
            return new ProfileDocument();
        }

        public static ProfileDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ProfileDocument();
        }

        public static ProfileDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ProfileDocument(), xml);
        }

        /**
         * The file, stream and reader forms declare IOException for read failures as well as
         * XmlException; the String form declares only XmlException.
         */
        public static ProfileDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ProfileDocument(), file);
        }

        public static ProfileDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ProfileDocument(), in);
        }

        public static ProfileDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ProfileDocument(), in);
        }
    }
}
