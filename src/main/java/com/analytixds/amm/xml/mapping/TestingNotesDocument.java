/*
 * Binds an XML document whose root element is testingNotes to a Java object holding two optional
 * text children, testingNotesDesc and testingNotesStatus. The document keeps its root in the
 * XmlBoundDocument base and reaches it through root() and root(value). Each child is a private
 * String bound by field access, with setters that store values unchanged and isSet tests that
 * check only for null. The Factory.parse overloads fill a new document from a String, File, stream
 * or reader through the base parse.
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
 * The document whose root element is testingNotes.
 */
public class TestingNotesDocument extends XmlBoundDocument<TestingNotesDocument.TestingNotes> {

    /**
     * TestingNotes.class tells the base which annotated type the testingNotes root element binds
     * to.
     */
    public TestingNotesDocument() {
        super(TestingNotes.class);
    }

    public TestingNotes getTestingNotes() {
        return root();
    }

    public void setTestingNotes(TestingNotes value) {
        root(value);
    }

    /**
     * Any root already held is replaced by an empty TestingNotes, not merged with it.
     */
    public TestingNotes addNewTestingNotes() {
        return root(new TestingNotes());
    }

    /**
     * Field access makes JAXB bind the private fields by their element names, not through the
     * accessors.
     */
    @XmlRootElement(name = "testingNotes")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TestingNotes {
        @XmlElement(name = "testingNotesDesc")
        private String _testingNotesDesc;

        public String getTestingNotesDesc() {
            return _testingNotesDesc;
        }

        public void setTestingNotesDesc(String value) {
            this._testingNotesDesc = value;
        }
        public boolean isSetTestingNotesDesc() {
            return _testingNotesDesc != null;
        }
        public void unsetTestingNotesDesc() {
            this._testingNotesDesc = null;
        }

        /**
         * The status is plain text with no fixed set of values, and it is stored apart from the
         * description, so either may be present alone.
         */
        @XmlElement(name = "testingNotesStatus")
        private String _testingNotesStatus;

        public String getTestingNotesStatus() {
            return _testingNotesStatus;
        }

        public void setTestingNotesStatus(String value) {
            this._testingNotesStatus = value;
        }
        /**
         * Only null counts as unset; an empty status element still reports as set.
         */
        public boolean isSetTestingNotesStatus() {
            return _testingNotesStatus != null;
        }
        public void unsetTestingNotesStatus() {
            this._testingNotesStatus = null;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * The new root starts with both fields null and joins a document only when passed to
             * setTestingNotes.
             */
            public static TestingNotes newInstance() {
                return new TestingNotes();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static TestingNotesDocument newInstance() {
            return new TestingNotesDocument();
        }

        public static TestingNotesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new TestingNotesDocument();
        }

        /**
         * Each overload starts from a new document, so parses share no state; malformed input
         * surfaces as the declared XmlException.
         */
        public static TestingNotesDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new TestingNotesDocument(), xml);
        }

        public static TestingNotesDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TestingNotesDocument(), file);
        }

        public static TestingNotesDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TestingNotesDocument(), in);
        }

        public static TestingNotesDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TestingNotesDocument(), in);
        }
    }
}
