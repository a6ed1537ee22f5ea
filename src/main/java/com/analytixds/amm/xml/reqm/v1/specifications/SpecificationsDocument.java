/*
 * Binds a specifications XML element that holds a repeated specification child, keeping the
 * children as an ordered ArrayList of SpecificationDocument.Specification objects under an
 * XmlBoundDocument root. Children are added, inserted, replaced or removed by index through the
 * list methods, and list order is the order JAXB writes the elements.
 */
package com.analytixds.amm.xml.reqm.v1.specifications;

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
 * The document whose root element is specifications.
 */
public class SpecificationsDocument extends XmlBoundDocument<SpecificationsDocument.Specifications> {

    public SpecificationsDocument() {
        super(Specifications.class);
    }

    public Specifications getSpecifications() {
        return root();
    }

    public void setSpecifications(Specifications value) {
        root(value);
    }

    public Specifications addNewSpecifications() {
        return root(new Specifications());
    }

    @XmlRootElement(name = "specifications")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Specifications {
        /**
         * Starts as an empty list, so a new Specifications holds no children and
         * sizeOfSpecificationArray gives 0. An ArrayList lets index access and appends run without
         * a scan.
         */
        @XmlElement(name = "specification")
        private List<com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification> _specification = new ArrayList<>();

        /**
         * Copies the current children into a new array of the same size, so resizing the returned
         * array or storing into it does not touch the list, although the Specification objects
         * themselves are shared.
         */
        public com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification[] getSpecificationArray() {
            com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification[] result = new com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification[_specification.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _specification.get(i);
            return result;
        }
        public com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification getSpecificationArray(int i) {
            return _specification.get(i);
        }
        /**
         * Returns the live list itself, unlike getSpecificationArray, so adds or removes through
         * it change this element directly.
         */
        public List<com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification> getSpecificationList() {
            return _specification;
        }
        public int sizeOfSpecificationArray() {
            return _specification.size();
        }
        /**
         * Clears the list first, so a null argument leaves it empty; otherwise it adds the given
         * values in array order, including any null entries.
         */
        public void setSpecificationArray(com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification[] values) {
            _specification.clear();
            if (values != null)
                for (com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification value : values)
                    _specification.add(value);
        }
        /**
         * Replaces the child at i in place. ArrayList throws IndexOutOfBoundsException unless 0 <=
         * i < size.
         */
        public void setSpecificationArray(int i, com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification value) {
            _specification.set(i, value);
        }
        /**
         * Removes the child at i and shifts later children down by one. For example, with three
         * children, removing index 0 moves the old index 1 to 0.
         */
        public void removeSpecification(int i) {
            _specification.remove(i);
        }

        public com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification addNewSpecification() {
            com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification value = new com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification();
            _specification.add(value);
            return value;
        }
        /**
         * Inserts a new empty Specification at i and shifts later children up. The valid range is
         * 0 to size inclusive, so with two children, i = 1 puts the new one between them and i = 2
         * appends it.
         */
        public com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification insertNewSpecification(int i) {
            com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification value = new com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument.Specification();
            _specification.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Specifications newInstance() {
                return new Specifications();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static SpecificationsDocument newInstance() {
            return new SpecificationsDocument();
        }

        public static SpecificationsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new SpecificationsDocument();
        }

        public static SpecificationsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new SpecificationsDocument(), xml);
        }

        public static SpecificationsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationsDocument(), file);
        }

        public static SpecificationsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationsDocument(), in);
        }

        public static SpecificationsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new SpecificationsDocument(), in);
        }
    }
}
