/*
 * Binds a single report XML element to the nested Report object through JAXB field annotations,
 * inside a document whose root is held by the XmlBoundDocument base. Report carries mostly
 * optional text values, two Calendar timestamps, an integer id and an optional nested properties
 * block from the repm common package. Each field follows the same presence rule: null means the
 * element is absent, the isSet method tests for null and the unset method restores it. Factory
 * methods create empty documents or hand a newly built document, together with the input, to the
 * base parse methods.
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
 * The document whose root element is report.
 */
public class ReportDocument extends XmlBoundDocument<ReportDocument.Report> {

    /**
     * Passes Report.class to the base constructor, fixing Report as this document's root type.
     */
    public ReportDocument() {
        super(Report.class);
    }

    public Report getReport() {
        return root();
    }

    public void setReport(Report value) {
        root(value);
    }

    /**
     * Builds an empty Report with every field null, passes it to root(value) and returns that
     * call's result.
     */
    public Report addNewReport() {
        return root(new Report());
    }

    /**
     * JAXB maps this class to the report element. With field access, the private annotated fields
     * define the child elements. JAXB leaves out null fields when writing, since none of them is
     * declared nillable.
     */
    @XmlRootElement(name = "report")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Report {
        /**
         * Kept as raw text, and this class checks no format, so any string that is set is stored
         * unchanged.
         */
        @XmlElement(name = "chartColors")
        private String _chartColors;

        public String getChartColors() {
            return _chartColors;
        }

        public void setChartColors(String value) {
            this._chartColors = value;
        }
        public boolean isSetChartColors() {
            return _chartColors != null;
        }
        public void unsetChartColors() {
            this._chartColors = null;
        }

        /**
         * chartEnable, enable and reportEnable are strings, not booleans, so any value, even empty
         * text, counts as set. The isSet methods only test for null.
         */
        @XmlElement(name = "chartEnable")
        private String _chartEnable;

        public String getChartEnable() {
            return _chartEnable;
        }

        public void setChartEnable(String value) {
            this._chartEnable = value;
        }
        public boolean isSetChartEnable() {
            return _chartEnable != null;
        }
        public void unsetChartEnable() {
            this._chartEnable = null;
        }

        @XmlElement(name = "chartProperties")
        private String _chartProperties;

        public String getChartProperties() {
            return _chartProperties;
        }

        public void setChartProperties(String value) {
            this._chartProperties = value;
        }
        public boolean isSetChartProperties() {
            return _chartProperties != null;
        }
        public void unsetChartProperties() {
            this._chartProperties = null;
        }

        @XmlElement(name = "chartType")
        private String _chartType;

        public String getChartType() {
            return _chartType;
        }

        public void setChartType(String value) {
            this._chartType = value;
        }
        public boolean isSetChartType() {
            return _chartType != null;
        }
        public void unsetChartType() {
            this._chartType = null;
        }

        @XmlElement(name = "columnsWidth")
        private String _columnsWidth;

        public String getColumnsWidth() {
            return _columnsWidth;
        }

        public void setColumnsWidth(String value) {
            this._columnsWidth = value;
        }
        public boolean isSetColumnsWidth() {
            return _columnsWidth != null;
        }
        public void unsetColumnsWidth() {
            this._columnsWidth = null;
        }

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
         * Calendar values are stored and returned by reference, so changing the Calendar returned
         * by getCreatedDate changes the date this report holds. The same applies to
         * lastModifiedDate.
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

        @XmlElement(name = "enable")
        private String _enable;

        public String getEnable() {
            return _enable;
        }

        public void setEnable(String value) {
            this._enable = value;
        }
        public boolean isSetEnable() {
            return _enable != null;
        }
        public void unsetEnable() {
            this._enable = null;
        }

        /**
         * The id is boxed so that an absent id can be told apart from zero, while the getter and
         * setter still use a plain int.
         */
        @XmlElement(name = "id")
        private Integer _id;

        /**
         * An unset id reads as 0. After unsetId, getId returns 0 and isSetId returns false, and
         * after setId(0), getId also returns 0 but isSetId returns true. Check isSetId before
         * relying on a 0.
         */
        public int getId() {
            return _id == null ? 0 : _id;
        }

        /**
         * Autoboxing always stores a non-null Integer, so any call, including setId(0), marks the
         * id as present.
         */
        public void setId(int value) {
            this._id = value;
        }
        public boolean isSetId() {
            return _id != null;
        }
        public void unsetId() {
            this._id = null;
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
         * Nested properties block from the repm common package, held by reference. getProperties
         * returns null until this field is set or addNewProperties is called.
         */
        @XmlElement(name = "properties")
        private com.analytixds.amm.xml.repm.v1.common.PropertiesDocument.Properties _properties;

        public com.analytixds.amm.xml.repm.v1.common.PropertiesDocument.Properties getProperties() {
            return _properties;
        }

        public void setProperties(com.analytixds.amm.xml.repm.v1.common.PropertiesDocument.Properties value) {
            this._properties = value;
        }
        public boolean isSetProperties() {
            return _properties != null;
        }
        public void unsetProperties() {
            this._properties = null;
        }

        /**
         * Replaces any existing properties object with a new empty one and returns it. The
         * previous object and its contents are no longer referenced by this report.
         */
        public com.analytixds.amm.xml.repm.v1.common.PropertiesDocument.Properties addNewProperties() {
            this._properties = new com.analytixds.amm.xml.repm.v1.common.PropertiesDocument.Properties();
            return _properties;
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

        @XmlElement(name = "query")
        private String _query;

        public String getQuery() {
            return _query;
        }

        public void setQuery(String value) {
            this._query = value;
        }
        public boolean isSetQuery() {
            return _query != null;
        }
        public void unsetQuery() {
            this._query = null;
        }

        @XmlElement(name = "reportEnable")
        private String _reportEnable;

        public String getReportEnable() {
            return _reportEnable;
        }

        public void setReportEnable(String value) {
            this._reportEnable = value;
        }
        public boolean isSetReportEnable() {
            return _reportEnable != null;
        }
        public void unsetReportEnable() {
            this._reportEnable = null;
        }

        /**
         * Kept as text rather than a number, and no parsing or range check happens in this class.
         */
        @XmlElement(name = "rowslimit")
        private String _rowslimit;

        public String getRowslimit() {
            return _rowslimit;
        }

        public void setRowslimit(String value) {
            this._rowslimit = value;
        }
        public boolean isSetRowslimit() {
            return _rowslimit != null;
        }
        public void unsetRowslimit() {
            this._rowslimit = null;
        }

        /**
         * Creates a bare Report with all fields null, not attached to any ReportDocument.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Report newInstance() {
                return new Report();
            }
        }
    }

    /**
     * Each parse overload builds a new ReportDocument and passes it with the input to
     * XmlBoundDocument.parse. The String overload declares only XmlException, while the file,
     * stream and reader overloads also declare IOException.
     */
    public static final class Factory {
        private Factory() {
        }

        public static ReportDocument newInstance() {
            return new ReportDocument();
        }

        public static ReportDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ReportDocument();
        }

        public static ReportDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ReportDocument(), xml);
        }

        public static ReportDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ReportDocument(), file);
        }

        public static ReportDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ReportDocument(), in);
        }

        public static ReportDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ReportDocument(), in);
        }
    }
}
