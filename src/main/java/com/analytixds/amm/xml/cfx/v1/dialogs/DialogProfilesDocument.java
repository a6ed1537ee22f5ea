/*
 * Binds a dialogProfiles element that holds an ordered, repeatable list of dialogProfile children,
 * reusing DialogProfileDocument's inner class for each entry. The document wraps its root through
 * the base class. DialogProfiles keeps its children in one ArrayList that every array-style
 * accessor reads or changes, so index-based calls see the order the list holds. Factory creates or
 * parses documents whose root is this element.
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
 * The document whose root element is dialogProfiles.
 */
public class DialogProfilesDocument extends XmlBoundDocument<DialogProfilesDocument.DialogProfiles> {

    public DialogProfilesDocument() {
        super(DialogProfiles.class);
    }

    public DialogProfiles getDialogProfiles() {
        return root();
    }

    public void setDialogProfiles(DialogProfiles value) {
        root(value);
    }

    public DialogProfiles addNewDialogProfiles() {
        return root(new DialogProfiles());
    }

    @XmlRootElement(name = "dialogProfiles")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DialogProfiles {
        /**
         * Starts as an empty list, so an element with no children reports size 0 and an empty
         * array rather than null.
         */
        @XmlElement(name = "dialogProfile")
        private List<com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile> _dialogProfile = new ArrayList<>();

        /**
         * Copies the list into a new array of the same length. Replacing slots in the array leaves
         * the list alone, but the profile objects themselves are shared. For example, three
         * profiles give a length-3 array in list order.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile[] getDialogProfileArray() {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile[] result = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile[_dialogProfile.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _dialogProfile.get(i);
            return result;
        }
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile getDialogProfileArray(int i) {
            return _dialogProfile.get(i);
        }
        /**
         * Returns the live backing list, not a copy. Adds or removes made through it change this
         * element and what the size and array accessors report.
         */
        public List<com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile> getDialogProfileList() {
            return _dialogProfile;
        }
        public int sizeOfDialogProfileArray() {
            return _dialogProfile.size();
        }
        /**
         * Clears the list first, then appends each value in array order. A null array leaves the
         * list empty, and null or repeated entries are kept as given.
         */
        public void setDialogProfileArray(com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile[] values) {
            _dialogProfile.clear();
            if (values != null)
                for (com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile value : values)
                    _dialogProfile.add(value);
        }
        /**
         * Follows List.set: i must lie from 0 to size-1, otherwise IndexOutOfBoundsException is
         * thrown. It only replaces and cannot append.
         */
        public void setDialogProfileArray(int i, com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile value) {
            _dialogProfile.set(i, value);
        }
        /**
         * Later entries shift down by one, so indices taken before the call now point at different
         * profiles.
         */
        public void removeDialogProfile(int i) {
            _dialogProfile.remove(i);
        }

        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile addNewDialogProfile() {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile value = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile();
            _dialogProfile.add(value);
            return value;
        }
        /**
         * i may equal the current size, which appends. For example, with two profiles,
         * insertNewDialogProfile(0) puts the new one first and moves the old ones to indices 1 and
         * 2.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile insertNewDialogProfile(int i) {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile value = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile();
            _dialogProfile.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static DialogProfiles newInstance() {
                return new DialogProfiles();
            }
        }
    }

    /**
     * Static entry points only. Each parse overload builds a fresh DialogProfilesDocument and
     * delegates to XmlBoundDocument.parse with the given source.
     */
    public static final class Factory {
        private Factory() {
        }

        public static DialogProfilesDocument newInstance() {
            return new DialogProfilesDocument();
        }

        public static DialogProfilesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new DialogProfilesDocument();
        }

        public static DialogProfilesDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new DialogProfilesDocument(), xml);
        }

        public static DialogProfilesDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogProfilesDocument(), file);
        }

        public static DialogProfilesDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogProfilesDocument(), in);
        }

        public static DialogProfilesDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogProfilesDocument(), in);
        }
    }
}
