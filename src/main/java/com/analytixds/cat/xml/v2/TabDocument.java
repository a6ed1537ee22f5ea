/*
 * Binds a single "tab" element with three optional children: a name text, a nested options element
 * and a properties text. Each child follows the same get, set, isSet and unset pattern. isSet
 * means only that the field is not null, and unset stores null, which JAXB leaves out when
 * marshalling. The outer document and its Factory work like the other documents built on
 * XmlBoundDocument.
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
 * The document whose root element is tab.
 */
public class TabDocument extends XmlBoundDocument<TabDocument.Tab> {

    /**
     * Tab.class binds this document to the root element name "tab", which the base parser checks.
     */
    public TabDocument() {
        super(Tab.class);
    }

    public Tab getTab() {
        return root();
    }

    public void setTab(Tab value) {
        root(value);
    }

    /**
     * Discards any previous root and returns the new empty Tab so its children can be added in
     * place.
     */
    public Tab addNewTab() {
        return root(new Tab());
    }

    @XmlRootElement(name = "tab")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Tab {
        /**
         * Null means the element is absent. An empty string still counts as set, because isSetName
         * only tests for null.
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
         * Holds the parsed options element, or null when the tab has none.
         */
        @XmlElement(name = "options")
        private com.analytixds.cat.xml.v2.OptionsDocument.Options _options;

        public com.analytixds.cat.xml.v2.OptionsDocument.Options getOptions() {
            return _options;
        }

        public void setOptions(com.analytixds.cat.xml.v2.OptionsDocument.Options value) {
            this._options = value;
        }
        public boolean isSetOptions() {
            return _options != null;
        }
        public void unsetOptions() {
            this._options = null;
        }

        /**
         * Always stores a new empty Options, replacing any existing one and its contents, rather
         * than returning the current one.
         */
        public com.analytixds.cat.xml.v2.OptionsDocument.Options addNewOptions() {
            this._options = new com.analytixds.cat.xml.v2.OptionsDocument.Options();
            return _options;
        }

        /**
         * Kept as raw element text; nothing here parses or validates its contents.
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
            public static Tab newInstance() {
                return new Tab();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static TabDocument newInstance() {
            return new TabDocument();
        }

        /**
         * The options are not read; the result is the same as newInstance().
         */
        public static TabDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new TabDocument();
        }

        /**
         * Throws XmlException when the root element is not "tab", for example when a "tabs"
         * document is passed in.
         */
        public static TabDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new TabDocument(), xml);
        }

        public static TabDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TabDocument(), file);
        }

        public static TabDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TabDocument(), in);
        }

        public static TabDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TabDocument(), in);
        }
    }
}
