/*
 * Binds a mappingApprover XML element carrying two optional text values, who the approval is
 * assigned to and its status, as String fields of the nested MappingApprover class that JAXB reads
 * and writes directly. MappingApproverDocument keeps the element as its root through
 * XmlBoundDocument, and its Factory returns an empty wrapper or passes a fresh one with the XML
 * source to XmlBoundDocument.parse. Both fields treat null as absent.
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
 * The document whose root element is mappingApprover.
 */
public class MappingApproverDocument extends XmlBoundDocument<MappingApproverDocument.MappingApprover> {

    public MappingApproverDocument() {
        super(MappingApprover.class);
    }

    public MappingApprover getMappingApprover() {
        return root();
    }

    public void setMappingApprover(MappingApprover value) {
        root(value);
    }

    /**
     * Creates a MappingApprover with both fields null and stores it through root(...), as
     * setMappingApprover does.
     */
    public MappingApprover addNewMappingApprover() {
        return root(new MappingApprover());
    }

    @XmlRootElement(name = "mappingApprover")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MappingApprover {
        /**
         * Free text; only null counts as not set, and setting null is the same as calling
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
         * A plain string with no allowed-value check here, so any value passes through parse and
         * write unchanged.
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
            public static MappingApprover newInstance() {
                return new MappingApprover();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static MappingApproverDocument newInstance() {
            return new MappingApproverDocument();
        }

        public static MappingApproverDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new MappingApproverDocument();
        }

        /**
         * Each parse overload fills a fresh empty wrapper via XmlBoundDocument.parse; the file,
         * stream and reader forms can also throw IOException.
         */
        public static MappingApproverDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new MappingApproverDocument(), xml);
        }

        public static MappingApproverDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingApproverDocument(), file);
        }

        public static MappingApproverDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingApproverDocument(), in);
        }

        public static MappingApproverDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingApproverDocument(), in);
        }
    }
}
