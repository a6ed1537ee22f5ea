/*
 * Maps a single property XML element, a name and a value that are both optional strings, onto a
 * Java object through JAXB field annotations. It wraps that object in an XmlBoundDocument rooted
 * at Property. Elsewhere, Property objects are the entries of the properties list.
 */
package com.analytixds.amm.xml.repm.v1.common;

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
 * The document whose root element is property.
 */
public class PropertyDocument extends XmlBoundDocument<PropertyDocument.Property> {

    /**
     * Hands Property.class to the base class as the root type.
     */
    public PropertyDocument() {
        super(Property.class);
    }

    public Property getProperty() {
        return root();
    }

    public void setProperty(Property value) {
        root(value);
    }

    /**
     * Creates an empty Property, with name and value both null, and passes it to the base's
     * root(value), returning that call's result.
     */
    public Property addNewProperty() {
        return root(new Property());
    }

    /**
     * FIELD access binds _name and _value directly to the name and value child elements.
     */
    @XmlRootElement(name = "property")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Property {
        /**
         * null means the name element is absent, and under JAXB's defaults it is then left out of
         * the output. An empty string counts as set.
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
         * Same null-means-absent rule as _name. Setting one field never touches the other, so a
         * Property may hold only a name or only a value.
         */
        @XmlElement(name = "value")
        private String _value;

        public String getValue() {
            return _value;
        }

        public void setValue(String value) {
            this._value = value;
        }
        public boolean isSetValue() {
            return _value != null;
        }
        public void unsetValue() {
            this._value = null;
        }

        /**
         * Creates a detached Property, which joins a list only when a caller adds it, for example
         * through Properties.setPropertyArray.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Property newInstance() {
                return new Property();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static PropertyDocument newInstance() {
            return new PropertyDocument();
        }

        public static PropertyDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new PropertyDocument();
        }

        /**
         * Fills a new PropertyDocument from the string through the base class's parse; malformed
         * input surfaces as XmlException.
         */
        public static PropertyDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new PropertyDocument(), xml);
        }

        public static PropertyDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new PropertyDocument(), file);
        }

        public static PropertyDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new PropertyDocument(), in);
        }

        public static PropertyDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new PropertyDocument(), in);
        }
    }
}
