/*
 * Binds an XML document whose root element is Tables to a Tables object kept by the
 * XmlBoundDocument base, where Tables holds an ordered list of Table entries. A caller gets the
 * document from Factory, either empty or parsed from a string, file, stream or reader. It then
 * reaches the root through getTables or builds one with addNewTables, and edits the Table entries
 * through the index-based methods. All of those methods work on the one _table list, so each
 * index-based call sees the adds, inserts and removes made before it.
 */
package com.analytixds.amm.xml.systemmanager.v1.tables;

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
 * The document whose root element is Tables.
 */
public class TablesDocument extends XmlBoundDocument<TablesDocument.Tables> {

    /**
     * Passes Tables.class so the base binds the root element to the Tables type.
     */
    public TablesDocument() {
        super(Tables.class);
    }

    public Tables getTables() {
        return root();
    }

    public void setTables(Tables value) {
        root(value);
    }

    /**
     * Builds an empty Tables, hands it to the base as root and returns whatever root(...) gives
     * back for it.
     */
    public Tables addNewTables() {
        return root(new Tables());
    }

    @XmlRootElement(name = "Tables")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Tables {
        /**
         * Field access means JAXB fills this list directly from each repeated Table element, in
         * document order. It starts as an empty list so the accessors below work on a freshly
         * built Tables.
         */
        @XmlElement(name = "Table")
        private List<com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table> _table = new ArrayList<>();

        /**
         * Copies into a new array of the same length, so writing into the array's slots does not
         * touch the list, though the Table objects themselves are shared; an empty list gives a
         * zero-length array.
         */
        public com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table[] getTableArray() {
            com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table[] result = new com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table[_table.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _table.get(i);
            return result;
        }
        public com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table getTableArray(int i) {
            return _table.get(i);
        }
        /**
         * Returns the live list rather than a copy, so adds and removes made through it change
         * this Tables directly.
         */
        public List<com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table> getTableList() {
            return _table;
        }
        public int sizeOfTableArray() {
            return _table.size();
        }
        /**
         * Clears the list first, then appends in array order; a null array leaves the list empty,
         * and null entries inside the array are added as they are.
         */
        public void setTableArray(com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table[] values) {
            _table.clear();
            if (values != null)
                for (com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table value : values)
                    _table.add(value);
        }
        /**
         * Replaces the entry at i, which must be from 0 to size-1, else ArrayList throws
         * IndexOutOfBoundsException.
         */
        public void setTableArray(int i, com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table value) {
            _table.set(i, value);
        }
        public void removeTable(int i) {
            _table.remove(i);
        }

        public com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table addNewTable() {
            com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table value = new com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table();
            _table.add(value);
            return value;
        }
        /**
         * Unlike setTableArray(int, ...), i may equal the size, which appends. Entries at i and
         * after shift up one: inserting at 1 in a list of 3 moves old entries 1 and 2 to positions
         * 2 and 3.
         */
        public com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table insertNewTable(int i) {
            com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table value = new com.analytixds.amm.xml.systemmanager.v1.tables.TableDocument.Table();
            _table.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Tables newInstance() {
                return new Tables();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static TablesDocument newInstance() {
            return new TablesDocument();
        }

        public static TablesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new TablesDocument();
        }

        /**
         * Each parse overload hands a fresh document to the base parse, so nothing from an earlier
         * parse carries over; failures come back through the declared XmlException and, for the
         * I/O forms, IOException.
         */
        public static TablesDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new TablesDocument(), xml);
        }

        public static TablesDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TablesDocument(), file);
        }

        public static TablesDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TablesDocument(), in);
        }

        public static TablesDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TablesDocument(), in);
        }
    }
}
