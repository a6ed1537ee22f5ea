/*
 * Maps a category XML element onto a Java object through JAXB field annotations and wraps it in an
 * XmlBoundDocument whose root type is Category. A caller gets a document from Factory.newInstance
 * and then fills it with addNewCategory or setCategory, or gets a filled one from a Factory.parse
 * overload, and then works on the root through getCategory. Category holds three repeating child
 * lists (categories, dashboards and reports) and five optional scalar elements. Each list can be
 * reached as a live List or through array, index, add and insert methods. All of these act on the
 * same ArrayList, so a change made through one is seen by the others.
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
 * The document whose root element is category.
 */
public class CategoryDocument extends XmlBoundDocument<CategoryDocument.Category> {

    /**
     * Hands Category.class to the base class, which matches the generic parameter and ties this
     * document to category roots.
     */
    public CategoryDocument() {
        super(Category.class);
    }

    public Category getCategory() {
        return root();
    }

    /**
     * Passes value unchanged to the base class's root setter, and no copy is made here.
     */
    public void setCategory(Category value) {
        root(value);
    }

    /**
     * Creates an empty Category, with all lists empty and all scalars null, passes it to the
     * base's root(value) and returns that call's result typed as Category.
     */
    public Category addNewCategory() {
        return root(new Category());
    }

