/*
 * Binds a dialogs element: an ordered list of dialog children, each an instance of
 * DialogDocument's inner class, plus an optional decimal version. The document reaches its root
 * through the base class. Dialogs keeps the children in one ArrayList that every list accessor
 * shares, so array copies, sizes and indices follow its order. Factory creates empty documents or
 * parses one from a string, file, stream or reader.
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
 * The document whose root element is dialogs.
 */
public class DialogsDocument extends XmlBoundDocument<DialogsDocument.Dialogs> {

    public DialogsDocument() {
        super(Dialogs.class);
    }

    public Dialogs getDialogs() {
        return root();
    }

    public void setDialogs(Dialogs value) {
        root(value);
    }

    public Dialogs addNewDialogs() {
        return root(new Dialogs());
    }

    @XmlRootElement(name = "dialogs")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Dialogs {
        /**
         * Starts empty, so a dialogs element with no children gives size 0 and an empty array.
         */
        @XmlElement(name = "dialog")
        private List<com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog> _dialog = new ArrayList<>();

        /**
         * Copies into a fresh array sized to the list. The Dialog objects are shared, but the
         * array slots are independent of the list.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog[] getDialogArray() {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog[] result = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog[_dialog.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _dialog.get(i);
            return result;
        }
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog getDialogArray(int i) {
            return _dialog.get(i);
        }
        /**
         * Returns the backing list, so edits made through it change this element directly.
         */
        public List<com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog> getDialogList() {
            return _dialog;
        }
        public int sizeOfDialogArray() {
            return _dialog.size();
        }
        /**
         * Clears the list, then appends the array's entries in order. A null array leaves the list
         * empty.
         */
        public void setDialogArray(com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog[] values) {
            _dialog.clear();
            if (values != null)
                for (com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog value : values)
                    _dialog.add(value);
        }
        /**
         * Replaces the entry at i, which must satisfy 0 <= i < size; otherwise List.set throws
         * IndexOutOfBoundsException.
         */
        public void setDialogArray(int i, com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog value) {
            _dialog.set(i, value);
        }
        public void removeDialog(int i) {
            _dialog.remove(i);
        }

        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog addNewDialog() {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog value = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog();
            _dialog.add(value);
            return value;
        }
        /**
         * i may range from 0 to size. For example, with one dialog, insertNewDialog(0) makes the
         * new one first and moves the old one to index 1.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog insertNewDialog(int i) {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog value = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog();
            _dialog.add(i, value);
            return value;
        }

        /**
         * Held as BigDecimal, so the value keeps its written scale. For example, 1.0 and 1.00
         * differ under equals but are equal under compareTo.
         */
        @XmlElement(name = "version")
        private java.math.BigDecimal _version;

        public java.math.BigDecimal getVersion() {
            return _version;
        }

        public void setVersion(java.math.BigDecimal value) {
            this._version = value;
        }
        /**
         * True only while a non-null version is stored.
         */
        public boolean isSetVersion() {
            return _version != null;
        }
        public void unsetVersion() {
            this._version = null;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Dialogs newInstance() {
                return new Dialogs();
            }
        }
    }

    /**
     * Static entry points only. Each parse overload builds a new DialogsDocument and delegates to
     * XmlBoundDocument.parse.
     */
    public static final class Factory {
        private Factory() {
        }

        public static DialogsDocument newInstance() {
            return new DialogsDocument();
        }

        public static DialogsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new DialogsDocument();
        }

        /**
         * The XML string is passed unchanged to the base parser together with an empty document to
         * fill.
         */
        public static DialogsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new DialogsDocument(), xml);
        }

        public static DialogsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogsDocument(), file);
        }

        public static DialogsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogsDocument(), in);
        }

        public static DialogsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogsDocument(), in);
        }
    }
}
