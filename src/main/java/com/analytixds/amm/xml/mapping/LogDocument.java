/*
 * Binds a log XML element with three optional text children, the last modifier, the last
 * modification date-time and a description, each stored as a plain String field of the nested Log
 * class and bound by JAXB through that field. LogDocument holds the element as its root through
 * XmlBoundDocument, and its Factory builds an empty wrapper or hands a fresh one with the source
 * to XmlBoundDocument.parse. Each field treats null as absent, which is what the isSet and unset
 * pairs read and write.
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
 * The document whose root element is log.
 */
public class LogDocument extends XmlBoundDocument<LogDocument.Log> {

    public LogDocument() {
        super(Log.class);
    }

    public Log getLog() {
        return root();
    }

    public void setLog(Log value) {
        root(value);
    }

    /**
     * Creates an empty Log, with all three fields null, and stores it through root(...), the same
     * call setLog uses.
     */
    public Log addNewLog() {
        return root(new Log());
    }

    @XmlRootElement(name = "log")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Log {
        /**
         * Only null counts as unset, so an empty string still makes isSetLastModifiedBy return
         * true and is written out as an empty element.
         */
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
         * Held as text with no parsing or format check, so whatever string is set or read back is
         * kept exactly as given.
         */
        @XmlElement(name = "lastModifiedDateTime")
        private String _lastModifiedDateTime;

        public String getLastModifiedDateTime() {
            return _lastModifiedDateTime;
        }

        public void setLastModifiedDateTime(String value) {
            this._lastModifiedDateTime = value;
        }
        public boolean isSetLastModifiedDateTime() {
            return _lastModifiedDateTime != null;
        }
        public void unsetLastModifiedDateTime() {
            this._lastModifiedDateTime = null;
        }

        @XmlElement(name = "logDescription")
        private String _logDescription;

        public String getLogDescription() {
            return _logDescription;
        }

        /**
         * Passing null here is the same as calling unsetLogDescription.
         */
        public void setLogDescription(String value) {
            this._logDescription = value;
        }
        public boolean isSetLogDescription() {
            return _logDescription != null;
        }
        public void unsetLogDescription() {
            this._logDescription = null;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Log newInstance() {
                return new Log();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static LogDocument newInstance() {
            return new LogDocument();
        }

        public static LogDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new LogDocument();
        }

        /**
         * Each parse overload fills a fresh empty wrapper via XmlBoundDocument.parse; the file,
         * stream and reader forms can also throw IOException.
         */
        public static LogDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new LogDocument(), xml);
        }

        public static LogDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new LogDocument(), file);
        }

        public static LogDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new LogDocument(), in);
        }

        public static LogDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new LogDocument(), in);
        }
    }
}
