/*
 * Binds a property XML element to a plain Java object through JAXB annotations on its private
 * fields, and wraps that object as the root of an XmlBoundDocument. To build a tree, call
 * Factory.newInstance, then addNewProperty, then the setters. To read one, use a Factory.parse
 * overload, which hands a fresh document to XmlBoundDocument.parse. Each child element is stored
 * in a nullable field, where null means the element is absent, and each field has an isSet and
 * unset pair to test or clear that state. The nested properties element ties this type to
 * PropertiesDocument.
 */
package com.analytixds.amm.xml.reqm.v1.common;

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
 * The document whose root element is property.
 */
public class PropertyDocument extends XmlBoundDocument<PropertyDocument.Property> {

    /**
     * Passes Property.class to the base class so it has the root's concrete class at run time,
     * which generic type erasure would otherwise hide.
     */
    public PropertyDocument() {
        super(Property.class);
    }

    public Property getProperty() {
        return root();
    }

    public void setProperty(Property value) {
        root(value);
    }

    /**
     * Stores a new empty Property as the root through root(...) and returns what that call gives
     * back, so any root set earlier is replaced rather than merged.
     */
    public Property addNewProperty() {
        return root(new Property());
    }

    @XmlRootElement(name = "property")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Property {
        /**
         * Every String element follows the same pattern. Null means the element is absent, isSet
         * reports whether the field is non-null, and unset puts null back. JAXB leaves a null
         * element out when it writes the XML.
         */
        @XmlElement(name = "component")
        private String _component;

        public String getComponent() {
            return _component;
        }

        public void setComponent(String value) {
            this._component = value;
        }
        public boolean isSetComponent() {
            return _component != null;
        }
        public void unsetComponent() {
            this._component = null;
        }

        @XmlElement(name = "datatype")
        private String _datatype;

        public String getDatatype() {
            return _datatype;
        }

        public void setDatatype(String value) {
            this._datatype = value;
        }
        public boolean isSetDatatype() {
            return _datatype != null;
        }
        public void unsetDatatype() {
            this._datatype = null;
        }

        @XmlElement(name = "defaultValue")
        private String _defaultValue;

        public String getDefaultValue() {
            return _defaultValue;
        }

        public void setDefaultValue(String value) {
            this._defaultValue = value;
        }
        public boolean isSetDefaultValue() {
            return _defaultValue != null;
        }
        public void unsetDefaultValue() {
            this._defaultValue = null;
        }

        @XmlElement(name = "description")
        private String _description;

        public String getDescription() {
            return _description;
        }

        public void setDescription(String value) {
            this._description = value;
        }
        public boolean isSetDescription() {
            return _description != null;
        }
        public void unsetDescription() {
            this._description = null;
        }

        @XmlElement(name = "id")
        private String _id;

        public String getId() {
            return _id;
        }

        public void setId(String value) {
            this._id = value;
        }
        public boolean isSetId() {
            return _id != null;
        }
        public void unsetId() {
            this._id = null;
        }

        @XmlElement(name = "keyCSSStyle")
        private String _keyCSSStyle;

        public String getKeyCSSStyle() {
            return _keyCSSStyle;
        }

        public void setKeyCSSStyle(String value) {
            this._keyCSSStyle = value;
        }
        public boolean isSetKeyCSSStyle() {
            return _keyCSSStyle != null;
        }
        public void unsetKeyCSSStyle() {
            this._keyCSSStyle = null;
        }

        /**
         * Held as a Boolean rather than a boolean so that absence can be told apart from false.
         * The setter boxes its argument, so after any setMandatory call isSetMandatory is true,
         * even when the value passed is false.
         */
        @XmlElement(name = "mandatory")
        private Boolean _mandatory;

        /**
         * Maps an absent value to false, so this getter alone cannot tell an unset field from an
         * explicit false; use isSetMandatory for that.
         */
        public boolean getMandatory() {
            return _mandatory == null ? false : _mandatory;
        }

        public void setMandatory(boolean value) {
            this._mandatory = value;
        }
        public boolean isSetMandatory() {
            return _mandatory != null;
        }
        public void unsetMandatory() {
            this._mandatory = null;
        }

        @XmlElement(name = "name")
        private String _name;

        public String getName() {
            return _name;
        }

        public void setName(String value) {
            this._name = value;
        }
        public boolean isSetName() {
            return _name != null;
        }
        public void unsetName() {
            this._name = null;
        }

        /**
         * Boxed for the same reason as _mandatory: null stands for an absent order element.
         */
        @XmlElement(name = "order")
        private Integer _order;

        /**
         * Returns 0 when the field is unset. For example, after unsetOrder() this gives 0 and
         * isSetOrder() gives false; after setOrder(0) this still gives 0, but isSetOrder() gives
         * true.
         */
        public int getOrder() {
            return _order == null ? 0 : _order;
        }

        public void setOrder(int value) {
            this._order = value;
        }
        public boolean isSetOrder() {
            return _order != null;
        }
        public void unsetOrder() {
            this._order = null;
        }

        /**
         * The nested properties element is held by direct reference, and changes made through the
         * object returned by getProperties show up here without calling setProperties again.
         */
        @XmlElement(name = "properties")
        private com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties _properties;

        public com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties getProperties() {
            return _properties;
        }

        public void setProperties(com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties value) {
            this._properties = value;
        }
        public boolean isSetProperties() {
            return _properties != null;
        }
        public void unsetProperties() {
            this._properties = null;
        }

        /**
         * Replaces any existing nested properties with a new empty one and returns it. The earlier
         * object is no longer referenced from this Property, so fill in the returned instance.
         */
        public com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties addNewProperties() {
            this._properties = new com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument.Properties();
            return _properties;
        }

        @XmlElement(name = "published")
        private Boolean _published;

        /**
         * Follows the same rule as getMandatory: an absent published element reads as false, and
         * only isSetPublished separates the two cases.
         */
        public boolean getPublished() {
            return _published == null ? false : _published;
        }

        public void setPublished(boolean value) {
            this._published = value;
        }
        public boolean isSetPublished() {
            return _published != null;
        }
        public void unsetPublished() {
            this._published = null;
        }

        @XmlElement(name = "referenceObjectId")
        private String _referenceObjectId;

        public String getReferenceObjectId() {
            return _referenceObjectId;
        }

        public void setReferenceObjectId(String value) {
            this._referenceObjectId = value;
        }
        public boolean isSetReferenceObjectId() {
            return _referenceObjectId != null;
        }
        public void unsetReferenceObjectId() {
            this._referenceObjectId = null;
        }

        @XmlElement(name = "referenceObjectTypeId")
        private String _referenceObjectTypeId;

        public String getReferenceObjectTypeId() {
            return _referenceObjectTypeId;
        }

        public void setReferenceObjectTypeId(String value) {
            this._referenceObjectTypeId = value;
        }
        public boolean isSetReferenceObjectTypeId() {
            return _referenceObjectTypeId != null;
        }
        public void unsetReferenceObjectTypeId() {
            this._referenceObjectTypeId = null;
        }

        @XmlElement(name = "reguralExpresion")
        private String _reguralExpresion;

        public String getReguralExpresion() {
            return _reguralExpresion;
        }

        public void setReguralExpresion(String value) {
            this._reguralExpresion = value;
        }
        public boolean isSetReguralExpresion() {
            return _reguralExpresion != null;
        }
        public void unsetReguralExpresion() {
            this._reguralExpresion = null;
        }

        @XmlElement(name = "type")
        private String _type;

        public String getType() {
            return _type;
        }

        public void setType(String value) {
            this._type = value;
        }
        public boolean isSetType() {
            return _type != null;
        }
        public void unsetType() {
            this._type = null;
        }

        @XmlElement(name = "value")
        private String _value;

        public String getValue() {
            return _value;
        }

        public void setValue(String value) {
            this._value = value;
        }
        public boolean isSetValue() {
            return _value != null;
        }
        public void unsetValue() {
            this._value = null;
        }

        @XmlElement(name = "valueCSSStyle")
        private String _valueCSSStyle;

        public String getValueCSSStyle() {
            return _valueCSSStyle;
        }

        public void setValueCSSStyle(String value) {
            this._valueCSSStyle = value;
        }
        public boolean isSetValueCSSStyle() {
            return _valueCSSStyle != null;
        }
        public void unsetValueCSSStyle() {
            this._valueCSSStyle = null;
        }

        /**
         * The private constructor keeps this helper from being instantiated; newInstance only
         * returns a new empty Property that is not attached to any document.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Property newInstance() {
                return new Property();
            }
        }
    }

    /**
     * Each method here builds a new PropertyDocument, so separate calls never share a document or
     * its root.
     */
    public static final class Factory {
        private Factory() {
        }

        public static PropertyDocument newInstance() {
            return new PropertyDocument();
        }

        public static PropertyDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new PropertyDocument();
        }

        /**
         * This overload declares only XmlException, while the file, stream and reader overloads
         * also declare IOException for failures reading their source.
         */
        public static PropertyDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new PropertyDocument(), xml);
        }

        public static PropertyDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new PropertyDocument(), file);
        }

        public static PropertyDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new PropertyDocument(), in);
        }

        public static PropertyDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new PropertyDocument(), in);
        }
    }
}
