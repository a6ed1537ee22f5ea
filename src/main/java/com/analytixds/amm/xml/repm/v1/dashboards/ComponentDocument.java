/*
 * Maps a component XML element onto a Java object through JAXB field annotations and wraps it in
 * an XmlBoundDocument rooted at Component. A Component holds five optional string elements (id,
 * layoutCell, name, reportId and reportType) and one optional nested properties element. The
 * nested element is a Properties object that can be set, replaced through addNewProperties, or
 * cleared. Documents come from Factory.newInstance followed by addNewComponent or setComponent, or
 * from a Factory.parse overload.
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
 * The document whose root element is component.
 */
public class ComponentDocument extends XmlBoundDocument<ComponentDocument.Component> {

    /**
     * Hands Component.class to the base class as the root type.
     */
    public ComponentDocument() {
        super(Component.class);
    }

    public Component getComponent() {
        return root();
    }

    public void setComponent(Component value) {
        root(value);
    }

    /**
     * Creates an empty Component and passes it to the base's root(value), returning that call's
     * result.
     */
    public Component addNewComponent() {
        return root(new Component());
    }

    /**
     * With FIELD access, JAXB binds each private field to the element named in its annotation, and
     * the accessors take no part in the mapping.
     */
    @XmlRootElement(name = "component")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Component {
        /**
         * null means the id element is absent, and isSetId reports exactly that null. An empty
         * string is still counted as set.
         */
        @XmlElement(name = "id")
        private String _id;

        public String getId() {
            return _id;
        }

        public void setId(String value) {
            this._id = value;
        }
        public boolean isSetId() {
            return _id != null;
        }
        public void unsetId() {
            this._id = null;
        }

        /**
         * Kept as a plain string; no parsing or range check is done here, so any text a caller
         * sets is stored as given.
         */
        @XmlElement(name = "layoutCell")
        private String _layoutCell;

        public String getLayoutCell() {
            return _layoutCell;
        }

        public void setLayoutCell(String value) {
            this._layoutCell = value;
        }
        public boolean isSetLayoutCell() {
            return _layoutCell != null;
        }
        public void unsetLayoutCell() {
            this._layoutCell = null;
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
         * Unlike the list fields elsewhere, this starts as null, so a new Component has no
         * properties element and getProperties returns null until one is set or added.
         */
        @XmlElement(name = "properties")
        private com.analytixds.amm.xml.repm.v1.common.PropertiesDocument.Properties _properties;

        /**
         * Returns the stored Properties object itself, so adding entries to it changes this
         * Component.
         */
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
         * Always stores a new empty Properties, replacing any held before, and returns it. For
         * example, calling it on a Component that already had 3 properties leaves one with 0.
         */
        public com.analytixds.amm.xml.repm.v1.common.PropertiesDocument.Properties addNewProperties() {
            this._properties = new com.analytixds.amm.xml.repm.v1.common.PropertiesDocument.Properties();
            return _properties;
        }

        /**
         * Stored as plain text, with no check that it matches any report.
         */
        @XmlElement(name = "reportId")
        private String _reportId;

        public String getReportId() {
            return _reportId;
        }

        public void setReportId(String value) {
            this._reportId = value;
        }
        public boolean isSetReportId() {
            return _reportId != null;
        }
        public void unsetReportId() {
            this._reportId = null;
        }

        /**
         * Free text with no set of allowed values enforced here; null means the element is absent.
         */
        @XmlElement(name = "reportType")
        private String _reportType;

        public String getReportType() {
            return _reportType;
        }

        public void setReportType(String value) {
            this._reportType = value;
        }
        public boolean isSetReportType() {
            return _reportType != null;
        }
        public void unsetReportType() {
            this._reportType = null;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * Creates a detached Component; it becomes part of a document only through
             * setComponent or a Components list.
             */
            public static Component newInstance() {
                return new Component();
            }
        }
    }

    /**
     * Static creation and parsing helpers; the private constructor blocks instances.
     */
    public static final class Factory {
        private Factory() {
        }

        public static ComponentDocument newInstance() {
            return new ComponentDocument();
        }

        public static ComponentDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ComponentDocument();
        }

        /**
         * Each parse overload builds a new ComponentDocument and lets the base class's parse fill
         * it, returning what that call returns.
         */
        public static ComponentDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ComponentDocument(), xml);
        }

        public static ComponentDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ComponentDocument(), file);
        }

        public static ComponentDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ComponentDocument(), in);
        }

        public static ComponentDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ComponentDocument(), in);
        }
    }
}
