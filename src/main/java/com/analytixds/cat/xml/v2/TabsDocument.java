/*
 * Wraps a "tabs" root element that holds an ordered list of Tab entries, with XMLBeans-style list
 * accessors over one ArrayList. Parsing fills that list in document order, one entry per tab
 * element, and saving writes it back in list order. getTabList exposes the list itself, while
 * getTabArray copies its references. Index-based methods follow java.util.List rules for bounds
 * and shifting.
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
 * The document whose root element is tabs.
 */
public class TabsDocument extends XmlBoundDocument<TabsDocument.Tabs> {

    /**
     * Tabs.class fixes both the JAXB context used and the root name "tabs" that parsing requires.
     */
    public TabsDocument() {
        super(Tabs.class);
    }

    public Tabs getTabs() {
        return root();
    }

    public void setTabs(Tabs value) {
        root(value);
    }

    /**
     * Replaces the current root and all its tabs with an empty Tabs.
     */
    public Tabs addNewTabs() {
        return root(new Tabs());
    }

    @XmlRootElement(name = "tabs")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Tabs {
        /**
         * Starts as an empty list, never null, so a new Tabs can be filled with addNewTab
         * directly.
         */
        @XmlElement(name = "tab")
        private List<com.analytixds.cat.xml.v2.TabDocument.Tab> _tab = new ArrayList<>();

        /**
         * Builds a new array each call, so changes to the array leave the list unchanged, though
         * the Tab objects are shared.
         */
        public com.analytixds.cat.xml.v2.TabDocument.Tab[] getTabArray() {
            com.analytixds.cat.xml.v2.TabDocument.Tab[] result = new com.analytixds.cat.xml.v2.TabDocument.Tab[_tab.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _tab.get(i);
            return result;
        }
        public com.analytixds.cat.xml.v2.TabDocument.Tab getTabArray(int i) {
            return _tab.get(i);
        }
        /**
         * Callers that change this list change the document directly.
         */
        public List<com.analytixds.cat.xml.v2.TabDocument.Tab> getTabList() {
            return _tab;
        }
        public int sizeOfTabArray() {
            return _tab.size();
        }
        /**
         * Clears first, so null or an empty array leaves no tabs. Each array element, null
         * included, is appended in order.
         */
        public void setTabArray(com.analytixds.cat.xml.v2.TabDocument.Tab[] values) {
            _tab.clear();
            if (values != null)
                for (com.analytixds.cat.xml.v2.TabDocument.Tab value : values)
                    _tab.add(value);
        }
        /**
         * Overwrites the entry at i; i must already exist, or IndexOutOfBoundsException is thrown.
         */
        public void setTabArray(int i, com.analytixds.cat.xml.v2.TabDocument.Tab value) {
            _tab.set(i, value);
        }
        /**
         * Entries after i move down one place.
         */
        public void removeTab(int i) {
            _tab.remove(i);
        }

        public com.analytixds.cat.xml.v2.TabDocument.Tab addNewTab() {
            com.analytixds.cat.xml.v2.TabDocument.Tab value = new com.analytixds.cat.xml.v2.TabDocument.Tab();
            _tab.add(value);
            return value;
        }
        /**
         * Allows i from 0 up to the size. With tabs A and B, insertNewTab(1) gives A, new, B.
         */
        public com.analytixds.cat.xml.v2.TabDocument.Tab insertNewTab(int i) {
            com.analytixds.cat.xml.v2.TabDocument.Tab value = new com.analytixds.cat.xml.v2.TabDocument.Tab();
            _tab.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Tabs newInstance() {
                return new Tabs();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static TabsDocument newInstance() {
            return new TabsDocument();
        }

        /**
         * The options do not change the result.
         */
        public static TabsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new TabsDocument();
        }

        /**
         * Fails with XmlException if the root element's local name is not "tabs".
         */
        public static TabsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new TabsDocument(), xml);
        }

        public static TabsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TabsDocument(), file);
        }

        public static TabsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TabsDocument(), in);
        }

        public static TabsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TabsDocument(), in);
        }
    }
}
