/*
 * Binds a components XML root element, which holds an ordered list of component entries, to Java
 * objects through JAXB field annotations inside an XmlBoundDocument. Callers get an empty document
 * from Factory.newInstance, or a parsed one from Factory.parse, and then reach the Components root
 * through getComponents, setComponents or addNewComponents. Every entry accessor works on one
 * shared ArrayList, so the copy returned by getComponentArray is the only view that does not
 * follow later changes.
 */
package com.analytixds.amm.xml.cfx.v1.common;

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
 * The document whose root element is components.
 */
public class ComponentsDocument extends XmlBoundDocument<ComponentsDocument.Components> {

    /**
     * Hands Components.class to XmlBoundDocument as the root type; every Factory method builds its
     * document through this constructor.
     */
    public ComponentsDocument() {
        super(Components.class);
    }

    public Components getComponents() {
        return root();
    }

    public void setComponents(Components value) {
        root(value);
    }

    /**
     * Passes a new Components with an empty list to root(...) and returns that call's result.
     */
    public Components addNewComponents() {
        return root(new Components());
    }

    @XmlRootElement(name = "components")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Components {
        /**
         * Each component child element becomes one entry, in document order, and the list starts
         * empty.
         */
        @XmlElement(name = "component")
        private List<com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component> _component = new ArrayList<>();

        /**
         * Copies the references into a new array sized to the list, so the Component objects stay
         * shared with the document.
         */
        public com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component[] getComponentArray() {
            com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component[] result = new com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component[_component.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _component.get(i);
            return result;
        }
        public com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component getComponentArray(int i) {
            return _component.get(i);
        }
        /**
         * Returns the live list, so edits made through it change what the document holds.
         */
        public List<com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component> getComponentList() {
            return _component;
        }
        public int sizeOfComponentArray() {
            return _component.size();
        }
        /**
         * Clears the list first, so a null or empty array leaves no entries; null elements are
         * kept as null entries.
         */
        public void setComponentArray(com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component[] values) {
            _component.clear();
            if (values != null)
                for (com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component value : values)
                    _component.add(value);
        }
        /**
         * Overwrites only; the index must lie between 0 and size-1, or ArrayList throws
         * IndexOutOfBoundsException.
         */
        public void setComponentArray(int i, com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component value) {
            _component.set(i, value);
        }
        /**
         * Later entries shift down by one: after removeComponent(0) on three entries, the old
         * second entry is at index 0.
         */
        public void removeComponent(int i) {
            _component.remove(i);
        }

        public com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component addNewComponent() {
            com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component value = new com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component();
            _component.add(value);
            return value;
        }
        /**
         * Index 0 to size is allowed: with three entries, insertNewComponent(3) appends and
         * insertNewComponent(4) throws.
         */
        public com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component insertNewComponent(int i) {
            com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component value = new com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component();
            _component.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Components newInstance() {
                return new Components();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ComponentsDocument newInstance() {
            return new ComponentsDocument();
        }

        public static ComponentsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ComponentsDocument();
        }

        /**
         * Each parse overload passes a fresh ComponentsDocument and the source to
         * XmlBoundDocument.parse and returns its result.
         */
        public static ComponentsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ComponentsDocument(), xml);
        }

        public static ComponentsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ComponentsDocument(), file);
        }

        public static ComponentsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ComponentsDocument(), in);
        }

        public static ComponentsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ComponentsDocument(), in);
        }
    }
}
