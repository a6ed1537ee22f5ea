/*
 * Wraps a "profiles" root element that holds an ordered list of profile entries, with
 * XMLBeans-style accessors on top of JAXB binding. The document keeps its root in XmlBoundDocument
 * and reaches it only through the base root accessors. Factory either builds an empty document or
 * parses a String, File, InputStream or Reader into a fresh document. Profiles keeps one ArrayList
 * for the whole life of the object. getProfileList hands out that list itself, while
 * getProfileArray copies its references into a new array.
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
 * The document whose root element is profiles.
 */
public class ProfilesDocument extends XmlBoundDocument<ProfilesDocument.Profiles> {

    /**
     * Passing Profiles.class lets the base class look up the cached JAXB context and check the
     * root element name when parsing.
     */
    public ProfilesDocument() {
        super(Profiles.class);
    }

    public Profiles getProfiles() {
        return root();
    }

    public void setProfiles(Profiles value) {
        root(value);
    }

    /**
     * Replaces any existing root, and its profiles, with a new empty Profiles and returns it so
     * the caller can fill it in place.
     */
    public Profiles addNewProfiles() {
        return root(new Profiles());
    }

    @XmlRootElement(name = "profiles")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Profiles {
        /**
         * Each repeated profile element becomes one entry, in document order. The list starts
         * empty rather than null, so every accessor works on a freshly built instance.
         */
        @XmlElement(name = "profile")
        private List<com.analytixds.cat.xml.v2.ProfileDocument.Profile> _profile = new ArrayList<>();

        /**
         * Resizing or reassigning the returned array leaves the list unchanged, but its elements
         * are the same Profile objects the list holds.
         */
        public com.analytixds.cat.xml.v2.ProfileDocument.Profile[] getProfileArray() {
            com.analytixds.cat.xml.v2.ProfileDocument.Profile[] result = new com.analytixds.cat.xml.v2.ProfileDocument.Profile[_profile.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _profile.get(i);
            return result;
        }
        /**
         * Follows List.get, so an index outside 0 to size minus 1 throws
         * IndexOutOfBoundsException.
         */
        public com.analytixds.cat.xml.v2.ProfileDocument.Profile getProfileArray(int i) {
            return _profile.get(i);
        }
        /**
         * Additions and removals made through this list change what a later save writes.
         */
        public List<com.analytixds.cat.xml.v2.ProfileDocument.Profile> getProfileList() {
            return _profile;
        }
        public int sizeOfProfileArray() {
            return _profile.size();
        }
        /**
         * Clears the list first, so a null or empty array leaves zero profiles. The values are
         * then appended in array order, and null entries are kept as they are.
         */
        public void setProfileArray(com.analytixds.cat.xml.v2.ProfileDocument.Profile[] values) {
            _profile.clear();
            if (values != null)
                for (com.analytixds.cat.xml.v2.ProfileDocument.Profile value : values)
                    _profile.add(value);
        }
        /**
         * Replaces an existing entry and never grows the list; i must be below
         * sizeOfProfileArray().
         */
        public void setProfileArray(int i, com.analytixds.cat.xml.v2.ProfileDocument.Profile value) {
            _profile.set(i, value);
        }
        /**
         * Later entries each shift down one index.
         */
        public void removeProfile(int i) {
            _profile.remove(i);
        }

        public com.analytixds.cat.xml.v2.ProfileDocument.Profile addNewProfile() {
            com.analytixds.cat.xml.v2.ProfileDocument.Profile value = new com.analytixds.cat.xml.v2.ProfileDocument.Profile();
            _profile.add(value);
            return value;
        }
        /**
         * i may equal the size, which appends. With two profiles, insertNewProfile(0) puts the new
         * one at index 0 and moves the old ones to indexes 1 and 2.
         */
        public com.analytixds.cat.xml.v2.ProfileDocument.Profile insertNewProfile(int i) {
            com.analytixds.cat.xml.v2.ProfileDocument.Profile value = new com.analytixds.cat.xml.v2.ProfileDocument.Profile();
            _profile.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Profiles newInstance() {
                return new Profiles();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ProfilesDocument newInstance() {
            return new ProfilesDocument();
        }

        /**
         * The options are not read, so this builds the same empty document as the no-argument
         * form.
         */
        public static ProfilesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ProfilesDocument();
        }

        /**
         * Each parse hands a fresh document to the base parser. It throws XmlException when the
         * root element is not "profiles".
         */
        public static ProfilesDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ProfilesDocument(), xml);
        }

        public static ProfilesDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ProfilesDocument(), file);
        }

        public static ProfilesDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ProfilesDocument(), in);
        }

        public static ProfilesDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ProfilesDocument(), in);
        }
    }
}
