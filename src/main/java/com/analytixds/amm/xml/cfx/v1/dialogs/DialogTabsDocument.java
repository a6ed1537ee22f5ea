/*
 * Binds a dialogTabs element that holds an ordered, repeatable list of dialogTab children, each an
 * instance of DialogTabDocument's inner class. This element also appears nested inside a dialog
 * profile. All accessors in DialogTabs share one ArrayList, so array views, sizes and indices
 * follow the list's current order. Factory creates or parses documents whose root is dialogTabs.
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
 * The document whose root element is dialogTabs.
 */
public class DialogTabsDocument extends XmlBoundDocument<DialogTabsDocument.DialogTabs> {

    public DialogTabsDocument() {
        super(DialogTabs.class);
    }

    public DialogTabs getDialogTabs() {
        return root();
    }

    public void setDialogTabs(DialogTabs value) {
        root(value);
    }

    public DialogTabs addNewDialogTabs() {
        return root(new DialogTabs());
    }

    @XmlRootElement(name = "dialogTabs")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DialogTabs {
        /**
         * Initialised to an empty list, so a new element reports size 0 and never gives a null
         * array.
         */
        @XmlElement(name = "dialogTab")
        private List<com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab> _dialogTab = new ArrayList<>();

        /**
         * Returns a new array copy in list order. Writing to the array does not change the list,
         * but the tab objects are shared.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab[] getDialogTabArray() {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab[] result = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab[_dialogTab.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _dialogTab.get(i);
            return result;
        }
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab getDialogTabArray(int i) {
            return _dialogTab.get(i);
        }
        /**
         * Returns the backing list itself, so changes made through it show up in
         * sizeOfDialogTabArray and the array accessors.
         */
        public List<com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab> getDialogTabList() {
            return _dialogTab;
        }
        public int sizeOfDialogTabArray() {
            return _dialogTab.size();
        }
        /**
         * Empties the list first. A null argument leaves no tabs; otherwise each entry is appended
         * in order, including nulls and repeats.
         */
        public void setDialogTabArray(com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab[] values) {
            _dialogTab.clear();
            if (values != null)
                for (com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab value : values)
                    _dialogTab.add(value);
        }
        /**
         * Needs 0 <= i < size, or List.set throws IndexOutOfBoundsException; it cannot add a tab
         * at the end.
         */
        public void setDialogTabArray(int i, com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab value) {
            _dialogTab.set(i, value);
        }
        /**
         * Shifts every later tab one index lower.
         */
        public void removeDialogTab(int i) {
            _dialogTab.remove(i);
        }

        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab addNewDialogTab() {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab value = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab();
            _dialogTab.add(value);
            return value;
        }
        /**
         * Accepts 0 to size inclusive. With three tabs, insertNewDialogTab(3) appends, while
         * insertNewDialogTab(1) pushes the tabs at indices 1 and 2 to 2 and 3.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab insertNewDialogTab(int i) {
            com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab value = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab();
            _dialogTab.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static DialogTabs newInstance() {
                return new DialogTabs();
            }
        }
    }

    /**
     * Static entry points; each parse overload creates a fresh DialogTabsDocument and delegates to
     * XmlBoundDocument.parse.
     */
    public static final class Factory {
        private Factory() {
        }

        public static DialogTabsDocument newInstance() {
            return new DialogTabsDocument();
        }

        public static DialogTabsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new DialogTabsDocument();
        }

        public static DialogTabsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new DialogTabsDocument(), xml);
        }

        public static DialogTabsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogTabsDocument(), file);
        }

        public static DialogTabsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogTabsDocument(), in);
        }

        public static DialogTabsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DialogTabsDocument(), in);
        }
    }
}
