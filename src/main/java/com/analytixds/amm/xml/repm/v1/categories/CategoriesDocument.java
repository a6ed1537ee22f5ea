/*
 * Binds an XML document whose root element is categories to a Java object that holds an ordered,
 * repeatable list of category children, each of the type CategoryDocument.Category. The document
 * keeps its root in the XmlBoundDocument base and reaches it through root() and root(value). The
 * root offers both an array view, which copies the list, and direct access to the live list, plus
 * index-based get, set, insert and remove that act on the same list. The Factory.parse overloads
 * fill a new document from a String, File, stream or reader through the base parse.
 */
package com.analytixds.amm.xml.repm.v1.categories;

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
 * The document whose root element is categories.
 */
public class CategoriesDocument extends XmlBoundDocument<CategoriesDocument.Categories> {

    /**
     * Categories.class tells the base which annotated type the categories root element binds to.
     */
    public CategoriesDocument() {
        super(Categories.class);
    }

    public Categories getCategories() {
        return root();
    }

    public void setCategories(Categories value) {
        root(value);
    }

    /**
     * Replaces any existing root, and with it any categories it held, with a root whose list is
     * empty.
     */
    public Categories addNewCategories() {
        return root(new Categories());
    }

    @XmlRootElement(name = "categories")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Categories {
        /**
         * The list starts empty, never null, so size and add work on a fresh root; JAXB adds one
         * entry per category element, in document order.
         */
        @XmlElement(name = "category")
        private List<com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category> _category = new ArrayList<>();

        /**
         * Builds a new array on each call, so reordering or replacing array slots does not change
         * the list, though the Category objects themselves are shared; for example, with 3
         * categories it returns a length-3 array, and with none an empty array.
         */
        public com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category[] getCategoryArray() {
            com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category[] result = new com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category[_category.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _category.get(i);
            return result;
        }
        /**
         * Follows ArrayList indexing, so an index below 0 or not less than sizeOfCategoryArray
         * throws IndexOutOfBoundsException.
         */
        public com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category getCategoryArray(int i) {
            return _category.get(i);
        }
        /**
         * Returns the live backing list, not a copy, so adding or removing through it changes what
         * is written out.
         */
        public List<com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category> getCategoryList() {
            return _category;
        }
        public int sizeOfCategoryArray() {
            return _category.size();
        }
        /**
         * Clears first, so a null or empty array leaves no categories; null entries inside the
         * array are added as they are.
         */
        public void setCategoryArray(com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category[] values) {
            _category.clear();
            if (values != null)
                for (com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category value : values)
                    _category.add(value);
        }
        /**
         * Replaces the entry at an existing index only; it cannot grow the list, so i must be
         * below the current size.
         */
        public void setCategoryArray(int i, com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category value) {
            _category.set(i, value);
        }
        /**
         * Later entries shift down by one; for example, removing index 0 from three categories
         * leaves two, with the old index 1 now at 0.
         */
        public void removeCategory(int i) {
            _category.remove(i);
        }

        /**
         * Appends an empty Category at the end and returns that same object, so the caller fills
         * it in place.
         */
        public com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category addNewCategory() {
            com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category value = new com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category();
            _category.add(value);
            return value;
        }
        /**
         * Inserts before position i and shifts later entries up; i may equal the size to append,
         * so with three categories insertNewCategory(1) moves the old entries at 1 and 2 to 2 and
         * 3.
         */
        public com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category insertNewCategory(int i) {
            com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category value = new com.analytixds.amm.xml.repm.v1.categories.CategoryDocument.Category();
            _category.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * The new root has an empty list and belongs to no document until passed to
             * setCategories.
             */
            public static Categories newInstance() {
                return new Categories();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static CategoriesDocument newInstance() {
            return new CategoriesDocument();
        }

        public static CategoriesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new CategoriesDocument();
        }

        /**
         * Each overload starts from a new document so parses share no state; malformed XML
         * surfaces as the declared XmlException.
         */
        public static CategoriesDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new CategoriesDocument(), xml);
        }

        public static CategoriesDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CategoriesDocument(), file);
        }

        public static CategoriesDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CategoriesDocument(), in);
        }

        public static CategoriesDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CategoriesDocument(), in);
        }
    }
}
