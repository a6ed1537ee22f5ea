/*
 * Binds an XML document rooted at changeLog to Java objects through JAXB, while the base class
 * holds the root. The nested ChangeLog class holds only an ordered list of Log entries. It offers
 * array-style access by index, a live list view, bulk replacement, removal, and creation of new
 * entries at the end or at a given position. Documents come from Factory.newInstance followed by
 * addNewChangeLog, or from Factory.parse.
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
 * The document whose root element is changeLog.
 */
public class ChangeLogDocument extends XmlBoundDocument<ChangeLogDocument.ChangeLog> {

    /**
     * Gives ChangeLog.class to the base class as the root type.
     */
    public ChangeLogDocument() {
        super(ChangeLog.class);
    }

    public ChangeLog getChangeLog() {
        return root();
    }

    public void setChangeLog(ChangeLog value) {
        root(value);
    }

    public ChangeLog addNewChangeLog() {
        return root(new ChangeLog());
    }

    /**
     * Field access means JAXB fills and reads the _log list itself rather than going through the
     * array methods.
     */
    @XmlRootElement(name = "changeLog")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ChangeLog {
        /**
         * Starts empty, not null, so a new ChangeLog reports size 0 and accepts adds at once. List
         * order is the order of the log elements.
         */
        @XmlElement(name = "log")
        private List<com.analytixds.amm.xml.mapping.LogDocument.Log> _log = new ArrayList<>();

        /**
         * Copies into a new array, so changing the array leaves the list unchanged, though both
         * hold the same Log objects.
         */
        public com.analytixds.amm.xml.mapping.LogDocument.Log[] getLogArray() {
            com.analytixds.amm.xml.mapping.LogDocument.Log[] result = new com.analytixds.amm.xml.mapping.LogDocument.Log[_log.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _log.get(i);
            return result;
        }
        public com.analytixds.amm.xml.mapping.LogDocument.Log getLogArray(int i) {
            return _log.get(i);
        }
        /**
         * Returns the live backing list; changes made through it change this ChangeLog directly.
         */
        public List<com.analytixds.amm.xml.mapping.LogDocument.Log> getLogList() {
            return _log;
        }
        public int sizeOfLogArray() {
            return _log.size();
        }
        /**
         * Clears before copying, so a null array empties the log. Example: with five logs held,
         * passing two leaves exactly two.
         */
        public void setLogArray(com.analytixds.amm.xml.mapping.LogDocument.Log[] values) {
            _log.clear();
            if (values != null)
                for (com.analytixds.amm.xml.mapping.LogDocument.Log value : values)
                    _log.add(value);
        }
        /**
         * Valid only for an index from 0 to size minus 1; ArrayList throws
         * IndexOutOfBoundsException otherwise.
         */
        public void setLogArray(int i, com.analytixds.amm.xml.mapping.LogDocument.Log value) {
            _log.set(i, value);
        }
        /**
         * Later entries shift down: removing index 0 from three logs moves the old entries 1 and 2
         * to indices 0 and 1.
         */
        public void removeLog(int i) {
            _log.remove(i);
        }

        public com.analytixds.amm.xml.mapping.LogDocument.Log addNewLog() {
            com.analytixds.amm.xml.mapping.LogDocument.Log value = new com.analytixds.amm.xml.mapping.LogDocument.Log();
            _log.add(value);
            return value;
        }
        /**
         * Index may equal size, which appends; a smaller index shifts the entry at that index and
         * all entries after it up by one.
         */
        public com.analytixds.amm.xml.mapping.LogDocument.Log insertNewLog(int i) {
            com.analytixds.amm.xml.mapping.LogDocument.Log value = new com.analytixds.amm.xml.mapping.LogDocument.Log();
            _log.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static ChangeLog newInstance() {
                return new ChangeLog();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ChangeLogDocument newInstance() {
            return new ChangeLogDocument();
        }

        public static ChangeLogDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ChangeLogDocument();
        }

        /**
         * Each parse overload starts from a new empty document and returns what the base class's
         * parse returns.
         */
        public static ChangeLogDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ChangeLogDocument(), xml);
        }

        public static ChangeLogDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ChangeLogDocument(), file);
        }

        public static ChangeLogDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ChangeLogDocument(), in);
        }

        public static ChangeLogDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ChangeLogDocument(), in);
        }
    }
}
