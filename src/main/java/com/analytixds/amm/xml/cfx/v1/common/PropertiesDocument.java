/*
 * Binds a properties XML root element to Java objects through JAXB field annotations inside an
 * XmlBoundDocument. The element holds at most one property child. Callers get an empty document
 * from Factory.newInstance, or a parsed one from Factory.parse, and then reach the Properties root
 * through getProperties, setProperties or addNewProperties.
 */
package com.analytixds.amm.xml.cfx.v1.common;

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
     * Hands Properties.class to XmlBoundDocument as the root type for every Factory method.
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
     * Passes a new Properties with no property child to root(...) and returns that call's result.
     */
    public Properties addNewProperties() {
        return root(new Properties());
    }

    @XmlRootElement(name = "properties")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Properties {
        /**
         * A single field, not a list, so the object holds only one property; null means the
         * element is absent and JAXB leaves it out on output.
         */
        @XmlElement(name = "property")
        private com.analytixds.amm.xml.cfx.v1.common.PropertyDocument.Property _property;

        public com.analytixds.amm.xml.cfx.v1.common.PropertyDocument.Property getProperty() {
            return _property;
        }

        public void setProperty(com.analytixds.amm.xml.cfx.v1.common.PropertyDocument.Property value) {
            this._property = value;
        }
        public boolean isSetProperty() {
            return _property != null;
        }
        public void unsetProperty() {
            this._property = null;
        }

        /**
         * Replaces any property already held with a new empty one and returns it, so a second call
         * drops the first.
         */
        public com.analytixds.amm.xml.cfx.v1.common.PropertyDocument.Property addNewProperty() {
            this._property = new com.analytixds.amm.xml.cfx.v1.common.PropertyDocument.Property();
            return _property;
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
         * Each parse overload passes a fresh PropertiesDocument and the source to
         * XmlBoundDocument.parse and returns its result; any XmlException or IOException comes
         * from that call.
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