    @XmlRootElement(name = "category")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Category {
        /**
         * Starts as an empty ArrayList rather than null, so the size, array and add methods work
         * on a new object at once. It holds one entry per categories child element, in list order.
         */
        @XmlElement(name = "categories")
        private List<com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories> _categories = new ArrayList<>();

        /**
         * Builds a new array of exactly size() slots holding the same element references. Resizing
         * or reordering the array later leaves the list alone, but changing an element changes the
         * one in the list. With no entries it returns a zero-length array, not null.
         */
        public com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories[] getCategoriesArray() {
            com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories[] result = new com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories[_categories.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _categories.get(i);
            return result;
        }
        /**
         * i must be from 0 to size()-1, or ArrayList throws IndexOutOfBoundsException.
         */
        public com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories getCategoriesArray(int i) {
            return _categories.get(i);
        }
        /**
         * Returns the backing list itself, not a copy, so adding, removing or clearing through it
         * changes this Category directly.
         */
        public List<com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories> getCategoriesList() {
            return _categories;
        }
        public int sizeOfCategoriesArray() {
            return _categories.size();
        }
        /**
         * Clears the list first and then adds the array's elements in order, so the list ends up
         * matching values exactly. A null or empty array leaves it empty. For example, a list of 3
         * set with a 2-element array ends with just those 2. Only the element references are kept,
         * not the array.
         */
        public void setCategoriesArray(com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories[] values) {
            _categories.clear();
            if (values != null)
                for (com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories value : values)
                    _categories.add(value);
        }
        /**
         * Replaces an existing slot only: i must be below size(), so this cannot append.
         */
        public void setCategoriesArray(int i, com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories value) {
            _categories.set(i, value);
        }
        /**
         * Calls List.remove(int), which removes by position; every later entry shifts down by one
         * index.
         */
        public void removeCategories(int i) {
            _categories.remove(i);
        }

        /**
         * Appends a new empty entry and returns that same reference, so the caller fills in the
         * child in place inside this Category.
         */
        public com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories addNewCategories() {
            com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories value = new com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories();
            _categories.add(value);
            return value;
        }
        /**
         * Takes i from 0 to size() inclusive, and i equal to size() appends. For example, with 2
         * entries, insertNewCategories(0) puts the new one at 0 and moves the old ones to 1 and 2.
         */
        public com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories insertNewCategories(int i) {
            com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories value = new com.analytixds.amm.xml.repm.v1.categories.CategoriesDocument.Categories();
            _categories.add(i, value);
            return value;
        }

        /**
         * Optional element: null means absent, and under JAXB's defaults a null field is left out
         * when marshalling. isSetCreatedBy tests exactly that null, and unsetCreatedBy restores
         * it.
         */
        @XmlElement(name = "createdBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        public boolean isSetCreatedBy() {
            return _createdBy != null;
        }
        public void unsetCreatedBy() {
            this._createdBy = null;
        }

        /**
         * JAXB binds java.util.Calendar to an xsd:dateTime value by default. The getter returns
         * the stored Calendar object itself, so changing it changes this field's value.
         */
        @XmlElement(name = "createdDate")
        private java.util.Calendar _createdDate;

        public java.util.Calendar getCreatedDate() {
            return _createdDate;
        }

        public void setCreatedDate(java.util.Calendar value) {
            this._createdDate = value;
        }
        public boolean isSetCreatedDate() {
            return _createdDate != null;
        }
        public void unsetCreatedDate() {
            this._createdDate = null;
        }

        /**
         * Follows the same pattern as _categories: the array getter copies references, the List
         * getter exposes the live list, the indexed setter needs an existing slot, and insert
         * accepts 0 to size().
         */
        @XmlElement(name = "dashboards")
        private List<com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards> _dashboards = new ArrayList<>();

        public com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards[] getDashboardsArray() {
            com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards[] result = new com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards[_dashboards.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _dashboards.get(i);
            return result;
        }
        public com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards getDashboardsArray(int i) {
            return _dashboards.get(i);
        }
        public List<com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards> getDashboardsList() {
            return _dashboards;
        }
        public int sizeOfDashboardsArray() {
            return _dashboards.size();
        }
        /**
         * A null array and an empty array both leave no dashboards children.
         */
        public void setDashboardsArray(com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards[] values) {
            _dashboards.clear();
            if (values != null)
                for (com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards value : values)
                    _dashboards.add(value);
        }
        public void setDashboardsArray(int i, com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards value) {
            _dashboards.set(i, value);
        }
        public void removeDashboards(int i) {
            _dashboards.remove(i);
        }

        public com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards addNewDashboards() {
            com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards value = new com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards();
            _dashboards.add(value);
            return value;
        }
        public com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards insertNewDashboards(int i) {
            com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards value = new com.analytixds.amm.xml.repm.v1.dashboards.DashboardsDocument.Dashboards();
            _dashboards.add(i, value);
            return value;
        }

        /**
         * null marks the description as absent. An empty string still counts as set for
         * isSetDescription and is kept as a value.
         */
        @XmlElement(name = "description")
        private String _description;

        public String getDescription() {
            return _description;
        }

        public void setDescription(String value) {
            this._description = value;
        }
        public boolean isSetDescription() {
            return _description != null;
        }
        public void unsetDescription() {
            this._description = null;
        }

        @XmlElement(name = "lastModifiedBy")
        private String _lastModifiedBy;

        public String getLastModifiedBy() {
            return _lastModifiedBy;
        }

        public void setLastModifiedBy(String value) {
            this._lastModifiedBy = value;
        }
        public boolean isSetLastModifiedBy() {
            return _lastModifiedBy != null;
        }
        public void unsetLastModifiedBy() {
            this._lastModifiedBy = null;
        }

        /**
         * Nothing in this class sets this field on its own; it changes only when a caller, or JAXB
         * on unmarshal, stores a value.
         */
        @XmlElement(name = "lastModifiedDate")
        private java.util.Calendar _lastModifiedDate;

        public java.util.Calendar getLastModifiedDate() {
            return _lastModifiedDate;
        }

        public void setLastModifiedDate(java.util.Calendar value) {
            this._lastModifiedDate = value;
        }
        public boolean isSetLastModifiedDate() {
            return _lastModifiedDate != null;
        }
        public void unsetLastModifiedDate() {
            this._lastModifiedDate = null;
        }

        /**
         * Same null-means-absent rule as the other scalar fields; isSetName is false only for
         * null.
         */
        @XmlElement(name = "name")
        private String _name;

        public String getName() {
            return _name;
        }

        public void setName(String value) {
            this._name = value;
        }
        public boolean isSetName() {
            return _name != null;
        }
        public void unsetName() {
            this._name = null;
        }

        /**
         * Holds one entry per reports child element, using the same add, insert and index rules as
         * the other two lists.
         */
        @XmlElement(name = "reports")
        private List<com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports> _reports = new ArrayList<>();

        public com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports[] getReportsArray() {
            com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports[] result = new com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports[_reports.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _reports.get(i);
            return result;
        }
        public com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports getReportsArray(int i) {
            return _reports.get(i);
        }
        public List<com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports> getReportsList() {
            return _reports;
        }
        public int sizeOfReportsArray() {
            return _reports.size();
        }
        public void setReportsArray(com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports[] values) {
            _reports.clear();
            if (values != null)
                for (com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports value : values)
                    _reports.add(value);
        }
        public void setReportsArray(int i, com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports value) {
            _reports.set(i, value);
        }
        /**
         * Removes by position; later reports shift down by one.
         */
        public void removeReports(int i) {
            _reports.remove(i);
        }

        public com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports addNewReports() {
            com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports value = new com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports();
            _reports.add(value);
            return value;
        }
        /**
         * i equal to sizeOfReportsArray() appends, and a larger i throws
         * IndexOutOfBoundsException.
         */
        public com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports insertNewReports(int i) {
            com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports value = new com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports();
            _reports.add(i, value);
            return value;
        }

        /**
         * Builds a bare Category with no document around it; it becomes a document root only
         * through setCategory.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Category newInstance() {
                return new Category();
            }
        }
    }

    /**
     * Static entry points only; the private constructor stops instances being made.
     */
    public static final class Factory {
        private Factory() {
        }

        public static CategoryDocument newInstance() {
            return new CategoryDocument();
        }

        public static CategoryDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new CategoryDocument();
        }

        /**
         * Builds a new CategoryDocument and lets the base class's parse fill it from the string,
         * returning what that call returns. Parse failures surface as XmlException.
         */
        public static CategoryDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new CategoryDocument(), xml);
        }

        /**
         * Same as the string form, but reading from a file, so IOException can also come out of
         * the read.
         */
        public static CategoryDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CategoryDocument(), file);
        }

        /**
         * The stream is handed to the base class parse, and nothing here closes it.
         */
        public static CategoryDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CategoryDocument(), in);
        }

        /**
         * Character-based source; the same fresh-document-then-base-parse steps as the other
         * overloads.
         */
        public static CategoryDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CategoryDocument(), in);
        }
    }
}
