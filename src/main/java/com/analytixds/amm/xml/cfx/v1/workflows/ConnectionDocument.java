/*
 * Binds an XML document whose root element is connection, a record with an optional text
 * connectionProperty and optional integer source and target connection-component ids. The document
 * keeps one Connection root through the base class's root methods, and the Factory creates empty
 * documents or fills new ones through XmlBoundDocument.parse. Each field treats null as absent,
 * with isSet and unset methods to test and clear it.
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
 * The document whose root element is connection.
 */
public class ConnectionDocument extends XmlBoundDocument<ConnectionDocument.Connection> {

    public ConnectionDocument() {
        super(Connection.class);
    }

    public Connection getConnection() {
        return root();
    }

    public void setConnection(Connection value) {
        root(value);
    }

    /**
     * Builds a Connection with all three fields null and passes it to root(...), returning that
     * call's result.
     */
    public Connection addNewConnection() {
        return root(new Connection());
    }

    /**
     * JAXB binds the fields directly because of FIELD access, so renaming an element means
     * changing the annotation, not the accessor.
     */
    @XmlRootElement(name = "connection")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Connection {
        @XmlElement(name = "connectionProperty")
        private String _connectionProperty;

        public String getConnectionProperty() {
            return _connectionProperty;
        }

        public void setConnectionProperty(String value) {
            this._connectionProperty = value;
        }
        public boolean isSetConnectionProperty() {
            return _connectionProperty != null;
        }
        public void unsetConnectionProperty() {
            this._connectionProperty = null;
        }

        /**
         * Integer so that a missing sourceConnectionComponentId element stays distinguishable from
         * an explicit 0.
         */
        @XmlElement(name = "sourceConnectionComponentId")
        private Integer _sourceConnectionComponentId;

        /**
         * Returns 0 when unset, so 0 may mean either case; check isSetSourceConnectionComponentId
         * when it matters.
         */
        public int getSourceConnectionComponentId() {
            return _sourceConnectionComponentId == null ? 0 : _sourceConnectionComponentId;
        }

        /**
         * Boxing the int means any call, including with 0, makes the field count as set.
         */
        public void setSourceConnectionComponentId(int value) {
            this._sourceConnectionComponentId = value;
        }
        public boolean isSetSourceConnectionComponentId() {
            return _sourceConnectionComponentId != null;
        }
        public void unsetSourceConnectionComponentId() {
            this._sourceConnectionComponentId = null;
        }

        @XmlElement(name = "targetConnectionComponentId")
        private Integer _targetConnectionComponentId;

        /**
         * Same fallback as the source id: an unset target id reads as 0, so use
         * isSetTargetConnectionComponentId to tell it from a real 0.
         */
        public int getTargetConnectionComponentId() {
            return _targetConnectionComponentId == null ? 0 : _targetConnectionComponentId;
        }

        public void setTargetConnectionComponentId(int value) {
            this._targetConnectionComponentId = value;
        }
        public boolean isSetTargetConnectionComponentId() {
            return _targetConnectionComponentId != null;
        }
        public void unsetTargetConnectionComponentId() {
            this._targetConnectionComponentId = null;
        }

        /**
         * Builds a Connection attached to no document, ready to add to a Connections list or set
         * as a document root.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Connection newInstance() {
                return new Connection();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ConnectionDocument newInstance() {
            return new ConnectionDocument();
        }

        public static ConnectionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ConnectionDocument();
        }

        /**
         * Each parse overload passes a new empty ConnectionDocument and its source to
         * XmlBoundDocument.parse and returns the result.
         */
        public static ConnectionDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ConnectionDocument(), xml);
        }

        public static ConnectionDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionDocument(), file);
        }

        public static ConnectionDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionDocument(), in);
        }

        public static ConnectionDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ConnectionDocument(), in);
        }
    }
}
