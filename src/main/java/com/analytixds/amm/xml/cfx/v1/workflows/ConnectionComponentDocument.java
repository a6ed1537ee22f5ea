/*
 * Binds an XML document whose root element is connectionComponent, a record with four optional
 * text fields and an optional integer id. A ConnectionComponentDocument holds one
 * ConnectionComponent as its root through the base class's root methods, and the Factory creates
 * empty documents or fills new ones through XmlBoundDocument.parse. Every field follows one
 * pattern: null stands for an absent element, isSet tests for non-null and unset puts null back.
 */
package com.analytixds.amm.xml.cfx.v1.workflows;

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
 * The document whose root element is connectionComponent.
 */
public class ConnectionComponentDocument extends XmlBoundDocument<ConnectionComponentDocument.ConnectionComponent> {

    public ConnectionComponentDocument() {
        super(ConnectionComponent.class);
    }

    public ConnectionComponent getConnectionComponent() {
        return root();
    }

    public void setConnectionComponent(ConnectionComponent value) {
        root(value);
    }

    /**
     * Builds a ConnectionComponent with every field null and hands it to root(...), returning that
     * call's result.
     */
    public ConnectionComponent addNewConnectionComponent() {
        return root(new ConnectionComponent());
    }

    /**
     * FIELD access makes JAXB bind the fields below directly under the element names given,
     * independent of the accessor methods.
     */
    @XmlRootElement(name = "connectionComponent")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ConnectionComponent {
        /**
         * For each String field, passing null to the setter has the same effect as calling the
         * unset method.
         */
        @XmlElement(name = "componentId")
        private String _componentId;

        public String getComponentId() {
            return _componentId;
        }

        public void setComponentId(String value) {
            this._componentId = value;
        }
        public boolean isSetComponentId() {
            return _componentId != null;
        }
        public void unsetComponentId() {
            this._componentId = null;
        }

        @XmlElement(name = "componentName")
        private String _componentName;

        public String getComponentName() {
            return _componentName;
        }

        public void setComponentName(String value) {
            this._componentName = value;
        }
        public boolean isSetComponentName() {
            return _componentName != null;
        }
        public void unsetComponentName() {
            this._componentName = null;
        }

        @XmlElement(name = "componentProperty")
        private String _componentProperty;

        public String getComponentProperty() {
            return _componentProperty;
        }

        public void setComponentProperty(String value) {
            this._componentProperty = value;
        }
        public boolean isSetComponentProperty() {
            return _componentProperty != null;
        }
        public void unsetComponentProperty() {
            this._componentProperty = null;
        }

        @XmlElement(name = "componentType")
        private String _componentType;

        public String getComponentType() {
            return _componentType;
        }

        public void setComponentType(String value) {
            this._componentType = value;
        }
        public boolean isSetComponentType() {
            return _componentType != null;
        }
        public void unsetComponentType() {
            this._componentType = null;
        }

        /**
         * Kept as Integer rather than int so a missing id element can be told apart from an id of
         * 0.
         */
        @XmlElement(name = "id")
        private Integer _id;

        /**
         * Unboxes with 0 as the fallback: an id element holding 0 and a missing id both return 0,
         * so code that needs the difference must call isSetId first.
         */
        public int getId() {
            return _id == null ? 0 : _id;
        }

        /**
         * The int is boxed into the field, so after any call, even with 0, isSetId returns true.
         */
        public void setId(int value) {
            this._id = value;
        }
        public boolean isSetId() {
            return _id != null;
        }
        public void unsetId() {
            this._id = null;
        }

        /**
         * Creates a ConnectionComponent attached to no document; pass it to setConnectionComponent
         * or add it to a ConnectionComponents list to include it.
         */
        public static final class Factory {
            private Factory() {
            }
            public static ConnectionComponent newInstance() {
                return new ConnectionComponent();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ConnectionComponentDocument newInstance() {
            return new ConnectionComponentDocument();
        }

        public static ConnectionComponentDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ConnectionComponentDocument();
        }

        /**
         * Each parse overload gives XmlBoundDocument.parse a new empty document and the source,
         * and returns what it produces; failures surface as the declared XmlException or
         * IOException.
         */
        public static ConnectionComponentDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ConnectionComponentDocument(), xml);
        }

        public static ConnectionComponentDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionComponentDocument(), file);
        }

        public static ConnectionComponentDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionComponentDocument(), in);
        }

        public static ConnectionComponentDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionComponentDocument(), in);
        }
    }
}
