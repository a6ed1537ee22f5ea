/*
 * Binds an XML document rooted at mappingGrid, whose bound object holds an ordered, repeatable
 * list of mappingRow elements. The list lives in one ArrayList field that JAXB fills on reading
 * and writes out in list order. The array getter copies it, the list getter exposes it live, and
 * the index-based methods edit it in place. Documents come from Factory.newInstance, or from
 * Factory.parse, which hands a fresh instance and the source to XmlBoundDocument.parse.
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
 * The document whose root element is mappingGrid.
 */
public class MappingGridDocument extends XmlBoundDocument<MappingGridDocument.MappingGrid> {

    /**
     * Registers MappingGrid.class with the base class as the bound root type.
     */
    public MappingGridDocument() {
        super(MappingGrid.class);
    }

    public MappingGrid getMappingGrid() {
        return root();
    }

    public void setMappingGrid(MappingGrid value) {
        root(value);
    }

    /**
     * Replaces any current root with a new grid that has no rows, and returns what root(value)
     * gives back.
     */
    public MappingGrid addNewMappingGrid() {
        return root(new MappingGrid());
    }

    @XmlRootElement(name = "mappingGrid")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MappingGrid {
        /**
         * Initialised when declared, so the accessors below never meet a null list on a newly
         * built grid. The XmlElement name applies to each entry, so every row becomes its own
         * mappingRow element.
         */
        @XmlElement(name = "mappingRow")
        private List<com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow> _mappingRow = new ArrayList<>();

        /**
         * Copies the rows into a new array sized to the list. Resizing or reassigning the array
         * leaves the grid untouched, but the row objects themselves are shared. With three rows it
         * returns a length-3 array holding those same three objects.
         */
        public com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow[] getMappingRowArray() {
            com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow[] result = new com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow[_mappingRow.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _mappingRow.get(i);
            return result;
        }
        /**
         * The index must be in 0 to size-1, or ArrayList.get throws IndexOutOfBoundsException.
         */
        public com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow getMappingRowArray(int i) {
            return _mappingRow.get(i);
        }
        /**
         * Returns the backing list itself, not a copy, so adding to or removing from it changes
         * the grid directly.
         */
        public List<com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow> getMappingRowList() {
            return _mappingRow;
        }
        public int sizeOfMappingRowArray() {
            return _mappingRow.size();
        }
        /**
         * Clears the list first, then appends every element in order. A null array leaves the grid
         * empty, and null elements inside the array are added as they are.
         */
        public void setMappingRowArray(com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow[] values) {
            _mappingRow.clear();
            if (values != null)
                for (com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow value : values)
                    _mappingRow.add(value);
        }
        /**
         * Replaces the row at i without growing the list. i must already exist, so on an empty
         * grid even i = 0 throws.
         */
        public void setMappingRowArray(int i, com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow value) {
            _mappingRow.set(i, value);
        }
        /**
         * Later rows shift down by one: removing index 0 from rows A, B, C leaves B, C.
         */
        public void removeMappingRow(int i) {
            _mappingRow.remove(i);
        }

        public com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow addNewMappingRow() {
            com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow value = new com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow();
            _mappingRow.add(value);
            return value;
        }
        /**
         * Accepts i from 0 to size inclusive. With rows A and B, insertNewMappingRow(1) gives A,
         * new, B, and i = 2 appends at the end.
         */
        public com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow insertNewMappingRow(int i) {
            com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow value = new com.analytixds.amm.xml.mapping.MappingRowDocument.MappingRow();
            _mappingRow.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static MappingGrid newInstance() {
                return new MappingGrid();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static MappingGridDocument newInstance() {
            return new MappingGridDocument();
        }

        public static MappingGridDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new MappingGridDocument();
        }

        /**
         * Every parse overload starts from a fresh, empty grid document and returns whatever
         * XmlBoundDocument.parse produces from the source.
         */
        public static MappingGridDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new MappingGridDocument(), xml);
        }

        public static MappingGridDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingGridDocument(), file);
        }

        public static MappingGridDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingGridDocument(), in);
        }

        public static MappingGridDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingGridDocument(), in);
        }
    }
}
