/*
 * Binds an XML document whose root element is dialogOptions to a DialogOptions object holding an
 * ordered, repeatable list of dialogOption elements typed by DialogOptionDocument.DialogOption.
 * Indexed methods read, overwrite, insert and remove entries in that one list,
 * getDialogOptionArray copies it out, and getDialogOptionList exposes the list itself. The class
 * never reassigns the list field; it only empties and refills it. Documents come from the Factory,
 * empty or parsed from a string, file, stream or reader through the XmlBoundDocument base.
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
 * The document whose root element is dialogOptions.
 */
public class DialogOptionsDocument extends XmlBoundDocument<DialogOptionsDocument.DialogOptions> {

    public DialogOptionsDocument() {
        super(DialogOptions.class);
    }

    public DialogOptions getDialogOptions() {
        return root();
    }

    public void setDialogOptions(DialogOptions value) {
        root(value);
    }

    public DialogOptions addNewDialogOptions() {
        return root(new DialogOptions());
    }

    @XmlRootElement(name = "dialogOptions")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DialogOptions {
        /**
         * Each dialogOption child maps to one entry in document order; starting from an empty list
         * means counts and arrays are zero-length, not null, before anything is added.
         */
        @XmlElement(name = "dialogOption")
        private List<com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption> _dialogOption = new ArrayList<>();

        /**
         * Builds a fresh array of the current size and copies the references into it; the array is
         * a snapshot of the list, but its elements are the same DialogOption objects.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption[] getDialogOptionArray() {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption[] result = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption[_dialogOption.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _dialogOption.get(i);
            return result;
        }
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption getDialogOptionArray(int i) {
            return _dialogOption.get(i);
        }
        /**
         * The list itself, not a copy: adding or removing through it changes this object's
         * contents directly.
         */
        public List<com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption> getDialogOptionList() {
            return _dialogOption;
        }
        public int sizeOfDialogOptionArray() {
            return _dialogOption.size();
        }
        /**
         * Empties the list before copying, so null or a zero-length array leaves no options, and
         * null elements in the array are kept as entries.
         */
        public void setDialogOptionArray(com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption[] values) {
            _dialogOption.clear();
            if (values != null)
                for (com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption value : values)
                    _dialogOption.add(value);
        }
        /**
         * Overwrites an existing slot; i outside 0 to size minus one makes the list throw
         * IndexOutOfBoundsException.
         */
        public void setDialogOptionArray(int i, com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption value) {
            _dialogOption.set(i, value);
        }
        /**
         * Shifts every later option down one place; with options at 0, 1 and 2, removing 1 moves
         * the old 2 to index 1.
         */
        public void removeDialogOption(int i) {
            _dialogOption.remove(i);
        }

        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption addNewDialogOption() {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption value = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption();
            _dialogOption.add(value);
            return value;
        }
        /**
         * Accepts i from 0 to the current size inclusive; with two options,
         * insertNewDialogOption(2) appends, and insertNewDialogOption(0) pushes both existing
         * options up one.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption insertNewDialogOption(int i) {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption value = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption();
            _dialogOption.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static DialogOptions newInstance() {
                return new DialogOptions();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static DialogOptionsDocument newInstance() {
            return new DialogOptionsDocument();
        }

        public static DialogOptionsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new DialogOptionsDocument();
        }

        /**
         * Each parse overload binds its source into a new empty document, so an existing document
         * is never changed by parsing.
         */
        public static DialogOptionsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new DialogOptionsDocument(), xml);
        }

        public static DialogOptionsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogOptionsDocument(), file);
        }

        public static DialogOptionsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogOptionsDocument(), in);
        }

        public static DialogOptionsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogOptionsDocument(), in);
        }
    }
}
