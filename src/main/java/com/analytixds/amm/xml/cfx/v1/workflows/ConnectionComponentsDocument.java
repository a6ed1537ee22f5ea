/*
 * Binds an XML document whose root element is connectionComponents, a container holding an ordered
 * list of ConnectionComponentDocument.ConnectionComponent entries written as repeated
 * connectionComponent elements. The document keeps one ConnectionComponents root through the base
 * class's root methods, and the Factory builds empty documents or hands new ones to
 * XmlBoundDocument.parse. The list can be read as a copied array, by index or as the live list,
 * and changed by whole-array replacement, by index or by adding new empty entries.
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
 * The document whose root element is connectionComponents.
 */
public class ConnectionComponentsDocument extends XmlBoundDocument<ConnectionComponentsDocument.ConnectionComponents> {

    public ConnectionComponentsDocument() {
        super(ConnectionComponents.class);
    }

    public ConnectionComponents getConnectionComponents() {
        return root();
    }

    public void setConnectionComponents(ConnectionComponents value) {
        root(value);
    }

    /**
     * Builds an empty ConnectionComponents and passes it to root(...), returning that call's
     * result.
     */
    public ConnectionComponents addNewConnectionComponents() {
        return root(new ConnectionComponents());
    }

    @XmlRootElement(name = "connectionComponents")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ConnectionComponents {
        /**
         * Initialised to an empty list, so size and array methods work on a container with no
         * connectionComponent elements without a null check.
         */
        @XmlElement(name = "connectionComponent")
        private List<com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent> _connectionComponent = new ArrayList<>();

        /**
         * Builds a new array of the current size and copies each entry in order; the array is
         * separate from the list, but its elements are the same ConnectionComponent objects, so
         * field changes made through it show in this container.
         */
        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent[] getConnectionComponentArray() {
            com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent[] result = new com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent[_connectionComponent.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _connectionComponent.get(i);
            return result;
        }
        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent getConnectionComponentArray(int i) {
            return _connectionComponent.get(i);
        }
        /**
         * Hands out the backing list, not a copy, so changes through it alter this container;
         * getConnectionComponentArray is the way to get a snapshot.
         */
        public List<com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent> getConnectionComponentList() {
            return _connectionComponent;
        }
        public int sizeOfConnectionComponentArray() {
            return _connectionComponent.size();
        }
        /**
         * Empties the list before copying, so the call replaces rather than merges; a null array
         * leaves zero entries, and null elements are stored as given.
         */
        public void setConnectionComponentArray(com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent[] values) {
            _connectionComponent.clear();
            if (values != null)
                for (com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent value : values)
                    _connectionComponent.add(value);
        }
        /**
         * The index must be from 0 to size minus 1; ArrayList throws IndexOutOfBoundsException
         * otherwise, as it also does for the index getter and removeConnectionComponent.
         */
        public void setConnectionComponentArray(int i, com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent value) {
            _connectionComponent.set(i, value);
        }
        public void removeConnectionComponent(int i) {
            _connectionComponent.remove(i);
        }

        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent addNewConnectionComponent() {
            com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent value = new com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent();
            _connectionComponent.add(value);
            return value;
        }
        /**
         * Allowed indexes run from 0 to size: with two entries, inserting at 0 puts the new one
         * first and shifts both, while inserting at 2 appends.
         */
        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent insertNewConnectionComponent(int i) {
            com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent value = new com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent();
            _connectionComponent.add(i, value);
            return value;
        }

        /**
         * Creates a ConnectionComponents attached to no document, for use with
         * setConnectionComponents or a Workflow.
         */
        public static final class Factory {
            private Factory() {
            }
            public static ConnectionComponents newInstance() {
                return new ConnectionComponents();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ConnectionComponentsDocument newInstance() {
            return new ConnectionComponentsDocument();
        }

        public static ConnectionComponentsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ConnectionComponentsDocument();
        }

        public static ConnectionComponentsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ConnectionComponentsDocument(), xml);
        }

        public static ConnectionComponentsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionComponentsDocument(), file);
        }

        public static ConnectionComponentsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionComponentsDocument(), in);
        }

        public static ConnectionComponentsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionComponentsDocument(), in);
        }
    }
}
