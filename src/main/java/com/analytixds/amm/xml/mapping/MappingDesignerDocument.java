/*
 * Binds a mappingDesigner XML element with two optional text values, the assignee and a status,
 * stored as String fields of the nested MappingDesigner class and bound by JAXB through those
 * fields. MappingDesignerDocument holds the element as its root through XmlBoundDocument, and its
 * Factory builds an empty wrapper or hands a fresh one with the source to XmlBoundDocument.parse.
 * Null in either field means the element is absent.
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
 * The document whose root element is mappingDesigner.
 */
public class MappingDesignerDocument extends XmlBoundDocument<MappingDesignerDocument.MappingDesigner> {

    public MappingDesignerDocument() {
        super(MappingDesigner.class);
    }

    public MappingDesigner getMappingDesigner() {
        return root();
    }

    public void setMappingDesigner(MappingDesigner value) {
        root(value);
    }

    /**
     * Creates a MappingDesigner with both fields null and stores it through root(...), as
     * setMappingDesigner does.
     */
    public MappingDesigner addNewMappingDesigner() {
        return root(new MappingDesigner());
    }

    @XmlRootElement(name = "mappingDesigner")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MappingDesigner {
        /**
         * Only null counts as unset, so an empty string still reports as set; setting null equals
         * unsetAssignedTo.
         */
        @XmlElement(name = "assignedTo")
        private String _assignedTo;

        public String getAssignedTo() {
            return _assignedTo;
        }

        public void setAssignedTo(String value) {
            this._assignedTo = value;
        }
        public boolean isSetAssignedTo() {
            return _assignedTo != null;
        }
        public void unsetAssignedTo() {
            this._assignedTo = null;
        }

        /**
         * Status is free text with no check against a set of values, so anything stored here is
         * written back as given.
         */
        @XmlElement(name = "status")
        private String _status;

        public String getStatus() {
            return _status;
        }

        public void setStatus(String value) {
            this._status = value;
        }
        public boolean isSetStatus() {
            return _status != null;
        }
        public void unsetStatus() {
            this._status = null;
        }

        public static final class Factory {
            private Factory() {
            }
            public static MappingDesigner newInstance() {
                return new MappingDesigner();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static MappingDesignerDocument newInstance() {
            return new MappingDesignerDocument();
        }

        public static MappingDesignerDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new MappingDesignerDocument();
        }

        /**
         * Each parse overload fills a fresh empty wrapper via XmlBoundDocument.parse; the file,
         * stream and reader forms can also throw IOException.
         */
        public static MappingDesignerDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new MappingDesignerDocument(), xml);
        }

        public static MappingDesignerDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingDesignerDocument(), file);
        }

        public static MappingDesignerDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingDesignerDocument(), in);
        }

        public static MappingDesignerDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingDesignerDocument(), in);
        }
    }
}
