/*
 * Binds an XML document whose root element is ExtendedProperty to Java objects through JAXB field
 * annotations; ExtendedPropertiesDocument repeats this same element type in its list. The
 * ExtendedProperty root holds many optional child elements. Each is kept in a nullable field with
 * a getter, a setter, an isSet test and an unset call, and null means the element is absent.
 * Numeric and boolean values are stored as wrapper objects so that absence differs from zero or
 * false, while their getters return primitives with defaults. A nested Values type carries two
 * delimiter attributes plus text, UiType wraps free text, and the outer Factory builds or parses
 * whole documents.
 */
package com.analytixds.amm.xml.systemmanager.v1.extendedproperties;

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
 * The document whose root element is ExtendedProperty.
 */
public class ExtendedPropertyDocument extends XmlBoundDocument<ExtendedPropertyDocument.ExtendedProperty> {

    /**
     * Names ExtendedProperty as the root's class for the base constructor; documents produced by
     * the Factory parse methods are built through this constructor as well.
     */
    public ExtendedPropertyDocument() {
        super(ExtendedProperty.class);
    }

    public ExtendedProperty getExtendedProperty() {
        return root();
    }

    public void setExtendedProperty(ExtendedProperty value) {
        root(value);
    }

    /**
     * Passes a fresh ExtendedProperty with every field unset to root(value) and returns that
     * call's result.
     */
    public ExtendedProperty addNewExtendedProperty() {
        return root(new ExtendedProperty());
    }

