package com.ads.mm.cat.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One option of a version 1 template: a dialog control with its type ("Text Box", "Combo Box", "Radio",
 * ...), title, default value (for lists, the choices) and order.
 */
public final class OptionDocument {

    private OptionDocument() {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Option {
        @XmlElement(name = "name")
        private String _name;
        @XmlElement(name = "type")
        private String _type;
        @XmlElement(name = "title")
        private String _title;
        @XmlElement(name = "defaultValue")
        private String _defaultValue;
        @XmlElement(name = "order")
        private Float _order;

        public String getName() {
            return _name;
        }

        public String getType() {
            return _type;
        }

        public String getTitle() {
            return _title;
        }

        public String getDefaultValue() {
            return _defaultValue;
        }

        public float getOrder() {
            return _order == null ? 0f : _order;
        }
    }
}
