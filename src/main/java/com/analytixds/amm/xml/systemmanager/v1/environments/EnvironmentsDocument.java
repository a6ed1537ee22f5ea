/*
 * Binds an XML document whose root element is Environments to Java objects through JAXB field
 * annotations. That root holds an ordered, repeatable list of Environment elements. The outer
 * document class reaches its one Environments root through the root accessors of its base class.
 * Environments keeps the list in a single ArrayList that every accessor reads or changes directly.
 * The Factory either builds an empty document or hands a new empty document to the base class's
 * parse helper to fill from a string, file, stream or reader.
 */
package com.analytixds.amm.xml.systemmanager.v1.environments;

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
 * The document whose root element is Environments.
 */
public class EnvironmentsDocument extends XmlBoundDocument<EnvironmentsDocument.Environments> {

    /**
     * Hands Environments.class to the base constructor, the only type information this document
     * gives its base; documents made by the Factory parse methods are also built here.
     */
    public EnvironmentsDocument() {
        super(Environments.class);
    }

    public Environments getEnvironments() {
        return root();
    }

    public void setEnvironments(Environments value) {
        root(value);
    }

    /**
     * Builds an empty Environments, passes it to root(value) and returns that call's result,
     * giving the caller a root to fill in.
     */
    public Environments addNewEnvironments() {
        return root(new Environments());
    }

    /**
     * FIELD access makes JAXB read and write the private field directly, so the accessors below
     * play no part in marshalling; the empty type name marks an anonymous schema type.
     */
    @XmlRootElement(name = "Environments")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Environments {
        /**
         * Starts as an empty list that this class never replaces, so no accessor needs a null
         * check; each entry marshals as one Environment element, in list order.
         */
        @XmlElement(name = "Environment")
        private List<com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment> _environment = new ArrayList<>();

        /**
         * Copies into a new array of the same size, so later edits to the array leave the list
         * alone, but the elements are the same objects, so editing one changes the document.
         */
        public com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment[] getEnvironmentArray() {
            com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment[] result = new com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment[_environment.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _environment.get(i);
            return result;
        }
        public com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment getEnvironmentArray(int i) {
            return _environment.get(i);
        }
        /**
         * Returns the live list, not a copy: adding or removing through it changes what the
         * document holds and marshals.
         */
        public List<com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment> getEnvironmentList() {
            return _environment;
        }
        public int sizeOfEnvironmentArray() {
            return _environment.size();
        }
        /**
         * Clears first, so a null or empty array leaves no entries; passing {a, b} over three
         * existing entries leaves exactly a and b.
         */
        public void setEnvironmentArray(com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment[] values) {
            _environment.clear();
            if (values != null)
                for (com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment value : values)
                    _environment.add(value);
        }
        public void setEnvironmentArray(int i, com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment value) {
            _environment.set(i, value);
        }
        /**
         * The index must lie from 0 to size minus one or ArrayList throws
         * IndexOutOfBoundsException; later entries shift down by one.
         */
        public void removeEnvironment(int i) {
            _environment.remove(i);
        }

        public com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment addNewEnvironment() {
            com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment value = new com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment();
            _environment.add(value);
            return value;
        }
        /**
         * The index may equal the size, which appends: with 2 entries, insertNewEnvironment(2)
         * adds a third while 3 throws IndexOutOfBoundsException.
         */
        public com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment insertNewEnvironment(int i) {
            com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment value = new com.analytixds.amm.xml.systemmanager.v1.environments.EnvironmentDocument.Environment();
            _environment.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Environments newInstance() {
                return new Environments();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static EnvironmentsDocument newInstance() {
            return new EnvironmentsDocument();
        }

        public static EnvironmentsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new EnvironmentsDocument();
        }

        /**
         * Each parse overload gives a new empty document to the base class's parse helper and
         * returns its result, so separate parses never share a root.
         */
        public static EnvironmentsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new EnvironmentsDocument(), xml);
        }

        public static EnvironmentsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new EnvironmentsDocument(), file);
        }

        public static EnvironmentsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new EnvironmentsDocument(), in);
        }

        public static EnvironmentsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new EnvironmentsDocument(), in);
        }
    }
}
