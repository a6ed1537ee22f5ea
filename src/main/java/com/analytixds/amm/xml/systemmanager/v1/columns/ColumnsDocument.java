/*
 * Wraps a Columns root element holding an ordered list of the Column objects defined in
 * ColumnDocument, bound through JAXB field access and parsed or held by XmlBoundDocument. The list
 * starts empty and is the only state; the array getter copies out of it and the array setter
 * refills it, while the list getter and the add, insert, set and remove methods change it in
 * place. Factory builds empty documents or parses string, file, stream and reader input into a new
 * ColumnsDocument.
 */
package com.analytixds.amm.xml.systemmanager.v1.columns;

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
 * The document whose root element is Columns.
 */
public class ColumnsDocument extends XmlBoundDocument<ColumnsDocument.Columns> {

    public ColumnsDocument() {
        super(Columns.class);
    }

    public Columns getColumns() {
        return root();
    }

    public void setColumns(Columns value) {
        root(value);
    }

    /**
     * Installs an empty Columns, whose list has no entries, through root(value) and returns what
     * that call returns.
     */
    public Columns addNewColumns() {
        return root(new Columns());
    }

    @XmlRootElement(name = "Columns")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Columns {
        /**
         * Starts as an empty ArrayList so the accessors below need no null check; each entry
         * stands for one repeated Column element, in list order.
         */
        @XmlElement(name = "Column")
        private List<com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column> _column = new ArrayList<>();

        public com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column[] getColumnArray() {
            // Copies into a new array sized to the list, so changing the array does not change the
            // list, but the Column objects are shared and edits to them change this document.
            com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column[] result = new com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column[_column.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _column.get(i);
            return result;
        }
        public com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column getColumnArray(int i) {
            return _column.get(i);
        }
        public List<com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column> getColumnList() {
            // Returns the live list, not a copy: adding or removing through it changes what the
            // document holds.
            return _column;
        }
        public int sizeOfColumnArray() {
            return _column.size();
        }
        public void setColumnArray(com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column[] values) {
            // Clears first, so the call replaces the whole list; a null array leaves it empty, and
            // null entries inside the array are added as they are.
            _column.clear();
            if (values != null)
                for (com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column value : values)
                    _column.add(value);
        }
        public void setColumnArray(int i, com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column value) {
            // The index must already exist, from 0 to size minus one, or ArrayList throws
            // IndexOutOfBoundsException; use addNewColumn or insertNewColumn to grow the list.
            _column.set(i, value);
        }
        public void removeColumn(int i) {
            // Uses the index overload of remove, so later entries shift down: with three columns,
            // removeColumn(0) leaves the old second and third at 0 and 1.
            _column.remove(i);
        }

        public com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column addNewColumn() {
            com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column value = new com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column();
            _column.add(value);
            return value;
        }
        public com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column insertNewColumn(int i) {
            com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column value = new com.analytixds.amm.xml.systemmanager.v1.columns.ColumnDocument.Column();
            // Accepts 0 up to size, where size appends; entries from i onward move up one, so with
            // three columns insertNewColumn(1) puts the new Column at 1 and the old ones at 0, 2
            // and 3.
            _column.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Columns newInstance() {
                return new Columns();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ColumnsDocument newInstance() {
            return new ColumnsDocument();
        }

        public static ColumnsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ColumnsDocument();
        }

        /**
         * Builds a fresh ColumnsDocument and lets XmlBoundDocument.parse fill it; the other
         * overloads differ only in input source and in also declaring IOException.
         */
        public static ColumnsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ColumnsDocument(), xml);
        }

        public static ColumnsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ColumnsDocument(), file);
        }

        public static ColumnsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ColumnsDocument(), in);
        }

        public static ColumnsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ColumnsDocument(), in);
        }
    }
}
