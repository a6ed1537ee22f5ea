/*
 * Binds an XML document whose root element is sourceExtractSql to a Java object through JAXB; the
 * root holds an SQL query text and a description of it. The document class stores the root through
 * the base class's root accessors. The Factory creates empty documents or parses one from a
 * string, file, stream or reader by passing a fresh instance to the base parse helper. Each field
 * uses null for an absent element, which the isSet and unset methods test and restore.
 */
package com.analytixds.amm.xml.mapping;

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
 * The document whose root element is sourceExtractSql.
 */
public class SourceExtractSqlDocument extends XmlBoundDocument<SourceExtractSqlDocument.SourceExtractSql> {

    /**
     * Gives the base constructor the SourceExtractSql class, which fixes the JAXB type this
     * document binds.
     */
    public SourceExtractSqlDocument() {
        super(SourceExtractSql.class);
    }

    public SourceExtractSql getSourceExtractSql() {
        return root();
    }

    public void setSourceExtractSql(SourceExtractSql value) {
        root(value);
    }

    /**
     * Creates an empty root with both fields null, passes it to root(value) and returns whatever
     * that call returns.
     */
    public SourceExtractSql addNewSourceExtractSql() {
        return root(new SourceExtractSql());
    }

    /**
     * Field access binds the two private fields directly by their element names; the empty type
     * name makes the type anonymous.
     */
    @XmlRootElement(name = "sourceExtractSql")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SourceExtractSql {
        /**
         * The query is stored as plain text and is never parsed or run here; characters such as
         * less-than are escaped by JAXB on output.
         */
        @XmlElement(name = "SQLQuery")
        private String _SQLQuery;

        public String getSQLQuery() {
            return _SQLQuery;
        }

        public void setSQLQuery(String value) {
            this._SQLQuery = value;
        }
        /**
         * True for any non-null query; after parsing, null means the SQLQuery element was absent.
         */
        public boolean isSetSQLQuery() {
            return _SQLQuery != null;
        }
        public void unsetSQLQuery() {
            this._SQLQuery = null;
        }

        /**
         * The description is independent of the query, so it can be set while SQLQuery is unset.
         */
        @XmlElement(name = "SQLQueryDesc")
        private String _SQLQueryDesc;

        public String getSQLQueryDesc() {
            return _SQLQueryDesc;
        }

        public void setSQLQueryDesc(String value) {
            this._SQLQueryDesc = value;
        }
        public boolean isSetSQLQueryDesc() {
            return _SQLQueryDesc != null;
        }
        /**
         * Nulls the description, so its element is omitted on output and isSetSQLQueryDesc returns
         * false.
         */
        public void unsetSQLQueryDesc() {
            this._SQLQueryDesc = null;
        }

        /**
         * Per-type factory that only calls the no-argument constructor.
         */
        public static final class Factory {
            private Factory() {
            }
            public static SourceExtractSql newInstance() {
                return new SourceExtractSql();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static SourceExtractSqlDocument newInstance() {
            return new SourceExtractSqlDocument();
        }

        public static SourceExtractSqlDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new SourceExtractSqlDocument();
        }

        /**
         * Creates a new empty document and lets the base helper fill it from the string; the File,
         * InputStream and Reader forms below work the same way and also declare IOException.
         */
        public static SourceExtractSqlDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new SourceExtractSqlDocument(), xml);
        }

        public static SourceExtractSqlDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SourceExtractSqlDocument(), file);
        }

        public static SourceExtractSqlDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SourceExtractSqlDocument(), in);
        }

        public static SourceExtractSqlDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SourceExtractSqlDocument(), in);
        }
    }
}