    @XmlRootElement(name = "ExtendedProperty")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ExtendedProperty {
        /**
         * The UiType values: any text is kept as given.
         */
        public static final class UiType {
            private UiType() {
            }
            /**
             * A plain class, not a Java enum: there is no fixed set of constants, and forString
             * builds a new instance on every call.
             */
            public static final class Enum {
                /**
                 * Never null, because forString is the only path to the private constructor and it
                 * returns null instead of wrapping null text.
                 */
                private final String value;
                private Enum(String value) {
                    this.value = value;
                }
                /**
                 * Null in gives null out, so an unset UiType reads back as null; any other text is
                 * wrapped unchanged.
                 */
                public static Enum forString(String value) {
                    return value == null ? null : new Enum(value);
                }
                @Override
                public String toString() {
                    return value;
                }
                /**
                 * Compares by text because instances are never reused: two forString calls with
                 * the same text give objects that are equal but not identical, so callers must use
                 * equals rather than ==.
                 */
                @Override
                public boolean equals(Object other) {
                    return other instanceof Enum && value.equals(((Enum) other).value);
                }
                /**
                 * Uses the text's hash so that equal instances hash alike and work as map or set
                 * keys.
                 */
                @Override
                public int hashCode() {
                    return value.hashCode();
                }
            }
        }

        /**
         * As with every String field here, null means the element is absent and is left out when
         * JAXB marshals; isSetComponent is only a null test, and unsetComponent has the same
         * effect as setComponent(null).
         */
        @XmlElement(name = "Component")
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

        @XmlElement(name = "CreatedBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        public boolean isSetCreatedBy() {
            return _createdBy != null;
        }
        public void unsetCreatedBy() {
            this._createdBy = null;
        }

        /**
         * JAXB maps Calendar to an xsd:dateTime value; the getter returns the stored object
         * itself, so changing the returned Calendar changes the document without any setter call.
         */
        @XmlElement(name = "CreatedDate")
        private java.util.Calendar _createdDate;

        public java.util.Calendar getCreatedDate() {
            return _createdDate;
        }

        public void setCreatedDate(java.util.Calendar value) {
            this._createdDate = value;
        }
        public boolean isSetCreatedDate() {
            return _createdDate != null;
        }
        public void unsetCreatedDate() {
            this._createdDate = null;
        }

        @XmlElement(name = "DataType")
        private String _dataType;

        public String getDataType() {
            return _dataType;
        }

        public void setDataType(String value) {
            this._dataType = value;
        }
        public boolean isSetDataType() {
            return _dataType != null;
        }
        public void unsetDataType() {
            this._dataType = null;
        }

        @XmlElement(name = "DefaultValue")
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

        @XmlElement(name = "Description")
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

        /**
         * Kept as a boxed Integer so that a missing DisplayPolicy element stays distinct from one
         * that holds 0.
         */
        @XmlElement(name = "DisplayPolicy")
        private Integer _displayPolicy;

        /**
         * Unset reads as 0: with no element, getDisplayPolicy() gives 0 and isSetDisplayPolicy()
         * gives false; after setDisplayPolicy(0) the getter still gives 0 but isSet gives true, so
         * only isSet tells them apart.
         */
        public int getDisplayPolicy() {
            return _displayPolicy == null ? 0 : _displayPolicy;
        }

        /**
         * Takes a primitive, so this setter can never clear the field; unsetDisplayPolicy is the
         * only way back to absent, and the same holds for every int, float and boolean setter
         * here.
         */
        public void setDisplayPolicy(int value) {
            this._displayPolicy = value;
        }
        public boolean isSetDisplayPolicy() {
            return _displayPolicy != null;
        }
        public void unsetDisplayPolicy() {
            this._displayPolicy = null;
        }

        @XmlElement(name = "Enabled")
        private Boolean _enabled;

        /**
         * Absent reads as false, the same as an explicit false, and only isSetEnabled separates
         * the two; Mandatory, Published, Purge and SystemBased follow this same rule.
         */
        public boolean getEnabled() {
            return _enabled == null ? false : _enabled;
        }

        public void setEnabled(boolean value) {
            this._enabled = value;
        }
        public boolean isSetEnabled() {
            return _enabled != null;
        }
        public void unsetEnabled() {
            this._enabled = null;
        }

        @XmlElement(name = "FieldLength")
        private Integer _fieldLength;

        /**
         * Like every other Integer getter in this class, this returns 0 when the element is
         * absent.
         */
        public int getFieldLength() {
            return _fieldLength == null ? 0 : _fieldLength;
        }

        public void setFieldLength(int value) {
            this._fieldLength = value;
        }
        public boolean isSetFieldLength() {
            return _fieldLength != null;
        }
        public void unsetFieldLength() {
            this._fieldLength = null;
        }

        @XmlElement(name = "FormProperty")
        private Integer _formProperty;

        public int getFormProperty() {
            return _formProperty == null ? 0 : _formProperty;
        }

        public void setFormProperty(int value) {
            this._formProperty = value;
        }
        public boolean isSetFormProperty() {
            return _formProperty != null;
        }
        public void unsetFormProperty() {
            this._formProperty = null;
        }

        @XmlElement(name = "GridProperty")
        private Integer _gridProperty;

        public int getGridProperty() {
            return _gridProperty == null ? 0 : _gridProperty;
        }

        public void setGridProperty(int value) {
            this._gridProperty = value;
        }
        public boolean isSetGridProperty() {
            return _gridProperty != null;
        }
        public void unsetGridProperty() {
            this._gridProperty = null;
        }

        @XmlElement(name = "Id")
        private Integer _id;

        /**
         * An absent Id also reads as 0, so a caller that treats 0 as a real identifier must check
         * isSetId first.
         */
        public int getId() {
            return _id == null ? 0 : _id;
        }

        public void setId(int value) {
            this._id = value;
        }
        public boolean isSetId() {
            return _id != null;
        }
        public void unsetId() {
            this._id = null;
        }

        @XmlElement(name = "Key")
        private String _key;

        public String getKey() {
            return _key;
        }

        public void setKey(String value) {
            this._key = value;
        }
        public boolean isSetKey() {
            return _key != null;
        }
        public void unsetKey() {
            this._key = null;
        }

        @XmlElement(name = "KeyStyle")
        private String _keyStyle;

        public String getKeyStyle() {
            return _keyStyle;
        }

        public void setKeyStyle(String value) {
            this._keyStyle = value;
        }
        public boolean isSetKeyStyle() {
            return _keyStyle != null;
        }
        public void unsetKeyStyle() {
            this._keyStyle = null;
        }

        @XmlElement(name = "LastModifiedBy")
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

        @XmlElement(name = "LastModifiedDate")
        private java.util.Calendar _lastModifiedDate;

        public java.util.Calendar getLastModifiedDate() {
            return _lastModifiedDate;
        }

        public void setLastModifiedDate(java.util.Calendar value) {
            this._lastModifiedDate = value;
        }
        public boolean isSetLastModifiedDate() {
            return _lastModifiedDate != null;
        }
        public void unsetLastModifiedDate() {
            this._lastModifiedDate = null;
        }

        @XmlElement(name = "LoadonStartup")
        private Integer _loadonStartup;

        public int getLoadonStartup() {
            return _loadonStartup == null ? 0 : _loadonStartup;
        }

        public void setLoadonStartup(int value) {
            this._loadonStartup = value;
        }
        public boolean isSetLoadonStartup() {
            return _loadonStartup != null;
        }
        public void unsetLoadonStartup() {
            this._loadonStartup = null;
        }

        @XmlElement(name = "Mandatory")
        private Boolean _mandatory;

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

        @XmlElement(name = "ObjectId")
        private String _objectId;

        public String getObjectId() {
            return _objectId;
        }

        public void setObjectId(String value) {
            this._objectId = value;
        }
        public boolean isSetObjectId() {
            return _objectId != null;
        }
        public void unsetObjectId() {
            this._objectId = null;
        }

        @XmlElement(name = "ObjectTypeId")
        private String _objectTypeId;

        public String getObjectTypeId() {
            return _objectTypeId;
        }

        public void setObjectTypeId(String value) {
            this._objectTypeId = value;
        }
        public boolean isSetObjectTypeId() {
            return _objectTypeId != null;
        }
        public void unsetObjectTypeId() {
            this._objectTypeId = null;
        }

        /**
         * The only fractional field here; an Order element holding 1.5 reads back as 1.5f, and no
         * element reads as 0f.
         */
        @XmlElement(name = "Order")
        private Float _order;

        public float getOrder() {
            return _order == null ? 0f : _order;
        }

        public void setOrder(float value) {
            this._order = value;
        }
        public boolean isSetOrder() {
            return _order != null;
        }
        public void unsetOrder() {
            this._order = null;
        }

        @XmlElement(name = "PivoTable")
        private Integer _pivoTable;

        public int getPivoTable() {
            return _pivoTable == null ? 0 : _pivoTable;
        }

        public void setPivoTable(int value) {
            this._pivoTable = value;
        }
        public boolean isSetPivoTable() {
            return _pivoTable != null;
        }
        public void unsetPivoTable() {
            this._pivoTable = null;
        }

        @XmlElement(name = "ProcessingOrder")
        private Integer _processingOrder;

        public int getProcessingOrder() {
            return _processingOrder == null ? 0 : _processingOrder;
        }

        public void setProcessingOrder(int value) {
            this._processingOrder = value;
        }
        public boolean isSetProcessingOrder() {
            return _processingOrder != null;
        }
        public void unsetProcessingOrder() {
            this._processingOrder = null;
        }

        @XmlElement(name = "Published")
        private Boolean _published;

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

        @XmlElement(name = "Purge")
        private Boolean _purge;

        public boolean getPurge() {
            return _purge == null ? false : _purge;
        }

        public void setPurge(boolean value) {
            this._purge = value;
        }
        public boolean isSetPurge() {
            return _purge != null;
        }
        public void unsetPurge() {
            this._purge = null;
        }

        @XmlElement(name = "RegularExpression")
        private String _regularExpression;

        public String getRegularExpression() {
            return _regularExpression;
        }

        public void setRegularExpression(String value) {
            this._regularExpression = value;
        }
        public boolean isSetRegularExpression() {
            return _regularExpression != null;
        }
        public void unsetRegularExpression() {
            this._regularExpression = null;
        }

        @XmlElement(name = "SystemBased")
        private Boolean _systemBased;

        public boolean getSystemBased() {
            return _systemBased == null ? false : _systemBased;
        }

        public void setSystemBased(boolean value) {
            this._systemBased = value;
        }
        public boolean isSetSystemBased() {
            return _systemBased != null;
        }
        public void unsetSystemBased() {
            this._systemBased = null;
        }

        /**
         * Stored as plain text rather than as UiType.Enum, so JAXB binds it like the other String
         * fields and the accessors convert on each call.
         */
        @XmlElement(name = "UiType")
        private String _uiType;

        /**
         * Builds a new wrapper on each call, so two calls return equal but distinct objects;
         * returns null when no UiType is set.
         */
        public UiType.Enum getUiType() {
            return UiType.Enum.forString(_uiType);
        }
        /**
         * Stores the wrapper's text; passing null clears the field exactly as unsetUiType does.
         */
        public void setUiType(UiType.Enum value) {
            this._uiType = value == null ? null : value.toString();
        }
        public boolean isSetUiType() {
            return _uiType != null;
        }
        public void unsetUiType() {
            this._uiType = null;
        }

        /**
         * A single text element separate from the Values child further down; both can be set at
         * once, and each marshals as its own element.
         */
        @XmlElement(name = "Value")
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

        @XmlElement(name = "ValueRefId")
        private String _valueRefId;

        public String getValueRefId() {
            return _valueRefId;
        }

        public void setValueRefId(String value) {
            this._valueRefId = value;
        }
        public boolean isSetValueRefId() {
            return _valueRefId != null;
        }
        public void unsetValueRefId() {
            this._valueRefId = null;
        }

        @XmlElement(name = "ValueStyle")
        private String _valueStyle;

        public String getValueStyle() {
            return _valueStyle;
        }

        public void setValueStyle(String value) {
            this._valueStyle = value;
        }
        public boolean isSetValueStyle() {
            return _valueStyle != null;
        }
        public void unsetValueStyle() {
            this._valueStyle = null;
        }

        /**
         * Holds the whole Values child, with its attributes and text, as one object; null means no
         * Values element is written.
         */
        @XmlElement(name = "Values")
        private com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty.Values _values;

        public com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty.Values getValues() {
            return _values;
        }

        public void setValues(com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty.Values value) {
            this._values = value;
        }
        public boolean isSetValues() {
            return _values != null;
        }
        public void unsetValues() {
            this._values = null;
        }

        /**
         * Replaces any current Values with a fresh empty one and returns it; the earlier object,
         * with its delimiters and text, is dropped from the document, so read getValues first if
         * that content matters.
         */
        public com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty.Values addNewValues() {
            this._values = new com.analytixds.amm.xml.systemmanager.v1.extendedproperties.ExtendedPropertyDocument.ExtendedProperty.Values();
            return _values;
        }

        @XmlElement(name = "Visibility")
        private Integer _visibility;

        public int getVisibility() {
            return _visibility == null ? 0 : _visibility;
        }

        public void setVisibility(int value) {
            this._visibility = value;
        }
        public boolean isSetVisibility() {
            return _visibility != null;
        }
        public void unsetVisibility() {
            this._visibility = null;
        }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Values {
        /**
         * Both delimiters are XML attributes of the Values element, not child elements, and a null
         * field leaves its attribute off.
         */
        @XmlAttribute(name = "IdDelimiter")
        private String _idDelimiter;

        public String getIdDelimiter() {
            return _idDelimiter;
        }

        public void setIdDelimiter(String value) {
            this._idDelimiter = value;
        }
        public boolean isSetIdDelimiter() {
            return _idDelimiter != null;
        }
        public void unsetIdDelimiter() {
            this._idDelimiter = null;
        }

        @XmlValue
        private String _value;

        /**
         * The text has no isSet or unset pair; setStringValue(null) is the only way to clear it.
         */
        public String getStringValue() {
            return _value;
        }
        public void setStringValue(String value) {
            this._value = value;
        }

        @XmlAttribute(name = "ValueDelimiter")
        private String _valueDelimiter;

        public String getValueDelimiter() {
            return _valueDelimiter;
        }

        public void setValueDelimiter(String value) {
            this._valueDelimiter = value;
        }
        public boolean isSetValueDelimiter() {
            return _valueDelimiter != null;
        }
        public void unsetValueDelimiter() {
            this._valueDelimiter = null;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * Gives an empty Values with no delimiters and no text; attach it with setValues, or
             * use addNewValues to create and attach one in a single step.
             */
            public static Values newInstance() {
                return new Values();
            }
        }
    }

        /**
         * Returns a bare ExtendedProperty with no document around it, unlike the outer Factory,
         * which returns a whole document.
         */
        public static final class Factory {
            private Factory() {
            }
            public static ExtendedProperty newInstance() {
                return new ExtendedProperty();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ExtendedPropertyDocument newInstance() {
            return new ExtendedPropertyDocument();
        }

        public static ExtendedPropertyDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ExtendedPropertyDocument();
        }

        /**
         * Each overload gives a new empty document to the base class's parse helper and returns
         * that helper's result, so no two parses share a root through this class.
         */
        public static ExtendedPropertyDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ExtendedPropertyDocument(), xml);
        }

        public static ExtendedPropertyDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ExtendedPropertyDocument(), file);
        }

        public static ExtendedPropertyDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ExtendedPropertyDocument(), in);
        }

        public static ExtendedPropertyDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ExtendedPropertyDocument(), in);
        }
    }
}
