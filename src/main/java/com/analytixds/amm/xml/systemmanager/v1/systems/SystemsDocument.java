/*
 * Describes an XML document whose root element is Systems, which wraps any number of System
 * elements from SystemDocument. SystemsDocument keeps the Systems root through the base root(...)
 * calls, like SystemDocument does for a single System. The Systems class keeps its entries in one
 * ArrayList. It offers access by index, an array copy, the live list itself, and calls to replace,
 * remove, append or insert an entry. The Factory classes create empty instances or parse input
 * through XmlBoundDocument.parse.
 */
package com.analytixds.amm.xml.systemmanager.v1.systems;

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
 * The document whose root element is Systems.
 */
public class SystemsDocument extends XmlBoundDocument<SystemsDocument.Systems> {

    public SystemsDocument() {
        super(Systems.class);
    }

    public Systems getSystems() {
        return root();
    }

    public void setSystems(Systems value) {
        root(value);
    }

    /**
     * Hands a new empty Systems to root(...) and returns that call's value.
     */
    public Systems addNewSystems() {
        return root(new Systems());
    }

    @XmlRootElement(name = "Systems")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Systems {
        /**
         * Starts as an empty list, never null, so all accessors below work on a fresh Systems;
         * JAXB adds one entry per System child element in document order.
         */
        @XmlElement(name = "System")
        private List<com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System> _system = new ArrayList<>();

        /**
         * Returns a new array holding the current entries. Resizing or replacing its slots does
         * not change the list, but the System objects in it are shared. For example, with two
         * entries the result has length 2, and setting result[0] to null leaves the list
         * unchanged.
         */
        public com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System[] getSystemArray() {
            com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System[] result = new com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System[_system.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _system.get(i);
            return result;
        }
        /**
         * Uses ArrayList.get, so an index outside 0 to sizeOfSystemArray()-1 throws
         * IndexOutOfBoundsException.
         */
        public com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System getSystemArray(int i) {
            return _system.get(i);
        }
        /**
         * Returns the live backing list itself, so adding or removing through it changes this
         * Systems directly.
         */
        public List<com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System> getSystemList() {
            return _system;
        }
        public int sizeOfSystemArray() {
            return _system.size();
        }
        /**
         * Clears first and then copies each element, so passing null, or an empty array, leaves no
         * entries; null elements inside the array are kept as null entries.
         */
        public void setSystemArray(com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System[] values) {
            _system.clear();
            if (values != null)
                for (com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System value : values)
                    _system.add(value);
        }
        public void setSystemArray(int i, com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System value) {
            _system.set(i, value);
        }
        public void removeSystem(int i) {
            _system.remove(i);
        }

        public com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System addNewSystem() {
            com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System value = new com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System();
            _system.add(value);
            return value;
        }
        /**
         * Inserts a new empty System at index i and shifts later entries up one place. Valid
         * indexes run from 0 to the current size; for example, with two entries,
         * insertNewSystem(0) places the new one first and moves the old ones to 1 and 2.
         */
        public com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System insertNewSystem(int i) {
            com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System value = new com.analytixds.amm.xml.systemmanager.v1.systems.SystemDocument.System();
            _system.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Systems newInstance() {
                return new Systems();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static SystemsDocument newInstance() {
            return new SystemsDocument();
        }

        public static SystemsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new SystemsDocument();
        }

        /**
         * Gives a fresh SystemsDocument to the base parse method and returns its result; the File
         * and stream forms also declare IOException.
         */
        public static SystemsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new SystemsDocument(), xml);
        }

        public static SystemsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SystemsDocument(), file);
        }

        public static SystemsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SystemsDocument(), in);
        }

        public static SystemsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SystemsDocument(), in);
        }
    }
}
