/*
 * Binds a cats XML root element, which holds a list of cat entries and an optional decimal
 * version, to Java objects through JAXB field annotations, inside an XmlBoundDocument that holds
 * the root. Callers get an empty document from Factory.newInstance, or one read from a String,
 * File, InputStream or Reader through Factory.parse, and then reach the Cats root through getCats,
 * setCats or addNewCats. Cats keeps its entries in one ArrayList that the array, list, index, add
 * and insert methods all read and change, so a change made through any one of them is seen by the
 * others.
 */
package com.analytixds.amm.xml.cfx.v1.cats;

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
 * The document whose root element is cats.
 */
public class CatsDocument extends XmlBoundDocument<CatsDocument.Cats> {

    /**
     * Hands Cats.class to XmlBoundDocument as the root type; every Factory method below builds its
     * document through this constructor.
     */
    public CatsDocument() {
        super(Cats.class);
    }

    public Cats getCats() {
        return root();
    }

    public void setCats(Cats value) {
        root(value);
    }

    /**
     * Builds an empty Cats, with no cat entries and no version, passes it to root(...) and returns
     * what that call returns.
     */
    public Cats addNewCats() {
        return root(new Cats());
    }

    /**
     * FIELD access makes JAXB bind the private fields directly rather than the getters.
     */
    @XmlRootElement(name = "cats")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Cats {
        /**
         * Each cat child element becomes one list entry, in document order, and the list starts
         * empty.
         */
        @XmlElement(name = "cat")
        private List<com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat> _cat = new ArrayList<>();

        /**
         * Copies the references into a new array, so filling array slots leaves the list
         * unchanged, but the Cat objects are the same ones the list holds.
         */
        public com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat[] getCatArray() {
            com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat[] result = new com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat[_cat.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _cat.get(i);
            return result;
        }
        public com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat getCatArray(int i) {
            return _cat.get(i);
        }
        /**
         * Returns the live backing list, not a copy, so adding to or removing from it changes the
         * document.
         */
        public List<com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat> getCatList() {
            return _cat;
        }
        public int sizeOfCatArray() {
            return _cat.size();
        }
        /**
         * Replaces every entry with the given ones, in order; a null array just empties the list,
         * and a null element is stored as a null entry.
         */
        public void setCatArray(com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat[] values) {
            _cat.clear();
            if (values != null)
                for (com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat value : values)
                    _cat.add(value);
        }
        /**
         * Only overwrites an existing slot; an index outside 0 to size-1 makes ArrayList throw
         * IndexOutOfBoundsException.
         */
        public void setCatArray(int i, com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat value) {
            _cat.set(i, value);
        }
        public void removeCat(int i) {
            _cat.remove(i);
        }

        public com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat addNewCat() {
            com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat value = new com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat();
            _cat.add(value);
            return value;
        }
        /**
         * The index may equal the size, which appends: with two entries, insertNewCat(1) puts the
         * new entry second and shifts the old second entry to third, while insertNewCat(3) throws.
         */
        public com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat insertNewCat(int i) {
            com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat value = new com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat();
            _cat.add(i, value);
            return value;
        }

        @XmlElement(name = "version")
        private java.math.BigDecimal _version;

        public java.math.BigDecimal getVersion() {
            return _version;
        }

        public void setVersion(java.math.BigDecimal value) {
            this._version = value;
        }
        /**
         * Absence is stored as null, so both unsetVersion and setVersion(null) make this return
         * false, and JAXB then leaves the version element out.
         */
        public boolean isSetVersion() {
            return _version != null;
        }
        public void unsetVersion() {
            this._version = null;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Cats newInstance() {
                return new Cats();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static CatsDocument newInstance() {
            return new CatsDocument();
        }

        public static CatsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new CatsDocument();
        }

        /**
         * Each parse overload passes a fresh CatsDocument and the source to XmlBoundDocument.parse
         * and returns its result; any XmlException or IOException comes from that call.
         */
        public static CatsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new CatsDocument(), xml);
        }

        public static CatsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CatsDocument(), file);
        }

        public static CatsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CatsDocument(), in);
        }

        public static CatsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CatsDocument(), in);
        }
    }
}
