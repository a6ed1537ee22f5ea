/*
 * Maps an option element holding two optional text children, name and properties, onto Java
 * objects through JAXB field annotations. The outer document keeps the Option as its root through
 * the inherited root accessors, and the Factory creates or parses whole documents. Each field uses
 * null to mean absent, with isSet and unset built on that.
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
 * The document whose root element is option.
 */
public class OptionDocument extends XmlBoundDocument<OptionDocument.Option> {

    public OptionDocument() {
        super(Option.class);
    }

    public Option getOption() {
        return root();
    }

    public void setOption(Option value) {
        root(value);
    }

    public Option addNewOption() {
        return root(new Option());
    }

    /**
     * FIELD access binds the private fields directly, and the empty XmlType name keeps the type
     * anonymous, so an Option can be marshalled alone as option or nested in options.
     */
    @XmlRootElement(name = "option")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Option {
        /**
         * Optional name child; null until assigned, and then left out of the output.
         */
        @XmlElement(name = "name")
        private String _name;

        public String getName() {
            return _name;
        }

        public void setName(String value) {
            this._name = value;
        }
        /**
         * The only absent state is null, so any assigned string counts as set.
         */
        public boolean isSetName() {
            return _name != null;
        }
        public void unsetName() {
            this._name = null;
        }

        /**
         * properties is held as one opaque string, with no parsing of its contents.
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
            public static Option newInstance() {
                return new Option();
            }
        }
    }

    /**
     * newInstance returns a new empty document, and each parse overload fills a fresh
     * OptionDocument from its source. The String form declares only XmlException; the others also
     * declare IOException.
     */
    public static final class Factory {
        private Factory() {
        }

        public static OptionDocument newInstance() {
            return new OptionDocument();
        }

        public static OptionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new OptionDocument();
        }

        public static OptionDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new OptionDocument(), xml);
        }

        public static OptionDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new OptionDocument(), file);
        }

        public static OptionDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new OptionDocument(), in);
        }

        public static OptionDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new OptionDocument(), in);
        }
    }
}
