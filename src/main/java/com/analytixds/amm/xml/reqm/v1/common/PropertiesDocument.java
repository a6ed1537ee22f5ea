/*
 * Binds an XML document whose root element is properties to a JAXB-annotated container holding an
 * ordered list of PropertyDocument.Property entries. The same Properties class is embedded in
 * SpecificationArtifact, so it serves both as a standalone root and as a nested block. All of its
 * accessors share one backing list: arrays are copied out, while the list accessor exposes the
 * list itself. The Factory creates empty documents or parses input through the XmlBoundDocument
 * base.
 */
package com.analytixds.amm.xml.reqm.v1.common;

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
 * The document whose root element is properties.
 */
public class PropertiesDocument extends XmlBoundDocument<PropertiesDocument.Properties> {

    /**
     * Passes Properties.class to the base constructor as this document's root type.
     */
    public PropertiesDocument() {
        super(Properties.class);
    }

    public Properties getProperties() {
        return root();
    }

    public void setProperties(Properties value) {
        root(value);
    }

    /**
     * Swaps in an empty Properties as root via root(value) and returns that call's result.
     */
    public Properties addNewProperties() {
        return root(new Properties());
    }

    @XmlRootElement(name = "properties")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Properties {
        /**
         * Each property child element becomes one entry in document order; the list starts empty,
         * not null.
         */
        @XmlElement(name = "property")
        private List<com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property> _property = new ArrayList<>();

        /**
         * Returns a new array holding the same Property objects, so editing a returned property
         * changes the document, but resizing the array does not.
         */
        public com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property[] getPropertyArray() {
            com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property[] result = new com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property[_property.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _property.get(i);
            return result;
        }
        public com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property getPropertyArray(int i) {
            return _property.get(i);
        }
        /**
         * Not a copy; this is the list JAXB marshals, so edits through it are kept.
         */
        public List<com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property> getPropertyList() {
            return _property;
        }
        public int sizeOfPropertyArray() {
            return _property.size();
        }
        /**
         * A null array just clears the list; otherwise the values replace all current entries in
         * their given order.
         */
        public void setPropertyArray(com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property[] values) {
            _property.clear();
            if (values != null)
                for (com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property value : values)
                    _property.add(value);
        }
        /**
         * Index must already exist, from 0 to size-1; to grow the list use addNewProperty or
         * insertNewProperty.
         */
        public void setPropertyArray(int i, com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property value) {
            _property.set(i, value);
        }
        public void removeProperty(int i) {
            _property.remove(i);
        }

        public com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property addNewProperty() {
            com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property value = new com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property();
            _property.add(value);
            return value;
        }
        /**
         * With one existing entry, i = 0 places the new property before it and i = 1 after it; any
         * larger i throws IndexOutOfBoundsException.
         */
        public com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property insertNewProperty(int i) {
            com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property value = new com.analytixds.amm.xml.reqm.v1.common.PropertyDocument.Property();
            _property.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Properties newInstance() {
                return new Properties();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static PropertiesDocument newInstance() {
            return new PropertiesDocument();
        }

        public static PropertiesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new PropertiesDocument();
        }

        /**
         * Delegates to the shared parse helper with a fresh document; the other three forms also
         * declare IOException for reading their source.
         */
        public static PropertiesDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new PropertiesDocument(), xml);
        }

        public static PropertiesDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new PropertiesDocument(), file);
        }

        public static PropertiesDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new PropertiesDocument(), in);
        }

        public static PropertiesDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new PropertiesDocument(), in);
        }
    }
}
