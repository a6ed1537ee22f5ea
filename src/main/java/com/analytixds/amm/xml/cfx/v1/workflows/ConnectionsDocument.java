/*
 * Binds an XML document whose root element is connections, a container keeping an ordered list of
 * ConnectionDocument.Connection entries as repeated connection elements. The document holds one
 * Connections root through the base class's root methods, and the Factory builds empty documents
 * or lets XmlBoundDocument.parse fill new ones. The list can be read as a copied array, by index
 * or as the live list, and changed by index, by replacing all entries or by adding new empty
 * connections.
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
 * The document whose root element is connections.
 */
public class ConnectionsDocument extends XmlBoundDocument<ConnectionsDocument.Connections> {

    public ConnectionsDocument() {
        super(Connections.class);
    }

    public Connections getConnections() {
        return root();
    }

    public void setConnections(Connections value) {
        root(value);
    }

    /**
     * Builds an empty Connections and hands it to root(...), returning that call's result.
     */
    public Connections addNewConnections() {
        return root(new Connections());
    }

    @XmlRootElement(name = "connections")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Connections {
        /**
         * Starts as an empty list, so size and array reads need no null check on a container with
         * no connection elements.
         */
        @XmlElement(name = "connection")
        private List<com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection> _connection = new ArrayList<>();

        /**
         * Copies each entry in order into a new array of the list's size; the array is a snapshot,
         * but the Connection objects in it are shared with the list.
         */
        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection[] getConnectionArray() {
            com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection[] result = new com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection[_connection.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _connection.get(i);
            return result;
        }
        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection getConnectionArray(int i) {
            return _connection.get(i);
        }
        /**
         * Returns the live backing list; adding or removing through it changes this container.
         */
        public List<com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection> getConnectionList() {
            return _connection;
        }
        public int sizeOfConnectionArray() {
            return _connection.size();
        }
        /**
         * Clears the list and then appends the given connections in order; null as the array
         * leaves it empty, and null elements are kept.
         */
        public void setConnectionArray(com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection[] values) {
            _connection.clear();
            if (values != null)
                for (com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection value : values)
                    _connection.add(value);
        }
        /**
         * Valid indexes are 0 to size minus 1, else ArrayList throws IndexOutOfBoundsException;
         * getConnectionArray(int) and removeConnection follow the same range.
         */
        public void setConnectionArray(int i, com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection value) {
            _connection.set(i, value);
        }
        public void removeConnection(int i) {
            _connection.remove(i);
        }

        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection addNewConnection() {
            com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection value = new com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection();
            _connection.add(value);
            return value;
        }
        /**
         * The index runs from 0 to size; for a list of four, inserting at 4 appends and inserting
         * at 0 shifts all four up by one.
         */
        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection insertNewConnection(int i) {
            com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection value = new com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection();
            _connection.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Connections newInstance() {
                return new Connections();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ConnectionsDocument newInstance() {
            return new ConnectionsDocument();
        }

        public static ConnectionsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ConnectionsDocument();
        }

        public static ConnectionsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ConnectionsDocument(), xml);
        }

        public static ConnectionsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionsDocument(), file);
        }

        public static ConnectionsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionsDocument(), in);
        }

        public static ConnectionsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionsDocument(), in);
        }
    }
}
