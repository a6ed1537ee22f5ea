/*
 * Wraps a reports XML element that holds an ordered list of report entries, each bound to the
 * Report type of ReportDocument. The same Reports type also appears as a repeated child inside a
 * dashboard. The nested Reports class exposes one ArrayList through array copies, index access,
 * the list itself and add, insert and remove helpers, so changes through any of them are visible
 * to the rest. Factory methods create empty documents or pass a newly built one to the
 * XmlBoundDocument parse methods.
 */
package com.analytixds.amm.xml.repm.v1.reports;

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
 * The document whose root element is reports.
 */
public class ReportsDocument extends XmlBoundDocument<ReportsDocument.Reports> {

    /**
     * Passes Reports.class to the base constructor, fixing the root type for every instance.
     */
    public ReportsDocument() {
        super(Reports.class);
    }

    public Reports getReports() {
        return root();
    }

    public void setReports(Reports value) {
        root(value);
    }

    public Reports addNewReports() {
        return root(new Reports());
    }

    @XmlRootElement(name = "reports")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Reports {
        /**
         * One entry per report child, in document order. The list starts empty, so size and array
         * calls work on a newly created object.
         */
        @XmlElement(name = "report")
        private List<com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report> _report = new ArrayList<>();

        /**
         * Builds a new array, but the Report objects in it are shared. Replacing a slot in the
         * returned array leaves the list unchanged, while editing a Report found there edits the
         * list's entry.
         */
        public com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report[] getReportArray() {
            com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report[] result = new com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report[_report.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _report.get(i);
            return result;
        }
        public com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report getReportArray(int i) {
            return _report.get(i);
        }
        public List<com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report> getReportList() {
            return _report;
        }
        public int sizeOfReportArray() {
            return _report.size();
        }
        /**
         * Passing null clears the list. Otherwise the list is replaced by the array's elements, in
         * order.
         */
        public void setReportArray(com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report[] values) {
            _report.clear();
            if (values != null)
                for (com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report value : values)
                    _report.add(value);
        }
        public void setReportArray(int i, com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report value) {
            _report.set(i, value);
        }
        /**
         * Removes by index and shifts later reports down by one. An index outside 0 to size-1
         * throws IndexOutOfBoundsException.
         */
        public void removeReport(int i) {
            _report.remove(i);
        }

        public com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report addNewReport() {
            com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report value = new com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report();
            _report.add(value);
            return value;
        }
        /**
         * i may go up to the size, where the new report is appended. With an empty list, only
         * insertNewReport(0) succeeds.
         */
        public com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report insertNewReport(int i) {
            com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report value = new com.analytixds.amm.xml.repm.v1.reports.ReportDocument.Report();
            _report.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Reports newInstance() {
                return new Reports();
            }
        }
    }

    /**
     * Each parse overload constructs a new ReportsDocument before calling the base parse, so
     * results never share a document instance.
     */
    public static final class Factory {
        private Factory() {
        }

        public static ReportsDocument newInstance() {
            return new ReportsDocument();
        }

        public static ReportsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ReportsDocument();
        }

        public static ReportsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ReportsDocument(), xml);
        }

        public static ReportsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ReportsDocument(), file);
        }

        public static ReportsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ReportsDocument(), in);
        }

        public static ReportsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ReportsDocument(), in);
        }
    }
}
