/*
 * Binds a dashboard XML element to a plain Java object through JAXB field annotations, inside a
 * document whose root object is held by the XmlBoundDocument base. The nested Dashboard holds four
 * optional text children and two ordered lists, one of components groups and one of reports
 * groups. Each list lives in a single ArrayList, and the same list is reached through array
 * copies, index access, the list itself and the add, insert and remove helpers. The outer Factory
 * either builds empty documents or hands a newly built document, together with the input, to the
 * base class parse methods for strings, files, streams and readers.
 */
package com.analytixds.amm.xml.repm.v1.dashboards;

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
 * The document whose root element is dashboard.
 */
public class DashboardDocument extends XmlBoundDocument<DashboardDocument.Dashboard> {

    /**
     * Passes Dashboard.class to the base constructor, which ties every instance to the Dashboard
     * root type named in the generic parameter.
     */
    public DashboardDocument() {
        super(Dashboard.class);
    }

    public Dashboard getDashboard() {
        return root();
    }

    public void setDashboard(Dashboard value) {
        root(value);
    }

    /**
     * Builds a new, empty Dashboard, with all text fields null and both lists empty, passes it to
     * the base root setter and returns whatever root(value) returns.
     */
    public Dashboard addNewDashboard() {
        return root(new Dashboard());
    }

    /**
     * JAXB maps this class to the dashboard element. With field access, the annotated private
     * fields decide which child elements are read and written, not the getters. The empty type
     * name makes the schema type anonymous.
     */
    @XmlRootElement(name = "dashboard")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Dashboard {
        /**
         * Each components child element becomes one entry, in document order. The list starts
         * empty rather than null, so the size and array methods work on a newly created Dashboard.
         */
        @XmlElement(name = "components")
        private List<com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components> _components = new ArrayList<>();

        /**
         * Copies the entries into a new array of exactly the list size, and an empty list gives a
         * zero-length array. Replacing a slot in the returned array leaves the list unchanged, but
         * the Components objects themselves are shared.
         */
        public com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components[] getComponentsArray() {
            com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components[] result = new com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components[_components.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _components.get(i);
            return result;
        }
        public com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components getComponentsArray(int i) {
            return _components.get(i);
        }
        /**
         * Returns the backing list itself, so adding or removing through it changes what the
         * array, index and size methods see and what JAXB writes.
         */
        public List<com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components> getComponentsList() {
            return _components;
        }
        public int sizeOfComponentsArray() {
            return _components.size();
        }
        /**
         * Clears first, then appends each array element in order, so passing null leaves the list
         * empty. For example, a list of 3 followed by setComponentsArray(new Components[]{a}) ends
         * with size 1.
         */
        public void setComponentsArray(com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components[] values) {
            _components.clear();
            if (values != null)
                for (com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components value : values)
                    _components.add(value);
        }
        /**
         * Replaces the entry at i. The index must lie between 0 and size-1, otherwise ArrayList
         * throws IndexOutOfBoundsException, so this method cannot grow the list.
         */
        public void setComponentsArray(int i, com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components value) {
            _components.set(i, value);
        }
        /**
         * Removes by position through the int overload of List.remove and shifts later entries
         * down by one. With entries a, b and c, removeComponents(0) leaves b at index 0.
         */
        public void removeComponents(int i) {
            _components.remove(i);
        }

        public com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components addNewComponents() {
            com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components value = new com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components();
            _components.add(value);
            return value;
        }
        /**
         * Unlike setComponentsArray(int, value), i may equal the size, which appends. With 2
         * entries, insertNewComponents(2) adds at the end, while insertNewComponents(0) moves the
         * old entries to indices 1 and 2.
         */
        public com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components insertNewComponents(int i) {
            com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components value = new com.analytixds.amm.xml.repm.v1.dashboards.ComponentsDocument.Components();
            _components.add(i, value);
            return value;
        }

        /**
         * Optional text child where null means absent. The isSet method tests for null and the
         * unset method restores null, and the later text fields follow the same pattern.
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

        @XmlElement(name = "layoutPattern")
        private String _layoutPattern;

        public String getLayoutPattern() {
            return _layoutPattern;
        }

        public void setLayoutPattern(String value) {
            this._layoutPattern = value;
        }
        public boolean isSetLayoutPattern() {
            return _layoutPattern != null;
        }
        public void unsetLayoutPattern() {
            this._layoutPattern = null;
        }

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

        @XmlElement(name = "publicAccess")
        private String _publicAccess;

        public String getPublicAccess() {
            return _publicAccess;
        }

        public void setPublicAccess(String value) {
            this._publicAccess = value;
        }
        public boolean isSetPublicAccess() {
            return _publicAccess != null;
        }
        public void unsetPublicAccess() {
            this._publicAccess = null;
        }

        /**
         * Same list pattern as components, but holding Reports groups from the reports package.
         * The array, index, insert and remove methods below keep the same bounds rules.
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
        public void removeReports(int i) {
            _reports.remove(i);
        }

        public com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports addNewReports() {
            com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports value = new com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports();
            _reports.add(value);
            return value;
        }
        public com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports insertNewReports(int i) {
            com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports value = new com.analytixds.amm.xml.repm.v1.reports.ReportsDocument.Reports();
            _reports.add(i, value);
            return value;
        }

        /**
         * Static creator for a bare Dashboard that is not attached to any DashboardDocument.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Dashboard newInstance() {
                return new Dashboard();
            }
        }
    }

    /**
     * Each parse overload builds a new, empty DashboardDocument and passes it with the input to
     * XmlBoundDocument.parse, returning that call's result. No document instance is shared between
     * calls.
     */
    public static final class Factory {
        private Factory() {
        }

        public static DashboardDocument newInstance() {
            return new DashboardDocument();
        }

        public static DashboardDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new DashboardDocument();
        }

        public static DashboardDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new DashboardDocument(), xml);
        }

        public static DashboardDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DashboardDocument(), file);
        }

        public static DashboardDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DashboardDocument(), in);
        }

        public static DashboardDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DashboardDocument(), in);
        }
    }
}
