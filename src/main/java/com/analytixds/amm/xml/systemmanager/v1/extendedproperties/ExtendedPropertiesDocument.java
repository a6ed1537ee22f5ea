/*
 * Binds an XML document whose root element is ExtendedProperties to Java objects through JAXB
 * field annotations. That root holds an ordered, repeatable list of ExtendedProperty elements. The
 * element type for each entry comes from ExtendedPropertyDocument, so one ExtendedProperty class
 * serves both as a standalone document root and as an entry here. The outer document class reaches
 * its root through the root accessors of its base class. The root keeps its entries in one
 * ArrayList that every accessor works on directly. The Factory builds empty documents or passes a
 * fresh one to the base class's parse helper.
 */
package com.analytixds.amm.xml.systemmanager.v1.extendedproperties;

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
 * The document whose root element is ExtendedProperties.
 */
public class ExtendedPropertiesDocument extends XmlBoundDocument<ExtendedPropertiesDocument.ExtendedProperties> {

    /**
     * Gives the base constructor ExtendedProperties.class as the root type; the Factory's parse
     * methods build their documents through this constructor too.
     */
    public ExtendedPropertiesDocument() {
        super(ExtendedProperties.class);
    }

    public ExtendedProperties getExtendedProperties() {
        return root();
    }

    public void setExtendedProperties(ExtendedProperties value) {
        root(value);
    }

    /**
     * Passes a freshly built, empty ExtendedProperties to root(value) and returns what that call
     * returns.
     */
    public ExtendedProperties addNewExtendedProperties() {
        return root(new ExtendedProperties());
    }

    /**
     * With FIELD access JAXB binds the private list itself, so renaming or changing the accessor
     * methods below has no effect on the XML.
     */
    @XmlRootElement(name = "ExtendedProperties")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ExtendedProperties {
        /**
         * Never null from this class, as it is set once at construction; entries marshal as
         * ExtendedProperty elements in list order, and duplicates are kept.
         */
        @XmlElement(name = "ExtendedProperty")
        private List<com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty> _extendedProperty = new ArrayList<>();

        /**
         * Returns a new array, so resizing or overwriting it leaves the list untouched, yet the
         * entries are shared objects and edits to them show up in the document.
         */
        public com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty[] getExtendedPropertyArray() {
            com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty[] result = new com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty[_extendedProperty.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _extendedProperty.get(i);
            return result;
        }
        public com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty getExtendedPropertyArray(int i) {
            return _extendedProperty.get(i);
        }
        /**
         * Hands back the live backing list; changes made through it are changes to the document.
         */
        public List<com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty> getExtendedPropertyList() {
            return _extendedProperty;
        }
        public int sizeOfExtendedPropertyArray() {
            return _extendedProperty.size();
        }
        /**
         * A null argument just empties the list, and any array replaces all current entries rather
         * than merging; {p} over two entries leaves only p.
         */
        public void setExtendedPropertyArray(com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty[] values) {
            _extendedProperty.clear();
            if (values != null)
                for (com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty value : values)
                    _extendedProperty.add(value);
        }
        /**
         * Replaces the entry at i, which must already exist: i from 0 to size minus one, else
         * IndexOutOfBoundsException.
         */
        public void setExtendedPropertyArray(int i, com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty value) {
            _extendedProperty.set(i, value);
        }
        public void removeExtendedProperty(int i) {
            _extendedProperty.remove(i);
        }

        public com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty addNewExtendedProperty() {
            com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty value = new com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty();
            _extendedProperty.add(value);
            return value;
        }
        /**
         * Accepts i equal to the size, which appends; with 3 entries, 3 appends and 4 throws
         * IndexOutOfBoundsException, and entries from i onward move up one place.
         */
        public com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty insertNewExtendedProperty(int i) {
            com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty value = new com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty();
            _extendedProperty.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * Gives a bare ExtendedProperties with no surrounding document, unlike the outer
             * Factory.
             */
            public static ExtendedProperties newInstance() {
                return new ExtendedProperties();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ExtendedPropertiesDocument newInstance() {
            return new ExtendedPropertiesDocument();
        }

        public static ExtendedPropertiesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ExtendedPropertiesDocument();
        }

        /**
         * Every parse overload starts from a new empty document and returns whatever the base
         * class's parse helper returns for it, so parses share no root.
         */
        public static ExtendedPropertiesDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ExtendedPropertiesDocument(), xml);
        }

        public static ExtendedPropertiesDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ExtendedPropertiesDocument(), file);
        }

        public static ExtendedPropertiesDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ExtendedPropertiesDocument(), in);
        }

        public static ExtendedPropertiesDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ExtendedPropertiesDocument(), in);
        }
    }
}
