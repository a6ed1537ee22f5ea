/*
 * Maps an options element, a repeatable list of option children, onto Java objects through JAXB
 * field annotations. The outer document keeps an Options object as its root through the inherited
 * root accessors. Options owns one ArrayList of OptionDocument.Option entries, and its accessors
 * copy out of the list, expose it directly, or edit it by index. The Factory creates empty
 * documents or parses one from a string, file, stream or reader.
 */
package com.analytixds.cat.xml.v2;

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
 * The document whose root element is options.
 */
public class OptionsDocument extends XmlBoundDocument<OptionsDocument.Options> {

    public OptionsDocument() {
        super(Options.class);
    }

    public Options getOptions() {
        return root();
    }

    public void setOptions(Options value) {
        root(value);
    }

    public Options addNewOptions() {
        return root(new Options());
    }

    @XmlRootElement(name = "options")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Options {
        /**
         * JAXB fills and reads this list directly, one entry per option element in document order.
         * It starts empty and is never replaced by the methods here.
         */
        @XmlElement(name = "option")
        private List<com.analytixds.cat.xml.v2.OptionDocument.Option> _option = new ArrayList<>();

        /**
         * Makes a fresh array of the current size and copies the references into it, so array
         * changes do not affect the list; no options gives a length-0 array.
         */
        public com.analytixds.cat.xml.v2.OptionDocument.Option[] getOptionArray() {
            com.analytixds.cat.xml.v2.OptionDocument.Option[] result = new com.analytixds.cat.xml.v2.OptionDocument.Option[_option.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _option.get(i);
            return result;
        }
        public com.analytixds.cat.xml.v2.OptionDocument.Option getOptionArray(int i) {
            return _option.get(i);
        }
        /**
         * Returns the backing list itself, so callers can edit the options in place without the
         * array setters.
         */
        public List<com.analytixds.cat.xml.v2.OptionDocument.Option> getOptionList() {
            return _option;
        }
        public int sizeOfOptionArray() {
            return _option.size();
        }
        /**
         * Replaces the whole contents: it clears first, then appends each element in order. For
         * example, setting a 2-option list to a 1-element array leaves size 1, and setting it to
         * null leaves size 0.
         */
        public void setOptionArray(com.analytixds.cat.xml.v2.OptionDocument.Option[] values) {
            _option.clear();
            if (values != null)
                for (com.analytixds.cat.xml.v2.OptionDocument.Option value : values)
                    _option.add(value);
        }
        /**
         * set can only overwrite, so i must already be a valid index.
         */
        public void setOptionArray(int i, com.analytixds.cat.xml.v2.OptionDocument.Option value) {
            _option.set(i, value);
        }
        public void removeOption(int i) {
            _option.remove(i);
        }

        public com.analytixds.cat.xml.v2.OptionDocument.Option addNewOption() {
            com.analytixds.cat.xml.v2.OptionDocument.Option value = new com.analytixds.cat.xml.v2.OptionDocument.Option();
            _option.add(value);
            return value;
        }
        /**
         * Inserts before index i, shifting later entries right. With 2 options, insertNewOption(0)
         * puts the new one first, and the old first moves to index 1.
         */
        public com.analytixds.cat.xml.v2.OptionDocument.Option insertNewOption(int i) {
            com.analytixds.cat.xml.v2.OptionDocument.Option value = new com.analytixds.cat.xml.v2.OptionDocument.Option();
            _option.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Options newInstance() {
                return new Options();
            }
        }
    }

    /**
     * Each parse overload builds a new OptionsDocument to fill. The String form declares only
     * XmlException; the file, stream and reader forms also declare IOException.
     */
    public static final class Factory {
        private Factory() {
        }

        public static OptionsDocument newInstance() {
            return new OptionsDocument();
        }

        public static OptionsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new OptionsDocument();
        }

        public static OptionsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new OptionsDocument(), xml);
        }

        public static OptionsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new OptionsDocument(), file);
        }

        public static OptionsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new OptionsDocument(), in);
        }

        public static OptionsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new OptionsDocument(), in);
        }
    }
}
