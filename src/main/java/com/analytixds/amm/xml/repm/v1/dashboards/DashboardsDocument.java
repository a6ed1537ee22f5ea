/*
 * Wraps a dashboards XML element that holds an ordered list of dashboard entries, each bound to
 * the Dashboard type of the sibling document class, so a whole set of dashboards is read or built
 * as one tree. The XmlBoundDocument base holds the root. The nested Dashboards class exposes its
 * single ArrayList through array copies, index access, the list itself and add, insert and remove
 * helpers. Factory methods create empty documents or pass a newly built one to the base parse
 * methods.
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
 * The document whose root element is dashboards.
 */
public class DashboardsDocument extends XmlBoundDocument<DashboardsDocument.Dashboards> {

    /**
     * Passes Dashboards.class to the base constructor, tying each instance to that root type.
     */
    public DashboardsDocument() {
        super(Dashboards.class);
    }

    public Dashboards getDashboards() {
        return root();
    }

    public void setDashboards(Dashboards value) {
        root(value);
    }

    public Dashboards addNewDashboards() {
        return root(new Dashboards());
    }

    @XmlRootElement(name = "dashboards")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Dashboards {
        /**
         * Each repeated dashboard child maps to one entry, in document order. Because the list
         * starts empty, sizeOfDashboardArray returns 0 on a new object instead of failing.
         */
        @XmlElement(name = "dashboard")
        private List<com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard> _dashboard = new ArrayList<>();

        public com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard[] getDashboardArray() {
            com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard[] result = new com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard[_dashboard.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _dashboard.get(i);
            return result;
        }
        public com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard getDashboardArray(int i) {
            return _dashboard.get(i);
        }
        public List<com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard> getDashboardList() {
            return _dashboard;
        }
        public int sizeOfDashboardArray() {
            return _dashboard.size();
        }
        /**
         * Passing null or an empty array clears every dashboard. Otherwise the list ends up
         * holding exactly the array's elements, in order.
         */
        public void setDashboardArray(com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard[] values) {
            _dashboard.clear();
            if (values != null)
                for (com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard value : values)
                    _dashboard.add(value);
        }
        /**
         * The index must lie between 0 and size-1. Positions outside that range make ArrayList
         * throw IndexOutOfBoundsException rather than extend the list.
         */
        public void setDashboardArray(int i, com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard value) {
            _dashboard.set(i, value);
        }
        public void removeDashboard(int i) {
            _dashboard.remove(i);
        }

        public com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard addNewDashboard() {
            com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard value = new com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard();
            _dashboard.add(value);
            return value;
        }
        /**
         * Accepts i from 0 to size inclusive. With 3 dashboards, insertNewDashboard(1) places the
         * new one at index 1 and moves the former entries 1 and 2 to indices 2 and 3.
         */
        public com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard insertNewDashboard(int i) {
            com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard value = new com.analytixds.amm.xml.repm.v1.dashboards.DashboardDocument.Dashboard();
            _dashboard.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Dashboards newInstance() {
                return new Dashboards();
            }
        }
    }

    /**
     * Each parse overload constructs a new DashboardsDocument for the base parse call, so two
     * parses never share a document object.
     */
    public static final class Factory {
        private Factory() {
        }

        public static DashboardsDocument newInstance() {
            return new DashboardsDocument();
        }

        public static DashboardsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new DashboardsDocument();
        }

        public static DashboardsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new DashboardsDocument(), xml);
        }

        public static DashboardsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DashboardsDocument(), file);
        }

        public static DashboardsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DashboardsDocument(), in);
        }

        public static DashboardsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new DashboardsDocument(), in);
        }
    }
}
